/*
 * Per-app usage row built by UsageReport, which fills the three percent fields after construction.
 */
package com.telletor.firewall.model;

public final class UsageEntry
{

	public UsageEntry(int uid, String packageName, String label, long foregroundBytes, long backgroundBytes) {
		this.uid = uid;
		this.packageName = packageName;
		this.label = label;
		this.foregroundBytes = foregroundBytes;
		this.backgroundBytes = backgroundBytes;
	}

	public String packageName;
	public int uid;
	public String label;
	public long foregroundBytes;
	/**
	 * Share of all apps' bytes; the other two percents are measured against the largest app.
	 */
	public int totalPercent;
	public int foregroundPercent;
	public int backgroundPercent;
	public long backgroundBytes;
}
