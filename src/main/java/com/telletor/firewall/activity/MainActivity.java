/*
 * Hosts a navigation drawer and shows one content fragment per menu item. onCreate picks the start
 * item (the "pending_access" intent action first, else the firewall item on a fresh start, else
 * the saved "drawer_item") and passes it to selectDrawerItem, which empties the content frame and
 * adds the new fragment. DrawerItemListener calls the same method on later picks, and both write
 * selectedItemId, which onSaveInstanceState stores. Back goes first to the current fragment's
 * handlesBack. Otherwise a first press shows a toast and a second press within 2000 ms exits.
 */
package com.telletor.firewall.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.z;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.telletor.firewall.Settings;
import com.telletor.firewall.fragment.AboutFragment;
import com.telletor.firewall.fragment.BackHandler;
import com.telletor.firewall.fragment.BaseFragment;
import com.telletor.firewall.fragment.DataDiaryContainerFragment;
import com.telletor.firewall.fragment.FirewallFragment;
import com.telletor.firewall.fragment.HelpFragment;
import com.telletor.firewall.fragment.PendingAccessFragment;
import com.telletor.firewall.fragment.ProfileFragment;
import com.telletor.firewall.fragment.SettingsFragment;
import com.telletor.firewall.fragment.SnifferFragment;
import com.telletor.firewall.helper.AppUtils;
import com.rod.rajl.R;

import haibison.android.lockpattern.LockPatternActivity;

import java.lang.reflect.Field;
import java.util.Calendar;

public class MainActivity extends z {
	private NavigationView navigationView;
	private android.support.v7.app.b drawerToggle;
	DrawerLayout drawerLayout;	
	int selectedItemId;
	/**
	 * Non-null only between a first unhandled back press and ToastResetTask's run 2000 ms later;
	 * onBackPressed reads it to decide whether to exit.
	 */
	Toast exitToast;
	
	void selectDrawerItem(int itemId)
	{
		// Two holders are needed because the settings screen goes through getFragmentManager(),
		// while every other screen is a BaseFragment added on the other path. Each branch below
		// sets exactly one of them.
		BaseFragment fragment = null;
		SettingsFragment settingsFragment = null;
		ActionBar actionBar = e();
		if (itemId == R.id.drawer_sniffer)
		{
			fragment = new SnifferFragment();
			actionBar.a(R.string.drawer_sniffer);
		}
		else if (itemId == R.id.drawer_help)
		{
			fragment = new HelpFragment();
			actionBar.a(R.string.drawer_help);
        }
		else if (itemId == R.id.drawer_firewall)
        {
			fragment = new FirewallFragment();
			Bundle args = new Bundle();		
			// The firewall screen always opens with "type" 0.
			args.putInt("type", 0);
			fragment.e(args);
			actionBar.a(R.string.drawer_firewall);
		}
		else if (itemId == R.id.drawer_profile)
		{
			fragment = new ProfileFragment();
			actionBar.a(R.string.drawer_profile);
		}
		else if (itemId == R.id.drawer_pending_access)
		{
			fragment = new PendingAccessFragment();
			actionBar.a(R.string.drawer_pending_access);
		}
		else if (itemId == R.id.drawer_data_diary)
		{
			// The diary opens with the type and range stored in Settings and the current time in
			// milliseconds, plus "appId" 0.
			int type = Settings.getInstance(this).getDataDiaryType();
			int range = Settings.getInstance(this).getDataDiaryRange();
			long timeStamp = Calendar.getInstance().getTimeInMillis();
			
			fragment = new DataDiaryContainerFragment();
			Bundle args = new Bundle();
			args.putInt("type", type);
			args.putInt("range", range);
			args.putLong("time", timeStamp);
			args.putInt("appId", 0);
			fragment.e(args);
			actionBar.a(R.string.drawer_diary);
		}
		else if (itemId == R.id.drawer_settings)
		{
			settingsFragment = new SettingsFragment();
			actionBar.a(R.string.drawer_settings);
		}
		else
		{
			// Any id not matched above, including 0 from a saved state that lacks "drawer_item",
			// shows the about screen.
			fragment = new AboutFragment();
			actionBar.a(R.string.drawer_about);
		}
		if ((fragment != null) || (settingsFragment != null))
		{
			// The frame is emptied first so it never holds a BaseFragment and a SettingsFragment
			// at once.
			clearFragments();
			
			if (fragment != null)
			{
				d().a().a(fragment).a();
				BaseFragment.noOp();
			}
			if (settingsFragment != null)
			{
				getFragmentManager().beginTransaction().replace(R.id.content_frame, settingsFragment).commit();
				SettingsFragment.init();
			}
		}
		drawerLayout.e(navigationView);
	}
	
    /**
     * Empties content_frame on both fragment paths. A BaseFragment gets beforeRemove before it is
     * removed, and SettingsFragment.release runs before the settings fragment is removed. The cast
     * assumes the support side only ever holds BaseFragment instances in this frame.
     */
    private void clearFragments() {
    	BaseFragment supportFragment = (BaseFragment) d().a(R.id.content_frame);
    	if (supportFragment != null) {
			supportFragment.beforeRemove();
			d().a().b(supportFragment).a();
		}
		SettingsFragment settingsFragment = (SettingsFragment) getFragmentManager().findFragmentById(R.id.content_frame);
		if (settingsFragment != null) {
			SettingsFragment.release();
			getFragmentManager().beginTransaction().remove(settingsFragment).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 2, any result other than RESULT_OK finishes the activity. Other request
		// codes are only passed on to super.
		switch(requestCode) {
			case 2:
				switch(resultCode) {
					case RESULT_OK:
						break;
					default:
						finish();
						break;
				}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    public void onBackPressed()
    {
		// Looks up the fragment in content_frame on the BaseFragment side first, then on the
		// settings side. A handlesBack of true consumes the press.
		BackHandler handler = (BaseFragment) d().a(R.id.content_frame);
    	if (handler == null) {
			handler = (SettingsFragment) getFragmentManager().findFragmentById(R.id.content_frame);
		}
    	
		if (handler == null || !handler.handlesBack()) {
			// Second press while the toast window is still open: cancel the toast, clear the
			// content fragments and let the default back handling close the activity.
			if (exitToast != null) {
				exitToast.cancel();
				exitToast = null;
				clearFragments();
				super.onBackPressed();
				return;
			}
			exitToast = Toast.makeText(this, R.string.double_back_toast, Toast.LENGTH_SHORT);
			exitToast.show();
			// ToastResetTask nulls exitToast after 2000 ms, so a press after that starts the
			// two-press cycle again.
			new Handler().postDelayed(new ToastResetTask(this), 2000L);
		}
    }
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		drawerToggle.d();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Makes the system treat the device as having no hardware menu key
		try {
            ViewConfiguration configuration = ViewConfiguration.get(this);
            // getDeclaredField throws if the field is absent. The catch prints the exception and
            // onCreate carries on.
            Field mHasMenuKey = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (mHasMenuKey != null) {
                mHasMenuKey.setAccessible(true);
                mHasMenuKey.setBoolean(configuration, false);
            }
        } catch(Exception ex) { ex.printStackTrace();}
		
		// The locale is applied before setContentView, so the inflated layout picks up the stored
		// language's resources.
		AppUtils.setLocale(this, Settings.getInstance(this).getLocale());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    		getWindow();
        }
		setContentView(R.layout.activity_main);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.left_drawer);
		drawerLayout.a();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		navigationView.a(new DrawerItemListener(this));
		String action = getIntent().getAction();
		// The action is reset to "" so that a later recreation with the same intent does not jump
		// to pending access again. This branch wins even over a saved state.
		if (action != null && action.equals("pending_access")) {
			getIntent().setAction("");
			selectedItemId = R.id.drawer_pending_access;
		} else if (savedInstanceState == null) {
			selectedItemId = R.id.drawer_firewall;
		} else {
			// Restores the screen saved by onSaveInstanceState; a missing key yields 0, which
			// selectDrawerItem maps to the about screen.
			selectedItemId = savedInstanceState.getInt("drawer_item");
		}
		navigationView.a(selectedItemId);
		selectDrawerItem(selectedItemId);
		navigationView.a(selectedItemId);
		drawerToggle = new android.support.v7.app.b(this, drawerLayout, toolbar);
		drawerLayout.a(drawerToggle);
		drawerToggle.c();
		
		// The password step runs only on a fresh start, not on recreation, and only when Settings
		// returns a non-null password.
		if (savedInstanceState == null) {
			char[] pass = Settings.getInstance(this).getPassword();
			if (pass != null)
				LockPatternActivity.a(this, this, pass);
		}
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {	
    	return drawerToggle.a(item) ? true : super.onOptionsItemSelected(item);
    }

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.c();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so that onCreate can reopen the same screen after recreation.
		outState.putInt("drawer_item", selectedItemId);
		super.onSaveInstanceState(outState);
	}
}
