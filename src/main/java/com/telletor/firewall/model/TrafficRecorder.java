/*
 * Folds one batch of per-app byte counts into the matching hourly_data row and the matching
 * daily_data row. Both rows are found by local calendar fields derived from a seconds timestamp.
 * Each table is upserted by querying for the row, then either adding the new bytes to the stored
 * ones and updating, or inserting a fresh row. clearTraffic zeroes the chosen columns in both
 * tables and then deletes rows left with all four counters zero. The Calendar field is reused
 * across calls and reset at the start of each recordTraffic.
 */
package com.telletor.firewall.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Calendar;

public final class TrafficRecorder {
    private FirewallDatabase dbHelper;
    private Calendar calendar;

    public TrafficRecorder() {
        this.dbHelper = FirewallDatabase.getInstance();
        this.calendar = Calendar.getInstance();
    }

    /**
     * timestamp is in seconds, and the four counts are deltas added to whatever the rows already
     * hold.
     */
    public final void recordTraffic(int timestamp, long appId, long cellFgBytes, long cellBgBytes, long wifiFgBytes, long wifiBgBytes) {
        // Widening to long before multiplying by 1000 matters, because in int arithmetic any
        // timestamp above 2,147,483 seconds would overflow.
        this.calendar.setTimeInMillis(((long) timestamp) * 1000);
        int year = this.calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so January becomes 1. All fields use the device's
        // default time zone.
        int month = this.calendar.get(Calendar.MONTH) + 1;
        int day = this.calendar.get(Calendar.DAY_OF_MONTH);
        int hour = this.calendar.get(Calendar.HOUR_OF_DAY);
        // The row key is year, month, day, hour and app_id, all bound as strings.
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery("select cell_fg, cell_bg, wifi_fg, wifi_bg from hourly_data where year = ? and month = ? and day = ? and hour = ? and app_id = ?", new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day), String.valueOf(hour), String.valueOf(appId)});
        // For an existing row each column grows by its delta: a stored cell_fg of 500 plus
        // cellFgBytes 200 writes 700. timestamp is replaced with this call's value.
        if (cursor.moveToFirst()) {
            long cellFg = cursor.getLong(0);
            long cellBg = cursor.getLong(1);
            long wifiFg = cursor.getLong(2);
            long wifiBg = cursor.getLong(3);
            ContentValues contentValues = new ContentValues();
            contentValues.put("cell_fg", Long.valueOf(cellFg + cellFgBytes));
            contentValues.put("cell_bg", Long.valueOf(cellBg + cellBgBytes));
            contentValues.put("wifi_fg", Long.valueOf(wifiFg + wifiFgBytes));
            contentValues.put("wifi_bg", Long.valueOf(wifiBg + wifiBgBytes));
            contentValues.put("timestamp", Integer.valueOf(timestamp));
            this.dbHelper.getWritableDatabase().update("hourly_data", contentValues, "year = ? and month = ? and day = ? and hour = ? and app_id = ?", new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day), String.valueOf(hour), String.valueOf(appId)});
        } else {
            // With no row yet, the deltas become the starting values.
            ContentValues contentValues = new ContentValues();
            contentValues.put("app_id", Long.valueOf(appId));
            contentValues.put("year", Integer.valueOf(year));
            contentValues.put("month", Integer.valueOf(month));
            contentValues.put("day", Integer.valueOf(day));
            contentValues.put("hour", Integer.valueOf(hour));
            contentValues.put("timestamp", Integer.valueOf(timestamp));
            contentValues.put("cell_fg", Long.valueOf(cellFgBytes));
            contentValues.put("cell_bg", Long.valueOf(cellBgBytes));
            contentValues.put("wifi_fg", Long.valueOf(wifiFgBytes));
            contentValues.put("wifi_bg", Long.valueOf(wifiBgBytes));
            this.dbHelper.getWritableDatabase().insert("hourly_data", null, contentValues);
        }
        // Closed before the daily query opens its own cursor.
        cursor.close();
        // The daily key drops the hour, so every call within one local day adds into the same
        // daily_data row, while hourly_data keeps one row per hour.
        Cursor dailyCursor = this.dbHelper.getReadableDatabase().rawQuery("select cell_fg, cell_bg, wifi_fg, wifi_bg from daily_data where year = ? and month = ? and day = ? and app_id = ?", new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day), String.valueOf(appId)});
        if (dailyCursor.moveToFirst()) {
            long cellFg = dailyCursor.getLong(0);
            long cellBg = dailyCursor.getLong(1);
            long wifiFg = dailyCursor.getLong(2);
            long wifiBg = dailyCursor.getLong(3);
            ContentValues contentValues = new ContentValues();
            contentValues.put("cell_fg", Long.valueOf(cellFg + cellFgBytes));
            contentValues.put("cell_bg", Long.valueOf(cellBg + cellBgBytes));
            contentValues.put("wifi_fg", Long.valueOf(wifiFg + wifiFgBytes));
            contentValues.put("wifi_bg", Long.valueOf(wifiBg + wifiBgBytes));
            contentValues.put("timestamp", Integer.valueOf(timestamp));
            this.dbHelper.getWritableDatabase().update("daily_data", contentValues, "year = ? and month = ? and day = ? and app_id = ?", new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day), String.valueOf(appId)});
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("app_id", Long.valueOf(appId));
            contentValues.put("year", Integer.valueOf(year));
            contentValues.put("month", Integer.valueOf(month));
            contentValues.put("day", Integer.valueOf(day));
            contentValues.put("timestamp", Integer.valueOf(timestamp));
            contentValues.put("cell_fg", Long.valueOf(cellFgBytes));
            contentValues.put("cell_bg", Long.valueOf(cellBgBytes));
            contentValues.put("wifi_fg", Long.valueOf(wifiFgBytes));
            contentValues.put("wifi_bg", Long.valueOf(wifiBgBytes));
            this.dbHelper.getWritableDatabase().insert("daily_data", null, contentValues);
        }
        dailyCursor.close();
    }

    /**
     * Passing both flags false leaves all columns alone but still runs the two deletes, which
     * prunes rows that are already all zero.
     */
    public final void clearTraffic(boolean cellTraffic, boolean wifiTraffic) {
        String hourlyQuery = "";
        String dailyQuery = "";
        if (cellTraffic && wifiTraffic) {
            hourlyQuery = "update hourly_data set cell_fg = 0, cell_bg = 0, wifi_fg = 0, wifi_bg = 0";
            dailyQuery = "update daily_data set cell_fg = 0, cell_bg = 0, wifi_fg = 0, wifi_bg = 0";
        } else if (cellTraffic) {
            hourlyQuery = "update hourly_data set cell_fg = 0, cell_bg = 0";
            dailyQuery = "update daily_data set cell_fg = 0, cell_bg = 0";
        } else if (wifiTraffic) {
            hourlyQuery = "update hourly_data set wifi_fg = 0, wifi_bg = 0";
            dailyQuery = "update daily_data set wifi_fg = 0, wifi_bg = 0";
        }
        // The hourly and daily strings are always set together, so testing one covers both.
        if (!hourlyQuery.isEmpty()) {
            this.dbHelper.getWritableDatabase().execSQL(hourlyQuery);
            this.dbHelper.getWritableDatabase().execSQL(dailyQuery);
        }
        // Example: a cell-only clear deletes a row whose wifi_fg and wifi_bg are 0. A row with
        // wifi_fg 300 stays, now holding zeros in its cell columns.
        this.dbHelper.getWritableDatabase().execSQL("delete from hourly_data where cell_fg = 0 and cell_bg = 0 and wifi_fg = 0 and wifi_bg = 0");
        this.dbHelper.getWritableDatabase().execSQL("delete from daily_data where cell_fg = 0 and cell_bg = 0 and wifi_fg = 0 and wifi_bg = 0");
    }
}
