/*
 * Tests the pending-access flow from both the engine and the UI. FirewallVpnService.isPermitAccess
 * is called directly for two uids; after each decision the tests check the pending requests in
 * SelectedApps, notification 1 and the stored cell_permission column. Decisions come from the
 * notification's actions, from a per-row dialog or from a decide-all dialog on the pending page.
 * In these tests the sign of a verdict tells the outcome, and its absolute value is the app id the
 * database helper queries. Most helpers idle the main looper after acting, so posted work is done
 * before the asserts.
 */
package com.telletor.firewall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.ListView;
import android.widget.Spinner;

import com.rod.rajl.R;
import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.activity.MainActivity;
import com.telletor.firewall.model.FirewallDatabase;
import com.telletor.firewall.model.SelectedApps;
import com.telletor.firewall.service.FirewallVpnService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Pending access: the ask rule, its notification, and deciding one or all requests. */
@RunWith(RobolectricTestRunner.class)
public class PendingAccessTest {
    /**
     * Uids the engine is asked about; the first test's notification text names their apps browser
     * and mail.
     */
    private static final int BROWSER = 10101;
    private static final int MAIL = 10102;

    private FirewallApplication app;
    private FirewallVpnService engine;
    private SelectedApps pending;

    @Before
    public void start() {
        app = (FirewallApplication) RuntimeEnvironment.getApplication();
        // The app list is loaded before the engine is built, and the tests later look its entries
        // up by uid.
        app.getAppList().load();
        engine = Robolectric.buildService(FirewallVpnService.class).create().startCommand(0, 1).get();
        pending = app.getSelectedApps();
    }

    /** The engine asks about a connection of the app with this uid; returns its verdict. */
    private int ask(int uid) {
        // isPermitAccess returns an array whose first element is the verdict. Here a negative
        // verdict means the connection is not allowed, and its absolute value is passed to
        // cellPermission as the app id.
        int verdict = engine.isPermitAccess(uid)[0];
        ShadowLooper.idleMainLooper();
        return verdict;
    }

    private Notification notification() {
        // Id 1 is the notification the tests expect for pending requests; it reads as null once it
        // has been cancelled.
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    /**
     * longForQuery returns the first column of the first row and throws if there is no row, so
     * each app asked about must have a profile 1 row.
     */
    private int cellPermission(int appId) {
        return (int) DatabaseUtils.longForQuery(FirewallDatabase.getInstance().getReadableDatabase(),
                "select cell_permission from app_filter where app_id = ? and profile_id = 1",
                new String[] {Integer.toString(appId)});
    }

    private MainActivity openPendingPage() {
        // The pending_access action takes MainActivity to the pending page, the same page the
        // notification's tap intent opens in the first test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setAction("pending_access")).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Picks the permission and expiration positions in the open dialog and taps OK or Remove. */
    private void answer(int permission, int expiration, int button) {
        // Idling first lets the dialog opened by the previous tap be created before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.permissions)).setSelection(permission);
        ((Spinner) dialog.findViewById(R.id.expirations)).setSelection(expiration);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void tapRow(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.pending_access_list);
        // getView builds the row without a recycled view, and clicking its root acts as a tap on
        // that row without the list being laid out.
        list.getAdapter().getView(position, null, list).findViewById(R.id.root).performClick();
    }

    @Test
    public void askRuleMakesOnePendingRequestAndANotificationThatOpensThePendingPage() throws Exception {
        int browser = -ask(BROWSER);
        assertTrue("blocked while pending", browser > 0);
        // A second ask for the same uid must not add another request, hence the count of 1.
        ask(BROWSER);
        assertEquals(1, pending.getCount());
        assertEquals(1, pending.getSelected(0).mode);
        ask(MAIL);

        Notification shown = notification();
        assertEquals("browser, mail", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Allow", shown.actions[0].title.toString());
        assertEquals("Block", shown.actions[1].title.toString());

        // getSavedIntents lists the intents the pending intent would deliver; the last one builds
        // the activity, as a tap on the notification would.
        Intent[] tap = shadowOf(shown.contentIntent).getSavedIntents();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap[tap.length - 1]).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.d().a(R.id.content_frame) instanceof PendingAccessFragment);
    }

    @Test
    public void allowFromTheNotificationGrantsEveryPendingAppOnItsNetwork() throws Exception {
        int browser = -ask(BROWSER);
        int mail = -ask(MAIL);
        // actions[0] is the Allow action; send fires it, and the idle lets its handling run before
        // the asserts.
        notification().actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, cellPermission(browser));
        assertEquals(1, cellPermission(mail));
        assertEquals(0, pending.getCount());
        assertNull(notification());
        // Once allowed, the verdict is positive and equal to the app id.
        assertEquals(browser, ask(BROWSER));
    }

    @Test
    public void decideOneStoresAPermanentChoiceAndRemoveDropsTheRequest() {
        int browser = -ask(BROWSER);
        int mail = -ask(MAIL);
        MainActivity main = openPendingPage();

        tapRow(main, 0);
        answer(2, 0, AlertDialog.BUTTON_POSITIVE); // Block, permanently
        assertEquals(0, cellPermission(browser));
        // Only browser was decided, so mail stays pending and is now row 0.
        assertEquals(1, pending.getCount());
        assertNull(notification());

        tapRow(main, 0);
        answer(0, 0, AlertDialog.BUTTON_NEGATIVE); // Remove
        assertEquals(0, pending.getCount());
        // Remove leaves mail at 3, the same value the last test sets to bring the ask rule back.
        assertEquals(3, cellPermission(mail));
    }

    @Test
    public void aTemporaryChoiceIsKeptInMemoryOnlyAndEnds() {
        int browser = -ask(BROWSER);
        int mail = -ask(MAIL);
        MainActivity main = openPendingPage();
        // now is taken before the choices, so cellTempUntil - now is at least the chosen length;
        // the upper bounds leave ten seconds of slack for the test run.
        long now = System.currentTimeMillis();

        tapRow(main, 0);
        answer(0, 1, AlertDialog.BUTTON_POSITIVE); // Allow for one hour
        tapRow(main, 0);
        answer(1, 2, AlertDialog.BUTTON_POSITIVE); // Foreground only, for five minutes
        // The temporary allow leaves the stored value at 3, while the engine answers from
        // cellTempUntil in memory.
        assertEquals(3, cellPermission(browser));
        assertEquals(browser, ask(BROWSER));
        assertEquals(-mail, ask(MAIL));
        assertEquals(0, pending.getCount());

        // 3600000 ms is one hour and 300000 ms is five minutes.
        long hour = app.getAppList().getEntryByUid(browser).cellTempUntil - now;
        long fiveMinutes = app.getAppList().getEntryByUid(mail).cellTempUntil - now;
        assertTrue(hour >= 3600000 && hour < 3610000);
        assertTrue(fiveMinutes >= 300000 && fiveMinutes < 310000);

        // Once the hour is over the ask rule is back, and the app is pending again.
        app.getAppList().getEntryByUid(browser).cellTempUntil = now - 1;
        assertEquals(-browser, ask(BROWSER));
        assertEquals(1, pending.getCount());
    }

    @Test
    public void decideAllAppliesOneChoiceToEveryPendingAppOrRemovesThemAll() {
        int browser = -ask(BROWSER);
        int mail = -ask(MAIL);
        MainActivity main = openPendingPage();

        Screens.clickMenu(main, R.id.action_edit_all);
        answer(0, 0, AlertDialog.BUTTON_POSITIVE); // Allow, permanently
        assertEquals(1, cellPermission(browser));
        assertEquals(1, cellPermission(mail));
        assertEquals(0, pending.getCount());
        assertNull(notification());

        // Setting 3 in memory puts browser back under the ask rule, so the next ask makes it
        // pending again.
        app.getAppList().getEntryByUid(browser).setCellPermission(3);
        ask(BROWSER);
        // Clicking the network header opens the decide-all dialog again, this time to remove every
        // request.
        main.findViewById(R.id.header_network).performClick();
        answer(0, 0, AlertDialog.BUTTON_NEGATIVE); // Remove all
        assertEquals(0, pending.getCount());
        assertEquals(3, cellPermission(browser));
    }
}
