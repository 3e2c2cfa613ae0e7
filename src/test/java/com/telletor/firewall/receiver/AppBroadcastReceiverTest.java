/*
 * Sends package install and removal broadcasts straight to AppBroadcastReceiver. It checks the
 * in-memory AppList, the app_list and app_filter tables, and the notifications that follow. The
 * list is loaded before each test. Packages are added through the application's install helper
 * with the permission given, or none, and removed through the shadow package manager before the
 * removal broadcast. broadcast() idles the main looper, so the receiver's posted work has finished
 * before any check.
 */
package com.telletor.firewall.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.telletor.firewall.HostApplication;
import com.telletor.firewall.model.AppEntry;
import com.telletor.firewall.model.AppList;
import com.telletor.firewall.model.FirewallDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Package installs and removals, as the system broadcasts them. */
@RunWith(RobolectricTestRunner.class)
public class AppBroadcastReceiverTest {
    /**
     * Cast to HostApplication for its install helper and leak counter.
     */
    private final HostApplication app = (HostApplication) RuntimeEnvironment.getApplication();
    private AppList apps;

    @Before
    public void loadList() {
        apps = app.getAppList();
        apps.load();
    }

    /**
     * Robolectric registers a manifest receiver with its actions only, without the "package" data
     * scheme, so the broadcast is addressed to the receiver, as the system does once it has
     * matched the manifest.
     */
    private void broadcast(String action, String packageName, boolean replacing) {
        // The system names the package in a "package:" data URI, so the receiver reads the name
        // from there.
        Intent intent = new Intent(action, Uri.parse("package:" + packageName))
                .setComponent(new ComponentName(app, AppBroadcastReceiver.class));
        // EXTRA_REPLACING marks the remove-and-add pair an update sends.
        if (replacing)
            intent.putExtra(Intent.EXTRA_REPLACING, true);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private static String row(String sql, String packageName) {
        Cursor cursor = FirewallDatabase.getInstance().getReadableDatabase().rawQuery(sql, new String[] {packageName});
        // Joins the first row's two columns with a comma, or returns null when the query finds no
        // row.
        return cursor.moveToFirst() ? cursor.getString(0) + "," + cursor.getString(1) : null;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void anInstalledNetworkAppJoinsWithTheDefaultRulesAndANoticeAndARemovedOneLeaves() {
        // Default permissions of 1 for cell and 0 for wifi, which a newly installed app must take
        // both in memory and in profile 1's filter row.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_cell_default_permission", "1")
                .putString("pref_wifi_default_permission", "0").commit();
        app.install("com.example.game", 10104, Manifest.permission.INTERNET);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game", false);
        AppEntry game = apps.findByLabel("game");
        assertEquals(1, game.cellPermission);
        assertEquals(0, game.wifiPermission);
        assertEquals("1,0", row("select cell_permission, wifi_permission from app_filter f, app_list a"
                + " where f.app_id = a.id and a.name = ? and f.profile_id = 1", "com.example.game"));
        // Notification 0 is the new-app notice, and its ticker starts with the app's label.
        Notification notice = shadowOf(notifications()).getNotification(0);
        assertNotNull(notice);
        assertEquals("game: New app installed", notice.tickerText.toString());
        assertEquals(0, HostApplication.leaks("AppList.addInstalledApp"));

        // The package is gone from the package manager before the broadcast. The entry leaves the
        // list, but its app_list row stays with the same id and installed set to 0.
        shadowOf(app.getPackageManager()).deletePackage("com.example.game");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.game", false);
        assertNull(apps.findByLabel("game"));
        assertEquals(game.appId + ",0", row("select id, installed from app_list where name = ?", "com.example.game"));
    }

    @Test
    public void anUpdateWhichRemovesAndAddsTheSamePackageChangesNothing() {
        int count = apps.getCount();
        // A removal and an add for the same package, both marked replacing, must leave the count,
        // the installed flag and the notifications as they were.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.browser", true);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.browser", true);
        assertEquals(count, apps.getCount());
        // The columns are selected as installed then id, so index 0 of the split is the installed
        // flag.
        assertEquals("1", row("select installed, id from app_list where name = ?", "com.example.browser").split(",")[0]);
        assertNull(shadowOf(notifications()).getNotification(0));
    }

    @Test
    public void anOfflineAppIsNotListedAndTheNoticeFollowsItsSetting() {
        // An app that declares no permission is kept out of both the list and the database.
        app.install("com.example.clock", 10105, null);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.clock", false);
        assertNull(apps.findByLabel("clock"));
        assertNull(row("select id, installed from app_list where name = ?", "com.example.clock"));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_notify_new_app", false).commit();
        // ACCESS_NETWORK_STATE alone is enough to list the app. With pref_notify_new_app false, no
        // notification is posted.
        app.install("com.example.game", 10104, Manifest.permission.ACCESS_NETWORK_STATE);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game", false);
        assertNotNull(apps.findByLabel("game"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
