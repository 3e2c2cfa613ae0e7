/*
 * LinearLayout that keeps a checked flag for Checkable and mirrors it into the view's selected
 * state, so drawables keyed on selection follow it.
 */
package com.telletor.firewall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {
	private boolean checked;
	
	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		setSelected(checked);
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
