/*
 * Supplies the GridView that the pull-to-refresh base wraps, with its column count read from the
 * layout attributes.
 */
package com.rendatia.pathfinder.component.pullrefreshGridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A pull-to-refresh grid: the GridView inside takes android:numColumns, horizontalSpacing and
 * verticalSpacing from the layout.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context);
		// With no attributes, or no numColumns in the android namespace, the grid gets 3 columns.
		// This runs from the base constructor before instance fields are set, which works because
		// the namespace is a static constant.
		gridView.setNumColumns(attrs == null ? 3 : attrs.getAttributeIntValue(ANDROID_NS, "numColumns", 3));
		return gridView;
	}
}
