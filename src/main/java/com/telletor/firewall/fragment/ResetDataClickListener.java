/*
 * Confirm button of the reset dialog. It asks the app list to reset the foreground counters chosen
 * by the two flags, which the container derives from the current type. It then rebuilds the
 * container's pager so the chart shows the cleared data.
 */
package com.telletor.firewall.fragment;

import android.content.DialogInterface;

import com.telletor.firewall.FirewallApplication;

final class ResetDataClickListener implements DialogInterface.OnClickListener {
    private final boolean resetCellData;
    private final boolean resetWifiData;
    final DataDiaryContainerFragment owner;

    ResetDataClickListener(DataDiaryContainerFragment dataDiaryContainerFragment, boolean resetCellData, boolean resetWifiData) {
        this.owner = dataDiaryContainerFragment;
        this.resetCellData = resetCellData;
        this.resetWifiData = resetWifiData;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ((FirewallApplication) this.owner.l().getApplication()).getAppList().resetForeground(this.resetCellData, this.resetWifiData);
        this.owner.showDetailFragment();
    }
}
