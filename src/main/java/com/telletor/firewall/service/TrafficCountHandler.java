/*
 * Handles each 30-second tick on the service's background thread: it first schedules the next
 * tick, then reads the received and sent byte counts of every app in the list.
 */
package com.telletor.firewall.service;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telletor.firewall.model.AppEntry;

final class TrafficCountHandler extends Handler {
	final DataCounterService service;
	
	public TrafficCountHandler(DataCounterService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 正在分发的消息不能再次入队，因此发送其副本
		service.handler.sendMessageDelayed(Message.obtain(msg), 1000 * 30);
		
		int total = service.appList.getCount();
		for (int i = 0; i < total; ++i) {
			AppEntry entry = service.appList.getEntry(i);
			TrafficStats.getUidRxBytes(entry.uid);
			TrafficStats.getUidTxBytes(entry.uid);
		}
	}
}
