/*
 * Renders the whole app window into target/screen.png under Robolectric on a 360x640 dp xxhdpi
 * screen. If the system property example is set, it first picks that menu entry, for example mvn
 * test -Dtest=Start -Dexample=3. The run waits two seconds, stops the timer, drains the main
 * looper and then draws the decor view into a bitmap. The example value is a 1-based menu
 * position, and a value that is not a number makes parseInt throw.
 */
package com.example.xygrafik;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Startet die App unter Robolectric: mvn test -Dtest=Start -Dexample=N (N von 1 bis 5, ohne
 * Angabe der Startbildschirm). Das ganze Fenster landet in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        String example = System.getProperty("example", "");
        if (!example.isEmpty())
        {
            // das Menue wie die App erzeugen und den Eintrag N waehlen
            Menu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            // Converts to a 0-based index, so example=3 selects getItem(2); values outside 1..5
            // fail on getItem.
            activity.onOptionsItemSelected(menu.getItem(Integer.parseInt(example) - 1));
        }
        // Beispiel 5 zeichnet über seinen Timer
        Thread.sleep(2000);
        // Cancelling before idling means the looper drains the work queued so far, and the
        // snapshot shows a stopped state.
        activity.timer.cancel();
        shadowOf(activity.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the image covers the whole window,
        // including the action bar.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png"))
        {
            // PNG is lossless and ignores the quality value; the target directory must already
            // exist, or FileOutputStream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
