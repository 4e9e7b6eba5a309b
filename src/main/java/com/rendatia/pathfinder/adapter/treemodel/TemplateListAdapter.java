/*
 * Shows template rows with an expert avatar, names, and use, like, dislike and favorite counters.
 * Taps are routed to OnTemplateListActionListener and OnCureHealthUpdataInterface. The counters
 * are changed locally by the row-click handler and by the update methods, each followed by
 * notifyDataSetChanged so the visible rows redraw. The list can be swapped with refreshData or
 * extended with addData, and getView binds each recycled row to whatever model is at its position.
 */
package com.rendatia.pathfinder.adapter.treemodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.interfaces.OnCureHealthUpdataInterface;
import com.rendatia.pathfinder.interfaces.OnTemplateListActionListener;
import com.rendatia.pathfinder.model.treemodel.TemplateListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class TemplateListAdapter extends BaseAdapter {
	private List<TemplateListModel> mData;
	private OnTemplateListActionListener mListener;
	private OnCureHealthUpdataInterface mOnCureListener;
	private Context mContext;
	private ImageLoader imageLoader; // 专家头像加载

	private DisplayImageOptions options;

	/**
	 * Read only when a row view is inflated, so whether the delete icon is shown is fixed for that
	 * view's lifetime.
	 */
	private boolean delete = false;

	public TemplateListAdapter(Context context, OnTemplateListActionListener listener,
			OnCureHealthUpdataInterface onCureListener,
			List<TemplateListModel> data) {
		initLoader();
		mListener = listener;
		mData = data;
		mOnCureListener = onCureListener;
		mContext = context;
	}

	/**
	 * Decoding uses RGB_565, two bytes per pixel, and a sample size of 2 that halves each side: a
	 * 400x400 avatar decodes to 200x200. The expert default image covers loading, empty URIs and
	 * failures. Images are cached on disk but not in memory, and loading starts after a 200 ms
	 * delay.
	 */
	private void initLoader() {
		imageLoader = ImageLoader.getInstance();
		final BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 2;
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.expert_default)
		.showImageForEmptyUri(R.drawable.expert_default)
		.showImageOnFail(R.drawable.expert_default)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
		.delayBeforeLoading(200).decodingOptions(opt)
		.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never reached with no data.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int pos) {
		return mData.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The id is just the position, so it changes when the list is replaced or reordered.
		return pos;
	}

	public void refreshData(List<TemplateListModel> list) {
		// The given list is stored by reference, and later addData calls append into that same
		// list object.
		mData = list;
		notifyDataSetChanged();
	}
	
	public void addData(List<TemplateListModel> list) {
		// The list must be non-null here, as given by the constructor or by refreshData.
		mData.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in the view's tag.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cure_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageview);
			holder.fullName = (TextView) convertView
					.findViewById(R.id.cure_name);
			holder.title = (TextView) convertView
					.findViewById(R.id.cure_expert);
			holder.otherinfo = (TextView) convertView
					.findViewById(R.id.cure_expert_title);
			holder.department = (TextView) convertView
					.findViewById(R.id.cure_expert_depart);
			holder.useAmount = (TextView) convertView
					.findViewById(R.id.cure_use_account);
			holder.goodAmount = (TextView) convertView
					.findViewById(R.id.cure_good_amount);
			holder.poorAmount = (TextView) convertView
					.findViewById(R.id.cure_poor_amount);
			holder.favoriteAmount = (TextView) convertView
					.findViewById(R.id.cure_favorite_amount);
			holder.goodAmountButton = (LinearLayout) convertView
					.findViewById(R.id.cure_good_button);
			holder.poorAmountButton = (LinearLayout) convertView
					.findViewById(R.id.cure_poor_button);
			holder.favoriteAmountButton = (LinearLayout) convertView
					.findViewById(R.id.cure_favorite_button);
			holder.item_info = (LinearLayout) convertView
					.findViewById(R.id.line_cure_item);
			holder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.top_info);
			if (delete) {
				holder.deleteIV = (ImageView) convertView
						.findViewById(R.id.delete);
				holder.deleteIV.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The model is read on every call because a recycled view may now show a different
		// position.
		TemplateListModel mModel = mData.get(pos);

		// 加载头像
		imageLoader.displayImage(mModel.getImagepath(), holder.imageView, options);
		holder.fullName.setText(mModel.getFullName());
		holder.title.setText(mModel.getTitle());
		holder.department.setText(mModel.getDepartment());
		holder.otherinfo.setText("");
		// The count getters return objects, so each must be non-null for toString to work.
		holder.useAmount.setText(mModel.getUseCount().toString());
		holder.goodAmount.setText(mModel.getUpCount().toString());
		holder.poorAmount.setText(mModel.getDownCount().toString());
		holder.favoriteAmount.setText(mModel.getCollectCount().toString());
		// These values are copied into finals for the click handlers, so they reflect the model as
		// it was when the row was bound.
		final String id = mModel.getId().toString();
		final String uuid=mModel.getRootNodeUuid();
		final String name=mModel.getName();
		final String url_picture=mModel.getImagepath();
		final String doctorName = mModel.getFullName();
		final String createUserId=mModel.getCreateUserId();
		holder.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.OnTemplateSelected(uuid,name,url_picture);
				// run() is called directly, so this executes on the calling (UI) thread
				Thread thread=new Thread(){
					@Override
					public void run() {
						// The use count is incremented after the selection callback, for example
						// from 5 to 6, and the list then redraws with the new number.
						mData.get(pos).setUseCount(mData.get(pos).getUseCount()+1);
						notifyDataSetChanged();
					}
				};
				thread.run();
			}
		});

		holder.goodAmountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The like, dislike and favorite taps only report the position and id; the adapter
				// changes the counts when updateLikeCount and its siblings are called.
				mListener.onLike(pos, id);
			}
		});

		holder.poorAmountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onDislike(pos, id);
			}
		});

		holder.favoriteAmountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onFavorite(pos, id);
			}
		});

		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An avatar tap sends the doctor name to the action listener. It also passes that
				// name, the app's hospital name string and the creator id to the cure update
				// listener.
				mListener.onDoctorDetail(doctorName);
				mOnCureListener.update(mContext, doctorName,
						mContext.getResources().getString(R.string.app_hospitalNames), createUserId);
			}
		});

		return convertView;
	}

	/**
	 * deleteIV stays null unless delete was true when the row was inflated.
	 */
	class ViewHolder {
		ImageView imageView;
		ImageView deleteIV;
		TextView fullName;
		TextView title;
		TextView department;
		TextView otherinfo;
		TextView useAmount;
		TextView goodAmount;
		TextView poorAmount;
		TextView favoriteAmount;
		LinearLayout goodAmountButton;
		LinearLayout poorAmountButton;
		LinearLayout favoriteAmountButton;
		LinearLayout item_info;
		RelativeLayout rl_item;
	}

	/**
	 * Each update method adds one to its counter at pos, for example up count 4 becomes 5, and
	 * then redraws; pos must be a valid list index.
	 */
	public void updateLikeCount(int pos) {
		TemplateListModel mModel = mData.get(pos);
		mModel.setUpCount(mModel.getUpCount() + 1);
		notifyDataSetChanged();
	}

	public void updateDislikeCount(int pos) {
		TemplateListModel mModel = mData.get(pos);
		mModel.setDownCount(mModel.getDownCount() + 1);
		notifyDataSetChanged();
	}

	public void updateFavoriteCount(int pos) {
		TemplateListModel mModel = mData.get(pos);
		mModel.setCollectCount(mModel.getCollectCount() + 1);
		notifyDataSetChanged();
	}


}
