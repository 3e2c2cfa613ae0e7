/*
 * Splash screen that switches its title to the pro app name when a given package is installed.
 * onStart posts WelcomeLauncher after 500 ms, and onStop removes it, so no launch happens while
 * the screen is not visible.
 */
package com.telletor.firewall.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.rod.rajl.R;

import java.util.List;

public class WelcomeActivity extends Activity {
    /**
     * Shared with WelcomeLauncher, which reposts itself on this handler while it waits.
     */
    Handler handler;
    private Runnable launchTask;

    public WelcomeActivity() {
        handler = new Handler();
        // A single launcher instance is reused, so removeCallbacks in onStop matches the runnable
        // that onStart and the launcher posted.
        launchTask = new WelcomeLauncher(this);
    }

    @Override
    public void onCreate(Bundle state) {
        boolean built_pro = false;
        super.onCreate(state);
        setContentView(R.layout.activity_welcome);
        TextView view = (TextView) findViewById(R.id.title);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        // Flag 0 asks for no extra metadata. The loop stops at the first package whose name
        // matches.
        List<ApplicationInfo> installedAppList = getPackageManager().getInstalledApplications(0);

        for (ApplicationInfo info : installedAppList) {
            if (info.packageName.equals("com.rod.hajz")) {
                built_pro = true;
                break;
            }
        }
        if (built_pro) {
            view.setText(R.string.app_name_pro);
        }
        ((TextView) findViewById(R.id.slogon)).setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    @Override
    public void onStart() {
        super.onStart();
        handler.postDelayed(launchTask, 500L);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(launchTask);
    }
}
