/*
 * Checks the verdict the VPN service gives for a uid: an int pair whose first element is the
 * entry's app id, negated when the app is blocked, and whose second is a code (2 in most cases
 * here, 1 when a foreground-only app is in front). Each test starts the service after the app list
 * has loaded, then changes the rules on one entry and asserts the pair. The active network, the
 * usage-stats events and the temporary-answer expiry are set through Robolectric shadows or fields
 * before each check.
 */
package com.telletor.firewall.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.model.AppEntry;
import com.telletor.firewall.model.AppList;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The engine's verdict, FirewallVpnService.isPermitAccess(uid), asked as libFirewall asks it. */
@RunWith(RobolectricTestRunner.class)
public class FirewallVpnServiceTest {
    /**
     * Uid passed to the service for the browser entry; the entry's own appId is a different number
     * and is what comes back in the verdict.
     */
    private static final int BROWSER_UID = 10101;
    private final FirewallApplication app = (FirewallApplication) RuntimeEnvironment.getApplication();
    private FirewallVpnService engine;
    private AppEntry browser;

    @Before
    public void startEngine() {
        AppList apps = app.getAppList();
        // Waits for the loader the app started.
        apps.load();
        // The lookup follows load() so that it sees the filled list.
        browser = apps.findByLabel("browser");
        // Builds the service and delivers one start command with start id 1.
        engine = Robolectric.buildService(FirewallVpnService.class).create().startCommand(0, 1).get();
    }

    /** Connectivity as the host reports it; type -1 is no network. */
    private void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network at all (null), which is how the no-network test
        // goes offline.
        shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // Changing the shadow alone notifies nothing; the broadcast, and then idling the main
        // looper, let its receivers run before the next assertion.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theVerdictAllowsBlocksOrAsksByTheRuleOfTheCurrentNetwork() {
        int id = browser.appId;
        // Cell rule 1 allows and wifi rule 0 blocks; before network() is called the verdict
        // follows the cell rule.
        browser.setCellPermission(1);
        browser.setWifiPermission(0);
        assertArrayEquals(new int[] {id, 2}, engine.isPermitAccess(BROWSER_UID));
        network(ConnectivityManager.TYPE_WIFI);
        // On wifi rule 0 blocks, so the id comes back negated: an id of 5 would give -5.
        assertArrayEquals(new int[] {-id, 2}, engine.isPermitAccess(BROWSER_UID));
        // Ask: blocked for now, and the app waits for the user's answer.
        browser.setWifiPermission(3);
        // The ask rule 3 blocks at once, and the request only reaches the selected-apps list once
        // the main looper runs.
        assertArrayEquals(new int[] {-id, 2}, engine.isPermitAccess(BROWSER_UID));
        ShadowLooper.idleMainLooper();
        assertEquals(1, app.getSelectedApps().getCount());
        assertEquals(browser, app.getSelectedApps().getSelected(0).app);
    }

    @Test
    public void foregroundOnlyAllowsAnAppOnlyWhileItIsInFront() throws InterruptedException {
        // Rule 2 is foreground-only; with no usage-stats access granted, the browser is not seen
        // in front and is blocked.
        browser.setCellPermission(2);
        assertArrayEquals(new int[] {-browser.appId, 2}, engine.isPermitAccess(BROWSER_UID));
        // Grants this process the usage-stats app-op so that the service may read usage events.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The app's code reads the JVM's own clock.
        Thread.sleep(2);
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                "com.example.browser", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Keeps the lookup's current time strictly after the event's timestamp.
        Thread.sleep(2);
        // In front, the browser is allowed, and the second element is 1 rather than 2.
        assertArrayEquals(new int[] {browser.appId, 1}, engine.isPermitAccess(BROWSER_UID));
    }

    @Test
    public void systemUidsTakeTheOsEntryAndUnknownUidsGetMinusOne() {
        // The OS entry is found by uid 100; uids 1000 and 0 resolve to it too.
        AppEntry os = app.getAppList().getEntryByUid(100);
        // Foreground-only always lets the OS through.
        os.setCellPermission(2);
        assertArrayEquals(new int[] {100, 2}, engine.isPermitAccess(1000));
        assertArrayEquals(new int[] {100, 2}, engine.isPermitAccess(0));
        // A uid with no listed entry gives -1 rather than a negated id; so does uid -1 below.
        assertArrayEquals(new int[] {-1, 2}, engine.isPermitAccess(10999));
        // The offline app is installed but not listed.
        assertArrayEquals(new int[] {-1, 2}, engine.isPermitAccess(10103));
        assertArrayEquals(new int[] {-1, 2}, engine.isPermitAccess(-1));
    }

    @Test
    public void withoutANetworkEveryAppIsBlocked() {
        browser.setCellPermission(1);
        browser.setWifiPermission(1);
        // Both rules allow, yet with no active network the verdict is still a block.
        network(-1);
        assertArrayEquals(new int[] {-browser.appId, 2}, engine.isPermitAccess(BROWSER_UID));
    }

    @Test
    public void aTemporaryAnswerToAskHoldsUntilItExpires() {
        // Rule 3 (ask) is stored, and the temporary answer of 1 overrides it until it expires.
        browser.setCellPermission(3);
        // Allowed for five minutes.
        browser.setCellPermissionTemp(1, 2);
        assertArrayEquals(new int[] {browser.appId, 2}, engine.isPermitAccess(BROWSER_UID));
        // Six minutes later (the app's code reads the JVM's own clock).
        browser.cellTempUntil -= Duration.ofMinutes(6).toMillis();
        // The expiry now lies about a minute in the past, so the temporary allow is ignored and
        // ask blocks again.
        assertArrayEquals(new int[] {-browser.appId, 2}, engine.isPermitAccess(BROWSER_UID));
        // A stored rule other than ask is not overridden.
        browser.setCellPermissionTemp(1, 2);
        // The temporary answer set just before still stands, but the stored block rule 0 wins.
        browser.setCellPermission(0);
        assertArrayEquals(new int[] {-browser.appId, 2}, engine.isPermitAccess(BROWSER_UID));
    }
}
