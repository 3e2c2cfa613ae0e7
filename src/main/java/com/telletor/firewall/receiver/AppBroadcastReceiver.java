/*
 * Keeps the shared app list in step with package installs and removals that the system broadcasts,
 * and may post a new-app notification. Both branches skip broadcasts flagged as replacing, so an
 * app update neither re-adds nor removes an entry.
 */
package com.telletor.firewall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.Settings;
import com.telletor.firewall.helper.NotificationHelper;
import com.telletor.firewall.model.AppList;

public class AppBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		FirewallApplication app = (FirewallApplication) context.getApplicationContext();
		AppList appList = app.getAppList();
		
		// Called before either branch reads or changes the list.
		appList.waitForLoad();
		
		boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			if (!replacing) {
				Uri data = intent.getData();
				if (data != null) {
					// For a package: URI the scheme-specific part is the package name, e.g.
					// package:com.example.app gives com.example.app.
					String packageName = data.getSchemeSpecificPart();
					// A notification is posted only when addInstalledApp returns true and the
					// new-app setting is on.
					if (packageName != null)
						if (appList.addInstalledApp(packageName))
							if (Settings.getInstance(context).isNotifyNewApp())
								NotificationHelper.getInstance().showNewAppNotification(packageName);
				}
			}
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			if (!replacing) {
				Uri data = intent.getData();
				if (data != null) {
					String packageName = data.getSchemeSpecificPart();
					if (packageName != null) {
						appList.removeApp(packageName);
					}
				}
			}
		}
	}
}
