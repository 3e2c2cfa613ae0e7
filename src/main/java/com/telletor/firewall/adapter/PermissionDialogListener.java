/*
 * Click handler for a permission icon that opens an OptionsDialog built from the given title, item
 * and icon resources and then attaches a StateUpdater to it. It holds everything that updater is
 * built from: the app entry, the accessor for either cell or Wi-Fi permission, the icon view, and
 * the message resources for allow, background block, block and pending.
 */
package com.telletor.firewall.adapter;

import android.view.View;
import android.widget.ImageView;

import com.telletor.firewall.dialog.OptionsDialog;
import com.telletor.firewall.model.AppEntry;

final class PermissionDialogListener implements View.OnClickListener {
    final AppListAdapter adapter;
    private final int titleRes;
    private final int itemsRes;
    private final int iconsRes;
    private final int allowMessageRes;
    private final AppEntry app;
    private final int backgroundBlockMessageRes;
    private final int blockMessageRes;
    private final int pendingMessageRes;
    private final PermissionAccessor accessor;
    private final ImageView icon;

    PermissionDialogListener(AppListAdapter adapter, int titleRes, int itemsRes, int iconsRes, int allowMessageRes, AppEntry app, int backgroundBlockMessageRes, int blockMessageRes, int pendingMessageRes, PermissionAccessor accessor, ImageView icon) {
        this.adapter = adapter;
        this.titleRes = titleRes;
        this.itemsRes = itemsRes;
        this.iconsRes = iconsRes;
        this.allowMessageRes = allowMessageRes;
        this.app = app;
        this.backgroundBlockMessageRes = backgroundBlockMessageRes;
        this.blockMessageRes = blockMessageRes;
        this.pendingMessageRes = pendingMessageRes;
        this.accessor = accessor;
        this.icon = icon;
    }

    @Override
    public final void onClick(View v) {
        OptionsDialog dialog = OptionsDialog.newInstance(titleRes, itemsRes, iconsRes);
        // The adapter's context is cast to android.support.v7.app.z, so a context of another type
        // throws ClassCastException here, before any listener is attached.
        dialog.a(((android.support.v7.app.z) adapter.context).d(), "PermissionsDialog");
        dialog.setListener(new StateUpdater(this, allowMessageRes, app, backgroundBlockMessageRes, blockMessageRes, pendingMessageRes, accessor, icon));
    }
}
