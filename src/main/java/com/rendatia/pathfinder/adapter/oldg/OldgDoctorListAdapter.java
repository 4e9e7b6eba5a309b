/*
 * Lists doctors, showing each one's full name, title and photo. setDoctorListDatas replaces the
 * list and refreshes the view. getCount treats a null or empty list as zero rows, so getView and
 * getItem are only called once data exists. Rows are recycled through a ViewHolder stored in the
 * view's tag, and photos load through the image loader from BaseCacheAdapter with doctorOptions.
 */
package com.rendatia.pathfinder.adapter.oldg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.oldg.OldgDoctorListModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class OldgDoctorListAdapter extends BaseCacheAdapter {

	ArrayList<OldgDoctorListModel> doctorListDatas;

	public OldgDoctorListAdapter(Context context) {
		super(context);
	}
	
	DisplayImageOptions oldgoptions = Utils.getDisplayImageOptions(R.drawable.oldg_zxwz_head_kefu_bg,
			R.drawable.oldg_zxwz_head_kefu_bg);

	public ArrayList<OldgDoctorListModel> getDoctorListDatas() {
		return doctorListDatas;
	}

	public void setDoctorListDatas(
			ArrayList<OldgDoctorListModel> doctorListDatas) {
		this.doctorListDatas = doctorListDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return doctorListDatas == null || doctorListDatas.size() == 0 ? 0 : doctorListDatas
				.size();
	}

	@Override
	public Object getItem(int position) {
		// This is only safe after data has been set. getCount returns 0 while the list is null, so
		// the list view will not ask for items before then.
		return doctorListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up once when inflated and kept in the tag. Recycled rows go straight to
		// binding.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.oldg_adapter_doctorlist,
					null);
			viewHolder = new ViewHolder();
			viewHolder.oldg_doctor_name = (TextView) convertView
					.findViewById(R.id.oldg_doctor_name);
			viewHolder.oldg_doctor_level = (TextView) convertView
					.findViewById(R.id.oldg_doctor_level);
			viewHolder.oldg_doctor_tjzs = (TextView) convertView
					.findViewById(R.id.oldg_doctor_tjzs);
			viewHolder.oldg_doctor_icon = (ImageView) convertView
					.findViewById(R.id.oldg_doctor_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Name and title are written on every bind, so a recycled row never keeps another doctor's
		// text.
		viewHolder.oldg_doctor_name.setText(doctorListDatas.get(position)
				.getFullname());
		viewHolder.oldg_doctor_level.setText(doctorListDatas.get(position)
				.getTitle());
		imageLoader.displayImage(doctorListDatas.get(position).getImagePath(),
				viewHolder.oldg_doctor_icon, doctorOptions);
		return convertView;
	}

	static class ViewHolder {
		public TextView oldg_doctor_name;
		public TextView oldg_doctor_level;
		public TextView oldg_doctor_tjzs;
		public ImageView oldg_doctor_icon;
	}
}
