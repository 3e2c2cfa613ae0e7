package com.telletor.firewall.model;

import android.database.Cursor;

/**
 * Adds download and upload together. Cursor rows need at least five columns: 1 plus 3 feed
 * foreground and background, and 2 plus 4 feed both wifi values.
 */
public final class TotalTrafficSource implements TrafficSource {
    @Override
    public final long getTotalForeground() {
        return AppList.getMobileDownloadBytes() + AppList.getMobileUploadBytes();
    }

    @Override
    public final long getForegroundFrom(Cursor cursor) {
        return cursor.getLong(1) + cursor.getLong(3);
    }

    @Override
    public final long getForegroundOf(AppEntry appEntry) {
        return appEntry.getCellFgTraffic() + appEntry.getWifiFgTraffic();
    }

    @Override
    public final long getTotalBackground() {
        return AppList.getWifiDownloadBytes() + AppList.getWifiUploadBytes();
    }

    @Override
    public final long getBackgroundFrom(Cursor cursor) {
        return cursor.getLong(1) + cursor.getLong(3);
    }

    @Override
    public final long getBackgroundOf(AppEntry appEntry) {
        return appEntry.getCellBgTraffic() + appEntry.getWifiBgTraffic();
    }

    @Override
    public final long getWifiForegroundFrom(Cursor cursor) {
        return cursor.getLong(2) + cursor.getLong(4);
    }

    @Override
    public final long getWifiBackgroundFrom(Cursor cursor) {
        return cursor.getLong(2) + cursor.getLong(4);
    }
}
