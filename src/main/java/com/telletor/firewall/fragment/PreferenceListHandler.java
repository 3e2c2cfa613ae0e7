package com.telletor.firewall.fragment;

import android.os.Handler;
import android.os.Message;

final class PreferenceListHandler extends Handler
{
    final BaseDnsFragment fragment;

    PreferenceListHandler(BaseDnsFragment dnsfragment)
    {
        super();
       fragment = dnsfragment;
    }

    /**
     * Message 1 binds the preferences to the list, message 2 offers focus to the list view again,
     * and any other code is ignored.
     */
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 1:
            fragment.bindPreferences();
            return;

        case 2:
            fragment.listView.focusableViewAvailable(fragment.listView);
            break;
        }
    }
}
