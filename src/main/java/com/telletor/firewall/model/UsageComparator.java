/*
 * Orders usage entries by total bytes, largest first, and breaks ties by label using a
 * Chinese-locale collator.
 */
package com.telletor.firewall.model;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class UsageComparator
    implements Comparator
{

    protected UsageComparator(UsageReport usagereport)
    {
        report = usagereport;
    }

    @Override
    public final int compare(Object first, Object second)
    {
        UsageEntry entry = (UsageEntry)first;
        UsageEntry other = (UsageEntry)second;
        // Other minus entry: totals of 200 for entry and 500 for other give a diff of 300, so the
        // 200-byte entry sorts after.
        long diff = 0L + other.foregroundBytes + other.backgroundBytes - entry.foregroundBytes - entry.backgroundBytes;
        if(diff == 0L)
            return Collator.getInstance(Locale.CHINESE).compare(entry.label, other.label);
        if(diff > 0L)
            return 1;
        else
            return -1;
    }

    final UsageReport report;
}
