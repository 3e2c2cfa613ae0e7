/*
 * Orders AppEntry objects with synced entries first, then by descending getCellTotal. Equal totals
 * fall back to label order under a Chinese-locale Collator.
 */
package com.telletor.firewall.model;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class CellTrafficComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        int compare;
        AppEntry appEntry = (AppEntry) first;
        AppEntry appEntry2 = (AppEntry) second;
        if (appEntry2.synced == appEntry.synced) {
            long diff = appEntry2.getCellTotal() - appEntry.getCellTotal();
            compare = diff == 0 ? Collator.getInstance(Locale.CHINESE).compare(appEntry.label, appEntry2.label) : diff > 0 ? 1 : -1;
        } else {
            compare = appEntry2.synced ? 1 : -1;
        }
        return compare;
    }
}
