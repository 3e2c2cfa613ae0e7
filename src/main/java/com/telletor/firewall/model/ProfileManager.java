/*
 * Keeps an in-memory list of profiles that mirrors the profile table, and applies create, rename
 * and delete to the database and the list together. The constructor loads every row, and
 * loadProfiles also sets db, which every other method uses. Creating a profile also writes a
 * default app filter row. Deleting one also clears that profile's rows from the filter and
 * preference tables. Listeners can be registered but are not called here.
 */
package com.telletor.firewall.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.telletor.firewall.Settings;

import java.util.ArrayList;
import java.util.List;

public final class ProfileManager
{

	public ProfileManager(Context context) {
		profiles = new ArrayList();
		listeners = new ArrayList();
		this.context = context;
		loadProfiles();
	}

	/**
	 * Rows are appended in the order the query returns them, which fixes the indices that
	 * getProfile uses.
	 */
	private void loadProfiles() {
		db = FirewallDatabase.getInstance();
		Cursor cursor = db.getReadableDatabase().rawQuery(
				"select id, name from profile", null);
		for (; cursor.moveToNext(); profiles.add(new Profile(cursor
				.getInt(0), cursor.getString(1))))
			;
		cursor.close();
	}

	public final void addListener(ProfileListener profilelistener) {
		listeners.add(profilelistener);
	}

	/**
	 * name must be non-null, and an empty name is ignored. A constraint violation returns silently
	 * before anything is added to the list.
	 */
	public final void createProfile(String name) {
		if (name.isEmpty())
			return;
		ContentValues values = new ContentValues();
		values.put("name", name);
		int profileId;
		try {
			// insertOrThrow returns the new row id, which becomes the profile id. A rejected name
			// throws a constraint error, caught below, so nothing reaches the list.
			profileId = (int) db.getWritableDatabase().insertOrThrow("profile", null,
					values);
		} catch (SQLiteConstraintException sqliteconstraintexception) {
			return;
		}
		// Each new profile gets an app_filter row for app_id 100, seeded with the current default
		// cellular and Wi-Fi permissions from Settings.
		profiles.add(new Profile(profileId, name));
		ContentValues filterValues = new ContentValues();
		filterValues.put("profile_id", Integer.valueOf(profileId));
		filterValues.put("app_id", Integer.valueOf(100));
		filterValues.put("cell_permission", Integer.valueOf(Settings
				.getInstance(context).getCellDefaultPermission()));
		filterValues.put("wifi_permission", Integer.valueOf(Settings
				.getInstance(context).getWifiDefaultPermission()));
		db.getWritableDatabase().insert("app_filter", null, filterValues);
	}

	/**
	 * Deletes the profile row and its rows in app_filter, domain_filter and preference. Profile
	 * has no equals override, so the list removal matches only the same instance, such as one
	 * returned by getProfile.
	 */
	public final void deleteProfile(Profile profile) {
		db.getWritableDatabase().execSQL("delete from profile where id = ?",
				new Object[] { Integer.valueOf(profile.profileId) });
		db.getWritableDatabase().execSQL(
				"delete from app_filter where profile_id = ?",
				new Object[] { Integer.valueOf(profile.profileId) });
		db.getWritableDatabase().execSQL(
				"delete from domain_filter where profile_id = ?",
				new Object[] { Integer.valueOf(profile.profileId) });
		db.getWritableDatabase().execSQL(
				"delete from preference where profile_id = ?",
				new Object[] { Integer.valueOf(profile.profileId) });
		profiles.remove(profile);
	}

	public final int getCount() {
		return profiles.size();
	}

	public final Profile getProfile(int i) {
		return (Profile) profiles.get(i);
	}

	public final void removeListener(ProfileListener profilelistener) {
		listeners.remove(profilelistener);
	}

	/**
	 * The list entry is renamed only after the database update returns; if that update throws a
	 * constraint error, both keep the old name. An id not in the list changes the table only.
	 */
	public final void renameProfile(int profileId, String name) {
		try {
			db.getWritableDatabase().execSQL(
					"update profile set name = ? where id = ?",
					new Object[] { name, Integer.valueOf(profileId) });
			for (int j = 0; j < profiles.size(); j++) {
				Profile profile = (Profile) profiles.get(j);
				if (profile.profileId != profileId)
					continue;
				profile.profileName = name;
				break;
			}

		} catch (SQLiteConstraintException sqliteconstraintexception) {
			return;
		}
	}

	private FirewallDatabase db;
	private List profiles;
	private List listeners;
	private Context context;
}
