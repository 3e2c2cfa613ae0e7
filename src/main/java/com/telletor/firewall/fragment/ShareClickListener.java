package com.telletor.firewall.fragment;

import android.content.Intent;
import android.view.View;

import com.rod.rajl.R;

final class ShareClickListener
    implements android.view.View.OnClickListener
{

    final AboutFragment fragment;

    ShareClickListener(AboutFragment aboutfragment)
    {
        super();

        fragment = aboutfragment;
    }

    /**
     * Shares a line about the app with its store link as plain text.
     */
    public final void onClick(View view)
    {
        String link = "market://details?id=" + fragment.l().getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.a(R.string.app_name));
        // The link fills the share_app_text format argument, so the message points at the store
        // page of whatever package the app runs as.
        intent.putExtra(Intent.EXTRA_TEXT, fragment.k().getString(R.string.share_app_text, link));

        fragment.a(intent);
    }
}
