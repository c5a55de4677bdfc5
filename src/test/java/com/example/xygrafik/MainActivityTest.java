/*
 * Robolectric tests that drive MainActivity through its options menu and check what the XYGraphic
 * view draws. They record a draw into a ZeichenCanvas and count the calls by kind and colour. Each
 * test gets a freshly set-up activity, a RoboMenu filled by the activity itself, and the graphic
 * taken from the graphiclayout container. Timer tests alternate real sleeps with idling the main
 * looper, because work posted to the UI thread only runs when the looper is idled. The activity's
 * timer is cancelled after every test so that it cannot run on into the next one.
 */
package com.example.xygrafik;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.Menu;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest
{
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Menu menu;
    private XYGraphic graphic;

    @Before
    public void starten()
    {
        // setup() takes the activity through create, start and resume, so the layout exists before
        // findViewById is called.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Filling a RoboMenu through onCreateOptionsMenu gives the tests real MenuItem objects to
        // pass to onOptionsItemSelected, just as a tap would.
        menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        LinearLayout layout = activity.findViewById(R.id.graphiclayout);
        // Relies on the graphic being the first child of the container; the cast fails if another
        // view comes first.
        graphic = (XYGraphic) layout.getChildAt(0);
    }

    @After
    public void timerBeenden()
    {
        activity.timer.cancel();
    }

    /** wartet ms Millisekunden und lässt dabei den UI-Thread laufen wie auf dem Gerät */
    private void warte(int ms) throws Exception
    {
        // Integer division: warte(205) sleeps 20 times for 200 ms, and anything under 10 ms does
        // nothing.
        for (int i = 0; i < ms / 10; i++)
        {
            Thread.sleep(10);
            // Running the queued main-looper tasks after each sleep lets results posted from
            // another thread reach the activity while the wait is still going on.
            shadowOf(activity.getMainLooper()).idle();
        }
    }

    /**
     * Selects the entry and immediately records a fresh draw, so the caller sees the state right
     * after the selection.
     */
    private ZeichenCanvas waehle(int id)
    {
        activity.onOptionsItemSelected(menu.findItem(id));
        return ZeichenCanvas.zeichne(graphic);
    }

    @Test
    public void startbildschirmUndMenue()
    {
        assertNotNull(activity.getSupportActionBar());
        ZeichenCanvas c = ZeichenCanvas.zeichne(graphic);
        // The start screen draws exactly one green rectangle and no text other than the app title.
        assertEquals(1, c.alle("rechteck", Color.GREEN).size());
        assertEquals(Arrays.asList("XY-Grafik"), c.texte());

        // The five entries must appear in this order, because Start.java picks examples by
        // position.
        assertEquals(5, menu.size());
        int[] ids = {R.id.menu_bsp1, R.id.menu_bsp2, R.id.menu_bsp3, R.id.menu_bsp4, R.id.menu_bsp5};
        for (int i = 0; i < 5; i++) assertEquals(ids[i], menu.getItem(i).getItemId());
        assertEquals("Beispiel 1: einfache Linie", menu.getItem(0).getTitle().toString());
    }

    @Test
    public void beispiel1EinfacheLinie()
    {
        ZeichenCanvas c = waehle(R.id.menu_bsp1);
        // vier Punkte, der dritte beginnt ein neues Stück
        assertEquals(2, c.alle("linie", Color.BLUE).size());
        // Axis 0..10 with step 2 gives six labels; the y axis runs 0..20 with step 4.
        assertEquals(Arrays.asList("0", "2", "4", "6", "8", "10"), c.beschriftungX());
        assertEquals(Arrays.asList("0", "4", "8", "12", "16", "20"), c.beschriftungY());
    }

    @Test
    public void beispiel1ZeichnetTitelUndAchsennamen()
    {
        ZeichenCanvas c = waehle(R.id.menu_bsp1);
        // The title is drawn with a trailing space, so the exact string includes it.
        assertTrue(c.texte().contains("Einfache Linie "));
        assertTrue(c.texte().contains("x-Achse"));
        assertTrue(c.texte().contains("y-Achse"));
    }

    @Test
    public void beispiel2Markersymbole()
    {
        ZeichenCanvas c = waehle(R.id.menu_bsp2);
        // Cross-shaped markers take two line calls each, so 8 lines mean four points; Square
        // markers are filled rectangles and Point markers are circles.
        assertEquals(8, c.alle("linie", Color.BLUE).size());                 // Add
        assertEquals(4, c.alle("rechteck", Color.RED).size());               // Square
        assertEquals(Paint.Style.FILL, c.alle("rechteck", Color.RED).get(0).stil);
        assertEquals(4, c.alle("kreis", Color.MAGENTA).size());              // Point
        assertEquals(8, c.alle("linie", Color.GREEN).size());      // Mult
    }

    @Test
    public void beispiel3Linien()
    {
        ZeichenCanvas c = waehle(R.id.menu_bsp3);
        assertEquals(3, c.alle("linie", Color.BLUE).size());
        // Only the first segment is sampled for width and dash, assuming that all segments of one
        // curve share a paint.
        assertEquals(3f, c.alle("linie", Color.BLUE).get(0).breite, 0);
        assertEquals(8, c.alle("linie", Color.RED).size());
        assertEquals(3, c.alle("linie", Color.MAGENTA).size());
        assertEquals(5f, c.alle("linie", Color.MAGENTA).get(0).breite, 0);
        assertFalse(c.alle("linie", Color.MAGENTA).get(0).gestrichelt);
    }

    @Test
    public void beispiel4Testgrafik()
    {
        ZeichenCanvas c = waehle(R.id.menu_bsp4);
        // Descending labels show that example 4 uses a falling x axis.
        assertEquals(Arrays.asList("10", "8", "6", "4", "2", "0"), c.beschriftungX());
        assertEquals(3, c.alle("linie", Color.BLUE).size());
        assertEquals(8, c.alle("linie", Color.RED).size());
        assertEquals(3, c.alle("linie", Color.MAGENTA).size());
        assertTrue(c.alle("linie", Color.MAGENTA).get(0).gestrichelt);
    }

    @Test
    public void beispiel4ZweimalGezeichnetBleibenRahmenUndGitterDurchgezogen()
    {
        // The first draw happens inside waehle and the second one is recorded here, so the test
        // shows that dashing from a curve does not carry over into the black frame and grid on a
        // later pass.
        waehle(R.id.menu_bsp4);
        ZeichenCanvas c = ZeichenCanvas.zeichne(graphic);
        assertFalse(c.alle("rechteck", Color.BLACK).get(0).gestrichelt);
        for (ZeichenCanvas.Aufruf a : c.alle("linie", Color.BLACK)) assertFalse(a.gestrichelt);
    }

    @Test
    public void beispiel5TimerStartetUndEndet() throws Exception
    {
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_bsp5));
        // der Timer-Thread ändert selbst nichts, die Punkte kommen über den UI-Thread
        Thread.sleep(100);
        // After a plain sleep with no idling the list is still empty, because points only arrive
        // through the main looper.
        assertEquals(0, activity.listeTimer.size());
        warte(200);
        assertTrue(activity.listeTimer.size() >= 3);
        // n connected points give n-1 segments, so every point so far is drawn as one joined
        // curve.
        assertEquals(activity.listeTimer.size() - 1, ZeichenCanvas.zeichne(graphic).alle("linie", Color.BLUE).size());

        // ein anderer Menüeintrag hält den Timer an, auch was er noch geschickt hat
        Thread.sleep(100);
        int n = activity.listeTimer.size();
        waehle(R.id.menu_bsp2);
        warte(200);
        // Idling after the switch adds no points, so work the timer had already posted is dropped
        // as well; the 8 blue lines are example 2's Add markers.
        assertEquals(n, activity.listeTimer.size());
        assertEquals(8, ZeichenCanvas.zeichne(graphic).alle("linie", Color.BLUE).size());

        // erneut gewählt beginnt die Liste leer
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_bsp5));
        // Reselecting starts a new, shorter list instead of continuing the old one.
        assertTrue(activity.listeTimer.size() < n);
    }

    @Test
    public void beispiel5FensterBehaelt100PunkteUndSchiebtNachLinks() throws Exception
    {
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_bsp5));
        // With the timer stopped, only the explicit bnbsp5 calls add points, which makes the count
        // exact.
        activity.timer.cancel();
        while (activity.listeTimer.size() < 100) activity.bnbsp5();
        XYGraphic.PointXY p = activity.listeTimer.get(50);
        // While the window is filling up, a point's x equals its index.
        assertEquals(50f, p.x, 0);

        // The 101st point pushes out the oldest: the same object moves from index 50 to 49 and its
        // x drops by one, so x stays 0..99 over 100 points and 99 segments.
        activity.bnbsp5();
        assertEquals(100, activity.listeTimer.size());
        assertSame(p, activity.listeTimer.get(49));
        assertEquals(49f, p.x, 0);
        assertEquals(99f, activity.listeTimer.get(99).x, 0);
        assertEquals(99, ZeichenCanvas.zeichne(graphic).alle("linie", Color.BLUE).size());
    }

    @Test
    public void beispiel5EndetMitDerActivity() throws Exception
    {
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_bsp5));
        // Takes the activity all the way to destroyed; idling afterwards must not add any more
        // points.
        controller.pause().stop().destroy();
        int n = activity.listeTimer.size();
        warte(200);
        assertEquals(n, activity.listeTimer.size());
    }
}
