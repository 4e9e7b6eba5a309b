package com.rendatia.pathfinder.view;

import android.view.View;
import android.widget.ListAdapter;

/**
 * 侧滑ListView Adapter
*/
public class SlideListAdapter extends AbListAdapter {
	/**
	 * These three ids are looked up inside each row view passed to the getters. An id that is not
	 * in that row gives null.
	 */
	private int toggle_button_id;
	private int expandable_view_id;
	private int expandable_arrow_id;
	private boolean mFlag;
	private String style;
	
	/**
	 * 
	 * @param wrapped adapter
	 * @param id_b 展开/收缩按钮的ID: void getExpandToggleButton(View parent)
	 * @param id_v 隐藏视图的ID: void getExpandableView(View parent)
	 * @param id_a  void getExpandableArrow(View parent)
	 * @param flag  boolean getExpandableFlag()
	 * */
	public SlideListAdapter(ListAdapter wrapped, int id_b, int id_v,int id_a,boolean flag) {
		super(wrapped);
		
		toggle_button_id = id_b;
		expandable_view_id = id_v;
		expandable_arrow_id = id_a;
		mFlag =  flag;
	}
	
	
	/**
	 * Until this is called, getSettingStyle returns null.
	 */
	public void setSelectStyle(String str){
		style = str;
	}
	
	/**
	 * 取得展开/收缩按钮对象
	 */
	@Override
	public View getExpandToggleButton(View parent) {
		return parent.findViewById(toggle_button_id);
	}

	/**
	 * 取得收缩视图对象
	 */
	@Override
	public View getExpandableView(View parent) {
		return parent.findViewById(expandable_view_id);
	}

	@Override
	public View getExpandableArrow(View parent) {
		return parent.findViewById(expandable_arrow_id);
	}


	@Override
	public boolean getExpandableFlag() {
	return mFlag;	
	}


	@Override
	public String getSettingStyle() {
		return style;
	}
	
	 


}
