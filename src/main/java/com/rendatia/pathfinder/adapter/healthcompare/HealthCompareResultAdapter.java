/*
 * Shows one of three template lists from a HealthCompareDetailResultEntity as rows with a picture
 * and a title. The mode i picks the list: 1 for ask, 2 for expert and 3 for knowledge templates.
 * getCount and getView branch on the same mode, so each position indexes the list that was
 * counted. Pictures load from each template's image path through the shared image loader, using
 * options prepared once in initLoadUrlImage.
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
import com.rendatia.pathfinder.activity.compare.AskTemplateList;
import com.rendatia.pathfinder.model.compare.ExpertTemplateList;
import com.rendatia.pathfinder.model.compare.HealthCompareDetailResultEntity;
import com.rendatia.pathfinder.model.compare.KnowledgeTemplateList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class HealthCompareResultAdapter extends BaseAdapter {
	private LayoutInflater listContainer; // 视图容器
	private DisplayImageOptions options; // DisplayImageOption是用于设置图片显示的类
	private ImageLoader imageLoader; // imageLoader这个是加载一个url图片的类
	private HealthCompareDetailResultEntity myData;
	private int i;

	public HealthCompareResultAdapter(Context context,
			HealthCompareDetailResultEntity myData, int i) {
		listContainer = LayoutInflater.from(context);
		// The order here does not matter, since initLoadUrlImage reads neither myData nor i.
		initLoadUrlImage();
		this.myData = myData;
		this.i = i;
	}

	@Override
	public int getCount() {
		// An unrecognised mode yields 0 rows; for example, mode 4 shows an empty list.
		int j = 0;
		if (i == 1) {
			j = myData.getAskTemplateList().size();
		} else if (i == 2) {
			j = myData.getExpertTemplateList().size();
		} else if (i == 3) {
			j = myData.getKnowledgeTemplateList().size();
		}
		return j;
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
		if (convertView == null) {
			convertView = listContainer.inflate(
					R.layout.health_compare_result_adapter, null);
		}
		// Both views are looked up again on each bind because no holder is kept in the view's tag.
		ImageView picture = (ImageView) convertView.findViewById(R.id.picture);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		String str = "";
		// Each branch takes the title and the image path from the same list entry, so the text and
		// the picture always belong to one template.
		if (i == 1) {
			str = myData.getAskTemplateList().get(position).getTitle();
			imageLoader.displayImage(myData.getAskTemplateList().get(position)
					.getImagePath(), picture, options);
		} else if (i == 2) {
			str = myData.getExpertTemplateList().get(position).getTitle();
			imageLoader.displayImage(myData.getExpertTemplateList()
					.get(position).getImagePath(), picture, options);
		} else if (i == 3) {
			str = myData.getKnowledgeTemplateList().get(position).getTitle();
			imageLoader.displayImage(myData.getKnowledgeTemplateList()
					.get(position).getImagePath(), picture, options);
		}
		title.setText(str);
		return convertView;
	}

	/**
	 * Shows share_tacitly as the placeholder while loading, for an empty path and on failure.
	 * RGB_565 uses 2 bytes per pixel, so a 400 by 300 image takes 240,000 bytes. Memory caching is
	 * off, disk caching is on, and each load starts after a 200 ms delay.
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
				.showStubImage(R.drawable.share_tacitly)
				// Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.share_tacitly)
				// 图片加载失败时显示的图片
				.showImageOnFail(R.drawable.share_tacitly)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)// 设置下载的图片是否缓存在内存中
				.delayBeforeLoading(200) // int delayInMillis为你设置的下载前的延迟时间
				.decodingOptions(opt)// 设置图片的解码配置
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.build();
	}
}
