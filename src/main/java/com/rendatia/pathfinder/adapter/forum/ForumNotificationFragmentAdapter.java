/*
 * Shows up to five notification or reply rows, each with an avatar, name, content, time and an
 * action button, and picks its data source and button behaviour from the type given at
 * construction. Types 1 and 2 read from the ForumNotificationFragmentEntity passed to the first
 * constructor, and type 3 reads from the ForumPersonalReplyListEntity passed to the second. For
 * type 1 the button opens a send-message dialog built from the sender id, the reply id and the
 * HTTP response handler. For type 3 it opens the thread details screen, and for type 2 the button
 * is hidden. Avatars load through the shared ImageLoader with one default drawable.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.forum.ForumThreadDetailsActivity;
import com.rendatia.pathfinder.model.forum.ForumNotificationFragmentEntity;
import com.rendatia.pathfinder.model.forum.ForumNotificationFragmentListEntity;
import com.rendatia.pathfinder.model.forum.ForumPersonalReplyListDataEntity;
import com.rendatia.pathfinder.model.forum.ForumPersonalReplyListEntity;
import com.rendatia.pathfinder.utilities.CircleImageView;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.forum.ForumExpertSendMessageDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ForumNotificationFragmentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater listContainer;
	private ForumNotificationFragmentEntity mData;
	private AsyncHttpResponseHandler handler;
	/**
	 * Must match the constructor used: 3 reads threadData and every other value reads mData, and
	 * each constructor sets only one of the two.
	 */
	private int type;

	private ImageLoader imageLoader;// 异步加载图片
	private DisplayImageOptions options;
	private ForumExpertSendMessageDialog sendMessageDialog;
	private ForumPersonalReplyListEntity threadData;

	public ForumNotificationFragmentAdapter(Context context,
			ForumNotificationFragmentEntity mData, int type,
			AsyncHttpResponseHandler handler) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.mData = mData;
		this.handler = handler;
		this.type = type;
		initLoadUrlImage();
	}

	public ForumNotificationFragmentAdapter(Context context,
			ForumPersonalReplyListEntity threadData, int type,
			AsyncHttpResponseHandler handler) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.threadData = threadData;
		this.handler = handler;
		this.type = type;
		initLoadUrlImage();
	}

	@Override
	public int getCount() {
		// Caps the rows at five, so a list of 8 shows 5 and a list of 3 shows 3. Type 3 counts
		// threadData and every other type counts mData.
		int count = 0;
		if (type == 3) {
			count = threadData.getData().size() <= 5 ? threadData.getData()
					.size() : 5;
		} else {
			count = mData.getData().size() <= 5 ? mData.getData().size() : 5;
		}
		return count;
	}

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
		ViewHolder holder;
		if (convertView == null) {
			convertView = listContainer.inflate(
					R.layout.forum_notification_fragment_adapter, null);
			holder = new ViewHolder();
			holder.circleImageView = (CircleImageView) convertView
					.findViewById(R.id.profile_picture);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.button = (Button) convertView.findViewById(R.id.button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A type other than 1, 2 or 3 leaves the row's views as inflated or as a recycled row left
		// them.
		if (type == 1) {
			ForumNotificationFragmentListEntity data = mData.getData().get(
					position);

			holder.name.setText(data.getSendFullName());
			holder.title.setText(data.getContent());
			holder.time.setText(data.getCreateTime());
			imageLoader.displayImage(data.getSendImagePath(),
					holder.circleImageView, options);
			// A new listener is built on each bind, so it holds this position's entity and
			// replaces the one a recycled row carried.
			holder.button.setOnClickListener(new reply(context, data, handler,
					type));
		} else if (type == 2) {
			ForumNotificationFragmentListEntity data = mData.getData().get(
					position);
			holder.name.setText(data.getSendFullName());
			holder.title.setText(data.getContent());
			holder.time.setText(data.getCreateTime());
			imageLoader.displayImage(data.getSendImagePath(),
					holder.circleImageView, options);
			// Type is fixed for the adapter's life, so every row of a type-2 list keeps its button
			// hidden, including recycled ones.
			holder.button.setVisibility(View.GONE);
			// 获得回复
		} else if (type == 3) {
			ForumPersonalReplyListDataEntity data = threadData.getData().get(
					position);
			holder.name.setText(data.getCreatorFullName());
			holder.title.setText(data.getContent());
			holder.time.setText(data.getReplyTime());
			imageLoader.displayImage(data.getCreatorImagepath(),
					holder.circleImageView, options);
			// Only type 3 relabels the button; type 1 keeps the label from the layout.
			holder.button.setText("查看");
			holder.button.setOnClickListener(new reply(context, data, handler,
					type));
		}
		return convertView;
	}

	private void initLoadUrlImage() {
		// getInstance returns the library's single process-wide loader, which must have been
		// initialised before displayImage is called.
		imageLoader = ImageLoader.getInstance();
		options = Utils.getDisplayImageOptions(R.drawable.expert_default,
				R.drawable.expert_default);
	}

	static class ViewHolder {
		CircleImageView circleImageView;
		TextView name, time, title;
		Button button;
	}

	/**
	 * Handles a click on a row's button. Each instance holds the entity its constructor received,
	 * plus the context, handler and type, so one click acts on exactly one row's data.
	 */
	private class reply implements View.OnClickListener {
		private Context context;
		private ForumNotificationFragmentListEntity data;
		private ForumPersonalReplyListDataEntity mdata;
		private AsyncHttpResponseHandler handler;
		private int type;

		public reply(Context context,
				ForumNotificationFragmentListEntity data,
				AsyncHttpResponseHandler handler, int type) {
			this.context = context;
			this.data = data;
			this.handler = handler;
			this.type = type;
		}

		public reply(Context context,
				ForumPersonalReplyListDataEntity data,
				AsyncHttpResponseHandler handler, int type) {
			this.context = context;
			this.mdata = data;
			this.handler = handler;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// Type 1 reads data and type 3 reads mdata, matching the constructor that getView
			// calls for each type.
			if (type == 1) {
				// sendMessageDialog is a field of the adapter shared by all rows, so a dialog
				// opened from any row is cancelled before a new one opens, and at most one stays
				// alive.
				closeSendMessageDialog();
				sendMessageDialog = new ForumExpertSendMessageDialog(context,
						data.getSendUid(), data.getReplyId(), handler,
						"SendMessage");
				sendMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				sendMessageDialog.show();
			} else if (type == 3) {
				// 回复查看
				Intent intent = new Intent(context,
						ForumThreadDetailsActivity.class);
				// The topic id is turned into a string with String.valueOf before it is put into
				// the intent.
				intent.putExtra("Thread_id",
						String.valueOf(mdata.getTopicId()));
				intent.putExtra("Thread_title", mdata.getTopicTitle());
				context.startActivity(intent);
			}
		}

		private void closeSendMessageDialog() {
			if (sendMessageDialog != null) {
				sendMessageDialog.cancel();
				sendMessageDialog = null;
			}
		}
	}
}
