/*
 * Adapts an IpFilterList to a list view, one row per filter showing its start and end address. The
 * count and the items are read from the list on each call, so changes appear after
 * notifyDataSetChanged. Rows are recycled through an IpViewHolder kept in each view's tag.
 */
package com.telletor.firewall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletor.firewall.model.IpFilter;
import com.telletor.firewall.model.IpFilterList;
import com.telletor.firewall.model.IpFilterListener;
import com.google.common.net.InetAddresses;
import com.rod.rajl.R;

public final class IpFilterAdapter extends BaseAdapter implements IpFilterListener
{
    private Context context;
    private IpFilterList ipList;
    private LayoutInflater inflater;

    public IpFilterAdapter(Context context, IpFilterList list)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.ipList = list;
    }

    @Override
    public final int getCount()
    {
        return ipList.getCount();
    }

    @Override
    public final Object getItem(int i)
    {
        return ipList.getEntry(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int pos, View view, ViewGroup parent)
    {
        IpViewHolder holder;
        // A recycled view already carries its holder in the tag. Only new views are inflated and
        // have their TextViews looked up.
        if (view != null)
        {
            holder = (IpViewHolder) view.getTag();
        } else
        {
            view = inflater.inflate(R.layout.ip_filter_item, parent, false);
            holder = new IpViewHolder();
            holder.startView = (TextView) view.findViewById(R.id.ip_start);
            holder.endView = (TextView) view.findViewById(R.id.ip_end);
            view.setTag(holder);
        }
        IpFilter entry = this.ipList.getEntry(pos);
        // Both values go through InetAddresses.fromInteger and are shown as host-address text.
        holder.startView.setText(InetAddresses.fromInteger(entry.ipStart).getHostAddress());
        holder.endView.setText(InetAddresses.fromInteger(entry.ipEnd).getHostAddress());
        return view;
    }
}
