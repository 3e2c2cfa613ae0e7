/*
 * Tests the splash screen: it shows the app name, and once the app list has loaded on its
 * background thread it starts MainActivity and finishes, but only while it is visible. Each test
 * polls the loader thread first and only then advances the main looper, since idling does not wait
 * for that thread.
 */
package com.telletor.firewall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rod.rajl.R;
import com.telletor.firewall.FirewallApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final FirewallApplication app = (FirewallApplication) RuntimeEnvironment.getApplication();

    /** Waits for the app list, which loads on a background thread. */
    private void waitForAppList() throws InterruptedException {
        // Up to 200 waits of 25 ms give the loader about 5 s; the assert after the loop then
        // reports a load that never finished, rather than leaving a later check to fail.
        for (int i = 0; i < 200 && !app.getAppList().isLoaded(); i++)
            Thread.sleep(25);
        assertTrue(app.getAppList().isLoaded());
    }

    @Test
    public void splashOpensMainOnceTheAppListHasLoaded() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) welcome.findViewById(R.id.title)).getText().toString());

        waitForAppList();
        // 500 ms of looper time runs what the splash has queued on the main thread once the load
        // is done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aHiddenSplashOpensNothing() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The splash is stopped before the wait, so it is hidden when the queued work runs.
        controller.pause().stop();
        waitForAppList();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Even after a second of looper time, a stopped splash must not start MainActivity.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
