/*
 * Click handler for the toolbar switch: a checked switch starts a VPN permission request, while an
 * unchecked one builds a prompt whose yes and no strings are paired with ConfirmDisableListener
 * and CancelDisableListener.
 */
package com.telletor.firewall.fragment;

import android.view.View;

import com.telletor.firewall.service.VpnController;
import com.rod.rajl.R;

final class FirewallToggleListener implements View.OnClickListener {

    final FirewallFragment firewall;

    FirewallToggleListener(FirewallFragment firewall) {
        this.firewall = firewall;
    }

    @Override
    public void onClick(View v) {
        // A switch has already flipped when its click arrives, so checked means the user is
        // turning the firewall on.
        boolean enabled = firewall.firewallSwitch.isChecked();
        if (enabled) {
            VpnController.getInstance(firewall.k()).requestVpnPermission(firewall);
        } else {
            // Until one of the two listeners runs, the switch shows unchecked while the stored
            // setting and the VPN are still on.
            new android.support.v7.app.y(firewall.l()).a(R.string.confirm_disable_firewall_dialog_title).b()
                    .a(android.R.string.yes, new ConfirmDisableListener(this))
                    .b(android.R.string.no, new CancelDisableListener(this)).c().e();
        }
    }
}
