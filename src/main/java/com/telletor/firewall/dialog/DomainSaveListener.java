/*
 * Handles OK in the domain filter dialog. It passes the dialog's original domain, the current text
 * of the domain field and the address in the box to the owner's callback, but only when a callback
 * is set.
 */
package com.telletor.firewall.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telletor.firewall.view.IpEditBox;

final class DomainSaveListener implements DialogInterface.OnClickListener
{
    private final DomainFilterDialog owner;
    private final EditText domainEditText;
    private final IpEditBox ipEditBox;

    DomainSaveListener(DomainFilterDialog owner, EditText domainEditText, IpEditBox ipEditBox) {
        this.owner = owner;
        this.domainEditText = domainEditText;
        this.ipEditBox = ipEditBox;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (owner.listener != null) {
            owner.listener.onDomainFilterSaved(owner.domain, domainEditText.getText().toString(), ipEditBox.getAddress());
        }
    }
}
