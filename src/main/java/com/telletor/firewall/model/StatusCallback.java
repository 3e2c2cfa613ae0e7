/*
 * Callback for a finished operation and for text messages along the way.
 */
package com.telletor.firewall.model;

public interface StatusCallback {
    void onComplete();

    void onMessage(String message);
}
