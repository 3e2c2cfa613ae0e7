/*
 * Dialog preference that picks one value from the XML entries list with a seek bar, shows it
 * through the labelFormat string above the bar and in the summary, and persists the chosen entry
 * as a string. updateValue keeps currentValue, label, thumb and summary in step. Dragging changes
 * only the label; the value is stored only when the dialog closes with the positive button and the
 * change listener accepts it.
 */
package com.telletor.firewall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rod.rajl.R;

import java.util.Arrays;
import java.util.List;

public class SeekBarDialogPreference extends DialogPreference {
	private List<CharSequence> entries;
	
	private SeekBar seekBar;
	TextView topText;
	
	String labelFormat;
	
	private CharSequence defaultValue;
	private CharSequence currentValue;
	
	public SeekBarDialogPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	
	public SeekBarDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	private CharSequence getEntry(int index) {
		return entries.get(index);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		setDialogLayoutResource(R.layout.dialog_seekbar);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
		
		// Reads android:entries; the seek progress is used directly as an index into this list.
		TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.entries });
		CharSequence[] entriesArray = attributes.getTextArray(0);
		if (entriesArray != null)
			this.entries = Arrays.asList(entriesArray);
		attributes.recycle();
		
		// labelFormat comes from a resource reference in an unnamespaced labelFormat attribute and
		// is always formatted with the entry as its only argument.
		labelFormat = context.getResources().getString(attrs.getAttributeResourceValue(null, "labelFormat", 0));
	}
	
	// 显示拖动到的条目
	private void applyProgress(int index) {
		CharSequence value = getEntry(index);
		if (topText != null)
			topText.setText(String.format(labelFormat, value));
	}
	
	private void updateValue(CharSequence value) {
		if (topText != null)
			topText.setText(String.format(labelFormat, value));
		if (seekBar != null) {
			int index = entries.indexOf(value);
			// A value not found in entries puts the thumb at the middle index; five entries give
			// index 2.
			seekBar.setProgress(index == -1 ? entries.size() / 2 : index);
		}
		
		setSummary(String.format(labelFormat, value));
		currentValue = value;
	}
	
	// 设置SeekBar显示
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		// With max set to size minus 1, every progress value from 0 up indexes an entry.
		seekBar.setMax(entries.size() - 1);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				applyProgress(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		
		topText = (TextView) view.findViewById(R.id.seek_bar_text_top);
		// Runs after seekBar and topText are set, so the stored value shows both as label and as
		// thumb position.
		updateValue(currentValue);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		
		// The entry is read even on cancel but used only when positiveResult is true.
		String value = (String) getEntry(seekBar.getProgress());
		if (positiveResult && value != null) {
			if (callChangeListener(value)) {
				persistString(value);
				updateValue(value);
			}
		}
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}
	
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if (restoreValue) {
			// Restoring reads the persisted string with the value stored by setDefaultValue as
			// fallback; otherwise the default passed in is shown.
			updateValue(getPersistedString((String) this.defaultValue));
		} else {
			updateValue((String) defaultValue);
		}
	}
	
	@Override
	public void setDefaultValue(Object value) {
		super.setDefaultValue(value);
		// Stored for the restore fallback in onSetInitialValue.
		this.defaultValue = (CharSequence) value;
	}
}
