/*
 * Click handler for the IP filter dialog's cancel button; its body is empty, so cancelling sends
 * nothing to the callback.
 */
package com.telletor.firewall.dialog;

import android.content.DialogInterface;

final class IpFilterCancelListener implements DialogInterface.OnClickListener
{
    private final IpFilterDialog owner;

    IpFilterCancelListener(IpFilterDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
