/*
 * Handles OK in the pending access dialog. It reads both spinner positions and converts the
 * permission position into a permission value. It then passes that value, together with the
 * unchanged expiration position, to the owner's callback if one is set.
 */
package com.telletor.firewall.dialog;

import android.content.DialogInterface;
import android.widget.Spinner;

final class PendingAccessSaveListener implements DialogInterface.OnClickListener
{
    private final PendingAccessDialog owner;
    private final Spinner permissionsSpinner;
    private final Spinner expirationsSpinner;

    PendingAccessSaveListener(PendingAccessDialog owner, Spinner permissionsSpinner, Spinner expirationsSpinner) {
        this.owner = owner;
        this.permissionsSpinner = permissionsSpinner;
        this.expirationsSpinner = expirationsSpinner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int selectedPermission = permissionsSpinner.getSelectedItemPosition();
        int selectedExpiration = expirationsSpinner.getSelectedItemPosition();

        // Maps the spinner position to the permission value
        int permission;
        switch (selectedPermission)
        {
            case 0:
                permission = 1;
                break;

            case 1:
                permission = 2;
                break;

            case 2:
                permission = 0;
                break;

            // Any other position, including -1 when nothing is selected, gives 3. For example,
            // position 0 gives 1 and position 2 gives 0.
            default:
                permission = 3;
                break;
        }

        if (owner.listener != null)
            owner.listener.onPendingAccessSaved(owner.appId, owner.network, permission, selectedExpiration);
    }
}
