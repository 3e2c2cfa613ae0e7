/*
 * Builds a VPN interface that routes all IPv4 traffic into this service and hands its file
 * descriptor to native code on a worker thread. The public methods delegate to the app list,
 * domain filter and IP filter fetched in onStartCommand, so they work only after that call. The
 * service registers itself with the application when started and clears that on destroy; stop
 * closes the interface and ends the service.
 */
package com.telletor.firewall.service;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.Settings;
import com.telletor.firewall.model.AppList;
import com.telletor.firewall.model.DomainFilterList;
import com.telletor.firewall.model.IpFilterList;
import com.telletor.firewall.model.TrafficCounter;

import java.io.IOException;

public class FirewallVpnService extends VpnService implements Runnable {
	private ParcelFileDescriptor tunnelInterface;
	private Thread thread;

	private AppList appList;
	private DomainFilterList domainFilter;
	private IpFilterList ipFilter;
	
	/**
	 * Implemented in native code; startTunnel receives the tunnel descriptor and is called on the
	 * worker thread.
	 */
	private native void startTunnel(int fd);
	private native void stopTunnel();
	
	// 通过此方法判断该UID是否允许访问网络
	public int[] isPermitAccess(int uid) {
		return appList.getUidPermissions(uid);
	}
	
	// 通过此方法匹配域名
	public int matchDomain(String domainName) {
		return domainFilter.getIpForDomain(domainName);
	}
	
	// 通过此方法匹配ip
	public int matchIp(int ip) {
	        // Returns 1 when the filter contains the IP and 0 otherwise.
	        return ipFilter.containsIp(ip) ? 1 : 0;
	}

	// 通过此方法更新网络统计数据
	@Override
	public void onTimeout(int timestamp) {
		appList.updateTrafficStats(timestamp);
	}

	// 通过此方法更新网络访问记录
	public void accessWebsite(String host) {
		appList.notifyAppChanged(host);
	}

	@Override
	public void onDestroy() {
		((FirewallApplication) getApplication()).setVpnService(null);
		
		// thread is cleared before the native tunnel is stopped, then the call sleeps one second;
		// an interrupt cuts the wait short and is ignored.
		if (thread != null) {
			thread = null;
			stopTunnel();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}

	// 通过此方法停止VPN服务
	public void stop() {
		// Does nothing when no interface is open, so a second call is harmless. stopSelf still
		// runs if close throws, but tunnelInterface then stays set.
		if (tunnelInterface != null) {
			try {
				tunnelInterface.close();
				tunnelInterface = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
			stopSelf();
		}
	}
	
	@Override
	public void onRevoke() {
		stop();
		// Unlike a plain stop, a revoke by the system also turns the enabled setting off.
		Settings.getInstance(this).setEnabled(false);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the first start builds the interface; later start commands while one is open only
		// return START_STICKY.
		if (tunnelInterface == null) {
			FirewallApplication app = (FirewallApplication) getApplication();
			appList = app.getAppList();
			domainFilter = app.getDomainFilterList();
			ipFilter = app.getIpFilterList();
			
			Builder builder = new Builder();
			builder.addAddress("26.26.26.26", 24).addRoute("0.0.0.0", 0)
				.setSession("Firewall").setMtu(1500);
			
			String customDnsValue = Settings.getInstance(this).getCustomDnsServerValue();
			// Without a custom DNS value no DNS server is added.
			if (customDnsValue != null) {
				builder.addDnsServer(customDnsValue);
			}
			try {
				// establish returns null when VPN permission has not been granted; that and each
				// caught exception leave tunnelInterface null, and run then skips the native
				// start.
				tunnelInterface = builder.establish();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				tunnelInterface = null;
			} catch (SecurityException e) {
				e.printStackTrace();
				tunnelInterface = null;
			} catch (NullPointerException e) {
				e.printStackTrace();
				tunnelInterface = null;
			}
			
			// The service registers itself and starts the thread even when establish failed.
			app.setVpnService(this);
			
			thread = new Thread(this, "FirewallVpnThread");
			thread.start();
		}

		return START_STICKY;
	}

	@Override
	public synchronized void run() {
		if (tunnelInterface != null) {
			try {
				int fd = tunnelInterface.getFd();
				TrafficCounter.snapshotMobileBytes();
				startTunnel(fd);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean protect(int socket) {
		return super.protect(socket);
	}
}
