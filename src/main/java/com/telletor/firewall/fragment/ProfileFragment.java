/*
 * Lists the firewall profiles from the application's shared ProfileManager and has a menu action
 * that opens a ProfileDialog. The fragment is the dialog's ProfileCallback: a save with id -1
 * creates a profile, and any other id renames that profile. The adapter is registered as a
 * ProfileManager listener when the view is made. C() removes that registration and nulls both
 * fields.
 */
package com.telletor.firewall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.adapter.ProfileAdapter;
import com.telletor.firewall.dialog.ProfileCallback;
import com.telletor.firewall.dialog.ProfileDialog;
import com.telletor.firewall.model.ProfileManager;
import com.telletor.firewall.service.VpnController;
import com.rod.rajl.R;

public final class ProfileFragment extends BaseFragment
        implements ProfileCallback {

    private ProfileManager profileManager;
    private ProfileAdapter adapter;

    @Override
    public void C() {
        // Unregister before nulling so the shared ProfileManager keeps no reference to this
        // adapter.
        profileManager.removeListener(adapter);
        profileManager = null;
        adapter = null;
        super.C();
    }

    @Override
    public View a(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_profile,
                container, false);

        ListView listView = (ListView) view.findViewById(R.id.profile_list);

        FirewallApplication application = (FirewallApplication)
                l().getApplication();
        profileManager = application.getProfileManager();


        adapter = new ProfileAdapter(this,
                l(), profileManager);
        listView.setAdapter(adapter);
        profileManager.addListener(adapter);
        // Forces one redraw right after the adapter is bound.
        adapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to VpnController's permission handler, and
        // only the result code is passed.
        VpnController.getInstance(k()).handlePermissionResult(resultCode);
    }

    @Override
    public void onProfileSaved(int profileId, String profileName) {
        // -1 is taken to mean a profile that does not exist yet. Any other id must name an
        // existing profile to rename.
        if (profileId == -1) {
            profileManager.createProfile(profileName);
        } else {
            profileManager.renameProfile(profileId, profileName);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void a(Menu menu, MenuInflater menuInflater) {
        // Uses the menu inflater from l() instead of the menuInflater parameter.
        MenuInflater inflater = l().getMenuInflater();
        inflater.inflate(R.menu.profile, menu);
    }

    @Override
    public boolean a(MenuItem item) {
        if (item.getItemId() == R.id.action_add_profile) {
            ProfileDialog dialog = ProfileDialog.newInstance(null);
            dialog.a(l().d(), "profileDialog");
            // Saves from this dialog come back to onProfileSaved.
            dialog.setListener(this);
            return true;
        } else {
            return super.a(item);
        }
    }
}
