package com.telletor.firewall.fragment;

final class ResetCounterTask
    implements Runnable
{

    final AboutFragment fragment;

    ResetCounterTask(AboutFragment aboutfragment)
    {
        super();

        fragment = aboutfragment;
    }

    /**
     * Sets the about screen's tap count back to zero.
     */
    public final void run()
    {
        fragment.tapCount = 0;
    }
}
