/*
 * On tap, chains calls on a y object over fragment.l(). It passes the translate title, the
 * translators text, a visit-URL button handled by VisitTranslateUrlClickListener, and an OK button
 * with no listener.
 */
package com.telletor.firewall.fragment;

import android.support.v7.app.y;
import android.view.View;

import com.rod.rajl.R;

final class TranslateClickListener
    implements android.view.View.OnClickListener
{

    final AboutFragment fragment;

    TranslateClickListener(AboutFragment aboutfragment)
    {
        super();
        
        fragment = aboutfragment;
    }

    public final void onClick(View view)
    {
        y builder = new y(fragment.l());
        builder.a(R.string.about_translate).b(fragment.k().getString(R.string.about_translators)).c(R.string.translate_dialog_visit_url, new VisitTranslateUrlClickListener(this)).b(android.R.string.ok, null).e();
    }
}
