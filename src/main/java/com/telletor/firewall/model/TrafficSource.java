package com.telletor.firewall.model;

import android.database.Cursor;

/**
 * Picks which byte counts feed foreground and background figures: totals, cursor rows or single
 * entries.
 */
public interface TrafficSource {
    long getBackgroundFrom(Cursor cursor);

    long getBackgroundOf(AppEntry appEntry);

    long getForegroundFrom(Cursor cursor);

    long getForegroundOf(AppEntry appEntry);

    long getTotalBackground();

    long getTotalForeground();

    long getWifiBackgroundFrom(Cursor cursor);

    long getWifiForegroundFrom(Cursor cursor);
}
