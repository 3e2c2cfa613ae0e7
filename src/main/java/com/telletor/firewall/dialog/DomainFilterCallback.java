/*
 * Receives a saved domain filter: the original domain, the edited domain and the mapped address.
 */
package com.telletor.firewall.dialog;

public interface DomainFilterCallback {
    void onDomainFilterSaved(String old, String current, int ip);
}
