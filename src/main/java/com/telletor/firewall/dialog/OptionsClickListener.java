/*
 * Forwards the tapped list position from the options dialog to the owner's callback, and does
 * nothing when no callback is set.
 */
package com.telletor.firewall.dialog;

import android.content.DialogInterface;

final class OptionsClickListener implements DialogInterface.OnClickListener
{
    private final OptionsDialog owner;

    OptionsClickListener(OptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which){
        if (owner.listener != null)
            owner.listener.onOptionSelected(which);
    }
}
