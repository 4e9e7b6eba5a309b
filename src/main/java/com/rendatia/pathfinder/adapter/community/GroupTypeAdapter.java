/*
 * Shows a list of group-type names and colours the currently selected row with the top-bar colour
 * and every other row dark gray. setAllDate replaces the data, and setCurrentPos moves the
 * highlight. Both redraw the list at once.
 */
package com.rendatia.pathfinder.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.community.GroupTypeModel;

import java.util.ArrayList;

public class GroupTypeAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<GroupTypeModel> allDate;
	
	/**
	 * Starts at 0, so the first row is highlighted until setCurrentPos is called.
	 */
	private int CurrentPos;
	

	public ArrayList<GroupTypeModel> getAllDate() {
		return allDate;
	}

	public void setAllDate(ArrayList<GroupTypeModel> allDate) {
		this.allDate = allDate;
		this.notifyDataSetChanged();
	}
	

	public int getCurrentPos() {
		return CurrentPos;
	}

	public void setCurrentPos(int currentPos)	{
		CurrentPos = currentPos;
		this.notifyDataSetChanged();
	}

	public GroupTypeAdapter(Context context){
		this.mContext=context;
		this.mInflater=LayoutInflater.from(this.mContext);
	}
	
	@Override
	public int getCount() {
		// The nested check returns the list size, or 0 when the list is null.
		return allDate==null ? 0 : (allDate.size()==0 ? 0 : allDate.size() );
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself as a boxed Integer, not the model at that position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.community_find_menu_item, null);
			holder=new ViewHolder();
			holder.item_title=(TextView) convertView.findViewById(R.id.topiclist_item_title);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// The colour is reset on every bind, so recycled rows never keep the highlight of their
		// earlier position.
		if (CurrentPos==position) {
			holder.item_title.setTextColor(mContext.getResources().getColor(R.color.top_bar));
		}else {
			holder.item_title.setTextColor(mContext.getResources().getColor(R.color.gray_dark_3));
		}
		
		
		holder.item_title.setText(allDate.get(position).getName());
		
		
		return convertView;
	}
	
	
	
	/**
	 * Only item_title is looked up and used; the other four fields stay null.
	 */
	class ViewHolder{
		TextView item_title;
		TextView item_content;
		TextView item_username;
		TextView item_date;
		TextView item_replyNum;
	}

}
