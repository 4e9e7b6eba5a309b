/*
 * Binds one list layout to either experts or circles, chosen by the type string given at
 * construction: "ForumExpertList" selects the expert branch, which reads mData, and any other
 * value selects the circle branch, which reads GroupData. Each constructor fills only one of these
 * two fields, so the type string must match the constructor used, or getCount and getView read the
 * unset one. getView recycles rows through ViewHolder, refreshes the image loader and its two
 * option sets, then fills the holder's views from the chosen source.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.forum.ForumCircleExpertEntity;
import com.rendatia.pathfinder.model.forum.ForumCircleExpertListEntity;
import com.rendatia.pathfinder.model.forum.ForumGroupListEntry;
import com.rendatia.pathfinder.utilities.CircleImageView;
import com.rendatia.pathfinder.utilities.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description:专家/圈子列表
 * @ClassName: ForumCircleExpertListAdapter
 */
@SuppressLint("NewApi")
public class ForumCircleExpertListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	private ForumCircleExpertEntity mData;
	private List<ForumGroupListEntry> GroupData;
	//"ForumExpertList"为专家列表，其余为圈子列表
	private String typ;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions options2;

	/**
	 * Builds the expert-list form, where mData must hold the data list that getCount and getView
	 * read.
	 */
	public ForumCircleExpertListAdapter(Context context, ForumCircleExpertEntity entry,String type) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.mData = entry;
		typ = type;
	}
	/**
	 * Builds the circle-list form, where GroupData is read instead of mData.
	 */
	public ForumCircleExpertListAdapter(Context context, List<ForumGroupListEntry> entry,String type) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.GroupData = entry;
		typ = type;
	}

	@Override
	public int getCount() {
		// typ.equals throws if the type string is null, so the type must not be null.
		if (typ.equals("ForumExpertList")) {
			return mData.getData().size();
		}else
			return GroupData.size();
	}

	/**
	 * getItem and getItemId carry no data here and return null and 0 for every position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are looked up once, then stored as the tag;
		// recycled rows reuse that cached holder.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.forum_circle_expert_list_adapter, null);
			holder = new ViewHolder();
			holder.profile_picture = (CircleImageView) convertView.findViewById(R.id.profile_picture);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.profession_name = (TextView) convertView.findViewById(R.id.profession_name);
			holder.third_location = (TextView) convertView.findViewById(R.id.third_location);
			holder.intro = (TextView) convertView.findViewById(R.id.intro);
			holder.fans_amount = (TextView) convertView.findViewById(R.id.fans_amount);
			holder.praise_amount = (TextView) convertView.findViewById(R.id.praise_amount);
			holder.medal_amount = (TextView) convertView.findViewById(R.id.medal_amount);
			holder.vertical_bar = convertView.findViewById(R.id.vertical_bar);
			holder.medal_ll = (LinearLayout) convertView.findViewById(R.id.medal_ll);
			holder.praise_iv = (ImageView) convertView.findViewById(R.id.praise_iv);
			holder.grade_background = (ImageView) convertView.findViewById(R.id.grade_background);
			holder.grade = (TextView) convertView.findViewById(R.id.grade);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Sets imageLoader, options and options2 before they are used below. The expert branch
		// uses options and the circle branch uses options2, each with its own placeholder
		// drawable.
		initLoadUrlImage();
		if (typ.equals("ForumExpertList")) {
			ForumCircleExpertListEntity data = mData.getData().get(position);
			holder.title.setText(data.getFullName());
			holder.profession_name.setText(data.getTitle());
			holder.third_location.setText(data.getDepartment());
			// An empty or null introduction clears the text, which also wipes text left from a
			// recycled row; otherwise the HTML is parsed and flattened to trimmed plain text.
			if (TextUtils.isEmpty(data.getIntroduce())) {
				holder.intro.setText("");
			} else {
			holder.intro.setText(Html.fromHtml(data.getIntroduce()).toString().trim());		
			}
			// toString is called on the counters, so fans, up count and medal number must be
			// non-null.
			holder.fans_amount.setText(data.getFansNumber().toString());
			holder.praise_amount.setText(data.getUpCount().toString());
			holder.medal_amount.setText(data.getMedalNumber().toString());
			// The level is shown with a V prefix, e.g. level 3 becomes V3.
			holder.grade.setText("V" + data.getExperienceLevel());
			holder.grade_background.setVisibility(View.VISIBLE);
			holder.grade.setVisibility(View.VISIBLE);
			imageLoader.displayImage(data.getImagePath(),
					holder.profile_picture, options);
		}else{
			ForumGroupListEntry data = GroupData.get(position);
			// Circle rows hide the divider, the medal group, the profession and the department,
			// and reuse the praise slot for the expert count with a gray expert icon. Since typ is
			// fixed for an adapter, every recycled row has gone through this same branch.
			holder.vertical_bar.setVisibility(View.GONE);
			holder.medal_ll.setVisibility(View.GONE);
			
			holder.title.setText(data.getGroupName());
			holder.profession_name.setVisibility(View.GONE);
			holder.third_location.setVisibility(View.GONE);
			// A null introduction becomes an empty string, so old text in a reused row is not left
			// behind.
			holder.intro.setText(data.getIntroduction() == null ? "":data.getIntroduction() );
			holder.fans_amount.setText(data.getUserNumber().toString());
			holder.praise_amount.setText(data.getExpertNumber().toString());
			holder.praise_iv.setImageResource(R.drawable.forum_expert_gray_icon);
			imageLoader.displayImage(data.getImagePath(),
					holder.profile_picture, options2);
		}
		return convertView;
	}

	private void initLoadUrlImage() {
			imageLoader = ImageLoader.getInstance();
			options = Utils.getDisplayImageOptions(R.drawable.expert_default,
					R.drawable.expert_default);
			options2 = Utils.getDisplayImageOptions(R.drawable.target_dm_medicine_remind_week_normal,
					R.drawable.target_dm_medicine_remind_week_normal);
	}

	static class ViewHolder {
		TextView title;
		TextView profession_name; // 专业名称
		TextView third_location; // 科室
		TextView intro; // 介绍
		TextView fans_amount; // 收到粉丝数量
		TextView praise_amount; // 赞数量
		TextView medal_amount; // 专家圈点评得到勋章数
		View vertical_bar; // 竖线
		LinearLayout medal_ll; // 包含赞和勋章的横向linear布局
		CircleImageView profile_picture; // 头像圆形背景
		ImageView praise_iv; // 专家圈点赞的图标
		ImageView grade_background;	//等级背景
		TextView grade;	//等级
	}
}
