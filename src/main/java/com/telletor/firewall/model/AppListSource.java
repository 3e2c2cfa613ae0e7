/*
 * Supplies usage buckets as an array and a list, plus a label.
 */
package com.telletor.firewall.model;

import java.util.List;

public interface AppListSource {
    UsageBucket[] getEntries();

    List getEntryList();

    String getLabel();
}
