package com.telletor.firewall.fragment;

import android.widget.Filter;

/**
 * Both query callbacks filter the list with the same text and report the event as handled.
 */
final class SearchQueryListener
    implements android.support.v7.widget.ax
{

    final AppFilterFragment fragment;
    private final Filter filter;

    SearchQueryListener(AppFilterFragment appfilterfragment, Filter filterr)
    {
        super();
        
        fragment = appfilterfragment;
        filter = filterr;
    }

    public final boolean a(String s)
    {
        filter.filter(s);
        return true;
    }

    public final boolean b(String s)
    {
        filter.filter(s);
        return true;
    }
}
