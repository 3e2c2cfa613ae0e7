/*
 * DNS settings screen that listens for shared preference changes while it exists: it registers in
 * a(Bundle) after loading preferences and unregisters in C() before the superclass call. When
 * either custom DNS key changes and the firewall is enabled, the VPN is stopped and permission is
 * requested again. The permission result arrives in a(int, int, Intent) and goes to
 * VpnController.handlePermissionResult.
 */
package com.telletor.firewall.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.telletor.firewall.Settings;
import com.telletor.firewall.service.VpnController;

public final class DnsSettingsFragment extends BaseDnsFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, BackHandler {

    @Override
    public boolean handlesBack() {
        return false;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        loadPreferences();
        Settings.getInstance(l()).registerListener(this);
    }

    @Override
    public void C() {
        Settings.getInstance(l()).unregisterListener(this);
        super.C();
    }

    @Override
    public void a(int request, int result, Intent data) {
        VpnController.getInstance(k()).handlePermissionResult(result);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // restart the VPN so a changed DNS server takes effect
        if (key.equals("pref_custom_dns_server") ||
                key.equals("pref_custom_dns_server_value")) {
            // With the firewall off, a DNS change makes no VPN call; the new value is simply
            // picked up the next time the VPN starts.
            if (Settings.getInstance(k()).isEnabled()) {
                VpnController.getInstance(k()).stopVpn();
                // The restart is not immediate: this fragment is passed along so the permission
                // outcome can come back to a(int, int, Intent), which finishes the start.
                VpnController.getInstance(k()).requestVpnPermission(this);
            }
        }
    }
}
