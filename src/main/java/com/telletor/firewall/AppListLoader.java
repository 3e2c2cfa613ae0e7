/*
 * Runs the application's AppList load() on an AsyncTask background thread and returns no result.
 */
package com.telletor.firewall;

import android.os.AsyncTask;

final class AppListLoader extends AsyncTask<Void, Void, Void>
{
	private final FirewallApplication app;

	AppListLoader(FirewallApplication app)
	{
		this.app = app;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		this.app.appList.load();
		return null;
	}
}
