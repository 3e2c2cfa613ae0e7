/*
 * Holds a row's two address views so that getView can skip findViewById on recycled rows.
 */
package com.telletor.firewall.adapter;

import android.widget.TextView;

final class IpViewHolder
{
    TextView startView;
    TextView endView;
}
