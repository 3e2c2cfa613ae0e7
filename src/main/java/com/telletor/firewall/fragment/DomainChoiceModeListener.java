/*
 * Drives the contextual action mode of the domain filter list. It inflates the action menu,
 * handles select-all, edit and delete, and enables item 2 of that menu only when exactly one row
 * is checked. It reads and changes the owning DomainFilterFragment's adapter and filterList
 * directly, so both must be set while the list is in selection mode. After an edit or a delete it
 * refreshes the adapter and ends the mode.
 */
package com.telletor.firewall.fragment;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.telletor.firewall.dialog.DomainFilterDialog;
import com.telletor.firewall.model.DomainFilter;
import com.rod.rajl.R;

/**
 * Listen to list item selection and de-selection, allowing to edit or delete selected items
 */
final class DomainChoiceModeListener implements AbsListView.MultiChoiceModeListener {
    final DomainFilterFragment owner;

    private final ListView listView;

    DomainChoiceModeListener(DomainFilterFragment owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.domain_filter_item, menu);
        return true;
    }

    @Override
    public final boolean onActionItemClicked(final ActionMode mode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_select_all:
                // In modal choice mode each setItemChecked call also triggers
                // onItemCheckedStateChanged, so the menu item state is re-evaluated once per row.
                for (int i = 0; i < owner.adapter.getCount(); i++)
                    listView.setItemChecked(i, true);
                return true;
            case R.id.action_edit_domain:
                // The array can still hold positions whose value is false after being unchecked,
                // which is why each value is tested before the position is used.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                if (checked != null) {
                    for (int i = 0; i < checked.size(); i++) {
                        if (checked.valueAt(i)) {
                            // The checked position is used directly as an index into filterList,
                            // so the adapter must list entries in the same order as filterList.
                            DomainFilter entry = owner.filterList.getEntry(checked.keyAt(i));
                            DomainFilterDialog dialog = DomainFilterDialog.newInstance(entry.domain, entry.ip);
                            dialog.a(owner.l().d(), "domainFilterDialog");
                            // The dialog reports a save to the owner's onDomainFilterSaved, with
                            // the entry's current domain as the original.
                            dialog.setListener(owner);
                        }
                    }
                }

                owner.adapter.notifyDataSetChanged();
                mode.finish();

                return true;
            case R.id.action_delete_domain:
                // The checked positions are passed to deleteChecked before clearChoices runs; in
                // the reverse order the positions would already be cleared.
                owner.filterList.deleteChecked(listView.getCheckedItemPositions());
                listView.clearChoices();
                owner.adapter.notifyDataSetChanged();
                mode.finish();

                return true;
        }

        return false;
    }

    @Override
    public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Only one edit dialog is allowed at a time
        int checkCount = listView.getCheckedItemCount();
        MenuItem menuItem = mode.getMenu().getItem(2);

        if (checkCount != 1)
            menuItem.setEnabled(false);
        else
            menuItem.setEnabled(true);

        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {}

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the action mode that the menu was not changed here.
        return false;
    }
}
