/*
 * Runs filterList.importFromFile in the background for the owner of a DomainMenuItemListener. Back
 * on the main thread, it dismisses the progress dialog passed in, shows a long toast for either
 * success or a missing file, and refreshes the owner's adapter.
 */
package com.telletor.firewall.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rod.rajl.R;

final class RestoreDomainTask extends AsyncTask<Object, Void, Boolean> {

    final DomainMenuItemListener listener;

    private final ProgressDialog progressDialog;

    RestoreDomainTask(DomainMenuItemListener listener, ProgressDialog progressDialog) {
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

    /**
     * Runs in the background, so the import must not touch views; everything that touches the UI
     * waits for onPostExecute.
     */
    @Override
    protected Boolean doInBackground(Object... args) {
        return listener.owner.filterList.importFromFile();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        progressDialog.dismiss();
        if (result) {
            Toast.makeText(listener.owner.l(), listener.owner.a(R.string.restore_domain_toast_message_nopath), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(listener.owner.l(), listener.owner.a(R.string.restore_domain_file_not_found_toast_message_nopath), Toast.LENGTH_LONG).show();
        }
        // The refresh runs on both outcomes, so the list always shows whatever state the import
        // left.
        listener.owner.adapter.notifyDataSetChanged();
    }
}
