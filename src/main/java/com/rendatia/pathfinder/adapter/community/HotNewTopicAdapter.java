/*
 * Shows topic rows with title, content, author, formatted last-reply time and reply count.
 * setAllDate replaces the backing list, and addAllDate appends a batch to it. Both refresh the
 * view.
 */
package com.rendatia.pathfinder.adapter.community;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.community.TopicListModel;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;

public class HotNewTopicAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts empty rather than null, so addAllDate can append before any setAllDate call. After
	 * setAllDate, later appends go into the caller's list.
	 */
	private ArrayList<TopicListModel> allDate=new ArrayList<TopicListModel>();
	
	

	public ArrayList<TopicListModel> getAllDate() {
		return allDate;
	}

	public void setAllDate(ArrayList<TopicListModel> allDate) {
		this.allDate = allDate;
		this.notifyDataSetChanged();
	}
	
	/**
	 * The parameter shadows the field, so the log prints the size of the incoming batch, not the
	 * new total.
	 */
	public void addAllDate(ArrayList<TopicListModel> allDate) {
		this.allDate.addAll(allDate);
		Log.d("cifer", allDate.size()+" topic");
		this.notifyDataSetChanged();
	}



	public HotNewTopicAdapter(Context context){
		this.mContext=context;
		this.mInflater=LayoutInflater.from(this.mContext);
	}
	
	@Override
	public int getCount() {
		// Returns the list size, or 0 when the list is null.
		return allDate==null ? 0 : (allDate.size()==0 ? 0 : allDate.size() );
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position as a boxed Integer, not the topic model.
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
			convertView = mInflater.inflate(R.layout.community_topic_item, null);
			holder=new ViewHolder();
			holder.item_title=(TextView) convertView.findViewById(R.id.topiclist_item_title);
			holder.item_content=(TextView) convertView.findViewById(R.id.topiclist_item_content);
			holder.item_username=(TextView) convertView.findViewById(R.id.topiclist_item_username);
			holder.item_date=(TextView) convertView.findViewById(R.id.topiclist_item_date);
			holder.item_replyNum=(TextView) convertView.findViewById(R.id.topiclist_item_replyNum);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.item_title.setText(allDate.get(position).getTitle());
		holder.item_content.setText(allDate.get(position).getContent());
		String username=null;
		username=allDate.get(position).getCreateUserFullName();
		//手机号用户名中间四位隐藏
		if(Utils.isMobile(username)){
			username=username.substring(0, 3)+"****"+username.substring(7, 11);
		}
		
		holder.item_username.setText(username);
		String dateString=allDate.get(position).getLastReply();
		// CommunityUtil.ChangeDate converts the raw last-reply string into the text shown.
		holder.item_date.setText(CommunityUtil.ChangeDate(dateString));
		
		// The reply count is followed by the Chinese word for "replies".
		holder.item_replyNum.setText(allDate.get(position).getReplyTimes()+"回复");
		
		return convertView;
	}
	
	
	
	class ViewHolder{
		TextView item_title;
		TextView item_content;
		TextView item_username;
		TextView item_date;
		TextView item_replyNum;
	}

}
