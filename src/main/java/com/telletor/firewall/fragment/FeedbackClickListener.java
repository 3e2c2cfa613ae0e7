/*
 * Starts a SENDTO mail intent to a fixed recipient. The subject is the feedback title and the body
 * is AboutFragment's device info, so a mail app opens with the message filled in.
 */
package com.telletor.firewall.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rod.rajl.R;

final class FeedbackClickListener
    implements android.view.View.OnClickListener
{

    final AboutFragment fragment;

    FeedbackClickListener(AboutFragment aboutfragment)
    {
        super();
        
        fragment = aboutfragment;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // With ACTION_SENDTO, the mailto data limits the handlers to email apps.
        intent.setData(Uri.parse("mailto:contact@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.m().getString(R.string.about_feedback_title));
        intent.putExtra(Intent.EXTRA_TEXT, AboutFragment.getDeviceInfo(fragment));
        fragment.a(intent);
    }
}
