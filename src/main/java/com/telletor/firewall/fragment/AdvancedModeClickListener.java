/*
 * Counts taps to unlock advanced mode in Settings. The tap count and the current toast live on
 * AboutFragment and are shared with ResetTapCountTask, which zeroes the count once taps stop for
 * 2000 ms. Seven taps inside that window turn advanced mode on.
 */
package com.telletor.firewall.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.telletor.firewall.Settings;
import com.rod.rajl.R;

final class AdvancedModeClickListener
    implements android.view.View.OnClickListener
{

	private final Context context;
	/**
	 * This is the view that queues the reset task, not the view passed to onClick.
	 */
	private final View view;
	final AboutFragment fragment;

    AdvancedModeClickListener(AboutFragment aboutfragment, Context context, View view)
    {
        super();
        
        fragment = aboutfragment;
       this.context = context;
       this.view = view;
    }

    /**
     * Has no effect once advanced mode is on. Each tap cancels the pending resetTapCountTask and
     * posts it again 2000 ms later.
     */
    public final void onClick(View view)
    {
        if(!Settings.getInstance(context).isAdvancedMode())
        {
            // Removing the pending task first keeps a single reset queued, so the 2000 ms window
            // restarts from each tap.
            this.view.removeCallbacks(fragment.resetTapCountTask);
            fragment.tapCount++;
            if(fragment.toast != null)
            {
                fragment.toast.cancel();
                fragment.toast = null;
            }
            // Example: taps 3 to 6 show 4, 3, 2 and 1 taps left. Tap 7 unlocks, and no reset task
            // is posted again.
            if(fragment.tapCount == 7)
            {
                fragment.tapCount = 0;
                Toast.makeText(context, R.string.advanced_mode_unlocked_toast, Toast.LENGTH_SHORT).show();
                Settings.getInstance(context).enableAdvancedMode();
            } else
            {
                // The first two taps show nothing.
                if(fragment.tapCount > 2)
                {
                    fragment.toast = Toast.makeText(fragment.k(), String.format(context.getString(R.string.advanced_mode_unlocking_toast), 7 - fragment.tapCount), Toast.LENGTH_SHORT);
                    fragment.toast.show();
                }
                this.view.postDelayed(fragment.resetTapCountTask, 2000L);
                return;
            }
        }
    }
}
