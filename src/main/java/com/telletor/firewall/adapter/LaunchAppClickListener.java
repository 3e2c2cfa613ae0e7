/*
 * Starts an app's launch activity, looked up through the package manager by package name, when the
 * row's open command is tapped. When the package has no launch intent the lookup returns null and
 * the tap does nothing; otherwise the transition call casts the adapter's context to Activity.
 */
package com.telletor.firewall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telletor.firewall.model.AppEntry;
import com.rod.rajl.R;

final class LaunchAppClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    private final AppEntry app;

    LaunchAppClickListener(AppListAdapter adapter, AppEntry app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage(app.packageName);
        if (intent != null) {
            adapter.context.startActivity(intent);
            // override pending transition
            ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}
