/*
 * Reports mobile bytes sent plus received since the previous reading, keeping the last total in a
 * static field.
 */
package com.telletor.firewall.model;

import android.net.TrafficStats;

public final class TrafficCounter
{
	 /**
	  * Until snapshotMobileBytes first runs, the baseline is 0, so the first delta is the whole
	  * counter.
	  */
	 public static long readMobileBytesDelta()
     {
         long currentBytes = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
         long delta = currentBytes - lastMobileBytes;
         snapshotMobileBytes();
         return delta;
     }

     public static void snapshotMobileBytes()
     {
         lastMobileBytes = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
     }

     private static long lastMobileBytes;
}
