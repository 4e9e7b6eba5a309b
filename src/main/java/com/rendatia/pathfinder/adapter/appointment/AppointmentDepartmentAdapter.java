/*
 * Fills a grid with department cells, each showing a name and an icon. The icon comes from the
 * item's image path through the shared ImageLoader or, when there is no path, from DepartmentUtils
 * looked up by department name. One position at a time can be highlighted through setSeclection,
 * and getView then swaps that cell's background, text color and visible icon. Items whose name is
 * the literal string "null" get a blank label and are disabled, and refresh swaps in a new list
 * and redraws the grid.
 */
package com.rendatia.pathfinder.adapter.appointment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.appointment.Department;
import com.rendatia.pathfinder.utilities.DepartmentUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** Adapter for GridView */

public class AppointmentDepartmentAdapter extends BaseAdapter {

	private List<? extends Department> departmentList;
	/**
	 * Position of the highlighted cell; -1 matches no position, so nothing is highlighted until
	 * setSeclection is called.
	 */
	private int clickTemp = -1;
	private Context mContext;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	class ViewHolder {
		ImageView departmentImage;
		TextView departmentName;
		ImageView departmentSelectImage;
		RelativeLayout departmentBg;
	}

	public AppointmentDepartmentAdapter(Context context,
			List<Department> departmentList) {
		this.mContext = context;
		this.departmentList = departmentList;
		this.inflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		options = Utils.getDisplayImageOptions(R.drawable.ui_self_exam_no_bg,
				R.drawable.ui_self_exam_no_bg);
	}
	
	
	/**
	 * Only stores the position and does not call notifyDataSetChanged, so the highlight appears
	 * when the grid next redraws its cells.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	/** 刷新数据 */
	public void refresh(List<? extends Department> departmentList) {
		// The toast is only a notice: the empty or null list is still stored and the grid redrawn,
		// so it then shows no cells.
		if (departmentList == null || departmentList.size() == 0) {
			Toast.makeText(mContext, "没有可用数据!", Toast.LENGTH_SHORT).show();
		}
		this.departmentList = departmentList;
		notifyDataSetChanged();
	}

	/** 获取数据总数 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid never asks getView or isEnabled for a position
		// while the list is null.
		return departmentList == null ? 0 : departmentList.size();
	}

	/** 获取某个数据 */
	@Override
	public Object getItem(int position) {
		return departmentList == null ? null : departmentList.get(position);
	}

	/** 获取某个数据id */
	@Override
	public long getItemId(int position) {
		return position;
	}

	private Department department;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		department = departmentList.get(position);
		// Views are inflated and looked up only when there is no recycled cell; a recycled cell
		// reuses the holder in its tag, so every branch below must reset any state a previous
		// position left behind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.nearbyshopgrideview_item,
					null);
			holder.departmentImage = (ImageView) convertView
					.findViewById(R.id.gridview_item_img);
			holder.departmentName = (TextView) convertView
					.findViewById(R.id.gridview_item_title);
			holder.departmentBg = (RelativeLayout) convertView
					.findViewById(R.id.ll_depart);
			holder.departmentSelectImage = (ImageView) convertView
					.findViewById(R.id.gridview_item_select_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String depart = departmentList.get(position).getDepartName();

		Log.d("yuyueguahaossssss", "===========" + departmentList);

		String path = departmentList.get(position).getImagepath();

		// A non-empty path loads the same remote image into both the normal and the selected icon;
		// otherwise both come from local drawables chosen by department name.
		if (!TextUtils.isEmpty(path)) {
			imageLoader.displayImage(path, holder.departmentImage, options);
			imageLoader.displayImage(path, holder.departmentSelectImage,
					options);
		} else {

			int goalValue = DepartmentUtils.getGoalValue(depart);

			int goalSelectDepartnebtValue = DepartmentUtils
					.getGoalSelectDepartnebtValue(depart);

			// Only goalValue is tested; when it is -1, both icons fall back to the same drawable
			// that was passed to the image options in the constructor.
			if (goalValue == -1) {
				goalValue = R.drawable.ui_self_exam_no_bg;
				goalSelectDepartnebtValue = R.drawable.ui_self_exam_no_bg;
			}

			Log.d("yuyueguahao", goalValue + "===========" + goalSelectDepartnebtValue);

			holder.departmentImage.setImageDrawable(mContext.getResources()
					.getDrawable(goalValue));

			holder.departmentSelectImage.setImageDrawable(mContext
					.getResources().getDrawable(goalSelectDepartnebtValue));
		}

		/* 标记医院科室为 null时, 不显示名字 */
		if (depart.equals("null")) {
			// A space is set rather than leaving the view alone, so a recycled cell does not keep
			// the previous department's name.
			holder.departmentName.setText(" ");
		} else {
			holder.departmentName.setText(depart);
		}

		// Both branches set background, text color and the visibility of both icons, so a recycled
		// cell that was highlighted is fully reset when it is not.
		if (clickTemp == position) {
			holder.departmentBg.setBackgroundResource(R.color.department_select);
			holder.departmentSelectImage.setVisibility(View.VISIBLE);
			holder.departmentImage.setVisibility(View.GONE);
			holder.departmentName.setTextColor(mContext.getResources()
					.getColor(R.color.department_unselect));
		} else {
			holder.departmentName.setTextColor(mContext.getResources()
					.getColor(R.color.department_default_text_color));
			holder.departmentBg
					.setBackgroundResource(R.color.department_bg);
			holder.departmentSelectImage.setVisibility(View.GONE);
			holder.departmentImage.setVisibility(View.VISIBLE);

		}

		return convertView;
	}

	/** 标记为null的时候不可以选择 */
	@Override
	public boolean isEnabled(int position) {
		// Cells named "null" report disabled, matching their blank label in getView.
		if (departmentList.get(position).getDepartName().equals("null")) {
			return false;
		}

		return true;

	}
}
