/*
 * Displays one article: the launching Intent supplies the id, title, source, review count and
 * picture URL, a POST fetches the article, its body is rendered as HTML in a WebView, and its
 * index tags fill a grid whose cells open a sub-essay list. onCreate runs findView (WebView setup
 * and follow toggle), then loadData (async request), then initView (header text and tag toggle).
 * The success callback fills mIndexList and collectLong and then posts to handler, which builds
 * the grid adapter and calls setTitle. GetDataTask, started by loadNewsContent, is a second fetch
 * path that renders the body and keeps it in mContent.
 */
package com.rendatia.pathfinder.activity.healtheducation;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.WebviewPhotoInterface;
import com.rendatia.pathfinder.model.education.entity.HealthEducationContent;
import com.rendatia.pathfinder.model.healthchannel.EssayContent;
import com.rendatia.pathfinder.utilities.Debugger;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读文章详情界面
 */
public class HealthChannelDetailActivity extends BaseContentViewer {
	public static final String ID = "id";

	public static final String TITLE = "title";

	public static final String PROVENANCE = "provenance";

	public static final String REVIEWCOUNT = "reviewcount";

	private int id;

	private String title;

	private String provenance;

	private int reviewCount;

	private String iv_url;

	private EssayContent mEntity;

	private TextView titleTv;

	private TextView provenanceTv;

	private TextView fansTv;

	/**
	 * True while not followed; the first click raises fansNum from 16 to 17 and shows the followed
	 * label, and a second click lowers it back to 16.
	 */
	private boolean fansB = true;

	/**
	 * True while the tag grid is collapsed; each click on showTags flips it.
	 */
	private boolean tagBoolean = true;

	private ImageView showTags;

	private ImageView tagMore;

	private GridView tagsGridView;

	private GridViewAdapter mAdapter;

	private WebView webView;

	private int fansNum = 16;
	/**
	 * Row count for the collapsed tag grid; the expand click sets it to the tag count and the
	 * collapse click sets it back to 1.
	 */
	private int itemCount = 1;

	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	private List<EssayContent> mList = null;

	/**
	 * Stays null until the first successful response, and each success replaces it with a new
	 * list.
	 */
	private List<IndexEntity> mIndexList = null;

	private LinearLayout tagHeatlEducationDetail;

	private HealthEducationContent mContent = null;

	/**
	 * Holds collectionId from the response; handler passes it to setTitle.
	 */
	private int collectLong = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById call, because findView and initView look up views in
		// this layout.
		setContainer(R.layout.health_education_detail);
		// Missing extras leave id and reviewCount at 0 and the strings at null.
		if (getIntent() != null) {
			id = getIntent().getIntExtra(ID, 0);
			title = getIntent().getStringExtra(TITLE);
			provenance = getIntent().getStringExtra(PROVENANCE);
			reviewCount = getIntent().getIntExtra(REVIEWCOUNT, 0);
			iv_url = getIntent().getStringExtra("picture");
		}
		setReviewCount(reviewCount);
		findView();
		// The reply arrives asynchronously, and its handler uses tagsGridView, which initView
		// assigns right after the request is sent.
		loadData(id);
		initView();
		rootView();

	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.title_tv);
		provenanceTv = (TextView) findViewById(R.id.provenance_tv);
		tagsGridView = (GridView) findViewById(R.id.tags_grid_view);
		showTags = (ImageView) findViewById(R.id.show_tag_gridview_more);
		showTags.setVisibility(View.GONE);
		provenanceTv.setText(provenance);
		titleTv.setText(title);
		showTags.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (tagBoolean) {
					tagBoolean = false;
					showTags.setImageResource(R.drawable.health_channel_to_top);
					// The ternary gives the same result as size(); for example, three tags give 3.
					itemCount = mIndexList.size() > 0 ? mIndexList.size() : 0;
				} else {
					tagBoolean = true;
					showTags.setImageResource(R.drawable.health_channel_to_down);
					itemCount = 1;
				}
			}
		});
	}

	private void findView() {
		webView = (WebView) this.findViewById(R.id.education_content_text);
		setWebViewContent();
		fansTv = (TextView) findViewById(R.id.fans_tv);
		fansTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (fansB) {
					fansB = false;
					fansNum++;
					fansTv.setText("已关注+" + fansNum);
				} else {
					fansB = true;
					fansNum--;
					fansTv.setText("关注+" + fansNum);
				}
			}
		});
	}

	@Override
	public void sendComment(String content) {
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * Runs after every successful response, including one whose JSON failed to parse, so the grid
	 * may show only the tags read before the failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAdapter = new GridViewAdapter(getApplicationContext(), mIndexList);
			tagsGridView.setAdapter(mAdapter);
			setTitle(title, id, collectLong, iv_url);
		}
	};

	private void setWebViewContent() {
		WebSettings webSettings = webView.getSettings();
		// 开启JavaScript支持
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebviewPhotoInterface(this),
				"Android");
		webView.setWebChromeClient(new WebChromeClient() {
		});
	}

	/**
	 * content is the JSON text of the "context" object; Utils turns it into HTML, which is loaded
	 * with no base URL as UTF-8 and then passed to the base class through setWebView.
	 */
	private void setWebData(String content) {
		String testString = Utils
				.getHtmlContent(Utils.getItemBody(content));
		Debugger.writeToSDCard(Utils.getHtmlContent(Utils
				.getItemBody(content)));
		webView.loadDataWithBaseURL(null, testString, "text/html",
				"utf-8", null);
		setWebView(webView);

	}

	@Override
	public String getCommentActionCode() {
		return "review";
	}

	private void loadData(int idlLong) {
		showProgressDialog();
		// The request body comes from RequestParamsHelper for this id and is posted to BASE_URL
		// with CONTENT_TYPE.
		mAsyncHttpClient.post(getApplicationContext(),
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getHealthChannelEssayContentList(idlLong),
				NetLayerConfigParams.CONTENT_TYPE, new BaseActivity.BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						mEntity = new EssayContent();
						mList = new ArrayList<EssayContent>();
						mIndexList = new ArrayList<IndexEntity>();
						try {
							JSONObject mainOjbect = new JSONObject(
									response.mainData);
							// The value is discarded, but a missing or non-int "id" throws and
							// skips the rest of the parsing.
							mainOjbect.getInt("id");
							String context = mainOjbect
									.getJSONObject("context").toString();
							collectLong = mainOjbect.getInt("collectionId");
							// Renders the body before "indexs" is read, so the article still shows
							// if the tag array is missing or malformed.
							setWebData(context);

							JSONArray jsonArray = mainOjbect
									.getJSONArray("indexs");
							for (int i = 0; i < jsonArray.length(); i++) {
								IndexEntity entity = new IndexEntity();
								JSONObject jsonObject = (JSONObject) jsonArray
										.get(i);
								entity.setId(jsonObject.getInt("id"));
								entity.setName(jsonObject.getString("name"));
								mIndexList.add(entity);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Sent outside the try block so the grid and title are set even after a
						// parse error.
						handler.sendEmptyMessage(0);
						hideProgressDialog();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						// Only the dialog is hidden on failure, so mIndexList stays at its
						// previous value, null on first load.
						hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgressDialog();
					}
				});
	}

	private void loadNewsContent(String idString) {
		final GetDataTask task = new GetDataTask();
		// The pairs carry the action, the current user's account and password from GlobalParams,
		// and the article id.
		task.execute(new BasicNameValuePair("actionType", "healthchannel"),
				new BasicNameValuePair("actionCode", "getArticleDetail"),
				new BasicNameValuePair("userId", GlobalParams.getInstance()
						.getUser().getAccount()), new BasicNameValuePair(
						"userPwd", GlobalParams.getInstance().getUser()
								.getPwd()), new BasicNameValuePair("id",
						idString));
	}

	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
			Collections.addAll(list, params);
			return request.getData(list);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// A flag of 0 is treated as success; mainData is a JSON array whose first element is
			// parsed as the article object.
			if (result.flag == 0) {
				try {
					JSONArray jsonArray = new JSONArray(result.mainData);
					JSONObject mainOjbect = new JSONObject(
							jsonArray.getString(0));
					// optString yields an empty string when "context" is absent, so no exception
					// comes from that key.
					setWebData(mainOjbect.optString("context")
							);
					// Keeps the id from the Intent together with the raw context text.
					mContent = new HealthEducationContent();
					mContent.setId((long) id);
					mContent.setContent(mainOjbect.optString("context"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 添加list标签
	 */
	private class GridViewAdapter extends BaseAdapter {
		// 上下文对象
		private Context context;
		private List<IndexEntity> mIndexListAdapter;

		public GridViewAdapter(Context context, List<IndexEntity> indexList) {
			this.context = context;
			// Holds the caller's list reference, so the adapter reads mIndexList as built by the
			// response.
			mIndexListAdapter = indexList;
		}

		@Override
		public int getCount() {
			return mIndexListAdapter.size() > 0 ? mIndexListAdapter.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the tag; callers wanting the entity must index
			// mIndexListAdapter.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup arg2) {
			// Reuses a recycled cell when one is given; otherwise it inflates with the parent for
			// layout params without attaching.
			if (converView == null) {
				converView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.grid_view_adapter, arg2, false);
			}
			TextView tagText = (TextView) converView
					.findViewById(R.id.tag_content_tv);
			tagText.setText(mIndexListAdapter.get(position).getName());
			// A fresh listener on each bind captures the current position, so a recycled cell
			// never opens the tag it showed before.
			tagText.setOnClickListener(new TagTextOnClickListener(position));

			return converView;
		}

		private class TagTextOnClickListener implements OnClickListener {
			int position;

			public TagTextOnClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						HealthChannelSubEssayListActivity.class);
				// The next screen receives the tag id as "subtype" and an empty "collection".
				mIntent.putExtra("subtype", mIndexListAdapter.get(position)
						.getId());
				mIntent.putExtra("collection", "");
				startActivity(mIntent);
			}

		}

	}

	/**
	 * One tag from the response's "indexs" array; the parsing fills only id and name.
	 */
	private class IndexEntity {
		private Integer id;
		private String name;
		private Integer collection;

		public Integer getCollection() {
			return collection;
		}

		public void setCollection(Integer collection) {
			this.collection = collection;
		}

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

}
