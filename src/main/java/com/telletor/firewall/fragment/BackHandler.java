/*
 * A single boolean query that a fragment implements to report whether it handles the back action.
 */
package com.telletor.firewall.fragment;

public interface BackHandler {
    public boolean handlesBack();
}
