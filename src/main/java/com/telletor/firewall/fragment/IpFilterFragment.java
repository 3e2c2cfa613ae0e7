/*
 * Lists the application-wide IP filter ranges and lets the user add, edit and delete them. During
 * view creation it takes the shared IpFilterList from the application, wraps it in a new
 * IpFilterAdapter, subscribes the adapter to list changes and puts the list in modal multi-choice
 * mode with IpFilterChoiceListener. C() unsubscribes the adapter and drops both references. A save
 * from IpFilterDialog comes back through onIpFilterSaved, which adds a range or updates an
 * existing one.
 */
package com.telletor.firewall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.adapter.IpFilterAdapter;
import com.telletor.firewall.dialog.IpFilterCallback;
import com.telletor.firewall.dialog.IpFilterDialog;
import com.telletor.firewall.model.IpFilterList;
import com.rod.rajl.R;

public final class IpFilterFragment extends BaseFragment implements IpFilterCallback {
    /**
     * Left package-visible so IpFilterChoiceListener can reach them; both are null after C().
     */
    IpFilterList filterList;
    IpFilterAdapter adapter;

    @Override
    public void C() {
        // The list comes from the application object, so it would keep a reference to this adapter
        // unless the adapter is removed here, before the field is cleared.
        filterList.removeListener(adapter);
        filterList = null;
        adapter = null;
        super.C();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ip_filter, container, false);

        ListView listView = (ListView) view.findViewById(R.id.ip_filter_list);
        FirewallApplication app = (FirewallApplication) l().getApplication();
        filterList = app.getIpFilterList();
        adapter = new IpFilterAdapter(l(), filterList);
        listView.setAdapter(adapter);
        filterList.addListener(adapter);

        a(listView);

        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new IpFilterChoiceListener(this, listView));
        adapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public boolean a(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_add_ip) {
            // A record id of -1 makes onIpFilterSaved add a new range instead of updating.
            IpFilterDialog dialog = IpFilterDialog.newInstance(-1, 0, 0);
            dialog.a(l().d(), "ipFilterDialog");
            dialog.setListener(this);
            return true;
        }
        return super.a(item);
    }

    @Override
    public void onIpFilterSaved(int recordId, int ipStart, int ipEnd) {
        // -1 marks a new range, anything else an existing record
        if (recordId == -1)
            filterList.addRange(ipStart, ipEnd);
        else
            filterList.updateRange(recordId, ipStart, ipEnd);
        // Refreshes the rows after either the add or the update.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        l().getMenuInflater().inflate(R.menu.ip_filter, menu);
    }
}
