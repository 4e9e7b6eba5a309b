/*
 * Shows departments as expandable groups, each with a single child that is a cloud of clickable
 * words. refresh() supplies two parallel lists, with index i of departments matching index i of
 * words. The child view joins each span's toString() text with SPACER into one string, then
 * attaches every span over its own text so that tapping a word runs that span's click handler. The
 * constructor also measures the display width into a static field shared by all instances.
 */
package com.rendatia.pathfinder.adapter.encyclopedia;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;

import java.util.ArrayList;
import java.util.List;

public class DepartmentQuestionAdapter extends BaseExpandableListAdapter {

	/**
	 * Static, so each new instance overwrites the value seen by all instances.
	 */
	private static double WINDOW_WIDTH = 0;
	private static final int LINE_PADDING = 10;
	/**
	 * Used both when building the cloud text and when advancing span offsets, so the two always
	 * stay in step.
	 */
	private static String SPACER = "     ";
	private Context mContext;
	private List<String> departments = new ArrayList<String>();
	private List<List<ClickableSpan>> words = new ArrayList<List<ClickableSpan>>();
	private LayoutInflater inflater;


	public DepartmentQuestionAdapter(Context c){
		this.inflater = LayoutInflater.from(c);
		calcParams(c);

	}
	
	/**
	 * Uses getSize on SDK 13 and up and getWidth below; both give the default display's width.
	 */
	private static void calcParams(Context context){
	    WINDOW_WIDTH = 0;
	    Point size = new Point();
	    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    if (Build.VERSION.SDK_INT >= 13) {
	        windowManager.getDefaultDisplay().getSize(size);
	        WINDOW_WIDTH = size.x;
	    }
	    else {
	        Display display = windowManager.getDefaultDisplay();
	        WINDOW_WIDTH = display.getWidth();
	    }
	}

	public void refresh(List<String> departments, List<List<ClickableSpan>> words){
		this.departments = departments;
		this.words = words;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return departments == null ? 0 : departments.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose word list is null has no child and shows nothing when expanded; otherwise
		// it has exactly one cloud child.
		return words.get(groupPosition) == null ? 0 : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return departments.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return words.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call but is kept only when a new view is inflated;
		// recycled views reuse the holder stored in their tag.
		ChildViewHolder holder = new ChildViewHolder();
		TextView wordsTV;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.tag_cloud,null);
			wordsTV = (TextView) convertView.findViewById(R.id.tag_cloud);
			holder.words = wordsTV;
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
			wordsTV = holder.words;
		}

		if(words != null && wordsTV != null){
			String cloud = "";

			for(ClickableSpan word : words.get(groupPosition)){

				cloud += word.toString() + SPACER;
			}
			SpannableString spans = new SpannableString(cloud);
			// LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
			// words render but do not respond.
			wordsTV.setMovementMethod(LinkMovementMethod.getInstance());
			wordsTV.setText(cloud, TextView.BufferType.SPANNABLE);
			// Offsets mirror the string built above: for texts of length 4 and 6, the spans cover
			// [0,4) and [9,15), because each step adds the text length plus SPACER's 5 characters.
			int ind = 0;
			// each word gets its own clickable span, separated by SPACER
			for(int i = 0; i < words.get(groupPosition).size(); i++){
				ClickableSpan _thisWords = words.get(groupPosition).get(i);
				int _end = _thisWords.toString().length();
				// EXCLUSIVE_EXCLUSIVE stops the span from spreading onto text inserted at its
				// edges.
				spans.setSpan(_thisWords, ind, ind + _end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ind +=_end + SPACER.length();
			}
			wordsTV.setText(spans);
			return convertView;
		}
		return convertView;

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView tv;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.information_item,null);
			ImageView view =(ImageView)convertView.findViewById(R.id.check_item_list_item_icon);

			tv = (TextView) convertView.findViewById(R.id.information_item_name);
			GroupViewHolder holder = new GroupViewHolder();
			holder.title = tv;
			convertView.setTag(holder);
		}else{
			GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
			tv = holder.title;
		}
		if(departments != null)
		    tv.setText(departments.get(groupPosition));
		return convertView;
	}
	
	class ChildViewHolder{
		TextView words;
	}
	class GroupViewHolder{
		TextView title;
		ImageView icon;
	}
}
