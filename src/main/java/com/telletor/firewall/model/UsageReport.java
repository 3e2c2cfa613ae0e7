/*
 * Shared base for the year, month, day and hour reports. Subclasses set source, buckets and title,
 * then call computeUsage. It reads per-app rows from their queryRows, adds live counters when
 * matchesPeriod says the period includes now, and builds a sorted list of UsageEntry items. The
 * accessors hand the chart buckets, that list and the title to an AppListSource consumer.
 */
package com.telletor.firewall.model;

import android.database.Cursor;
import android.util.Pair;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class UsageReport implements AppListSource
{

	protected UsageReport() {
		items = new ArrayList();
	}

	/**
	 * maxbytes starts at 1, so when every app is at zero the percent divisions still work and give
	 * 0.
	 */
	protected final void computeUsage(AppList applist) {
		long totalbytes = 0L;
		long maxbytes = 1L;
		Cursor cursor = queryRows();
		Calendar calendar = Calendar.getInstance();
		SparseArray sparsearray = new SparseArray();
		do {
			if (!cursor.moveToNext())
				break;
			// Keyed by app_id; a repeated id replaces the earlier pair.
			sparsearray.append(cursor.getInt(0), new Pair(Long.valueOf(source
					.getAppForegroundFrom(cursor)), Long.valueOf(source
					.getAppBackgroundFrom(cursor))));
		} while (true);
		cursor.close();
		// Only apps in applist get an entry, each one even at zero bytes; stored rows for any
		// other id are ignored.
		for (int j = 0; j < applist.getCount(); j++) {
			long foreground = 0L;
			long background = 0L;
			AppEntry entry = applist.getEntry(j);
			Pair pair = (Pair) sparsearray.get(entry.appId);
			if (matchesPeriod(calendar))
				foreground = source.getForegroundOf(entry);
			if (matchesPeriod(calendar))
				background = source.getBackgroundOf(entry);
			if (pair != null)
				foreground += ((Long) pair.first).longValue();
			if (pair != null)
				background += ((Long) pair.second).longValue();
			long total = foreground + background;
			UsageEntry usage = new UsageEntry(entry.appId,
					entry.packageName, entry.label, foreground, background);
			items.add(usage);
			maxbytes = maxbytes <= total ? total : maxbytes;
			totalbytes += total;
		}

		if (totalbytes == 0L)
			totalbytes = 1L;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			UsageEntry usage = (UsageEntry) iterator.next();
			// totalPercent is the share of all traffic, with integer truncation. Entries of 300
			// and 100 bytes give 75 and 25. The foreground and background percents are relative to the
			// largest entry: 150 against a max of 300 gives 50.
			usage.totalPercent = (int) ((usage.backgroundBytes + usage.foregroundBytes) * 100L / totalbytes);
			usage.foregroundPercent = (int) (100L * usage.foregroundBytes / maxbytes);
			usage.backgroundPercent = (int) (100L * usage.backgroundBytes / maxbytes);
		}

		// Sorting runs after the percents are set, so items come out largest first.
		Collections.sort(items, new UsageComparator(this));
	}

	protected abstract Cursor queryRows();

	protected abstract boolean matchesPeriod(Calendar calendar);

	@Override
	public final UsageBucket[] getEntries() {
		return buckets;
	}

	@Override
	public final List getEntryList() {
		return items;
	}

	@Override
	public final String getLabel() {
		return title;
	}

	protected TrafficSource source;
	protected UsageBucket buckets[];
	protected String title;
	protected List items;
}
