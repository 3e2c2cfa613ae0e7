/*
 * Handles a tap on an app row by starting the system details screen for that row's package from
 * the adapter's context, then setting a slide transition on that same context as an Activity.
 */
package com.telletor.firewall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telletor.firewall.model.AppEntry;
import com.rod.rajl.R;

/**
 * Opens the system App info screen of the row's app.
 */
final class AppInformationClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    private final AppEntry app;

    AppInformationClickListener(AppListAdapter adapter, AppEntry app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        // A "package" URI carrying the package name, e.g. package:com.example.mail, tells the
        // settings screen which app to show.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", app.packageName, null));
        // The adapter's context must be an Activity: the cast on the next line throws
        // ClassCastException otherwise, and overridePendingTransition placed right after
        // startActivity sets the animation for this switch.
        adapter.context.startActivity(intent);
        ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
