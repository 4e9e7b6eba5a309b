/*
 * Sizes an ExpandableListView so it shows every group and child without scrolling, by estimating
 * each row's wrapped line count from its text. calcParams must run first, because the estimate
 * divides by the screen width that it stores in a static field.
 */
package com.rendatia.pathfinder.utilities;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.rendatia.pathfinder.view.Expandable.ExpandableChildHolder;
import com.rendatia.pathfinder.view.Expandable.ExpandableGroupHolder;

public class ListViewUtil {

    private static final int LINE_PADDING = 10;
    private static double WINDOW_WIDTH;


    /**
     * 计算控件布局相关数据
     */
    private static void calcParams(Context context) {
        WINDOW_WIDTH = 0;
        Point size = new Point();
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Newer APIs read the size into a Point; older ones use Display.getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            w.getDefaultDisplay().getSize(size);
            WINDOW_WIDTH = (double)size.x;
        } else {
            Display d = w.getDefaultDisplay();
            WINDOW_WIDTH = d.getWidth();
        }
    }

	public static void setExpandableListViewHeightBasedOnChildren(ExpandableListView listView, ExpandableListAdapter listAdapter, Context context) {
		// 没有Adapter时不处理
		if (listAdapter == null) {   
			return;   
		}
		calcParams(context); 
		double totalLines = 0;//总行数计数    
		int totalHeight = 0;//计算view高度

		//计算分组布局面总高度
		int plineHeight = 0;
		int clineHeight = 0;
		int groups = listAdapter.getGroupCount();

		for (int i = 0; i < groups; i++) {   	
			View listItem = listAdapter.getGroupView(i, true, null, listView);
			// The view's tag must be an ExpandableGroupHolder, or this cast fails.
			ExpandableGroupHolder groupHolder = (ExpandableGroupHolder) listItem.getTag();
			// Only the first group view is measured; every group line is assumed to have that same
			// height.
			if (plineHeight == 0) {
				listItem.measure(0, 0);// 重要的！   
				plineHeight = listItem.getMeasuredHeight();
			}
			// Estimated lines = ceil(characters × text size / screen width). For example, 40
			// characters at 36 px on a 1080 px screen give ceil(1.33) = 2 lines, and empty text
			// gives 0 lines and adds no height.
			double lines = Math.ceil(groupHolder.tv.getText().toString().length()*groupHolder.tv.getTextSize()/WINDOW_WIDTH);
			totalLines += lines;
			totalHeight += (plineHeight*lines);

			int children = listAdapter.getChildrenCount(i);
			for(int j = 0;j < children;j++) {
				boolean lastchild = false;
				
				if(j == children-1) {
					lastchild = true;
				}
				
				listItem = listAdapter.getChildView(i, j, lastchild, null, listView);
				ExpandableChildHolder childHolder  = (ExpandableChildHolder) listItem.getTag();
				if (clineHeight == 0) {
					listItem.measure(0, 0);// 重要的！   
					clineHeight = listItem.getMeasuredHeight();
				}
				lines = Math.ceil(childHolder.checkBox.getText().toString().length()*childHolder.checkBox.getTextSize()/WINDOW_WIDTH);
				totalHeight += (clineHeight*lines);
				totalLines += lines;
			}
		}

		// The cast needs the list's layout params to be LinearLayout.LayoutParams.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
		//总高度加上所有分割线的高度和行间距
		params.height = (int) (totalHeight+(listView.getDividerHeight()*(listAdapter.getGroupCount()-1)+LINE_PADDING*totalLines));
		listView.setLayoutParams(params); 
		listView.invalidate();
	}
}
