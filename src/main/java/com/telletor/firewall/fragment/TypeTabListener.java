/*
 * Tab handler for the traffic type: it stores the value from tab.c() as the container's type and
 * saves it to Settings. It then rebuilds the pager unless suppressReload is set.
 */
package com.telletor.firewall.fragment;

import android.support.design.widget.bh;
import android.support.design.widget.bl;

import com.telletor.firewall.Settings;

final class TypeTabListener implements bh {
    final DataDiaryContainerFragment owner;

    TypeTabListener(DataDiaryContainerFragment dataDiaryContainerFragment) {
        this.owner = dataDiaryContainerFragment;
    }

    @Override // android.support.design.widget.bh
    public final void a(bl tab) {
        this.owner.type = tab.c();
        Settings.getInstance(this.owner.l()).setDataDiaryType(this.owner.type);
        if (!this.owner.suppressReload) {
            this.owner.showDetailFragment();
        }
    }
}
