/*
 * Checks that traffic recorded for a timestamp is summed into one hourly row for each app and hour
 * and one daily row for each app and day. The rows are read back with SQL from the database
 * singleton.
 */
package com.telletor.firewall.service;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.HostApplication;
import com.telletor.firewall.model.FirewallDatabase;
import com.telletor.firewall.model.TrafficRecorder;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's onTimeout and the hourly and daily traffic rows. */
@RunWith(RobolectricTestRunner.class)
public class TrafficRecordingTest {

    /** The rows of a table as "app year month day [hour] cell_fg cell_bg wifi_fg wifi_bg; ...". */
    private static String rows(String table, String hour) {
        // Joins every row, ordered by app and timestamp, into one string; group_concat over no
        // rows gives null, which the first check relies on, and hour is either empty or the hour
        // column plus a separator.
        Cursor cursor = FirewallDatabase.getInstance().getReadableDatabase().rawQuery("select group_concat(app_id"
                + " || ' ' || year || ' ' || month || ' ' || day || ' ' || " + hour + "cell_fg || ' ' || cell_bg"
                + " || ' ' || wifi_fg || ' ' || wifi_bg, '; ') from (select * from " + table + " order by app_id, "
                + "timestamp)", null);
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    @Test
    public void timeoutsAddUpIntoHourAndDayRows() {
        ((FirewallApplication) RuntimeEnvironment.getApplication()).getAppList().waitForLoad();
        // Started only after the app list has finished loading.
        FirewallVpnService service = Robolectric.buildService(FirewallVpnService.class).create().startCommand(0, 1).get();
        Calendar time = Calendar.getInstance();
        time.set(2023, Calendar.FEBRUARY, 28, 13, 20, 0);
        // Seconds since the epoch for the local time set above; Calendar.set leaves the
        // milliseconds field as it was, but the division by 1000 drops it.
        int timestamp = (int) (time.getTimeInMillis() / 1000);

        // The engine stand-in counts nothing, so a timeout records no row.
        service.onTimeout(timestamp);
        assertEquals(null, rows("hourly_data", ""));

        TrafficRecorder recorder = new TrafficRecorder();
        // The two app-0 records in the same hour merge into one row: 100+1=101, 200+2=202,
        // 10+3=13, 20+4=24. The record an hour later opens an hour-14 row, and app 7 keeps a row
        // of its own.
        recorder.recordTraffic(timestamp, 0, 100, 200, 10, 20);
        recorder.recordTraffic(timestamp + 60, 0, 1, 2, 3, 4);
        recorder.recordTraffic(timestamp + 3600, 0, 5, 5, 5, 5);
        recorder.recordTraffic(timestamp, 7, 1, 1, 1, 1);
        // The stored month reads 2 for February, so it is one-based, unlike Calendar's.
        assertEquals("0 2023 2 28 13 101 202 13 24; 0 2023 2 28 14 5 5 5 5; 7 2023 2 28 13 1 1 1 1",
                rows("hourly_data", "hour || ' ' || "));
        // The day rows add all three app-0 records: 100+1+5=106, 200+2+5=207, 10+3+5=18,
        // 20+4+5=29.
        assertEquals("0 2023 2 28 106 207 18 29; 7 2023 2 28 1 1 1 1", rows("daily_data", ""));
        assertEquals(0, HostApplication.leaks("TrafficRecorder.recordTraffic"));
    }
}
