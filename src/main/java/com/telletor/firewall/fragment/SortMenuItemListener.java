package com.telletor.firewall.fragment;

import android.view.MenuItem;

final class SortMenuItemListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

    final AppFilterFragment fragment;

    SortMenuItemListener(AppFilterFragment aboutfragment)
    {
        super();
        
        fragment = aboutfragment;
    }

    /**
     * The clicked item's id is passed straight through as the sort mode, so the menu item ids must
     * be valid modes.
     */
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        int i = menuitem.getItemId();
        fragment.adapter.setSortMode(i);
        return true;
    }
}
