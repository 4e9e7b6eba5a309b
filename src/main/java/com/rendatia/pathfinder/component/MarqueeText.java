/*
 * Shows a single line of text that scrolls endlessly when it is too long to fit.
 */
package com.rendatia.pathfinder.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题栏的跑马灯文字: 单行, 超长时滚动 (始终视为有焦点).
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		this(context, null);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without limit.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// TextView runs its marquee only while focused or selected, so always reporting focus
		// keeps it scrolling without real focus.
		return true;
	}
}
