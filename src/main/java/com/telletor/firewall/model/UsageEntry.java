package com.telletor.firewall.model;

/**
 * Both byte counts come from computeUsage, which sets the three percent fields after construction.
 */
public final class UsageEntry
{

	public UsageEntry(int uid, String packageName, String label, long foregroundBytes, long backgroundBytes) {
		this.uid = uid;
		this.packageName = packageName;
		this.label = label;
		cellBytes = foregroundBytes;
		wifiBytes = backgroundBytes;
	}

	public String packageName;
	public int uid;
	public String label;
	public long cellBytes;
	public int totalPercent;
	public int cellPercent;
	public int wifiPercent;
	public long wifiBytes;
}
