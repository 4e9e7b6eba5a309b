/*
 * Backs a list with exactly five rows, each a new inflation of the event layout. getView looks up
 * the row's views but sets none of them, so every row shows the layout as inflated. Item and id
 * are both the position.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;

public class GroupEventAdapter extends BaseAdapter{
	private Context mContext;
	
	public GroupEventAdapter(Context mContext){
		this.mContext = mContext;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.forum_expert_group_event_fragment, null);
		ImageView icon = (ImageView) itemView.findViewById(R.id.forum_event_icon);
		TextView name = (TextView) itemView.findViewById(R.id.event_name);
		TextView author = (TextView) itemView.findViewById(R.id.event_author);
		TextView info = (TextView) itemView.findViewById(R.id.event_infor);
		TextView supportNum = (TextView) itemView.findViewById(R.id.forum_mypage_support_num);
		TextView medalNum = (TextView) itemView.findViewById(R.id.forum_mypage_medal_num);
		
		return itemView;
	}

	@Override
	public int getCount() {
		// The row count is fixed and does not depend on any data.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
