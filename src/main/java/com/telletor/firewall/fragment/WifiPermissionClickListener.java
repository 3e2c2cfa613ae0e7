/*
 * Opens the Wi-Fi permissions options dialog from the Wi-Fi icon in AppFilterFragment's header.
 * The chosen row is routed to WifiPermissionSelectListener.
 */
package com.telletor.firewall.fragment;

import android.view.View;

import com.telletor.firewall.dialog.OptionsDialog;
import com.rod.rajl.R;

final class WifiPermissionClickListener
    implements android.view.View.OnClickListener
{

    final AppFilterFragment fragment;

    WifiPermissionClickListener(AppFilterFragment appfilterfragment)
    {
        super();
        fragment = appfilterfragment;
    }

    public final void onClick(View view)
    {
        OptionsDialog optionsdialog = OptionsDialog.newInstance(R.string.wifi_permissions,
                R.array.wifi_permission_items, R.array.wifi_permission_items_icons);
        // The tag must match the one AppFilterFragment uses to re-attach a listener to an existing
        // dialog.
        optionsdialog.a(fragment.l().d(), "wifiPermissionsDialog");
        optionsdialog.setListener(new WifiPermissionSelectListener(this));
    }
}
