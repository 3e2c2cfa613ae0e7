/*
 * Dialog button handler that reads translate_url from the translate listener's fragment, parses it
 * as a URI and starts a VIEW intent for it through that fragment.
 */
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
    public final void onClick(DialogInterface dialog, int which)
    {
        Uri uri = Uri.parse(listener.fragment.k().getString(R.string.translate_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK opens the page in a separate task from the app's own screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        listener.fragment.a(intent);
    }
}
