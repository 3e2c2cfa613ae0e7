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

    /**
     * Opens the donation package's store page in a new task. The dialog and the button index are
     * not used.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Uri uri = Uri.parse("market://details?id=com.example.donate");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(0x10000000);
        
        listener.fragment.a(intent);
    }
}
