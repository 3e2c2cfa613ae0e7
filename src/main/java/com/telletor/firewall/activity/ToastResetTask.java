/*
 * Runnable that clears MainActivity.exitToast, which closes the window in which a second back
 * press exits.
 */
package com.telletor.firewall.activity;

final class ToastResetTask implements Runnable
{
	final MainActivity activity;
	
	ToastResetTask(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.exitToast = null;
	}
}
