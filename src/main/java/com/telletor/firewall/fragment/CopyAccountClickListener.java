package com.telletor.firewall.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;

final class CopyAccountClickListener
    implements android.content.DialogInterface.OnClickListener
{

	final DonateClickListener listener;

    CopyAccountClickListener(DonateClickListener donateclicklistener)
    {
        super();
        
        listener = donateclicklistener;
    }

    /**
     * Puts the account string on the system clipboard under the label "Account". The dialog and
     * the button index are ignored.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ClipboardManager clipboardmanager = (ClipboardManager)listener.fragment.k().getSystemService("clipboard");
        ClipData clipdata = ClipData.newPlainText("Account", "contact@mail.example");
        clipboardmanager.setPrimaryClip(clipdata);
    }
}
