/*
 * Handles OK in the profile dialog. It passes the dialog's id and the current text of the name
 * field to the owner's callback, but only when a callback is set.
 */
package com.telletor.firewall.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

final class ProfileSaveListener implements DialogInterface.OnClickListener
{
    private final ProfileDialog owner;
    private final EditText nameEditText;

    ProfileSaveListener(ProfileDialog owner, EditText nameEditText) {
        this.owner = owner;
        this.nameEditText = nameEditText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (owner.listener != null) {
            owner.listener.onProfileSaved(owner.id, nameEditText.getText().toString());
        }
    }
}
