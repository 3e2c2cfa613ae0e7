package com.telletor.firewall.model;

/**
 * Both byte counts come from computeUsage, which sets the three percent fields after construction.
 */
public final class UsageEntry
{

	public UsageEntry(int i, String s, String s1, long l, long l1) {
		uid = i;
		packageName = s;
		label = s1;
		cellBytes = l;
		wifiBytes = l1;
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
