package com.telletor.firewall.fragment;

import com.rod.rajl.R;

final class SnifferCountUpdater
    implements Runnable
{

    final SnifferFragment fragment;

    SnifferCountUpdater(SnifferFragment snifferfragment)
    {
        super();
       fragment = snifferfragment;
    }

    /**
     * Stores and shows the current packet and byte counts, then reposts updateTask after 1000 ms.
     * Removing that task from the handler ends the loop.
     */
    public final void run()
    {
        fragment.packageCount = fragment.getSnifferPackageCount();
        fragment.byteCount = fragment.getSnifferByteCount();
        android.widget.TextView textview = fragment.countView;
        String s = fragment.a(R.string.sniffer_count);
        Object args[] = new Object[2];
        args[0] = Integer.valueOf(fragment.packageCount);
        args[1] = Integer.valueOf(fragment.byteCount);
        textview.setText(String.format(s, args));
        fragment.handler.postDelayed(fragment.updateTask, 1000L);
    }
}
