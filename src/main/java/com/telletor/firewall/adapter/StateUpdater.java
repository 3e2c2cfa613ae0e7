package com.telletor.firewall.adapter;

import android.widget.ImageView;

import com.telletor.firewall.dialog.OptionCallback;
import com.telletor.firewall.model.AppEntry;

/**
 * Applies the option picked in the permission dialog to one app entry. The four text resources
 * line up with options 0 to 3.
 */
final class StateUpdater implements OptionCallback
{
    final PermissionDialogListener holder;
    private final int textRes0;
    private final AppEntry entry;
    private final int textRes1;
    private final int textRes2;
    private final int textRes3;
    private final StateStore store;
    private final ImageView icon;

    StateUpdater(PermissionDialogListener holder, int res0, AppEntry entry,
                        int res1, int res2, int res3, StateStore store, ImageView icon)
    {
        this.holder = holder;
        this.textRes0 = res0;
        this.entry = entry;
        this.textRes1 = res1;
        this.textRes2 = res2;
        this.textRes3 = res3;
        this.store = store;
        this.icon = icon;
    }

    @Override
    public final void onOptionSelected(int which)
    {
        int state;
        // Options map to states as 0→1, 1→2, 2→0 and 3→3. Any other option falls back to state 1.
        switch(which)
        {
            case 0:
                state = 1;
                String.format(holder.adapter.context.getString(textRes0), entry.label);
                break;
            case 1:
                state = 2;
                String.format(holder.adapter.context.getString(textRes1), entry.label);
                break;
            case 2:
                state = 0;
                String.format(holder.adapter.context.getString(textRes2), entry.label);
                break;
            case 3:
                state = 3;
                String.format(holder.adapter.context.getString(textRes3), entry.label);
                break;
            default:
                state = 1;
                break;
        }
        // Cleared before the comparison, so the entry is marked unsynced even when the picked
        // state equals the current one.
        entry.synced = false;
        int previousState = store.getState(entry);
        // Only a real change updates the icon, writes the store and replaces the pending refresh.
        // Picking the current state again leaves an earlier pending refresh in place.
        if (state != previousState)
        {
            icon.setImageResource(AppListAdapter.permissionIcon(state));
            store.setState(entry, state);
            // Kept so the change can be rolled back to the previous state
            holder.adapter.pendingRefresh = new DeferredRefresh(this, store, entry, previousState);
        }
    }
}
