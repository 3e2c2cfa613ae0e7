package com.telletor.firewall.fragment;

import android.widget.AbsListView;

import com.telletor.firewall.adapter.AppListAdapter;

final class AppListScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final AppFilterFragment fragment;

    AppListScrollListener(AppFilterFragment appfilterfragment)
    {
        super();
        
        fragment = appfilterfragment;
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    /**
     * Every scroll state change calls noOp on the current adapter; positions are ignored. This
     * throws if C() has already cleared the adapter.
     */
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
    	AppListAdapter appListAdapter = fragment.adapter;
    	appListAdapter.noOp();
    }
}
