/*
 * Click handler for the network header in PendingAccessFragment; it creates a PendingAccessDialog
 * with the arguments 0 and -1, the same as the edit-all menu action, and sets the fragment as its
 * listener.
 */
package com.telletor.firewall.fragment;

import android.view.View;

import com.telletor.firewall.dialog.PendingAccessDialog;

final class PendingAccessClickListener implements View.OnClickListener {
    final PendingAccessFragment fragment;

    PendingAccessClickListener(PendingAccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PendingAccessDialog dialog = PendingAccessDialog.newInstance(0, -1);
        dialog.a(fragment.l().d(), "pendingAccessDialog");
        dialog.setListener(fragment);
    }
}
