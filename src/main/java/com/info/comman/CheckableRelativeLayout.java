/*
 * Lets a list in choice mode check whole rows. The list calls setChecked and isChecked on the row,
 * and both go to the first CheckBox found inside it, so the box and the row's checked state are
 * one value.
 */
package com.info.comman;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * A list row that is Checkable: its checked state is the state of the CheckBox it holds.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Searches depth-first in child order and returns the first CheckBox it meets, or null when
	 * the row holds none.
	 */
	private CheckBox findCheckBox(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof CheckBox) {
				return (CheckBox) child;
			}
			if (child instanceof ViewGroup) {
				CheckBox checkBox = findCheckBox((ViewGroup) child);
				if (checkBox != null) {
					return checkBox;
				}
			}
		}
		return null;
	}

	@Override
	public void setChecked(boolean checked) {
		CheckBox checkBox = findCheckBox(this);
		// With no CheckBox, setting does nothing and isChecked reports false, so toggle leaves
		// such a row unchecked.
		if (checkBox != null) {
			checkBox.setChecked(checked);
		}
	}

	@Override
	public boolean isChecked() {
		CheckBox checkBox = findCheckBox(this);
		return checkBox != null && checkBox.isChecked();
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}
}
