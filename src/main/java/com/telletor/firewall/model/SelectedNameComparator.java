/*
 * Puts synced entries first and otherwise orders by label using a Chinese-locale Collator.
 */
package com.telletor.firewall.model;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class SelectedNameComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        AppEntry appEntry = (AppEntry) first;
        AppEntry appEntry2 = (AppEntry) second;
        return appEntry2.synced == appEntry.synced ? Collator.getInstance(Locale.CHINESE).compare(appEntry.label, appEntry2.label) : appEntry2.synced ? 1 : -1;
    }
}
