/*
 * Lists domain filter entries straight from a DomainFilterList, reading the count and each entry
 * on demand so a redraw reflects the list's current contents. Each row shows the domain and either
 * a blocked label or the entry's IPv4 address as text.
 */
package com.telletor.firewall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletor.firewall.model.DomainFilter;
import com.telletor.firewall.model.DomainFilterList;
import com.telletor.firewall.model.DomainFilterListener;
import com.google.common.net.InetAddresses;
import com.rod.rajl.R;

public final class DomainFilterAdapter extends BaseAdapter implements DomainFilterListener {
    private Context context;
    /**
     * Not copied; every getCount, getItem and getView call goes back to this list.
     */
    private DomainFilterList domains;
    private LayoutInflater inflater;

    public DomainFilterAdapter(Context c, DomainFilterList domains) {
        context = c;
        inflater = LayoutInflater.from(context);
        this.domains = domains;
    }

    @Override
    public final int getCount() {
        return domains.getCount();
    }

    @Override
    public final Object getItem(int position) {
        return domains.getEntry(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        DomainHolder holder;

        // Only newly inflated rows look up their two TextViews; recycled rows reuse the holder
        // from the tag.
        if (view != null) {
            holder = (DomainHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.domain_filter_item, parent, false);
            holder = new DomainHolder();
            holder.domain = (TextView) view.findViewById(R.id.domain);
            holder.ip = (TextView) view.findViewById(R.id.ip);
            view.setTag(holder);
        }

        DomainFilter entry = domains.getEntry(position);
        holder.domain.setText(entry.domain);
        // Guava's InetAddresses.fromInteger reads the int as big-endian, so a value of 0x0A000001
        // is shown as 10.0.0.1.
        String ip;
        // 2130706433 is 127.0.0.1, which marks a blocked domain
        if (entry.ip == 2130706433) {
            ip = context.getString(R.string.domain_blocked);
        } else {
            // Any other value is treated as an int address and shown as text through InetAddresses.
            ip = InetAddresses.fromInteger(entry.ip).getHostAddress();
        }
        holder.ip.setText(ip);
        return view;
    }
}
