/*
 * Fills a list with guide rows, each showing an icon, a title, a text and a pointer image that
 * alternates between red and blue by row. Either of two constructors sets the data: one takes
 * string resource IDs for titles and texts, the other plain strings, and useArr records which so
 * that getCount and getView read the matching arrays. Row views are reused through a ViewHolder
 * stored as the view's tag.
 */
package com.rendatia.pathfinder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;

public class BigGuideModuleAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private int[] titles, icons, text;
	private String[] titlesStr, textStr;
	/**
	 * True when titles and texts are resource IDs, false when they are plain strings.
	 */
	private boolean useArr;

	private boolean redPointer = true;  // Alternate the colours

	public BigGuideModuleAdapter(Context context, int[] titles, int[] icons, int[] text) {
		this.titles = titles;
		this.icons = icons;
		this.text = text;

		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		useArr = true;
	}

	public BigGuideModuleAdapter(Context context, String[] titles, int[] icons, String[] text) {
		this.titlesStr = titles;
		this.icons = icons;
		this.textStr = text;

		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		useArr = false;
	}

	@Override
	public int getCount() {
		if (!useArr)
			return (titlesStr==null) ? 0 : titlesStr.length;
		return (titles==null) ? 0 : titles.length;
	}

	@Override
	public Object getItem(int arg0) {
		return (titles==null) ? null : titles[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.big_guide_list_item, null);
			holder = new ViewHolder();
			holder.titleTV = (TextView) convertView.findViewById(R.id.big_guide_title);
			holder.iconIV = (ImageView) convertView.findViewById(R.id.big_guide_icon);
			holder.textTV = (TextView) convertView.findViewById(R.id.big_guide_text);
			holder.pointerIV = (ImageView) convertView.findViewById(R.id.big_guide_pointer);
			convertView.setTag(holder);
		}
		else {
			// A recycled row already carries its holder, so the lookups by ID run only when a row
			// is first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		// Change the pointer's image
		redPointer = (position % 2 == 0);
		if (redPointer) {
			holder.pointerIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_pointer));
			redPointer = !redPointer;
		}
		else {
			holder.pointerIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_pointer));
			redPointer = !redPointer ? true : false;
		}

		// Change the rest of the items
		holder.iconIV.setBackgroundDrawable(context.getResources().getDrawable(icons[position]));
		if(useArr){
			holder.titleTV.setText(context.getResources().getString(titles[position]));
			holder.textTV.setText(context.getResources().getString(text[position]));
		}
		else{
			holder.titleTV.setText(titlesStr[position]);
			holder.textTV.setText(textStr[position]);
		}

		return convertView;
	}


	class ViewHolder {
		TextView titleTV, textTV;
		ImageView iconIV, pointerIV;
	}
}
