package com.telletor.firewall.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.telletor.firewall.Settings;
import com.rod.rajl.R;

/**
 * Counts taps on the about screen; reaching 7 unlocks advanced mode.
 */
final class AdvancedModeClickListener
    implements android.view.View.OnClickListener
{

	private final Context context;
	private final View view;
	final AboutFragment fragment;

    AdvancedModeClickListener(AboutFragment aboutfragment, Context context1, View view1)
    {
        super();
        
        fragment = aboutfragment;
       context = context1;
       view = view1;
    }

    /**
     * Has no effect once advanced mode is on. Each tap cancels the pending updateTask and posts it
     * again 2000 ms later.
     */
    public final void onClick(View view)
    {
        if(!Settings.getInstance(context).isAdvancedMode())
        {
            this.view.removeCallbacks(fragment.updateTask);
            fragment.pageIndex = 1 + fragment.pageIndex;
            // The previous toast is cancelled so the counts do not queue up.
            if(fragment.toast != null)
            {
                fragment.toast.cancel();
                fragment.toast = null;
            }
            // On the seventh tap the count restarts at 0 before advanced mode is enabled.
            if(fragment.pageIndex == 7)
            {
                fragment.pageIndex = 0;
                Toast.makeText(context, R.string.advanced_mode_unlocked_toast, 0).show();
                Settings.getInstance(context).enableAdvancedMode();
            } else
            {
                // From tap 3 on, shows the taps left: 4 after tap 3, 1 after tap 6.
                if(fragment.pageIndex > 2)
                {
                    AboutFragment aboutfragment = fragment;
                    Context fragmentContext = fragment.k();
                    String s = context.getString(R.string.advanced_mode_unlocking_toast);
                    Object args[] = new Object[1];
                    args[0] = Integer.valueOf(7 - fragment.pageIndex);
                    aboutfragment.toast = Toast.makeText(fragmentContext, String.format(s, args), 0);
                    fragment.toast.show();
                }
                this.view.postDelayed(fragment.updateTask, 2000L);
                return;
            }
        }
    }
}
