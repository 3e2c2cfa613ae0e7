/*
 * Declares one no-argument method, onChanged, which implementers use to receive a change
 * notification.
 */
package com.telletor.firewall.model;

public interface Callback
{
	public void onChanged();
}
