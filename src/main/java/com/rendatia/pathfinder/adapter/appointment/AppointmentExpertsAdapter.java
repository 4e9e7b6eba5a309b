/*
 * Lists experts from TableDuty items, each row showing photo, name, title and department plus a
 * nested GridlistView of the expert's weekly duty schedule. getView reads the scheduling string,
 * getWeekData expands it into header and half-day cell labels, and a new DateGridViewAdapter is
 * bound to the row's grid on every call. The constructor's flag decides whether each row's arrow
 * is shown, and initLoader sets the image options once in the constructor, before any row is
 * drawn. refresh replaces the backing list and redraws.
 */
package com.rendatia.pathfinder.adapter.appointment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.DataRequest;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.appointment.TableDuty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class AppointmentExpertsAdapter extends BaseAdapter {
	private String tag = AppointmentExpertsAdapter.class.getSimpleName();
	private Context context;
	protected DataRequest request;
	private List<TableDuty> data;
	private String templateType;
	private boolean flag;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public AppointmentExpertsAdapter(Context context, List<TableDuty> data,
			boolean flag) {
		request = DataRequest.getInstance(context);
		this.data = data;
		this.context = context;
		this.flag = flag;

		initLoader();

	}

	class ViewHolder {
		ImageView expertIcon;
		TextView expertName;
		TextView expertTitle;
		TextView expertDepart;
		GridlistView expertDutyTime;
		ImageView guideIcon;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns null instead of throwing for a null list or a position at or past the end.
		return data != null && data.size() > 0 && data.size() > position ? data
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup paraent) {
		ViewHolder holder = null;
		if (convertView == null) {
			Log.i("null", " " + position);
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ui_appointment_expert_groupitem, null);
			holder.expertIcon = (ImageView) convertView
					.findViewById(R.id.group_img);
			holder.expertTitle = (TextView) convertView
					.findViewById(R.id.tv_expert_level);
			holder.expertDepart = (TextView) convertView
					.findViewById(R.id.cure_expert_depart);
			holder.expertName = (TextView) convertView
					.findViewById(R.id.tv_expert_name);
			holder.guideIcon = (ImageView) convertView
					.findViewById(R.id.cure_listItem_Arrow);
			holder.expertDutyTime = (GridlistView) convertView
					.findViewById(R.id.gridView1);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches so a recycled row never keeps the previous setting;
		// this looks the arrow up by id rather than through holder.guideIcon.
		if (flag) {
			convertView.findViewById(R.id.cure_listItem_Arrow).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.cure_listItem_Arrow).setVisibility(View.GONE);
		}

		String path = data.get(position).getImgPath();
		if (path != null) {
			imageLoader.displayImage(path, holder.expertIcon, options);
		}

		holder.expertName.setText(data.get(position).getFullname());
		holder.expertTitle.setText(data.get(position).getTitle());
		holder.expertDepart.setText(data.get(position).getDepartment());

		Log.v("mzc",
				"time = " + data.get(position).getSchedulingString());

		// A fresh DateGridViewAdapter is built on every bind, so a recycled row's nested grid
		// always shows this expert's schedule.
		DateGridViewAdapter adapter = new DateGridViewAdapter(context,
				getWeekData(data.get(position).getSchedulingString()));
		holder.expertDutyTime.setAdapter(adapter);

		return convertView;
	}

	/**
	 * Builds the cell labels: an empty corner cell, Monday to Sunday, then "上午" (morning) with the
	 * first half of the characters and "下午" (afternoon) with the second half. A 14-character
	 * string gives 8 + 1 + 7 + 1 + 7 = 24 labels.
	 */
	private static ArrayList<String> getWeekData(String timeValue) {
		char[] times;
		// A null or empty schedule becomes fourteen '0' characters, giving seven morning and seven
		// afternoon cells of "0".
		if (timeValue == null || timeValue.equals("")) {
			timeValue = "00000000000000";
		}
		times = timeValue.toCharArray();
		ArrayList<String> dataArray = new ArrayList<String>();
		// 第一列显示
		dataArray.add("");
		dataArray.add("周一");
		dataArray.add("周二");
		dataArray.add("周三");
		dataArray.add("周四");
		dataArray.add("周五");
		dataArray.add("周六");
		dataArray.add("周日");
		dataArray.add("上午");
		// The halves split at length / 2, so an odd length puts the extra character in the
		// afternoon: 13 characters give 6 morning and 7 afternoon cells.
		for (int i = 0; i < (times.length / 2); i++) {
			dataArray.add(String.valueOf(times[i]));
		}
		dataArray.add("下午");
		for (int i = times.length / 2; i < times.length; i++) {
			dataArray.add(String.valueOf(times[i]));
		}

		return dataArray;
	}

	private void initLoader() {
		imageLoader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel, and inSampleSize 2 decodes at half width and half
		// height, a quarter of the pixels.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		//防止内存溢出
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 2;
		// 设置图片显示相关参数
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.expert_default)
				.showImageForEmptyUri(R.drawable.expert_default)
				.showImageOnFail(R.drawable.expert_default)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.delayBeforeLoading(200).decodingOptions(opt).cacheOnDisc(true)
				.build();

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	public void refresh(List<TableDuty> data) {

		// The toast only warns; the empty or null list is still stored, and getCount then returns
		// 0.
		if (data == null || data.size() == 0) {
			Toast.makeText(context, R.string.prj_search_not_found,
					Toast.LENGTH_SHORT).show();
		}
		this.data = data;
		notifyDataSetChanged();
	}
}
