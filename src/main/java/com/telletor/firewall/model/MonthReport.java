package com.telletor.firewall.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One month as 31 daily buckets. Days past the month's end stay at zero.
 */
public final class MonthReport extends UsageReport {

	public MonthReport(TrafficSource trafficsource, int appId, int year, int month,
			AppList applist, Locale locale) {
		source = trafficsource;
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
		// Style 2 is DateFormat.MEDIUM.
		SimpleDateFormat simpledateformat = (SimpleDateFormat) SimpleDateFormat
				.getDateInstance(2, locale);
		title = simpledateformat.format(calendar.getTime());
		// Field 5 is DAY_OF_MONTH. Its actual maximum is the last day of the month, e.g. 29 for a
		// leap-year February, so the title runs from the first day to the last.
		calendar.set(5, calendar.getActualMaximum(5));
		title = (new StringBuilder(String.valueOf(title))).append(" ~ ")
				.append(simpledateformat.format(calendar.getTime())).toString();
		AppEntry entry = null;
		if (appId != 0) {
			entry = applist.getEntryByUid(appId);
			if (entry != null)
				title = (new StringBuilder(String.valueOf(title))).append("\n")
						.append(entry.label).toString();
		}
		loadDailyData(entry);
		computeUsage(applist);
	}

	private void loadDailyData(AppEntry appentry) {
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
			int j = cursor.getInt(0);
			long l = source.getBackgroundFrom(cursor);
			long l1 = source.getWifiBackgroundFrom(cursor);
			// Day j lands in bucket j-1. Days outside 1–31 are dropped.
			if (j > 0 && j <= 31) {
				buckets[j - 1].cellBytes = l;
				buckets[j - 1].wifiBytes = l1;
			}
		} while (true);
		cursor.close();
		Calendar calendar = Calendar.getInstance();
		int k = calendar.get(5);
		// Live counters go into today's bucket only while this month is the current one. An app
		// that is no longer in the list has none.
		if (!matchesPeriod(calendar) || (appId != 0 && appentry == null))
			return;
		UsageBucket ausagebucket[] = buckets;
		int l1 = k - 1;
		ausagebucket[l1].cellBytes = ausagebucket[l1].cellBytes
				+ (appId != 0 ? source.getForegroundOf(appentry) : source
						.getTotalForeground());
		UsageBucket ausagebucket1[] = buckets;
		int i2 = k - 1;
		ausagebucket1[i2].wifiBytes = ausagebucket1[i2].wifiBytes
				+ (appId != 0 ? source.getBackgroundOf(appentry) : source
						.getTotalBackground());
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
		int i = calendar.get(1);
		int j = calendar.get(2) + 1;
		return i == year && j == month;
	}

	private int appId;
	private int year;
	private int month;
}
