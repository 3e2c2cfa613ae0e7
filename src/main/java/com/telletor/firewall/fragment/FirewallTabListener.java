/*
 * Registered on the TabLayout in FirewallFragment; in a(bl) it copies tab.c() into the fragment's
 * type field and hands the same value to the pager, so the value saved with the fragment's state
 * follows the latest callback.
 */
package com.telletor.firewall.fragment;

import android.support.design.widget.bh;
import android.support.design.widget.bl;
import android.support.v4.view.ViewPager;

final class FirewallTabListener implements bh {
    final FirewallFragment fragment;
    private final ViewPager pager;

    FirewallTabListener(FirewallFragment fragment, ViewPager pager) {
        this.fragment = fragment;
        this.pager = pager;
    }

    @Override
    public void a(bl tab) {
        fragment.type = tab.c();
        pager.a(fragment.type);
    }
}
