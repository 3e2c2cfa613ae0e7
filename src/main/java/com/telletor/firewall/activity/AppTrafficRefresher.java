/*
 * Runnable that makes the activity's adapter redraw its rows; AppTrafficActivity posts one after
 * each new message.
 */
package com.telletor.firewall.activity;

final class AppTrafficRefresher implements Runnable
{
	final AppTrafficActivity activity;
	
	AppTrafficRefresher(AppTrafficActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.adapter.notifyDataSetChanged();
	}
}
