package com.rendatia.pathfinder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.rendatia.pathfinder.adapter.GridSpinnerAdapter;

/**
 * @ClassName: GridSpinner
 * @Description: grid style spinner that grid view to implement 
 */
public class GridSpinner extends GridView {
	private GridSpinnerAdapter adapter;
	private ClearableEditText tv;

	public GridSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridSpinner(Context context) {
		super(context);
	}

	public GridSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @Title: setAdapter
	 * @Description: set GridSpinnerAdapter
	 * @param @param adapter GridSpinnerAdapter for GridSpinner
	 */
	public void setAdapter(GridSpinnerAdapter adapter) {
		this.adapter = adapter;
		// The typed adapter is kept so that getAdapter and getSelected can return
		// GridSpinnerAdapter without a cast.
		super.setAdapter(this.adapter);
	}

	@Override
	public GridSpinnerAdapter getAdapter() {
		return adapter == null ? null : adapter;
	}

	/**
	 * @Title: setParentTextbox
	 * @Description: set parent textbox which is to set the select word (as a text view)
	 * @param @param tv
	 */
	public void setParentTextbox(ClearableEditText tv) {
		this.tv = tv;
	}

	/**
	 * @Title: show
	 * @Description: change the visible of the whole 
	 */
	public void show() {
		// This toggles visibility rather than only showing: a second call hides the grid.
		if (this.getVisibility() == View.VISIBLE) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Title: hide
	 * @Description: set invisible
	 */
	public void hide() {
		this.setVisibility(View.GONE);
		tv.setText(this.getSelected());
	}

	/**
	 * @Title: select
	 * @Description: to set the parent textbox's value and tag
	 * @param @param str value to show
	 * @param @param tag value is the id the string represents
	 */
	public void select(String str, String tag) {
		// Hides the grid and writes both the shown text and its id tag into the parent box. The
		// adapter's own selection is left untouched.
		this.setVisibility(View.GONE);
		tv.setText(str);
		tv.setTag(tag);

	}

	/**
	 * @Title: getSelected
	 * @Description: get the current select word
	 * @return seleted String
	 * @return String
	 */
	public String getSelected() {
		// Requires setAdapter to have been called.
		return adapter.getSelected() == null ? null : adapter.getSelected();
	}

	@Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
        // that fits. With AT_MOST, the grid reports the full height of all its rows instead of
        // scrolling, which suits a grid placed inside a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }  

}
