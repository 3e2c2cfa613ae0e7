/*
 * Reads and writes one permission state of an AppEntry, so StateUpdater and PermissionUndo work
 * the same way for whichever permission they are handed.
 */
package com.telletor.firewall.adapter;

import com.telletor.firewall.model.AppEntry;

interface PermissionAccessor
{
    int getState(AppEntry entry);

    void setState(AppEntry entry, int state);
}
