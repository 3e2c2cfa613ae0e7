/*
 * Caches the child views of one usage row so AppDataAdapter can rebind a recycled row without
 * searching its layout again.
 */
package com.telletor.firewall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AppDataHolder {
    TextView label;
    ImageView icon;
    TextView dataValue;
    TextView percentage;
    View chartForeground;
    View chartBackground;
    View appItem;
}
