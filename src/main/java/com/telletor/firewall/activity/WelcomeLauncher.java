/*
 * Polls every 500 ms until the application's AppList reports that it is loaded. It then opens
 * MainActivity with a fade and finishes the splash screen. Reposting on the activity's own handler
 * lets WelcomeActivity.onStop cancel a pending poll.
 */
package com.telletor.firewall.activity;

import android.content.Intent;

import com.telletor.firewall.FirewallApplication;

final class WelcomeLauncher implements Runnable {
    final WelcomeActivity activity;

    WelcomeLauncher(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (((FirewallApplication) activity.getApplication()).getAppList().isLoaded()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.finish();
        } else {
            activity.handler.postDelayed(this, 500L);
        }
    }
}
