/*
 * Uses the same picture-and-title row layout as the result adapter and prepares image loader
 * options in its constructor. It holds no data and reports a count of zero, so a list bound to it
 * asks for no rows. When getView is called, it inflates the layout only if no recycled view is
 * supplied, then returns that view without filling it.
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

public class HealthCompareResultCircleAdapter extends BaseAdapter {
	private LayoutInflater listContainer; // 视图容器
	private DisplayImageOptions options; // DisplayImageOption是用于设置图片显示的类
	private ImageLoader imageLoader; // imageLoader这个是加载一个url图片的类


	public HealthCompareResultCircleAdapter(Context context) {
		listContainer = LayoutInflater.from(context);
		initLoadUrlImage();
	}

	@Override
	public int getCount() {
		// Fixed at zero whatever happens, since the adapter stores nothing to count.
		return 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled convertView is returned as it is, with no lookups.
		if (convertView == null) {
			convertView = listContainer.inflate(
					R.layout.health_compare_result_adapter, null);
			TextView title = (TextView) convertView.findViewById(R.id.title);//标题
			ImageView picture = (ImageView) convertView.findViewById(R.id.picture);//图片
			TextView name = (TextView) convertView.findViewById(R.id.name);//人名
			TextView comment_number = (TextView) convertView
					.findViewById(R.id.comment_number);//评论
			TextView  like_number = (TextView) convertView.findViewById(R.id.like_number);//点赞
		}
		return convertView;
	}

	/**
	 * Shows expert_default while loading, for an empty URI and on failure. Decoding to RGB_565
	 * takes 2 bytes per pixel, so a 400 by 300 image needs 240,000 bytes. Images are cached on
	 * disk only, and each load waits 200 ms before it starts.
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
