/*
 * Shows a non-focusable drop-down popup of suggestion rows below a given view and reports the text
 * of the row the user taps. The constructor builds the list, adapter and popup once. Callers then
 * feed rows through refresh, anchor the popup with show, and receive taps through the listener.
 * Each row is a map whose "title" entry is both the text it displays and the text the listener
 * receives, and a tap always closes the popup afterwards.
 */
package cn.bh.test.cure3.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.bh.test.adapter.GeneralSimpleAdapter;

import com.bh.sydey.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用来显示每一行的联想词汇提示框
 */
public class AssociateListShow {


	private PopupWindow mPopupWindow;
	private View parent;
	private ListView listView;
	private GeneralSimpleAdapter adapter;
	private Context mContext;
	public static final int TAG_FRIEND = 1;
	public static final int TAG_SETTING = 2;
	public static final int TAG_MSG = 3;
	private OnAssociateClickListener listener;
	private View dependView;
	public AssociateListShow(Context context) {
		mContext = context;
		init();
	}

	private void init() {
	
		parent = LayoutInflater.from(mContext).inflate(R.layout.associate_pop,
				null);
		listView = (ListView) parent
				.findViewById(R.id.associate_pop_listview);
		
		// Starts with an empty list and binds the "title" key of each row to the item's title
		// view, so rows passed to refresh must use that key.
		adapter = new GeneralSimpleAdapter(mContext, new ArrayList<HashMap<String, String>>(), R.layout.assosiate_pop_listview_item, new String[]{ "title" }, new int[]{ R.id.assosiate_pop_item_title });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The item is the map held by the adapter; a row without a "title" entry passes
				// null to the listener.
				HashMap<String, String> map = (HashMap<String, String>)parent.getItemAtPosition(position);
				String title = map.get("title");
				if(listener != null){
					listener.click(title);
				}
				
				dismiss();

			}
		});

		mPopupWindow = new PopupWindow(parent,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
	
		//内部点击机制需要设置
		 mPopupWindow.setBackgroundDrawable(new BitmapDrawable(
		 mContext.getResources(), (Bitmap) null));
		 // Keeping the popup unfocusable leaves focus and the soft keyboard with the anchor view,
		 // so typing can go on while suggestions are shown.
		 mPopupWindow.setFocusable(false);
		 mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	}

		
	public void show(View view) {
		dependView = view;
		if (mPopupWindow != null) {

			mPopupWindow.showAsDropDown(view);
		}
	}
	
	public void refresh(List<HashMap<String,String>> datas){
		adapter.refresh(datas);
	}

	public void dismiss() {

		// Checking isShowing first makes repeated calls harmless.
		if (mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}

	}
	

	
	
	public static interface OnAssociateClickListener{
		public void click(String text);
	}
	public void setOnAssociateClickListener(OnAssociateClickListener l){
		listener = l;
	}
	

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

}
