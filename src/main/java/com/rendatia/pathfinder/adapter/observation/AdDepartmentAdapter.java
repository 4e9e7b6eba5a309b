/*
 * Feeds a department grid from TEMPDepartment entities. Each cell has a normal icon, a selected
 * icon, a name and a background. Icons load from the entity's image path when one is set;
 * otherwise they come from DepartmentUtils by department name, with a placeholder fallback. The
 * position stored by setSeclection is drawn as selected by swapping icon visibility and colors.
 * Entities named with the string "null" show a blank label and are disabled.
 */
package com.rendatia.pathfinder.adapter.observation;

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
import com.rendatia.pathfinder.model.observation.entity.TEMPDepartment;
import com.rendatia.pathfinder.utilities.DepartmentUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdDepartmentAdapter extends BaseAdapter {
	/**
	 * -1 means no cell is selected.
	 */
	private int clickTemp = -1;
	private DisplayImageOptions options;
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * The wildcard type lets refresh take a list of any TEMPDepartment subtype.
	 */
	private List<? extends TEMPDepartment> departmentList;
	private TEMPDepartment department;
	private ImageLoader imageLoader;

	public AdDepartmentAdapter(Context applicationContext, List<TEMPDepartment> data) {
		this.mContext = applicationContext;
		this.departmentList = data;
		inflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();

		// The same placeholder drawable is passed for both image states
		// Utils.getDisplayImageOptions accepts.
		options = Utils.getDisplayImageOptions(R.drawable.ui_self_exam_no_bg, R.drawable.ui_self_exam_no_bg);

	}

	/**
	 * Stores the position only; it appears after the cells are rebound, for example after
	 * notifyDataSetChanged.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	/**
	 * 刷新当前页面的数据
	 * 
	 * @param data
	 */
	public void refresh(List<? extends TEMPDepartment> data) {
		// The toast is only a notice: the new list, even null or empty, still replaces the old
		// one, and getCount then returns 0.
		if (data == null || data.size() == 0) {
			Toast.makeText(mContext, "没有可用数据!", Toast.LENGTH_SHORT).show();
		}
		this.departmentList = data;
		notifyDataSetChanged();
	}

	public int getCount() {
		return departmentList == null ? 0 : departmentList.size();
	}

	public Object getItem(int position) {
		return departmentList == null ? null : departmentList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int postion, View convertView, ViewGroup parent) {
		department = departmentList.get(postion);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.nearbyshopgrideview_item, null);
			holder.departmentImage = (ImageView) convertView.findViewById(R.id.gridview_item_img);// 科室图标
			holder.departmentName = (TextView) convertView.findViewById(R.id.gridview_item_title);// 科室名称
			holder.departmentBg = (RelativeLayout) convertView.findViewById(R.id.ll_depart);
			holder.departmentSelectImage = (ImageView) convertView.findViewById(R.id.gridview_item_select_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TEMPDepartment departmentEntity = departmentList.get(postion);
		// getDepart supplies both the label and the key for the icon lookups below.
		String depart = departmentEntity.getDepart();
		String imagePath = departmentEntity.getImagepath();

		// A remote image goes into both ImageViews, so the selected and unselected icons match.
		if(!TextUtils.isEmpty(imagePath)){
			imageLoader.displayImage(imagePath,holder. departmentImage,
					options);
			imageLoader.displayImage(imagePath,holder. departmentSelectImage,
					options);
		}else{
			int id = DepartmentUtils.getGoalValue(depart);
			int selectId = DepartmentUtils.getGoalSelectDepartnebtValue(depart);
			// Without a known normal icon, both views fall back to the placeholder.
			if (id == -1) {
				id = R.drawable.ui_self_exam_no_bg;
				selectId = R.drawable.ui_self_exam_no_bg;
			}
			holder.departmentImage.setImageDrawable(mContext.getResources().getDrawable(id));
			holder.departmentSelectImage.setImageDrawable(mContext.getResources().getDrawable(selectId));
		}
		
		
		// Matches the literal text "null"; isEnabled disables the same entries.
		if (depart.equals("null")) {
			holder.departmentName.setText(" ");
		} else {
			holder.departmentName.setText(depart);
		}
		// Each branch sets every selection-dependent property, so a reused cell keeps none of its
		// old state.
		if (clickTemp == postion) {
			holder.departmentBg
					.setBackgroundResource(R.color.department_select);
			holder.departmentSelectImage.setVisibility(View.VISIBLE);
			holder.departmentImage.setVisibility(View.GONE);
			holder.departmentName.setTextColor(mContext.getResources().getColor(
					R.color.department_unselect));
		} else {
			holder.departmentName.setTextColor(mContext.getResources().getColor(
					R.color.department_default_text_color));
			holder.departmentBg.setBackgroundResource(R.color.department_bg);
			holder.departmentSelectImage.setVisibility(View.GONE);
			holder.departmentImage.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returns false so cells named "null" ignore item clicks.
		if (departmentList.get(position).getDepart().equals("null")) {
			return false;
		}
		return true;
	}

	class ViewHolder {
		RelativeLayout departmentBg;
		ImageView departmentImage;
		ImageView departmentSelectImage;
		TextView departmentName;
	}
}
