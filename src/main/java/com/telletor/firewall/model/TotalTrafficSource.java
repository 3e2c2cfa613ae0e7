/*
 * Implements TrafficSource for both networks at once. Totals come from AppList's static counters
 * and per-app figures from AppEntry's traffic-stats getters. Cursor figures come from fixed column
 * indexes.
 */
package com.telletor.firewall.model;

import android.database.Cursor;

/**
 * Adds cell and Wi-Fi together. Cursor rows need at least five columns: 1 plus 3 feed both
 * foreground getters, and 2 plus 4 both background ones.
 */
public final class TotalTrafficSource implements TrafficSource {
    @Override
    public final long getTotalForeground() {
        return AppList.getCellFgBytes() + AppList.getWifiFgBytes();
    }

    @Override
    public final long getAppForegroundFrom(Cursor cursor) {
        return cursor.getLong(1) + cursor.getLong(3);
    }

    @Override
    public final long getForegroundOf(AppEntry appEntry) {
        // Uses only the traffic-stats getters, not the stored foreground counters that
        // getCellTotal and getWifiTotal add.
        return appEntry.getCellFgTraffic() + appEntry.getWifiFgTraffic();
    }

    @Override
    public final long getTotalBackground() {
        return AppList.getCellBgBytes() + AppList.getWifiBgBytes();
    }

    @Override
    public final long getBucketForegroundFrom(Cursor cursor) {
        // Reads the same columns as getAppForegroundFrom, so one row gives both getters the same
        // value.
        return cursor.getLong(1) + cursor.getLong(3);
    }

    @Override
    public final long getBackgroundOf(AppEntry appEntry) {
        return appEntry.getCellBgTraffic() + appEntry.getWifiBgTraffic();
    }

    @Override
    public final long getAppBackgroundFrom(Cursor cursor) {
        return cursor.getLong(2) + cursor.getLong(4);
    }

    @Override
    public final long getBucketBackgroundFrom(Cursor cursor) {
        // Same columns as getAppBackgroundFrom, so both background cursor getters agree for one
        // row.
        return cursor.getLong(2) + cursor.getLong(4);
    }
}
