package com.telletor.firewall.model;

/**
 * In-memory copy of one profile row: its id and its name.
 */
public final class Profile
{

	Profile(int i, String s) {
		profileId = i;
		profileName = s;
	}

	public int profileId;
	public String profileName;
}
