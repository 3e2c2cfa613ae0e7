package com.telletor.firewall.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * One octet box: up to three digits, at most 255. A typed dot is dropped and moves on to the next
 * box, unless this box is still empty.
 */
final class IpOctetFilter implements InputFilter {
	final IpEditBox box;
	private final EditText next;

	IpOctetFilter(IpEditBox box, EditText next) {
		this.box = box;
		this.next = next;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Deletions, which have an empty source, always pass.
		if (end > start) {
			String typed = source.subSequence(start, end).toString();
			if (typed.equals(".")) {
				if (next != null && dest.length() > 0) {
					next.setFocusable(true);
					next.requestFocus();
				}
				return "";
			}
			String old = dest.toString();
			String input = old.substring(0, dstart) + typed + old.substring(dend);
			if (!input.matches("\\d{1,3}") || Integer.parseInt(input) > 255) {
				return "";
			}
		}
		return null;
	}
}
