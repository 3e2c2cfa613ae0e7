/*
 * Pairs an app with a mode number and records the SelectedApps collection that created it.
 */
package com.telletor.firewall.model;

public final class SelectedApp {

	final SelectedApps owner;
	public AppEntry app;
	public int mode;

	public SelectedApp(SelectedApps owner) {
		this.owner = owner;
	}
}
