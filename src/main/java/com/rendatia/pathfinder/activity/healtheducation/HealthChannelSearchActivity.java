/*
 * Shows search results for a keyword passed in the launching intent as a paged, pull-to-refresh
 * list of essays. onCreate wires up the list and its listeners, then requests page 0. A refresh
 * resets the page counter to 0 and a load-more advances it; both go through loadData, whose
 * response either replaces the adapter's rows (page 0) or appends to them. The pageNo field is
 * shared between the gesture listeners and the response callbacks, which roll it back when a later
 * page fails. Tapping a row opens the detail screen with that row's values, and both the top-bar
 * back button and the hardware back key go to the health channel home.
 */
package com.rendatia.pathfinder.activity.healtheducation;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.component.pullrefreshListview.PullRefreshAndLoadMoreListView;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.healtheducation.HealthEducation_Fragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.healthchannel.EssayList;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthChannelSearchActivity extends BaseActivity {
	/**
	 * Intent extra key under which the caller passes the search text; onCreate reads it once and
	 * every request made by this screen reuses it.
	 */
	public static final String KEYWORDS = "keywords";
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private SearchAdapter mAdapter;
	private List<EssayList> mList;
	private PullRefreshAndLoadMoreListView pullListView = null;
	private DisplayImageOptions options;
	private HealthEducation_Fragment newFragment;
	private ImageLoader imageLoader;
	/**
	 * reviewCountNum, idTemp, titleTemp and provenanceTemp are overwritten by each getView call,
	 * so they only hold the values of the row bound last; each row's click listener takes its own
	 * copy at bind time.
	 */
	private int reviewCountNum;
	private Long idTemp;// 把long值放进intent用的
	private String titleTemp;
	private String provenanceTemp;
	private String keyWords;
	private View footerView;
	/**
	 * Zero-based index of the last requested page: 0 is the first page, a refresh sets it back to
	 * 0, a load-more adds 1, and a failed later page subtracts that 1 again.
	 */
	private int pageNo = 0;

	/**
	 * Handler bound to the thread that builds the activity; on a message it adds the footer once
	 * more and swaps in a new adapter over the current mList, so rows held only by the old adapter
	 * are no longer shown.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullListView.addFooterView(footerView, null, false);
			mAdapter = new SearchAdapter(mList, getApplicationContext());
			pullListView.setAdapter(mAdapter);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews and initTitleViews look up their views.
		setContainer(R.layout.health_channel_search);
		keyWords = getIntent().getStringExtra(KEYWORDS);
		findViews();
		initLoadUrlImage();
		// findViews and initLoadUrlImage run first because the response callbacks use mAdapter and
		// pullListView, and rows drawn from the data need imageLoader and options.
		loadData(keyWords, pageNo);
		initTitleViews();
	}

	/**
	 * 初始化组件
	 */
	private void findViews() {
		pullListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.health_education_fragment_listview);
		footerView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);
		// The footer is added before setAdapter and is registered as not selectable.
		pullListView.addFooterView(footerView, null, false);
		// mList is still null here, so getCount returns 0 until the first response arrives.
		mAdapter = new SearchAdapter(mList, getApplicationContext());
		pullListView.setAdapter(mAdapter);
		pullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always asks for page 0, which makes the response replace the rows
				// rather than append to them.
				pageNo = 0;
				loadData(keyWords, pageNo);
			}
		});
		pullListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The counter is advanced before the request is sent; if that page fails,
				// loadData's error callbacks undo the increment.
				pageNo++;
				loadData(keyWords, pageNo);
			}
		});
	}

	/**
	 * fragment管理
	 */
	private void initFragment() {
		// Puts newFragment into the search_content_list container and records the change on the
		// back stack, so popping the back stack would undo it.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.search_content_list, newFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.prj_top_back);
		RelativeLayout relativeLayoutBgLayout = (RelativeLayout) findViewById(R.id.prj_top_bar);
		relativeLayoutBgLayout.setBackgroundColor(getResources().getColor(
				R.color.prj_blue_top_bar));
		TextView titleTV = (TextView) findViewById(R.id.prj_top_text);
		ImageView rightBtn = (ImageView) findViewById(R.id.iv_wenhao);
		ImageView lefttBtn = (ImageView) findViewById(R.id.prj_top_back_iv);
		rightBtn.setImageResource(R.drawable.impt_main_searcht_btn);
		lefttBtn.setImageResource(R.drawable.goto_home);
		rightBtn.setVisibility(View.GONE);

		// 返回健康频道首页
		backLayout.setVisibility(View.VISIBLE);
		// Leaves search for the health channel home by starting HealthChannelActivity and
		// finishing this screen, so this screen is not returned to.
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						HealthChannelActivity.class);
				startActivity(intent);
				HealthChannelSearchActivity.this.finish();
			}
		});

		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("搜索详情");
	}

	/**
	 * 网络请求数据
	 * 
	 * @param keywoString
	 *            搜索关键字
	 * @param pageNO
	 *            分页页码
	 */
	private void loadData(String keywoString, final int pageNO) {

		// The dialog shown here is hidden in every callback below. Each callback also ends both
		// the refresh and the load-more indicators, because the request does not record which
		// gesture started it.
		showProgressDialog();
		asyncHttpClient.post(
				getApplicationContext(),
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getHealthChannelSearchEssayList(
						keywoString, pageNO), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						mList = new ArrayList<EssayList>();

						Gson gson = new Gson();
						// mainData is parsed as a JSON array of EssayList entries.
						mList = gson.fromJson(response.mainData,
								new TypeToken<List<EssayList>>() {
								}.getType());
						// On page 0 the parsed list becomes the adapter's own list by reference,
						// so later pages appended through addList also grow mList.
						if (pageNO == 0) {
							mAdapter.setList(mList);
						} else {
							mAdapter.addList(mList);
						}
						hideProgressDialog();
						pullListView.onRefreshComplete();
						pullListView.onLoadMoreComplete();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						// Undoes a failed load-more. At page 2, a load-more sets pageNo to 3; if
						// page 3 fails, pageNo goes back to 2, so the next load-more asks for page
						// 3 again. The equality check leaves the counter alone when a refresh has
						// reset it to 0 in the meantime, and a failed page 0 is never decremented.
						if (pageNO > 0 && pageNo == pageNO) pageNo--;
						hideProgressDialog();
						pullListView.onRefreshComplete();
						pullListView.onLoadMoreComplete();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						// Same rollback as for a server error code, applied to transport-level
						// failures.
						if (pageNO > 0 && pageNo == pageNO) pageNo--;
						hideProgressDialog();
						pullListView.onRefreshComplete();
						pullListView.onLoadMoreComplete();
					}
				});
	}

	/**
	 * 初始化加载图片的工具类ImageLoader
	 */
	private void initLoadUrlImage() {
		// The shared ImageLoader instance and these display options are used by every row in
		// getView.
		imageLoader = ImageLoader.getInstance();// 使用ImageLoader类
		options = Utils.getDisplayImageOptions(R.drawable.empty_photo,
				R.drawable.empty_photo);

	}

	/**
	 * 自定义适配器
	 */
	private class SearchAdapter extends BaseAdapter {

		/**
		 * Starts as an empty list, but the constructor replaces it with whatever is passed, which
		 * may be null; getCount treats null as zero rows.
		 */
		private List<EssayList> mListAdapter = new ArrayList<EssayList>();
		private Context context;

		public SearchAdapter(List<EssayList> mListAdapter, Context context) {
			this.mListAdapter = mListAdapter;
			this.context = context;
		}

		/**
		 * Replaces the rows outright, storing the given list by reference, and redraws.
		 */
		public void setList(List<EssayList> mListAdapter) {
			this.mListAdapter = mListAdapter;
			notifyDataSetChanged();
		}

		/**
		 * Appends to the list currently held and redraws; loadData uses it for pages after 0.
		 */
		public void addList(List<EssayList> mListAdapter) {
			this.mListAdapter.addAll(mListAdapter);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mListAdapter != null && mListAdapter.size() != 0 ? mListAdapter
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the essay at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {

			EssayList essayEntity = mListAdapter.get(position);
			// Rows are recycled: a layout is inflated only when there is no old view to reuse, and
			// every field below is rebound either way.
			if (converView == null) {
				converView = LayoutInflater.from(context).inflate(
						R.layout.health_education_fragment_item, parent, false);
			}
			TextView title = (TextView) converView.findViewById(R.id.title);
			TextView readCount = (TextView) converView
					.findViewById(R.id.readCount);
			TextView reviewCount = (TextView) converView
					.findViewById(R.id.reviewCount);
			TextView upCount = (TextView) converView.findViewById(R.id.upCount);
			TextView provenance = (TextView) converView
					.findViewById(R.id.provenance);
			ImageView image = (ImageView) converView
					.findViewById(R.id.imagePath);
			// Every row displays the image at this same fixed path, whichever essay it shows.
			String imagePath = "https://cdn.example/smart/ueditor/jsp/upload/templateImage/092.jpg";
			imageLoader.displayImage(imagePath, image, options);
			title.setText(essayEntity.getTitle());
			readCount.setText(essayEntity.getReadCount());
			reviewCount.setText(essayEntity.getReviewCount());
			// 这里获取到的评论数，要传到详情页面里
			reviewCountNum = Integer.valueOf(essayEntity.getReviewCount());
			upCount.setText(essayEntity.getUpCount());
			provenance.setText(essayEntity.getProvenance());

			// The id is widened to long here and narrowed back to int in the click listener, so
			// the value sent to the detail screen equals getId(); for example, 42 becomes 42L and
			// then 42.
			idTemp = (long) essayEntity.getId();
			titleTemp = essayEntity.getTitle();
			provenanceTemp = essayEntity.getProvenance();

			LinearLayout contentLayout = (LinearLayout) converView
					.findViewById(R.id.converview_ll);
			// A new listener for each bind captures this row's values; reading the activity fields
			// at click time would give the values of whichever row was bound last.
			contentLayout.setOnClickListener(new ReviewCountOnclick(
					reviewCountNum, idTemp, titleTemp, provenanceTemp));
			return converView;

		}

		/**
		 * Click listener holding a snapshot of one row's review count, id, title and source, which
		 * it passes on as extras when starting HealthChannelDetailActivity.
		 */
		private class ReviewCountOnclick implements View.OnClickListener {
			int reviewCountNumber;
			long idLong;
			String tittleString;
			String provenanceString;

			public ReviewCountOnclick(int reviewCountNumber, long idLong,
					String tittleString, String provenanceString) {
				this.reviewCountNumber = reviewCountNumber;
				this.idLong = idLong;
				this.tittleString = tittleString;
				this.provenanceString = provenanceString;
			}

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						HealthChannelDetailActivity.class);
				intent.putExtra("id", (int) idLong);
				intent.putExtra("title", tittleString);
				intent.putExtra("provenance", provenanceString);
				intent.putExtra("reviewcount", reviewCountNumber);
				startActivity(intent);
			}
		}
	}

	// 重写实体返回键，返回健康频道首页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of the back key is handled here: it goes to the health channel home
		// and finishes this screen, and returning true stops the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {
			// 返回健康频道首页
			Intent intent = new Intent(getApplicationContext(),
					HealthChannelActivity.class);
			startActivity(intent);
			HealthChannelSearchActivity.this.finish();
			return true;
		}
		// Other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getFeedbackTitle() {
		// No feedback title is given for this screen.
		return null;
	}

}
