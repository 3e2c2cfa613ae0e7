/*
 * Builds a one-day usage report for one app, or for the whole device when appId is 0. It has 24
 * hourly chart buckets and a per-app list for the same day. The constructor sets the title, then
 * loadHourlyData fills the buckets from stored hourly rows and adds live counters when the day is
 * today. Last, the inherited computeUsage pulls per-app daily rows through queryRows and
 * matchesPeriod. The TrafficSource decides whether cellular or Wi-Fi columns and counters are
 * read.
 */
package com.telletor.firewall.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DayReport extends UsageReport
{

	public DayReport(TrafficSource source, int appId, int year, int month,
			int day, AppList applist, Locale locale) {
		this.source = source;
		this.appId = appId;
		this.year = year;
		this.month = month;
		this.day = day;
		// Index j is hour j, so bucket 0 reads am, bucket 12 reads pm, and the rest show the hour
		// on a 12-hour clock.
		String labels[] = { "am", "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"10", "11", "pm", "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"10", "11" };
		buckets = new UsageBucket[24];
		for (int j = 0; j < 24; j++) {
			buckets[j] = new UsageBucket();
			buckets[j].label = labels[j];
		}

		Calendar calendar = Calendar.getInstance();
		// Calendar months are 0-based while the report's month is 1-based, so March arrives as 3
		// and is set as 2.
		calendar.set(year, month - 1, day);
		// The app label line is added only when appId is nonzero and found in applist.
		title = SimpleDateFormat.getDateInstance(DateFormat.FULL, locale).format(calendar.getTime());
		AppEntry entry = null;
		if (appId != 0) {
			entry = applist.getEntryByUid(appId);
			if (entry != null)
				title = title + "\n" + entry.label;
		}
		loadHourlyData(entry);
		computeUsage(applist);
	}

	private void loadHourlyData(AppEntry entry) {
		SQLiteDatabase sqlitedatabase = FirewallDatabase.getInstance()
				.getReadableDatabase();
		Cursor cursor = sqlitedatabase
				.rawQuery(
						"select hour, cell_fg, cell_bg, wifi_fg, wifi_bg from hourly_data where year = ? and month = ? and day = ? and app_id = ? order by hour",
						new String[] { String.valueOf(year),
								String.valueOf(month), String.valueOf(day),
								String.valueOf(appId) });
		// Each row overwrites its hour's bucket. Hours without a row keep zero, and an hour
		// outside 0 to 23 is skipped rather than indexing past the array.
		do {
			if (!cursor.moveToNext())
				break;
			int hour = cursor.getInt(0);
			long foregroundBytes = source.getBucketForegroundFrom(cursor);
			long backgroundBytes = source.getBucketBackgroundFrom(cursor);
			if (hour >= 0 && hour < 24) {
				buckets[hour].foregroundBytes = foregroundBytes;
				buckets[hour].backgroundBytes = backgroundBytes;
			}
		} while (true);
		cursor.close();
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		// Live counters go only into the current hour, and only when this report's day is today.
		// An app that is no longer in the list has none.
		if (!matchesPeriod(calendar) || (appId != 0 && entry == null))
			return;
		// With appId 0 the device-wide totals are added; otherwise only the app's own counters.
		buckets[currentHour].foregroundBytes += appId != 0 ? source.getForegroundOf(entry) : source
				.getTotalForeground();
		buckets[currentHour].backgroundBytes += appId != 0 ? source.getBackgroundOf(entry) : source
				.getTotalBackground();
	}

	/**
	 * Rows for every app on this day, leaving out app_id 0, the id this report uses for
	 * whole-device figures.
	 */
	@Override
	protected final Cursor queryRows() {
		SQLiteDatabase sqlitedatabase = FirewallDatabase.getInstance()
				.getReadableDatabase();
		return sqlitedatabase
				.rawQuery(
						"select app_id, cell_fg, cell_bg, wifi_fg, wifi_bg from daily_data where year = ? and month = ? and day = ? and app_id != 0",
						new String[] { String.valueOf(year),
								String.valueOf(month), String.valueOf(day) });
	}

	/**
	 * True when the given time falls on this report's date; the hour is ignored.
	 */
	@Override
	protected final boolean matchesPeriod(Calendar calendar) {
		return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month
				&& calendar.get(Calendar.DAY_OF_MONTH) == day;
	}

	/**
	 * 0 selects whole-device data; any other value is looked up as a uid in the app list.
	 */
	private int appId;
	private int year;
	private int month;
	private int day;
}
