/*
 * Shows an array of strings in the platform select dialog item layout, drawing the icon at the
 * same index to the left of each string.
 */
package com.telletor.firewall.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class IconArrayAdapter extends ArrayAdapter<String> {
    private int[] iconIds;

    /**
     * iconIds is read by position, so it needs at least as many entries as objects; a shorter
     * array throws ArrayIndexOutOfBoundsException when that row is drawn.
     */
    public IconArrayAdapter(Context context, String[] objects, int[] iconIds) {
        super(context, android.R.layout.select_dialog_item, objects);
        this.iconIds = iconIds;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setCompoundDrawablesWithIntrinsicBounds(iconIds[position], 0, 0, 0);
        // Converts 12dp to pixels for this screen; at a density of 2.0 that is 24 pixels, and the
        // cast drops any fraction.
        int drawablePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
        textView.setCompoundDrawablePadding(drawablePadding);
        return view;
    }
}
