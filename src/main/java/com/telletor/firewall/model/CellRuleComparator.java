/*
 * Orders AppEntry objects with synced entries first, then by higher cellPermission, then by higher
 * getCellTotal. Remaining ties are broken by label using a Chinese-locale Collator.
 */
package com.telletor.firewall.model;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class CellRuleComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        int result;
        AppEntry appEntry = (AppEntry) first;
        AppEntry appEntry2 = (AppEntry) second;
        if (appEntry2.synced == appEntry.synced) {
            result = appEntry2.cellPermission - appEntry.cellPermission;
            if (result == 0) {
                long diff = appEntry2.getCellTotal() - appEntry.getCellTotal();
                result = diff == 0 ? Collator.getInstance(Locale.CHINESE).compare(appEntry.label, appEntry2.label) : diff > 0 ? 1 : -1;
            } else {
                // Clamped to ±1, so only the order of the permissions matters.
                result = result > 0 ? 1 : -1;
            }
        } else {
            result = appEntry2.synced ? 1 : -1;
        }
        return result;
    }
}
