/*
 * Compound view of four octet boxes for one IPv4 address, inflated from a layout and linked in
 * order so that typing advances focus, keys move back, and each box filters its own input.
 * getAddress packs the four octets into one int with the first box in the top byte, and setAddress
 * splits an int the same way.
 */
package com.telletor.firewall.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rod.rajl.R;

public class IpEditBox extends LinearLayout {
	private EditText firstBox;
	private EditText secondBox;
	private EditText thirdBox;
	private EditText fourthBox;
	
	public IpEditBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ip_edit_box, this);
		
		firstBox = (EditText) findViewById(R.id.ip_first);
		secondBox = (EditText) findViewById(R.id.ip_second);
		thirdBox = (EditText) findViewById(R.id.ip_third);
		fourthBox = (EditText) findViewById(R.id.ip_fourth);
		
		// The first box has no previous box and the last has no next one, so those listeners get
		// null.
		linkBoxes(firstBox, null, secondBox);
		linkBoxes(secondBox, firstBox, thirdBox);
		linkBoxes(thirdBox, secondBox, fourthBox);
		linkBoxes(fourthBox, thirdBox, null);
	}
	
	/**
	 * Empty or non-numeric text counts as 0, so a blank box reads as octet 0.
	 */
	private static int parseOctet(String text) {
		int octet = 0;
		try {
			octet = Integer.parseInt(text);
		} catch (NumberFormatException e) {
		}
		return octet;
	}
	
	private void linkBoxes(EditText current, EditText previous, EditText next) {
		// 当输入三个数字就移动到下一个数字
		current.addTextChangedListener(new IpAutoAdvanceWatcher(this, next));
		// 过滤无效字符
		current.setFilters(new InputFilter[] { new IpOctetFilter(this, next) });
		// 按导航键就移动位置光标
		current.setOnKeyListener(new IpKeyListener(this, current, previous));
	}
	
	public final int getAddress() {
		return (parseOctet(firstBox.getText().toString()) << 24) +
			(parseOctet(secondBox.getText().toString()) << 16) +
			(parseOctet(thirdBox.getText().toString()) << 8) +
			parseOctet(fourthBox.getText().toString());
	}
	
	public final void setAddress(int address) {
		// The mask keeps one byte after each shift, dropping the sign-extended high bits of a
		// negative address; 0xC0A8010A yields 192, 168, 1 and 10.
		firstBox.setText(Integer.toString((address >> 24) & 0x000000FF));
		secondBox.setText(Integer.toString((address >> 16) & 0x000000FF));
		thirdBox.setText(Integer.toString((address >> 8) & 0x000000FF));
		fourthBox.setText(Integer.toString(address & 0x000000FF));
	}
	
	// 更改该布局下的四个输入框的启用状态
	@Override
	public void setEnabled(boolean enabled) {
		firstBox.setEnabled(enabled);
		secondBox.setEnabled(enabled);
		thirdBox.setEnabled(enabled);
		fourthBox.setEnabled(enabled);
		// The layout's background turns white or gray to show the state.
		setBackgroundColor(enabled ? Color.WHITE : Color.GRAY);
	}
}
