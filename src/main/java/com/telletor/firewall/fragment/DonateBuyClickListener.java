/*
 * Donate-dialog button that opens a store details page for a fixed package with an ACTION_VIEW
 * intent. The intent is started through the AboutFragment held by DonateClickListener.
 */
package com.telletor.firewall.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DonateBuyClickListener
    implements android.content.DialogInterface.OnClickListener
{

	final DonateClickListener listener;

    DonateBuyClickListener(DonateClickListener donateclicklistener)
    {
        super();
        
        listener = donateclicklistener;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Uri uri = Uri.parse("market://details?id=com.example.donate");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK puts the store screen in its own task instead of on this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        listener.fragment.a(intent);
    }
}
