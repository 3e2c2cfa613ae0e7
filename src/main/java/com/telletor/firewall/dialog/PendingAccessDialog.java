/*
 * Builds the form for deciding a pending access entry of one app on one network. newInstance puts
 * appId and network into a Bundle handed to e(), and a(Bundle) reads them back into fields the
 * listeners share. d() fills a permission spinner and an expiration spinner from string array
 * resources. OK goes to PendingAccessSaveListener, which turns the spinner positions into values.
 * The second button goes to PendingAccessRemoveListener.
 */
package com.telletor.firewall.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ax;
import android.support.v7.app.y;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.rod.rajl.R;

public final class PendingAccessDialog extends ax
{
    int appId;
    int network;

    public static PendingAccessDialog newInstance(int appId, int network)
    {
        PendingAccessDialog dialog = new PendingAccessDialog();

        Bundle arguments = new Bundle();

        arguments.putInt("appId", appId);
        arguments.putInt("network", network);

        dialog.e(arguments);
        return dialog;
    }

    PendingAccessCallback listener;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        appId = j().getInt("appId");
        network = j().getInt("network");
    }

    public void setListener(PendingAccessCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog d() {
        y builder = new y(l());
        View contentView = l().getLayoutInflater().inflate(R.layout.dialog_pending_access, null);

        Spinner permissionSpinner = (Spinner) contentView.findViewById(R.id.permissions);
        Spinner expirationSpinner = (Spinner) contentView.findViewById(R.id.expirations);

        // PendingAccessSaveListener maps the positions of this array to permission values, so
        // reordering it changes the values sent.
        ArrayAdapter<CharSequence> permissions = ArrayAdapter.createFromResource(l(), R.array.pending_access_permissions, android.R.layout.simple_spinner_item);
        permissions.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        permissionSpinner.setAdapter(permissions);

        // Expiration positions are sent unchanged, so the order of this array defines the
        // expiration codes.
        ArrayAdapter<CharSequence> expirations = ArrayAdapter.createFromResource(l(), R.array.pending_access_expirations, android.R.layout.simple_spinner_item);
        expirations.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expirationSpinner.setAdapter(expirations);

        // The negative button removes the entry instead of just closing the dialog.
        builder.b(contentView)
                .a(R.string.pending_access_permissions_dialog_title)
                .a(android.R.string.ok, new PendingAccessSaveListener(this, permissionSpinner, expirationSpinner))
                .b(R.string.pending_access_dialog_remove_button, new PendingAccessRemoveListener(this));
        return builder.d();
    }
}
