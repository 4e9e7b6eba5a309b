/*
 * Shows a pull-to-refresh list of EssayList rows fetched by POST from
 * NetLayerConfigParams.BASE_URL, choosing the request from the fragment arguments. onCreateView
 * builds the list and calls isClassifyOrCollection, which picks the collection, newest or
 * interested request from the subtype text. refresh, onActivityResult and loadDataSubType use
 * loadSubTypeData instead, which also writes each page to AssessDao on a background thread. Most
 * successful loads store their parsed rows in the shared mList field and send a message to
 * handler, which binds them to the adapter; a null mAdapter is the signal to build a fresh adapter
 * rather than add to the current one. CurrentPage decides whether a page replaces or appends to
 * the cached rows.
 */
package com.rendatia.pathfinder.fragments.healtheducation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.healtheducation.HealthChannelListAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullRefreshAndLoadMoreListView;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.HealthChannelRefreshInterface;
import com.rendatia.pathfinder.model.healthchannel.EssayList;
import com.rendatia.pathfinder.model.healthchannel.HealthChannelSubEntity;
import com.rendatia.pathfinder.model.healthchannel.NewestEbooksEntry;
import com.rendatia.pathfinder.model.healthchannel.NewestListEntry;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HealthChannelRefreshInterface so outside code can call refresh() to reload the
 * current page without showing the loading overlay.
 */
@SuppressLint("NewApi")
public class HealthEducation_Fragment extends BaseFragment implements
		HealthChannelRefreshInterface {

	/**
	 * Argument keys read in onCreate: SUBTYPE and NAME are read without a default, while
	 * COLLECTION falls back to an empty string.
	 */
	public static final String SUBTYPE = "subtype";
	public static final String NAME = "name";
	private View contentView;
	public static final String TYPE = "type";
	public static final String PICTURE = "picture";
	public static final String COLLECTION = "collection";
	public static final String SUB_TYPE = "sub_type";
	/**
	 * Chooses the first request in isClassifyOrCollection and is sent as the subtype value by
	 * loadSubTypeData.
	 */
	private String subTypeString = "";
	/**
	 * Empty means subtype mode; any other value makes every loadSubTypeData caller request the
	 * collection with template type "10" instead.
	 */
	private String collectionString = "";
	private String type;
	private HealthChannelSubEntity entity;
	private EssayList essayEntity;
	private Long subTypeLong;
	private Long subEssayLong;
	private List<EssayList> subList;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private SharedPreferences preferIsFresh;
	private RelativeLayout loading;

	private long[] subTypeLongS = null;

	private String name;
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private PullRefreshAndLoadMoreListView mListView;
	private List<EssayList> mList;
	/**
	 * Follows the rows given to the adapter: handler points it at mList when it builds a new
	 * adapter and appends mList to it otherwise.
	 */
	private List<EssayList> mListTwo = new ArrayList<EssayList>();

	private HealthChannelListAdapter mAdapter = null;
	private View footerView = null;
	private String imagePath = "";
	/**
	 * Local store keyed by the channel name: read by loadDataSubType and written by the background
	 * threads in loadSubTypeData.
	 */
	private AssessDao operator = new AssessDao(helper);

	private List<NewestListEntry> mNewestList;
	private List<NewestEbooksEntry> mNewestEbooksList;

	
	/**
	 * Page number sent by loadSubTypeData; 0 means the response replaces the cached rows and the
	 * adapter, any higher value appends. Only onRefresh assigns it in this class, always back to
	 * 0.
	 */
	private int CurrentPage = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Private flag file; onActivityResult reloads when its ispresscollection entry is
		// "refresh" and then resets it.
		preferIsFresh = getActivity().getSharedPreferences(
				"prefercollectionisfresh", Activity.MODE_PRIVATE);

		Bundle bundle = getArguments();
		// getArguments must be non-null and carry SUBTYPE, because isClassifyOrCollection calls
		// equals on this value; the default on COLLECTION keeps collectionString from being null.
		subTypeString = bundle.getString(SUBTYPE);
		name = bundle.getString(NAME);
		collectionString = bundle.getString(COLLECTION, "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.health_education_fragment,
				container, false);
		// The overlay must be found before initLisView and the first request, since every loader
		// shows or hides it.
		loading = ButterKnife.findById(contentView, R.id.loading_view);
		initLisView();
		initLoadUrlImage();
		// Starts the first request; the list view and image options set up above must exist before
		// its callbacks run.
		isClassifyOrCollection(subTypeString);

		return contentView;
	}

	/**
	 * In collection mode it always asks the server; otherwise it first reads cached rows for name
	 * and only requests this subtype when the cache returns null or an empty list. progress
	 * decides whether the overlay is shown.
	 */
	private void loadDataSubType(boolean progress) {
		if (!collectionString.equals("")) {

			loadSubTypeData("10", "actionCode", "getCollection",
					"templateType", progress, CurrentPage);
			return;
		} else {

			mList = operator.getHealthChannelData(name);

			if (mList != null && mList.size() > 0) {
				// Cached rows reach the adapter through handler with no network request.
				handler.sendEmptyMessage(0);
				
				mListTwo = mList;
				
				return;
			} else {
				loadSubTypeData(subTypeString, "actionCode", "getTitle",
						"subType", progress, CurrentPage);
			}

		}

	}

	private void initLisView() {
		mListView = (PullRefreshAndLoadMoreListView) contentView
				.findViewById(R.id.health_education_fragment_listview);
		mAdapter = new HealthChannelListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});

		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// The request completes asynchronously, so by the time its response is handled
				// mAdapter is already null and handler builds a new adapter instead of appending.
				// CurrentPage returns to the first page for later loadSubTypeData calls.
				isClassifyOrCollection(subTypeString);
				mAdapter = null;
				CurrentPage = 0;
			}

		});

		mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
					 // Ends the load-more state at once; no further page is requested here.
					 mListView.onLoadMoreComplete();						
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_CANCELED, including RESULT_OK, triggers a reload of the
		// current page.
		if (resultCode != Activity.RESULT_CANCELED) {
			if (collectionString.equals("")) {
				loadSubTypeData(subTypeString, "actionCode", "getTitle",
						"subType", true, CurrentPage);
			} else {

				loadSubTypeData("10", "actionCode", "getCollection",
						"templateType", true, CurrentPage);
			}

		}
		// A stored "refresh" flag forces a reload even when the result was cancelled, and both
		// blocks can run for one result, issuing two requests. commit writes "norefresh"
		// synchronously, so a later result does not see "refresh" unless it is set again.
		if (preferIsFresh.getString("ispresscollection", "").equals("refresh")) {
			if (collectionString.equals("")) {
				loadSubTypeData(subTypeString, "actionCode", "getTitle",
						"subType", true, CurrentPage);
			} else {

				loadSubTypeData("10", "actionCode", "getCollection",
						"templateType", true, CurrentPage);
			}
			preferIsFresh.edit().putString("ispresscollection", "norefresh")
					.commit();

		}

	}

	/**
	 * Fetches the essay list for name and parses mainData as a JSON array of EssayList. The
	 * anonymous TypeToken subclass keeps the generic element type that erasure would otherwise
	 * lose. It does not end the pull-to-refresh or load-more states.
	 */
	private void loadData(String name) {
		showLoading(loading);
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getHealthChannelEssayList(name),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						mList = new ArrayList<EssayList>();

						Gson gson = new Gson();
						mList = gson.fromJson(
								response.getMainData(),
								new TypeToken<List<EssayList>>() {
								}.getType());

						handler.sendEmptyMessage(0);

						hideLoading(loading);

					}

					@Override
					public void onErrorCodeError(int errorcode,
							String errorMessage) {
						super.onErrorCodeError(errorcode, errorMessage);
						hideLoading(loading);
					}

					@Override
					public void onHttpError(int statusCode, String message) {
						super.onHttpError(statusCode, message);
						hideLoading(loading);
					}
				});
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the fragment, and
	 * most loaders funnel their results through it on that thread. The message contents are
	 * ignored, so mList must be set before sending. A null adapter means a first page or a
	 * refresh, and a new adapter is attached and filled; otherwise the rows are added to the
	 * existing adapter and to mListTwo.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mAdapter == null) {
				mAdapter = new HealthChannelListAdapter(getActivity());
				
				mListView.setAdapter(mAdapter);
				mAdapter.setAllDate(mList);
				mListTwo = mList;
			} else {
				mAdapter.addAllDate(mList);
				mListTwo.addAll(mList);

			}
 		mAdapter.setAllDate(mList);
		};

	};

	/**
	 * Posts one page request: string is the value sent under key, actionValue selects the server
	 * action and pageNo the page. refresh() passes progress as false, which keeps the overlay
	 * hidden.
	 */
	private void loadSubTypeData(String string, String actionCode,
			String actionValue, String key, boolean progress, int pageNo) {
		if (progress) {
			showLoading(loading);
		}

		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getHealthChannelSubTypeEssayList(
						string, actionCode, actionValue, key, pageNo),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// This literal informational text is not JSON, so it is not parsed, the
						// list keeps its current rows and only the overlay is hidden.
						if (response.getMainData()
								.equals("INFO:没有收藏记录")) {

							hideLoading(loading);
						} else {
							mList = new ArrayList<EssayList>();

							Gson gson = new Gson();
							mList = gson.fromJson(
									response.getMainData(),
									new TypeToken<List<EssayList>>() {
									}.getType());
							// First page replaces the cached data, later pages append to it
							if (CurrentPage == 0) {
								// Clearing the adapter makes handler build a new one, so page 0
								// replaces what is shown instead of appending to it.
								mAdapter = null;					
								// The reference goes into a final local so the thread stores this
								// response even if a later response reassigns mList before the
								// thread runs; the database write stays off the main thread.
								final List<EssayList> firstPage = mList;
								new Thread() {
									@Override
									public void run() {						
											operator.saveHealthChannelData(firstPage, name);	
									}
								}.start();
							}else {							
								final List<EssayList> nextPage = mList;
								new Thread() {
									@Override
									public void run() {						
											operator.addHealthChannelData(nextPage, name);											
									}
								}.start();
							}
							
							
							// Sent only after mList and mAdapter are set above, because handler
							// reads both when it processes the message.
							handler.sendEmptyMessage(0);

							hideLoading(loading);
							
							mListView.onRefreshComplete();
							mListView.onLoadMoreComplete();
						}

					}

					@Override
					public void onErrorCodeError(int errorcode,
							String errorMessage) {
						super.onErrorCodeError(errorcode, errorMessage);
						hideLoading(loading);
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}

					@Override
					public void onHttpError(int statusCode, String message) {
						super.onHttpError(statusCode, message);
						hideLoading(loading);
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();

					}

					
				});
	}

	private void initLoadUrlImage() {
		imageLoader = ImageLoader.getInstance();
		options = Utils.getDisplayImageOptions(R.drawable.empty_photo,
				R.drawable.empty_photo);

	}

	public Handler RefreshHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
		};
	};

	/**
	 * Prepends topic rows marked hasSubtopic to the current mList and redraws the adapter directly
	 * rather than through handler, so mList and mAdapter must already exist when the response
	 * arrives.
	 */
	private void loadTopicData(String name) {
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getHealthChannelSubTypeTopicList(name),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response.mainData.equals("")) {
							hideLoading(loading);
						} else {
							try {
								JSONArray array=new JSONArray(response.getMainData());
								
								for (int i = 0; i < array.length(); i++) {
									JSONObject json=array.getJSONObject(i);
									EssayList entity=new EssayList();
									entity.setHasSubtopic(true);
									entity.setTitle(json.getString("name"));
									entity.setId(json.getInt("id"));
									entity.setImagePath(json.getString("imagePath"));	
									// Inserting at index 0 reverses the server order: topics [A,
									// B] end up as B, A ahead of the existing rows.
									mList.add(0, entity);
								}
								
								// Reached only when every object parses; on JSONException the rows
								// added so far stay in mList but the adapter is not reset.
								mAdapter.resetList(mList);
						        mAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
				
							mListView.onRefreshComplete();
							hideLoading(loading);
						} 

					}

					@Override
					public void onErrorCodeError(int errorcode,
							String errorMessage) {
						super.onErrorCodeError(errorcode, errorMessage);
						hideLoading(loading);
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}

					@Override
					public void onHttpError(int statusCode, String message) {
						super.onHttpError(statusCode, message);
						hideLoading(loading);
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}
				});
	}

	private void showLoading(RelativeLayout loading) {
		loading.setVisibility(View.VISIBLE);
	}

	private void hideLoading(RelativeLayout loading) {
		loading.setVisibility(View.GONE);
	}

	/**
	 * Reloads page CurrentPage without the overlay, making the same collection-or-subtype choice
	 * as onActivityResult.
	 */
	@Override
	public void refresh() {
		if(collectionString.equals("")){
			loadSubTypeData(subTypeString, "actionCode", "getTitle",
					"subType",false, CurrentPage);
		}else{
			
			loadSubTypeData("10", "actionCode", "getCollection",
					"templateType", false, CurrentPage);
		}
	}
	
	
	
	/**
	 * The first literal loads the collection with type "10" and the second loads the newest list;
	 * any other value is passed on as the interested-list index.
	 */
	private void isClassifyOrCollection(String subTypeString){
		if (subTypeString.equals("收藏")) {
			loadCollectionList("10");
		} else if (subTypeString.equals("最新")) {
			loadNewestList();
		} else {
			loadInterestedList(subTypeString);
		}
	}
	
	/**
	 * Expects mainData to be a JSON object with "ebooks" and "subjects" arrays. Ebooks are mapped
	 * by Gson and kept in order, while subjects are built by hand, tagged with provenance
	 * "special" and put at the front in reverse order. For ebooks [e1, e2] and subjects [s1, s2]
	 * the list becomes [s2, s1, e1, e2].
	 */
	private void loadInterestedList(String indexString){
		showLoading(loading);
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getHealthChannelInterestedList(indexString),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						mList = new ArrayList<EssayList>();
						Gson gson = new Gson();
						JSONObject obj;
						try {
							obj = new JSONObject(response.mainData);
							JSONArray ebookArray = obj.getJSONArray("ebooks");
							for (int i = 0; i < ebookArray.length(); i++) {
								EssayList entity = new EssayList();
								entity = gson.fromJson(ebookArray.get(i).toString(),
										EssayList.class);
								mList.add(entity);
							}
							JSONArray subjectArray = obj
									.getJSONArray("subjects");
							for (int i = 0; i < subjectArray.length(); i++) {
								EssayList entity = new EssayList();
								JSONObject objOne = subjectArray
										.getJSONObject(i);

								entity.setId(objOne.getInt("id"));

								entity.setTitle(objOne.getString("name"));
								entity.setImagePath(objOne
										.getString("imagePath"));
								entity.setProvenance("special");
								mList.add(0, entity);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}						
						System.out.print(mList+"");
						// Sent even after a parse failure, so the rows added before the failure
						// are still shown.
						handler.sendEmptyMessage(0);

						hideLoading(loading);
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}

					@Override
					public void onErrorCodeError(int errorcode,
							String errorMessage) {
						super.onErrorCodeError(errorcode, errorMessage);
						hideLoading(loading);
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}

					@Override
					public void onHttpError(int statusCode, String message) {
						super.onHttpError(statusCode, message);
						hideLoading(loading);
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}
				});
		
		
	}
	
	
	/**
	 * type is sent as the collection type, and mainData is parsed straight into a List<EssayList>
	 * with no per-field mapping.
	 */
	private void loadCollectionList(String type){
		showLoading(loading);
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getHealthChannelCollectionList(type),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						mList = new ArrayList<EssayList>();
						Gson gson = new Gson();
						mList = gson.fromJson(
								response.getMainData(),
								new TypeToken<List<EssayList>>() {

								}.getType());

						handler.sendEmptyMessage(0);

						hideLoading(loading);
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}

					@Override
					public void onErrorCodeError(int errorcode,
							String errorMessage) {
						super.onErrorCodeError(errorcode, errorMessage);
						hideLoading(loading);
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}

					@Override
					public void onHttpError(int statusCode, String message) {
						super.onHttpError(statusCode, message);
						hideLoading(loading);
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}
				});
		
		
	}
	
	
	/**
	 * Uses the same ebooks-then-subjects layout as loadInterestedList, but reads ebook fields by
	 * hand. readCount comes from "pointValue", and reviewCount and upCount become an empty string
	 * when absent; every other key is required, and a missing one stops parsing with
	 * JSONException.
	 */
	private void loadNewestList(){
		
		showLoading(loading);
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getHealthChannelNewestList(),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						mNewestList  = new ArrayList<NewestListEntry>();
						mNewestEbooksList = new ArrayList<NewestEbooksEntry>();
						mList = new ArrayList<EssayList>();
						Gson gson = new Gson();
						JSONObject obj;
						try {
							obj = new JSONObject(response.mainData);
							JSONArray ebookOne = obj.getJSONArray("ebooks");
							for (int i = 0; i < ebookOne.length(); i++) {
								EssayList entry=new EssayList();
								JSONObject json=ebookOne.getJSONObject(i);
								entry.setId(json.getInt("id"));
								entry.setImagePath(json.getString("imagePath"));
								entry.setReadCount(json.getString("pointValue"));
								entry.setTitle(json.getString("title"));
								entry.setProvenance(json.getString("provenance"));
								entry.setReviewCount(json.optString("reviewCount", ""));
								entry.setUpCount(json.optString("upCount", ""));
								mList.add(entry);
								
							}
							JSONArray subejctiOne = obj.getJSONArray("subjects");
							for (int i = 0; i < subejctiOne.length(); i++) {
								EssayList entry=new EssayList();
								JSONObject json=subejctiOne.getJSONObject(i);
								entry.setId(json.getInt("id"));
								entry.setTitle(json.getString("name"));
								entry.setImagePath(json.getString("imagePath"));
								entry.setProvenance("special");
								// Subjects are prepended, so they come before all ebooks, in
								// reverse server order.
								mList.add(0, entry);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Sent even if parsing stopped early, so any rows read before the failure
						// are still shown.
						handler.sendEmptyMessage(0);

						hideLoading(loading);
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}

					@Override
					public void onErrorCodeError(int errorcode,
							String errorMessage) {
						super.onErrorCodeError(errorcode, errorMessage);
						hideLoading(loading);
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}

					@Override
					public void onHttpError(int statusCode, String message) {
						super.onHttpError(statusCode, message);
						hideLoading(loading);
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}
				});
		
	}

}
