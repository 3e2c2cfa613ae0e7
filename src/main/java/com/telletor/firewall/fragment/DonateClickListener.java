/*
 * On tap, chains calls on a y object built over fragment.l(). It passes the donate title, a
 * message formatted with the account text, and two dialog button listeners: DonateBuyClickListener
 * and CopyAccountClickListener.
 */
package com.telletor.firewall.fragment;

import android.support.v7.app.y;
import android.view.View;

import com.rod.rajl.R;

final class DonateClickListener
    implements android.view.View.OnClickListener
{

    final AboutFragment fragment;

    DonateClickListener(AboutFragment aboutfragment)
    {
        super();
        
        fragment = aboutfragment;
    }

    public final void onClick(View view)
    {
        y builder = new y(fragment.l());
        // The account string is the single format argument of the message resource.
        builder.a(R.string.donate_dialog_title).b(fragment.k().getString(R.string.donate_dialog_content, new Object[] {
            "contact@mail.example"
        })).a(R.string.donate_dialog_buy_package, new DonateBuyClickListener(this)).c(R.string.donate_dialog_copy_account, new CopyAccountClickListener(this)).e();
    }
}
