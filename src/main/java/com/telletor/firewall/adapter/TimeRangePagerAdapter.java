/*
 * Maps page positions to points in time around baseTime and creates a DataDiaryChartFragment for
 * each, passing the date parts with the type, range and app id in a Bundle. calendarAt and timeAt
 * share one offset rule, so the time behind a page's arguments matches what timeAt reports for
 * that position.
 */
package com.telletor.firewall.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.af;

import com.telletor.firewall.fragment.DataDiaryChartFragment;

import java.util.Calendar;

public final class TimeRangePagerAdapter extends af {
    private long baseTime;
    private int range;
    private int type;
    private int appId;

    public TimeRangePagerAdapter(android.support.v4.app.u fm, int type, int range, long baseTime, int appId) {
        super(fm);
        this.type = type;
        this.range = range;
        this.baseTime = baseTime;
        this.appId = appId;
    }

    // range 0 steps by hours, 1 by days, 2 by months
    private Calendar calendarAt(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(baseTime);

        if (range == 0) {
            // Offsets put baseTime at the middle of the counts c() returns: position 24 of 48
            // hours, 30 of 60 days, 12 of 24 months. With range 0, position 0 is 24 hours before
            // baseTime; any other range value adds nothing.
            calendar.add(Calendar.HOUR_OF_DAY, position - 24);
        } else if (range == 1) {
            calendar.add(Calendar.DAY_OF_MONTH, position - 30);
        } else if (range == 2) {
            calendar.add(Calendar.MONTH, position - 12);
        }
        return calendar;
    }

    @Override
    public final Fragment a(int position) {
        Calendar calendar = calendarAt(position);

        Fragment fragment = new DataDiaryChartFragment();
        Bundle args = new Bundle();
        args.putInt("year", calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so one is added; March goes out as 3.
        args.putInt("month", calendar.get(Calendar.MONTH) + 1);
        args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        args.putInt("hour", calendar.get(Calendar.HOUR_OF_DAY));
        args.putInt("type", type);
        args.putInt("range", range);
        args.putInt("appId", appId);
        fragment.e(args);
        return fragment;
    }

    public final long timeAt(int position) {
        return calendarAt(position).getTimeInMillis();
    }

    @Override
    public final int c() {
        switch (range) {
        case 0:
            return 48;
        case 1:
            return 60;
        case 2:
            return 24;
        }

        return 1;
    }

}
