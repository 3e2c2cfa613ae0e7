/*
 * Main firewall screen: it builds one tab per label of a string array over a pager, keeps a
 * toolbar switch and a hint text in step with the stored enabled flag, and asks for VPN permission
 * whenever the firewall is on. The switch exists only after a(Menu, MenuInflater) runs, so
 * preference changes or permission results that arrive earlier find it null, hence the null
 * checks. The chosen tab index lives in type, which FirewallTabListener updates and which is saved
 * and restored under "type". The settings listener registered during view creation is removed in
 * C().
 */
package com.telletor.firewall.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.design.widget.bm;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telletor.firewall.Settings;
import com.telletor.firewall.adapter.MainPagerAdapter;
import com.telletor.firewall.service.VpnController;
import com.rod.rajl.R;

public final class FirewallFragment extends BaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Shared with FirewallToggleListener and CancelDisableListener, which read and set it; it
     * stays null until the options menu is built.
     */
    SwitchCompat firewallSwitch;
    private ViewGroup rootView;
    /**
     * Last chosen tab index, set by FirewallTabListener and written to the saved state bundle.
     */
    int type;

    @Override
    public void C() {
        Settings.getInstance(l()).unregisterListener(this);
        super.C();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_firewall, container, false);
        Toolbar toolbar = (Toolbar) l().findViewById(R.id.toolbar);
        ((android.support.v7.app.z) l()).a(toolbar);
        ViewPager mainPager = (ViewPager) rootView.findViewById(R.id.content_frame);
        TabLayout tabs = (TabLayout) rootView.findViewById(R.id.tab_layout);

        String[] tabLabels = m().getStringArray(R.array.firewall_tabs);
        // Tabs are added in array order, so the tab positions match the adapter's page order only
        // if both follow the same order.
        for (String label : tabLabels) {
            tabs.a(tabs.a().a(label));
        }
        tabs.b();

        mainPager.a(new MainPagerAdapter(n()));
        mainPager.b(new bm(tabs));
        tabs.a(new FirewallTabListener(this, mainPager));

        // Saved state takes priority over the arguments; if neither bundle holds "type", getInt
        // returns 0.
        Bundle bundle = savedInstanceState == null ? j() : savedInstanceState;
        type = bundle.getInt("type");

        Settings.getInstance(l()).registerListener(this);
        // Must run after rootView is set, because refreshState looks up the hint view inside it.
        refreshState();
        // An already enabled firewall asks for permission again each time the view is created, and
        // the outcome lands in a(int, int, Intent).
        if (Settings.getInstance(l()).isEnabled()) {
            VpnController.getInstance(k()).requestVpnPermission(this);
        }
        return rootView;
    }

    @Override
    public void d(Bundle bundle) {
        super.d(bundle);
        bundle.putInt("type", type);
    }

    @Override
    public void g() {
        super.g();
    }

    @Override
    public void a(int request, int result, Intent data) {
        // The switch mirrors the permission outcome, so a refused request leaves it unchecked.
        boolean success = VpnController.getInstance(k()).handlePermissionResult(result);

        if (firewallSwitch != null) {
            firewallSwitch.setChecked(success);
        }
        refreshState();
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.firewall, menu);
        MenuItem menuItem = menu.findItem(R.id.toggle_firewall);
        firewallSwitch = (SwitchCompat) menuItem.getActionView();
        boolean enabled = Settings.getInstance(l()).isEnabled();
        firewallSwitch.setChecked(enabled);
        // The click reaches FirewallToggleListener after the switch has flipped, so that listener
        // reads the new state.
        firewallSwitch.setOnClickListener(new FirewallToggleListener(this));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only the "enable" key is handled; all other preference changes leave the screen as it
        // is.
        if ("enable".equals(key)) {
            boolean enabled = Settings.getInstance(l()).isEnabled();
            if (firewallSwitch != null) {
                firewallSwitch.setChecked(enabled);
            }
            refreshState();
        }
    }

    /**
     * Shows the enable hint when the firewall is off, shows the night mode hint when it is on and
     * both night mode checks are true, and hides the hint otherwise. For example, enabled with
     * night mode set but not active gives GONE. Returns the enabled flag.
     */
    private boolean refreshState() {
        boolean enabled = Settings.getInstance(l()).isEnabled();
        TextView hintView = (TextView) rootView.findViewById(R.id.enable_firewall);
        hintView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        if (enabled) {
            if (Settings.getInstance(l()).isNightMode() && Settings.getInstance(l()).isNightModeActive()) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(R.string.night_mode_hint);
            } else {
                hintView.setVisibility(View.GONE);
            }
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.enable_firewall_hint);
        }
        return enabled;
    }
}
