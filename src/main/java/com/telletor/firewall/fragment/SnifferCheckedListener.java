/*
 * Enables SnifferFragment's app spinner while the button is checked and disables it when
 * unchecked, so the spinner follows the button's state.
 */
package com.telletor.firewall.fragment;

import android.widget.CompoundButton;

final class SnifferCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

	final SnifferFragment fragment;

    SnifferCheckedListener(SnifferFragment snifferfragment)
    {
        super();
        
        fragment = snifferfragment;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    	fragment.appSpinner.setEnabled(isChecked);
    }
}
