/*
 * Dialog preference for a time of day, kept as minutes since midnight in a persisted int, edited
 * with a 24-hour picker and summarized as HH:MM. onCreateDialogView builds the picker before
 * onBindDialogView loads it from minutesOfDay, and the value changes only on a positive close that
 * the change listener accepts.
 */
package com.telletor.firewall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

public class TimePickerDialogPreference extends DialogPreference {
	private int minutesOfDay;
	private TimePicker picker;
	
	public TimePickerDialogPreference(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		setupButtons();
	}
	
	public TimePickerDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupButtons();
	}
	
	private void setupButtons() {
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
	}
	
	private void updateSummary() {
		// For example, 545 minutes gives 545/60 = 9 and 545%60 = 5, shown as 09:05.
		setSummary(String.format("%02d:%02d", minutesOfDay / 60, minutesOfDay % 60));
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		picker.setCurrentHour(minutesOfDay / 60);
		picker.setCurrentMinute(minutesOfDay % 60);
	}
	
	@Override
	public View onCreateDialogView() {
		picker = new TimePicker(getContext());
		picker.setIs24HourView(true);
		picker.setSaveFromParentEnabled(false);
		picker.setSaveEnabled(true);
		return picker;
	}
	
	@Override
	public void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			int newValue = picker.getCurrentHour() * 60 + picker.getCurrentMinute();
			if (callChangeListener(newValue)) {
				minutesOfDay = newValue;
				persistInt(minutesOfDay);
				updateSummary();
			}
		}
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInteger(index, 0);
	}
	
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		int newValue;
		// A missing XML default counts as midnight, 0.
		if (defaultValue == null) {
			newValue = 0;
		} else {
			newValue = (Integer) defaultValue;
		}
		
		// Restoring reads the persisted int and uses the default only as its fallback.
		minutesOfDay = restoreValue ? getPersistedInt(newValue) : newValue;
		updateSummary();
	}
}
