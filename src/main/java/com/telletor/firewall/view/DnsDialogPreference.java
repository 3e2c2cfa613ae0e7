/*
 * Text preference for a DNS server IPv4 address: its edit box uses the phone keypad, refuses edits
 * that would not form a valid dotted address, and inserts dots as octets complete. The summary
 * always shows the current text rather than a separate summary string.
 */
package com.telletor.firewall.view;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

public class DnsDialogPreference extends EditTextPreference {
	public DnsDialogPreference(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		setupEditText();
	}
	
	public DnsDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupEditText();
	}
	
	private void setupEditText() {
		getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		getEditText().setFilters(new InputFilter[] {new IpAddressFilter(this)});
		getEditText().addTextChangedListener(new IpDotTextWatcher(this));
	}
	
	@Override
	public CharSequence getSummary() {
		return getText();
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		setSummary(getText());
	}
}
