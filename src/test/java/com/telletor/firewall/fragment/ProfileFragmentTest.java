/*
 * Covers the Profiles page reached from the drawer and what switching profiles does. Profiles are
 * changed through the options menu, each row's popup menu and the name dialog. Results are read
 * from the list and from the database, through count, which runs raw SQL on the same writable
 * database the app uses. The switch test writes a second profile's rows straight into the tables.
 * It then checks that activating that profile stores the old night mode under profile 1 and loads
 * the new profile's settings, app, domain and IP rules.
 */
package com.telletor.firewall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.rod.rajl.R;
import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.Settings;
import com.telletor.firewall.activity.MainActivity;
import com.telletor.firewall.model.FirewallDatabase;
import com.telletor.firewall.model.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/** Drawer → Profiles: the list, add, rename, delete and switch. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private MainActivity main;
    private ListView list;
    private SQLiteDatabase db;

    @Before
    public void startApp() {
        // Each test starts with a built activity and the app's database; list is only set after
        // openProfilesPage has run.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = FirewallDatabase.getInstance().getWritableDatabase();
    }

    private void openProfilesPage() {
        Screens.openPage(main, R.string.drawer_profile);
        list = (ListView) main.findViewById(R.id.profile_list);
    }

    /** Types the name into the profile dialog on show and taps OK; returns what it showed. */
    private String save(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) dialog.findViewById(R.id.profile);
        // The text is read before it is overwritten, so the rename test can check that the dialog
        // opened with the old name.
        String shown = field.getText().toString();
        field.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return shown;
    }

    private void add(String name) {
        // clickMenuItem fires the activity's options item, and the idle lets the dialog show
        // before save looks it up.
        shadowOf(main).clickMenuItem(R.id.action_add_profile);
        ShadowLooper.idleMainLooper();
        save(name);
    }

    private PopupMenu popup(int row) {
        ShadowLooper.idleMainLooper();
        // The idle first makes sure the rows are laid out; clicking the row's popup button opens
        // its menu, and getLatestPopupMenu returns the last one shown.
        list.getChildAt(row).findViewById(R.id.profile_popup).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private void choose(PopupMenu menu, int itemId) {
        // Calls the menu's click listener directly with the item, as a tap on that entry would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        ShadowLooper.idleMainLooper();
    }

    private String name(int row) {
        return ((Profile) list.getItemAtPosition(row)).profileName;
    }

    /**
     * Returns the first column of the first row; this suits count(*) queries, which give one row
     * even when nothing matches.
     */
    private int count(String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        return cursor.getInt(0);
    }

    @Test
    public void listsAddsRenamesAndDeletesProfiles() {
        openProfilesPage();
        assertEquals(1, list.getCount());
        assertEquals("Default", name(0));
        // Only the active profile shows its marker; the added row below has it INVISIBLE.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.profile_active).getVisibility());

        // The new row shows at once (the list is told), with its "os" rule.
        add("Work");
        assertEquals(2, list.getCount());
        assertEquals("Work", name(1));
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.profile_active).getVisibility());
        assertEquals(1, count("select count(*) from app_filter, profile where profile_id = profile.id"
                + " and profile.name = 'Work' and app_id = 100"));
        // An empty name adds no row.
        add("");
        assertEquals(2, list.getCount());

        choose(popup(1), R.id.action_edit_profile);
        // save returns what the dialog showed, so this checks that the rename dialog starts with
        // the current name.
        assertEquals("Work", save("Office"));
        assertEquals("Office", name(1));
        assertEquals(1, count("select count(*) from profile where name = 'Office'"));

        // The active profile can be neither activated nor deleted; another one can be deleted.
        PopupMenu active = popup(0);
        // On the active row's menu, both activate and delete are disabled.
        assertFalse(active.getMenu().findItem(R.id.action_activate_profile).isEnabled());
        assertFalse(active.getMenu().findItem(R.id.action_delete_profile).isEnabled());
        choose(popup(1), R.id.action_delete_profile);
        assertEquals(1, list.getCount());
        assertEquals(0, count("select count(*) from profile where name = 'Office'"));
    }

    @Test
    public void switchSavesOldSettingsAndLoadsTheNewProfilesRules() {
        FirewallApplication app = (FirewallApplication) main.getApplication();
        Settings settings = Settings.getInstance(main);
        settings.setNightMode(true);
        app.getProfileManager().createProfile("Work");
        openProfilesPage();
        int work = ((Profile) list.getItemAtPosition(1)).profileId;
        // The Work profile's rows are inserted straight into the tables, so the switch has to load
        // them from the database.
        db.execSQL("insert into preference values(?, 'pref_activated_network', 2)", new Object[] {work});
        db.execSQL("insert into app_filter select ?, id, 0, 1 from app_list where name = 'com.example.browser'",
                new Object[] {work});
        db.execSQL("insert into domain_filter values(?, 'ads.example.com', 0)", new Object[] {work});
        db.execSQL("insert into ip_filter(profile_id, ip_start, ip_end) values(?, ?, ?)",
                new Object[] {work, 0x0A000000, 0x0A0000FF});
        // Drains every activity started for a result so far, so the final assertNotNull only sees
        // a request made after the switch.
        while (shadowOf(main).getNextStartedActivityForResult() != null)
            ; // the firewall page's own VPN consent request

        choose(popup(1), R.id.action_activate_profile);

        assertEquals(work, settings.getProfileId());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.profile_active).getVisibility());
        // Night mode was on for profile 1 and is saved under it on the switch, while the loaded
        // Work settings have it off.
        assertEquals(1, count("select count(*) from preference where profile_id = 1"
                + " and pref_name = 'pref_night_mode' and pref_value = 1"));
        assertFalse(settings.isNightMode());
        // These values come from the rows inserted above, now loaded into Settings and the
        // application's lists.
        assertEquals(2, settings.getActivatedNetwork());
        assertEquals(0, app.getAppList().findByLabel("browser").cellPermission);
        assertEquals(1, app.getDomainFilterList().getCount());
        assertTrue(app.getIpFilterList().containsIp(0x0A000001));
        // The firewall is on, so the VPN is stopped and its permission asked again.
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
