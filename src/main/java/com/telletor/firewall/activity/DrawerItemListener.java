/*
 * Handles a pick from the navigation menu: it checks the item, stores its id in
 * MainActivity.selectedItemId so it is saved with the state, and calls selectDrawerItem to swap
 * the content.
 */
package com.telletor.firewall.activity;

import android.support.design.widget.ag;
import android.view.MenuItem;

final class DrawerItemListener implements ag {
    final MainActivity activity;

    DrawerItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean a(MenuItem item) {
    	item.setChecked(true);
        activity.selectedItemId = item.getItemId();
        activity.selectDrawerItem(activity.selectedItemId);
        activity.drawerLayout.c();
        return true;
    }
}
