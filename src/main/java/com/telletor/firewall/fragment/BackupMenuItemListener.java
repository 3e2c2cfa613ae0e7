/*
 * Handles the backup and restore menu of AppFilterFragment. Item id 0 backs up the shared AppList,
 * id 1 restores it, and any other id does nothing but still reports the click as handled.
 */
package com.telletor.firewall.fragment;

import android.view.MenuItem;

final class BackupMenuItemListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

	final AppFilterFragment fragment;

    BackupMenuItemListener(AppFilterFragment appfilterfragment)
    {
        super();
        
        fragment = appfilterfragment;
    }

    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        int itemId = menuitem.getItemId();
        if(itemId == 0)
        {
            fragment.appList.backup();
        } else
        if(itemId == 1)
        {
            fragment.appList.restore();
            // Only restore redraws the list, so the view reflects the restored data.
            fragment.adapter.notifyDataSetChanged();
        }
        return true;
    }
}
