/*
 * Pager adapter with four pages. Position 0 gives AppFilterFragment, 1 gives IpFilterFragment, 2
 * gives DomainFilterFragment, and any other position gives DnsSettingsFragment. Each call to a
 * builds a new fragment.
 */
package com.telletor.firewall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.af;

import com.telletor.firewall.fragment.AppFilterFragment;
import com.telletor.firewall.fragment.DnsSettingsFragment;
import com.telletor.firewall.fragment.DomainFilterFragment;
import com.telletor.firewall.fragment.IpFilterFragment;

public final class MainPagerAdapter extends af
{
    public MainPagerAdapter(android.support.v4.app.u fm)
    {
      super(fm);
    }

    @Override
    public final int c()
    {
        // Must stay in step with the switch in a: raising the count without adding a case would
        // add more DnsSettingsFragment pages.
        return 4;
    }

    @Override
    public final Fragment a(int position)
    {
        switch (position)
        {
            case 0:
                return new AppFilterFragment();
            case 1:
                return new IpFilterFragment();
            case 2:
                return new DomainFilterFragment();
        }
        return new DnsSettingsFragment();
    }
}
