/*
 * Feeds a department grid in which each cell has a normal icon, a selected icon, a name and a
 * background. When the entity has an image path, both icons are loaded through Universal Image
 * Loader. Otherwise they come from DepartmentUtils lookups by department name, with a placeholder
 * fallback. The position stored by setSeclection is drawn as selected by swapping which icon is
 * visible and changing colors. A cell whose name is the string "null" shows a blank label and is
 * disabled.
 */
package com.rendatia.pathfinder.adapter.observation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.rendatia.pathfinder.model.observation.entity.CureTEMPDepartment;
import com.rendatia.pathfinder.utilities.DepartmentUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AdCureDepartmentAdapter extends BaseAdapter {
	/**
	 * -1 marks no cell as selected, since positions start at 0.
	 */
	private int clickTemp = -1;
	private DisplayImageOptions options;
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * The wildcard type lets refresh accept a list of any CureTEMPDepartment subtype.
	 */
	private List<? extends CureTEMPDepartment> departmentList;
	private CureTEMPDepartment department;
	
	private ImageLoader imageLoader;

	public AdCureDepartmentAdapter(Context applicationContext,
			List<CureTEMPDepartment> data) {
		this.mContext = applicationContext;
		this.departmentList = data;
		inflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		// 图片解码参数
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4. inSampleSize 2 decodes at half width and
		// half height, so a 400x400 source is decoded as 200x200.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 2;
		// One placeholder covers the loading, empty-URI and failure states; images are cached on
		// disk but not in memory.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ui_self_exam_no_bg)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ui_self_exam_no_bg)// 设置图片Uri为空或错误的时候显示的图片
				.showImageOnFail(R.drawable.ui_self_exam_no_bg)// 设置图片加载或解码过程中发生错误显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的颜色质量
				.cacheInMemory(false)// 设置加载的图片是否缓存在内存中
				.delayBeforeLoading(0)// 设置在载入图片之前的延迟
				.decodingOptions(opt)
				.cacheOnDisc(true)// 设置加载的图片是否缓存在SD卡中
				.build();// 构建完成
	}

	/**
	 * Only stores the position; the grid shows the change when cells are next bound, for example
	 * after notifyDataSetChanged.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	/**
	 * 刷新当前页面的数据
	 * 
	 * @param data
	 */
	public void refresh(List<? extends CureTEMPDepartment> data) {
		// A null or empty list still replaces the current one after the toast; getCount then
		// returns 0.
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
			convertView = inflater.inflate(R.layout.nearbyshopgrideview_item,
					null);
			holder.departmentImage = (ImageView) convertView
					.findViewById(R.id.gridview_item_img);// 科室图标
			holder.departmentName = (TextView) convertView
					.findViewById(R.id.gridview_item_title);// 科室名称
			holder.departmentBg = (RelativeLayout) convertView
					.findViewById(R.id.ll_depart);
			holder.departmentSelectImage = (ImageView) convertView
					.findViewById(R.id.gridview_item_select_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CureTEMPDepartment departmentEntity = departmentList.get(postion);
		String depart = departmentEntity.getDepartName();
		String imagePath = departmentEntity.getImagepath();

		// Both ImageViews get the same remote image, so a cell with an image path differs when
		// selected only in background and text color.
		if(!TextUtils.isEmpty(imagePath)){
			imageLoader.displayImage(imagePath,holder. departmentImage,
					options);
			imageLoader.displayImage(imagePath,holder. departmentSelectImage,
					options);
		}else{
			int id = DepartmentUtils.getGoalValue(depart);
			int selectId = DepartmentUtils.getGoalSelectDepartnebtValue(depart);
			// When no normal icon is known, both views use the placeholder, even if a selected
			// icon was found.
			if (id == -1) {
				id = R.drawable.ui_self_exam_no_bg;
				selectId = R.drawable.ui_self_exam_no_bg;
			}
			holder.departmentImage.setImageDrawable(mContext.getResources().getDrawable(id));
			holder.departmentSelectImage.setImageDrawable(mContext.getResources().getDrawable(selectId));
		}
		
		
		// Compares against the literal text "null", not a null reference; such a cell shows a
		// space, and isEnabled returns false for it.
		if (depart.equals("null")) {
			holder.departmentName.setText(" ");
		} else {
			holder.departmentName.setText(depart);
		}
		// Both branches set the background, the text color and both visibilities, so a recycled
		// cell never keeps the previous selection state.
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
		// A disabled cell does not respond to item clicks in the grid.
		if (departmentList.get(position).getDepartName().equals("null")) {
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
