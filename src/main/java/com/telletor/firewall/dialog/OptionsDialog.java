/*
 * Shows a titled list of options with icons, all given as resource ids. newInstance stores the
 * three ids in a Bundle handed to e(), and a(Bundle) reads them back. d() resolves the icon array,
 * builds an IconArrayAdapter from the labels and icons, and attaches OptionsClickListener. A tap
 * reaches the callback set by setListener as the tapped position.
 */
package com.telletor.firewall.dialog;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.ax;
import android.support.v7.app.y;

import com.telletor.firewall.adapter.IconArrayAdapter;

public final class OptionsDialog extends ax
{
    private int titleResourceId;
    private int itemsResourceId;
    private int iconResourceId;

    public static OptionsDialog newInstance(int titleResourceId, int itemsResourceId, int iconResourceId)
    {
        OptionsDialog dialog = new OptionsDialog();

        Bundle arguments = new Bundle();

        arguments.putInt("titleResourceId", titleResourceId);
        arguments.putInt("itemsResourceId", itemsResourceId);
        arguments.putInt("iconResourceId", iconResourceId);

        dialog.e(arguments);
        return dialog;
    }

    OptionCallback listener;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        titleResourceId = j().getInt("titleResourceId");
        itemsResourceId = j().getInt("itemsResourceId");
        iconResourceId = j().getInt("iconResourceId");
    }

    public void setListener(OptionCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog d() {
        // Each array entry is copied to a drawable id, and entries that are not resources become
        // 0. The TypedArray is recycled once copied and is not touched afterwards.
        TypedArray ta = m().obtainTypedArray(iconResourceId);
        int[] icons = new int[ta.length()];

        for (int i = 0; i < ta.length(); i++) {
            icons[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();

        // Labels and icons are paired by index, so both arrays must be kept in the same order.
        IconArrayAdapter adapter = new IconArrayAdapter(l(), m().getStringArray(itemsResourceId), icons);

        y builder = new y(l());
        builder.a(titleResourceId)
                .a(adapter, new OptionsClickListener(this));
        return builder.d();
    }
}
