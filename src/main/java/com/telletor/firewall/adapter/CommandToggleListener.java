/*
 * Toggles one row's commands panel and hides the panel opened before it, recording the latest one
 * in the adapter's expandedCommands field.
 */
package com.telletor.firewall.adapter;

import android.view.View;

final class CommandToggleListener implements View.OnClickListener {
    final AppListAdapter adapter;
    private final ViewHolder holder;

    CommandToggleListener(AppListAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Example: tapping row A opens A; tapping row B opens B and hides A; tapping B again
        // closes B, and expandedCommands still points at B.
        if (holder.commands.getVisibility() == View.GONE) {
            holder.commands.setVisibility(View.VISIBLE);
        } else {
            holder.commands.setVisibility(View.GONE);
        }
        if (adapter.expandedCommands != null && adapter.expandedCommands != holder.commands) {
            adapter.expandedCommands.setVisibility(View.GONE);
        }
        adapter.expandedCommands = holder.commands;
    }
}
