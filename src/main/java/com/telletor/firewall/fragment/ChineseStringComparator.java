/*
 * Orders strings with a Chinese-locale java.text.Collator fetched on every compare. Both arguments
 * must be Strings, or the casts throw ClassCastException.
 */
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

    public final int compare(Object first, Object second)
    {
        return Collator.getInstance(Locale.CHINESE).compare((String)first, (String)second);
    }
}
