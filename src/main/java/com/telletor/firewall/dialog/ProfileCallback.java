/*
 * Receives a saved profile: its id, -1 for a new one, and its name.
 */
package com.telletor.firewall.dialog;

public interface ProfileCallback {
    void onProfileSaved(int id, String profileName);
}
