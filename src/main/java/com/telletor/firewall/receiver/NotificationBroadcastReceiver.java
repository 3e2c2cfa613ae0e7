/*
 * Applies one permission value from the intent to every selected app, then clears the selection,
 * cancels the notification and tells the list to report a change.
 */
package com.telletor.firewall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.helper.NotificationHelper;
import com.telletor.firewall.model.AppEntry;
import com.telletor.firewall.model.AppList;
import com.telletor.firewall.model.SelectedApp;
import com.telletor.firewall.model.SelectedApps;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		FirewallApplication app = (FirewallApplication) context.getApplicationContext();
		SelectedApps selectedApps = app.getSelectedApps();
		AppList appList = app.getAppList();
		// A missing "permission" extra yields 0.
		int permission = intent.getIntExtra("permission", 0);
		
		for (int i = 0; i < selectedApps.getCount(); i++) {
			SelectedApp selectedApp = selectedApps.getSelected(i);
			AppEntry appEntry = selectedApp.app;
			// Mode 1 sets the cell permission and mode 2 the wifi one; any other mode leaves the
			// entry unchanged, but it is still deselected below.
			if (selectedApp.mode == 1) {
				appEntry.setCellPermissionTemp(permission, 0);
			} else if (selectedApp.mode == 2) {
				appEntry.setWifiPermissionTemp(permission, 0);
			}
		}
		
		// Clearing waits until after the loop, because getCount and getSelected read the selection
		// while it is walked.
		selectedApps.clearSelection();
		NotificationHelper.getInstance().cancelNotification();
		appList.notifyListChanged();
	}
}
