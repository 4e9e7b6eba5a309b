/*
 * Lists TargetWomanEntity rows, each with a remotely loaded image, a title, a sub-type text and
 * the point value. A tap opens Target_WomanDetailActivity with the entity id and type as colorKey.
 * The constructor copies the caller's list into an owned ArrayList, and resetAdapter replaces that
 * copy and refreshes the list. Unlike TargetWomanAdapter, this adapter sets no per-row badge
 * background. A tap leaves the point value unchanged and sends no number extra. Every row's
 * right-hand layout gets the same background value, so the rows do not alternate.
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

/**
 * 女性目标一级页面列表适配器
 */
public class TargetWomanTwoAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Created here and only cleared or filled afterwards, so it is never null.
	 */
	private ArrayList<TargetWomanEntity> mList = new ArrayList<TargetWomanEntity>();
	/**
	 * Forwarded as the colorKey extra when a row is tapped.
	 */
	public int type;
	private int which;
	private ImageLoader imageLoader;
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	private static final String TAG = "TargetWomanAdapter";
	public static final int TYPE_ZNTJ = 1;
    public static final int TYPE_JQLL = 2;
	public TargetWomanTwoAdapter(Context context, int type,
			ArrayList<TargetWomanEntity> mList,int which) {
		mContext = context;
		this.type = type;
		this.which = which;
		initLoader();
		// With a null argument the adapter starts empty. Otherwise the entries are copied, not
		// shared.
		if (mList != null) {
			this.mList.clear();
			this.mList.addAll(mList);
		}
	}

	/**
	 * Relies on the ImageLoader singleton having been initialised before any row is shown.
	 */
	private void initLoader() {
		this.imageLoader = ImageLoader.getInstance();

		// 设置缓存中内容的显示形式
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// Images decode at half width and height in two-byte RGB_565 pixels, roughly an eighth of
		// the memory of a full-size ARGB_8888 decode.
		opt.inSampleSize = 2;

		// The default picture is used while loading, for a null or empty path, and on failure.
		// Images are kept on disk but not in memory.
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
		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.target_woman_jqll_adapter_re_bg);

		TextView titleTV = (TextView) convertView
				.findViewById(R.id.target_woman_jqll_adapter_title);

		RelativeLayout rightLayout = (RelativeLayout) convertView
				.findViewById(R.id.target_woman_jqll_adapter_rightlayout);
		TextView subTitleTV = (TextView) convertView
				.findViewById(R.id.target_woman_jqll_adapter_subtitle);
		final TextView numberTV = (TextView) convertView
				.findViewById(R.id.target_woman_jqll_adapter_llcs_number);

		// 取出要显示的item数据
		final TargetWomanEntity entity = mList.get(position);

		// 斑马条纹（两种都是透明白色）
		if (position % 2 == 0) {
			// Both branches apply the same value to rightLayout only, so even and odd rows look
			// identical.
			rightLayout.setBackgroundColor(16777215);
		} else {
			rightLayout.setBackgroundColor(16777215);
		}
		// 填充数据
		titleTV.setText(entity.getTitle() + "");
		// Shows getSubType here, where the other woman list adapter shows getType.
		subTitleTV.setText(entity.getSubType() + "");
		numberTV.setText(entity.getPointValue() + "");

		// The request runs in the background, and the stub picture stays until it finishes or
		// fails.
		imageLoader.displayImage(entity.getImagePath(), iconIV, options); // 显示图片

		// The listener is replaced on each bind, so a recycled row opens the entity it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, Target_WomanDetailActivity.class);
				intent.putExtra("id", entity.getId());
				// Only id and colorKey are sent. The point value is not changed and no number
				// extra is added.
				intent.putExtra("colorKey", type);

				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * 用新数据替换列表内容并刷新
	 * @param mList2
	 * 
	 */
	public void resetAdapter(ArrayList<TargetWomanEntity> mList2) {
		// Clears first so a null argument leaves an empty list. notifyDataSetChanged then makes
		// the list rebind.
		this.mList.clear();

		if (mList2 != null) {
			this.mList.addAll(mList2);
		}

		this.notifyDataSetChanged();
	}
}
