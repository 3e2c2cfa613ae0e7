/*
 * Handles the backup and restore menu of the domain filter screen: item id 0 exports the owner's
 * filter list to a file, and id 1 shows a spinner dialog and starts RestoreDomainTask.
 */
package com.telletor.firewall.fragment;

import android.app.ProgressDialog;
import android.view.MenuItem;

import com.rod.rajl.R;

final class DomainMenuItemListener
        implements MenuItem.OnMenuItemClickListener {
    final DomainFilterFragment owner;

    DomainMenuItemListener(DomainFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();

        // 0: back up, 1: restore
        if (itemId == 0) {
            owner.filterList.exportToFile();
        } else if (itemId == 1) {
            ProgressDialog progressDialog = new ProgressDialog(owner.l());

            progressDialog.setMessage(owner.a(R.string.restore_domain_progress_dialog_text));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be dismissed by the user. It is handed to RestoreDomainTask
            // together with this listener.
            progressDialog.setCancelable(false);
            progressDialog.show();

            new RestoreDomainTask(this, progressDialog).execute();
        }

        // Returns true for every id, including ids other than 0 and 1.
        return true;
    }
}
