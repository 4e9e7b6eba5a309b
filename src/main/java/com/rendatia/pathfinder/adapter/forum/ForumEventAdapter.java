/*
 * Fills event rows with an image, a name, the creator, an introduction and two counts, taken from
 * the data list of a ForumEventList. When that list is empty, getCount still reports two rows and
 * getView skips all binding. Those rows then show the layout as inflated, or whatever a recycled
 * view last held.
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
import com.rendatia.pathfinder.model.forum.ForumEventList;
import com.rendatia.pathfinder.model.forum.ForumEventSubList;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ForumEventAdapter extends BaseAdapter {

	private Context mContext;
	private ForumEventList entry;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private AsyncHttpClient mAsyncHttpClient;

	/**
	 * entry and its data list must be non-null, since getCount and getView dereference them
	 * without checks.
	 */
	public ForumEventAdapter(Context context, ForumEventList entry) {
		this.mContext = context;
		this.entry = entry;
		imageLoader = ImageLoader.getInstance(); // 初始化图片加载
		options = Utils.getDisplayImageOptions(R.drawable.empty_photo,
				R.drawable.empty_photo);
		mAsyncHttpClient = new AsyncHttpClient();

	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// Rows are reused when offered, but the child views are looked up again on every call.
		if (converView == null) {
			converView = LayoutInflater.from(mContext).inflate(
					R.layout.forum_event_adapter, null);
		}

		ImageView forumEventIcon = (ImageView) converView
				.findViewById(R.id.forum_event_icon);
		TextView eventName = (TextView) converView.findViewById(R.id.event_name);
		TextView eventAuthor = (TextView) converView
				.findViewById(R.id.event_author);
		TextView eventInfor = (TextView) converView
				.findViewById(R.id.event_infor);

		TextView forumMypageSupportNum = (TextView) converView
				.findViewById(R.id.forum_mypage_support_num);
		TextView forumMypageMedalNum = (TextView) converView
				.findViewById(R.id.forum_mypage_medal_num);
		// The size check keeps get(position) from running against an empty list, where the two
		// placeholder rows from getCount have no backing entry.
		if (entry.getData().size() > 0) {
			ForumEventSubList entrySub = entry.getData().get(position);
			imageLoader.displayImage(entrySub.getImagepath(), forumEventIcon,
					options);
			eventName.setText(entrySub.getName());
			eventAuthor.setText(entrySub.getCreatorFullName());
			eventInfor.setText(entrySub.getIntroduce());

			// Appending an empty string turns the counts into text; an int passed to setText would
			// be read as a string resource id.
			forumMypageSupportNum.setText(entrySub.getPersonalNumber() + "");
			forumMypageMedalNum.setText(entrySub.getReviewNumber() + "");

		}
		return converView;
	}

	@Override
	public int getCount() {
		// For example, zero entries gives 2 rows and five entries gives 5.
		return entry.getData().size() == 0 ? 2 : entry.getData().size();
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
