/*
 * Tests XYGraphic without an activity. Each test builds the view from the application context,
 * lays it out at 1000x800, and sets a title, axis names and both axes to 0..10 with step 2. It
 * then adds curves, records a draw with ZeichenCanvas and checks the recorded calls: counts per
 * colour, stroke width, whether a path effect is set, and the axis labels picked out by baseline.
 * Other tests cover the step-size helper getXsw, automatic limits from setGrenzen, falling axes,
 * font sizes and decimal places.
 */
package com.example.xygrafik;

import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XYGraphicTest
{
    private XYGraphic graphic;

    @Before
    public void erzeugen()
    {
        graphic = new XYGraphic(RuntimeEnvironment.getApplication(), 44, 33);
        // Laying out without a parent gives the view the fixed 1000x800 area that every draw in
        // these tests uses.
        graphic.layout(0, 0, 1000, 800);
        graphic.setGraphic("Titel", "X", "Y");
        graphic.setXAchse(0, 2, 10);
        graphic.setYAchse(0, 2, 10);
    }

    private static ArrayList<XYGraphic.PointXY> punkte(float... xy)
    {
        ArrayList<XYGraphic.PointXY> liste = new ArrayList<>();
        // Takes the floats in pairs as x and y, and only the first point gets bStart true, so the
        // list forms one connected run; an odd number of floats throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < xy.length; i += 2) liste.add(new XYGraphic.PointXY(xy[i], xy[i + 1], i == 0));
        return liste;
    }

    @Test
    public void linienKurvenInDreiFormenUndVierLinientypen()
    {
        graphic.addKurveLine(punkte(1, 1, 2, 2));
        graphic.addKurveLine(Color.RED, 4, punkte(1, 1, 2, 2));
        // Uses the first four LINIENTYP constants in declaration order; index 0 is expected to be
        // drawn solid and the other three with a path effect.
        XYGraphic.LINIENTYP[] typen = XYGraphic.LINIENTYP.values();
        int[] farben = {Color.GREEN, Color.MAGENTA, Color.CYAN, Color.YELLOW};
        for (int i = 0; i < 4; i++) graphic.addKurveLine(farben[i], 3, typen[i], punkte(1, 1, 2, 2));

        ZeichenCanvas c = ZeichenCanvas.zeichne(graphic);
        // The one-argument addKurveLine draws in blue with width 2.
        assertEquals(2f, c.alle("linie", Color.BLUE).get(0).breite, 0);
        assertEquals(4f, c.alle("linie", Color.RED).get(0).breite, 0);
        assertFalse(c.alle("linie", Color.GREEN).get(0).gestrichelt);   // Solid
        for (int i = 1; i < 4; i++) assertTrue(c.alle("linie", farben[i]).get(0).gestrichelt);
    }

    @Test
    public void bStartTrenntUndSegmentHinterDemAchsenendeEntfaellt()
    {
        ArrayList<XYGraphic.PointXY> liste = punkte(1, 1, 2, 2, 3, 3, 4, 4, 12, 5);
        // Setting bStart on the third point starts a new piece, so no segment joins the second and
        // third points.
        liste.get(2).bStart = true;
        graphic.addKurveLine(liste);
        // 1-2, (2-3 unterbrochen), 3-4, (4-12 hinter xe = 10)
        assertEquals(2, ZeichenCanvas.zeichne(graphic).alle("linie", Color.BLUE).size());
    }

    @Test
    public void markerKurvenInDreiFormenUndMarkerLinie()
    {
        // The one-argument addKurveMarker draws in red as a cross, so a single point gives two red
        // lines.
        graphic.addKurveMarker(punkte(1, 1));                                               // Mult, rot
        graphic.addKurveMarker(Color.BLUE, 8, XYGraphic.MARKERTYP.Point, punkte(1, 1, 2, 2));
        graphic.addKurveMarker(Color.GREEN, 8, 5, XYGraphic.MARKERTYP.Add, punkte(1, 1));
        graphic.addKurveMarker(Color.CYAN, 8, 5, XYGraphic.MARKERTYP.Square, punkte(1, 1));
        graphic.addKurve(Color.MAGENTA, Color.YELLOW, 2, 6, XYGraphic.KURVENTYP.MarkerLinie,
                XYGraphic.LINIENTYP.Solid, XYGraphic.MARKERTYP.Add, punkte(1, 1, 2, 2, 3, 3));

        ZeichenCanvas c = ZeichenCanvas.zeichne(graphic);
        assertEquals(2, c.alle("linie", Color.RED).size());
        assertEquals(2, c.alle("kreis", Color.BLUE).size());
        // werte[2] is the circle radius, so marker size 8 comes out as radius 8.
        assertEquals(8f, c.alle("kreis", Color.BLUE).get(0).werte[2], 0);
        // In the four-argument form the 5 is the stroke width of the marker lines.
        assertEquals(5f, c.alle("linie", Color.GREEN).get(0).breite, 0);
        assertEquals(1, c.alle("rechteck", Color.CYAN).size());
        // With MarkerLinie the first colour draws the line and the second the markers: three
        // points give two magenta segments and three Add markers of two yellow lines each.
        assertEquals(2, c.alle("linie", Color.MAGENTA).size());
        assertEquals(6, c.alle("linie", Color.YELLOW).size());
    }

    @Test
    public void setGrenzenUndSchrittweite()
    {
        // The step follows the span: 5 gives 0.5, 10 gives 1, 13 gives 2, 300 gives 50 and 50000
        // gives 5000, and from 13 down to 0 the step is negative.
        assertEquals(0.5f, graphic.getXsw(0, 5), 0);
        assertEquals(1f, graphic.getXsw(0, 10), 0);
        assertEquals(2f, graphic.getXsw(0, 13), 0);
        assertEquals(50f, graphic.getXsw(0, 300), 0);
        assertEquals(-2f, graphic.getXsw(13, 0), 0);
        assertEquals(5000f, graphic.getXsw(0, 50000), 0);

        graphic.addKurveLine(punkte(-2.5f, 1, 10, 7.6f));
        graphic.addKurveMarker(punkte(33, 5));
        // setGrenzen derives both axes from all curve points, line and marker curves alike.
        graphic.setGrenzen();
        ZeichenCanvas c = ZeichenCanvas.zeichne(graphic);
        // x: -3 bis 34, Spanne 37 gibt Schritt 5, das Ende rückt auf 37; y: 0 bis 9 in Schritten 1
        assertEquals(Arrays.asList("-3", "2", "7", "12", "17", "22", "27", "32", "37"), c.beschriftungX());
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), c.beschriftungY());
    }

    @Test
    public void setAxisYWaehltSchrittUndEnde()
    {
        // A span of 13 gets step 2, and the end is rounded up to the next step, 14.
        graphic.setAxisY(0, 13);
        assertEquals(Arrays.asList("0", "2", "4", "6", "8", "10", "12", "14"),
                ZeichenCanvas.zeichne(graphic).beschriftungY());
    }

    @Test
    public void setAxisYFallend()
    {
        graphic.setAxisY(0, 10);
        graphic.addKurveMarker(Color.BLUE, 5, XYGraphic.MARKERTYP.Point, punkte(5, 0));
        ZeichenCanvas steigend = ZeichenCanvas.zeichne(graphic);

        graphic.setAxisY(10, 0);
        // Curves are replaced so that the point sits at the falling axis's start value, 10.
        graphic.loescheAlleKurve();
        graphic.addKurveMarker(Color.BLUE, 5, XYGraphic.MARKERTYP.Point, punkte(5, 10));
        ZeichenCanvas fallend = ZeichenCanvas.zeichne(graphic);
        assertEquals(Arrays.asList("10", "9", "8", "7", "6", "5", "4", "3", "2", "1", "0"), fallend.beschriftungY());
        // Gitter und Anfang der Achse liegen wie bei der steigenden Achse
        assertEquals(schwarzeLinien(steigend), schwarzeLinien(fallend));
        // The circle's pixel height must match, so each axis's start value is drawn at the same
        // place.
        assertEquals(steigend.alle("kreis", Color.BLUE).get(0).werte[1], fallend.alle("kreis", Color.BLUE).get(0).werte[1], 0);
    }

    private static List<String> schwarzeLinien(ZeichenCanvas c)
    {
        List<String> liste = new ArrayList<>();
        for (ZeichenCanvas.Aufruf a : c.alle("linie", Color.BLACK)) liste.add(Arrays.toString(a.werte));
        return liste;
    }

    @Test
    public void rahmenLiegtAufDemGitter()
    {
        ZeichenCanvas c = ZeichenCanvas.zeichne(graphic);
        // The rectangle values are left, top, right, bottom.
        float[] rahmen = c.alle("rechteck", Color.BLACK).get(0).werte;
        float obersteY = Float.MAX_VALUE, untersteY = 0;
        for (ZeichenCanvas.Aufruf a : c.alle("linie", Color.BLACK))
        {
            // senkrechte Linien enden oben am Rahmen
            if (a.werte[0] == a.werte[2]) assertEquals(rahmen[1], Math.min(a.werte[1], a.werte[3]), 0);
            else
            {
                // Horizontal lines keep their y in werte[1]; the smallest and largest are compared
                // with the frame's edges.
                obersteY = Math.min(obersteY, a.werte[1]);
                untersteY = Math.max(untersteY, a.werte[1]);
            }
        }
        // die y-Striche reichen vom unteren bis zum oberen Rand
        assertEquals(rahmen[1], obersteY, 0);
        assertEquals(rahmen[3], untersteY, 0);
    }

    @Test
    public void setFontAendertSchriftenUndRand()
    {
        ZeichenCanvas vorher = ZeichenCanvas.zeichne(graphic);
        graphic.setFont(80, 50);
        // The test calls init after setFont and before drawing again.
        graphic.init();
        ZeichenCanvas nachher = ZeichenCanvas.zeichne(graphic);

        for (ZeichenCanvas.Aufruf a : nachher.aufrufe)
        {
            if (!a.art.equals("text")) continue;
            // Numeric labels must use the second size, 50, and every other text the first size,
            // 80.
            boolean zahl = a.text.matches("-?[0-9.]+");
            assertEquals(a.text, zahl ? 50f : 80f, a.textgroesse, 0);
        }
        float randVorher = vorher.alle("rechteck", Color.BLACK).get(0).werte[0];
        float randNachher = nachher.alle("rechteck", Color.BLACK).get(0).werte[0];
        // The frame's left edge has to move right by more than half, as the larger labels need
        // more margin.
        assertTrue(randNachher > randVorher * 1.5f);
    }

    @Test
    public void loescheAlleKurveUndKurveOhneListe()
    {
        graphic.addKurveLine(punkte(1, 1, 2, 2));
        graphic.loescheAlleKurve();
        // Null point lists are accepted; the draw still shows title, axis names and labels, but no
        // curve.
        graphic.addKurveLine(null);
        graphic.addKurveMarker(null);

        ZeichenCanvas c = ZeichenCanvas.zeichne(graphic);
        assertTrue(c.alle("linie", Color.BLUE).isEmpty());
        assertTrue(c.texte().containsAll(Arrays.asList("Titel ", "X", "Y")));
        assertEquals(Arrays.asList("0", "2", "4", "6", "8", "10"), c.beschriftungX());
    }

    @Test
    public void nachkommastellenFolgenDerSchrittweite()
    {
        List<String> zwei = ZeichenCanvas.zeichne(graphic).beschriftungX();
        // Decimal places follow the step: step 2 gives none, 0.5 gives one and 0.25 gives two.
        graphic.setXAchse(0, 0.5f, 1);
        List<String> halb = ZeichenCanvas.zeichne(graphic).beschriftungX();
        graphic.setXAchse(0, 0.25f, 0.5f);
        List<String> viertel = ZeichenCanvas.zeichne(graphic).beschriftungX();
        // fallende Achse mit positivem Schritt: das Vorzeichen wird gedreht
        graphic.setXAchse(6, 2, 0);
        List<String> fallend = ZeichenCanvas.zeichne(graphic).beschriftungX();

        assertEquals("2", zwei.get(1));
        assertEquals(Arrays.asList("0.0", "0.5", "1.0"), halb);
        assertEquals(Arrays.asList("0.00", "0.25", "0.50"), viertel);
        assertEquals(Arrays.asList("6", "4", "2", "0"), fallend);
    }
}
