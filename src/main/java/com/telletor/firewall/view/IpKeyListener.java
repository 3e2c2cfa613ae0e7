/*
 * Attached to each octet box together with the box before it, it consumes only the Delete key.
 * Every other key returns false so the EditText handles it normally.
 */
package com.telletor.firewall.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Delete in an empty box moves back to the end of the previous box.
 */
final class IpKeyListener implements View.OnKeyListener {
	final IpEditBox box;
	private final EditText current;
	private final EditText previous;

	IpKeyListener(IpEditBox box, EditText current, EditText previous) {
		this.box = box;
		this.current = current;
		this.previous = previous;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the down half of a press acts; previous is null for the first box, so there Delete
		// falls through to normal handling.
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
				&& current.getText().length() == 0 && previous != null) {
			previous.requestFocus();
			// A selection at the text length, e.g. 3 for "192", puts the cursor after the last
			// digit, so the next Delete removes that digit.
			previous.setSelection(previous.getText().length());
			return true;
		}
		return false;
	}
}
