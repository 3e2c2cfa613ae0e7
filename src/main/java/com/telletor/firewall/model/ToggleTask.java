/*
 * Runnable that passes an entry and mode to appList.changeCallback.addSelected. It shows a
 * connection notification only when that call returns true.
 */
package com.telletor.firewall.model;

import com.telletor.firewall.helper.NotificationHelper;

final class ToggleTask implements Runnable {
    final AppList appList;
    private final AppEntry entry;
    private final int mode;

    ToggleTask(AppList appList, AppEntry entry, int mode) {
        this.appList = appList;
        this.entry = entry;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.appList.changeCallback.addSelected(this.entry, this.mode)) {
            NotificationHelper.getInstance().showConnectionNotification(this.appList.changeCallback, this.entry);
        }
    }
}
