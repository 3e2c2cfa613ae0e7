/*
 * Inserts dots while an address is typed, and skips that step for deletions so a removed dot is
 * not appended again. onTextChanged runs before afterTextChanged and sets the deleting flag that
 * afterTextChanged reads.
 */
package com.telletor.firewall.view;

import android.text.Editable;
import android.text.TextWatcher;

final class IpDotTextWatcher implements TextWatcher {
	final DnsDialogPreference preference;
	
	boolean deleting;
	int lastLength;
	
	IpDotTextWatcher(DnsDialogPreference preference) {
		this.preference = preference;
		this.deleting = false;
		this.lastLength = 0;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (!deleting) {
			String[] groups = s.toString().split("\\.");
			// Only the group after the last dot is tested; "192.16" tests "16", which gets no dot
			// since it has two digits starting with 1.
			String lastGroup = groups[groups.length - 1];
			// Adds a dot after three digits, a lone 0, or two digits starting 3 to 9. For example,
			// "30" becomes "30.".
			if (lastGroup.length() == 3 ||
					lastGroup.equalsIgnoreCase("0") ||
					(lastGroup.length() == 2 && Character.getNumericValue(lastGroup.charAt(0)) > 2)) {
				s.append('.');
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// count is the number of characters just inserted; lastLength stays 0 in this class, so
		// any insertion clears deleting and a pure deletion sets it.
		if (lastLength < count) {
			deleting = false;
		} else {
			deleting = true;
		}
	}
}
