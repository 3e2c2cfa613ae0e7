/*
 * Checks a fresh start: the tables that the database singleton fills when first opened, then the
 * page MainActivity shows. Its package data comes from the test application, which installs two
 * network apps and one offline app before the app starts.
 */
package com.telletor.firewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rod.rajl.R;
import com.telletor.firewall.activity.MainActivity;
import com.telletor.firewall.fragment.FirewallFragment;
import com.telletor.firewall.model.FirewallDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startCreatesTheDatabaseAndOpensTheFirewallPage() {
        SQLiteDatabase db = FirewallDatabase.getInstance().getReadableDatabase();
        Cursor profile = db.rawQuery("select count(*) from profile where id = 1", null);
        profile.moveToFirst();
        // Profile 1 must exist exactly once, because the rule count below is taken for it.
        assertEquals(1, profile.getInt(0));
        // The row with id 100 is expected to carry the name os.
        Cursor os = db.rawQuery("select name from app_list where id = 100", null);
        assertTrue(os.moveToFirst());
        assertEquals("os", os.getString(0));
        // The two network apps get rows; the offline one does not.
        Cursor apps = db.rawQuery("select name from app_list where name like 'com.example.%' order by name", null);
        assertEquals(2, apps.getCount());
        apps.moveToFirst();
        assertEquals("com.example.browser", apps.getString(0));
        apps.moveToNext();
        assertEquals("com.example.mail", apps.getString(0));
        Cursor rules = db.rawQuery("select count(*) from app_filter where profile_id = 1", null);
        rules.moveToFirst();
        // Profile 1 must hold one app_filter row for every app_list row, os included, so the
        // counts match whatever the total is.
        assertEquals(db.rawQuery("select id from app_list", null).getCount(), rules.getInt(0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs what the start queued on the main thread before the content frame is read.
        ShadowLooper.idleMainLooper();
        assertTrue(main.d().a(R.id.content_frame) instanceof FirewallFragment);
    }
}
