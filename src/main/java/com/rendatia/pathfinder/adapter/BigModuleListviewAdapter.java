/*
 * Adapts a list of titles, with optional icons, to rows of a list view. The constructors accept
 * titles as a string list, a string array or an array of string resource IDs, and each routes to
 * an init overload that stores them and sets type to STRINGS or IDS. getCount, getItem and getView
 * all branch on type to read titles or titlesID, and an icon is set only when an icons array was
 * given.
 */
package com.rendatia.pathfinder.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;

import java.util.ArrayList;

public class BigModuleListviewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private String[] titles;
	private int[] titlesID, icons;
	private boolean showImage;

	/**
	 * Selects the live title array: STRINGS reads titles and IDS reads titlesID, while the other
	 * array stays null.
	 */
	private int type;
	private final static int STRINGS = 0, IDS = 1;

	/**
	 * Copies the list element by element into a new array, so later adds or removals on the list
	 * do not change the adapter's rows.
	 */
	private String[] listToArray(ArrayList<String> lst){
		int size = lst.size();
		String[] arr = new String[size];
		for(int i=0; i<lst.size(); i++) arr[i] = lst.get(i);
		return arr;
	}

	public BigModuleListviewAdapter(Context context, ArrayList<String> list) {
		init(context, list);
	}
	public BigModuleListviewAdapter(Context context, int[] titles) {
		// The constructors without icons pass null, which leaves showImage false.
		init(context, titles, null);
	}
	public BigModuleListviewAdapter(Context context, String[] titles) {
		init(context, titles, null);
	}
	public BigModuleListviewAdapter(Context context, String[] titles, int[] icons) {
		init(context, titles, icons);
	}
	public BigModuleListviewAdapter(Context context, int[] titles, int[] icons) {
		init(context, titles, icons);
	}

	private void init(Context context, ArrayList<String> list){
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titles = listToArray(list);
		type = STRINGS;
		setShowImage();
	}
	private void init(Context context, String[] titles, int[] icons) {
		this.titles = titles;
		this.context = context;
		this.icons = icons;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		type = STRINGS;
		setShowImage();
	}
	private void init(Context context, int[] titles, int[] icons) {
		this.titlesID = titles;
		this.context = context;
		this.icons = icons;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		type = IDS;
		setShowImage();
	}

	private void setShowImage() {
		// Must run after icons is assigned, which is why every init calls it last.
		showImage = icons != null;
	}

	@Override
	public int getCount() {
		return (type == STRINGS) ? titles.length : titlesID.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns a String in STRINGS mode and a boxed Integer resource ID in IDS mode.
		return (type == STRINGS) ? titles[arg0] : titlesID[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.big_module_listview_item, null);
			holder = new ViewHolder();
			holder.appName = (TextView) convertView
					.findViewById(R.id.big_module_name);
			holder.appIcon = (ImageView) convertView
					.findViewById(R.id.big_module_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (type == STRINGS) holder.appName.setText(titles[position]);
		else if(type == IDS) holder.appName.setText(context.getResources().getString(titlesID[position]));
		// Without an icons array nothing here touches the icon view, so it keeps whatever the
		// layout or a recycled row gave it.
		if (showImage) {
			Drawable image = context.getResources().getDrawable(icons[position]);
			if (image != null) {
				holder.appIcon.setImageDrawable(context.getResources().getDrawable(icons[position]));
				holder.appIcon.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}


	private class ViewHolder {
		TextView appName;
		ImageView appIcon;
	}
}
