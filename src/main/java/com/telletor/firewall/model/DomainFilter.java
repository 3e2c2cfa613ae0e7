/*
 * Holds one domain with an int ip, linked to the DomainFilterList that owns it, and sorts
 * alphabetically by domain string.
 */
package com.telletor.firewall.model;

public final class DomainFilter implements Comparable
{
	final DomainFilterList owner;
	public String domain;
	public int ip;
	
	public DomainFilter(DomainFilterList owner, String domain, int ip)
	{
		this.owner = owner;
		this.domain = domain;
		this.ip = ip;
	}

	@Override
	public int compareTo(Object other) {
		// A non-DomainFilter argument throws ClassCastException, and a null domain on either side
		// throws NullPointerException.
		DomainFilter another = (DomainFilter) other;
		return this.domain.compareTo(another.domain);
	}

}
