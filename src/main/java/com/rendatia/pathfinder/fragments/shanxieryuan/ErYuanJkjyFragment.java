/*
 * Shows one column of either health-education articles or news items in a pull-to-refresh list,
 * chosen by the "typename" argument ("sbnk_jkjy" or "sbnk_xwdt"). On view creation it sets up the
 * matching adapter and shows rows cached in the local database. It goes to the network only when
 * that cache is empty. Pull-to-refresh and searches from the host activity always fetch from the
 * server. Replies are parsed from JSON into entities, shown through the adapter, and written back
 * to the cache on a background thread. Tapping a row stores its id in GlobalParams and opens the
 * detail activity.
 */
package com.rendatia.pathfinder.fragments.shanxieryuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.education.EducationContentActivity;
import com.rendatia.pathfinder.activity.shanxineryuan.ErYuanJkjyActivity;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.education.dao.EducationOperator;
import com.rendatia.pathfinder.model.education.entity.HealthEducation;
import com.rendatia.pathfinder.model.news.dao.NewsOperator;
import com.rendatia.pathfinder.model.news.entity.News;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErYuanJkjyFragment extends BaseFragment implements AdapterView.OnItemClickListener, ErYuanJkjyActivity.EducationAndNewsSearchListener {

	private DataRequest request = DataRequest.getInstance(getActivity());
	public static final String NAME = "";	// 栏目 name
	public static final String TYPENAME = "typename";	// 栏目类型
	public static final String DATA = "data";
	private String mTitle;			// 栏目 标题
	/**
	 * Only "sbnk_jkjy" and "sbnk_xwdt" are handled; any other value leaves both adapters null, so
	 * no list is shown and no load is started.
	 */
	private String type;			// 栏目 类型， 用于区别健康教育和新闻动态
	private RequestParams rp;
	private PullToRefreshListView listView;
	private List<HealthEducation> mList;
	private List<News> newData;
	private RelativeLayout loading;
	/**
	 * Both operators are built from the inherited helper at construction time and read or write
	 * the local cache for their entity type.
	 */
	private EducationOperator operator = new EducationOperator(helper);
	private NewsOperator operatorNews = new NewsOperator(helper);
	private EryuanJkjyFragmentAdapter mAdapter;
	private EryuanJkjyFragmentNewsAdapter mNewsAdapter;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with arguments that carry the type; a null bundle or null
		// type throws here or at the first type.equals call.
		Bundle bundle = getArguments();
		mTitle = bundle.getString(NAME);
		type = bundle.getString(TYPENAME);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.eryuan_jkjy_fragment_item, container, false);
		loading = (RelativeLayout)ButterKnife.findById(view, R.id.loading_view);
		listView = (PullToRefreshListView) view.findViewById(R.id.news_listview);
		
		// initView must run before loadData, because loadData hands cached rows straight to the
		// adapter that initView creates.
		initView();
		loadData();
		
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				// A pull-to-refresh always asks the server with an empty keyword and keeps the
				// loading overlay hidden, since the list's own refresh header already shows
				// progress.
				loadFragmentData("", false);
			}
		});
		return view;
	}

	private void initView(){
		if (type.equals("sbnk_jkjy")) {
			mAdapter = new EryuanJkjyFragmentAdapter(getActivity(), new ArrayList<HealthEducation>());
			listView.setAdapter(mAdapter);
		}else if (type.equals("sbnk_xwdt")) {
			mNewsAdapter = new EryuanJkjyFragmentNewsAdapter(getActivity(), new ArrayList<News>());
			listView.setAdapter(mNewsAdapter);
		}
		
	}
	/**
	 * Only valid for the news type; for the education type mNewsAdapter is null.
	 */
	public void appendNewData(List<News> newData) {
		mNewsAdapter.refresh(newData);
	}
	public void appendEducationData(List<HealthEducation> newData)
	{
		mAdapter.refresh(newData);
	}
	
	/**
	 * Cache first: a non-empty cached list is shown as is, while an empty list triggers a network
	 * load with the overlay shown. A null result from the operator leaves the list empty and
	 * starts no request.
	 */
	private void loadData() {
		if (type.equals("sbnk_jkjy")) {
			List<HealthEducation> educations = operator.getHealthEducation(getActivity(), mTitle, "");
			if (educations != null) {
				mList = educations;
				int size = educations.size();
				if (size > 0) {
					appendEducationData(educations);
				} else {
					loadFragmentData("", true);
				}
			}
		}else if (type.equals("sbnk_xwdt")) {
			List<News> news = operatorNews.getNews(getActivity(), mTitle);
			if (news != null) {
				newData = news;
				int size = news.size();
				if(size > 0) {
					appendNewData(news);
				} else {
					loadFragmentData("", true);
				}
			}
		}
	}
	
	/**
	 * The keyword is empty for a plain reload and holds the search text when called from onSearch.
	 * Only the two known types build request params; for any other type, rp keeps its earlier
	 * value.
	 */
	private void loadFragmentData(String keyword, boolean showLoadingView)
	{
		if (type.equals("sbnk_jkjy")) {
			rp = RequestParamsHelper.getErYuanJkjyFragmentData(mTitle, keyword);
		}else if (type.equals("sbnk_xwdt")) {
			rp = RequestParamsHelper.getSbnkXwdtFragmentData(mTitle, keyword);
		}
		
		if (showLoadingView) {
			showLoading(loading);
		}
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, rp, NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						// A null parsed reply still clears the progress dialog, overlay and
						// refresh header, so the UI never stays in a loading state.
						if (response == null) {
							hideProgressDialog();
							hideLoading(loading);
							listView.onRefreshComplete();
						} else {
							if (type.equals("sbnk_jkjy")) {
								mList = new ArrayList<HealthEducation>();
								try {
									JSONArray arr = new JSONArray(response.mainData);
									for (int i = 0; i < arr.length(); i++) {
										HealthEducation healthEducation = new HealthEducation();
										JSONObject obj = arr.getJSONObject(i);
										// Each row is tagged with the column title, the same key
										// loadData passes to getHealthEducation when it reads the
										// cache back.
										healthEducation.setType(mTitle);
										healthEducation.setId(obj.getLong("id"));
										healthEducation.setTitle(obj.getString("title"));
										healthEducation.setDate(obj.getString("createTime"));
										healthEducation.setIconUrl(obj.getString("imagepath"));
										mList.add(healthEducation);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								mAdapter.refresh(mList);
								// The final local lets the background thread save exactly the list
								// built by this reply, even if a later reply replaces mList.
								final List<HealthEducation> savedList = mList;
								new Thread(new Runnable() {
									@Override
									public synchronized void run() {
										operator.saveHealthEducationInfos(getActivity(), savedList);
									}
								}).start();
							}else if (type.equals("sbnk_xwdt")) {
								// News rows arrive as positional arrays rather than objects: index
								// 0 id, 1 date, 2 title, 3 category (also used as type), 5 icon
								// URL; index 4 is not read.
								final List<News> parsedData = new ArrayList<News>();
								try {
									JSONArray arr = new JSONArray(response.mainData);
									for (int i = 0; i < arr.length(); i++) {
										News news = new News();
										JSONArray array = arr.getJSONArray(i);
										news.setId(array.getLong(0));
										news.setDate(array.getString(1));
										news.setTitle(array.getString(2).trim());
										news.setCategory(array.getString(3).trim());
										news.setType(array.getString(3).trim());
										news.setIconUrl(array.getString(5).trim());
										parsedData.add(news);
									}
									// Here the list is shown and saved only after every element
									// parses. One bad element leaves the previous rows on screen
									// and writes nothing to the cache.
									newData = parsedData;
									mNewsAdapter.refresh(parsedData);
									new Thread(new Runnable() {
										@Override
										public synchronized void run() {
											operatorNews.saveNewsInfos(getActivity(), parsedData);
										}
									}).start();
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									listView.onRefreshComplete();
								}
							}
							// Runs for both types after parsing, whatever the parse outcome, so
							// the overlay is hidden even after a JSON error.
							hideLoading(loading);
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, java.lang.String errorMsg) {
						// The base handler runs first, then the overlay and refresh header are
						// cleared so a failed request does not leave the list stuck refreshing.
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading(loading);
						listView.onRefreshComplete();
					};
					
					@Override
					public void onHttpError(int errorCode, java.lang.String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading(loading);
						listView.onRefreshComplete();
					};
				});
	}

	
	
	/**
	 * Education list adapter. It keeps whatever list reference it is given and redraws on refresh.
	 */
	private class EryuanJkjyFragmentAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		private List<HealthEducation> newsList;
		private HealthEducation item;
		private List<News> newsData;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		
		public EryuanJkjyFragmentAdapter(Context applicationContext, List<HealthEducation> data) {
			this.mContext = applicationContext;
			inflater = LayoutInflater.from(mContext);
			newsList = data;
			setChangeData();
		}
		
		public void refresh(List<HealthEducation> data) {			
			newsList = data;
			notifyDataSetChanged();
		}
		/**
		 * This overload stores into newsData and leaves newsList null, so an adapter built this
		 * way reports zero rows.
		 */
		public EryuanJkjyFragmentAdapter(Context applicationContext, List<News> data, String cs) {
			this.mContext = applicationContext;
			inflater = LayoutInflater.from(mContext);
			this.newsData = data;
			setChangeData();
		}
		
		/**
		 * Decoding prefers RGB_565, two bytes per pixel instead of four for ARGB_8888. Images are
		 * cached on disk but not in memory. The empty_photo drawable stands in while loading, for
		 * an empty URL and on failure. Each load waits 200 ms before starting.
		 */
		private void setChangeData(){
			imageLoader = ImageLoader.getInstance();		
			BitmapFactory.Options opt = new BitmapFactory.Options();
    		opt.inPreferredConfig = Bitmap.Config.RGB_565;
    		opt.inPurgeable = true;
    		opt.inInputShareable = true;
			opt.inSampleSize = 2; 

			options = new DisplayImageOptions.Builder()
	        	.showStubImage(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
	        	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	        	.bitmapConfig(Bitmap.Config.RGB_565)
	        	.cacheInMemory(false)
	        	.delayBeforeLoading(200)
	        	.decodingOptions(opt)
	        	.cacheOnDisc(true)
	        	.build();
		}
		@Override
		public int getCount() {
			// A null list counts as empty rather than throwing, so a refresh with null simply
			// clears the rows.
			return newsList == null ? 0 : newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList == null ? null : newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, not the article ids; onItemClick reads the real id from the
			// item itself.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			item = newsList.get(position);
			final ViewHolder holder;
			// Recycled rows come from this same adapter, so the date view hidden at inflation
			// stays hidden in reused rows too.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.educations_listview_item, null);
				holder.healthEduImage = (ImageView) convertView.findViewById(R.id.iv_health_education_item_icon);
				holder.healthEduTitle = (TextView) convertView.findViewById(R.id.tv_health_education_title);
				holder.healthEduDate = (TextView) convertView.findViewById(R.id.tv_health_education_date);
				holder.healthEduDate.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(newsList.get(position).getIconUrl(), holder.healthEduImage, options);
			holder.healthEduTitle.setText(newsList.get(position).getTitle());
			holder.healthEduDate.setText(newsList.get(position).getDate());
			
			return convertView;
		}

		class ViewHolder {
			ImageView healthEduImage;
			TextView healthEduTitle;
			TextView healthEduDate;
			TextView healthEduCategory;
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Intent intent = new Intent(getActivity(), EducationContentActivity.class);
		if (type.equals("sbnk_jkjy")) {
			HealthEducation item = (HealthEducation)parent.getItemAtPosition(position);
			// The id is passed through GlobalParams as a string, not through the intent.
			GlobalParams.getInstance().setNewsID(""+item.getId());
			intent.putExtra("type_detail", "sbnk_jkjy");
			intent.putExtra("type_title", item.getTitle());
			
			// mList is the list last loaded from cache or server, which is the list the adapter
			// was last given for this type.
			intent.putExtra("type_sub_title", mList.get(position-1).getTitle());
		}else if (type.equals("sbnk_xwdt")) {
			News item = (News)parent.getItemAtPosition(position);
			GlobalParams.getInstance().setNewsID(""+item.getId());
			intent.putExtra("type_detail", "sbnk_xwdt");
			intent.putExtra("type_title", item.getTitle());
			
			intent.putExtra("type_sub_title", newData.get(position-1).getTitle());
		}
		startActivity(intent);
	}
	
	
	/**
	 * News list adapter. It matches the education adapter except that the date stays visible and
	 * refresh warns on empty data.
	 */
	private class EryuanJkjyFragmentNewsAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		private List<News> newsList;
		private News item;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		
		public EryuanJkjyFragmentNewsAdapter(Context applicationContext, List<News> data) {
			this.mContext = applicationContext;
			inflater = LayoutInflater.from(mContext);
			newsList = data;
			setChangeData();
		}
		
		private void setChangeData(){
			imageLoader = ImageLoader.getInstance();		
			BitmapFactory.Options opt = new BitmapFactory.Options();
    		opt.inPreferredConfig = Bitmap.Config.RGB_565;
    		opt.inPurgeable = true;
    		opt.inInputShareable = true;
			opt.inSampleSize = 2; 

			options = new DisplayImageOptions.Builder()
	        	.showStubImage(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
	        	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	        	.bitmapConfig(Bitmap.Config.RGB_565)
	        	.cacheInMemory(false)
	        	.delayBeforeLoading(200)
	        	.decodingOptions(opt)
	        	.cacheOnDisc(true)
	        	.build();
		}
		@Override
		public int getCount() {
			return newsList == null ? 0 : newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList == null ? null : newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			item = newsList.get(position);
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.educations_listview_item, null);
				holder.healthEduImage = (ImageView) convertView.findViewById(R.id.iv_health_education_item_icon);
				holder.healthEduTitle = (TextView) convertView.findViewById(R.id.tv_health_education_title);
				holder.healthEduDate = (TextView) convertView.findViewById(R.id.tv_health_education_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(newsList.get(position).getIconUrl(), holder.healthEduImage, options);
			holder.healthEduTitle.setText(newsList.get(position).getTitle());
			holder.healthEduDate.setText(newsList.get(position).getDate());
			
			return convertView;
		}

		class ViewHolder {
			ImageView healthEduImage;
			TextView healthEduTitle;
			TextView healthEduDate;
			TextView healthEduCategory;
		}
		public void refresh(List<News> data) {			
			// The toast appears on a pull or search that returns nothing. The null or empty list
			// is still assigned, so the rows are cleared rather than kept.
			if (data == null || data.size() == 0) {
				Toast.makeText(mContext, "没有可用数据!", Toast.LENGTH_SHORT).show();
			}
			newsList = data;
			notifyDataSetChanged();
		}
		
	}
		
	@Override
	public void onSearch(String searchContent) {
		loadFragmentData(searchContent, true);
	}

	/**
	 * The overlay covers the list during first loads and searches; every response path ends by
	 * hiding it.
	 */
	private void showLoading(RelativeLayout view)
	{
		view.setVisibility(View.VISIBLE);
	}
	
	private void hideLoading(RelativeLayout view)
	{
		view.setVisibility(View.GONE);
	}

	
}
