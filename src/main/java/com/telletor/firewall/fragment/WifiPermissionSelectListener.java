/*
 * Turns a row chosen in the Wi-Fi options dialog into an action on AppFilterFragment. Rows 0 to 3
 * pass a permission code to the adapter's setWifiPermission. Rows 4 and 5 switch Wi-Fi through
 * NetworkState.
 */
package com.telletor.firewall.fragment;

import com.telletor.firewall.dialog.OptionCallback;

final class WifiPermissionSelectListener implements OptionCallback {

	final WifiPermissionClickListener clickListener;

    WifiPermissionSelectListener(WifiPermissionClickListener wifipermissionclicklistener)
    {
        super();
        
        clickListener = wifipermissionclicklistener;
    }

    public final void onOptionSelected(int row)
    {
        // Rows do not map to codes in order: row 0 sends 1, row 1 sends 2, row 2 sends 0, row 3
        // sends 3. Rows outside 0 to 5 are ignored.
        switch(row)
        {
        default:
            break;

        case 0:
        	clickListener.fragment.adapter.setWifiPermission(1);
            break;

        case 1:
        	clickListener.fragment.adapter.setWifiPermission(2);
            break;

        case 2:
        	clickListener.fragment.adapter.setWifiPermission(0);
            break;

        case 3:
        	clickListener.fragment.adapter.setWifiPermission(3);
            break;

        case 4:
        	clickListener.fragment.networkState.setWifiEnabled(true);
            break;

        case 5:
        	clickListener.fragment.networkState.setWifiEnabled(false);
            break;
        }
    }
}
