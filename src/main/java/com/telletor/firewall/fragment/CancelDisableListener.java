/*
 * Button handler for the disable prompt's no choice; it re-checks the fragment's toolbar switch,
 * undoing the uncheck that opened the prompt while the firewall setting is still on.
 */
package com.telletor.firewall.fragment;

import android.content.DialogInterface;

final class CancelDisableListener implements DialogInterface.OnClickListener {

    final FirewallToggleListener clickListener;

    CancelDisableListener(FirewallToggleListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        clickListener.firewall.firewallSwitch.setChecked(true);
    }
}
