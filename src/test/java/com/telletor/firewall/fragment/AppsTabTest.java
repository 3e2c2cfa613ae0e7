/*
 * Robolectric tests of the Firewall page's apps tab as a user drives it: the rows it lists,
 * search, sort, per-app and header permission dialogs, row commands, refresh, CSV backup and
 * restore, and reactions to package and network broadcasts. Setup builds the main activity, finds
 * the apps tab inside the Firewall page and drains the activity starts made on opening. Helpers
 * rebuild the list's rows from the adapter and find rows by label. They read stored rules straight
 * from the app_filter table for the current profile and click dialog items. They also poll for
 * results that the filter posts back from its own thread.
 */
package com.telletor.firewall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.rod.rajl.R;
import com.telletor.firewall.HostApplication;
import com.telletor.firewall.Settings;
import com.telletor.firewall.activity.AppTrafficActivity;
import com.telletor.firewall.activity.MainActivity;
import com.telletor.firewall.helper.AppUtils;
import com.telletor.firewall.model.FirewallDatabase;
import com.telletor.firewall.receiver.AppBroadcastReceiver;
import com.telletor.firewall.service.FirewallVpnService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The Apps tab (Firewall page, tab 0) as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class AppsTabTest {
    /**
     * The shared Robolectric application, also used as the HostApplication that installs sample
     * packages and records started activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private AppFilterFragment tab;
    private ListView list;

    @Before
    public void openAppsTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Per the casts, the activity's content frame holds the Firewall page, and the frame of
        // the same id inside that page holds the apps tab.
        FirewallFragment firewall = (FirewallFragment) controller.get().d().a(R.id.content_frame);
        tab = (AppFilterFragment) firewall.n().a(R.id.content_frame);
        list = (ListView) tab.getView().findViewById(R.id.list);
        // The VPN consent screen the Firewall page asks for on start.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /**
     * populateItems makes the shadow list build child rows from the adapter's current data.
     * findItemContainingText returns null when no row shows the label, and several tests assert on
     * that null.
     */
    private View row(String label) {
        shadowOf(list).populateItems();
        return shadowOf(list).findItemContainingText(label);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getCreatedFromResId yields the resource id the drawable was loaded from, so icons compare
     * against R.drawable constants rather than drawable instances.
     */
    private static int icon(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String labelAt(int position) {
        shadowOf(list).populateItems();
        // Positions count built children in adapter order, which is why the rows are populated
        // first.
        return text(list.getChildAt(position), R.id.label);
    }

    /**
     * Reads one column of the current profile's app_filter row, joined to app_list by package
     * name. The assertion fails with the package name as its message when no row exists. The
     * finally block closes the cursor even when that assertion throws.
     */
    private static int rule(String column, String packageName) {
        Cursor cursor = FirewallDatabase.getInstance().getReadableDatabase().rawQuery("select f." + column
                + " from app_filter f, app_list a where f.app_id = a.id and a.name = ? and f.profile_id = ?",
                new String[] {packageName, Integer.toString(Settings.getInstance(RuntimeEnvironment.getApplication()).getProfileId())});
        try {
            assertTrue(packageName, cursor.moveToFirst());
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * The first idle lets the choice dialog show after the icon click. The second lets the chosen
     * item be stored and the rows redrawn before the caller reads them.
     */
    private void pick(int viewId, View parent, int row) {
        parent.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        ShadowLooper.idleMainLooper();
    }

    /** The filter works on a thread of its own and posts its result to the main looper. */
    private void waitForRows(int count) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about two seconds, idling the looper each pass so the
        // posted result can arrive. The final assertion reports the real count if it never does.
        for (int i = 0; i < 200 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, list.getAdapter().getCount());
    }

    private Menu menu() {
        return ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu();
    }

    private void submenu(int itemId, int subItemId) {
        // The parent item is performed first so its submenu exists. The sort submenu's item ids
        // are the sort mode values themselves, as the test below checks against getAppSortMode.
        menu().performIdentifierAction(itemId, 0);
        menu().findItem(itemId).getSubMenu().performIdentifierAction(subItemId, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsNetworkAppsAndTheOsWithIconsAndTotalsAndMarksANewAppUntilPause() {
        // The host gives its sample apps no icon of their own.
        ColorDrawable browserIcon = new ColorDrawable(0xff3366cc);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.browser", browserIcon);
        // The pause and resume cycle makes the tab rebuild its rows, after which the browser row
        // shows this exact drawable.
        controller.pause().resume();
        // The OS entry and the two sample network apps; the offline app and this app are left out.
        assertEquals(3, list.getAdapter().getCount());
        assertNull(row("notes"));
        assertNull(row(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString()));
        // The app's own package is left out of app_list itself, not only hidden from the list.
        assertEquals(0, FirewallDatabase.getInstance().getReadableDatabase()
                .rawQuery("select id from app_list where name = ?", new String[] {app.getPackageName()}).getCount());
        View os = row(app.getString(R.string.android_os));
        assertNotNull(((ImageView) os.findViewById(R.id.icon)).getDrawable());
        View browser = row("browser");
        assertEquals(browserIcon, ((ImageView) browser.findViewById(R.id.icon)).getDrawable());
        // Default permission "3" is ask, on both networks; nothing counted yet.
        assertEquals(R.drawable.prompt, icon(browser, R.id.cell_permission));
        assertEquals(R.drawable.prompt, icon(browser, R.id.wifi_permission));
        // Zero bytes are shown as "0B".
        assertEquals("0B", text(browser, R.id.cell_data));
        // The host's active network is mobile.
        assertEquals(R.drawable.cell_active, icon(tab.getView(), R.id.header_cell_permission));
        assertEquals(R.drawable.wifi_deactive, icon(tab.getView(), R.id.header_wifi_permission));

        ((HostApplication) app).install("com.example.game", 10104, Manifest.permission.INTERNET);
        // Addressed to the manifest's receiver: Robolectric registers it without its data scheme.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"))
                .setComponent(new ComponentName(app, AppBroadcastReceiver.class)));
        ShadowLooper.idleMainLooper();
        // A package reported by the added broadcast is listed with "(new)" after its label. The
        // next pause and resume drops the mark.
        assertEquals("game(new)", text(row("game"), R.id.label));
        // The 1500 bytes added here show as "1K" only once the resume redraws the rows.
        tab.appList.findByLabel("browser").addCellForeground(1500);

        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("game", text(row("game"), R.id.label));
        assertEquals("1K", text(row("browser"), R.id.cell_data));
    }

    @Test
    public void searchShowsTheAppsWhoseNameHoldsTheQueryAndAnEmptyQueryShowsAll() throws Exception {
        SearchView search = (SearchView) tab.getView().findViewById(R.id.search_view);
        // Case does not matter on either side.
        search.setQuery("ANDROID", false);
        // The uppercase query still matches the OS entry alone, since neither browser nor mail
        // contains it.
        waitForRows(1);
        assertEquals(app.getString(R.string.android_os), labelAt(0));
        search.setQuery("", false);
        waitForRows(3);
    }

    @Test
    public void theSortSubmenuOrdersTheListAndKeepsItsChoice() {
        tab.appList.findByLabel("mail").addWifiForeground(5000);
        tab.appList.findByLabel("browser").setCellPermission(0);
        // The five sort modes are chosen in mixed order, and each is checked as stored. After mode
        // 3, mail, the only app given traffic, comes first. The loop ends on mode 2, the ordering
        // the comment below describes.
        for (int mode : new int[] {3, 1, 4, 0, 2}) {
            submenu(R.id.action_sort, mode);
            assertEquals(mode, Settings.getInstance(app).getAppSortMode());
            if (mode == 3)
                assertEquals("mail", labelAt(0));
        }
        // By cell permission: ask (3) first, block (0) last.
        assertEquals("browser", labelAt(2));
    }

    @Test
    public void tappingARowsPermissionIconStoresTheChoiceAndShowsItsIcon() {
        // Dialog rows and stored values differ. Row 0 stores 1 and shows allow, row 1 stores 2 and
        // shows foreground, row 2 stores 0 and shows forbid, and row 3 stores 3 and shows prompt.
        int[] stored = {1, 2, 0, 3};
        int[] icons = {R.drawable.allow, R.drawable.foreground, R.drawable.forbid, R.drawable.prompt};
        for (int choice = 0; choice < 4; choice++) {
            pick(R.id.cell_permission, row("browser"), choice);
            assertEquals(stored[choice], rule("cell_permission", "com.example.browser"));
            assertEquals(icons[choice], icon(row("browser"), R.id.cell_permission));
        }
        pick(R.id.wifi_permission, row("mail"), 2);
        assertEquals(0, rule("wifi_permission", "com.example.mail"));
        assertEquals(R.drawable.forbid, icon(row("mail"), R.id.wifi_permission));
        // Changing mail's Wi-Fi rule leaves browser's at the default 3.
        assertEquals(3, rule("wifi_permission", "com.example.browser"));
    }

    @Test
    public void theHeaderIconsSetEveryListedAppAndTurnWifiOffAndOn() {
        // Header row 2 stores 0 for every listed app, including the OS entry, whose app_list name
        // is "os".
        pick(R.id.header_cell_permission, tab.getView(), 2);
        for (String name : new String[] {"os", "com.example.browser", "com.example.mail"})
            assertEquals(0, rule("cell_permission", name));
        assertEquals(R.drawable.forbid, icon(row("mail"), R.id.cell_permission));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Rows 5 and 4 of the Wi-Fi header dialog switch Wi-Fi off and on through WifiManager
        // instead of storing a rule.
        pick(R.id.header_wifi_permission, tab.getView(), 5);
        assertFalse(wifi.isWifiEnabled());
        pick(R.id.header_wifi_permission, tab.getView(), 4);
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void aHeaderChoiceWhileSearchingChangesOnlyTheListedApps() throws Exception {
        ((SearchView) tab.getView().findViewById(R.id.search_view)).setQuery("mail", false);
        waitForRows(1);
        // With the search leaving only mail listed, header row 0 stores 1 for mail, while browser
        // keeps 3.
        pick(R.id.header_wifi_permission, tab.getView(), 0);
        assertEquals(1, rule("wifi_permission", "com.example.mail"));
        assertEquals(3, rule("wifi_permission", "com.example.browser"));
    }

    @Test
    public void rowCommandsOpenTheAppItsInfoAndItsWebsiteLog() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.browser");
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.example.browser";
        main.activityInfo.name = "com.example.browser.Main";
        // Robolectric resolves the launcher intent only when a ResolveInfo is registered for it.
        // Without this, the open command would find no activity to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, main);

        View browser = row("browser");
        // Clicking the row body expands its command strip, which holds open, information and
        // analyze.
        browser.findViewById(R.id.appitem).performClick();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.commands).getVisibility());
        browser.findViewById(R.id.command_open).performClick();
        assertEquals("com.example.browser.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        browser.findViewById(R.id.command_information).performClick();
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.browser", info.getDataString());

        browser.findViewById(R.id.command_analyze).performClick();
        Intent analyze = shadowOf(app).getNextStartedActivity();
        assertEquals(AppTrafficActivity.class.getName(), analyze.getComponent().getClassName());
        AppTrafficActivity log = Robolectric.buildActivity(AppTrafficActivity.class, analyze).setup().get();
        // A separately started service instance. The sites it records reach the already open log
        // activity, newest first: example.org, added last, is item 0.
        FirewallVpnService engine = Robolectric.buildService(FirewallVpnService.class).create().startCommand(0, 1).get();
        engine.accessWebsite("example.com");
        engine.accessWebsite("example.org");
        ShadowLooper.idleMainLooper();
        ListView hosts = (ListView) log.findViewById(R.id.list_traffic);
        assertEquals(2, hosts.getAdapter().getCount());
        assertEquals("example.org", ((Map<?, ?>) hosts.getAdapter().getItem(0)).get("website"));
        log.onBackPressed();
        assertTrue(log.isFinishing());
    }

    @Test
    public void refreshAddsAnAppInstalledWithoutABroadcast() {
        ((HostApplication) app).install("com.example.game", 10104, Manifest.permission.INTERNET);
        // Installing without a broadcast does not change the list until the refresh action runs.
        // The refresh also creates the new app's rule with the default 3.
        assertNull(row("game"));
        menu().performIdentifierAction(R.id.action_refresh, 0);
        ShadowLooper.idleMainLooper();
        assertNotNull(row("game"));
        assertEquals(3, rule("cell_permission", "com.example.game"));
    }

    @Test
    public void backupWritesRulesCsvAndRestoreReadsItBackOrSaysItIsMissing() throws Exception {
        File rules = new File(AppUtils.getStorageDirectory(app), "rules.csv");
        tab.appList.findByLabel("mail").setWifiPermission(0);
        submenu(R.id.action_backup_restore, 0);
        // Each CSV line holds package, cell rule and Wi-Fi rule, so mail appears as its default 3
        // on cell and 0 on Wi-Fi.
        assertTrue(new String(Files.readAllBytes(rules.toPath()), StandardCharsets.UTF_8).contains("com.example.mail,3,0"));
        assertEquals(app.getString(R.string.backup_toast_message_nopath), ShadowToast.getTextOfLatestToast());

        // Row 0 stores 1, so the restore that follows has to bring the 0 back from the file.
        pick(R.id.wifi_permission, row("mail"), 0);
        assertEquals(1, rule("wifi_permission", "com.example.mail"));
        submenu(R.id.action_backup_restore, 1);
        assertEquals(0, rule("wifi_permission", "com.example.mail"));
        assertEquals(R.drawable.forbid, icon(row("mail"), R.id.wifi_permission));
        assertEquals(app.getString(R.string.restore_toast_message_nopath), ShadowToast.getTextOfLatestToast());

        // With the file removed, restore only shows the not-found toast.
        assertTrue(rules.delete());
        submenu(R.id.action_backup_restore, 1);
        assertEquals(app.getString(R.string.restore_file_not_found_toast_message_nopath), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNetworkChangeIsReadAgainTheHeaderFollowsAndTheVpnStartsOnItsNetwork() {
        // Wi-Fi only; on mobile this start changes nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_activated_network", "2").commit();
        // With the active network on mobile, opening the tab started no VPN service.
        assertNull(shadowOf(app).getNextStartedService());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Making Wi-Fi the active network and sending the connectivity broadcast makes the tab
        // read the network state again. The header icons swap, and because the activated network
        // now matches, the VPN service is started.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(tab.networkState.isWifiConnected());
        assertEquals(R.drawable.cell_deactive, icon(tab.getView(), R.id.header_cell_permission));
        assertEquals(R.drawable.wifi_active, icon(tab.getView(), R.id.header_wifi_permission));
        assertEquals(FirewallVpnService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
