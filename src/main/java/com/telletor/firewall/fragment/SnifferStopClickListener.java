/*
 * Stops capture: it enables start and disables stop, clears the sniffing state, stops the sniffer,
 * and removes the pending count update so the counter stops refreshing.
 */
package com.telletor.firewall.fragment;

import android.view.View;

final class SnifferStopClickListener
    implements android.view.View.OnClickListener
{

    final SnifferFragment fragment;

    SnifferStopClickListener(SnifferFragment snifferfragment)
    {
        super();
        
        fragment = snifferfragment;
    }

    public final void onClick(View view)
    {
    	fragment.stopButton.setEnabled(false);
    	fragment.startButton.setEnabled(true);
        SnifferFragment.clearSniffing(fragment);
        
        fragment.stopSniffer();
        fragment.handler.removeCallbacks(fragment.updateTask);
    }
}
