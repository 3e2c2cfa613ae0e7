/*
 * Receives a saved IP range filter: its id, start address and end address.
 */
package com.telletor.firewall.dialog;

public interface IpFilterCallback {
    void onIpFilterSaved(int id, int ipStart, int ipEnd);
}
