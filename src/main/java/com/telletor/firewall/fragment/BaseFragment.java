/*
 * Base for the app's fragments. It reports that back presses are not handled and offers an empty
 * beforeRemove hook for subclasses.
 */
package com.telletor.firewall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment
    implements BackHandler
{

    /**
     * Static and empty, so calling it has no effect.
     */
    public static void noOp()
    {
    }

    public BaseFragment()
    {
    }

    public boolean handlesBack()
    {
        return false;
    }

    public void a(Bundle bundle)
    {
        super.a(bundle);
        t();
    }

    /**
     * Called by MainActivity just before it removes this page.
     */
    public void beforeRemove()
    {
    }

    public void onPause()
    {
        super.onPause();
    }
}
