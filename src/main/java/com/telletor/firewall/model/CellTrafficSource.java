package com.telletor.firewall.model;

import android.database.Cursor;

/**
 * Takes totals from AppList's static counters. Cursor rows must have at least three columns:
 * column 1 feeds both foreground and background, and column 2 feeds both wifi values.
 */
public final class CellTrafficSource implements TrafficSource {
    @Override
    public final long getTotalForeground() {
        return AppList.getMobileDownloadBytes();
    }

    @Override
    public final long getForegroundFrom(Cursor cursor) {
        return cursor.getLong(1);
    }

    @Override
    public final long getForegroundOf(AppEntry appEntry) {
        return appEntry.getCellFgTraffic();
    }

    @Override
    public final long getTotalBackground() {
        return AppList.getWifiDownloadBytes();
    }

    @Override
    public final long getBackgroundFrom(Cursor cursor) {
        return cursor.getLong(1);
    }

    @Override
    public final long getBackgroundOf(AppEntry appEntry) {
        return appEntry.getCellBgTraffic();
    }

    @Override
    public final long getWifiForegroundFrom(Cursor cursor) {
        return cursor.getLong(2);
    }

    @Override
    public final long getWifiBackgroundFrom(Cursor cursor) {
        return cursor.getLong(2);
    }
}
