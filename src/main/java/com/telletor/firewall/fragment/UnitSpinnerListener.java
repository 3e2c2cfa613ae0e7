/*
 * Range spinner handler: a new position becomes the container's range, is saved to Settings, and
 * rebuilds the pager.
 */
package com.telletor.firewall.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.telletor.firewall.Settings;

final class UnitSpinnerListener implements AdapterView.OnItemSelectedListener {
    final DataDiaryContainerFragment owner;

    UnitSpinnerListener(DataDiaryContainerFragment dataDiaryContainerFragment) {
        this.owner = dataDiaryContainerFragment;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Positions equal to range are ignored, so the setSelection(range) call made while
        // building the menu, or picking the same entry again, causes no rebuild.
        if (position != this.owner.range) {
            this.owner.range = position;
            Settings.getInstance(this.owner.l()).setDataDiaryRange(this.owner.range);
            this.owner.showDetailFragment();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
