/*
 * Sets the app list adapter's sort mode to the clicked menu item's id. The sort items' ids must
 * therefore be the values setSortMode expects.
 */
package com.telletor.firewall.fragment;

import android.view.MenuItem;

final class SortMenuItemListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

    final AppFilterFragment fragment;

    SortMenuItemListener(AppFilterFragment appfilterfragment)
    {
        super();
        
        fragment = appfilterfragment;
    }

    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        fragment.adapter.setSortMode(menuitem.getItemId());
        return true;
    }
}
