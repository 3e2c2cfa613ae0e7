/*
 * Caches the label, popup button and active marker views of one profile row.
 */
package com.telletor.firewall.adapter;

import android.view.View;
import android.widget.TextView;

final class ProfileHolder {
    TextView label;
    View popupButton;
    View activeMark;
}
