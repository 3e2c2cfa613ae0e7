/*
 * Receives a pending access decision for an app and network, either saved or removed.
 */
package com.telletor.firewall.dialog;

public interface PendingAccessCallback {
    void onPendingAccessSaved(int appId, int networkId, int permission, int expiration);
    void onPendingAccessRemoved(int appId, int networkId);
}
