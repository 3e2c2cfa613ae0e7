/*
 * Carries out the popup action chosen for one profile: activating it, opening the edit dialog or
 * deleting it. Activation writes the new id to Settings, saves the old profile's preferences and
 * loads the new one's, reloads the app list, refreshes both filter lists and, when the firewall is
 * enabled, stops the VPN and requests VPN permission again. The adapter, its activity and its
 * fragment are reached through the ProfileMenuListener that created this object.
 */
package com.telletor.firewall.adapter;

import android.support.v7.widget.ai;
import android.view.MenuItem;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.Settings;
import com.telletor.firewall.dialog.ProfileDialog;
import com.telletor.firewall.model.PreferenceStore;
import com.telletor.firewall.model.Profile;
import com.telletor.firewall.service.VpnController;
import com.rod.rajl.R;

/**
 * Handles the chosen popup action for one profile.
 */
final class ProfileMenuItemListener implements ai {
    final ProfileMenuListener menuListener;
    private final Profile profile;
    private final int profileId;

    ProfileMenuItemListener(ProfileMenuListener profileMenuListener, Profile profile, int profileId) {
        menuListener = profileMenuListener;
        this.profile = profile;
        this.profileId = profileId;
    }

    @Override
    public final boolean a(MenuItem item) {
        // Stays false for item ids not handled below, so only the three profile actions return
        // true.
        boolean result = false;

        switch (item.getItemId()) {
        case R.id.action_activate_profile:
            int oldProfileId = Settings.getInstance(menuListener.adapter.activity).getProfileId();
            // Choosing the profile that is already active skips the whole switch but still redraws
            // and returns true.
            if (profileId != oldProfileId) {
                Settings.getInstance(menuListener.adapter.activity).setProfileId(profileId);
                PreferenceStore data = new PreferenceStore(menuListener.adapter.activity);
                // Save before change rules
                data.savePreferences(oldProfileId);
                data.loadPreferences(profileId);
                // Refresh AppList
                ((FirewallApplication) menuListener.adapter.activity.getApplication()).getAppList().reload();
                ((FirewallApplication) menuListener.adapter.activity.getApplication()).getDomainFilterList().refresh();
                ((FirewallApplication) menuListener.adapter.activity.getApplication()).getIpFilterList().refresh();
                // if VPN is on restart it while switching profile.
                if (Settings.getInstance(menuListener.adapter.activity).isEnabled()) {
                    VpnController.getInstance(menuListener.adapter.activity).stopVpn();
                    VpnController.getInstance(menuListener.adapter.activity).requestVpnPermission(
                        menuListener.adapter.fragment);
                }
            }
            menuListener.adapter.notifyDataSetChanged();
            result = true;
            break;
        case R.id.action_edit_profile:
            ProfileDialog profileDialog = ProfileDialog.newInstance(profile);
            profileDialog.a(menuListener.adapter.activity.d(), "profileDialog");
            // The adapter is registered as the dialog's listener; its onProfileSaved renames when
            // given an existing id and creates when given -1.
            profileDialog.setListener(menuListener.adapter);
            result = true;
            break;
        case R.id.action_delete_profile:
            menuListener.adapter.profiles.deleteProfile(profile);
            menuListener.adapter.notifyDataSetChanged();
            result = true;
            break;
        }
        return result;
    }
}
