/*
 * Shows a list of banner models as an endlessly scrolling image pager and opens a screen when
 * certain banners are tapped. The page count is the banner count times MAX_NUMBER_VIEWS, and
 * instantiateItem folds each pager position back onto a banner index with a modulo. Each page's
 * image is fetched through the shared ImageLoader using the options built in the constructor. A
 * tap travels from itemOnClickListener to mHandler as a Message whose what field holds the banner
 * index, and handleMessage reads that banner's type and name to decide what to do.
 */
package com.rendatia.pathfinder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.oldg.OldgMainActivity;
import com.rendatia.pathfinder.model.SydeyBannerModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class BannerCircularPagerAdapter extends CircularPagerAdapter {
	/**
	 * Supplies every page; getCount, getActualCount and instantiateItem multiply or take a modulo
	 * by its size, so it must hold at least one banner before the pager asks for items.
	 */
	ArrayList<SydeyBannerModel> allBanners;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	// Forwards a banner click to mHandler with the banner's index
	class itemOnClickListener implements View.OnClickListener {
		int index;
		public itemOnClickListener(int index) {
			this.index = index;
		}
		@Override
		public void onClick(View arg0) {
			Message message = new Message();
			message.what = index;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds the adapter, and handleMessage runs there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int index = msg.what;
			SydeyBannerModel bannerData = allBanners.get(index);
			String type = bannerData.getType();
			String name = bannerData.getName();

			// Only type "1" acts, and then only when the name equals the literal below; an empty
			// type, "0", "2", "3", "4" and any other value fall through with no effect.
			if (TextUtils.isEmpty(type) || type.equals("0")) {
			} else if (type.equals("1")) {
				if (name.equals("在线问诊")) {
					Intent intent = new Intent(context, OldgMainActivity.class);
					
					context.startActivity(intent);
				}
			} else if (type.equals("2")) {
			} else if (type.equals("3")) {

			} else if (type.equals("4")) {

			}
		}
	};

	public BannerCircularPagerAdapter(Context ctx, ArrayList<SydeyBannerModel> allBanners) {
		super(ctx);
		this.allBanners = allBanners;

		imageLoader = ImageLoader.getInstance();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// The same drawable stands in while loading, for an empty URI and on failure; images are
		// decoded as RGB_565, kept in the disk cache but not in memory, and loading starts after a
		// 200 ms delay.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.home_image_sydey_3)
		.showImageForEmptyUri(R.drawable.home_image_sydey_3)
		.showImageOnFail(R.drawable.home_image_sydey_3)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(false)
		.delayBeforeLoading(200)
		.decodingOptions(opt)
		.cacheOnDisc(true)
		.build();
	}

	@Override
	public int getCount() {
		// With 4 banners this reports 400 positions, so long swipes keep wrapping around the same
		// 4 banners.
		return allBanners.size() * MAX_NUMBER_VIEWS;
	}

	@Override
	public int getActualCount() {
		return allBanners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Position 250 with 4 banners maps to banner 2.
		int realPosition = position % allBanners.size();

		if (views == null && allBanners != null) {
			views = new View[allBanners.size()];
		}

		View v = null;
		if (views[realPosition] == null) {	// 没有，就加载一个
			v = inflater.inflate(R.layout.forum_circular_pager_item, null);
			ImageView imageView = (ImageView) v.findViewById(R.id.forum_circular_img);
			
			imageLoader.displayImage(allBanners.get(realPosition).getImagePath(), imageView, options);
		} else {
			// 有，就直接复用
			v = views[realPosition];
		}

		// The listener gets the folded index, so a tap on any copy of a banner reports the same
		// position in allBanners.
		v.setOnClickListener(new itemOnClickListener(realPosition));
		((ViewPager) container).addView(v, 0);

		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == (View) arg1;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
