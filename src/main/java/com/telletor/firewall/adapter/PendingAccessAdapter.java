/*
 * Lists apps waiting for a network decision, one row per SelectedApp with its label, icon and a
 * cell or wifi badge. Tapping a row opens PendingAccessDialog through PendingAccessClickListener,
 * which sets this adapter as the dialog's listener. A save applies a temporary permission to the
 * matching AppEntry. Both save and remove drop the item from SelectedApps. The list redraws
 * whenever onSelectionChanged is called.
 */
package com.telletor.firewall.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletor.firewall.dialog.PendingAccessCallback;
import com.telletor.firewall.helper.AppUtils;
import com.telletor.firewall.helper.NotificationHelper;
import com.telletor.firewall.model.AppEntry;
import com.telletor.firewall.model.AppList;
import com.telletor.firewall.model.SelectedApp;
import com.telletor.firewall.model.SelectedApps;
import com.telletor.firewall.model.SelectionListener;
import com.rod.rajl.R;

public final class PendingAccessAdapter extends BaseAdapter implements PendingAccessCallback, SelectionListener
{
    /**
     * Package-visible because PendingAccessClickListener casts it to reach the host activity for
     * the dialog.
     */
    Context context;
    private LayoutInflater inflater;
    private SelectedApps accessList;
    private Drawable wifiIcon;
    private Drawable cellIcon;
    private AppList appList;
    private PackageManager packageManager;

    public PendingAccessAdapter(Context context, SelectedApps selApps, AppList appList)
    {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.inflater = LayoutInflater.from(context);
        this.accessList = selApps;
        this.appList = appList;
        // Both badge drawables are loaded once here and shared by every row.
        this.cellIcon = context.getResources().getDrawable(R.drawable.cell_active);
        this.wifiIcon = context.getResources().getDrawable(R.drawable.wifi_active);
    }

    @Override
    public final void onSelectionChanged()
    {
        notifyDataSetChanged();
    }

    @Override
    public final void onPendingAccessRemoved(int appId, int networkId)
    {
        // Only drops the item from the list; no permission is written.
        accessList.removeSelected(appId, networkId);
    }

    /**
     * appId is looked up as a uid. networkId picks the setter: 1 sets a temporary cell permission,
     * 2 a temporary wifi permission, and any other value sets nothing. permission and expiration
     * are passed through unchanged.
     */
    @Override
    public final void onPendingAccessSaved(int appId, int networkId, int permission, int expiration)
    {
        AppEntry appEntry = appList.getEntryByUid(appId);
        if (appEntry != null)
        {
            if (networkId == 1)
                appEntry.setCellPermissionTemp(permission, expiration);
            else if (networkId == 2)
                appEntry.setWifiPermissionTemp(permission, expiration);
        }
        // The item is dropped even when no AppEntry matches the uid or networkId is neither 1 nor
        // 2.
        accessList.removeSelected(appId, networkId);

        // The notification is cancelled after every save, whatever permission was chosen.
        NotificationHelper.getInstance().cancelNotification();
    }

    @Override
    public final int getCount()
    {
        return accessList.getCount();
    }

    @Override
    public final Object getItem(int i)
    {
        return accessList.getSelected(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int pos, View view, ViewGroup parent)
    {
        AppInfoHolder holder;
        if (view != null)
        {
            holder = (AppInfoHolder) view.getTag();
        } else
        {
            view = inflater.inflate(R.layout.pending_access_item, parent, false);
            holder = new AppInfoHolder();
            holder.label = (TextView) view.findViewById(R.id.label);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.badge = (ImageView) view.findViewById(R.id.type);
            holder.container = view.findViewById(R.id.root);
            view.setTag(holder);
        }
        SelectedApp item = accessList.getSelected(pos);
        holder.label.setText(item.app.label);
        holder.icon.setImageDrawable(AppUtils.getAppIcon(context, packageManager, item.app.packageName));
        // Mode 1 shows the cell badge; every other mode shows the wifi badge.
        holder.badge.setImageDrawable(item.mode == 1 ? this.cellIcon : this.wifiIcon);
        // A new listener is attached on each bind, so a recycled row opens the dialog for the item
        // it now shows.
        holder.container.setOnClickListener(new PendingAccessClickListener(this, item));
        return view;
    }
}
