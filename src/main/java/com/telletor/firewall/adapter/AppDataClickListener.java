/*
 * Click handler for one usage row that passes the row's uid to the OnItemSelectListener of the
 * AppDataAdapter that created it, reading that field at click time.
 */
package com.telletor.firewall.adapter;

import android.view.View;

import com.telletor.firewall.model.UsageEntry;

final class AppDataClickListener implements View.OnClickListener {
    final AppDataAdapter adapter;
    private final UsageEntry appUsage;

    AppDataClickListener(AppDataAdapter adapter, UsageEntry appUsage) {
        this.adapter = adapter;
        this.appUsage = appUsage;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onItemSelected(appUsage.uid);
    }
}
