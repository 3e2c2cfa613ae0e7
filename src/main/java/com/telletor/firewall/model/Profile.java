/*
 * Holds a profile's database id and its display name, which ProfileManager updates on rename.
 */
package com.telletor.firewall.model;

public final class Profile
{

	Profile(int profileId, String profileName) {
		this.profileId = profileId;
		this.profileName = profileName;
	}

	public int profileId;
	public String profileName;
}
