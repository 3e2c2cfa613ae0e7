/*
 * Supplies the Wi-Fi side of traffic: columns 3 and 4 of report rows, and the Wi-Fi counters of
 * single apps and of the device.
 */
package com.telletor.firewall.model;

import android.database.Cursor;

public final class WifiTrafficSource implements TrafficSource
{

	@Override
	public final long getBucketForegroundFrom(Cursor cursor) {
		// Every report query lists an id or period column first, then cell_fg, cell_bg, wifi_fg,
		// wifi_bg, so index 3 is wifi_fg and index 4 is wifi_bg.
		return cursor.getLong(3);
	}

	@Override
	public final long getBackgroundOf(AppEntry appentry) {
		return appentry.getWifiBgTraffic();
	}

	@Override
	public final long getAppForegroundFrom(Cursor cursor) {
		return cursor.getLong(3);
	}

	@Override
	public final long getForegroundOf(AppEntry appentry) {
		return appentry.getWifiFgTraffic();
	}

	@Override
	public final long getTotalBackground() {
		return AppList.getWifiBgBytes();
	}

	@Override
	public final long getTotalForeground() {
		return AppList.getWifiFgBytes();
	}

	@Override
	public final long getBucketBackgroundFrom(Cursor cursor) {
		return cursor.getLong(4);
	}

	@Override
	public final long getAppBackgroundFrom(Cursor cursor) {
		return cursor.getLong(4);
	}
}
