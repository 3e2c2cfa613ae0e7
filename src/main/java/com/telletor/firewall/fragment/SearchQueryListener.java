/*
 * Sends the search view's query text to the app list adapter's Filter. Both a and b filter the
 * same way and return true.
 */
package com.telletor.firewall.fragment;

import android.widget.Filter;

final class SearchQueryListener
    implements android.support.v7.widget.ax
{

    final AppFilterFragment fragment;
    private final Filter filter;

    SearchQueryListener(AppFilterFragment appfilterfragment, Filter filter)
    {
        super();
        
        fragment = appfilterfragment;
        this.filter = filter;
    }

    public final boolean a(String query)
    {
        filter.filter(query);
        return true;
    }

    public final boolean b(String query)
    {
        filter.filter(query);
        return true;
    }
}
