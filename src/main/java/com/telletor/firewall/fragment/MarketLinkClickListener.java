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
        // Opens this app's page in the store; flag 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, so
        // it starts in a new task.
        Uri uri = Uri.parse((new StringBuilder()).append("market://details?id=").append(fragment.l().getPackageName()).toString());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(0x10000000);
        
        fragment.a(intent);
    }
}
