/*
 * Shows a pull-to-refresh list of comparison categories passed in through the fragment arguments,
 * and opens an intro screen for the one chosen. onCreate unwraps the ListHolder stored under
 * TYPE_KEY into mData and sets up image loading; onCreateView then binds the list to an inner
 * adapter that reads mData directly. Each row shows a name, a description, a follower count and an
 * image, and both its check label and its content area call clickSkip with the row's position.
 * Pulling to refresh only closes the indicator, and mData is never loaded again here.
 */
package com.rendatia.pathfinder.fragments.healthcompare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.compare.HealthCompareIntroActivity;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.target.ClassifyListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HealthCompareFragment extends BaseFragment {

	/**
	 * Argument key for the incoming ListHolder, and also the extra key for the single entity that
	 * clickSkip passes on.
	 */
	public static final String TYPE_KEY = "type_key";
	private ImageLoader imageLoader;
	/** 异步加载图片 */
	private DisplayImageOptions options;
	/**
	 * Set once in onCreate and then read by the adapter and clickSkip; nothing here changes it, so
	 * the row count stays the same for the fragment's life.
	 */
	List<ClassifyListEntity> mData;
	private PullToRefreshListView mListView;
	private HealthCompareFragmentAdapter mAdapter;
	/**
	 * A scratch value shared by all rows and overwritten in getView just before each displayImage
	 * call.
	 */
	private String imagePath = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a ListHolder under TYPE_KEY before onCreate runs; if they are
		// missing, this line or the getData call below throws.
		ListHolder<ClassifyListEntity> mList = (ListHolder<ClassifyListEntity>) this
				.getArguments().getSerializable(TYPE_KEY);
		mData = mList.getData();
		initLoadUrlImage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.health_compare_fragment,container, false);
		findViews(rootView);
		return rootView;
	}

	private void findViews(View rootView) {
		mListView = (PullToRefreshListView) rootView.findViewById(R.id.health_compare_fragment_listview);
		mAdapter = new HealthCompareFragmentAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				 // Ends the refresh animation at once without fetching anything.
				 mListView.onRefreshComplete();
			}
		});
	}

	private class HealthCompareFragmentAdapter extends BaseAdapter {

		private Context context;

		public HealthCompareFragmentAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			return mData.size();
		}

		/**
		 * Returns the position rather than the entity; rows read mData themselves.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			// Reuses recycled rows, but the child views are still looked up on every call because
			// no holder is cached.
			if (converView == null) {
				converView = LayoutInflater.from(context).inflate(R.layout.health_compare_fragment_adapter,parent, false);
			}
			TextView headline = (TextView) converView.findViewById(R.id.health_compare_fragment_adapter_headline_tv);
			TextView synopsis = (TextView) converView.findViewById(R.id.health_compare_fragment_adapter_synopsis_tv);
			TextView attention = (TextView) converView.findViewById(R.id.health_compare_fragment_adapter_attention_tv);
			TextView check = (TextView) converView.findViewById(R.id.health_compare_fragment_adapter_check_tv);
			headline.setText(mData.get(position).getName());
			synopsis.setText(mData.get(position).getDescribe());
			// A use count of 12 shows as "12人关注".
			attention.setText(mData.get(position).getUseCount() + "人关注");
			ImageView image = (ImageView) converView.findViewById(R.id.health_compare_fragment_adapter_iv);
			// Null is tested first, so equals is never called on null; both null and empty become
			// an empty string, which the options map to the share_tacitly image.
			if (mData.get(position).getImagePath()==null || mData.get(position).getImagePath().equals("")) {
				imagePath = "";
			}else{
				imagePath = mData.get(position).getImagePath();
			}
			imageLoader.displayImage(imagePath, image, options);
			RelativeLayout contentLayout = (RelativeLayout) converView.findViewById(R.id.health_compare_fragment_adapter_rl);
			check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listeners are created again on every bind, so a recycled row always
					// opens its current position.
					clickSkip(position);
				}
			});
			contentLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					clickSkip(position);
				}
			});
			return converView;
		}

	}
	
	/**
	 * 图片缓存设置
	 */
	private void initLoadUrlImage() {
		imageLoader = ImageLoader.getInstance();
		// inSampleSize 2 decodes images at half their width and height, which is a quarter of the
		// pixels; the purgeable and input-shareable flags let older Android versions reclaim the
		// bitmap memory.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 2;
		// RGB_565 uses two bytes per pixel; images are cached on disk but not in memory, and each
		// load waits 200 ms before it starts.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.share_tacitly)
			.showImageForEmptyUri(R.drawable.share_tacitly)
			.showImageOnFail(R.drawable.expert_default)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
			.delayBeforeLoading(200).decodingOptions(opt)
			.cacheOnDisc(true).build();
	}
	
	private void clickSkip(int position){
		Intent intent = new Intent(getContext(), HealthCompareIntroActivity.class);
		Bundle mBundle = new Bundle();
		// The entity at the tapped position is passed whole as a Serializable extra under
		// TYPE_KEY, and its id and name are also added as separate extras.
		ListHolder<ClassifyListEntity> wrapper = new ListHolder<ClassifyListEntity>(mData);
		ClassifyListEntity entity = wrapper.getData().get(position);
        mBundle.putSerializable(TYPE_KEY, entity);
        intent.putExtras(mBundle);
		intent.putExtra("id", entity.getId());
		intent.putExtra("name", entity.getName());
		startActivity(intent);
	}
}
