/*
 * Feeds a list view with one row per UsageEntry, showing the app label, icon, combined data size,
 * share percentage and a two-part bar. Rows are recycled through an AppDataHolder kept in the view
 * tag, so child lookups happen only when a row is first inflated. Each bind attaches a fresh
 * AppDataClickListener, which reads this adapter's listener field and forwards the entry's uid
 * rather than the row position.
 */
package com.telletor.firewall.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletor.firewall.helper.AppUtils;
import com.telletor.firewall.model.UsageEntry;
import com.rod.rajl.R;

import java.util.List;

public final class AppDataAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list whose items must all be UsageEntry, because getView casts each one and any other
     * type throws ClassCastException. The caller's list is kept by reference, so its later changes
     * show after notifyDataSetChanged.
     */
    private List apps;
    /**
     * Package-private so AppDataClickListener can reach it when a row is clicked.
     */
    OnItemSelectListener listener;
    private PackageManager packageManager;

    private LayoutInflater inflater;

    public AppDataAdapter(Context c, List apps, OnItemSelectListener l) {
        context = c;
        packageManager = context.getPackageManager();
        inflater = LayoutInflater.from(context);
        this.apps = apps;
        listener = l;
    }

    @Override
    public final int getCount() {
        return apps.size();
    }

    @Override
    public final Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        AppDataHolder holder;

        // A recycled row already carries its holder in the tag; only a new row pays for inflation
        // and findViewById.
        if (view != null) {
            holder = (AppDataHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.app_data_item, parent, false);
            holder = new AppDataHolder();
            holder.label = (TextView) view.findViewById(R.id.label);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.dataValue = (TextView) view.findViewById(R.id.value);
            holder.percentage = (TextView) view.findViewById(R.id.percentage);
            holder.chartForeground = view.findViewById(R.id.fg_data_chart);
            holder.chartBackground = view.findViewById(R.id.bg_data_chart);
            holder.appItem = view.findViewById(R.id.app);
            view.setTag(holder);
        }

        UsageEntry usageEntry = (UsageEntry) this.apps.get(position);

        holder.label.setText(usageEntry.label);
        holder.icon.setImageDrawable(AppUtils.getAppIcon(context, packageManager, usageEntry.packageName));
        // The size shown is the sum of both byte counts, so 3000 foreground plus 1000 background
        // bytes is formatted as a single value of 4000 bytes.
        holder.dataValue.setText(AppUtils.formatSize(usageEntry.foregroundBytes + usageEntry.backgroundBytes));
        holder.percentage.setText(Integer.toString(usageEntry.totalPercent) + "%");

        // With width 0, each bar's width comes only from its weight. For example, foregroundPercent 30
        // against backgroundPercent 20 splits the shared space 3:2 when both sit in one row.
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                0, 
                LinearLayout.LayoutParams.MATCH_PARENT, 
                usageEntry.foregroundPercent);
        holder.chartForeground.setLayoutParams(barParams);

        LinearLayout.LayoutParams barParamsBg = new LinearLayout.LayoutParams(
                0, 
                LinearLayout.LayoutParams.MATCH_PARENT, 
                usageEntry.backgroundPercent);
        holder.chartBackground.setLayoutParams(barParamsBg);

        // A new listener on every bind ties the click to this entry, so a recycled row never
        // reports the uid of the entry it showed before.
        holder.appItem.setOnClickListener(new AppDataClickListener(this, usageEntry));

        return view;
    }
}
