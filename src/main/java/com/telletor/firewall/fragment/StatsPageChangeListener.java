/*
 * Reacts when the stats pager settles on a page by reading that page's time from the owner's
 * adapter and passing it to the parent fragment's updateTimeLabels; the other two callbacks do
 * nothing.
 */
package com.telletor.firewall.fragment;

import android.support.v4.view.dd;

/**
 * Updates the parent's time labels when another page is selected
 */
final class StatsPageChangeListener implements dd {
    final StatsPagerFragment owner;

    StatsPageChangeListener(StatsPagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void a(int position, float positionOffset) {}

    @Override
    public final void a(int position) {}

    @Override
    public final void b(int position) {
        long referTime = owner.adapter.timeAt(position);
        // The cast assumes that o() on the owner returns a DataDiaryContainerFragment; any other
        // type throws ClassCastException.
        DataDiaryContainerFragment parent = (DataDiaryContainerFragment) owner.o();
        parent.updateTimeLabels(referTime);
    }
}
