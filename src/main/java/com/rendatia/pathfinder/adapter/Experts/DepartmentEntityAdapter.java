/*
 * Feeds a grid of departments from a list of DepartmentEntity, drawing each cell through a
 * recycled view holder and marking one chosen cell. Callers replace the list with refresh and pick
 * a cell with setSeclection, which stores the index that getView compares against. getView then
 * shows either the normal or the selected icon, loaded from the entity's image path or, when that
 * path is empty, from drawables looked up by department name.
 */
package com.rendatia.pathfinder.adapter.Experts;

import android.annotation.SuppressLint;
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
import com.rendatia.pathfinder.model.Expert.entity.DepartmentEntity;
import com.rendatia.pathfinder.utilities.DepartmentUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class DepartmentEntityAdapter extends BaseAdapter {

	private Context mContext;
	private List<? extends DepartmentEntity> departmentList;
	private DepartmentEntity department;
	/**
	 * Index of the highlighted cell; -1 matches no position, so nothing is highlighted until
	 * setSeclection is called.
	 */
	private int clickTemp = -1;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public DepartmentEntityAdapter(Context applicationContext, List<DepartmentEntity> retDepartmentList) {
		super();
		this.mContext = applicationContext;
		this.departmentList = retDepartmentList;
		this.inflater = LayoutInflater.from(mContext);
		this.imageLoader = ImageLoader.getInstance();
		this.options = Utils.getDisplayImageOptions(R.drawable.ui_self_exam_no_bg, R.drawable.ui_self_exam_no_bg);
	}

	/**
	 * Only stores the index; the highlight appears on the next getView, so callers need
	 * notifyDataSetChanged or another redraw to see it.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	public void refresh(List<? extends DepartmentEntity> result) {
		// An empty or null result still replaces the list after the toast ("No data available!"),
		// so the grid goes blank instead of keeping the old cells.
		if (result == null || result.size() == 0) {
			Toast.makeText(mContext, "没有可用数据!", Toast.LENGTH_SHORT).show();
		}
		this.departmentList = result;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView departmentImage;
		TextView departmentName;
		RelativeLayout departmentBg;
		ImageView departmentSelectImage;
	}

	@Override
	public int getCount() {
		return departmentList == null ? 0 : departmentList.size();
	}

	@Override
	public Object getItem(int position) {
		return departmentList == null ? null : departmentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}

	

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		department = departmentList.get(position);
		ViewHolder holder;
		// First use of a cell inflates the layout and caches its four child views in the tag;
		// recycled cells reuse that holder instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.nearbyshopgrideview_item, null);
			holder.departmentImage = (ImageView) convertView.findViewById(R.id.gridview_item_img);
			holder.departmentName = (TextView) convertView.findViewById(R.id.gridview_item_title);
			holder.departmentBg = (RelativeLayout) convertView.findViewById(R.id.ll_depart);
			holder.departmentSelectImage = (ImageView) convertView.findViewById(R.id.gridview_item_select_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String depart = departmentList.get(position).getDepartment();
		
		String imagePath = departmentList.get(position).getImagepath();
		
		if(!TextUtils.isEmpty(imagePath)) {
			imageLoader.displayImage(imagePath, holder.departmentImage, options);
			imageLoader.displayImage(imagePath, holder.departmentSelectImage, options);
		}else {
			int id = DepartmentUtils.getGoalValue(depart);
			int selectId = DepartmentUtils.getGoalSelectDepartnebtValue(depart);
			// A -1 from the name lookup means no built-in icon, so both normal and selected images
			// fall back to the same drawable handed to the image options.
			if(id == -1) {
				id =  R.drawable.ui_self_exam_no_bg;
				selectId = R.drawable.ui_self_exam_no_bg;
			}
			holder.departmentImage.setImageDrawable(mContext.getResources().getDrawable(id));
			holder.departmentSelectImage.setImageDrawable(mContext.getResources().getDrawable(selectId));
		}
		
		

		// A department whose name is the literal string "null" is a filler cell: its label is
		// blank, it is made unclickable, and the test below keeps it from being highlighted.
		if (depart.equals("null")) {
			convertView.setClickable(false);
			holder.departmentName.setText(" ");
		} else {
			holder.departmentName.setText(depart);
		}
		// Each branch sets background, both visibilities and text colour, because a recycled cell
		// keeps whatever look it last had. Example: with clickTemp 2, cell 2 gets the select
		// background and select icon while cells 0 and 1 show the normal icon.
		if (clickTemp == position && !depart.equals("null")) {
			holder.departmentBg.setBackgroundResource(R.color.department_select);
			holder.departmentSelectImage.setVisibility(View.VISIBLE);
			holder.departmentImage.setVisibility(View.GONE);
			holder.departmentName.setTextColor(mContext.getResources().getColor(R.color.department_unselect));
		} else {
			holder.departmentName.setTextColor(mContext.getResources().getColor(R.color.department_default_text_color));
			holder.departmentBg.setBackgroundResource(R.color.department_bg);
			holder.departmentSelectImage.setVisibility(View.GONE);
			holder.departmentImage.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
