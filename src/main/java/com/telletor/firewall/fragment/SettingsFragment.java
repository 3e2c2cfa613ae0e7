/*
 * Shows the preferences from R.xml.preferences and keeps the Settings singleton in step with them.
 * The fragment registers for preference changes in onCreate and unregisters in onDestroy. A locale
 * or usage-stats change recreates the activity. The password checkbox hands off to
 * LockPatternActivity, and the pattern result returns through onActivityResult, which writes or
 * clears the password in Settings.
 */
package com.telletor.firewall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.telletor.firewall.Settings;
import com.telletor.firewall.helper.UsageStatsHelper;
import com.rod.rajl.R;

import haibison.android.lockpattern.LockPatternActivity;

public final class SettingsFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, BackHandler {

    /**
     * The two request codes must stay distinct so onActivityResult can tell a new pattern from a
     * confirmation.
     */
    private static final int REQUEST_CODE_SET_PATTERN = 1;
    private static final int REQUEST_CODE_CONFIRM_PATTERN = 2;

    public static void init()
    {}

    public static void release()
    {}

    @Override
    public boolean handlesBack()
    {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SET_PATTERN:
                // On success, the pattern from the result is stored as the password. On any other
                // result, the password is cleared and the activity is recreated, which rebuilds
                // this screen from the stored state.
                if (resultCode == Activity.RESULT_OK) {
                    char pattern[] = data.getCharArrayExtra(
                            LockPatternActivity.f);
                    Settings.getInstance(getActivity()).setPassword(pattern);
                } else {
                    Settings.getInstance(getActivity()).setPassword(null);
                    getActivity().recreate();
                }
                break;
            case REQUEST_CODE_CONFIRM_PATTERN:
                if (resultCode == Activity.RESULT_OK) {
                    // A confirmed pattern while unchecking removes the password.
                    Settings.getInstance(getActivity()).setPassword(null);
                } else {
                    // A failed confirmation writes the current password back unchanged, then
                    // recreates the activity so the screen is rebuilt with the pattern kept.
                    Settings.getInstance(getActivity())
                            .setPassword(Settings.getInstance(getActivity()).getPassword());
                    getActivity().recreate();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        Settings.getInstance(getActivity()).registerListener(this);
        // This is refreshed here and again on every resume.
        Settings.getInstance(getActivity()).refreshUsageStatsManager();

        // Where UsageStatsHelper reports no support, the usage-stats checkbox is removed from the
        // screen.
        if (!UsageStatsHelper.getInstance().isSupported()) {
            PreferenceScreen screen = getPreferenceScreen();
            screen.removePreference((CheckBoxPreference) screen.findPreference("pref_usage_stats_manager"));
        }
    }

    @Override
    public void onDestroy() {
        Settings.getInstance(getActivity()).unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
        if (preference.getKey().equals("pref_password_protect")) {
            if (((CheckBoxPreference) preference).isChecked()) {
               LockPatternActivity.a(
                        this, getActivity());
            } else {
                char pattern[] = Settings.getInstance(getActivity()).getPassword();
                // Unchecking with no stored pattern starts nothing.
                if (pattern != null) {
                    LockPatternActivity.a(
                            this, getActivity(), pattern);
                }
            }
        } else if (preference.getKey().equals("pref_usage_stats_manager")) {
            Activity activity = getActivity();
            // The system usage-access screen opens only when supported, matching the removal of
            // this preference in onCreate.
            if (UsageStatsHelper.getInstance().isSupported()) {
                activity.startActivity(
                        new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));
            }
        }
        // Returns true for every preference, so every click counts as handled.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, for example after returning from the usage-access screen.
        Settings.getInstance(getActivity()).refreshUsageStatsManager();
    }

    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("pref_locale")) {
            getActivity().recreate();
        } else if (key.equals("pref_usage_stats_manager")) {
            // Refreshes before recreating so the new activity sees the updated usage-stats state.
            // Keys other than these two are ignored.
            Settings.getInstance(getActivity()).refreshUsageStatsManager();
            getActivity().recreate();
        }
    }

}
