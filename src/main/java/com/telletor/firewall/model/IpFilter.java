package com.telletor.firewall.model;

/**
 * One ipStart to ipEnd range for profileId, tied to the list that owns it.
 */
public final class IpFilter {
	final IpFilterList owner;
	public int ipStart;
	public int ipEnd;
	public int profileId;

	public IpFilter(IpFilterList owner, int ipStart, int ipEnd, int profileId) {
		this.owner = owner;
		this.ipStart = ipStart;
		this.ipEnd = ipEnd;
		this.profileId = profileId;
	}

}
