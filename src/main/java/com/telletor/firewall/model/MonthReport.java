package com.telletor.firewall.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One month as 31 daily buckets. Days past the month's end stay at zero.
 */
public final class MonthReport extends UsageReport {

	public MonthReport(TrafficSource source, int appId, int year, int month,
			AppList applist, Locale locale) {
		this.source = source;
		this.appId = appId;
		this.year = year;
		this.month = month;
		buckets = new UsageBucket[31];
		for (int i = 0; i < buckets.length; i++) {
			buckets[i] = new UsageBucket();
			buckets[i].label = String.valueOf(i + 1);
		}

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, 1);
		SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat
				.getDateInstance(DateFormat.MEDIUM, locale);
		title = dateFormat.format(calendar.getTime());
		// The actual maximum of DAY_OF_MONTH is the last day of the month, e.g. 29 for a
		// leap-year February, so the title runs from the first day to the last.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		title = title + " ~ " + dateFormat.format(calendar.getTime());
		AppEntry entry = null;
		if (appId != 0) {
			entry = applist.getEntryByUid(appId);
			if (entry != null)
				title = title + "\n" + entry.label;
		}
		loadDailyData(entry);
		computeUsage(applist);
	}

	private void loadDailyData(AppEntry entry) {
		SQLiteDatabase sqlitedatabase = FirewallDatabase.getInstance()
				.getReadableDatabase();
		Cursor cursor = sqlitedatabase
				.rawQuery(
						"select day, cell_fg, cell_bg, wifi_fg, wifi_bg from daily_data where year = ? and month = ? and app_id = ? order by day",
						new String[] { String.valueOf(year),
								String.valueOf(month), String.valueOf(appId) });
		do {
			if (!cursor.moveToNext())
				break;
			int day = cursor.getInt(0);
			long foregroundBytes = source.getBucketForegroundFrom(cursor);
			long backgroundBytes = source.getBucketBackgroundFrom(cursor);
			// Day n lands in bucket n-1. Days outside 1–31 are dropped.
			if (day > 0 && day <= 31) {
				buckets[day - 1].foregroundBytes = foregroundBytes;
				buckets[day - 1].backgroundBytes = backgroundBytes;
			}
		} while (true);
		cursor.close();
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// Live counters go into today's bucket only while this month is the current one. An app
		// that is no longer in the list has none.
		if (!matchesPeriod(calendar) || (appId != 0 && entry == null))
			return;
		buckets[today - 1].foregroundBytes += appId != 0 ? source.getForegroundOf(entry) : source
				.getTotalForeground();
		buckets[today - 1].backgroundBytes += appId != 0 ? source.getBackgroundOf(entry) : source
				.getTotalBackground();
	}

	@Override
	protected final Cursor queryRows() {
		SQLiteDatabase sqlitedatabase = FirewallDatabase.getInstance()
				.getReadableDatabase();
		return sqlitedatabase
				.rawQuery(
						"select app_id, sum(cell_fg), sum(cell_bg), sum(wifi_fg), sum(wifi_bg) from daily_data where year = ? and month = ? and app_id != 0 group by app_id",
						new String[] { String.valueOf(year),
								String.valueOf(month) });
	}

	@Override
	protected final boolean matchesPeriod(Calendar calendar) {
		return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month;
	}

	private int appId;
	private int year;
	private int month;
}
