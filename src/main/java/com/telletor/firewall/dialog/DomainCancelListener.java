/*
 * Click handler for the domain filter dialog's cancel button; its body is empty, so cancelling
 * sends nothing to the callback.
 */
package com.telletor.firewall.dialog;

import android.content.DialogInterface;

final class DomainCancelListener implements DialogInterface.OnClickListener
{
    private final DomainFilterDialog owner;

    DomainCancelListener(DomainFilterDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
