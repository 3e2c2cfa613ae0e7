/*
 * Caches the domain and address TextViews of one domain filter row for reuse.
 */
package com.telletor.firewall.adapter;

import android.widget.TextView;

final class DomainHolder {
    TextView domain;
    TextView ip;
}
