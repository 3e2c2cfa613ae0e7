/*
 * Hosts a ViewPager whose TimeRangePagerAdapter is built from four values: type, range, time and
 * appId. These are read from the saved state or, on first creation, from j(). d(Bundle) writes the
 * same four keys back so that a recreated fragment rebuilds the same pager.
 * StatsPageChangeListener reads the adapter field to update the parent's labels.
 */
package com.telletor.firewall.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telletor.firewall.adapter.TimeRangePagerAdapter;
import com.rod.rajl.R;

/**
 * Paging view for data diary
 */
public final class StatsPagerFragment extends BaseFragment {
    private int type;

    private int range;

    private long time;

    private int appId;

    TimeRangePagerAdapter adapter;

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_pager, container, false);

        // With no saved state the four values come from j(), so the keys there must match those
        // written in d(Bundle).
        if (savedInstanceState == null)
            savedInstanceState = j();

        type = savedInstanceState.getInt("type");
        range = savedInstanceState.getInt("range");
        time = savedInstanceState.getLong("time");
        appId = savedInstanceState.getInt("appId");

        adapter = new TimeRangePagerAdapter(n(), type, range, time, appId);
        final ViewPager viewPager = ((ViewPager) view.findViewById(R.id.pager));
        viewPager.a(adapter);
        viewPager.a(new StatsPageChangeListener(this));
        // Passes half of adapter.c() to the pager; for example, 50 when c() returns 100 and 50
        // when it returns 101, because integer division truncates.
        viewPager.a(adapter.c() / 2);
        adapter.d();

        return view;
    }

    @Override
    public final void d(Bundle outState) {
        super.d(outState);

        outState.putInt("type", type);
        outState.putInt("range", range);
        outState.putLong("time", time);
        outState.putInt("appId", appId);
    }
}
