/*
 * Drives the Settings page the way a user does and checks what each choice leaves in the Settings
 * object. Before each test the app is started through an ActivityController and taken to Settings
 * through the drawer. A test clicks preferences, answers the dialogs they open, and reads the
 * results back from the Settings object. The controller is kept instead of the activity because
 * some steps recreate the screen. Lock-pattern tests pull the started-for-result intent, run the
 * pattern screen on its own, draw cells on it, and hand its result back to the asking activity.
 */
package com.telletor.firewall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.rod.rajl.R;
import com.telletor.firewall.Settings;
import com.telletor.firewall.activity.MainActivity;
import com.telletor.firewall.model.PreferenceStore;

import haibison.android.lockpattern.LockPatternActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drawer → Settings: each preference stores what the user picks; the lock pattern. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Re-read with get() after any step that can recreate the activity, such as a language change,
     * since get() returns the current one.
     */
    private ActivityController<MainActivity> controller;
    private Settings settings;

    @Before
    public void openSettings() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settings = Settings.getInstance(controller.get());
        // The first visit turns the usage-access flag from unset to false, which recreates the
        // screen once: controller.get() is the screen on show.
        Screens.openPage(controller.get(), R.string.drawer_settings);
    }

    /**
     * Looks the fragment up again on each call because the screen may have been recreated. Idling
     * the main looper lets the click's dialog or posted work run. The preference is fetched again
     * after the click, so the caller sees the summary the click set.
     */
    private Preference click(String key) {
        SettingsFragment page = (SettingsFragment) controller.get().getFragmentManager().findFragmentById(R.id.content_frame);
        page.findPreference(key).performClick(page.getPreferenceScreen());
        ShadowLooper.idleMainLooper();
        return page.findPreference(key);
    }

    /**
     * For a list preference the click opens a dialog of rows. clickOnItem takes a zero-based row,
     * which is not always the stored value; see the permission lists below.
     */
    private void pick(String key, int row) {
        click(key);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsStoreTheChosenValue() {
        // Row 2 of the network list stores 2. For the permission lists row 2 stores 0 and row 0
        // stores 1, so the rows do not map one to one onto stored values.
        pick("pref_activated_network", 2);
        assertEquals(2, settings.getActivatedNetwork());
        pick("pref_cell_default_permission", 2);
        pick("pref_wifi_default_permission", 0);
        assertEquals(0, settings.getCellDefaultPermission());
        assertEquals(1, settings.getWifiDefaultPermission());
    }

    @Test
    public void checkBoxesStoreTheirFlags() {
        // Each click toggles its box once. After that the first two flags read false and the other
        // three read true, so the first two start ticked and the others start unticked.
        click("pref_notify_new_app");
        click("pref_beep_notification");
        click("pref_no_image");
        click("pref_night_mode");
        click("pref_bandwidth_throttle");
        assertFalse(settings.isNotifyNewApp() || settings.isBeepNotification());
        assertTrue(settings.isNoImage() && settings.isNightMode() && settings.isBandwidthThrottle());
    }

    @Test
    public void nightTimesAndThrottleValueComeFromTheirDialogs() {
        // The picked time is stored as minutes after midnight, so 22:30 is 22 * 60 + 30 = 1350,
        // and the summary shows it as "22:30".
        Preference from = click("pref_night_mode_from_time");
        // The time picker is the first child of the dialog's custom frame.
        ViewGroup custom = (ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom);
        TimePicker picker = (TimePicker) custom.getChildAt(0);
        picker.setHour(22);
        picker.setMinute(30);
        Screens.ok(Screens.dialog());
        assertEquals(22 * 60 + 30, settings.getNightModeFromTime());
        assertEquals("22:30", from.getSummary().toString());

        // The engine is handed no throttle while the box is off.
        click("pref_bandwidth_throttle_value");
        ((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seek_bar)).setProgress(3);
        // While the throttle box is off, the slider's value is saved but the getter returns 0.
        Screens.ok(Screens.dialog());
        assertEquals(0, settings.getThrottleValue());
        // Ticking the box exposes the value saved at slider position 3, which reads as 100.
        // Position 5 later reads as 500.
        click("pref_bandwidth_throttle");
        assertEquals(100, settings.getThrottleValue());

        // A value dragged to and then cancelled is neither kept nor shown.
        Preference throttle = click("pref_bandwidth_throttle_value");
        ((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seek_bar)).setProgress(5);
        // The negative button closes the dialog without saving. The value stays at 100, and the
        // summary still reads "100 KB/s".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(100, settings.getThrottleValue());
        assertEquals("100 KB/s", throttle.getSummary().toString());
    }

    /** What activating another profile and this one again does to the settings. */
    private void profileRoundTrip() {
        // Saves the current preferences under the active profile id and loads them straight back,
        // so anything lost in the stored form shows up in the next check.
        PreferenceStore store = new PreferenceStore(controller.get());
        store.savePreferences(settings.getProfileId());
        store.loadPreferences(settings.getProfileId());
    }

    @Test
    public void untouchedNightTimesAreThoseThePageShows() {
        // Only the night-mode box is ticked, so the times come from their defaults: 23:00 is 1380
        // minutes and 07:00 is 420 minutes. After the profile round trip the page must still show
        // 23:00.
        click("pref_night_mode");
        // What the engine is handed, and what the profile keeps.
        assertEquals(23 * 60, settings.getNightModeFromTime());
        assertEquals(7 * 60, settings.getNightModeUntilTime());
        profileRoundTrip();
        assertEquals("23:00", click("pref_night_mode_from_time").getSummary().toString());
    }

    @Test
    public void theChosenThrottleComesBackWithItsProfile() {
        // The slider is moved to 5 while the box is off, so the value must survive the save and
        // load unused before ticking the box reveals 500.
        click("pref_bandwidth_throttle_value");
        ((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seek_bar)).setProgress(5);
        Screens.ok(Screens.dialog());
        profileRoundTrip();
        click("pref_bandwidth_throttle");
        assertEquals(500, settings.getThrottleValue());
    }

    @Test
    public void nightModeWindowWrapsPastMidnight() {
        // Each case is built relative to the current minute of the day. From now - 2 to now - 3
        // spans all but one minute of the day, so it covers now. From now + 3 to now + 2 also
        // wraps and covers now. From now + 2 to now - 2 leaves out the four minutes around now. A
        // window whose start equals its end counts as inactive.
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Windows that wrap past midnight (from later than until), unless now is close to it.
        window(minute - 2, minute - 3);
        assertTrue(settings.isNightModeActive());
        window(minute + 3, minute + 2);
        assertTrue(settings.isNightModeActive());
        window(minute + 2, minute - 2);
        assertFalse(settings.isNightModeActive());
        window(minute, minute);
        assertFalse(settings.isNightModeActive());
    }

    private void window(int from, int until) {
        // Adding 1440 before the modulo keeps offsets near midnight in range. For example, minute
        // 1 minus 3 is -2, which becomes 1438, and 1441 becomes 1.
        settings.setNightModeFromTime((from + 1440) % 1440);
        settings.setNightModeUntilTime((until + 1440) % 1440);
    }

    @Test
    public void languageRecreatesTheScreenInThatLanguage() {
        // Row 5 of the locale list stores "de". Choosing it replaces the activity, so
        // controller.get() now returns a new instance. That instance must run in German and reopen
        // on the Settings fragment.
        MainActivity before = controller.get();
        pick("pref_locale", 5);
        assertEquals("de", settings.getLocale());
        MainActivity recreated = controller.get();
        assertNotSame(before, recreated);
        assertEquals("de", recreated.getResources().getConfiguration().locale.getLanguage());
        assertTrue(recreated.getFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
    }

    @Test
    public void usageAccessOpensTheSystemScreen() {
        // The click starts the system's usage-access screen by its action string and is not
        // answered with a result.
        click("pref_usage_stats_manager");
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    /** Draws the pattern (cells '1'-'9') on the lock screen that main was asked to start. */
    private static void answer(Activity main, String pattern) {
        // Starts from the next started-for-result request and skips any others until it reaches
        // the one aimed at LockPatternActivity.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The firewall page may have asked for the VPN consent first.
        while (!new ComponentName(main, LockPatternActivity.class).equals(request.intent.getComponent()))
            request = shadowOf(main).getNextStartedActivityForResult();
        // The pattern screen is built from the requesting intent, so it runs in the mode the app
        // asked for. Its content's second child holds the nine cells in order, so '1' maps to
        // index 0 and '9' to index 8. Child 1 of the third child confirms the pattern.
        Activity lock = Robolectric.buildActivity(LockPatternActivity.class, request.intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        for (char cell : pattern.toCharArray())
            ((ViewGroup) screen.getChildAt(1)).getChildAt(cell - '1').performClick();
        ((ViewGroup) screen.getChildAt(2)).getChildAt(1).performClick();
        // The lock screen's result code and intent go back to the asking activity as if the system
        // had returned them.
        shadowOf(main).receiveResult(request.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lockPatternIsSetAndRemovedOnlyWithTheRightOne() {
        // Ticking the box asks for a new pattern. The stored value must not contain the drawn
        // digits.
        click("pref_password_protect");
        answer(controller.get(), "1593");
        // Only a salted hash of the pattern is kept.
        String kept = new String(settings.getPassword());
        assertFalse(kept.contains("1593"));

        // Unticking asks for the pattern; a wrong one keeps it and ticks the box again.
        click("pref_password_protect");
        // "1596" differs from the stored pattern in its last cell. Both the stored hash and the
        // ticked box must stay as they were. The fragment is looked up fresh to read the box.
        answer(controller.get(), "1596");
        assertEquals(kept, new String(settings.getPassword()));
        SettingsFragment page = (SettingsFragment) controller.get().getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(((CheckBoxPreference) page.findPreference("pref_password_protect")).isChecked());

        // With the right pattern, unticking clears the stored password to null.
        click("pref_password_protect");
        answer(controller.get(), "1593");
        assertEquals(null, settings.getPassword());
    }

    @Test
    public void startWithAPatternOpensOnlyWithTheRightOne() {
        // Once a pattern is set, each newly started MainActivity asks for it. The right pattern
        // lets the activity stay open, and the same cells in reverse order make it finish.
        click("pref_password_protect");
        answer(controller.get(), "258");
        MainActivity right = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer(right, "258");
        assertFalse(right.isFinishing());

        MainActivity wrong = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer(wrong, "852");
        assertTrue(wrong.isFinishing());
    }
}
