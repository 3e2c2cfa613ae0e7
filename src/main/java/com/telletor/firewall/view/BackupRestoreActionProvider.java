/*
 * Menu helper that fills a submenu with two items, backup with id 0 and restore with id 1, both
 * reporting to the listener given through setListener.
 */
package com.telletor.firewall.view;

import android.content.Context;
import android.support.v4.view.n;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.rod.rajl.R;

public class BackupRestoreActionProvider extends n {
	private MenuItem.OnMenuItemClickListener listener;
	
	public BackupRestoreActionProvider(Context context) {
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
		subMenu.clear();
		// Clearing first keeps a repeated fill from duplicating items. Each item takes the
		// listener held at that moment, so setListener must come before the fill to reach these
		// items.
		subMenu.add(0, 0, 0, R.string.backup).setOnMenuItemClickListener(listener);
		subMenu.add(0, 1, 1, R.string.restore).setOnMenuItemClickListener(listener);
	}
}
