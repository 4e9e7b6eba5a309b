/*
 * Shows a list of TargetWomanEntity rows. Each row has a remotely loaded image, a title, a type
 * text and a point counter. Tapping a row opens Target_WomanDetailActivity. The constructor copies
 * the given list into an owned ArrayList, and resetAdapter and addDataSet change only that copy
 * before calling notifyDataSetChanged. The which value picks the badge background shared by all
 * rows, and type travels to the detail screen as colorKey. A tap first raises the entity's point
 * value in memory and shows the new number, then starts the activity.
 */
package com.rendatia.pathfinder.adapter.target;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.target.Target_WomanDetailActivity;
import com.rendatia.pathfinder.model.target.TargetWomanEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 女性目标一级页面列表适配器
 */
public class TargetWomanAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The adapter's own copy of the rows. It is created here and afterwards only cleared or
	 * appended to, so it is never null.
	 */
	private ArrayList<TargetWomanEntity> mList = new ArrayList<TargetWomanEntity>();
	/**
	 * Sent as the colorKey extra on every tap and logged on each getView call.
	 */
	public int type;
	/**
	 * Selects the badge background. Values 0 to 2 give the yunqi image, 4 gives the children
	 * image, and 3 or any other value gives the woman image.
	 */
	private int which;
	private ImageLoader imageLoader;
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	private static final String TAG = "TargetWomanAdapter";
	public static final int TYPE_ZNTJ = 1;
    public static final int TYPE_JQLL = 2;
    private LinkedList<TargetWomanEntity> readingList;
    
	public TargetWomanAdapter(Context context,LinkedList<TargetWomanEntity>readingList, int type,
			ArrayList<TargetWomanEntity> mList,int which) {
		mContext = context;
		this.type = type;
		this.which = which;
		this.readingList = readingList;
		initLoader();
		// A null list leaves the adapter empty. Otherwise its entries are copied, so later changes
		// to the caller's list are not seen.
		if (mList != null) {
			this.mList.clear();
			this.mList.addAll(mList);
		}
	}

	/**
	 * Uses the shared ImageLoader singleton, which must already be initialised with a
	 * configuration before displayImage runs.
	 */
	private void initLoader() {
		this.imageLoader = ImageLoader.getInstance();

		// 设置缓存中内容的显示形式
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// A sample size of 2 decodes images at half width and half height, a quarter of the
		// pixels. RGB_565 stores each pixel in two bytes.
		opt.inSampleSize = 2;

		
		// The same default picture is shown while loading, for an empty or null path, and on
		// failure. Images are cached on disk but not in memory, so rows scrolled back into view
		// decode from disk again.
		this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultpic)
				.showImageForEmptyUri(R.drawable.defaultpic)
				.showImageOnFail(R.drawable.defaultpic)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.delayBeforeLoading(0).decodingOptions(opt).cacheOnDisc(true)
				.build();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Log.d(TAG, "type: " + type);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.target_woman_jqll_adapter, null);
		}

		ImageView iconIV = (ImageView) convertView
				.findViewById(R.id.target_woman_jqll_adapter_icon);
		LinearLayout leftTopBgIV = (LinearLayout) convertView
				.findViewById(R.id.target_woman_jqll_adapter_re_bg);

		TextView titleTV = (TextView) convertView
				.findViewById(R.id.target_woman_jqll_adapter_title);

		RelativeLayout layout = (RelativeLayout) convertView
				.findViewById(R.id.target_woman_jqll_adapter_rightlayout);
		TextView subTitleTV = (TextView) convertView
				.findViewById(R.id.target_woman_jqll_adapter_subtitle);
		final TextView numberTV = (TextView) convertView
				.findViewById(R.id.target_woman_jqll_adapter_llcs_number);

		// The badge depends only on which, not on position, so every row gets the same background.
		// It is still set on each call.
		switch (which) {

		case 0:
			leftTopBgIV
					.setBackgroundResource(R.drawable.target_yunqi_jqll_adapter_icon);
			break;
		case 1:
			leftTopBgIV
					.setBackgroundResource(R.drawable.target_yunqi_jqll_adapter_icon);
			break;
		case 2:
			leftTopBgIV
					.setBackgroundResource(R.drawable.target_yunqi_jqll_adapter_icon);
			break;
		case 3:
			leftTopBgIV
					.setBackgroundResource(R.drawable.target_woman_jqll_adapter_icon);
			break;
		case 4:
			leftTopBgIV
					.setBackgroundResource(R.drawable.target_children_jqll_adapter_icon);
			break;
		default:
			leftTopBgIV
					.setBackgroundResource(R.drawable.target_woman_jqll_adapter_icon);
			break;
		}

		// 取出要显示的item数据
		final TargetWomanEntity entity = mList.get(position);

		// 斑马条纹
		if (position % 2 == 0) {
			// Even positions get project_bg_color and odd ones white. Both branches set a colour
			// because a recycled row may come from either parity.
			convertView.findViewById(R.id.target_main_list_item)
					.setBackgroundColor(
							mContext.getResources().getColor(
									R.color.project_bg_color));
		} else {
			convertView.findViewById(R.id.target_main_list_item)
					.setBackgroundColor(
							mContext.getResources().getColor(R.color.white));
		}
		// 填充数据
		titleTV.setText(entity.getTitle() + "");
		subTitleTV.setText(entity.getType() + "");
		numberTV.setText(entity.getPointValue() + "");

		// Loading runs in the background. The stub picture shows until the image arrives.
		imageLoader.displayImage(entity.getImagePath(), iconIV, options); // 显示图片

		// A new listener is attached on every bind. It replaces the one from the row's previous
		// item, so the captured entity and numberTV always match what the row now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The increment changes only the in-memory entity and this row's text. For
				// example, a value of 4 becomes 5, the row shows 5, and the intent carries number
				// 5.
				entity.setPointValue(entity.getPointValue() + 1);

				int k = (int) entity.getPointValue();

				numberTV.setText(k + "");

				Intent intent = new Intent();
				intent.setClass(mContext, Target_WomanDetailActivity.class);
				// The detail screen receives the entity id, this adapter's type as colorKey, and
				// the new count as number.
				intent.putExtra("id", entity.getId());
				intent.putExtra("colorKey", type);
				intent.putExtra("number", k);

				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * 用新数据替换列表内容并刷新
	 * @param list
	 * 
	 */
	public void resetAdapter(List<TargetWomanEntity> list) {
		// Clearing first means a null list empties the adapter. notifyDataSetChanged then rebinds
		// the visible rows.
		this.mList.clear();

		if (list != null) {
			this.mList.addAll(list);
		}

		this.notifyDataSetChanged();
	}
	
	public void addDataSet(List<TargetWomanEntity> list)
	{
		// Unlike resetAdapter there is no null check, so the argument must be non-null. New rows
		// are appended after the existing ones.
		this.mList.addAll(list);
		
		this.notifyDataSetChanged();
	}
}
