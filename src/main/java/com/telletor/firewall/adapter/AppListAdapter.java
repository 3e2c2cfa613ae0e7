/*
 * Drives the firewall app list: it copies every AppEntry from an AppList into its own list, sorts
 * it with a comparator picked from the saved sort mode, and renders each row with cell and Wi-Fi
 * permission icons and traffic totals. The copy in apps is what the list shows and what the name
 * filter narrows, while appList stays the full source; the bulk permission setters compare the two
 * sizes to decide where to write. onComplete rebuilds and resorts the copy. Row controls are bound
 * to small listener classes that read the package-private fields context, appList and
 * expandedCommands.
 */
package com.telletor.firewall.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletor.firewall.Settings;
import com.telletor.firewall.helper.AppUtils;
import com.telletor.firewall.model.AppEntry;
import com.telletor.firewall.model.AppList;
import com.telletor.firewall.model.CellRuleComparator;
import com.telletor.firewall.model.SelectedNameComparator;
import com.telletor.firewall.model.StatusCallback;
import com.telletor.firewall.model.CellTrafficComparator;
import com.telletor.firewall.model.WifiRuleComparator;
import com.telletor.firewall.model.WifiTrafficComparator;
import com.rod.rajl.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AppListAdapter extends BaseAdapter implements Filterable, StatusCallback {
    /**
     * Full source list; apps is rebuilt from it in the constructor and in onComplete.
     */
    AppList appList;
    Comparator comparator = null;
    Context context;
    /**
     * The commands panel most recently toggled by CommandToggleListener, kept so that opening one
     * row's panel can close the previous one.
     */
    View expandedCommands;
    private Filter filter = new NameFilter(this);
    private LayoutInflater inflater;
    Runnable pendingUndo;
    private PackageManager packageManager;
    /**
     * Displayed entries in sorted order; getView casts each element to AppEntry.
     */
    List apps;

    public AppListAdapter(Context c, AppList appList) {
        context = c;
        packageManager = context.getPackageManager();
        inflater = LayoutInflater.from(context);
        this.appList = appList;
        apps = new ArrayList();
        for (int i = 0; i < this.appList.getCount(); i++) {
            apps.add(this.appList.getEntry(i));
        }
        // Kept in a field so onComplete sorts the same way later without reading Settings again.
        comparator = createComparator();
        Collections.sort(this.apps, comparator);
    }

    private Comparator createComparator() {
        Comparator comparator;
        // Modes 0 to 3 pick a specific comparator; 4 and any other value, negatives included, fall
        // through to WifiRuleComparator.
        switch (Settings.getInstance(context).getAppSortMode()) {
        case 0:
            comparator = new SelectedNameComparator();
            break;
        case 1:
            comparator = new CellTrafficComparator();
            break;
        case 2:
            comparator = new CellRuleComparator();
            break;
        case 3:
            comparator = new WifiTrafficComparator();
            break;
        default:
            comparator = new WifiRuleComparator();
            break;
        }

        return comparator;
    }

    /**
     * Maps a permission state to a drawable: 0, 2 and 3 have their own icons, while 1 or any
     * unlisted value such as 5 shows the allow icon.
     */
    static int permissionIcon(int type) {
        switch (type) {
        case 0:
            return R.drawable.forbid;
        case 2:
            return R.drawable.foreground;
        case 3:
            return R.drawable.prompt;
        default:
            return R.drawable.allow;
        }
    }

    @Override
    public final void onComplete() {
        // Rebuilds from scratch instead of merging, so entries dropped from appList vanish and new
        // ones appear, then sorts with the current comparator before redrawing.
        apps.clear();
        for (int i = 0; i < appList.getCount(); i++) {
            apps.add(appList.getEntry(i));
        }

        Collections.sort(apps, comparator);
        notifyDataSetChanged();
    }

    @Override
    public final void onMessage(String message) {
    }

    public final void setCellPermission(int policy) {
        // Equal sizes are taken to mean no filter is narrowing the list, so the whole AppList is
        // updated in one call; otherwise only the shown entries change. With 120 apps and a filter
        // leaving 5 rows, just those 5 get the new policy.
        if (apps.size() == appList.getCount()) {
            appList.setCellPermission(policy);
        } else {
            for (Object app : apps) {
                ((AppEntry) app).setCellPermission(policy);
            }
        }
        notifyDataSetChanged();
    }

    public final void setSortMode(int sortMode) {
        // Saved first because createComparator reads the mode back from Settings; swapping these
        // lines would sort by the old mode.
        Settings.getInstance(context).setAppSortMode(sortMode);
        comparator = createComparator();
        Collections.sort(apps, comparator);
        notifyDataSetChanged();
    }

    public final void setWifiPermission(int policy) {
        // Same rule as setCellPermission: matching sizes route the change through AppList, a
        // narrowed list sets each shown entry.
        if (apps.size() == appList.getCount()) {
            appList.setWifiPermission(policy);
        } else {
            for (Object app : apps) {
                ((AppEntry) app).setWifiPermission(policy);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public final Filter getFilter() {
        return filter;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.firewall_item, parent, false);
            holder = new ViewHolder();
            holder.rowView = view.findViewById(R.id.appitem);
            holder.nameView = (TextView) view.findViewById(R.id.label);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.cellPermissionIcon = (ImageView) view.findViewById(R.id.cell_permission);
            holder.cellDataView = (TextView) view.findViewById(R.id.cell_data);
            holder.wifiPermissionIcon = (ImageView) view.findViewById(R.id.wifi_permission);
            holder.wifiDataView = (TextView) view.findViewById(R.id.wifi_data);
            holder.commands = view.findViewById(R.id.commands);
            holder.openCommand = view.findViewById(R.id.command_open);
            holder.informationCommand = view.findViewById(R.id.command_information);
            holder.analyzeCommand = view.findViewById(R.id.command_analyze);
            view.setTag(holder);
        }

        AppEntry app = (AppEntry) apps.get(position);

        // Synced entries get a suffix styled red and italic. The spans start at the label's
        // length, so only the appended text is styled.
        if (app.synced) {
            SpannableStringBuilder ssb = new SpannableStringBuilder().append(app.label).append("(").append(context.getString(R.string.app_new_installed)).append(")");
            ssb.setSpan(new ForegroundColorSpan(Color.RED), app.label.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.ITALIC), app.label.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.nameView.setText(ssb);
        } else {
            holder.nameView.setText(app.label);
        }
        holder.iconView.setImageDrawable(AppUtils.getAppIcon(context, packageManager, app.packageName));

        // Every bind collapses the panel, so a recycled row does not show a panel left open by the
        // entry it held before.
        holder.commands.setVisibility(View.GONE);
        // Listeners are recreated on each bind so they refer to the entry now in this row, not the
        // one the recycled view last showed.
        holder.openCommand.setOnClickListener(new LaunchAppClickListener(this, app));

        holder.informationCommand.setOnClickListener(new AppInformationClickListener(this, app));
        holder.analyzeCommand.setOnClickListener(new AppTrafficClickListener(this, app));
        holder.rowView.setOnClickListener(new CommandToggleListener(this, holder));

        // Cell and Wi-Fi buttons share one binder and differ only in their resources and in the
        // accessor that reads or writes the matching permission field.
        bindPermissionButton(app, holder.cellPermissionIcon, R.string.cell_permissions, R.array.cell_permission_item, R.array.cell_permission_item_icons, R.string.undo_message_allow_cell, R.string.undo_message_block_background_cell, R.string.undo_message_block_cell, R.string.undo_message_pend_cell, new CellPermissionAccessor(this));
        bindPermissionButton(app, holder.wifiPermissionIcon, R.string.wifi_permissions, R.array.wifi_permission_item, R.array.wifi_permission_item_icons, R.string.undo_message_allow_wifi, R.string.undo_message_block_background_wifi, R.string.undo_message_block_wifi, R.string.undo_message_pend_wifi, new WifiPermissionAccessor(this));

        holder.cellDataView.setText(AppUtils.formatSize(app.getCellTotal()));
        holder.wifiDataView.setText(AppUtils.formatSize(app.getWifiTotal()));

        return view;
    }

    public static void noOp() {
    }

    /**
     * The icon reflects the state read through the accessor and mapped by permissionIcon; the
     * click listener receives the same accessor and icon view.
     */
    private void bindPermissionButton(AppEntry app, ImageView icon, int titleId, int itemsId, int iconsId, int allowMessageId, int backgroundBlockMessageId, int blockMessageId, int pendingMessageId, PermissionAccessor store) {
        icon.setOnClickListener(new PermissionDialogListener(this, titleId, itemsId, iconsId, allowMessageId, app, backgroundBlockMessageId, blockMessageId, pendingMessageId, store, icon));
        icon.setImageResource(permissionIcon(store.getState(app)));
    }
}
