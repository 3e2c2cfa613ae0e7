package android.support.design.widget;

import android.support.v4.view.dd;

/**
 * Stand-in for the obfuscated Android Support Library (design) TabLayout.TabLayoutOnPageChangeListener:
 * selects the tab of the page the pager selected.
 */
public class bm implements dd {
    private final TabLayout tabs;

    public bm(TabLayout tabs) {
        this.tabs = tabs;
    }

    @Override
    public void a(int position, float positionOffset) {
    }

    @Override
    public void a(int state) {
    }

    @Override
    public void b(int position) {
        bl tab = tabs.tabAt(position);
        if (tab != null) {
            tabs.select(tab);
        }
    }
}
