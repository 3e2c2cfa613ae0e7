/*
 * Checks the database upgrade from version 1. It closes and deletes the database the app opened,
 * writes a version 1 file by hand with one app row, and sets the default permission preferences.
 * It then clears FirewallDatabase's static instance through reflection and calls init again, so
 * opening the file runs every upgrade step. One query joins app_list with profile 1's app_filter
 * and flattens the rows into a single string to compare.
 */
package com.telletor.firewall.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.telletor.firewall.FirewallApplication;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app, updated over a version 1 database, keeps its apps, their rules and their traffic. */
@RunWith(RobolectricTestRunner.class)
public class FirewallDatabaseTest {

    @Test
    public void aVersion1DatabaseGoesThroughEveryUpgradeStep() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((FirewallApplication) context).getAppList().waitForLoad();
        // The app list must finish loading before its database is closed and deleted, so no load
        // runs against the replaced file.
        FirewallDatabase.getInstance().close();
        context.deleteDatabase("firewall.db3");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("firewall.db3"), null);
        old.execSQL("create table app_list(name TEXT, cell_permission INTEGER, cell_data INTEGER, wifi_permission INTEGER, wifi_data INTEGER)");
        // Columns are name, cell permission, cell data, wifi permission and wifi data.
        old.execSQL("insert into app_list values('com.example.browser', 0, 300, 1, 700)");
        old.setVersion(1);
        old.close();
        // Defaults of 1 for cell and 2 for wifi, used for rows the upgrade creates.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_cell_default_permission", "1")
                .putString("pref_wifi_default_permission", "2").commit();

        Field instance = FirewallDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Without a null instance, init would keep the open helper from before, and the hand-made
        // file would never be upgraded.
        instance.set(null, null);
        FirewallDatabase.init(context);
        // Rows are ordered by id and joined with "; ", each as id, name, cell_fg, wifi_fg, cell
        // permission and wifi permission.
        Cursor apps = FirewallDatabase.getInstance().getReadableDatabase().rawQuery("select group_concat(id || ' ' || name"
                + " || ' ' || cell_fg || ' ' || wifi_fg || ' ' || cell_permission || ' ' || wifi_permission, '; ')"
                + " from (select * from app_list, app_filter where id = app_id and profile_id = 1 order by id)", null);
        apps.moveToFirst();
        // The upgrade adds row 100 "os" with zero traffic and the default permissions 1 and 2. The
        // old browser row becomes id 101 and keeps its 300 and 700 bytes as foreground traffic and
        // its permissions 0 and 1.
        assertEquals("100 os 0 0 1 2; 101 com.example.browser 300 700 0 1", apps.getString(0));
    }
}
