/*
 * Button handler for the disable prompt's yes choice; it stops the VPN first and then stores the
 * enabled flag as false, so the stored setting follows the stopped service.
 */
package com.telletor.firewall.fragment;

import android.content.DialogInterface;

import com.telletor.firewall.Settings;
import com.telletor.firewall.service.VpnController;

final class ConfirmDisableListener implements DialogInterface.OnClickListener {

    final FirewallToggleListener clickListener;

    ConfirmDisableListener(FirewallToggleListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        VpnController.getInstance(clickListener.firewall.k()).stopVpn();
        Settings.getInstance(clickListener.firewall.k()).setEnabled(false);
    }
}
