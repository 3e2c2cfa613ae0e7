package com.telletor.firewall.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rod.rajl.R;

final class VisitTranslateUrlClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final TranslateClickListener listener;

    VisitTranslateUrlClickListener(TranslateClickListener translateclicklistener)
    {
        super();

        listener = translateclicklistener;
    }

    /**
     * Opens the translation page in a new task.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Uri uri = Uri.parse(listener.fragment.k().getString(R.string.translate_url));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(0x10000000);

        listener.fragment.a(intent);
    }
}
