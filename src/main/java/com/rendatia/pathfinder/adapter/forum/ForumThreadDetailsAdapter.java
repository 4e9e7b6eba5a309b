/*
 * Feeds an expandable list where each group row is a thread entry from the list passed in, and its
 * children are that entry's reply list. Group and child rows share one ViewHolder type kept in the
 * view tag, and each kind of row fills only its own fields. Taps on a group's reply layout come to
 * this adapter, which passes the view to the ReplyClick given at construction. The group position
 * is stored in that layout's tag, so the callback can read it back. Avatars for both kinds of row
 * load through the ImageLoader and options set up in the constructor.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.forum.ForumTopicDetailEntity;
import com.rendatia.pathfinder.model.forum.ForumTopicDetailTwoEntity;
import com.rendatia.pathfinder.utilities.CircleImageView;
import com.rendatia.pathfinder.utilities.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ForumThreadDetailsAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	/**
	 * Held by reference, not copied. It and every entry's reply list must be non-null, because the
	 * count methods call size() on them directly.
	 */
	private List<ForumTopicDetailEntity> Data;
	private LayoutInflater inflater;
	/**
	 * Receives every tap on a group's reply layout, so it must be non-null before the first tap.
	 */
	private ReplyClick mReplyClick ;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	
	
	public ForumThreadDetailsAdapter(Context context,List<ForumTopicDetailEntity> mData,ReplyClick replyClick) {
		inflater = LayoutInflater.from(context);
		Data = mData;
		mReplyClick = replyClick;
		// The loader and options must exist before the list first asks for a row, so they are set
		// here.
		initLoadUrlImage();
	}
	
  /**
   * No group or child object is exposed. Callers must read entries from the list they passed in,
   * by position.
   */
  @Override
  public Object getChild(int groupPosition, int childPosition) {
      return null;
  }
  /**
   * Every child id is 0, which is why hasStableIds below reports false.
   */
  @Override
  public long getChildId(int groupPosition, int childPosition) {
     return 0;
  }
  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	  ViewHolder holder;
    // A row is inflated only when none is recycled. The holder caches the found views in the tag,
    // so later rebinds skip findViewById.
    if (convertView == null) {
    convertView = inflater.inflate(R.layout.forum_thread_details_child_adapter, null);
    holder = new ViewHolder();
    holder.child_reply_name_picture = (CircleImageView) convertView.findViewById(R.id.child_reply_name_picture);
    holder.child_reply_name = (TextView) convertView.findViewById(R.id.child_reply_name);
    holder.child_reply_time = (TextView) convertView.findViewById(R.id.child_reply_time);
    holder.child_reply_content = (TextView) convertView.findViewById(R.id.child_reply_content);
    convertView.setTag(holder);
    } else {
    holder = (ViewHolder) convertView.getTag();
    }
    // Children come from the group's own reply list, so childPosition must be below
    // getChildrenCount(groupPosition).
    ForumTopicDetailTwoEntity data = Data.get(groupPosition).getReplyList().get(childPosition);
    
    holder.child_reply_name.setText(data.getCreatorFullName());
    holder.child_reply_time.setText(data.getReplyTime());
    holder.child_reply_content.setText(data.getContent());
    
    imageLoader.displayImage(data.getCreatorImagepath(), holder.child_reply_name_picture, options);
    return convertView;
  }
  @Override
  public int getChildrenCount(int groupPosition) {
	  return Data.get(groupPosition).getReplyList().size();
  }
  @Override
  public Object getGroup(int groupPosition) {
      return null;
    }
  @Override
  public int getGroupCount() {
    return Data.size();
  }
  @Override
  public long getGroupId(int groupPosition) {
    return 0;
  }
  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
	  ViewHolder holder;
	    if (convertView == null) {
	      convertView = inflater.inflate(R.layout.forum_thread_details_group_adapter, null);
	      holder = new ViewHolder();
	      holder.reply_name_picture = (CircleImageView) convertView.findViewById(R.id.reply_name_picture);
	      holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
	      holder.reply_time = (TextView) convertView.findViewById(R.id.reply_time);
	      holder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
	      // The reply layout is the tap target. This adapter is set as its listener on each bind.
	      holder.reply_rl = (RelativeLayout) convertView.findViewById(R.id.reply);
	      convertView.setTag(holder);
	    } else {
	      holder = (ViewHolder) convertView.getTag();
	    }
	    ForumTopicDetailEntity data = Data.get(groupPosition);
	    
	     holder.reply_name.setText(data.getCreatorFullName());
	     holder.reply_time.setText(data.getReplyTime());
	     holder.reply_content.setText(data.getContent());
	     holder.reply_rl.setOnClickListener(this);
	     // The group position is carried on the tag for the reply click callback
	     holder.reply_rl.setTag(groupPosition);
	    
	    imageLoader.displayImage(data.getCreatorImagepath(), holder.reply_name_picture, options);
	    // A clickable group view takes taps itself, so the list's own group-click handling, such
	    // as expanding on tap, does not fire for this row.
	    convertView.setClickable(true);
	    return convertView;
  }
  @Override
  public boolean hasStableIds() {
     return false;
  }
  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
  	// Replies cannot be selected, so taps on child rows are not reported as child clicks.
  	return false;
  }
  
  /**
   * Group rows fill the reply_* fields and child rows fill the child_reply_* fields. A recycled
   * view therefore has to be reused for the same kind of row it was made for.
   */
  static class ViewHolder {
  	TextView reply_name,reply_time,reply_content,reply_quantity,child_reply_name,child_reply_time,child_reply_content;
  	RelativeLayout reply_rl;
  	CircleImageView reply_name_picture,child_reply_name_picture;
  }
  
  /**
   * Takes the ImageLoader singleton and builds options with the same default drawable for both
   * arguments.
   */
  private void initLoadUrlImage() {
  		imageLoader = ImageLoader.getInstance();
  		options = Utils.getDisplayImageOptions(R.drawable.expert_default,R.drawable.expert_default);
  }
  
  /**
   * The caller implements this. click receives the reply layout, whose tag holds the group
   * position as an Integer.
   */
  public interface  ReplyClick{
	  public void click(View v);
  }

/**
 * Forwards the view unchanged, so the callback sees the tag set in getGroupView.
 */
@Override
public void onClick(View v) {
	mReplyClick.click(v);
}

}
