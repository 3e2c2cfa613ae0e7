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

    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    /**
     * Every scroll state change calls the static AppListAdapter.noOp(), which does nothing, so it
     * cannot throw even after C() has cleared the adapter.
     */
    public final void onScrollStateChanged(AbsListView abslistview, int scrollState)
    {
    	AppListAdapter.noOp();
    }
}
