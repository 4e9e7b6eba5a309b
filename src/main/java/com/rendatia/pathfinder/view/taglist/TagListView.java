/*
 * Keeps a list of tag strings alongside one TextView per tag and places the views left to right,
 * starting a new row when the next view would overflow the width. addTag appends both the string
 * and its view and reports onAddedTag; a click on a tag's view removes both and reports
 * onRemovedTag. onMeasure and onLayout walk the children with the same wrapping rule, so the
 * measured height matches the rows that get placed.
 */
package com.rendatia.pathfinder.view.taglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表: 标签按行排列 (放不下就换行); 点一个标签把它删掉并通知 TagListener.
 */
public class TagListView extends ViewGroup {

	public interface TagListener {
		void onAddedTag(String tag);

		void onRemovedTag(String tag);
	}

	private final List<String> tags = new ArrayList<String>();
	private TagListener listener;

	public TagListView(Context context) {
		super(context);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addTagListener(TagListener listener) {
		this.listener = listener;
	}

	public void addTag(final String tag) {
		tags.add(tag);
		final TextView view = new TextView(getContext());
		view.setText(tag);
		view.setPadding(16, 8, 16, 8);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove(Object) takes out the first string equal to this tag.
				tags.remove(tag);
				removeView(view);
				if (listener != null) listener.onRemovedTag(tag);
			}
		});
		addView(view);
		if (listener != null) listener.onAddedTag(tag);
	}

	/** 清空记下的标签 (视图由调用者移除) */
	public void removeTag() {
		tags.clear();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit rows never wrap, so the final x is the sum of all children's widths.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The x > 0 test puts a child wider than the row on a row of its own rather than
			// wrapping before the first child.
			if (x + child.getMeasuredWidth() > maxWidth && x > 0) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth();
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// Height is the top of the last row plus its tallest child; with no children both are 0.
		setMeasuredDimension(resolveSize(maxWidth == Integer.MAX_VALUE ? x : maxWidth, widthMeasureSpec),
				resolveSize(y + lineHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the width actually given, so a row breaks where onMeasure broke it when that width
		// matches the measured one.
		int maxWidth = r - l;
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x + w > maxWidth && x > 0) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
