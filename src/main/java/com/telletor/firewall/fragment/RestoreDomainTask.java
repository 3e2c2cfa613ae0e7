package com.telletor.firewall.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rod.rajl.R;

/**
 * Reloads the domain list off the UI thread and reports the outcome. A false result shows the
 * file-not-found message.
 */
final class RestoreDomainTask extends AsyncTask<Object, Void, Boolean> {

    final DomainMenuItemListener fragment;

    private final ProgressDialog progressDialog;

    RestoreDomainTask(DomainMenuItemListener fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    protected Boolean doInBackground(Object... args) {
        return fragment.owner.filterList.importFromFile();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is dismissed before either toast, so it never stays open after a failed
        // restore.
        progressDialog.dismiss();
        if (result) {
            Toast.makeText(fragment.owner.l(), fragment.owner.a(R.string.restore_domain_toast_message_nopath), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(fragment.owner.l(), fragment.owner.a(R.string.restore_domain_file_not_found_toast_message_nopath), Toast.LENGTH_LONG).show();
        }
        // Refreshes the list whether or not the restore succeeded.
        fragment.owner.adapter.notifyDataSetChanged();
    }
}
