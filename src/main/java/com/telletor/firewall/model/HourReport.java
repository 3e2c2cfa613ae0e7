package com.telletor.firewall.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One hour, held in a single bucket labelled with the hour number, plus the per-app list.
 */
public final class HourReport extends UsageReport
{

	public HourReport(TrafficSource trafficsource, int appId, int year, int month,
			int day, int hour, AppList applist, Locale locale) {
		source = trafficsource;
		this.appId = appId;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		buckets = new UsageBucket[1];
		buckets[0] = new UsageBucket();
		buckets[0].label = Integer.toString(hour);
		Calendar calendar = Calendar.getInstance();
		// month is 1-based while Calendar's is 0-based; hour is 0–23.
		calendar.set(year, month - 1, day, hour, 0);
		// The FULL format shows only the date, so the hour appears only in the bucket label.
		title = SimpleDateFormat.getDateInstance(0, locale).format(calendar.getTime());
		AppEntry entry = null;
		if (appId != 0) {
			entry = applist.getEntryByUid(appId);
			if (entry != null)
				title = (new StringBuilder(String.valueOf(title))).append("\n")
						.append(entry.label).toString();
		}
		SQLiteDatabase sqlitedatabase = FirewallDatabase.getInstance()
				.getReadableDatabase();
		Cursor cursor = sqlitedatabase
				.rawQuery(
						"select hour, cell_fg, cell_bg, wifi_fg, wifi_bg from hourly_data where year = ? and month = ? and day = ? and hour = ? and app_id = ?",
						new String[] { String.valueOf(this.year),
								String.valueOf(this.month),
								String.valueOf(this.day),
								String.valueOf(this.hour),
								String.valueOf(appId) });
		// Only the first matching row is read. With no row, the bucket stays at zero.
		if (cursor.moveToNext()) {
			long l = source.getBackgroundFrom(cursor);
			long l1 = source.getWifiBackgroundFrom(cursor);
			buckets[0].cellBytes = l;
			buckets[0].wifiBytes = l1;
		}
		cursor.close();
		calendar = Calendar.getInstance();
		// Live counters are added only while the clock is in this exact hour, and never for an app
		// that is no longer in the list.
		if (matchesPeriod(calendar) && (appId == 0 || entry != null)) {
			UsageBucket ausagebucket[] = buckets;
			ausagebucket[0].cellBytes = ausagebucket[0].cellBytes
					+ (appId != 0 ? source.getForegroundOf(entry) : source
							.getTotalForeground());
			UsageBucket ausagebucket1[] = buckets;
			ausagebucket1[0].wifiBytes = ausagebucket1[0].wifiBytes
					+ (appId != 0 ? source.getBackgroundOf(entry) : source
							.getTotalBackground());
		}
		computeUsage(applist);
	}

	@Override
	protected final Cursor queryRows() {
		return FirewallDatabase
				.getInstance()
				.getReadableDatabase()
				.rawQuery(
						"select app_id, cell_fg, cell_bg, wifi_fg, wifi_bg from hourly_data where year = ? and month = ? and day = ? and hour = ? and app_id != 0",
						new String[] { String.valueOf(year),
								String.valueOf(month), String.valueOf(day),
								String.valueOf(hour) });
	}

	@Override
	protected final boolean matchesPeriod(Calendar calendar) {
		// Fields 1, 2, 5 and 11 are YEAR, MONTH (0-based, hence the +1), DAY_OF_MONTH and
		// HOUR_OF_DAY.
		int j = calendar.get(1);
		int k = calendar.get(2) + 1;
		int l = calendar.get(5);
		int i1 = calendar.get(11);
		return j == year && k == month && l == day && i1 == hour;
	}

	private int appId;
	private int year;
	private int month;
	private int day;
	private int hour;
}
