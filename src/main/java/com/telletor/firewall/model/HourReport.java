/*
 * Builds a report for a single hour, for one app or for the whole device when appId is 0. It has
 * one chart bucket holding the stored hourly figures and a per-app list for that hour. Unlike the
 * other reports, the constructor runs its query and the live-counter step inline. Only then does
 * it call computeUsage, which uses queryRows and matchesPeriod below.
 */
package com.telletor.firewall.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class HourReport extends UsageReport
{

	public HourReport(TrafficSource source, int appId, int year, int month,
			int day, int hour, AppList applist, Locale locale) {
		this.source = source;
		this.appId = appId;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		// One bucket, labelled with the hour in 24-hour form, e.g. 14.
		buckets = new UsageBucket[1];
		buckets[0] = new UsageBucket();
		buckets[0].label = Integer.toString(hour);
		Calendar calendar = Calendar.getInstance();
		// The hour is set, but the date-only formatter drops it, so the title shows just the day.
		calendar.set(year, month - 1, day, hour, 0);
		title = SimpleDateFormat.getDateInstance(DateFormat.FULL, locale).format(calendar.getTime());
		AppEntry entry = null;
		if (appId != 0) {
			entry = applist.getEntryByUid(appId);
			if (entry != null)
				title = title + "\n" + entry.label;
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
		// Only the first matching row is read; with no row the bucket stays at zero.
		if (cursor.moveToNext()) {
			buckets[0].foregroundBytes = source.getBucketForegroundFrom(cursor);
			buckets[0].backgroundBytes = source.getBucketBackgroundFrom(cursor);
		}
		cursor.close();
		calendar = Calendar.getInstance();
		// Live counters are added only while the clock is in this exact hour, and never for an app
		// that is no longer in the list.
		if (matchesPeriod(calendar) && (appId == 0 || entry != null)) {
			buckets[0].foregroundBytes += appId != 0 ? source.getForegroundOf(entry) : source
					.getTotalForeground();
			buckets[0].backgroundBytes += appId != 0 ? source.getBackgroundOf(entry) : source
					.getTotalBackground();
		}
		computeUsage(applist);
	}

	/**
	 * Per-app rows for the same hour, leaving out the app_id 0 rows used for whole-device figures.
	 */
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
		// MONTH is 0-based, hence the +1.
		return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month
				&& calendar.get(Calendar.DAY_OF_MONTH) == day && calendar.get(Calendar.HOUR_OF_DAY) == hour;
	}

	/**
	 * 0 means the whole device; otherwise a uid looked up in the app list.
	 */
	private int appId;
	private int year;
	private int month;
	private int day;
	/**
	 * Compared against HOUR_OF_DAY, so it is on the 24-hour clock.
	 */
	private int hour;
}
