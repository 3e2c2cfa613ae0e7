/*
 * Drives the Sniffer page, reached through the drawer, and checks its controls, its live counter,
 * the firewall-off path and sharing the capture. open() starts MainActivity, drops the Firewall
 * page's consent request, and taps the drawer row to show the page. It also stores the activity in
 * the shared main field for later checks. Tests then work on the page's fields and buttons
 * directly. They advance the main looper's clock to let delayed updates run or show that none are
 * left.
 */
package com.telletor.firewall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rod.rajl.R;
import com.telletor.firewall.Settings;
import com.telletor.firewall.activity.MainActivity;
import com.telletor.firewall.service.FirewallVpnService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SnifferFragmentTest {
    /**
     * The application object for the Settings lookups and for reading which services were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** Opens the app and goes to the Sniffer page through the drawer. */
    private SnifferFragment open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Dropping this request leaves the sniffer's own consent request as the next one a test
        // reads.
        shadowOf(main).getNextStartedActivityForResult(); // the Firewall page's own consent request
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Position 4 of the drawer is the Sniffer page.
        drawer.performItemClick(null, 4, 0);
        ShadowLooper.idleMainLooper();
        return (SnifferFragment) main.d().a(R.id.content_frame);
    }

    private void idle(int seconds) {
        // Moves the main looper's clock forward and runs every task that falls due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void captureOneAppWithLiveCountsThenStop() {
        SnifferFragment page = open();
        Spinner apps = page.appSpinner;
        // The app spinner is disabled until the per-app checkbox is ticked.
        assertFalse(apps.isEnabled());
        page.getView().findViewById(R.id.sniffer_app_checkbox).performClick();
        assertTrue(apps.isEnabled());
        int mail = 0;
        while (!"mail".equals(apps.getItemAtPosition(mail)))
            mail++;
        apps.setSelection(mail);

        page.startButton.performClick();
        assertTrue(page.sniffing);
        assertFalse(page.startButton.isEnabled());
        assertTrue(page.stopButton.isEnabled());
        TextView count = page.countView;
        // The counter is blanked so that text seen after one second must come from a fresh update,
        // which shows zero packets and zero bytes.
        count.setText("");
        idle(1);
        assertEquals(main.getString(R.string.sniffer_count, 0, 0), count.getText().toString());

        page.stopButton.performClick();
        assertFalse(page.sniffing);
        assertTrue(page.startButton.isEnabled());
        assertFalse(page.stopButton.isEnabled());
        // After Stop, two idle seconds must leave the blanked counter empty, so no update is still
        // scheduled.
        count.setText("");
        idle(2);
        assertEquals("", count.getText().toString());
    }

    @Test
    public void startWhileOffTurnsTheFirewallOnFirst() {
        // With the firewall off, Start does not sniff at once. It asks for the VPN consent first.
        Settings.getInstance(app).setEnabled(false);
        SnifferFragment page = open();
        page.startButton.performClick();
        assertFalse(page.sniffing);

        Intent consent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Granting consent turns the firewall on, starts FirewallVpnService, and only then starts
        // sniffing.
        shadowOf(main).receiveResult(consent, Activity.RESULT_OK, null);

        assertTrue(Settings.getInstance(app).isEnabled());
        assertEquals(FirewallVpnService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(page.sniffing);
    }

    @Test
    public void shareSendsTheCaptureFile() {
        SnifferFragment page = open();
        Screens.clickMenu(main, R.id.action_sniffer_share);
        // The share is an ACTION_SEND whose EXTRA_STREAM path must equal the output path the page
        // shows in its notice.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        String declared = ((TextView) page.getView().findViewById(R.id.sniffer_declare)).getText().toString();
        assertEquals(main.getString(R.string.sniffer_output, file.getPath()), declared);
    }
}
