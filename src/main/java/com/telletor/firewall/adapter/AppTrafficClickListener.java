/*
 * Opens AppTrafficActivity for one app entry, passing its package name under the "name" key, after
 * calling enableDeepDecodeFor on the adapter's AppList for that entry. The slide transition casts
 * the adapter's context to Activity, so any other context type throws ClassCastException after the
 * activity has been started.
 */
package com.telletor.firewall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telletor.firewall.activity.AppTrafficActivity;
import com.telletor.firewall.model.AppEntry;
import com.rod.rajl.R;

final class AppTrafficClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    private final AppEntry app;

    AppTrafficClickListener(AppListAdapter adapter, AppEntry app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public final void onClick(View v) {

        adapter.appList.enableDeepDecodeFor(app);

        Intent intent = new Intent(adapter.context, AppTrafficActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", app.packageName);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
        // override pending transition
        ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
