/*
 * Moves focus to the next octet box once the current box holds three or more characters; the last
 * box has no next box and keeps focus.
 */
package com.telletor.firewall.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class IpAutoAdvanceWatcher implements TextWatcher {
	final IpEditBox box;
	private final EditText next;
	
	IpAutoAdvanceWatcher(IpEditBox box, EditText next) {
		this.box = box;
		this.next = next;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null && s.length() > 2 && next != null) {
			next.setFocusable(true);
			next.requestFocus();
		}
	}
}
