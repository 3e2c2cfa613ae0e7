package com.telletor.firewall.model;

public class FirewallTrafficStats
{
  private static native int getDirtyData(int appId, int direction, int network, int mode);

  /**
   * Widens the native int count to long, so results never exceed Integer.MAX_VALUE.
   */
  public static long getTrafficBytes(int appId, int direction, int network, int mode)
  {
    return getDirtyData(appId, direction, network, mode);
  }
}
