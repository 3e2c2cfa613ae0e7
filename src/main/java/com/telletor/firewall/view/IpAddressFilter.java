/*
 * Refuses any typed or pasted input that would leave text which is not the start of a dotted IPv4
 * address with each octet at most 255.
 */
package com.telletor.firewall.view;

import android.text.InputFilter;
import android.text.Spanned;

final class IpAddressFilter implements InputFilter {
	// 过滤无效IP地址
	final DnsDialogPreference preference;
	IpAddressFilter(DnsDialogPreference preference) {
		this.preference = preference;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Deletions, which insert nothing, are always accepted. The candidate text splices the
		// input into the old text; returning "" drops the input, null keeps it. E.g. "192.168.1"
		// plus "9" gives "192.168.19", accepted; "25" plus "6" gives "256", refused.
		if (end > start) {
			String old = dest.toString();
			String input = old.substring(0, dstart) + source.subSequence(start, end).toString() + old.substring(dend);
			if (!input.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
				return "";
			} else {
				String[] values = input.split("\\.");
				for (int i = 0; i < values.length; ++i) {
					if (Integer.parseInt(values[i]) > 255) {
						return "";
					}
				}
			}
		}
		
		return null;
	}
}
