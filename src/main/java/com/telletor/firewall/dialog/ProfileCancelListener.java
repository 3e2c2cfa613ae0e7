/*
 * Click handler for the profile dialog's cancel button; its body is empty, so cancelling sends
 * nothing to the callback.
 */
package com.telletor.firewall.dialog;

import android.content.DialogInterface;

final class ProfileCancelListener implements DialogInterface.OnClickListener
{
    private final ProfileDialog owner;

    ProfileCancelListener(ProfileDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
