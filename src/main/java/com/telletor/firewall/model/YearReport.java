/*
 * Builds a one-year report for one app, or for the whole device when appId is 0. It has twelve
 * monthly buckets and a per-app list for the year. loadMonthlyData sums the stored daily rows per
 * month and adds live counters to the current month when the year is the current one. computeUsage
 * then sums each app's daily rows over the year through queryRows.
 */
package com.telletor.firewall.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class YearReport extends UsageReport
{

	public YearReport(TrafficSource source, int appId, int year,
			AppList applist, Locale locale) {
		this.source = source;
		this.appId = appId;
		this.year = year;
		// Bucket i is month i+1, labelled 1 to 12.
		buckets = new UsageBucket[12];
		for (int i = 0; i < buckets.length; i++) {
			buckets[i] = new UsageBucket();
			buckets[i].label = String.valueOf(i + 1);
		}

		Calendar calendar = Calendar.getInstance();
		// Month 0 is January, so this is the first day of the year.
		calendar.set(year, 0, 1);
		SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat
				.getDateInstance(DateFormat.MEDIUM, locale);
		title = dateFormat.format(calendar.getTime());
		// day-of-month past January rolls over to the last day of the year
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
		title = title + " ~ " + dateFormat.format(calendar.getTime());
		AppEntry entry = null;
		if (appId != 0) {
			entry = applist.getEntryByUid(appId);
			if (entry != null)
				title = title + "\n" + entry.label;
		}
		loadMonthlyData(entry);
		computeUsage(applist);
	}

	private void loadMonthlyData(AppEntry entry) {
		SQLiteDatabase sqlitedatabase = FirewallDatabase.getInstance()
				.getReadableDatabase();
		// Grouping by month sums the daily values, e.g. every March row adds into one row with
		// month 3.
		Cursor cursor = sqlitedatabase
				.rawQuery(
						"select month, sum(cell_fg), sum(cell_bg), sum(wifi_fg), sum(wifi_bg) from daily_data where year = ? and app_id = ? group by month",
						new String[] { String.valueOf(year),
								String.valueOf(appId) });
		do {
			if (!cursor.moveToNext())
				break;
			int month = cursor.getInt(0);
			long foregroundBytes = source.getBucketForegroundFrom(cursor);
			long backgroundBytes = source.getBucketBackgroundFrom(cursor);
			// Month n lands in bucket n-1, and anything outside 1 to 12 is dropped. Months without
			// rows stay zero.
			if (month > 0 && month <= 12) {
				buckets[month - 1].foregroundBytes = foregroundBytes;
				buckets[month - 1].backgroundBytes = backgroundBytes;
			}
		} while (true);
		cursor.close();
		Calendar calendar = Calendar.getInstance();
		// MONTH is 0-based, hence the +1. Live counters are added only during the
		// report's year, and never for an app that is no longer in the list.
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		if (!matchesPeriod(calendar) || (appId != 0 && entry == null))
			return;
		buckets[currentMonth - 1].foregroundBytes += appId != 0 ? source.getForegroundOf(entry) : source
				.getTotalForeground();
		buckets[currentMonth - 1].backgroundBytes += appId != 0 ? source.getBackgroundOf(entry) : source
				.getTotalBackground();
	}

	/**
	 * Per-app totals for the whole year, leaving out app_id 0, the id this report uses for the
	 * whole device.
	 */
	@Override
	protected final Cursor queryRows() {
		SQLiteDatabase sqlitedatabase = FirewallDatabase.getInstance()
				.getReadableDatabase();
		return sqlitedatabase
				.rawQuery(
						"select app_id, sum(cell_fg), sum(cell_bg), sum(wifi_fg), sum(wifi_bg) from daily_data where year = ? and app_id != 0 group by app_id",
						new String[] { String.valueOf(year) });
	}

	/**
	 * Compares only the year.
	 */
	@Override
	protected final boolean matchesPeriod(Calendar calendar) {
		return calendar.get(Calendar.YEAR) == year;
	}

	/**
	 * 0 selects whole-device totals; any other value is looked up as a uid in the app list.
	 */
	private int appId;
	private int year;
}
