/*
 * Runs a background thread whose handler receives message 1 every 30 seconds to poll per-app
 * traffic. onCreate builds the thread, the handler and the list reference before onStartCommand
 * queues the first message, and TrafficCountHandler re-queues the message each time it runs.
 */
package com.telletor.firewall.service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.model.AppList;

public class DataCounterService extends Service {
	private Looper looper;
	
	TrafficCountHandler handler;
	AppList appList;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		HandlerThread thread = new HandlerThread("DataCounterService", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		
		looper = thread.getLooper();
		// The handler is bound to the background thread's looper, so its messages run there and
		// not on the main thread.
		handler = new TrafficCountHandler(this, looper);
		
		appList = ((FirewallApplication) getApplication()).getAppList();
	}
	
	@Override
	public void onDestroy() {
		// Drops the queued tick, which ends the 30-second cycle, and ends the thread.
		handler.removeMessages(1);
		looper.quit();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		// The first tick fires 30 seconds after the start command; START_STICKY asks the system to
		// recreate the service if it is killed.
		handler.sendMessageDelayed(msg, 1000 * 30);
		return START_STICKY;
	}
}
