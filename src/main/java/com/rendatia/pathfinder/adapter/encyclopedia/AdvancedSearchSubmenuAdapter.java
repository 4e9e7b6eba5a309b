/*
 * Backs a list of sub-options that can each be toggled, with a check icon on selected rows.
 * Selection is stored as item IDs rather than positions, so it survives update() swapping in a new
 * list. Callers toggle rows with setChecked, read the result as a comma-joined string or as the
 * list itself, and can clear or replace it.
 */
package com.rendatia.pathfinder.adapter.encyclopedia;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.encyclopedia.AdvancedSearchSubModel;

import java.util.ArrayList;
import java.util.List;

public class AdvancedSearchSubmenuAdapter extends BaseAdapter {

	private Context mContext;
	private List<AdvancedSearchSubModel> data;
	private LayoutInflater inflater;
	/**
	 * Holds IDs in the order they were first checked, and getCheckedIDs keeps that order.
	 */
	private List<String> checked;

	public AdvancedSearchSubmenuAdapter(Context mContext, List<AdvancedSearchSubModel> data){
		this.mContext = mContext;
		this.data = data;
		inflater = LayoutInflater.from(mContext);
		checked = new ArrayList<String>();
	}
	
	public void update(List<AdvancedSearchSubModel> data){
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Toggles by ID, so a second call on the same position removes it again; the list is redrawn
	 * either way.
	 */
	public void setChecked(int pos){
		String id = data.get(pos).getId();	
		if(checked.contains(id))
			checked.remove(id);
		else
			checked.add(id);
		notifyDataSetChanged();
	}
	
	private boolean isChecked(String id){
		return checked.contains(id);
	}
	
	public void resetChecked(){
		if(checked != null){
			checked.clear();
			notifyDataSetChanged();
		}
	}
	
	public String getCheckedIDs(){
		String ids = "";
		if(checked != null && checked.size() > 0){
			String[] arr = new String[checked.size()];
			arr = checked.toArray(arr);
			// For checked IDs "3" then "7" this yields "3,7"; with nothing checked, the empty
			// string set above is returned.
			ids = TextUtils.join(",", arr);
		}
		return ids;
		
	}
	
	public List<String> getCheckedCodes(){
		return checked != null ? checked : null;
	}
	
	/**
	 * Replaces the selection list object itself and does not redraw, so the caller must trigger a
	 * refresh.
	 */
	public void setCheckedCodes(List<String> checked){
		this.checked = checked;
	}
	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdvancedSearchSubModel temp = data.get(position);
		String title = temp.getTitle();
		String id = temp.getId();
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.simple_listview_item_checkable, null);
			holder.title = (TextView) convertView.findViewById(R.id.textview);
			holder.check = (ImageView) convertView.findViewById(R.id.selector);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(isChecked(id)){
			holder.check.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or
			// not a row is checked.
			holder.check.setVisibility(View.INVISIBLE);
		}
		holder.title.setText(title);

		return convertView;
	}

	class ViewHolder{
		TextView title;
		ImageView check;
	}
}
