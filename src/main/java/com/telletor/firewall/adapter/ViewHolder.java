package com.telletor.firewall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's child views, so binding a recycled row needs no new lookups.
 */
final class ViewHolder
{
    TextView nameView;
    TextView detailView;
    View rowView;
    View rowLeft;
    View rowRight;
    View rowTop;
    View rowBottom;
    ImageView iconView;
    ImageView actionIcon;
    ImageView statusIcon;
    TextView valueView;
}
