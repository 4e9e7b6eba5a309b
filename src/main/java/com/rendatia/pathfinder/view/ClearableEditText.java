/*
 * A RelativeLayout that pairs a single-line TextView with a clear button at its right edge. A text
 * watcher shows the button only while the text is non-empty. Pressing the button empties the text,
 * which makes the watcher hide the button again, and then notifies the OnClearListener. All three
 * constructors call init, which builds both children in code.
 */
package com.rendatia.pathfinder.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;

public class ClearableEditText extends RelativeLayout {

	private TextView editTextView;

	private ImageView clearView;

	private OnClearListener listener;

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClearableEditText(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Returns the shown text as a String; empty text gives "" rather than null.
	 */
	public String getText() {

		return editTextView.getText().toString();
	}

	public void setText(String s) {
		editTextView.setText(s);
	}

	public void init(Context mContext) {
		// 设置 edittext
		editTextView = new TextView(mContext);
		editTextView.setPadding(10, 10, 0, 20);
		editTextView.setBackgroundColor(Color.TRANSPARENT);
		editTextView.setSingleLine(true);
		editTextView.setTextSize(15);
		editTextView.setGravity(Gravity.CENTER_VERTICAL);
		editTextView.setTextColor(Color.BLACK);
		editTextView.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
				// GONE takes the button out of the layout entirely, so empty text leaves no gap
				// for it; any other text makes it visible.
				if (arg0.toString().equals("")) {
					clearView.setVisibility(View.GONE);
				} else {
					clearView.setVisibility(View.VISIBLE);
				}
			}
		});
		// 设置 右边的X
		clearView = new ImageView(mContext);
		clearView.setBackgroundResource(R.drawable.zebra_btn_edit_text_clear);
		clearView.setVisibility(View.GONE);
		clearView.setClickable(true);
		clearView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// setText triggers the watcher synchronously, so the button is already hidden when
				// the listener's clear runs.
				editTextView.setText("");
				if (listener != null) {
					listener.clear();
				}
			}
		});

		android.widget.RelativeLayout.LayoutParams lp2 = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The button sits at the right edge, centred vertically.
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp2.rightMargin = 10;
		lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		addView(clearView, lp2);

		// The text view spans the full width and is added after the button, so it lies above it;
		// its transparent background keeps the button visible.
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		addView(editTextView, lp);
	}

	public void setOnClearListener(OnClearListener listener) {
		this.listener = listener;
	}

	public interface OnClearListener {
		void clear();
	}

}
