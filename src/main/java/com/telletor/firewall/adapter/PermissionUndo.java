package com.telletor.firewall.adapter;

import com.telletor.firewall.model.AppEntry;

/**
 * Puts back the state captured before a change and redraws the list. It then clears itself as the
 * adapter's pending undo.
 */
final class PermissionUndo implements Runnable
{

    final StateUpdater owner;
    private final PermissionAccessor store;
    private final AppEntry entry;
    private final int previousState;

    PermissionUndo(StateUpdater owner, PermissionAccessor store, AppEntry entry, int prevState)
    {
        this.owner = owner;
        this.store = store;
        this.entry = entry;
        this.previousState = prevState;
    }

    @Override
    public final void run()
    {
        store.setState(entry, previousState);
        owner.dialogListener.adapter.notifyDataSetChanged();
        owner.dialogListener.adapter.pendingUndo = null;
    }
}
