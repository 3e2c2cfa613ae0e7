/*
 * Supplies foreground and background byte counts from three places: overall totals, one AppEntry,
 * and cursor rows read per app or per bucket.
 */
package com.telletor.firewall.model;

import android.database.Cursor;

public interface TrafficSource {
    long getBucketForegroundFrom(Cursor cursor);

    long getBackgroundOf(AppEntry appEntry);

    long getAppForegroundFrom(Cursor cursor);

    long getForegroundOf(AppEntry appEntry);

    long getTotalBackground();

    long getTotalForeground();

    long getBucketBackgroundFrom(Cursor cursor);

    long getAppBackgroundFrom(Cursor cursor);
}
