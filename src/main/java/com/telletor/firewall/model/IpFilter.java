package com.telletor.firewall.model;

/**
 * One ipStart to ipEnd range, stored under id, tied to the list that owns it.
 */
public final class IpFilter {
	final IpFilterList owner;
	public int ipStart;
	public int ipEnd;
	public int id;

	public IpFilter(IpFilterList owner, int id, int ipStart, int ipEnd) {
		this.owner = owner;
		this.id = id;
		this.ipStart = ipStart;
		this.ipEnd = ipEnd;
	}

}
