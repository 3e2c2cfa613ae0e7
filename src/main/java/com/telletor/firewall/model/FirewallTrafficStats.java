package com.telletor.firewall.model;

public class FirewallTrafficStats
{
  private static native int getDirtyData(int appId, int network, int foreground, int mode);

  /**
   * Widens the native int count to long, so results never exceed Integer.MAX_VALUE.
   * network is 1 for cell, 2 for Wi-Fi; foreground is 1 for foreground, 2 for background.
   */
  public static long getTrafficBytes(int appId, int network, int foreground, int mode)
  {
    return getDirtyData(appId, network, foreground, mode);
  }
}
