/*
 * Shows the selected apps held in the application-wide SelectedApps, with details from AppList,
 * and applies one temporary permission to all of them. The selection is pruned before the adapter
 * is built, the adapter subscribes to the selection, and C() unsubscribes it. Both the header
 * click and the edit-all menu item create a PendingAccessDialog. Its callbacks either apply the
 * chosen permission and expiration to every selected entry or drop the selection, and both paths
 * clear the selection and cancel the notification.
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
import com.telletor.firewall.adapter.PendingAccessAdapter;
import com.telletor.firewall.dialog.PendingAccessCallback;
import com.telletor.firewall.dialog.PendingAccessDialog;
import com.telletor.firewall.helper.NotificationHelper;
import com.telletor.firewall.model.AppEntry;
import com.telletor.firewall.model.AppList;
import com.telletor.firewall.model.SelectedApp;
import com.telletor.firewall.model.SelectedApps;
import com.rod.rajl.R;

public final class PendingAccessFragment extends BaseFragment implements PendingAccessCallback {
    private SelectedApps accessList;
    private AppList appList;
    private PendingAccessAdapter adapter;

    @Override
    public void C() {
        // The selection comes from the application object, so the adapter must be detached here or
        // the selection keeps it referenced.
        accessList.removeListener(adapter);
        accessList = null;
        adapter = null;
        super.C();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_access, container, false);
        ListView listView = (ListView) view.findViewById(R.id.pending_access_list);

        FirewallApplication app = (FirewallApplication) l().getApplication();
        accessList = app.getSelectedApps();
        // Pruning runs before the adapter is created, so the first rows come from the already
        // pruned selection.
        accessList.pruneSelection();
        appList = app.getAppList();
        adapter = new PendingAccessAdapter(l(), accessList, appList);
        listView.setAdapter(adapter);
        accessList.addListener(adapter);

        adapter.notifyDataSetChanged();

        view.findViewById(R.id.header_network).setOnClickListener(new PendingAccessClickListener(this));
        return view;
    }

    @Override
    public boolean a(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_edit_all) {
            // The arguments 0 and -1 match those of the header click, so both entry points open
            // the same bulk edit.
            PendingAccessDialog dialog = PendingAccessDialog.newInstance(0, -1);
            dialog.a(l().d(), "pendingAccessDialog");
            dialog.setListener(this);
            return true;
        }
        return super.a(item);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        l().getMenuInflater().inflate(R.menu.pending_access, menu);
    }

    @Override
    public void onPendingAccessRemoved(int appId, int networkId) {
        // No permission is changed on this path; the pending selection is simply discarded.
        accessList.clearSelection();
        NotificationHelper helper = NotificationHelper.getInstance();
        helper.cancelNotification();
    }

    @Override
    public void onPendingAccessSaved(int appId, int networkId, int permission, int expiration) {
        // mode 1 is the cellular entry, mode 2 the wifi entry
        for (int i = 0; i < accessList.getCount(); i++) {
            // appId and networkId are not read. Each selected entry's own mode decides which
            // permission gets permission and expiration.
            SelectedApp selectedApp = accessList.getSelected(i);
            AppEntry app = selectedApp.app;

            // An entry whose mode is neither 1 nor 2 is left unchanged.
            if (selectedApp.mode == 1)
                app.setCellPermissionTemp(permission, expiration);
            else if (selectedApp.mode == 2)
                app.setWifiPermissionTemp(permission, expiration);
        }
        // Clearing has to wait until the loop ends, because the loop reads the selection by index.
        accessList.clearSelection();
        NotificationHelper helper = NotificationHelper.getInstance();
        helper.cancelNotification();
    }
}
