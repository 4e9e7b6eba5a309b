package com.rendatia.pathfinder.view.scrollerpicker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;

/**
 * A popup with year, month and day pickers and an OK button. age holds the chosen date as
 * yyyy-MM-dd (today when nothing was changed); the caller reads it when the popup is dismissed.
 */
public class DatePicker extends PopupWindow {

	public String age;

	private final NumberPicker mYear;
	private final NumberPicker mMonth;
	private final NumberPicker mDay;

	public DatePicker(Activity context) {
		super(context);
		Calendar now = Calendar.getInstance();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout pickers = new LinearLayout(context);
		mYear = picker(context, now.get(Calendar.YEAR) - 120, now.get(Calendar.YEAR), now.get(Calendar.YEAR));
		mMonth = picker(context, 1, 12, now.get(Calendar.MONTH) + 1);
		mDay = picker(context, 1, 31, now.get(Calendar.DAY_OF_MONTH));
		pickers.addView(mYear);
		pickers.addView(mMonth);
		pickers.addView(mDay);
		root.addView(pickers);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(ok);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		update();
	}

	private NumberPicker picker(Activity context, int min, int max, int value) {
		NumberPicker p = new NumberPicker(context);
		p.setMinValue(min);
		p.setMaxValue(max);
		p.setValue(value);
		p.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				DatePicker.this.update();
			}
		});
		return p;
	}

	@Override
	public void update() {
		super.update();
		if (mYear == null || mMonth == null || mDay == null) {
			return;
		}
		Calendar c = Calendar.getInstance();
		c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		mDay.setMaxValue(max);
		age = String.format("%04d-%02d-%02d", mYear.getValue(), mMonth.getValue(), Math.min(mDay.getValue(), max));
	}
}
