/*
 * Shared object that turns the firewall VPN on and off from the enabled flag and the chosen
 * network mode. startVpn starts FirewallVpnService only when enabled and the mode's network is
 * connected; stopVpn asks the running service, found through the application, to stop. As a
 * preference listener it re-checks this whenever the activated network preference changes, and the
 * permission result sets the enabled flag before starting.
 */
package com.telletor.firewall.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.Settings;
import com.telletor.firewall.model.NetworkState;
import com.rod.rajl.R;

public final class VpnController implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static VpnController instance;
	private Context context;
	private NetworkState networkState;
	private Toast toast;
	
	private VpnController(Context context) {
		this.context = context;
		
		FirewallApplication app = (FirewallApplication) this.context.getApplicationContext();
		networkState = app.getNetworkState();
	}
	
	/**
	 * The first call creates the instance with the application context, so no activity is held;
	 * later calls ignore their argument.
	 */
	public static VpnController getInstance(Context context) {
		if (instance == null)
			instance = new VpnController(context.getApplicationContext());
		return instance;
	}
	
	// 请求VPN服务权限
	public final void requestVpnPermission(Fragment fragment) {
		// prepare returns an intent while the user still has to grant VPN access and null once
		// access is granted.
		Intent intent = FirewallVpnService.prepare(context.getApplicationContext());
		if (intent != null) {
			fragment.b(intent);
			// On API 19 and lower a long toast at the top of the screen is shown as well;
			// handlePermissionResult cancels it.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				toast = Toast.makeText(context, context.getString(R.string.toast_vpn), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.TOP, 0, 0);
				toast.show();
			}
		} else {
			fragment.a(0, Activity.RESULT_OK, null);
		}
	}
	
	// 通过此方法启动VPN服务
	public final boolean startVpn() {
		if (Settings.getInstance(context).isEnabled()) {
			int mode = Settings.getInstance(context).getActivatedNetwork();
			// Mode 0 starts regardless of network, 1 needs mobile, 2 needs wifi and 3 needs
			// either. For example, mode 2 with only mobile connected returns false without
			// starting anything.
			if (mode == 0 ||
					(mode == 1 && networkState.isMobileConnected()) ||
					(mode == 2 && networkState.isWifiConnected()) ||
					(mode == 3 && (networkState.isMobileConnected() || networkState.isWifiConnected()))) {
				Intent intent = new Intent(context, FirewallVpnService.class);
				// True when startService returns a component name, that is, when the service was
				// found or started.
				return context.startService(intent) != null;
			}
		}
		
		return false;
	}
	
	// 当VPN服务开启与关闭的时候的处理
	public final boolean handlePermissionResult(int result) {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		
		// Any other result code, such as a cancelled request, turns the enabled setting off. A
		// grant returns true even when startVpn declines for lack of network.
		if (result == Activity.RESULT_OK) {
			Settings.getInstance(context).setEnabled(true);
			startVpn();
			return true;
		} else {
			Settings.getInstance(context).setEnabled(false);
			return false;
		}
	}
	
	public final boolean stopVpn() {
		FirewallVpnService vpnService = ((FirewallApplication) context.getApplicationContext()).getVpnService();
		if (vpnService != null)
			vpnService.stop();
		// Returns true whether or not a service was running.
		return true;
	}
	
	// 当参数变化的时候
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("pref_activated_network")) {
			// The preference is stored as a string; a missing value counts as mode 3.
			int mode = Integer.parseInt(sharedPreferences.getString(key, "3"));
			// Stops when the new mode's network is down, otherwise calls startVpn, which still
			// checks the enabled flag; mode 0 always takes the start path.
			if ((mode == 1 && !networkState.isMobileConnected()) ||
					(mode == 2 && !networkState.isWifiConnected()) ||
					(mode == 3 &&
					!networkState.isMobileConnected() && !networkState.isWifiConnected())) {
				stopVpn();
			} else {
				startVpn();
			}
		}
	}
}
