/*
 * Feeds a doctor list with one row per doctor: a photo loaded by URL, name, title, department, a
 * collect count and a collect icon. Data is replaced through setAllDoctors, which refreshes the
 * list. Each getView call looks up and sets every widget again, so a recycled row shows only the
 * current doctor.
 */
package com.rendatia.pathfinder.adapter.im.patient;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.im.patient.ImPtMainDoctorListModel;

import java.util.ArrayList;

public class ImPtMainDoctorAdapter extends BaseCacheAdapter {

	
	/**
	 * Starts empty so getCount is 0 before data arrives; a null list set later also counts as
	 * empty.
	 */
	private ArrayList<ImPtMainDoctorListModel> allDoctors = new ArrayList<ImPtMainDoctorListModel>();
	
	/**
	 * 初始化适配器
	 * @param context 上下文
	 */
	public ImPtMainDoctorAdapter(Context context) {
		super(context);
	}

	public ArrayList<ImPtMainDoctorListModel> getAllDoctors() {
		return allDoctors;
	}

	public void setAllDoctors(ArrayList<ImPtMainDoctorListModel> allDoctors) {
		this.allDoctors = allDoctors;
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return allDoctors == null ? 0 : allDoctors.size();
	}

	@Override
	public Object getItem(int position) {
		return allDoctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.impt_main_expert_list_item, null);
		}
		ImageView expert_doctor_Image = (ImageView) convertView.findViewById(R.id.expert_doctor_photo);
		String url = allDoctors.get(position).getImagepath();
		// Loading runs through imageLoader with the options field, both defined outside this
		// class.
		imageLoader.displayImage(url,expert_doctor_Image,options);
		
		TextView expert_doctor_name = (TextView) convertView.findViewById(R.id.expert_doctor_name);
		expert_doctor_name.setText(allDoctors.get(position).getUname());
		
		TextView expert_doctor_level = (TextView) convertView.findViewById(R.id.expert_doctor_level);
		expert_doctor_level.setText(allDoctors.get(position).getTitle());
		
		TextView expert_doctor_department = (TextView) convertView.findViewById(R.id.expert_doctor_department);
		expert_doctor_department.setText(allDoctors.get(position).getDeptart());
		TextView expert_doctor_hospital = (TextView) convertView.findViewById(R.id.expert_doctor_Num);
		// This view shows the collect count: a null or "0" count clears the text, and any other
		// value is shown as it is.
		if(allDoctors.get(position).getCollectNum()==null||allDoctors.get(position).getCollectNum().equals("0")){
			expert_doctor_hospital.setText("");
		}else{
			expert_doctor_hospital.setText(allDoctors.get(position).getCollectNum());
		}
		
		ImageView expert_doctor_collect = (ImageView) convertView.findViewById(R.id.expert_doctor_collect);
		
		// Only "1" selects the selected icon; every other value gets the normal one, but a null
		// isCollect throws here.
		if(allDoctors.get(position).getIsCollect().equals("1")){
			expert_doctor_collect.setBackgroundResource(R.drawable.im_pt_account_doctor_collect_selected);
		}else{
			expert_doctor_collect.setBackgroundResource(R.drawable.im_pt_account_doctor_collect_normal);
		}
		
		return convertView;
		
	}
}
