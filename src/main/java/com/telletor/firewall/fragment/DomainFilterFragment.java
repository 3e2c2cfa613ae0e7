/*
 * Shows the application-wide DomainFilterList in a multi-select list and lets the user add, edit,
 * delete, back up and restore entries. a(LayoutInflater, ...) fetches the list from
 * FirewallApplication, wraps it in a DomainFilterAdapter registered as a list listener, and
 * installs DomainChoiceModeListener. C() unregisters the adapter and drops both references. Add
 * and edit dialogs report back through onDomainFilterSaved, which chooses between adding and
 * updating.
 */
package com.telletor.firewall.fragment;

import android.os.Bundle;
import android.support.v4.view.an;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.adapter.DomainFilterAdapter;
import com.telletor.firewall.dialog.DomainFilterCallback;
import com.telletor.firewall.dialog.DomainFilterDialog;
import com.telletor.firewall.model.DomainFilterList;
import com.telletor.firewall.view.BackupRestoreActionProvider;
import com.rod.rajl.R;

/**
 * List added domain filters
 */
public final class DomainFilterFragment extends BaseFragment
        implements DomainFilterCallback {
    DomainFilterList filterList;

    DomainFilterAdapter adapter;

    @Override
    public final void C() {
        // The list is held by the application, so the adapter must be removed from its listeners
        // before the references are dropped; otherwise the list would keep referencing this
        // adapter.
        filterList.removeListener(adapter);
        filterList = null;
        adapter = null;
        super.C();
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_domain_filter, container, false);
        ListView listView = (ListView) view.findViewById(R.id.domain_filter_list);

        filterList = ((FirewallApplication) l().getApplication()).getDomainFilterList();
        adapter = new DomainFilterAdapter(l(), filterList);
        listView.setAdapter(adapter);
        // The adapter is registered as a listener only after it is attached to the ListView, and
        // C() undoes this registration.
        filterList.addListener(adapter);

        a(listView);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new DomainChoiceModeListener(this, listView));
        adapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        l().getMenuInflater().inflate(R.menu.domain_filter, menu);

        BackupRestoreActionProvider actionProvider =
                (BackupRestoreActionProvider) an.b(menu.findItem(R.id.action_backup_restore));

        // The menu item may carry no action provider, in which case the backup and restore
        // listener is not set.
        if (actionProvider != null)
            actionProvider.setListener(new DomainMenuItemListener(this));
    }

    @Override
    public final boolean a(MenuItem item) {
        if (item.getItemId() == R.id.action_add_domain) {
            // 0x7F000001 is 127.0.0.1
            DomainFilterDialog dialog = DomainFilterDialog.newInstance(null, 0x7F000001);
            dialog.a(l().d(), "domainFilterDialog");
            // The listener is attached after the dialog is shown; a save reaches
            // onDomainFilterSaved below.
            dialog.setListener(this);

            return true;
        }

        return super.a(item);
    }

    @Override
    public final void onDomainFilterSaved(String originDomain, String domain, int ip) {
        // An empty original domain means a new entry. Otherwise the entry is updated by its old
        // name, so a rename keeps its place; for example, editing "a.com" into "b.com" calls
        // updateDomain("a.com", "b.com", ip).
        if (originDomain.isEmpty())
            filterList.addDomain(domain, ip);
        else
            filterList.updateDomain(originDomain, domain, ip);

        adapter.notifyDataSetChanged();
    }
}
