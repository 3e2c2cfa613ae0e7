package com.telletor.firewall.model;

import android.database.Cursor;

/**
 * Takes totals from AppList's static counters. Cursor rows must have at least three columns:
 * column 1 (cell_fg) feeds both foreground getters, and column 2 (cell_bg) both background ones.
 */
public final class CellTrafficSource implements TrafficSource {
    @Override
    public final long getTotalForeground() {
        return AppList.getCellFgBytes();
    }

    @Override
    public final long getAppForegroundFrom(Cursor cursor) {
        return cursor.getLong(1);
    }

    @Override
    public final long getForegroundOf(AppEntry appEntry) {
        return appEntry.getCellFgTraffic();
    }

    @Override
    public final long getTotalBackground() {
        return AppList.getCellBgBytes();
    }

    @Override
    public final long getBucketForegroundFrom(Cursor cursor) {
        return cursor.getLong(1);
    }

    @Override
    public final long getBackgroundOf(AppEntry appEntry) {
        return appEntry.getCellBgTraffic();
    }

    @Override
    public final long getAppBackgroundFrom(Cursor cursor) {
        return cursor.getLong(2);
    }

    @Override
    public final long getBucketBackgroundFrom(Cursor cursor) {
        return cursor.getLong(2);
    }
}
