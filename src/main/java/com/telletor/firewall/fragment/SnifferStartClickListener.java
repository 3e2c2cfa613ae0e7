/*
 * Starts capture on SnifferFragment only when Settings.isEnabled() is true. Otherwise it asks
 * SnifferFragment to request VPN permission, and capture does not start on this tap.
 */
package com.telletor.firewall.fragment;

import android.view.View;

import com.telletor.firewall.Settings;

final class SnifferStartClickListener
    implements android.view.View.OnClickListener
{

    final SnifferFragment fragment;

    SnifferStartClickListener(SnifferFragment snifferfragment)
    {
        super();
        
        fragment = snifferfragment;
    }

    public final void onClick(View view)
    {
        if(!Settings.getInstance(fragment.l()).isEnabled())
        {
            SnifferFragment.requestVpnPermission(fragment);
            return;
        } else
        {
            fragment.startCapture();
            return;
        }
    }
}
