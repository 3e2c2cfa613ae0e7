/*
 * Applies a choice from a permission option dialog to one AppEntry through a PermissionAccessor.
 * onOptionSelected maps the option index to a state and marks the entry unsynced. On a real change
 * it updates the row icon, writes the state and stores a PermissionUndo holding the old state as
 * the adapter's pendingUndo. Each message resource is formatted with the entry's label for its
 * option.
 */
package com.telletor.firewall.adapter;

import android.widget.ImageView;

import com.telletor.firewall.dialog.OptionCallback;
import com.telletor.firewall.model.AppEntry;

final class StateUpdater implements OptionCallback
{
    final PermissionDialogListener dialogListener;
    private final int allowMessageRes;
    private final AppEntry entry;
    private final int backgroundBlockMessageRes;
    private final int blockMessageRes;
    private final int pendingMessageRes;
    private final PermissionAccessor store;
    private final ImageView icon;

    StateUpdater(PermissionDialogListener dialogListener, int allowMessageRes, AppEntry entry,
                        int backgroundBlockMessageRes, int blockMessageRes, int pendingMessageRes, PermissionAccessor store, ImageView icon)
    {
        this.dialogListener = dialogListener;
        this.allowMessageRes = allowMessageRes;
        this.entry = entry;
        this.backgroundBlockMessageRes = backgroundBlockMessageRes;
        this.blockMessageRes = blockMessageRes;
        this.pendingMessageRes = pendingMessageRes;
        this.store = store;
        this.icon = icon;
    }

    @Override
    public final void onOptionSelected(int which)
    {
        int state;
        // Option 0 gives state 1, 1 gives 2, 2 gives 0, 3 gives 3, and any other index falls back
        // to 1 with no message. Example: option 2 writes state 0 and formats blockMessageRes with
        // the label.
        switch(which)
        {
            case 0:
                state = 1;
                String.format(dialogListener.adapter.context.getString(allowMessageRes), entry.label);
                break;
            case 1:
                state = 2;
                String.format(dialogListener.adapter.context.getString(backgroundBlockMessageRes), entry.label);
                break;
            case 2:
                state = 0;
                String.format(dialogListener.adapter.context.getString(blockMessageRes), entry.label);
                break;
            case 3:
                state = 3;
                String.format(dialogListener.adapter.context.getString(pendingMessageRes), entry.label);
                break;
            default:
                state = 1;
                break;
        }
        // Cleared on every selection, even when the state ends up unchanged.
        entry.synced = false;
        // Read before any write, so the undo captures the value in place before this choice.
        int previousState = store.getState(entry);
        // Only a real change updates the icon, writes the store and replaces the pending undo.
        // Picking the current state again leaves an earlier pending undo in place.
        if (state != previousState)
        {
            // AppListAdapter.permissionIcon maps the new state to its drawable, so the row shows
            // the change at once.
            icon.setImageResource(AppListAdapter.permissionIcon(state));
            store.setState(entry, state);
            // Kept so the change can be rolled back to the previous state
            dialogListener.adapter.pendingUndo = new PermissionUndo(this, store, entry, previousState);
        }
    }
}
