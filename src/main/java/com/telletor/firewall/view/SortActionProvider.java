/*
 * Menu helper that fills a submenu with five sort choices, ids 0 to 4 in this order: app name,
 * cell data, cell permission, wifi data and wifi permission; every item reports to the listener
 * given in setListener.
 */
package com.telletor.firewall.view;

import android.content.Context;
import android.support.v4.view.n;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.rod.rajl.R;

public class SortActionProvider extends n {
	private MenuItem.OnMenuItemClickListener listener;
	
	public SortActionProvider(Context context) {
		super(context);
	}

	@Override
	public final View a() {
		return null;
	}

	@Override
	public final boolean e() {
		return true;
	}

	public final void setListener(MenuItem.OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void a(SubMenu subMenu) {
		// Each id equals its order, so a listener can switch on getItemId to pick the sort;
		// clearing first avoids duplicate items when the submenu is filled again.
		subMenu.clear();
		subMenu.add(0, 0, 0, R.string.sort_by_app_name).setOnMenuItemClickListener(listener);
		subMenu.add(0, 1, 1, R.string.sort_by_cell_data).setOnMenuItemClickListener(listener);
		subMenu.add(0, 2, 2, R.string.sort_by_cell_permission).setOnMenuItemClickListener(listener);
		subMenu.add(0, 3, 3, R.string.sort_by_wifi_data).setOnMenuItemClickListener(listener);
		subMenu.add(0, 4, 4, R.string.sort_by_wifi_permission).setOnMenuItemClickListener(listener);
	}
}
