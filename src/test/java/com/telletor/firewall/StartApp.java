/*
 * Follows the real start path. A polling loop wakes the main looper while the app list loads on
 * another thread, and the captured intent is replayed into a new MainActivity. The decor view is
 * then measured and laid out at the display size, so the native-mode drawing fills the whole
 * bitmap.
 */
package com.telletor.firewall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Toolbar;

import com.rod.rajl.R;
import com.telletor.firewall.activity.MainActivity;
import com.telletor.firewall.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host: launches the splash, lets it open MainActivity once
 * the app list has loaded, writes the main window to target/screens/main.png and prints the
 * toolbar's title. Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        // Up to 120 rounds of a 50 ms real sleep plus 500 ms of looper time give the loader about
        // 6 s of wall time and 60 s of looper time before the AssertionError.
        for (int i = 0; i < 120 && next == null; i++) {
            // The real sleep lets the loading thread progress, because idling only advances the
            // looper's own clock.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(welcome).getNextStartedActivity();
        }
        if (next == null)
            throw new AssertionError("the splash never opened MainActivity");
        // The intent the splash started is reused, so MainActivity receives whatever the splash
        // put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = main.getWindow().getDecorView();
        int width = main.getResources().getDisplayMetrics().widthPixels;
        int height = main.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs at the display size, e.g. 720 by 1280 pixels for w360dp-h640dp at xhdpi
        // (2x), make the decor fill the screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs creates target/screens if it is absent, and try-with-resources closes the stream
        // even when compress throws.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Toolbar title: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Screen written to " + new File(dir, "main.png").getAbsolutePath());
    }
}
