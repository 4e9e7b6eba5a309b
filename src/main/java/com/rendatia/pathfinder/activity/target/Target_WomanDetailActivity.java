/*
 * Shows one article's detail screen, taking the article from a local store when it holds a row for
 * the intent's id and fetching it from the server otherwise. onCreate reads the extras, builds the
 * views and title bar, and then either calls refreshUI with the stored entity or calls getData,
 * whose success handler parses the JSON, renders it and saves it. The loaded entity is kept in a
 * field, and the share button uses it to build the share content and open a bottom share dialog.
 */
package com.rendatia.pathfinder.activity.target;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseShareActivity;
import com.rendatia.pathfinder.activity.ShareContent;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.WebviewPhotoInterface;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.model.target.TargetWomanDetailEntity;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.ShareDialog;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.TouchImageView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/***
 * 百科详情
 */
public class Target_WomanDetailActivity extends BaseShareActivity implements
		View.OnClickListener {

	private static final String TAG = "Target_WomanDetailActivity";
	private Activity mActivity;
	private TextView titleTV, numberTV;
	private WebView contentTV;
	private TouchImageView imageIV;
	private AsyncHttpClient mAsyncHttpClient;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String url;
	private String url_picture;
	private String title;
	private StringBuilder sb = new StringBuilder();
	private String synopsis;
	private byte[] bytes = null;
	private Bitmap bitmap = null;
	private Context myContext;
	private Activity myActivity;

	private ShareDialog mDialog;
	private SharedPreferences sp = null;
	/**
	 * Local store used both to read a cached article detail and to save the raw JSON fetched by
	 * getData.
	 */
	private AssessDao dao = new AssessDao(getHelper());
	/**
	 * Article id from the intent; 0 when the extra is absent.
	 */
	private long id = 0;
	/**
	 * Count shown as the browse record in refreshUI, taken as passed in the intent and never
	 * fetched.
	 */
	private int num = 0;
	/**
	 * Last article loaded from the store or the server; null until then or after a parse failure,
	 * and openshareDialog does nothing while it is null.
	 */
	private TargetWomanDetailEntity entity;

	public static final String COLOR_KEY = "colorKey";
	public static final String NUMBER = "number";
	/**
	 * Read from the intent; only matters on the diabetes entry, where 1 swaps the title text.
	 */
	private int differentiate_DM = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.target_womandetail);

		id = getIntent().getLongExtra("id", 0);
		num = getIntent().getIntExtra(NUMBER, 0);
		differentiate_DM = getIntent().getIntExtra("differentiate_DM", 0);

		mAsyncHttpClient = new AsyncHttpClient();

		sp = getSharedPreferences("zntjorjqll", MODE_PRIVATE);

		findViews();

		initTitleBar();

		initLoader();

		// A preference flag of 1 clears every stored article detail once, and the flag is reset to
		// 0 so the next screen does not clear it again.
		if (sp.getInt("zntjandjqll", 0) == 1) {
			dao.deletTargetWomanDetail();
			sp.edit().putInt("zntjandjqll", 0).commit();
		}

		// 通过数据库判断是否需要网络
		if (dao.getTargetWomanDetail(id).getId() != 0) {
			// Store lookup runs again here and below, so a row whose id differs from the requested
			// one falls back to the network.
			if (id == dao.getTargetWomanDetail(id).getId()) {
				refreshUI(dao.getTargetWomanDetail(id));
				entity = dao.getTargetWomanDetail(id);
			} else {
				getData();// 网络请求
			}
		} else {
			getData();// 网络请求
		}

	}

	private void initLoader() {
		imageLoader = ImageLoader.getInstance();
	}

	private void findViews() {
		titleTV = (TextView) findViewById(R.id.target_womandetail_title);
		numberTV = (TextView) findViewById(R.id.target_womandetail_liulannumber);
		contentTV = (WebView) findViewById(R.id.target_womandetail_content);
		// Single-column layout with a wide viewport fits the article HTML to the screen width.
		contentTV.getSettings()
				.setLayoutAlgorithm(
						android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		contentTV.getSettings().setUseWideViewPort(true);
		// JavaScript is on so page scripts can call the object exposed as "Android".
		contentTV.getSettings().setJavaScriptEnabled(true);
		contentTV.addJavascriptInterface(new WebviewPhotoInterface(this),
				"Android");
		imageIV = (TouchImageView) findViewById(R.id.target_womandetail_image);
		// Drawing cache lets shareCommonality reuse the shown image as the share bitmap.
		imageIV.setDrawingCacheEnabled(true);

		ImageView rightIV = (ImageView) findViewById(R.id.iv_wenhao);
		rightIV.setVisibility(View.VISIBLE);
		rightIV.setImageResource(R.drawable.share);
		rightIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openshareDialog();
			}
		});

	}

	private void initTitleBar() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.prj_top_back);
		TextView titleTV = (TextView) findViewById(R.id.prj_top_text);
		backLayout.setVisibility(View.VISIBLE);

		// Entry state picks title and bar colour: 0 to 2 light purple, 3 purple, 4 orange,
		// anything else the default.
		int targetEnterState = SharedPreferencesUtils
				.getTargetEnterState(this);
		switch (targetEnterState) {
		case 0://"备孕"
			setTopBarColor(TopBarColors.LIGHT_PURPLE);
			titleTV.setText("备孕保健");
			break;
		case 1:// "孕期"
			setTopBarColor(TopBarColors.LIGHT_PURPLE);
			titleTV.setText("孕期保健");
			break;
		case 2:// "月子"
			setTopBarColor(TopBarColors.LIGHT_PURPLE);
			titleTV.setText("月子保健");
			break;
		case 3:// "女性"
			titleTV.setText("女性保健");
			setTopBarColor(TopBarColors.PURPLE);
			break;
		case 4:// "幼儿"
			setTopBarColor(TopBarColors.ORANGE);
			titleTV.setText("儿童保健");
			break;
		default:
			titleTV.setText("保健知识库");
			setTopBarColor(TopBarColors.DEFAULT);
			break;

		}
		// 糖尿病入口
		if(Config.hospital == Config.Hospital.DIABETES){
			titleTV.setText("糖尿病保健");
			setTopBarColor(TopBarColors.BLUE);
			if(differentiate_DM == 1){
				titleTV.setText("保健知识库");
			}
		}

	}

	private void refreshUI(TargetWomanDetailEntity entity) {
		titleTV.setText(entity.getTitle());
		numberTV.setText("浏览记录: " + num);

		// Content goes through three steps: it is wrapped as HTML, its image widths are capped,
		// and trailing whitespace is trimmed before it loads with no base URL.
		String content = Utils.getHtmlContent(entity.getContent());
		content = Utils.maxHtmlImageWidth(content);
		CharSequence str = Utils.trimHtmlTrailingWhiteSpace(content);
		contentTV.loadDataWithBaseURL(null, str.toString(), "text/html",
				"utf-8", null);
		imageLoader.displayImage(entity.getImagePath(), imageIV);

	}

	private void getData() {
		mProgressDialog = Utils.showProgressDialog(this);
		// Rereads the intent id, so the value saved with the response matches the one requested.
		long id = getIntent().getLongExtra("id", 0);
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getArticleDetail2(id),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo data) {
						super.onSuccess(statusCode, data);
						// Any parse or render failure clears entity, so sharing is disabled and
						// the user sees a load-failed toast.
						try {
							Log.d(TAG, data.mainData);
							Gson gson = new Gson();
							entity = gson.fromJson(data.mainData,
									TargetWomanDetailEntity.class);
							refreshUI(entity);
							// Only a response that parses and renders is saved, so the next open
							// of this id skips the network.
							dao.saveTargetWomanDetail(data.mainData, id);
						} catch (Exception e) {
							e.printStackTrace();
							entity = null;
							Toast.makeText(Target_WomanDetailActivity.this,
									"数据加载失败", Toast.LENGTH_SHORT).show();
						}
						// Dialog is dismissed on every outcome, success, error code or HTTP error,
						// and nulled so it is not dismissed twice.
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						Log.e(TAG, "onErrorCodeError: " + errorMsg);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						Log.e(TAG, "onHttpError: " + errorMsg);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}
				});
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Fills a ShareContent from entity, so it must only run when entity is non-null;
	 * openshareDialog checks this.
	 */
	private void shareCommonality() {
		url = "https://health-app.example/smart/public/hospital/share/index.jsf?articleId="
				+ entity.getId();
		title = entity.getTitle();
		if (entity.getImagePath() != null) {
			url_picture = entity.getImagePath();
		} else {
			url_picture = "https://health-app.example/file/image/share_tacitly_wenzhang.png";
		}
		CharSequence cq = Html.fromHtml(entity.getContent());

		// Reused builder is emptied so a second share does not append to the first synopsis.
		sb.setLength(0);
		try {
			// subSequence throws when the text is shorter than 25 characters; then the whole text
			// is used, e.g. a 10-character body becomes those 10 characters plus "...".
			sb.append(cq.subSequence(0, 25));
		} catch (Exception e) {
			sb.append(cq.subSequence(0, cq.length()));

		}

		sb.append("...");
		synopsis = sb.toString();
		// Before the header image has drawn there is no cache, so a bundled default picture is
		// used instead.
		if (imageIV.getDrawingCache(true) == null) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.share_tacitly_wenzhang);
		} else {
			bitmap = imageIV.getDrawingCache();
		}
		myContext = getApplicationContext();
		myActivity = Target_WomanDetailActivity.this;
		ShareContent mContent = new ShareContent();
		mContent.setUrl(url);
		mContent.setUrl_picture(url_picture);
		mContent.setTitle(title);
		mContent.setSynopsis(synopsis);
		mContent.setBitmap(bitmap);
		mContent.setBytes(bytes);
		mContent.setMyContext(myContext);
		mContent.setMyActivity(myActivity);
		setmContent(mContent);
	}

	private void openshareDialog() {
		if (entity == null) {
			return;
		}
		hideProgressDialog();
		shareCommonality();
		mDialog = new ShareDialog(this, R.style.dialogTheme, 1);
		// Dialog sits at the bottom and its width is set after show to the full display width.
		mDialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		mDialog.show();
		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		mDialog.getWindow().setAttributes(lp);
	}
}
