/*
 * Drives MainActivity's firewall page under Robolectric to check its on/off switch. Turning on
 * goes through a VPN consent request, and the tests feed the result back themselves; turning off
 * goes through a confirmation dialog. Each test checks three things: the Settings singleton, the
 * switch with its hint text, and the services the application was asked to start. The helpers must
 * run in order: open builds the activity and stores it in main, which answerConsent then reads, so
 * answerConsent only works after open.
 */
package com.telletor.firewall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rod.rajl.R;
import com.telletor.firewall.Settings;
import com.telletor.firewall.ShadowVpnBuilder;
import com.telletor.firewall.activity.MainActivity;
import com.telletor.firewall.service.FirewallVpnService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FirewallSwitchTest {
    /**
     * Settings are looked up through this application, the same one the activity runs in, so
     * changes the page makes are visible to the asserts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /**
     * Builds, starts and resumes the activity, then runs the queued main-thread work so the page
     * is in place before the fragment is taken from the content frame and cast.
     */
    private FirewallFragment open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return (FirewallFragment) main.d().a(R.id.content_frame);
    }

    /**
     * Takes the consent intent the activity started for a result and hands the given result code
     * back to it, as if the user had answered the system dialog. If no activity was started for a
     * result, getNextStartedActivityForResult gives null and this throws. The idle lets the page
     * handle the answer before the asserts.
     */
    private void answerConsent(int result) {
        Intent consent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(consent, result, null);
        ShadowLooper.idleMainLooper();
    }

    private TextView hint(FirewallFragment page) {
        return (TextView) page.getView().findViewById(R.id.enable_firewall);
    }

    @Test
    public void switchOnAsksConsentThenStoresEnableAndStartsTheService() {
        Settings.getInstance(app).setEnabled(false);
        FirewallFragment page = open();
        assertEquals(View.VISIBLE, hint(page).getVisibility());
        assertEquals(app.getString(R.string.enable_firewall_hint), hint(page).getText().toString());

        // Turning on takes two steps: the click starts the consent request, and answerConsent
        // returns OK to it.
        page.firewallSwitch.performClick();
        answerConsent(Activity.RESULT_OK);

        assertTrue(Settings.getInstance(app).isEnabled());
        assertTrue(page.firewallSwitch.isChecked());
        assertEquals(View.GONE, hint(page).getVisibility());
        // getNextStartedService takes the oldest recorded service start, and its component must be
        // the VPN service.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FirewallVpnService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void cancelledConsentTurnsItOff() {
        FirewallFragment page = open(); // "enable" is on, so the page asks at once
        answerConsent(Activity.RESULT_CANCELED);
        assertFalse(Settings.getInstance(app).isEnabled());
        assertFalse(page.firewallSwitch.isChecked());
        assertEquals(View.VISIBLE, hint(page).getVisibility());
        // Null means no service start was recorded at all after the cancelled consent.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aWifiOnlySettingStartsNothingOnMobileData() {
        // The value 2 is stored before the page opens; with it set, an OK consent still stores
        // enabled but records no service start.
        Settings.getInstance(app).setActivatedNetwork(2);
        open();
        answerConsent(Activity.RESULT_OK);
        assertTrue(Settings.getInstance(app).isEnabled());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void switchOffAsksFirstAndYesStopsTheService() throws Exception {
        // tunnel is a static field, so a device set here would stay for later tests; the finally
        // block clears it whether or not an assert fails.
        ShadowVpnBuilder.tunnel = ShadowVpnBuilder.device();
        try {
            FirewallFragment page = open();
            answerConsent(Activity.RESULT_OK);
            // startCommand(0, 1) passes no flags and start id 1, giving a running service whose
            // stopSelf the shadow can report.
            FirewallVpnService service = Robolectric.buildService(FirewallVpnService.class).create()
                    .startCommand(0, 1).get();

            page.firewallSwitch.performClick();
            // Right after the click the setting is still on: the switch only opens the dialog, and
            // the stored value changes once the dialog is answered.
            assertTrue(Settings.getInstance(app).isEnabled());
            clickLatestDialog(DialogInterface.BUTTON_POSITIVE);

            assertTrue(shadowOf(service).isStoppedBySelf());
            assertFalse(Settings.getInstance(app).isEnabled());
            assertFalse(page.firewallSwitch.isChecked());
            assertEquals(app.getString(R.string.enable_firewall_hint), hint(page).getText().toString());
        } finally {
            ShadowVpnBuilder.tunnel = null;
        }
    }

    @Test
    public void noKeepsItOn() {
        FirewallFragment page = open();
        answerConsent(Activity.RESULT_OK);
        page.firewallSwitch.performClick();
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(page.firewallSwitch.isChecked());
        assertTrue(Settings.getInstance(app).isEnabled());
    }

    @Test
    public void nightModeHintShowsWhileOnInsideTheNightWindow() {
        Settings.getInstance(app).setNightMode(true);
        Settings.getInstance(app).setNightModeFromTime(0);
        // The window runs from 0 to 24 * 60 (1440), a full day counted in minutes, so the current
        // time falls inside it whenever the test runs.
        Settings.getInstance(app).setNightModeUntilTime(24 * 60);
        FirewallFragment page = open();
        answerConsent(Activity.RESULT_OK);
        assertEquals(View.VISIBLE, hint(page).getVisibility());
        assertEquals(app.getString(R.string.night_mode_hint), hint(page).getText().toString());
    }

    /**
     * Clicks a button of the most recent dialog, chosen with DialogInterface.BUTTON_POSITIVE or
     * BUTTON_NEGATIVE, then idles the looper so the effects of the click land before the asserts.
     */
    private void clickLatestDialog(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
