/*
 * Checks the hour, day, month and year usage reports built over the diary tables. Before each test
 * it waits for the app list to load, then writes rows for app 0 straight into hourly_data and
 * daily_data, most of them for February 2023. Each test builds a report over CellTrafficSource in
 * Locale.US and flattens chosen bars to "label:foreground/background". This makes labels, bar
 * counts and sums comparable in one string.
 */
package com.telletor.firewall.model;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.telletor.firewall.FirewallApplication;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The diary's day, month and year reports put each stored row in its own bar. */
@RunWith(RobolectricTestRunner.class)
public class UsageReportTest {
    private AppList apps;

    @Before
    public void storeRowsOfFebruary2023() {
        apps = ((FirewallApplication) RuntimeEnvironment.getApplication()).getAppList();
        apps.waitForLoad();
        SQLiteDatabase db = FirewallDatabase.getInstance().getWritableDatabase();
        // Columns: app_id, timestamp, year, month, day, [hour,] cell_fg, cell_bg, wifi_fg, wifi_bg.
        db.execSQL("insert into hourly_data values(0, 0, 2023, 2, 28, 0, 10, 1, 0, 0)");
        // A second hourly row in the last hour of the same day, so the first and last bars both
        // carry data.
        db.execSQL("insert into hourly_data values(0, 0, 2023, 2, 28, 23, 20, 2, 0, 0)");
        db.execSQL("insert into daily_data values(0, 0, 2023, 2, 1, 100, 3, 0, 0)");
        db.execSQL("insert into daily_data values(0, 0, 2023, 2, 28, 200, 4, 0, 0)");
        // A March 1 row that must not enter the February month report but must fill March in the
        // year report.
        db.execSQL("insert into daily_data values(0, 0, 2023, 3, 1, 1000, 5, 0, 0)");
    }

    private static String bar(UsageBucket bucket) {
        return bucket.label + ":" + bucket.foregroundBytes + "/" + bucket.backgroundBytes;
    }

    @Test
    public void dayReportHasOneBarPerHour() {
        // Hour 0 carries 10/1 and hour 23 carries 20/2, with cell_fg as foreground and cell_bg as
        // background. In Locale.US the bars are labelled "am" at hour 0, "pm" at hour 12 and "11"
        // at hour 23.
        UsageBucket[] bars = new DayReport(new CellTrafficSource(), 0, 2023, 2, 28, apps, Locale.US).getEntries();
        assertEquals(24, bars.length);
        assertEquals("am:10/1 pm:0/0 11:20/2", bar(bars[0]) + " " + bar(bars[12]) + " " + bar(bars[23]));
    }

    @Test
    public void monthReportHasOneBarPerDayAndSpansTheMonth() {
        MonthReport report = new MonthReport(new CellTrafficSource(), 0, 2023, 2, apps, Locale.US);
        UsageBucket[] bars = report.getEntries();
        // The month report always has 31 bars, even in February. The bar at index 28 is labelled
        // 29 and holds 0/0, while the label spans only Feb 1 to Feb 28.
        assertEquals(31, bars.length);
        assertEquals("1:100/3 28:200/4 29:0/0", bar(bars[0]) + " " + bar(bars[27]) + " " + bar(bars[28]));
        assertEquals("Feb 1, 2023 ~ Feb 28, 2023", report.getLabel());
    }

    @Test
    public void yearReportSumsEachMonth() {
        YearReport report = new YearReport(new CellTrafficSource(), 0, 2023, apps, Locale.US);
        UsageBucket[] bars = report.getEntries();
        assertEquals(12, bars.length);
        // February sums its daily rows, so 100 + 200 = 300 foreground and 3 + 4 = 7 background.
        // The hourly rows do not add to it, so the year report reads daily_data only. March holds
        // the single 1000/5 row.
        assertEquals("1:0/0 2:300/7 3:1000/5", bar(bars[0]) + " " + bar(bars[1]) + " " + bar(bars[2]));
        assertEquals("Jan 1, 2023 ~ Dec 31, 2023", report.getLabel());
    }

    @Test
    public void todaysReportsOfAnAppNoLongerListedShowItsStoredRows() {
        // Calendar months start at 0, so 1 is added. App id 999 is in no app list, so the reports
        // must fall back to the stored rows.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        SQLiteDatabase db = FirewallDatabase.getInstance().getWritableDatabase();
        db.execSQL("insert into hourly_data values(999, 0, ?, ?, ?, ?, 8, 9, 0, 0)", new Object[] {year, month, day, hour});
        db.execSQL("insert into daily_data values(999, 0, ?, ?, ?, 8, 9, 0, 0)", new Object[] {year, month, day});
        CellTrafficSource cell = new CellTrafficSource();
        // The hour report's first entry is read, along with the day report at the current hour,
        // the month report at day - 1 and the year report at month - 1. The replaceAll removes
        // each "label:" prefix, so only the counts are compared.
        assertEquals("8/9 8/9 8/9 8/9", (bar(new HourReport(cell, 999, year, month, day, hour, apps, Locale.US).getEntries()[0])
                + " " + bar(new DayReport(cell, 999, year, month, day, apps, Locale.US).getEntries()[hour])
                + " " + bar(new MonthReport(cell, 999, year, month, apps, Locale.US).getEntries()[day - 1])
                + " " + bar(new YearReport(cell, 999, year, apps, Locale.US).getEntries()[month - 1])).replaceAll("\\S*:", ""));
    }
}
