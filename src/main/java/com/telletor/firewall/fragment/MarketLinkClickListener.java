/*
 * On tap, builds an ACTION_VIEW intent on a market URI made from this app's package name.
 * AboutFragment starts it, so the app's own store page opens.
 */
package com.telletor.firewall.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketLinkClickListener
    implements android.view.View.OnClickListener
{

    final AboutFragment fragment;

    MarketLinkClickListener(AboutFragment aboutfragment)
    {
        super();
        
        fragment = aboutfragment;
    }

    public final void onClick(View view)
    {
        // Opens this app's page in the store, in a new task.
        Uri uri = Uri.parse("market://details?id=" + fragment.l().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        fragment.a(intent);
    }
}
