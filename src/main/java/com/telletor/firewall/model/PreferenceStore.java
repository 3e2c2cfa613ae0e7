/*
 * Moves one profile's user settings between the Settings singleton and the preference table, using
 * one name and value row per setting. loadPreferences first resets all eleven settings it handles
 * to fixed defaults, then overwrites whichever names the profile has stored. savePreferences
 * deletes the profile's rows and writes the current values back. The database helper is taken from
 * FirewallDatabase.getInstance when the object is built, so FirewallDatabase.init must have run
 * before construction.
 */
package com.telletor.firewall.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telletor.firewall.Settings;

public final class PreferenceStore {
	private Context context;
	private FirewallDatabase database;
	private Settings settings;
	
	public PreferenceStore(Context context) {
		this.context = context;
		this.database = FirewallDatabase.getInstance();
		this.settings = Settings.getInstance(context);
	}
	
	/**
	 * Booleans are read as integers, and any value above 0 counts as true, which matches the 1 or
	 * 0 that savePreferences writes. Names it does not know are skipped, and if a name appears
	 * twice, the later row wins.
	 */
	public void loadPreferences(int profileId) {
		String sql;
		Cursor cursor;
		SQLiteDatabase db = database.getReadableDatabase();
		// profileId is an int, so it is joined straight into the SQL text instead of being bound
		// as an argument.
		sql = "select pref_name, pref_value from preference where profile_id = " + profileId;
		cursor = db.rawQuery(sql, null);

		// defaults for preferences the profile does not store
		settings.setActivatedNetwork(0);
		// Resetting before the loop means a profile with no rows, or a missing name, ends up with
		// these values and not with the ones left by the previously loaded profile.
		settings.setCellDefaultPermission(3);
		settings.setWifiDefaultPermission(3);
		settings.setNightModeFromTime(1380);
		settings.setNightModeUntilTime(420);
		settings.setBandwidthThrottleValue(1000);
		settings.setNightMode(false);
		settings.setNoImage(false);
		settings.setCustomDnsServerEnabled(false);
		settings.setBandwidthThrottle(false);
		settings.setCustomDnsServerValue("8.8.8.8");
		while (cursor.moveToNext()) {
			String prefName = cursor.getString(0);
			// Each name here must match the string savePreferences writes exactly; if either side
			// is renamed, that setting falls back to its default on load.
			if (prefName.equals("pref_activated_network")) {
				settings.setActivatedNetwork(cursor.getInt(1));
			} else if (prefName.equals("pref_cell_default_permission")) {
				settings.setCellDefaultPermission(cursor.getInt(1));
			} else if (prefName.equals("pref_wifi_default_permission")) {
				settings.setWifiDefaultPermission(cursor.getInt(1));
			} else if (prefName.equals("pref_night_mode_from_time")) {
				settings.setNightModeFromTime(cursor.getInt(1));
			} else if (prefName.equals("pref_night_mode_until_time")) {
				settings.setNightModeUntilTime(cursor.getInt(1));
			} else if (prefName.equals("pref_bandwidth_throttle_value")) {
				settings.setBandwidthThrottleValue(cursor.getInt(1));
			} else if (prefName.equals("pref_no_image")) {
				settings.setNoImage(cursor.getInt(1) > 0);
			} else if (prefName.equals("pref_night_mode")) {
				settings.setNightMode(cursor.getInt(1) > 0);
			} else if (prefName.equals("pref_custom_dns_server")) {
				settings.setCustomDnsServerEnabled(cursor.getInt(1) > 0);
			} else if (prefName.equals("pref_bandwidth_throttle")) {
				settings.setBandwidthThrottle(cursor.getInt(1) > 0);
			} else if (prefName.equals("pref_custom_dns_server_value")) {
				settings.setCustomDnsServerValue(cursor.getString(1));
			}
		}
		cursor.close();
	}
	
	public void savePreferences(int profileId) {
		SQLiteDatabase db = database.getWritableDatabase();
		// Deleting first replaces the profile's whole set of rows, so the table never holds two
		// rows for one name from repeated saves.
		db.execSQL("delete from preference where profile_id = ?", new Object[] {profileId});
		db.execSQL("insert into preference values(?, ?, ?)", new Object[] {profileId, "pref_activated_network", settings.getActivatedNetwork()});
		db.execSQL("insert into preference values(?, ?, ?)", new Object[] {profileId, "pref_cell_default_permission", settings.getCellDefaultPermission()});
		db.execSQL("insert into preference values(?, ?, ?)", new Object[] {profileId, "pref_wifi_default_permission", settings.getWifiDefaultPermission()});
		db.execSQL("insert into preference values(?, ?, ?)", new Object[] {profileId, "pref_night_mode_from_time", settings.getNightModeFromTime()});
		db.execSQL("insert into preference values(?, ?, ?)", new Object[] {profileId, "pref_night_mode_until_time", settings.getNightModeUntilTime()});
		db.execSQL("insert into preference values(?, ?, ?)", new Object[] {profileId, "pref_bandwidth_throttle_value", settings.getBandwidthThrottleValue()});
		// Booleans are stored as 1 or 0 so that loadPreferences can read them back with getInt.
		db.execSQL("insert into preference values(?, ?, ?)", new Object[] {profileId, "pref_no_image", settings.isNoImage() ? 1 : 0});
		db.execSQL("insert into preference values(?, ?, ?)", new Object[] {profileId, "pref_night_mode", settings.isNightMode() ? 1 : 0});
		db.execSQL("insert into preference values(?, ?, ?)", new Object[] {profileId, "pref_custom_dns_server", settings.isCustomDnsServerEnabled() ? 1 : 0});
		db.execSQL("insert into preference values(?, ?, ?)", new Object[] {profileId, "pref_bandwidth_throttle", settings.isBandwidthThrottle() ? 1 : 0});
		String value = settings.getCustomDnsServerValue();
		if (value != null) {
			db.execSQL("insert into preference values(?, ?, ?)", new Object[] {profileId, "pref_custom_dns_server_value", value});
		}
	}

	
}
