/*
 * Drives the multi-select action mode of the IP filter list. It inflates the action menu, enables
 * the edit action only when exactly one row is checked, and handles select all, edit and delete
 * against the fragment's filterList and adapter. Edit creates an IpFilterDialog prefilled with the
 * entry's id and range and sets the fragment as its listener, so a save returns through
 * IpFilterFragment.onIpFilterSaved. Delete passes the checked positions to deleteChecked, clears
 * the choices and finishes the mode.
 */
package com.telletor.firewall.fragment;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.telletor.firewall.dialog.IpFilterDialog;
import com.telletor.firewall.model.IpFilter;

import com.rod.rajl.R;

final class IpFilterChoiceListener implements AbsListView.MultiChoiceModeListener {
    final IpFilterFragment fragment;

    private final ListView listView;

    IpFilterChoiceListener(IpFilterFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.ip_filter_item, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework that the menu was not changed here.
        return false;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
        // editing is only possible for a single selected entry
        final int nCheckedItems = listView.getCheckedItemCount();
        final Menu menu = actionMode.getMenu();
        // The item at index 2 is treated as the edit action, so this depends on the item order in
        // R.menu.ip_filter_item.
        final MenuItem editItem = menu.getItem(2);
        // For example, zero or two checked rows disable edit, and exactly one enables it.
        if (nCheckedItems != 1) {
            editItem.setEnabled(false);
        } else {
            editItem.setEnabled(true);
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        boolean handled = false;
        switch (menuItem.getItemId()) {
            case R.id.action_select_all:
                for (int i = 0; i < fragment.adapter.getCount(); i++) {
                    listView.setItemChecked(i, true);
                }
                handled = true;
                break;

            case R.id.action_edit_ip:
                SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
                // SparseBooleanArray can keep a position whose value is false after that row is
                // unchecked, hence the valueAt test before using keyAt as the list position.
                if (checkedItems != null) {
                    for (int i = 0; i < checkedItems.size(); i++) {
                        if (checkedItems.valueAt(i)) {
                            IpFilter filter = fragment.filterList.getEntry(checkedItems.keyAt(i));
                            IpFilterDialog dialog = IpFilterDialog.newInstance(
                                    filter.id, filter.ipStart, filter.ipEnd);
                            dialog.a(fragment.l().d(), "ipFilterDialog");
                            dialog.setListener(fragment);
                        }
                    }
                }
                fragment.adapter.notifyDataSetChanged();
                actionMode.finish();
                handled = true;
                break;

            case R.id.action_delete_ip:
                // The position map has to reach deleteChecked before clearChoices empties it;
                // swapping these two calls would delete nothing.
                fragment.filterList.deleteChecked(listView.getCheckedItemPositions());
                listView.clearChoices();
                fragment.adapter.notifyDataSetChanged();
                actionMode.finish();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
    }
}
