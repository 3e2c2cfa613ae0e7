/*
 * Lets the shared permission code in AppListAdapter read an entry's cellPermission field and write
 * it back through setCellPermission; WifiPermissionAccessor does the same for Wi-Fi.
 */
package com.telletor.firewall.adapter;

import com.telletor.firewall.model.AppEntry;

final class CellPermissionAccessor implements PermissionAccessor {
    final AppListAdapter adapter;

    CellPermissionAccessor(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getState(AppEntry app) {
        return app.cellPermission;
    }

    @Override
    public final void setState(AppEntry app, int state) {
        app.setCellPermission(state);
    }
}
