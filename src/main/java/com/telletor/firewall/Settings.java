/*
 * Wraps the default SharedPreferences as a process-wide singleton that reads and writes the
 * firewall options and pushes some of them into native code. Setters write their keys and commit
 * synchronously, and the commits reach the registered listeners: this object, VpnController and
 * any listener added through registerListener. onSharedPreferenceChanged maps the locale,
 * no-image, night-mode and throttle keys to the matching apply method, which reads the current
 * values and passes them to a native call. The enabled flag is the only value that is also cached
 * in a field.
 */
package com.telletor.firewall;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.telletor.firewall.helper.AppUtils;
import com.telletor.firewall.helper.UsageStatsHelper;
import com.telletor.firewall.service.VpnController;
import com.rod.rajl.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

public class Settings implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static Settings instance;

	public static Settings getInstance(Context context)
	{
		if (instance == null)
		{
			// Stores the application context rather than the caller's, so a short-lived Activity
			// that is passed in is not kept by the singleton.
			instance = new Settings(context.getApplicationContext());
		}
		return instance;
	}

	private Context context;
	private SharedPreferences preferences;

	/**
	 * isEnabled() reads this field instead of the preferences; setEnabled updates both.
	 */
	private boolean enabled;

	private Settings(Context context)
	{
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.enabled = this.preferences.getBoolean("enable", true);

		// SharedPreferences holds its listeners weakly, so the static instance is what keeps this
		// object registered.
		this.preferences.registerOnSharedPreferenceChangeListener(VpnController.getInstance(context));
		this.preferences.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Native entry points; the apply methods below pass their on/off flags as 1 or 0.
	 */
	private native void enableNightMode(int enabled, int fromTime, int untilTime);

	private native void enableNoImageMode(int enabled, byte[] imageData, int imageLength);

	private native void setThrottle(int down);

	/**
	 * Returns the byte count from a single read of noimage.png into buffer, or 0 if opening or
	 * reading throws.
	 */
	private int loadNoImageBytes(byte[] buffer)
	{
		int length = 0;
		AssetManager am = this.context.getResources().getAssets();

		try
		{
			InputStream is = am.open("noimage.png");
			length = is.read(buffer);
			is.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}

		return length;
	}

	public final void applyNoImageMode()
	{
		// An 8 KB buffer; only the first length bytes are passed on as image data.
		byte[] buffer = new byte[1024 * 8];
		int length = this.loadNoImageBytes(buffer);
		this.enableNoImageMode(this.isNoImage() ? 1 : 0, buffer, length);
	}

	public final void applyNightMode()
	{
		this.enableNightMode(this.isNightMode() ? 1 : 0,
				this.getNightModeFromTime(),
				this.getNightModeUntilTime());
	}

	public final void applyThrottle()
	{
		// getThrottleValue is 0 while throttling is off, so 0 is passed; a stored 1000 with
		// throttling on gives 1000000.
		this.setThrottle(this.getThrottleValue() * 1000);
	}

	public final int getProfileId()
	{
		return this.preferences.getInt("pref_profile_id", 1);
	}

	public final void setProfileId(int value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putInt("pref_profile_id", value);
		editor.commit();
	}

	public final void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
	{
		this.preferences.registerOnSharedPreferenceChangeListener(listener);
	}

	public final void setCustomDnsServerValue(String value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putString("pref_custom_dns_server_value", value);
		editor.commit();
	}

	public final void setNoImage(boolean value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putBoolean("pref_no_image", value);
		editor.commit();
	}

	public final void setPassword(char[] value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		// A null value removes the stored password and turns pref_password_protect off; any other
		// value is stored and turns protection on.
		editor.putString("password", value != null ? new String(value) : null);
		editor.putBoolean("pref_password_protect", value != null);
		editor.commit();
	}

	public final void refreshUsageStatsManager()
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		// Copies whether the usage-stats permission is granted right now into the preference.
		editor.putBoolean("pref_usage_stats_manager", UsageStatsHelper.getInstance().hasUsageStatsPermission());
		editor.commit();
	}

	public final void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
	{
		this.preferences.unregisterOnSharedPreferenceChangeListener(listener);
	}

	public final void setNightMode(boolean value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putBoolean("pref_night_mode", value);
		editor.commit();
	}

	public final void setAppSortMode(int value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putInt("pref_app_sort_mode", value);
		editor.commit();
	}

	public final void setDataDiaryType(int value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putInt("pref_data_diary_type", value);
		editor.commit();
	}

	public final void setBandwidthThrottle(boolean value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putBoolean("pref_bandwidth_throttle", value);
		editor.commit();
	}

	public final boolean isAdvancedMode()
	{
		return this.preferences.getBoolean("pref_advanced_mode", false);
	}

	public final void enableAdvancedMode()
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putBoolean("pref_advanced_mode", true);
		editor.commit();
	}

	public final void setActivatedNetwork(int value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		// Stored as a string, as are the throttle value and both default permissions; the getters
		// parse them with Integer.parseInt.
		editor.putString("pref_activated_network", Integer.toString(value));
		editor.commit();
	}

	public final void setCustomDnsServerEnabled(boolean value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putBoolean("pref_custom_dns_server", value);
		editor.commit();
	}

	public final int getAppSortMode()
	{
		return this.preferences.getInt("pref_app_sort_mode", 0);
	}

	public final void setBandwidthThrottleValue(int value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putString("pref_bandwidth_throttle_value", Integer.toString(value));
		editor.commit();
	}

	public final void setEnabled(boolean value)
	{
		this.enabled = value;

		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putBoolean("enable", value);
		editor.commit();
	}

	public final int getDataDiaryType()
	{
		return this.preferences.getInt("pref_data_diary_type", 0);
	}

	public final void setNightModeFromTime(int value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putInt("pref_night_mode_from_time", value);
		editor.commit();
	}

	public final void setNightModeUntilTime(int value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putInt("pref_night_mode_until_time", value);
		editor.commit();
	}

	public final boolean isEnabled()
	{
		return this.enabled;
	}

	public final int getActivatedNetwork()
	{
		// The string default "0" parses to 0; a stored string that is not numeric would throw
		// NumberFormatException.
		return Integer.parseInt(this.preferences.getString("pref_activated_network", "0"));
	}

	public final void setCellDefaultPermission(int value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putString("pref_cell_default_permission", Integer.toString(value));
		editor.commit();
	}

	public final void setWifiDefaultPermission(int value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putString("pref_wifi_default_permission", Integer.toString(value));
		editor.commit();
	}

	public final boolean isNotifyNewApp()
	{
		return this.preferences.getBoolean("pref_notify_new_app", true);
	}

	public final void setDataDiaryRange(int value)
	{
		SharedPreferences.Editor editor = this.preferences.edit();

		editor.putInt("data_diary_range", value);
		editor.commit();
	}

	public final boolean isBeepNotification()
	{
		return this.preferences.getBoolean("pref_beep_notification", true);
	}

	public final boolean isNoImage()
	{
		return this.preferences.getBoolean("pref_no_image", false);
	}

	public final boolean isNightMode()
	{
		return this.preferences.getBoolean("pref_night_mode", false);
	}

	public final boolean isBandwidthThrottle()
	{
		return this.preferences.getBoolean("pref_bandwidth_throttle", false);
	}

	public final int getThrottleValue()
	{
		// Returns the stored limit only while pref_bandwidth_throttle is on; when it is off and
		// "500" is stored, the result is 0.
		return this.preferences.getBoolean("pref_bandwidth_throttle", false) ?
				this.getBandwidthThrottleValue() : 0;
	}

	/** The chosen limit, also while the limit is off. */
	public final int getBandwidthThrottleValue()
	{
		return Integer.parseInt(this.preferences.getString("pref_bandwidth_throttle_value", "1000"));
	}

	public final String getCustomDnsServerValue()
	{
		return this.preferences.getBoolean("pref_custom_dns_server", false) ?
				this.preferences.getString("pref_custom_dns_server_value", "8.8.8.8") : null;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Only the keys below trigger work; other keys, such as pref_profile_id, are ignored here.
		if (key.equals("pref_locale"))
		{
			// Falls back to the locale_auto string resource when the key has no value.
			String locale = sharedPreferences.getString(key, this.context.getString(R.string.locale_auto));
			AppUtils.setLocale(this.context, locale);
		}
		else if (key.equals("pref_no_image"))
		{
			// Reloads the asset each time, because applyNoImageMode always passes the image
			// together with the flag.
			this.applyNoImageMode();
		}
		else if (key.equals("pref_night_mode") ||
				key.equals("pref_night_mode_from_time") ||
				key.equals("pref_night_mode_until_time"))
		{
			this.applyNightMode();
		}
		else if (key.equals("pref_bandwidth_throttle") || key.equals("pref_bandwidth_throttle_value"))
		{
			// Both the switch and the value trigger a re-apply, because getThrottleValue combines
			// them.
			this.applyThrottle();
		}
	}

	public final boolean isCustomDnsServerEnabled()
	{
		return this.preferences.getBoolean("pref_custom_dns_server", false);
	}

	public final boolean isNightModeActive()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Minutes since midnight: 23:15 gives 23 * 60 + 15 = 1395.
		int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		int from = this.getNightModeFromTime();
		int until = this.getNightModeUntilTime();

		// When from equals until the window is empty, because now >= x and now < x cannot both
		// hold.
		if (from <= until)
		{
			return now >= from && now < until;
		}
		else  // the range wraps past midnight
		{
			// With the defaults 1380 to 420, 01:00 (60) gives now < 420, so the mode is active; at
			// 12:00 (720) neither test holds.
			return now >= from || now < until;
		}
	}

	public final int getNightModeFromTime()
	{
		// The default of 1380 minutes is 23:00.
		return this.preferences.getInt("pref_night_mode_from_time", 1380);
	}

	public final int getNightModeUntilTime()
	{
		// The default of 420 minutes is 07:00.
		return this.preferences.getInt("pref_night_mode_until_time", 420);
	}

	public final int getCellDefaultPermission()
	{
		return Integer.parseInt(this.preferences.getString("pref_cell_default_permission", "3"));
	}

	public final int getWifiDefaultPermission()
	{
		return Integer.parseInt(this.preferences.getString("pref_wifi_default_permission", "3"));
	}

	public final char[] getPassword()
	{
		// Returns null when no password is set, which is also the state that setPassword(null)
		// leaves.
		String value = this.preferences.getString("password", null);

		return value != null ? value.toCharArray() : null;
	}

	public final String getLocale()
	{
		return this.preferences.getString("pref_locale", "auto");
	}

	public final int getDataDiaryRange()
	{
		return this.preferences.getInt("data_diary_range", 1);
	}
}
