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
    public final int compare(Object obj, Object obj1)
    {
        UsageEntry usageentry = (UsageEntry)obj;
        UsageEntry usageentry1 = (UsageEntry)obj1;
        // Sorts by total bytes, largest first. Equal totals fall back to Chinese-locale collation
        // of the labels.
        long l = 0L + usageentry1.foregroundBytes + usageentry1.backgroundBytes - usageentry.foregroundBytes - usageentry.backgroundBytes;
        if(l == 0L)
            return Collator.getInstance(Locale.CHINESE).compare(usageentry.label, usageentry1.label);
        if(l > 0L)
            return 1;
        else
            return -1;
    }

    final UsageReport report;
}
