/*
 * Shows one screen of recommended topics for a given type, fetched from the server and listed in
 * an XListView. newInstance stores the type in the arguments, onCreate reads it back, and
 * onCreateView wires the header and list in initView before loadResultList posts the request. On
 * success, each element of the response's mainData JSON array is turned by Gson into a
 * TopicInfoEntity and appended to the adapter. Tapping a row sends that topic's life-habit id to
 * the host activity's resultListHandler, so the host must be a HealthRecordGuide.
 */
package com.rendatia.pathfinder.fragments.healthrecord;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordGuide;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.TopicInfoEntity;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.internal.PLA_AdapterView;
import com.rendatia.pathfinder.view.internal.XListView;
import com.rendatia.pathfinder.view.util.ImageFetcher;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 健康评估-推荐专题模块查询结果列表
 */
public class HealthRecordAssessmentTopicFragment extends BaseFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener,PLA_AdapterView.OnItemClickListener {
	/**
	 * Argument key under which newInstance stores the type and onCreate reads it back; the type is
	 * also shown as the header title.
	 */
	private static String TYPE_KEY = "type";
	private String type;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = Utils.getDisplayImageOptions(
			R.drawable.empty_photo, R.drawable.empty_photo);
	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	private ImageView close;
	private ImageView back;
	private RelativeLayout loading;
	private View mView;
	
	/**
	 * Record count sent with the request; it stays at 20 because nothing here changes it.
	 */
	private Integer currRecNum = 20;
	/**
	 * Holds only the items from the latest successful response; both click handlers use the row
	 * position as an index into it.
	 */
	private LinkedList<TopicInfoEntity> mLists;// 列表对应内容集合
	private ImageFetcher mImageFetcher;
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 创建Fragment实例
	 */
	public static HealthRecordAssessmentTopicFragment newInstance(String type) {
		HealthRecordAssessmentTopicFragment f = new HealthRecordAssessmentTopicFragment();
		Bundle args = new Bundle();
		args.putSerializable(TYPE_KEY, type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here, before onCreateView, so that initView's title and the request in
		// loadResultList both see it.
		type = getArguments().getString(TYPE_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.healthrecord_assessment_topic,
				container, false);
		// This layout acts as the loading indicator; it must be found before loadResultList calls
		// showLoading.
		loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);
		initView();
		// A fresh request is sent every time the view is created.
		loadResultList();
		
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Relies on initView having created mImageFetcher, which holds because onResume runs after
		// onCreateView.
		mImageFetcher.setExitTasksEarly(false);
		mAdapterView.setAdapter(mAdapter);
	}
	

	// 初始化显示界面
	private void initView() {
		// 设置标题文字
		TextView text = (TextView) mView.findViewById(R.id.fragment_text);
		text.setText(type);
		close = (ImageView) mView.findViewById(R.id.fragment_close);
		close.setVisibility(View.GONE);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});

		back = (ImageView) mView.findViewById(R.id.fragment_back);
		// The back button hands off to the activity's own back handling, while the close button
		// stays hidden.
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				HealthRecordAssessmentTopicFragment.this.getActivity().onBackPressed();
			}
		});

		View hintView = mView.findViewById(R.id.fragment_hint);
		hintView.setVisibility(View.GONE);
		mAdapterView = (XListView) mView.findViewById(R.id.list);
		// Pull-to-load is shown, but onLoadMore only stops the footer indicator and loads nothing
		// more.
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		
		mAdapterView.setOnItemClickListener(this);
		mAdapter = new StaggeredAdapter(getActivity(), mAdapterView);
		
		mImageFetcher = new ImageFetcher(getActivity(), 240);
	}

	private void loadResultList() {
		showLoading();
		
		// The request body is built from the type, an empty string, currRecNum and "time", and is
		// posted to the shared base URL.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getHealthRecordAssessmentTopic(type,"",currRecNum,"time"),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						Gson gson = new Gson();
				
					    mLists = new LinkedList<TopicInfoEntity>();
						try {
							// If parsing fails partway, the elements converted before the error
							// stay in mLists and are still added to the adapter below; for
							// example, a mainData array of 3 valid objects adds 3 rows.
							JSONArray arr = new JSONArray(response.mainData);
							for (int i = 0; i < arr.length(); i++) {
								String json = arr.get(i).toString();
								TopicInfoEntity res = new TopicInfoEntity();
								res = gson.fromJson(json, TopicInfoEntity.class);
								mLists.add(res);
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					
						// Resets the list footer before the new rows are appended and redrawn.
						mAdapterView.stopLoadMore();
						mAdapter.addItemLast(mLists);
						mAdapter.notifyDataSetChanged();
						
						showResultList();
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						// The loading indicator is hidden on success, on a server error code and
						// on an HTTP failure alike.
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}

				});
	}
	
	private void showResultList() {
	}
	
	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loading.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		// Maps the row position to mLists, turns the numeric life-habit id into a string under the
		// key "id", and posts it to the host's handler; the cast fails if the host is not a
		// HealthRecordGuide.
		String mHotSpotId =String.valueOf(mLists.get(position).getLifeHabitId());
		HealthRecordGuide act = (HealthRecordGuide) getActivity();
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("id", mHotSpotId);
		
		msg.setData(data);
		act.resultListHandler.sendMessage(msg);	
	}
		
	@Override
	public void onRefresh() {
		
		// Refreshing reloads nothing; it only ends the pull-down indicator.
		mAdapterView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		
		mAdapterView.stopLoadMore();
	}

	public class StaggeredAdapter extends BaseAdapter {
		/**
		 * The adapter keeps its own list, which grows with each addItemLast call, separate from
		 * the fragment's mLists.
		 */
		private LinkedList<TopicInfoEntity> mInfos;
		
		public StaggeredAdapter(Context context, XListView xListView) {
			mInfos = new LinkedList<TopicInfoEntity>();
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TopicInfoEntity duitangInfo = mInfos.get(position);

			// A row layout is inflated only when there is no recycled view, and its child views
			// are cached in a ViewHolder tag so they are not looked up again.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.infos_list, null);
				ViewHolder holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
				holder.contentView = (TextView) convertView.findViewById(R.id.news_title);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();

			holder.contentView.setText(duitangInfo.getDescription());

			// The image loads asynchronously, with empty_photo configured through options for the
			// loading and failure cases.
			imageLoader.displayImage(duitangInfo.getImagePath(), holder.imageView, options);

			return convertView;
		}
		class ViewHolder {
			ImageView imageView;
			TextView contentView;
		}
		
		public void addItemLast(List<TopicInfoEntity> datas) {
			mInfos.addAll(datas);
		}
		/**
		 * Each item is pushed to the front in turn, so the batch ends up reversed: adding [a, b,
		 * c] gives c, b, a ahead of the existing rows.
		 */
		public void addItemTop(List<TopicInfoEntity> datas) {
			for (TopicInfoEntity info : datas) {
				mInfos.addFirst(info);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The same handling as the PLA_AdapterView click, applied to clicks from a standard
		// AdapterView.
		String mHotSpotId =String.valueOf(mLists.get(arg2).getLifeHabitId());
		HealthRecordGuide act = (HealthRecordGuide) getActivity();
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("id", mHotSpotId);
		
		msg.setData(data);
		act.resultListHandler.sendMessage(msg);	
	}

	@Override
	public void onClick(View v) {
	}
}
