package com.telletor.firewall.fragment;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class ChineseStringComparator
    implements Comparator
{

	final SnifferFragment fragment;

    ChineseStringComparator(SnifferFragment snifferfragment)
    {
        super();
        
        fragment = snifferfragment;
    }

    /**
     * Orders strings by Chinese collation; items that are not strings throw ClassCastException.
     */
    public final int compare(Object obj, Object obj1)
    {
        String s = (String)obj;
        String s1 = (String)obj1;
        return Collator.getInstance(Locale.CHINESE).compare(s, s1);
    }
}
