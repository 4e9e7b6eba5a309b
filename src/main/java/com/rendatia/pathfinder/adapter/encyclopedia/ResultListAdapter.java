/*
 * Lists results under alphabetical section headers: each row shows its name, and a letter header
 * appears above the first row of each letter. The header choice pairs getSectionForPosition, which
 * returns a row's first letter as a char code, with getPositionForSection, which scans for the
 * first row starting with that letter. refresh() swaps in a new list and redraws.
 */
package com.rendatia.pathfinder.adapter.encyclopedia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.encyclopedia.ResultData;

import java.util.List;

public class ResultListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ResultData> data;
	private LayoutInflater inflater;
	/**
	 * Set to the row being bound on each getView call and read only for the header text.
	 */
	private ResultData currentResTemplate;

	public ResultListAdapter(Context applicationContext, List<ResultData> data) {
		this.mContext = applicationContext;
		this.data = data;
		inflater = LayoutInflater.from(mContext);
	}

	public void refresh(List<ResultData> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the current list in place, which is the same object the caller passed in, and does
	 * not redraw by itself.
	 */
	public void clear(){
		this.data.clear();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentResTemplate = data.get(position);
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.result_list_item,null);
			holder.expertTitle = (TextView) convertView.findViewById(R.id.listview_item_title);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.tvLetterLine = (TextView) convertView.findViewById(R.id.catalog_tag_line);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.expertTitle.setText(data.get(position).name);
		
		// show the letter header only on the first item of each section
		if(data.get(position).sortLetter != null){
			int section = getSectionForPosition(position);
			if(position == getPositionForSection(section)){
				holder.tvLetter.setVisibility(View.VISIBLE);
				holder.tvLetterLine.setVisibility(View.VISIBLE);
				holder.tvLetter.setText(currentResTemplate.sortLetter);
			}else{
				holder.tvLetter.setVisibility(View.GONE);
				holder.tvLetterLine.setVisibility(View.GONE);
			}
		}else{
			holder.tvLetter.setVisibility(View.GONE);
			holder.tvLetterLine.setVisibility(View.GONE);
		}
		return convertView;
	}

	public int getSectionForPosition(int position) {
		// The char is not upper-cased here, while getPositionForSection upper-cases, so a
		// lowercase first letter matches no row there, giving -1 and no header.
		return data.get(position).sortLetter.charAt(0);
	}

	/**
	 * Returns the first index whose upper-cased first letter equals section, or -1 when none does.
	 * Items with a null sortLetter are skipped; others need a non-empty sortLetter or this throws.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = data.get(i).sortLetter;
			if (sortStr == null) {
				continue;
			}
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	class ViewHolder{
		TextView expertTitle;
		TextView tvLetterLine;
		TextView tvLetter;				
	}

}
