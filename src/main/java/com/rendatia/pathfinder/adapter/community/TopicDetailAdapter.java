/*
 * Renders a topic thread in a list. Element 0 of the held list fills a header layout, and each
 * later element fills a reply row with author, floor label, time, content and an optional quoted
 * reply. The flag given to the constructor decides whether the header's group area opens that
 * group's topic list or is hidden. setDataList replaces the list and addDataList appends a page to
 * it, each refreshing the view. Rows are reused through a ViewHolder kept in the tag, so each
 * branch of getView sets the visibility of both top-level layouts itself.
 */
package com.rendatia.pathfinder.adapter.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.community.CommunityTopicListActivity;
import com.rendatia.pathfinder.model.community.PostDetailsMode;

import java.util.ArrayList;
import java.util.List;

/** 帖子详情
 * */
public class TopicDetailAdapter extends BaseCacheAdapter
{
	private String DetailTitle = "";

	public TopicDetailAdapter(Context context, String Title, String flag)
	{
		super(context);
		this.DetailTitle = Title;
		this.flagString = flag;
	}

	/**
	 * Starts as an empty list so addDataList works before any setDataList. setDataList swaps in
	 * the caller's own list, so later appends write into that list.
	 */
	private List<PostDetailsMode> DataList = new ArrayList<PostDetailsMode>();
	private String flagString = "";
	private int pos = 0;

	public List<PostDetailsMode> getDataList()
	{
		return DataList;
	}

	public void setDataList(List<PostDetailsMode> msgList)
	{
		this.DataList = msgList;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends after the current rows, so rows already shown keep their positions.
	 */
	public void addDataList(List<PostDetailsMode> msgList)
	{
		this.DataList.addAll(msgList);
		this.notifyDataSetChanged();
	}

	public int getCount()
	{
		return DataList == null ? 0 : DataList.size();
	}

	public Object getItem(int position)
	{
		return DataList == null ? null : DataList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * position is final because the click listener below captures it and reads DataList again at
	 * click time, not at bind time.
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.community_topicdetail_item, null);
			viewHolder.topicDetailLayout = (LinearLayout) convertView.findViewById(R.id.topicDetail_item_Layout);
			viewHolder.TopicDetailTitleImage = (ImageView) convertView.findViewById(R.id.topicDetail_item_title_img);
			
			viewHolder.TopicDetailTitle = (TextView) convertView.findViewById(R.id.topicDetail_item_title_tv);
			viewHolder.TopicDetailDate = (TextView) convertView.findViewById(R.id.topicDetail_item_createDate_tv);
			viewHolder.topicDetail_item_louzhu = (TextView) convertView.findViewById(R.id.topicDetail_item_louzhu);
			viewHolder.topicDetail_item_replay_icon = (TextView) convertView.findViewById(R.id.topicDetail_item_replay_icon);
						
			
			viewHolder.TopicDetailCreateName = (TextView) convertView.findViewById(R.id.topicDetail_item_createName_tv);
			viewHolder.TopicDetailFloorOrder = (TextView) convertView.findViewById(R.id.topicDetail_item_floorOrder_tv);
			viewHolder.TopicDetailContent = (TextView) convertView.findViewById(R.id.topicDetail_item_content_tv);
			viewHolder.topicDetailReplyContent = (TextView) convertView.findViewById(R.id.topicDetail_item_replyContent_tv);
			viewHolder.Replay_layout = (LinearLayout) convertView.findViewById(R.id.replay2_layout);
			viewHolder.topicDetail_item_replycreateName_tv = (TextView) convertView.findViewById(R.id.topicDetail_item_replycreateName_tv);
			viewHolder.topicDetail_item_replay_icon2 = (TextView) convertView.findViewById(R.id.topicDetail_item_replay_icon2);
			viewHolder.topicDetail_item_replyfloorOrder_tv = (TextView) convertView.findViewById(R.id.topicDetail_item_replyfloorOrder_tv);
			viewHolder.topicDetail_item_replyDate_tv = (TextView) convertView.findViewById(R.id.topicDetail_item_replyDate_tv);
			
			viewHolder.topic_layout = (LinearLayout)convertView.findViewById(R.id.topic_layout);
			viewHolder.topicDetail_title_tv = (TextView)convertView.findViewById(R.id.topicDetail_title_tv);
			viewHolder.groupNameTV = (TextView)convertView.findViewById(R.id.groupName);
			viewHolder.replay_num = (TextView)convertView.findViewById(R.id.replay_num);
			viewHolder.group_name_layout = (RelativeLayout)convertView.findViewById(R.id.group_name_layout);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Header row: the first element's reply-time field fills the title, its creator name fills
		// the group name, and its content field follows the reply-count label.
		if(position == 0){
			viewHolder.topic_layout.setVisibility(View.VISIBLE);
			viewHolder.topicDetailLayout.setVisibility(View.GONE);
			viewHolder.topicDetail_title_tv.setText(DataList.get(position).getReplyTime());
			viewHolder.groupNameTV.setText(DataList.get(position).getCreatorFullName());
			viewHolder.replay_num.setText("回复数："+DataList.get(position).getContent());
			// The listener is set again on each bind because rows are recycled. It acts only when
			// the first element's reply uid is also "other". It then opens the topic list with
			// that element's creator uid and name as group id and name, plus the join flag.
			if(flagString.equals("other")){
				viewHolder.group_name_layout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						if(DataList.get(position).getReplyUid().equals("other")){
							Intent intent = new Intent(mContext,CommunityTopicListActivity.class);
							intent.putExtra("GROUPID", DataList.get(position).getCreatorUid());
							intent.putExtra("GROUPNAME", DataList.get(position).getCreatorFullName());
							intent.putExtra("FLAGING", "joingroup");
							mContext.startActivity(intent);
						}
					}
				});
			}else{
				viewHolder.group_name_layout.setVisibility(View.GONE);
			}
		}else{
			viewHolder.topic_layout.setVisibility(View.GONE);
			viewHolder.topicDetailLayout.setVisibility(View.VISIBLE);
			viewHolder.TopicDetailCreateName.setText(DataList.get(position).getCreatorFullName());
			// Starts from the no-quote state; the reply-floor check below may switch the quoted
			// block back on.
			viewHolder.Replay_layout.setVisibility(View.GONE);
			viewHolder.topicDetail_item_replay_icon2.setVisibility(View.GONE);
			viewHolder.topicDetail_item_replay_icon.setVisibility(View.VISIBLE);
			
			// Element 1 is the first reply, and each row whose creator uid matches it gets the
			// louzhu marker, that row included. position is at least 1 here, so the list holds at
			// least two elements.
			if(DataList.get(position).getCreatorUid().equals(DataList.get(1).getCreatorUid())){
				viewHolder.topicDetail_item_louzhu.setVisibility(View.VISIBLE);
			}else{
				viewHolder.topicDetail_item_louzhu.setVisibility(View.GONE);
			}
			
			// A null floor becomes 0. Floors 2 and 3 get fixed labels, floor 1 gets an empty
			// label, and any other n shows "n楼": 7 gives "7楼" and 0 gives "0楼".
			int floorint = (DataList.get(position).getFloorOrder() == null) ? 0 : DataList.get(position).getFloorOrder();
			String floor = "";
			switch(floorint){
				case 1:
					floor = "";
					break;
				case 2:
					floor = "沙发";
					break;
				case 3:
					floor = "板凳";
					break;
				default:
					floor = floorint + "楼";
					break;
			}
			viewHolder.TopicDetailFloorOrder.setText(floor);
			
			viewHolder.TopicDetailDate.setVisibility(View.VISIBLE);
			// The reply time is shortened by changeDate to its first two colon-separated pieces.
			viewHolder.TopicDetailDate.setText(changeDate(DataList.get(position).getReplyTime()));
			
		
			
			viewHolder.TopicDetailContent.setText(DataList.get(position).getContent());
			viewHolder.TopicDetailTitleImage.setBackgroundResource(R.drawable.community_topic_user_icon);
			
			// Concatenation turns the floor into text, so it is matched against the strings "0"
			// and "1", which both mean no quoted reply. Any other value, e.g. 4, shows the quoted
			// block with the quoted author, "4楼 " and the quoted content.
			String replyFloor = ""+DataList.get(position).getReplyFloor();
			if(replyFloor == null || replyFloor.equals("0")|| replyFloor.equals("1")){
				viewHolder.Replay_layout.setVisibility(View.GONE);
				viewHolder.topicDetail_item_replay_icon2.setVisibility(View.GONE);
				viewHolder.topicDetail_item_replay_icon.setVisibility(View.VISIBLE);
			}else{
				viewHolder.Replay_layout.setVisibility(View.VISIBLE);
				viewHolder.topicDetail_item_replay_icon2.setVisibility(View.VISIBLE);
				viewHolder.topicDetail_item_replay_icon.setVisibility(View.GONE);
				viewHolder.topicDetail_item_replycreateName_tv.setText(DataList.get(position).getReplyFullName());
				viewHolder.topicDetail_item_replyfloorOrder_tv.setText(replyFloor+"楼 ");
				
				viewHolder.topicDetailReplyContent.setVisibility(View.VISIBLE);
				viewHolder.topicDetailReplyContent.setText(DataList.get(position).getReplyContent());
			}
		}
				
		return convertView;
	}

	/**
	 * Caches each row's child views, header and reply layouts alike, so a recycled row needs no
	 * further lookups.
	 */
	class ViewHolder
	{
		LinearLayout topicDetailLayout;
		ImageView TopicDetailTitleImage;
		TextView TopicDetailTitle;
		TextView TopicDetailDate;
		TextView TopicDetailCreateName;
		TextView TopicDetailFloorOrder;
		TextView TopicDetailContent;
		TextView topicDetailReplyContent;
		LinearLayout Replay_layout;
		TextView topicDetail_item_louzhu;
		TextView topicDetail_item_replay_icon;
		TextView topicDetail_item_replycreateName_tv;
		TextView topicDetail_item_replay_icon2;
		TextView topicDetail_item_replyfloorOrder_tv;
		TextView topicDetail_item_replyDate_tv;
		
		LinearLayout topic_layout;
		TextView topicDetail_title_tv;
		TextView groupNameTV;
		TextView replay_num;
		RelativeLayout group_name_layout;
		
	}
	/**
	 * Splits on ASCII colons and rejoins only the first two pieces with a full-width colon, so
	 * "A:B:C" becomes "A：B". Input with no colon throws ArrayIndexOutOfBoundsException, and null
	 * throws NullPointerException.
	 */
	private String changeDate(String date){
		String[] temps = date.split(":");
		return temps[0]+"："+temps[1];
	}
	
	
}
