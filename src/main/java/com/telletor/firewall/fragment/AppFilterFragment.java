/*
 * Shows the installed apps with their mobile and Wi-Fi permissions, a search box, and menu actions
 * for sorting, backup and restore, and refresh. When the view is created, it takes the shared
 * AppList and NetworkState from FirewallApplication. It registers the adapter with AppList and
 * registers itself with NetworkState. It also wires helper listeners that reach back into its
 * package-private fields. C() removes both registrations and nulls those fields, so the helpers
 * must not run after it.
 */
package com.telletor.firewall.fragment;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.adapter.AppListAdapter;
import com.telletor.firewall.dialog.OptionsDialog;
import com.telletor.firewall.model.AppList;
import com.telletor.firewall.model.Callback;
import com.telletor.firewall.model.NetworkState;
import com.telletor.firewall.view.BackupRestoreActionProvider;
import com.telletor.firewall.view.SortActionProvider;
import com.rod.rajl.R;

public final class AppFilterFragment extends BaseFragment
        implements Callback {

    /**
     * Package-private so the listener classes in this package can reach the list, the network
     * state and the adapter directly. All three are null after C().
     */
    AppList appList;
    NetworkState networkState;
    AppListAdapter adapter;

    private SearchView searchView;
    private ListView listView;
    private View view;

    /**
     * Each header icon shows its active drawable while NetworkState reports that connection as up.
     * This runs when the view is built and on every NetworkState change.
     */
    private void updatePermissionIcons() {
        ((ImageView) view.findViewById(R.id.header_cell_permission)).setImageResource(networkState.isMobileConnected()
                ? R.drawable.cell_active : R.drawable.cell_deactive);
        ((ImageView) view.findViewById(R.id.header_wifi_permission)).setImageResource(networkState.isWifiConnected()
                ? R.drawable.wifi_active : R.drawable.wifi_deactive);
    }

    @Override
    public void A() {
        adapter.notifyDataSetChanged();
        super.A();
    }

    @Override
    public void C() {
        // Unregister before nulling, because AppList and NetworkState come from the application
        // and would otherwise keep calling this fragment and its adapter.
        appList.removeListener(adapter);
        networkState.removeListener(this);

        appList = null;
        networkState = null;
        adapter = null;
        listView = null;
        super.C();
    }

    @Override
    public View a(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        super.a(savedInstanceState);
        
        this.view = inflater.inflate(R.layout.fragment_app_filter, container, false);
        
        FirewallApplication application = (FirewallApplication) l().getApplication();
        appList = application.getAppList();
        appList.load();
        networkState = application.getNetworkState();

        adapter = new AppListAdapter(l(), appList);
        appList.addListener(adapter);
        networkState.addListener(this);

        ((ImageView) view.findViewById(R.id.header_cell_permission)).
                setOnClickListener(new CellPermissionClickListener(this));
        ((ImageView) view.findViewById(R.id.header_wifi_permission)).
                setOnClickListener(new WifiPermissionClickListener(this));

        // If an options dialog is already present under this tag, it is pointed at this fragment
        // instance. Its choices then reach the current adapter and NetworkState. The tags must
        // match the ones used in CellPermissionClickListener and WifiPermissionClickListener.
        OptionsDialog cellDialog = (OptionsDialog) l().d().
                a("cellPermissionsDialog");
        if (cellDialog != null)
            cellDialog.setListener(new CellPermissionSelectListener(new CellPermissionClickListener(this)));
        OptionsDialog wifiDialog = (OptionsDialog) l().d().
                a("wifiPermissionsDialog");
        if (wifiDialog != null)
            wifiDialog.setListener(new WifiPermissionSelectListener(new WifiPermissionClickListener(this)));

        updatePermissionIcons();

        this.listView = (ListView) view.findViewById(R.id.list);
        this.listView.setAdapter(adapter);
        // List-view text filtering stays off. The search view drives the adapter's Filter through
        // SearchQueryListener instead.
        this.listView.setTextFilterEnabled(false);
        this.listView.setOnScrollListener(new AppListScrollListener(this));

        Filter filter = adapter.getFilter();

        this.searchView = (SearchView) view.findViewById(R.id.search_view);
        this.searchView.a(new SearchQueryListener(this, filter));
        return this.view;
    }

    @Override
    public void onChanged() {
        // update network traffic permission icons
        updatePermissionIcons();
    }

    @Override
    public void a(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.app_filter, menu);

        MenuItem sortItem = menu.findItem(R.id.action_sort);
        SortActionProvider sortProvider = (SortActionProvider) android.support.v4.view.an.b(sortItem);
        // Either action provider can be null. In that case its listener is not set and the item
        // has no click handling here.
        if (sortProvider != null) {
            sortProvider.setListener(new SortMenuItemListener(this));
        }

        MenuItem backupItem = menu.findItem(R.id.action_backup_restore);
        BackupRestoreActionProvider backupProvider = (BackupRestoreActionProvider) android.support.v4.view.an.b(backupItem);
        if (backupProvider != null) {
            backupProvider.setListener(new BackupMenuItemListener(this));
        }
    }

    @Override
    public boolean a(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Refresh rescans the installed packages and consumes the item. Other items go to the
            // base handling.
            appList.scanInstalledPackages();
            return true;
        } else {
            return super.a(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        appList.clearPendingFlags();
    }
}
