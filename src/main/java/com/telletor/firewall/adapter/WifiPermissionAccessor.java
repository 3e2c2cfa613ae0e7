/*
 * Lets the shared permission code in AppListAdapter read an entry's wifiPermission field and write
 * it back through setWifiPermission; CellPermissionAccessor does the same for cell data.
 */
package com.telletor.firewall.adapter;

import com.telletor.firewall.model.AppEntry;

final class WifiPermissionAccessor implements PermissionAccessor {
    final AppListAdapter adapter;

    WifiPermissionAccessor(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getState(AppEntry app) {
        return app.wifiPermission;
    }

    @Override
    public final void setState(AppEntry app, int state) {
        app.setWifiPermission(state);
    }
}
