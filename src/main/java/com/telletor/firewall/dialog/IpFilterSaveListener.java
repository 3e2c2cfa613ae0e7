/*
 * Handles OK in the IP range dialog. It sends the dialog's id and the addresses now in the start
 * and end boxes to the owner's callback, but only when a callback is set.
 */
package com.telletor.firewall.dialog;

import android.content.DialogInterface;

import com.telletor.firewall.view.IpEditBox;

final class IpFilterSaveListener implements DialogInterface.OnClickListener
{
    private final IpFilterDialog owner;
    private final IpEditBox startBox;
    private final IpEditBox endBox;

    IpFilterSaveListener(IpFilterDialog owner, IpEditBox startBox, IpEditBox endBox) {
        this.owner = owner;
        this.startBox = startBox;
        this.endBox = endBox;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (owner.listener != null) {
            owner.listener.onIpFilterSaved(owner.id, startBox.getAddress(), endBox.getAddress());
        }
    }
}
