/*
 * Handles the remove button of the pending access dialog. It reports the dialog's app id and
 * network to the owner's callback, but only when a callback is set.
 */
package com.telletor.firewall.dialog;

import android.content.DialogInterface;

final class PendingAccessRemoveListener implements DialogInterface.OnClickListener
{
    private final PendingAccessDialog owner;

    PendingAccessRemoveListener(PendingAccessDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (owner.listener != null)
            owner.listener.onPendingAccessRemoved(owner.appId, owner.network);
    }
}
