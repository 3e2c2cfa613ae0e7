/*
 * Item selection listener for SnifferFragment with both callbacks empty. Selecting an item or
 * clearing the selection does nothing through this class.
 */
package com.telletor.firewall.fragment;

import android.view.View;
import android.widget.AdapterView;

final class NoopItemSelectedListener
    implements AdapterView.OnItemSelectedListener
{

	final SnifferFragment fragment;

    NoopItemSelectedListener(SnifferFragment snifferfragment)
    {
        super();
        
        fragment = snifferfragment;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int position, long id)
    {
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
