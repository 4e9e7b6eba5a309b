/*
 * Binds health-news items into the same educations_listview_item layout and view ids that the
 * lecture list uses: each row shows a title, a date and an icon loaded by ImageLoader. refresh
 * replaces the whole list, and a null list shows no rows. A row without an icon URL, or any row
 * while ImageLoader is not initialised, has its pending load cancelled and its icon cleared.
 */
package com.rendatia.pathfinder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.news.entity.News;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the health-news list: icon, title and date of each item.
 */
public class NewsAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<News> data;

	public NewsAdapter(Context context, List<News> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	/** Shows another list (the screens replace their list on every load). */
	public void refresh(List<News> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows no rows, so the other methods are not reached with it.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers no recycled view.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.educations_listview_item, parent, false);
		News item = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_health_education_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_health_education_date)).setText(item.getDate());
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_health_education_item_icon);
		// Requires both a URL and an initialised ImageLoader. An empty but non-null URL still goes
		// to displayImage.
		if (item.getIconUrl() != null && ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().displayImage(item.getIconUrl(), icon);
		else {
			// The cancel call is also guarded by isInited.
			if (ImageLoader.getInstance().isInited())
				ImageLoader.getInstance().cancelDisplayTask(icon);
			// Clearing the icon stops a recycled row from showing an old picture.
			icon.setImageDrawable(null);
		}
		return convertView;
	}
}
