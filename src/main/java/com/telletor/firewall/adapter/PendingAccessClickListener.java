/*
 * On a tap, builds a PendingAccessDialog for the row's app id and mode and passes it the tag
 * "pendingAccessDialog". It then sets the adapter as the dialog's listener, so save and remove
 * results flow back to PendingAccessAdapter. The adapter's context must be an
 * android.support.v7.app.z, or the cast fails.
 */
package com.telletor.firewall.adapter;

import android.view.View;

import com.telletor.firewall.dialog.PendingAccessDialog;
import com.telletor.firewall.model.SelectedApp;

final class PendingAccessClickListener implements View.OnClickListener
{
    final PendingAccessAdapter adapter;
    private final SelectedApp item;

    PendingAccessClickListener(PendingAccessAdapter adapter, SelectedApp item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view)
    {
        PendingAccessDialog dialog = PendingAccessDialog.newInstance(item.app.appId, item.mode);
        dialog.a(((android.support.v7.app.z) adapter.context).d(), "pendingAccessDialog");
        dialog.setListener(adapter);
    }
}
