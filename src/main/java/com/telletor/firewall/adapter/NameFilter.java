/*
 * Case-insensitive substring search over app labels for AppListAdapter. performFiltering walks the
 * adapter's full appList and keeps each entry whose lowercased label contains the lowercased
 * query. publishResults makes that result the adapter's apps, sorts it with the adapter's
 * comparator and redraws. Example: the query "Cam" keeps labels "Camera" and "Webcam". An empty
 * query keeps every entry.
 */
package com.telletor.firewall.adapter;

import android.widget.Filter;

import com.telletor.firewall.model.AppEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NameFilter extends Filter
{
    final AppListAdapter adapter;

    NameFilter(AppListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    protected final Filter.FilterResults performFiltering(CharSequence constraint)
    {
        // The constraint must be non-null, since toString is called on it.
        String query = constraint.toString().toLowerCase();
        List<AppEntry> filteredList = new ArrayList<>();
        Filter.FilterResults results = new Filter.FilterResults();
        AppEntry appEntry;
        for (int i = 0; i < adapter.appList.getCount(); i++)
        {
            appEntry = adapter.appList.getEntry(i);
            if (appEntry.label.toLowerCase().contains(query))
            {
                filteredList.add(appEntry);
            }
        }
        results.count = filteredList.size();
        results.values = filteredList;
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, Filter.FilterResults results)
    {
        // The cast matches the ArrayList built in performFiltering. Sorting here keeps the
        // filtered rows in the adapter's usual order.
        adapter.apps = (ArrayList<AppEntry>) results.values;
        Collections.sort(adapter.apps, adapter.comparator);
        adapter.notifyDataSetChanged();
    }
}
