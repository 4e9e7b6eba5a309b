package com.rendatia.pathfinder.component.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's number picker (date / hour / minute wheels of the reminder dialogs): the platform
 * picker, with a change listener that is handed this class.
 */
public class NumberPicker extends android.widget.NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context) {
		super(context);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		super.setOnValueChangedListener(listener == null ? null
				: new android.widget.NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(android.widget.NumberPicker picker,
							int oldVal, int newVal) {
						listener.onValueChange(NumberPicker.this, oldVal, newVal);
					}
				});
	}
}
