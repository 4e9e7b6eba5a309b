/*
 * Shows a paged, searchable list of treatment templates, filtered by the department, disease name
 * and request id read from the launching Intent plus a typed keyword. onCreate reads the extras
 * and builds the top bar and search box, then calls loadData. The first successful response
 * creates the adapter and pull-to-refresh list, and later responses replace or append rows.
 * startIndex, length and keyword are shared by loadData and the refresh, load-more and search
 * handlers, so each entry point sets them before requesting. Like, dislike and favorite taps from
 * the adapter go through templateEvaluate, guarded by per-template maps that refuse repeat taps.
 */
package com.rendatia.pathfinder.activity.treemodel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.activity.target.TargetTreatActivity;
import com.rendatia.pathfinder.adapter.treemodel.TemplateListAdapter;
import com.rendatia.pathfinder.component.MarqueeText;
import com.rendatia.pathfinder.component.pullrefreshListview.PullRefreshAndLoadMoreListView;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.OnCureHealthUpdataInterface;
import com.rendatia.pathfinder.interfaces.OnTemplateListActionListener;
import com.rendatia.pathfinder.model.treemodel.TemplateListModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener interfaces are implemented here so the adapter, built with this activity, can call
 * back for row actions and doctor taps.
 */
public class TemplateListActivity extends BaseActivity implements
		OnTemplateListActionListener, OnCureHealthUpdataInterface {
	/**
	 * Intent extra keys read by getIntentInfo; launching code must use these same constants or the
	 * values arrive as null.
	 */
	public static final String DISEASE_KEY = "disease_key";
	/**
	 * The value under this key is forwarded unchanged to TargetTreatActivity when a template is
	 * picked.
	 */
	public static final String TYPE = "from_type";
	public static final String TOP_BAR_COLOR = "topbarcolors";
	public static final String DEPART_KEY = "depart";
	public static final String REQUEST_ID = "request_id";

	protected TemplateListAdapter mAdapter;
	protected AsyncHttpClient mAsyncHttpClient;

	private BaseActivity.TopBarColors topBarColors;
	protected PullRefreshAndLoadMoreListView listView;

	private int type;
	private ImageView favoriteButton;

	private String depart;
	// 分页数据接口请求参数
	private String requestId;
	private String diseaseName;
	private ImageView mLLSerchBtn;
	private EditText mEtSearchContext;
	/**
	 * Set by a keyword search so that emptying the search box drops the keyword once; cleared
	 * again when that happens.
	 */
	private boolean resetSearch = false;
	private ImageView mIVClear;

	private String keyword = "";// 搜索关键词

	/**
	 * Offset of the next page: reset to 0 on refresh or search, and advanced by the rows each
	 * successful load returns. length is the page size sent with every request.
	 */
	private Long startIndex = 0L;
	private Long length = 10L;

	// 点赞 or 踩 一次
	private Map<String, Boolean> likedOrDisliked = new HashMap<String, Boolean>();
	// 收藏一次
	private Map<String, Boolean> favorited = new HashMap<String, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.template_list_activity);

		mAsyncHttpClient = new AsyncHttpClient();
		// Order matters: the extras must be read before initView shows diseaseName and the colors,
		// and before loadData sends depart, diseaseName and requestId.
		getIntentInfo();
		initView();
		isShowGuide();
		// The list view is not set up here; the first successful response creates it in
		// initPullToRefreshListView.
		loadData(true);
	}

	private void isShowGuide() {
	}

	private void getIntentInfo() {
		Intent intent = getIntent();
		depart = intent.getStringExtra(DEPART_KEY);
		diseaseName = intent.getStringExtra(DISEASE_KEY);
		requestId = intent.getStringExtra(REQUEST_ID);
		// -1 when the caller passes no type.
		type = intent.getIntExtra(TYPE, -1);
		topBarColors = (TopBarColors) intent
				.getSerializableExtra(TOP_BAR_COLOR);
	}

	private void initView() {
		setTopBarColor(topBarColors);
		// back button
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);

		// title
		findViewById(R.id.prj_top_text).setVisibility(View.GONE);
		MarqueeText title = (MarqueeText) findViewById(R.id.prj_top_text_marquee);
		title.setText(diseaseName);
		title.setVisibility(View.VISIBLE);

		// favorite button
		favoriteButton = (ImageView) findViewById(R.id.prj_top_favorite);
		favoriteButton.setVisibility(View.GONE);
		mEtSearchContext = (EditText) findViewById(R.id.prj_search_keyword);
		mLLSerchBtn = ((ImageView) findViewById(R.id.prj_search_button));
		mEtSearchContext.setHint(R.string.healthCenter_hint);
		mLLSerchBtn.setOnClickListener(new KeyWordSearch());

		mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		mEtSearchContext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is the number of characters just inserted, so the clear icon appears on
				// typing or pasting but not on pure deletions.
				if (count > 0) {
					mIVClear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box, by deleting or by the clear icon, hides the icon. After a
				// search it also drops the keyword without reloading, so the shown rows stay
				// filtered until the next refresh or load-more fetches unfiltered ones.
				if (s.toString().equals("")) {
					if (resetSearch) {
						keyword = "";
						resetSearch = false;
					}

					mIVClear.setVisibility(View.GONE);
				}
			}
		});

		mIVClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// setText("") also fires afterTextChanged above, which already resets keyword, so
				// the check below then finds resetSearch false.
				mEtSearchContext.setText("");
				mIVClear.setVisibility(View.GONE);

				if (resetSearch) {
					keyword = "";
					resetSearch = false;
				}
			}
		});
	}

	/**
	 * Called from the first successful load; later loads see mAdapter and listView set and reuse
	 * them.
	 */
	protected void initPullToRefreshListView(List<TemplateListModel> data) {
		mAdapter = new TemplateListAdapter(this, this, this, data);

		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.template_listview);
		listView.setAdapter(mAdapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull to refresh restarts paging at offset 0 and replaces the rows; load-more
				// keeps startIndex and appends.
				startIndex = 0L;
				loadData(true);
			}
		});
		listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(false);
			}
		});

	}

	/**
	 * 点赞回调
	 */
	@Override
	public void onLike(int pos, String templateId) {
		// The map is shared with onDislike, so after either a like or a dislike on a template,
		// both are refused. The mark is set right after the async request is sent, so a second tap
		// while it is pending is refused too; templateEvaluate removes the mark if the request
		// fails.
		if (likedOrDisliked.get(templateId) != null
				&& likedOrDisliked.get(templateId)) {
			Toast.makeText(this, "你已经给过意见了", Toast.LENGTH_SHORT).show();
		} else {
			// Evaluate type 1 is a like.
			templateEvaluate(templateId, 1, pos);
			likedOrDisliked.put(templateId, true);
		}
	}

	/**
	 * 踩回调
	 */
	@Override
	public void onDislike(int pos, String templateId) {
		if (likedOrDisliked.get(templateId) != null
				&& likedOrDisliked.get(templateId)) {
			Toast.makeText(this, "你已经给过意见了", Toast.LENGTH_SHORT).show();
		} else {
			// Evaluate type 2 is a dislike.
			templateEvaluate(templateId, 2,
					pos);
			likedOrDisliked.put(templateId, true);
		}
	}

	/**
	 * 收藏回调
	 */
	@Override
	public void onFavorite(int pos, String templateId) {
		// Favorites use a separate map, so liking and favoriting a template are independent. A
		// failed favorite request keeps its mark, so retrying is refused for the rest of this
		// activity's life.
		if (favorited.get(templateId) != null && favorited.get(templateId)) {
			Toast.makeText(this, "你已经收藏过了", Toast.LENGTH_SHORT).show();
		} else {
			templateEvaluate(templateId,
					3, pos);
			favorited.put(templateId, true);
		}
	}

	@Override
	public void onDoctorDetail(String doctorName) {

	}

	@Override
	public void update(Context context, String doctorName, String hospitalName,
			String doctorId) {
		// Opens the expert page with the detail id "-1" and the given doctor id as the uid.
		Intent toDoctor = new Intent(getApplicationContext(),
				ExpertDetailPageActivity.class);
		toDoctor.putExtra("doctorName", doctorName);
		toDoctor.putExtra("doctorDetaiId", "-1");
		toDoctor.putExtra("doctorUid", doctorId);
		startActivity(toDoctor);
	}

	@Override
	public void OnTemplateSelected(String uuid, String name, String url_picture) {
		Intent intent = new Intent();
		intent.putExtra("uuidkey", uuid);
		intent.putExtra("name_key", name);
		// type is the value read from the launching Intent, -1 if it was absent.
		intent.putExtra("curehealth_type_key", type);
		intent.putExtra("url_picture", url_picture);
		intent.setClass(this, TargetTreatActivity.class);
		startActivity(intent);
	}

	/**
	 * With reset true the adapter's rows are replaced, and with false they are appended; callers
	 * set startIndex first. The request sends depart, diseaseName, startIndex, length, requestId
	 * and the current keyword.
	 */
	protected void loadData(final boolean reset) {
		// mProgressDialog is shared with templateEvaluate; every callback below dismisses it and
		// sets it to null.
		mProgressDialog = Utils.showProgressDialog(this);

		mAsyncHttpClient
				.post(this,
						NetLayerConfigParams.BASE_URL,
						null,
						RequestParamsHelper.getCureTemplateList(depart,
								diseaseName, startIndex, length, requestId, keyword),
						NetLayerConfigParams.CONTENT_TYPE,
						new BaseHttpResponseHandler(ReturnInfo.class) {

							@Override
							protected void onSuccess(int statusCode,
									ReturnInfo response) {

								super.onSuccess(statusCode, response);
								Gson gson = new Gson();

								List<TemplateListModel> mTempData;
								JSONObject jsonObject;
								try {
									// The rows are the JSON array under "data" inside the
									// response's mainData string.
									jsonObject = new JSONObject(
											response.mainData);

									mTempData = gson
											.fromJson(
													jsonObject.getString("data"),
													new TypeToken<List<TemplateListModel>>() {
													}.getType());

									if (mAdapter != null && listView != null) {
										if (reset) {
											mAdapter.refreshData(mTempData);
										} else {
											mAdapter.addData(mTempData);
										}
									} else {
										initPullToRefreshListView(mTempData);
									}

									// Advances the offset by the rows received. With length 10, a
									// page of 7 moves startIndex from 20 to 27, and a full page of
									// 10 moves it from 20 to 30.
									if (mTempData.size() < length) {
										startIndex += mTempData.size();
									} else {
										startIndex += length;
									}

									// Both completion calls run whichever gesture started the
									// load, so any spinner on the list stops.
									listView.onRefreshComplete();
									listView.onLoadMoreComplete();

								} catch (JSONException e) {
									e.printStackTrace();
									// listView is still null if the very first response fails to
									// parse, because initPullToRefreshListView was not reached.
									if (listView != null) {
										listView.onRefreshComplete();
										listView.onLoadMoreComplete();
									}
									Toast.makeText(TemplateListActivity.this,
											"获取数据失败", Toast.LENGTH_SHORT).show();
								}

								// This sits outside the try, so the dialog closes even if parsing
								// throws.
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}

							@Override
							public void onErrorCodeError(int errorCode,
									String errorMsg) {
								super.onErrorCodeError(errorCode, errorMsg);
								// Server-reported errors leave the rows and startIndex unchanged,
								// so the next attempt asks for the same page.
								if (listView != null) {
									listView.onRefreshComplete();
									listView.onLoadMoreComplete();
								}
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}

							@Override
							public void onHttpError(int errorCode,
									String errorMsg) {
								super.onHttpError(errorCode, errorMsg);
								// HTTP failures are handled the same way: the spinners and dialog
								// stop, and the paging state is kept.
								if (listView != null) {
									listView.onRefreshComplete();
									listView.onLoadMoreComplete();
								}
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}
						});
	}

	/**
	 * 按关键字搜索
	 */
	private class KeyWordSearch implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The soft keyboard is hidden using the window token of the search box.
			inputManager.hideSoftInputFromWindow(mEtSearchContext
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// The search text becomes the keyword for this and every later page until the box is
			// emptied; resetSearch arms that reset.
			keyword = mEtSearchContext.getText().toString();
			resetSearch = true;
			// A new search starts again at offset 0 and replaces the list.
			startIndex = 0L;
			loadData(true);
		}
	}

	/**
	 * 帖子评价
	 * 
	 * @param template_id
	 * @param evaluateType 1 点赞, 2 踩, 3 收藏
	 * @param pos
	 */
	private void templateEvaluate(final String template_id, final Integer evaluateType,
			final int pos) {
		mProgressDialog = Utils.showProgressDialog(this);

		mAsyncHttpClient
				.post(this,
						NetLayerConfigParams.BASE_URL,
						null,
						RequestParamsHelper.postTemplateAction(template_id,
								Integer.valueOf(8),
								evaluateType),
						NetLayerConfigParams.CONTENT_TYPE,
						new BaseHttpResponseHandler(ReturnInfo.class) {

							@Override
							protected void onSuccess(int statusCode,
									ReturnInfo response) {

								StringBuilder str = new StringBuilder();

								// On success, the matching row's counter is updated locally by
								// position rather than by reloading, so pos must still point to
								// the same row when the response arrives.
								switch (evaluateType) {
								case 1:
									str.append("谢谢反馈");
									mAdapter.updateLikeCount(pos);
									break;
								case 2:
									str.append("谢谢反馈");
									mAdapter.updateDislikeCount(pos);
									break;
								case 3:
									str.append("收藏成功");
									mAdapter.updateFavoriteCount(pos);
									break;
								default:
									break;
								}

								Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT)
										.show();

								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}

							@Override
							public void onErrorCodeError(int errorCode,
									String errorMsg) {
								super.onErrorCodeError(errorCode, errorMsg);
								// Failed likes and dislikes remove the mark so the user can try
								// again; favorites (type 3) keep theirs.
								if (evaluateType != 3) {
									likedOrDisliked.remove(template_id);
								}
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}

							@Override
							public void onHttpError(int errorCode,
									String errorMsg) {
								super.onHttpError(errorCode, errorMsg);
								if (evaluateType != 3) {
									likedOrDisliked.remove(template_id);
								}
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}
						});
	}

	@Override
	public String getFeedbackTitle() {
		// Uses the runtime class, so the favorite subclass reports its own name.
		return this.getClass().getSimpleName();
	}
}
