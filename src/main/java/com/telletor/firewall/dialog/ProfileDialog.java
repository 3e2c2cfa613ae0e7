/*
 * Builds the form for adding or renaming a profile. newInstance stores the profile's id and name
 * in a Bundle handed to e(); a null profile is stored as -1 and an empty name. a(Bundle) reads
 * both back, and d() fills the name field with the name. On OK, ProfileSaveListener sends the id
 * and the edited name to the callback set by setListener.
 */
package com.telletor.firewall.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ax;
import android.support.v7.app.y;
import android.view.View;
import android.widget.EditText;

import com.telletor.firewall.model.Profile;
import com.rod.rajl.R;

public final class ProfileDialog extends ax
{
    int id;
    private String name;

    public static ProfileDialog newInstance(Profile profile)
    {
        ProfileDialog dialog = new ProfileDialog();

        Bundle arguments = new Bundle();

        // -1 tells the receiver of onProfileSaved that the profile is new.
        arguments.putInt("id", profile == null ? -1 : profile.profileId);
        arguments.putString("name", profile == null ? "" : profile.profileName);

        dialog.e(arguments);
        return dialog;
    }

    ProfileCallback listener;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        id = j().getInt("id");
        name = j().getString("name");
    }

    public void setListener(ProfileCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog d() {
        y builder = new y(l());

        View contentView = l().getLayoutInflater().inflate(R.layout.dialog_profile, null);
        EditText nameEditText = (EditText) contentView.findViewById(R.id.profile);
        nameEditText.setText(name);

        // An empty name selects the add title; the id plays no part in choosing the title.
        builder.b(contentView)
                .a(name.isEmpty() ? R.string.profile_add_dialog_title : R.string.profile_edit_dialog_title)
                .a(android.R.string.ok, new ProfileSaveListener(this, nameEditText))
                .b(android.R.string.cancel, new ProfileCancelListener(this));
        return builder.d();
    }
}
