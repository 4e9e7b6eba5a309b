/*
 * Fills a grid of department cells, each with an icon and a name, and highlights one cell. When an
 * image path is present, the icons load from it through Universal Image Loader. Otherwise they are
 * local drawables looked up by department name in DepartmentUtils, with a placeholder as fallback.
 * setSeclection only stores the highlighted index, so the caller must trigger a redraw for it to
 * show. Cells whose name is the string "null" act as placeholders: they show blank text and cannot
 * be clicked.
 */
package com.rendatia.pathfinder.adapter.specialty;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.specialty.DepartmentInfo;
import com.rendatia.pathfinder.utilities.DepartmentUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DepartmentGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<? extends DepartmentInfo> departmentList;
	private LayoutInflater inflater;
	/**
	 * Highlighted position; -1 means no cell is highlighted.
	 */
	private int clickTemp = -1;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public DepartmentGridAdapter(Context applicationContext,
			List<DepartmentInfo> data) {
		this.mContext = applicationContext;
		this.departmentList = data;
		inflater = LayoutInflater.from(mContext);

		imageLoader = ImageLoader.getInstance();
		this.options = Utils.getDisplayImageOptions(R.drawable.ui_self_exam_no_bg, R.drawable.ui_self_exam_no_bg);
	}

	public void setSeclection(int position) {
		// This does not call notifyDataSetChanged, so the highlight appears only on the next
		// redraw, for example through refresh.
		clickTemp = position;
	}

	public void refresh(List<? extends DepartmentInfo> data) {
		// Null or empty data shows a toast but still replaces the list, so the grid empties;
		// getCount treats null as zero.
		if (data == null || data.size() == 0) {
			Toast.makeText(mContext, "没有可用数据!", Toast.LENGTH_SHORT).show();
		}
		departmentList = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (departmentList == null) ? 0 : departmentList.size();
	}

	@Override
	public Object getItem(int position) {
		return (departmentList == null) ? null : departmentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.nearbyshopgrideview_item, null);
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

		DepartmentInfo departmentEntity = departmentList.get(position);
		String depart = departmentEntity.getDepartName();
		String imagePath = departmentEntity.getImagepath();
		// Both image views load the same path; the selection branch below keeps only one of them
		// visible.
		if(!TextUtils.isEmpty(imagePath)){
			imageLoader.displayImage(imagePath,
					holder.departmentImage, options);
			imageLoader.displayImage(imagePath,
					holder.departmentSelectImage, options);
		}else{
			int id = DepartmentUtils.getGoalValue(depart);
			int selectId = DepartmentUtils
					.getGoalSelectDepartnebtValue(depart);
			// A result of -1 means there is no local icon. The selected icon is then replaced too,
			// even if its own lookup had succeeded.
			if (id == -1) {
				id = R.drawable.ui_self_exam_no_bg;
				selectId = R.drawable.ui_self_exam_no_bg;
			}
			holder.departmentImage.setImageDrawable(mContext.getResources()
					.getDrawable(id));
			holder.departmentSelectImage.setImageDrawable(mContext
					.getResources().getDrawable(selectId));
		}
		
		// getDepartName must not return null here, or equals throws; the literal "null" marks a
		// placeholder cell.
		if (depart.equals("null")) {
			holder.departmentName.setText(" ");
		} else {
			holder.departmentName.setText(depart);
		}
		// The selected cell swaps to the select image and its colours. The else branch restores
		// the defaults, which recycled views need.
		if (clickTemp == position) {
			// 如果点击了某个item，那么这个item的显示资源不同以作区分
			holder.departmentBg.setBackgroundResource(R.color.department_select);
			holder.departmentSelectImage.setVisibility(View.VISIBLE);
			holder.departmentImage.setVisibility(View.GONE);
			holder.departmentName.setTextColor(mContext
					.getResources().getColor(
							R.color.department_unselect));
		} else {
			holder.departmentName.setTextColor(mContext
					.getResources().getColor(
							R.color.department_default_text_color));
			holder.departmentBg.setBackgroundResource(R.color.department_bg);
			holder.departmentSelectImage.setVisibility(View.GONE);
			holder.departmentImage.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Returning false for placeholder cells makes the grid ignore taps on them.
	 */
	@Override
	public boolean isEnabled(int position) {
		// 名称为"null"的item作为占位，不允许点击
		return (!(departmentList.get(position).getDepartName()
				.equals("null"))) ? true : false;
	}

	class ViewHolder {
		ImageView departmentImage;
		ImageView departmentSelectImage;
		TextView departmentName;
		RelativeLayout departmentBg;
	}

}
