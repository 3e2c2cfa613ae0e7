/*
 * Robolectric tests of the data diary page: its network tabs, range spinner, stacked hourly bars,
 * app list with shares, paging back a day, drilling into one app and resetting mobile counts.
 * Setup waits for the app list to load, looks up the browser and mail ids, and records today's
 * traffic at 1 am and 1 pm through TrafficRecorder. It then opens the page from the drawer.
 * Helpers read the chart's private fields by reflection to get the bar count, unit and per-bar
 * stacked values.
 */
package com.telletor.firewall.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import com.github.mikephil.charting.a.a;
import com.github.mikephil.charting.a.c;
import com.github.mikephil.charting.charts.BarChart;
import com.rod.rajl.R;
import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.activity.MainActivity;
import com.telletor.firewall.model.FirewallDatabase;
import com.telletor.firewall.model.TrafficRecorder;
import com.telletor.firewall.model.UsageEntry;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Drawer → Data diary: tabs, range, pages, bars, the app list, drill-down and reset. */
@RunWith(RobolectricTestRunner.class)
public class DataDiaryTest {
    private MainActivity main;
    private SQLiteDatabase db;
    private int browser;

    @Before
    public void openDiaryWithTodaysRows() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FirewallApplication) main.getApplication()).getAppList().waitForLoad();
        db = FirewallDatabase.getInstance().getWritableDatabase();
        // Ordering by name puts browser first and mail second. The cursor is left on mail's row,
        // which the last recordTraffic call reads.
        Cursor ids = db.rawQuery("select id from app_list where name in ('com.example.browser', 'com.example.mail')"
                + " order by name", null);
        ids.moveToFirst();
        browser = ids.getInt(0);
        ids.moveToNext();
        // Today at 1 am and 1 pm: the device totals (app 0), then two apps' shares.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 1);
        // Only the hour is set, so minutes and seconds stay as at test time. The timestamp is
        // whole seconds since the epoch, cast to int.
        int am = (int) (today.getTimeInMillis() / 1000);
        today.set(Calendar.HOUR_OF_DAY, 13);
        int pm = (int) (today.getTimeInMillis() / 1000);
        TrafficRecorder recorder = new TrafficRecorder();
        // Arguments after time and app id are four counts. The reset test shows the last two are
        // the Wi-Fi ones: 1500 and 500 are zeroed while 7 and 9 survive.
        recorder.recordTraffic(am, 0, 1500, 500, 7, 9);
        recorder.recordTraffic(pm, 0, 400, 0, 0, 0);
        recorder.recordTraffic(pm, browser, 300, 0, 0, 0);
        recorder.recordTraffic(pm, ids.getInt(0), 100, 0, 0, 0);
        Screens.openPage(main, R.string.drawer_diary);
    }

    private BarChart chart() {
        return (BarChart) main.findViewById(R.id.barchart);
    }

    private float[] bar(int index) {
        // The chart's data is read through its private field. Each bar yields one float per stack
        // segment, for example {1.5, 0.5} for the 1 am hour.
        a data = ReflectionHelpers.getField(chart(), "data");
        return ((c) data.b().get(0).a().get(index)).a();
    }

    private String barsAndUnit() {
        a data = ReflectionHelpers.getField(chart(), "data");
        // Produces text such as "24 KB": the number of bars, then the chart's unit field.
        return data.a().size() + " " + ReflectionHelpers.getField(chart(), "unit");
    }

    private ListView apps() {
        return (ListView) main.findViewById(R.id.data_list);
    }

    private Spinner range() {
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The range spinner is the action view of the toolbar's action_unit item.
        return (Spinner) toolbar.getMenu().findItem(R.id.action_unit).getActionView();
    }

    @Test
    public void showsTabsRangeBarsAndAppsAndPagesBack() {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_layout);
        assertEquals("3 Mobile true", tabs.getChildCount() + " " + ((TextView) tabs.getChildAt(0)).getText() + " "
                + tabs.getChildAt(0).isSelected());
        Spinner range = range();
        assertEquals(4, range.getCount());
        assertEquals(1, range.getSelectedItemPosition());
        assertEquals("Day " + Calendar.getInstance().get(Calendar.DAY_OF_MONTH), range.getSelectedItem().toString());

        // Day range: 24 stacked bars from hourly_data, in KB as the peak is 2000 bytes.
        assertEquals("24 KB", barsAndUnit());
        // 1500 and 500 bytes at hour 1 show as 1.5 and 0.5 in KB, so values are divided by 1000 in
        // that unit.
        assertArrayEquals(new float[] {1.5f, 0.5f}, bar(1), 0.001f);
        assertArrayEquals(new float[] {0.4f, 0f}, bar(13), 0.001f);
        // The apps, largest first, with their shares of the day.
        UsageEntry first = (UsageEntry) apps().getItemAtPosition(0), second = (UsageEntry) apps().getItemAtPosition(1);
        // In the pm hour, browser has 300 and mail 100 of their 400 bytes, giving 75 and 25
        // percent.
        assertEquals("browser 75 mail 25", first.label + " " + first.totalPercent + " " + second.label + " " + second.totalPercent);

        // One page back is yesterday, without rows.
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.a(29);
        ShadowLooper.idleMainLooper();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("Day " + yesterday.get(Calendar.DAY_OF_MONTH), range().getSelectedItem().toString());
        // Yesterday has no rows, so the unit stays at B.
        assertEquals("24 B", barsAndUnit());

        // Month range: 31 bars.
        range().setSelection(2);
        ShadowLooper.idleMainLooper();
        assertTrue(barsAndUnit().startsWith("31 "));
        assertTrue(((TextView) main.findViewById(R.id.date)).getText().toString().contains(" ~ "));
    }

    @Test
    public void tappingAnAppShowsOnlyItsBarsAndBackClearsTheFilter() {
        ShadowLooper.idleMainLooper();
        // The first row is browser, the largest app.
        apps().getChildAt(0).findViewById(R.id.app).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) main.findViewById(R.id.date)).getText().toString().endsWith("\nbrowser"));
        assertEquals(View.GONE, apps().getVisibility());
        // Filtered to browser, the peak is 300 bytes, so the unit is B and values are not scaled.
        // The 1 am bar is empty because browser had traffic only at 1 pm.
        assertEquals("24 B", barsAndUnit());
        assertArrayEquals(new float[] {0f, 0f}, bar(1), 0f);
        assertArrayEquals(new float[] {300f, 0f}, bar(13), 0f);

        // Back first clears the app filter and brings the list back, rather than leaving the page.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, apps().getVisibility());
        assertArrayEquals(new float[] {1.5f, 0.5f}, bar(1), 0.001f);
    }

    @Test
    public void resetAsksThenClearsTheMobileCounts() {
        shadowOf(main).clickMenuItem(R.id.action_reset_data);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.reset_cell_data_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Only the rows with Wi-Fi counts are left, with their mobile counts zeroed.
        for (String table : new String[] {"hourly_data", "daily_data"}) {
            // group_concat joins every row of the table. A single "0 0 7 9" means exactly one row
            // is left in each table: the 1 am device row, with its mobile counts zeroed.
            Cursor left = db.rawQuery("select group_concat(cell_fg || ' ' || cell_bg || ' ' || wifi_fg || ' ' || wifi_bg)"
                    + " from " + table, null);
            left.moveToFirst();
            assertEquals("0 0 7 9", left.getString(0));
        }
        // The mobile tab now has nothing to show, so the unit is back to B.
        assertEquals("24 B", barsAndUnit());
    }
}
