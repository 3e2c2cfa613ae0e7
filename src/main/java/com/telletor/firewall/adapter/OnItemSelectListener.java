package com.telletor.firewall.adapter;

/**
 * AppDataAdapter passes a UsageEntry uid as pos, not a list index.
 */
public interface OnItemSelectListener {
    void onItemSelected(int pos);
}
