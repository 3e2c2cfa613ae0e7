package com.telletor.firewall.fragment;

import android.os.Handler;
import android.os.Message;

final class SnifferHandler extends Handler
{
    final BaseDnsFragment fragment;

    SnifferHandler(BaseDnsFragment dnsfragment)
    {
        super();
       fragment = dnsfragment;
    }

    /**
     * Message 1 refreshes the fragment, message 2 offers focus to its list view again, and any
     * other code is ignored.
     */
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 1: // '\001'
            fragment.refresh();
            return;

        case 2: // '\002'
            fragment.listView.focusableViewAvailable(fragment.listView);
            break;
        }
    }
}
