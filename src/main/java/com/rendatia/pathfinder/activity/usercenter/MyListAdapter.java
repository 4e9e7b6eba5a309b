/*
 * Backs a list where each row shows one expert (name, title, department and photo) from a list of
 * ChooseAdvisoryModel, and lets the user tick several experts. Tick state lives in expertNames, a
 * map from row position to expert name. Each bind sets the checkbox from that map, so recycled
 * rows show the right state. Tapping a row toggles its entry, and tapping the photo opens
 * AppointmentExpertDetailActivity for that expert. Callers read the picks through getExpertNames
 * and the latest pick through getExpertName.
 */
package com.rendatia.pathfinder.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.appointment.AppointmentExpertDetailActivity;
import com.rendatia.pathfinder.model.UserCenter.ChooseAdvisoryModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义Adapter实现后台添加数据显示在listview中 展示选择Expert 用于选择专家时
 */
class MyListAdapter extends BaseAdapter {
	public static Map<Integer, Boolean> isSelected;
	private LayoutInflater inflater;
	private List<Map<String, Object>> mData;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private String expertName = "";
	private String doctorName = "";

	/**
	 * Keys are row positions, not experts, so picks stay tied to positions when setList or addLis
	 * changes the list.
	 */
	private Map<Integer, String> expertNames;

	private ArrayList<ChooseAdvisoryModel> arrayList = new ArrayList<ChooseAdvisoryModel>();

	public MyListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		expertNames = new HashMap<Integer, String>();
		initLoader();
	}

	private void initLoader() {
		imageLoader = ImageLoader.getInstance();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// Decodes at half width and half height, which is a quarter of the pixels, and RGB_565
		// uses 2 bytes per pixel.
		opt.inSampleSize = 2;
		// The default expert image covers loading, an empty URL and a failed load. Images are
		// cached on disk but not in memory, and each load waits 200 ms before starting.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.expert_default)
				.showImageForEmptyUri(R.drawable.expert_default)
				.showImageOnFail(R.drawable.expert_default)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.delayBeforeLoading(200).decodingOptions(opt)
				.cacheOnDisc(true).build();
	}

	/**
	 * Replaces the list reference and redraws; expertNames is left unchanged.
	 */
	public void setList(ArrayList<ChooseAdvisoryModel> arrayList) {
		this.arrayList = arrayList;
		notifyDataSetChanged();
	}

	public ArrayList<ChooseAdvisoryModel> getList() {
		return arrayList;
	}

	public void addLis(ChooseAdvisoryModel arrayList) {
		this.arrayList.add(arrayList);
		notifyDataSetChanged();
	}

	public Map<Integer, String> getExpertNames() {
		return expertNames;
	}

	/**
	 * Does not call notifyDataSetChanged, so visible checkboxes follow the new map only when their
	 * rows are next bound.
	 */
	public void setExpertNames(Map<Integer, String> expertNames) {
		this.expertNames = expertNames;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Child views are looked up only after a fresh inflate; recycled rows reuse the holder
		// stored in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.user_choose_next, null);
			holder.choose_zhuanjia = (RelativeLayout) convertView
					.findViewById(R.id.choose_zhuanjia);
			holder.image_choose_xzzj = (CheckBox) convertView
					.findViewById(R.id.image_choose_xzzj);
			holder.choose_zhuanjia = (RelativeLayout) convertView
					.findViewById(R.id.choose_zhuanjia);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.text_name);
			holder.text_zhicheng = (TextView) convertView
					.findViewById(R.id.text_zhicheng);
			holder.text_keshi = (TextView) convertView
					.findViewById(R.id.text_keshi);
			holder.image_View = (ImageView) convertView
					.findViewById(R.id.image_View);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		final ViewHolder mHolder = holder;

		holder.text_name.setText(arrayList.get(position).getExpertName() + "");
		holder.text_zhicheng.setText(arrayList.get(position).getTitle() + "");
		holder.text_keshi.setText(arrayList.get(position).getDepart() + "");
		// Set from the map on every bind, because a recycled view may still show another row's
		// tick.
		holder.image_choose_xzzj.setChecked(expertNames.containsKey(position));
		imageLoader.displayImage(arrayList.get(position).getImagePath(),
				holder.image_View, options);
		holder.image_View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AppointmentExpertDetailActivity.class);
				doctorName = arrayList.get(position).getExpertName();
				intent.putExtra("doctorName", doctorName);
				context.startActivity(intent);
			}
		});

		holder.choose_zhuanjia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox's current state picks the branch. A ticked row is removed from the
				// map and expertName is cleared; otherwise the name is stored under this position
				// and becomes expertName.
				if (mHolder.image_choose_xzzj.isChecked()) {
					expertName = "";
					expertNames.remove(position);
					mHolder.image_choose_xzzj.setChecked(false);
				} else {
					mHolder.image_choose_xzzj.setChecked(true);
					expertName = arrayList.get(position).getExpertName()
							.toString();
					expertNames.put(position, expertName);
				}
			}
		});

		return convertView;
	}

	public final class ViewHolder {
		public RelativeLayout choose_zhuanjia;
		public CheckBox image_choose_xzzj;
		public TextView text_name, text_zhicheng, text_keshi;
		public ImageView image_View;
	}
}
