/*
 * Dialog button handler from the donate dialog that copies a fixed account text to the system
 * clipboard, labelled "Account".
 */
package com.telletor.firewall.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

    public final void onClick(DialogInterface dialog, int which)
    {
        // Gets the clipboard service through the AboutFragment held by the owning
        // DonateClickListener.
        ClipboardManager clipboard = (ClipboardManager)listener.fragment.k().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Account", "contact@mail.example");
        // This replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(clip);
    }
}
