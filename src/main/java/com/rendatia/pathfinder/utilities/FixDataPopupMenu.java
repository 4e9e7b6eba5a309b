/*
 * Shows the entries of a string-array resource as a centred, focusable popup list and reports the
 * tapped entry to a registered callback. The constructor inflates the layout, binds the entries
 * through a SimpleAdapter and sizes the window from the display. show() then displays it, and
 * onItemClick forwards the tapped string and closes the popup.
 */
package com.rendatia.pathfinder.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.bh.sydey.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息主要是固定数据是，实例化这个类，初始化后得到popup，可以regisgter这个popup的点击事件。
 *
 */
public class FixDataPopupMenu implements OnItemClickListener{

	private PopupWindow mPopupWindow;
	private View mPopupLayout;
	private ListView listView;
	private String title;
	private String[] data;
	private OnClickForPopUpWindowData listener;
	
	public FixDataPopupMenu(Context mContext,String title,int stringArrayID) {
		
		this.title = title;
		data = mContext.getResources().getStringArray(stringArrayID);
		
		mPopupLayout = LayoutInflater.from(mContext).inflate(R.layout.popup_listview, null);
		listView = (ListView)mPopupLayout.findViewById(R.id.popup_listview_listview);
		listView.setOnItemClickListener(this);
		listView.setAdapter(new SimpleAdapter(mContext, getData(), R.layout.general_listview_item, new String[] { "name" },
				new int[] { R.id.general_listview_item_text }));
		mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The Context must be an Activity, or this cast throws ClassCastException.
		Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
		// The popup is half the display width and the display height divided by 1.4, truncated; a
		// 1080x1920 display gives 540 by 1371.
		mPopupWindow.setWidth(display.getWidth()/2);
		mPopupWindow.setHeight((int)(display.getHeight()/1.4));
		
		
	}
	
	/**
	 * Replaces any earlier listener; passing null stops callbacks, while taps still close the
	 * popup.
	 */
	public void setOnClickForData(OnClickForPopUpWindowData l){
		
		listener = l;
		
	}
	
	/**
	 * Wraps each entry in a one-key map under "name", the key the adapter binds to the item text
	 * view.
	 */
	private List<? extends Map<String, ?>> getData() {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < this.data.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", this.data[i]);
			data.add(map);
		}
		return data;	
	}
	
	public void show(View rootView){
		mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}
	
	public interface OnClickForPopUpWindowData{
		
		public void clickForData(String data);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if (listener != null) {
			
			// position indexes data directly because the adapter rows were built from data in the
			// same order.
			listener.clickForData(data[position]);
			
		}
		
		// Runs whether or not a listener is set, so every tap closes the popup.
		mPopupWindow.dismiss();
		
	}
	
}
