/*
 * Feeds a grid or list of image thumbnails in which slot 0 is always a fixed "add picture" cell.
 * getCount creates a one-entry list holding "" whenever the list is null or empty, so position 0
 * always exists. Every later position loads OLDG_IMAGE_URL plus its stored name through the image
 * loader from BaseCacheAdapter. Recycled views are reused through a ViewHolder kept in the view's
 * tag.
 */
package com.rendatia.pathfinder.adapter.oldg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.httpclient.BaseNetConfig;

import java.util.ArrayList;

public class OldgAddInfoImgsAdapter extends BaseCacheAdapter {

	private ArrayList<String> allImageName;

	public OldgAddInfoImgsAdapter(Context context) {
		super(context);
	}

	public ArrayList<String> getAllImageName() {
		return allImageName;
	}

	public void setAllImageName(ArrayList<String> allImageName) {
		this.allImageName = allImageName;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list that was set earlier or created by getCount. This method does not create
	 * the list itself.
	 */
	public void addAllImageName(String mImageName) {
		allImageName.add(mImageName);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (allImageName == null || allImageName.size() == 0) {
			allImageName = new ArrayList<String>();
			allImageName.add("");
		}
		return allImageName.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.oldg_adapter_add_info_imgs, null);
			viewHolder = new ViewHolder();
			viewHolder.item_image_icon = (ImageView) convertView
					.findViewById(R.id.oldg_item_addinfo_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Position 0 cancels any load still pending on this recycled ImageView, so a late image
		// cannot cover the placeholder. It then clears the drawable and shows the placeholder
		// background.
		if (position == 0) {
			imageLoader.cancelDisplayTask(viewHolder.item_image_icon);
			viewHolder.item_image_icon.setImageDrawable(null);
			viewHolder.item_image_icon
					.setBackgroundResource(R.drawable.im_pt_meassage_picture);
		} else {
			// For example, with names ["", "a.jpg"], position 1 loads OLDG_IMAGE_URL + "a.jpg".
			String imageURL = BaseNetConfig.OLDG_IMAGE_URL
					+ allImageName.get(position);
			imageLoader.displayImage(imageURL, viewHolder.item_image_icon,
					otherOptions);
		}

		return convertView;
	}

	static class ViewHolder {
		public ImageView item_image_icon;
	}

}
