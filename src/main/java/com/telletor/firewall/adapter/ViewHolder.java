/*
 * Caches the views of one list row: name, cell and wifi data texts, the app icon, two permission
 * icons, the row itself and its command views. Recycled rows can then skip findViewById.
 */
package com.telletor.firewall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
    TextView nameView;
    TextView cellDataView;
    View rowView;
    View commands;
    View openCommand;
    View informationCommand;
    View analyzeCommand;
    ImageView iconView;
    ImageView cellPermissionIcon;
    ImageView wifiPermissionIcon;
    TextView wifiDataView;
}
