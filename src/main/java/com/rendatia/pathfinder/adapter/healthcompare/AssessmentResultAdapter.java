/*
 * Shows a fixed list of rows, each with a remote image, a title and an intro, taken from three
 * parallel string arrays. The constructor copies the first len entries of each array into one map
 * per row under the keys "image", "title" and "intro", and getView reads those maps back by
 * position. Images come through the shared Universal Image Loader instance, using options that
 * initLoadUrlImage builds once at the end of the constructor.
 */
package com.rendatia.pathfinder.adapter.healthcompare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssessmentResultAdapter extends BaseAdapter {
	private LayoutInflater listContainer; // 视图容器
	private List<Map<String, Object>> listItems; // 适配器的数据源
	private Context mContext;
	private DisplayImageOptions options; // DisplayImageOption是用于设置图片显示的类
	private ImageLoader imageLoader; // imageLoader这个是加载一个url图片的类
	private String[] str_url, str_title, str_intro;
	private int len;

	public AssessmentResultAdapter(Context context, String[] str_url,
			String[] str_title, String[] str_intro, int len) {
		mContext = context;
		this.len = len;
		this.str_url = str_url;
		this.str_title = str_title;
		this.str_intro = str_intro;
		listContainer = LayoutInflater.from(mContext); 
		listItems = new ArrayList<Map<String, Object>>();
		// Each array must hold at least len elements or this loop throws. A len of 3 builds three
		// maps from indexes 0 to 2, and a len of 0 gives an empty list.
		for (int i = 0; i < len; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", str_url[i]);
			map.put("title", str_title[i]);
			map.put("intro", str_intro[i]);
			listItems.add(map);
		}
		initLoadUrlImage();// 初始化加载图像的库
	}

	public final class ListItemView { // 自定义控件集合
		public ImageView image;
		public TextView title, intro;
	}

	@Override
	public int getCount() {
		// Returns len rather than listItems.size(). The two match because the constructor adds
		// exactly len maps.
		return len;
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
		// 自定义视图
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取布局文件的视图
			convertView = listContainer.inflate(
					R.layout.assessment_result_adapter, null);
			// 获取控件对象
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.assessment_result_adapter_iv);
			listItemView.title = (TextView) convertView
					.findViewById(R.id.assessment_result_adapter_headline_tv);
			listItemView.intro = (TextView) convertView
					.findViewById(R.id.assessment_result_adapter_synopsis_tv);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Runs on every bind, recycled or not, so a reused ImageView is pointed at the new row's
		// URL.
		imageLoader.displayImage((String) listItems.get(position).get("image"),
				listItemView.image, options);
		listItemView.title
				.setText((String) listItems.get(position).get("title"));
		listItemView.intro
				.setText((String) listItems.get(position).get("intro"));
		return convertView;
	}

	/**
	 * Builds display options that show expert_default while loading, for an empty URI and on
	 * failure. RGB_565 stores 2 bytes per pixel instead of 4, so a 400 by 300 image takes 240,000
	 * bytes rather than 480,000. Images skip the memory cache but are cached on disk, and each
	 * load waits 200 ms before it starts. The shared loader must already be initialised with a
	 * configuration before displayImage is used.
	 */
	private void initLoadUrlImage() {
		// 获取一个ImageLoader 实例
		imageLoader = ImageLoader.getInstance();
		// 设置显示图像的配置
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;// 设置图片可以被回收
		opt.inInputShareable = true;
		opt.inSampleSize = 2;

		options = new DisplayImageOptions.Builder()
				// 默认图片
				.showStubImage(R.drawable.expert_default)
				// Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.expert_default)
				// 图片加载失败时显示的图片
				.showImageOnFail(R.drawable.expert_default)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)// 设置下载的图片是否缓存在内存中
				.delayBeforeLoading(200) // int delayInMillis为你设置的下载前的延迟时间
				.decodingOptions(opt)// 设置图片的解码配置
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.build();
	}

}
