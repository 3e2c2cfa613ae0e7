/*
 * Runnable that reads the package and byte counts from SnifferFragment, stores them on it, writes
 * them into its count view, and then posts the update task again.
 */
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

    public final void run()
    {
        fragment.packageCount = fragment.getSnifferPackageCount();
        fragment.byteCount = fragment.getSnifferByteCount();
        fragment.countView.setText(String.format(fragment.a(R.string.sniffer_count), fragment.packageCount, fragment.byteCount));
        // Posts whatever fragment.updateTask holds 1000 ms later. SnifferStopClickListener removes
        // that same task to end the updates.
        fragment.handler.postDelayed(fragment.updateTask, 1000L);
    }
}
