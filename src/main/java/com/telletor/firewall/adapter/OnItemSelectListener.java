package com.telletor.firewall.adapter;

/**
 * AppDataAdapter passes a UsageEntry uid, not a list index.
 */
public interface OnItemSelectListener {
    void onItemSelected(int uid);
}
