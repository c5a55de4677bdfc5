package com.example.xygrafik;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity
{
    private LinearLayout graphiclayout = null;
    private XYGraphic xygraphic = null;

    /**
     * Replaced in bnbsp5_Click after each cancel; the initial instance is only ever cancelled.
     */
    Timer timer = new Timer();
    /**
     * false, sobald der Timer beendet ist; was er vorher noch an den UI-Thread geschickt hat, fügt
     * dann keinen Punkt mehr an.
     */
    boolean timerLaeuft = false;
    /**
     * Shared point list for example 5; it grows by one point per timer tick and is capped at 100
     * entries in bnbsp5.
     */
    ArrayList<XYGraphic.PointXY> listeTimer = new ArrayList<XYGraphic.PointXY>();
    Random rand = new Random();

    /**
     * Beim Erzeugen der Activity
     * @param savedInstanceState kommt hier nicht zum einsatz
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // das Linearlayout in dem der Graph angezeigt werden soll
        graphiclayout = findViewById(R.id.graphiclayout);

        // erzeugen der Grafik Klasse, die im LinearLayout angezeigt wird
        xygraphic = new XYGraphic(this, 44, 33);
        graphiclayout.addView(xygraphic);


    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // die Aufwärtsnavigation anzeigen (den Pfeil,
        // der in der Actionbar angezeigt wird)
        ActionBar ab = getActionBar();
        // getActionBar() returns the framework action bar and may be null here, so the up arrow is
        // only enabled when one exists.
        if (ab != null)
        {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy()
    {
        // eine laufende dynamische Darstellung beenden
        timer.cancel();
        timerLaeuft = false;
        super.onDestroy();
    }


    /**
     * das Menue erzeugen
     * @param menu das zuerzeugende Menu
     * @return true, wenn das Menue angezeigt werden soll
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Menue erzeugen aus der Menuedatei
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);

        // The menu entries come from R.menu.menu; the result of the base class decides whether the
        // menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * verarbeitet die Klicks auf die Menueeintraege
     * @param mnItem Referenz auf Menueeintrag
     * @return true auf erfolgreiche verarbeitung
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem mnItem)
    {
        // eine laufende dynamische Darstellung beenden
        timer.cancel();
        timerLaeuft = false;

        // Every example starts with loescheAlleKurve(), so switching examples never mixes curves
        // from different selections.
        switch (mnItem.getItemId())
        {
            case R.id.menu_bsp1:  // ein einfaches Beispiel anzeigen
                bnbsp1_Click();
                break;
            case R.id.menu_bsp2:  // mehrere Marker anzeigen
                bnbsp2_Click();
                break;
            case R.id.menu_bsp3:  // mehrere Linien
                bnbsp3_Click();
                break;
            case R.id.menu_bsp4:  // Linien und Marker
                bnbsp4_Click();
                break;
            case R.id.menu_bsp5:  // dynamische Darstellung
                bnbsp5_Click();
            default:
                break;
        }

        return true;
    }

    /**
     * Das Beispiel 1 der Buttonklick
     */
    private void bnbsp1_Click()
    {
        // zuerst alle Kurven löschen
        xygraphic.loescheAlleKurve();

        // den Namen der Grafik, sowie die Achsenbezeichnungen setzen
        xygraphic.setGraphic("Einfache Linie", "x-Achse", "y-Achse");

        // diese Beispiel geht von Daten zwischen 0 und 10 aus.
        // Das Label der X-Achse zeigt wird in Schritten "2" beschriftet.
        xygraphic.setXAchse(0, 2, 10);
        // das Maximum der Y Werte ist 20. Das Label wird in Schritten "4 beschriftet
        xygraphic.setYAchse(0, 4, 20);

        // Die Einzelpunkte der Kurve
        ArrayList<XYGraphic.PointXY> liste1 = new ArrayList<>();
        liste1.add(new XYGraphic.PointXY(1.0f, 2.5f, true));
        liste1.add(new XYGraphic.PointXY(3.0f, 16.5f, false));
        liste1.add(new XYGraphic.PointXY(4.0f, 6.7f, true));
        liste1.add(new XYGraphic.PointXY(7.0f, 16.0f, false));

        // hinzufügen in die Kurvenklasse (keine weiteren Kurven vorhanden)
        xygraphic.addKurveLine(liste1);

        // neu zeichnen, um die Kurve anzuzeigen
        xygraphic.invalidate();
    }

    /**
     * das Buttonklick zum Bespiel 2
     */
    public void bnbsp2_Click()
    {
        // alle Kurven löschen.
        xygraphic.loescheAlleKurve();

        // neuer Name und Achsenbeschriftung
        xygraphic.setGraphic("Markersymbole", "X", "Y");

        // Aufteilung der Achsen
        xygraphic.setXAchse(0, 1, 10);
        xygraphic.setYAchse(0, 1, 10);

        // Einzelpunkte der ersten Kurve
        ArrayList<XYGraphic.PointXY> liste1 = new ArrayList<>();
        liste1.add(new XYGraphic.PointXY(1.2f, 1.3f, true));
        liste1.add(new XYGraphic.PointXY(3.0f, 1.5f, false));
        liste1.add(new XYGraphic.PointXY(4.2f, 1.3f, false));
        liste1.add(new XYGraphic.PointXY(9.2f, 1.5f, false));

        // Kurve erzeugen und anhängen
        xygraphic.addKurveMarker(Color.BLUE, 20, 4, XYGraphic.MARKERTYP.Add, liste1);

        // 2.
        ArrayList<XYGraphic.PointXY> liste2 = new ArrayList<>();
        liste2.add(new XYGraphic.PointXY(1.2f, 3.0f, true));
        liste2.add(new XYGraphic.PointXY(3.0f, 3.5f, false));
        liste2.add(new XYGraphic.PointXY(4.2f, 3.0f, false));
        liste2.add(new XYGraphic.PointXY(9.2f, 3.5f, false));
        xygraphic.addKurveMarker(Color.RED, 20, XYGraphic.MARKERTYP.Square, liste2);

        // 3.
        ArrayList<XYGraphic.PointXY> liste3 = new ArrayList<>();
        liste3.add(new XYGraphic.PointXY(1.2f, 5.0f, true));
        liste3.add(new XYGraphic.PointXY(3.0f, 5.5f, false));
        liste3.add(new XYGraphic.PointXY(4.2f, 5.0f, false));
        liste3.add(new XYGraphic.PointXY(9.2f, 5.5f, false));
        xygraphic.addKurveMarker(Color.MAGENTA, 20, XYGraphic.MARKERTYP.Point, liste3);

        // 4.
        ArrayList<XYGraphic.PointXY> liste4 = new ArrayList<>();
        liste4.add(new XYGraphic.PointXY(1.2f, 8.0f, true));
        liste4.add(new XYGraphic.PointXY(3.0f, 8.5f, false));
        liste4.add(new XYGraphic.PointXY(4.2f, 8.0f, false));
        liste4.add(new XYGraphic.PointXY(9.2f, 8.5f, false));
        xygraphic.addKurveMarker(Color.GREEN, 20, 4, XYGraphic.MARKERTYP.Mult, liste4);
        xygraphic.invalidate();
    }

    /**
     * Das Beispiel 3 Buttonklick
     */
    public void bnbsp3_Click()
    {
        // die vorhandenen Kurven löschen.
        xygraphic.loescheAlleKurve();

        // Bezeichnung der Grafik und der Achsen
        xygraphic.setGraphic("Linien", "X", "Y");

        // X Achse von 0 bis 10 mit Labelintervalen von 2 (0, 2, 4 6 usw. bis zum Ende
        xygraphic.setXAchse(0, 2, 10);

        // Y Achse von 0 bis 20 mit Labelintervalen von 4 (0, 4, 8 12 usw. bis zum Ende
        xygraphic.setYAchse(0, 4, 20);

        // 1.  beliebiger X/Y wert wird erzeugt
        // Die Einzelpunkte der ersten Kurve
        ArrayList<XYGraphic.PointXY> liste1 = new ArrayList<XYGraphic.PointXY>();
        liste1.add(new XYGraphic.PointXY(1.0f, 2.5f, true));
        liste1.add(new XYGraphic.PointXY(3.0f, 16.5f, false));
        liste1.add(new XYGraphic.PointXY(4.0f, 6.7f, false));
        liste1.add(new XYGraphic.PointXY(7.0f, 16.0f, false));

        xygraphic.addKurveLine(Color.BLUE, 3, liste1);

        // 2. setzen der Marker
        ArrayList<XYGraphic.PointXY> liste2 = new ArrayList<XYGraphic.PointXY>();
        liste2.add(new XYGraphic.PointXY(1.0f, 2.5f, true));
        liste2.add(new XYGraphic.PointXY(3.0f, 16.5f, false));
        liste2.add(new XYGraphic.PointXY(4.0f, 6.7f, false));
        liste2.add(new XYGraphic.PointXY(7.0f, 16.0f, false));
        xygraphic.addKurveMarker(Color.RED, 20, XYGraphic.MARKERTYP.Add, liste2);

        // 3. Linie für eine Kurve festlegen
        // dazu wird mit den Parametern Ort (xwert und ywert) und Typ
        // (hier durchgezogen ... solid) eine weitere Kurve erstellt.
        ArrayList<XYGraphic.PointXY> liste3 = new ArrayList<XYGraphic.PointXY>();
        liste3.add(new XYGraphic.PointXY(1.0f, 7.5f, true));
        liste3.add(new XYGraphic.PointXY(3.0f, 2.5f, false));
        liste3.add(new XYGraphic.PointXY(4.0f, 3.7f, false));
        liste3.add(new XYGraphic.PointXY(9.0f, 18.0f, false));
        xygraphic.addKurveLine(Color.MAGENTA, 5, XYGraphic.LINIENTYP.Solid,  liste3);
        xygraphic.invalidate();
    }

    public void bnbsp4_Click()
    {
        xygraphic.loescheAlleKurve();

        // Bezeichnung der Grafik und der Achsen
        xygraphic.setGraphic("Testgrafik", "X", "Y");

        // X Achse von 10 bis 0 mit Labelintervalen von -2 (10, 8, 6 usw. bis zum Ende
        xygraphic.setXAchse(10, -2, 0);

        // Y Achse von 0 bis 20 mit Labelintervalen von 4 (0, 4, 8 12 usw. bis zum Ende
        xygraphic.setYAchse(0, 4, 20);

        // 1. bliebiger X/Y wert wird erzeugt
        // Die Einzelpunkte der ersten Kurve
        ArrayList<XYGraphic.PointXY> liste1 = new ArrayList<XYGraphic.PointXY>();
        liste1.add(new XYGraphic.PointXY(1.0f, 2.5f, true));
        liste1.add(new XYGraphic.PointXY(3.0f, 16.5f, false));
        liste1.add(new XYGraphic.PointXY(4.0f, 6.7f, false));
        liste1.add(new XYGraphic.PointXY(9.7f, 16.0f, false));
        xygraphic.addKurveLine(liste1);

        // 2. setzen der Marker
        ArrayList<XYGraphic.PointXY> liste2 = new ArrayList<XYGraphic.PointXY>();
        liste2.add(new XYGraphic.PointXY(1.0f, 2.5f, true));
        liste2.add(new XYGraphic.PointXY(3.0f, 16.5f, false));
        liste2.add(new XYGraphic.PointXY(4.0f, 6.7f, false));
        liste2.add(new XYGraphic.PointXY(9.7f, 16.0f, false));
        xygraphic.addKurveMarker(Color.RED, 15, XYGraphic.MARKERTYP.Mult, liste2);

        // 3. Linie für eine Kurve festlegen
        // dazu wird mit den Parametern Ort (xwert und ywert) und Typ
        // (hier Punkte ... dottet) eine weitere Kurve erstellt. Diese
        // wird ohne Marker dargestellt
        ArrayList<XYGraphic.PointXY> liste3 = new ArrayList<XYGraphic.PointXY>();
        liste3.add(new XYGraphic.PointXY(2, 4.5f, true));
        liste3.add(new XYGraphic.PointXY(3.5f, 12.5f, false));
        liste3.add(new XYGraphic.PointXY(5.0f, 16.7f, false));
        liste3.add(new XYGraphic.PointXY(7.2f, 7.0f, false));
        xygraphic.addKurveLine(Color.MAGENTA, 3, XYGraphic.LINIENTYP.Point,  liste3);


        xygraphic.invalidate();
    }

    public void bnbsp5_Click()
    {
        xygraphic.loescheAlleKurve();

        // Bezeichnung der Grafik und der Achsen
        xygraphic.setGraphic("Testgrafik dynamisch", "X", "Y");

        // X Achse von 10 bis 100 mit Labelintervalen von 10
        xygraphic.setXAchse(10, 10, 100);

        // Y Achse von 0 bis 10 mit Labelintervalen von 2 (0, 2, 4 6 usw. bis zum Ende
        xygraphic.setYAchse(0, 2, 10);
        // Starting example 5 again begins with an empty list, so x restarts at 0.
        listeTimer.clear();
        // A cancelled Timer accepts no further tasks, so each start of example 5 needs a fresh
        // instance.
        timer = new Timer();
        timerLaeuft = true;
        // Period 30 ms gives about 33 new points per second, so the window of 100 points is full
        // after roughly 3 seconds; delay 0 adds the first point at once.
        timer.schedule(new Bsp5TimerTask(), 0, 30);
    }

    /**
     * fügt einen zufälligen Punkt an; bei 100 Punkten wird der älteste
     * entfernt und die übrigen nach links verschoben
     */
    public void bnbsp5()
    {


        // Only reached when exactly 100 points exist, since one point is added per call after this
        // check; the list never exceeds 100.
        if (listeTimer.size() == 100)
        {
            listeTimer.remove(0);
            // After removing the oldest point, the new first point is moved to x = 1 and marked
            // with true.
            listeTimer.get(0).x = 1.0f;
            listeTimer.get(0).bStart = true;
            // The remaining points from index 2 on take their index as x, e.g. the point at index
            // 50 gets x = 50, shifting the curve left by one step.
            for (int i = 2; i < listeTimer.size(); i++) { listeTimer.get(i).x = i; }
        }
        // The new point's x is the list size before adding, so with 99 points after trimming it is
        // placed at x = 99.
        float x = listeTimer.size();
        // nextFloat() lies in [0, 1), so y lies in [0, 10), matching the Y axis from 0 to 10.
        float y = rand.nextFloat() * 10;
        listeTimer.add(new XYGraphic.PointXY(x, y, false));

        // All curves are removed and the whole list is added again as one line, so each tick
        // redraws the complete current window.
        xygraphic.loescheAlleKurve();
        xygraphic.addKurveLine(listeTimer);



        xygraphic.invalidate();
    }

    class Bsp5TimerTask extends  TimerTask
    {
        /**
         * Runs on the Timer's own thread every 30 ms until the timer is cancelled, and hands each
         * new point to the UI thread, which alone changes the curves and the view.
         */
        public void run()
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    if (timerLaeuft) bnbsp5();
                }
            });
        }
    }
}
