/*
 * Groups a label, an icon, a badge image and a container view so the children of one row can be
 * kept together.
 */
package com.telletor.firewall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AppInfoHolder {
    TextView label;
    ImageView icon;
    ImageView badge;
    View container;
}
