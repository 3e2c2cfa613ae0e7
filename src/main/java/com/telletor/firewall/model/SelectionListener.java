/*
 * Callback that SelectedApps invokes after each add, clear or remove.
 */
package com.telletor.firewall.model;

public abstract interface SelectionListener
{

    public abstract void onSelectionChanged();
}
