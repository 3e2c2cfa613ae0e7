/*
 * Lists saved profiles from a ProfileManager, marking the one whose id matches the id stored in
 * Settings, and gives each row a popup button handled by ProfileMenuListener. It also takes the
 * profile dialog's result through onProfileSaved, creating or renaming a profile and then
 * redrawing. The fragment and activity fields are read by the menu listeners when a profile is
 * activated, edited or deleted.
 */
package com.telletor.firewall.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletor.firewall.Settings;
import com.telletor.firewall.dialog.ProfileCallback;
import com.telletor.firewall.model.Profile;
import com.telletor.firewall.model.ProfileListener;
import com.telletor.firewall.model.ProfileManager;
import com.rod.rajl.R;

public final class ProfileAdapter extends BaseAdapter implements ProfileCallback, ProfileListener {
    Fragment fragment;
    ProfileManager profiles;
    android.support.v4.app.n activity;
    private LayoutInflater inflater;

    public ProfileAdapter(Fragment f, android.support.v4.app.n activity, ProfileManager profiles) {
        fragment = f;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.profiles = profiles;
    }

    @Override
    public final void onProfileSaved(int id, String name) {
        // An id of -1 marks a new profile; any other id is taken as an existing profile to rename.
        if (id == -1) {
            profiles.createProfile(name);
        } else {
            profiles.renameProfile(id, name);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return profiles.getCount();
    }

    @Override
    public final Object getItem(int position) {
        return profiles.getProfile(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ProfileHolder holder;

        if (view != null) {
            holder = (ProfileHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.profile_item, parent, false);
            holder = new ProfileHolder();
            holder.label = (TextView) view.findViewById(R.id.profile);
            holder.popupButton = view.findViewById(R.id.profile_popup);
            holder.activeMark = view.findViewById(R.id.profile_active);
            view.setTag(holder);
        }

        Profile profile = profiles.getProfile(position);
        String label = profile.profileName;
        int profileId = profile.profileId;

        // Settings is read on every bind, so after the active id changes a notifyDataSetChanged is
        // enough to move the mark. INVISIBLE rather than GONE keeps the space the mark takes in
        // the row.
        if (profileId != Settings.getInstance(activity).getProfileId()) {
            holder.activeMark.setVisibility(View.INVISIBLE);
        } else {
            holder.activeMark.setVisibility(View.VISIBLE);
        }

        holder.label.setText(label);

        // Create PopupMenu
        holder.popupButton.setOnClickListener(new ProfileMenuListener(this, profileId, profile));

        return view;
    }
}
