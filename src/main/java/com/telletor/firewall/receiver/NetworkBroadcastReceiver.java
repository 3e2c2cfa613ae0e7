/*
 * Refreshes the application-wide network state on every broadcast this receiver gets, whatever its
 * action; the intent itself is never read.
 */
package com.telletor.firewall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.model.NetworkState;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkState networkState = ((FirewallApplication) context.getApplicationContext()).getNetworkState();
		networkState.refresh(context);
	}
}
