/*
 * Builds and holds the app-wide objects when the process starts. onCreate sets up the database,
 * network state, filter lists, profiles and app list, then loads the app list in the background
 * and applies the stored locale and the native filter settings through Settings. The getters hand
 * these shared objects to the rest of the program, while the VPN service reference is supplied
 * from outside through setVpnService.
 */
package com.telletor.firewall;

import android.app.Application;

import com.telletor.firewall.helper.AppUtils;
import com.telletor.firewall.helper.NotificationHelper;
import com.telletor.firewall.helper.UsageStatsHelper;
import com.telletor.firewall.model.AppList;
import com.telletor.firewall.model.DomainFilterList;
import com.telletor.firewall.model.FirewallDatabase;
import com.telletor.firewall.model.IpFilterList;
import com.telletor.firewall.model.NetworkState;
import com.telletor.firewall.model.ProfileManager;
import com.telletor.firewall.model.SelectedApps;
import com.telletor.firewall.service.FirewallVpnService;

public class FirewallApplication extends Application
{
	static
	{
		// Loads the native library when the class is initialized, which happens before onCreate
		// and its calls into the native apply methods of Settings.
		System.loadLibrary("Firewall");
	}

	/**
	 * Package-private so that AppListLoader can reach it directly.
	 */
	AppList appList;
	private SelectedApps selectedApps;
	private DomainFilterList domainFilterList;
	private IpFilterList ipFilterList;
	private ProfileManager profileManager;
	private NetworkState networkState;
	private FirewallVpnService vpnService;

	public final AppList getAppList()
	{
		return this.appList;
	}

	public final void setVpnService(FirewallVpnService value)
	{
		this.vpnService = value;
	}

	public final SelectedApps getSelectedApps()
	{
		return this.selectedApps;
	}

	public final DomainFilterList getDomainFilterList()
	{
		return this.domainFilterList;
	}

	public final IpFilterList getIpFilterList()
	{
		return this.ipFilterList;
	}

	public final ProfileManager getProfileManager()
	{
		return this.profileManager;
	}

	public final NetworkState getNetworkState()
	{
		return this.networkState;
	}

	public final FirewallVpnService getVpnService()
	{
		return this.vpnService;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Initialized before any of the models below is created.
		FirewallDatabase.init(this);

		this.networkState = new NetworkState();
		// Refreshed before the AppList is built, because AppList receives this NetworkState.
		this.networkState.refresh(this);

		this.selectedApps = new SelectedApps();
		this.domainFilterList = new DomainFilterList(this);
		this.ipFilterList = new IpFilterList(this);
		this.profileManager = new ProfileManager(this);
		// AppList takes selectedApps and networkState, so it has to be created after both of them.
		this.appList = new AppList(this, this.selectedApps, this.networkState);
		NotificationHelper.init(this);
		UsageStatsHelper.init(this);

		// in background
		new AppListLoader(this).execute();

		// The first Settings.getInstance call creates the singleton here, which also registers it
		// and VpnController as preference listeners before AppList is added below.
		AppUtils.setLocale(this, Settings.getInstance(this).getLocale());

		// Register AppList class to listen for Settings change
		Settings.getInstance(this).registerListener(this.appList);
		// Apply no image mode
		Settings.getInstance(this).applyNoImageMode();
		// Apply night mode
		Settings.getInstance(this).applyNightMode();
		// Apply bandwidth throttle
		Settings.getInstance(this).applyThrottle();
	}
}
