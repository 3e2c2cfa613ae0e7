/*
 * Zeroes AboutFragment's tapCount. AdvancedModeClickListener posts it after taps, so a pause
 * restarts the count.
 */
package com.telletor.firewall.fragment;

final class ResetTapCountTask
    implements Runnable
{

    final AboutFragment fragment;

    ResetTapCountTask(AboutFragment aboutfragment)
    {
        super();

        fragment = aboutfragment;
    }

    public final void run()
    {
        fragment.tapCount = 0;
    }
}
