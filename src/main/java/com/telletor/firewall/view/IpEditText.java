package com.telletor.firewall.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Every input goes through IpAddressFilter. setFilters replaces any filters set from XML, such as
 * maxLength.
 */
public class IpEditText extends EditText {
	public IpEditText(Context context) {
		super(context);
		setupFilters();
	}
	
	public IpEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupFilters();
	}
	
	private void setupFilters() {
		setFilters(new InputFilter[] {new IpAddressFilter(null)});
	}
}
