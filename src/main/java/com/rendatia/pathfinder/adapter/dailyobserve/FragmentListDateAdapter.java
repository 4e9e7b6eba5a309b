/*
 * Binds a list of FragmentListDateData items to rows that show a title and a date. Each row view
 * inflates fragment_list_date once and caches its two TextViews in a ViewHolder stored as the
 * view's tag. A null list yields zero rows, so getView is only called while the list holds items.
 */
package com.rendatia.pathfinder.adapter.dailyobserve;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.models.FragmentListDateData;

import java.util.List;

public class FragmentListDateAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<FragmentListDateData> list;

	public FragmentListDateAdapter(Context context,
			List<FragmentListDateData> list) {
		this.context = context;
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_list_date, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.frg_list_text);
			holder.date = (TextView) convertView.findViewById(R.id.frg_list_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both fields are set again on every bind because the view may be a recycled row that
		// still shows another item.
		FragmentListDateData data = list.get(position);
		if(data != null){
			// The title is hidden both when it is absent and when it equals the placeholder "未名",
			// so such rows show only the date.
			if (data.getTitle() != null && !data.getTitle().equals("未名")) {
				// a recycled view may still have the title hidden
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(list.get(position).getTitle());
			} else {
				holder.title.setVisibility(View.GONE);
			}
			if (data.getDate() != null) {
				holder.date.setText(list.get(position).getDate());
			} else {
				// The date is cleared rather than left alone, so a recycled row does not keep the
				// previous item's date.
				holder.date.setText("");
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView date;
	}
}
