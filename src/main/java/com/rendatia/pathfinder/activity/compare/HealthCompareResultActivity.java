/*
 * Shows the result of a completed health assessment and links onward from it. onCreate reads the
 * question data and a result key from the launching Intent, builds the views, then posts the
 * result key to the server. The success callback fills the shared myData entity, renders its HTML
 * result in a WebView and shows the article and template lists only when their first entries carry
 * an id. Item clicks read myData again; a numeric template id may first trigger a download that
 * launches the shared intent field when it finishes. The share button loads and caches a picture
 * before opening the share dialog, and a close broadcast ends the page.
 */
package com.rendatia.pathfinder.activity.compare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.curecenter.SelectTypeActivity;
import com.rendatia.pathfinder.activity.curecenter.dao.CureHealthDaoOperator;
import com.rendatia.pathfinder.activity.target.TargetTreatActivity;
import com.rendatia.pathfinder.activity.target.Target_WomanDetailActivity;
import com.rendatia.pathfinder.adapter.healthcompare.HealthCompareResultAdapter;
import com.rendatia.pathfinder.adapter.healthcompare.HealthCompareResultCircleAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.compare.HealthCompareDetailResultEntity;
import com.rendatia.pathfinder.model.compare.QuestionData;
import com.rendatia.pathfinder.model.compare.ResultContainer;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.PersistantImageLoadingListener;
import com.rendatia.pathfinder.utilities.ShareDialog;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.NestedListView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 测评结果
 *
 */

public class HealthCompareResultActivity extends BaseActivity implements View.OnClickListener {

	private NestedListView essay_list,template_list,circle_list;
	private LinearLayout template,essay,circle,prj_top_back;
	/**
	 * Taken from the "key" extra; the share dialog reads its name, id and image path.
	 */
	private QuestionData mData;
	/**
	 * Taken from the "resultkey" extra; it is both the request parameter for the result detail and
	 * the extra passed on to the answer detail page.
	 */
	private String resultString;
	private TextView prj_top_text,essay_list_title,template_list_title,circle_list_title;
	/**
	 * Built by a template row click and started either at once or by loadCureCareData after its
	 * download succeeds, so both places rely on this field.
	 */
	private Intent intent;
	/**
	 * Null until loadData succeeds; the list click handlers read it, and they are only installed
	 * after it is set.
	 */
	private HealthCompareDetailResultEntity myData;
	private ResultContainer result;
	private Button look_particulars_bt,restart,more;
	private ImageView share;
	private WebView webView;

	/** 分享内容 title */
	private String title;
	/** 分享内容 url */
	private String url;
	/** 分享内容 描述信息 */
	private String synopsis;
	/** 分享内容 图片url */
	private String url_picture;
	/** 分享弹出框 */
	private ShareDialog mDialog;
	/**
	 * Both adapters wrap the same whole entity and differ only in the number passed to the
	 * constructor.
	 */
	private HealthCompareResultAdapter resultAdapter_essay, resultAdapter_template;
	private HealthCompareResultCircleAdapter resultAdapter_circle;
	/** bitmap */
	private Bitmap bitmap = null;
	public BHOpenHelper helper = BHOpenHelper.getInstance();
	/**
	 * Tells whether a cure template is already stored locally, and stores a downloaded one.
	 */
	CureHealthDaoOperator operatorCure = new CureHealthDaoOperator(helper);
	/**
	 * One client serves both the result request and the template download.
	 */
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	// 关闭页面广播接收器
	private CloseReceiver closeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册关闭页面广播
		closeReceiver = new CloseReceiver();
		// Any broadcast with this action finishes the page; it is registered again on every
		// onCreate.
		IntentFilter intentFilter = new IntentFilter("org.shuxiang.CloseReceiver");
		this.registerReceiver(closeReceiver, intentFilter);
		setContainer(R.layout.health_compare_result);
		getIntentInfo();
		// init must run before loadData because the response callbacks write into the views it
		// looks up.
		init();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(closeReceiver);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private void init() {
		prj_top_text = (TextView) findViewById(R.id.prj_top_text);
		prj_top_text.setText("测评结果");
		prj_top_back = (LinearLayout) findViewById(R.id.prj_top_back);
		prj_top_back.setVisibility(View.VISIBLE);
		prj_top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setTopBarColor(BaseActivity.TopBarColors.BLUE);

		share = (ImageView) findViewById(R.id.iv_wenhao);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(this);
		// The shared top-bar icon is reused here as the share button by swapping its drawable.
		share.setImageDrawable(getResources().getDrawable(R.drawable.share));

		look_particulars_bt = (Button) findViewById(R.id.look_particulars_bt);
		look_particulars_bt.setOnClickListener(this);

		restart = (Button) findViewById(R.id.restart);
		restart.setOnClickListener(this);

		more = (Button) findViewById(R.id.more);
		more.setOnClickListener(this);

		// The three sections share one layout with the same child ids, so each title and list is
		// looked up inside its own section, not in the activity.
		essay = (LinearLayout) findViewById(R.id.essay_list); // 推荐文章
		template = (LinearLayout) findViewById(R.id.template_list);// 推荐模板
		circle  = (LinearLayout) findViewById(R.id.circle_list);//推荐公众
		
		essay_list_title = (TextView) essay.findViewById(R.id.list_title);
		template_list_title = (TextView) template.findViewById(R.id.list_title);
		circle_list_title = (TextView) circle.findViewById(R.id.list_title);

		essay_list = (NestedListView) essay.findViewById(R.id.nestedlistview);
		template_list = (NestedListView) template.findViewById(R.id.nestedlistview);
		circle_list = (NestedListView) circle.findViewById(R.id.nestedlistview);
		

		webView  = ButterKnife.findById(this, R.id.child_assessment_detail);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The result key is forwarded so the detail page can show the answers behind this result.
		case R.id.look_particulars_bt:
			Intent intent = new Intent(getApplicationContext(),
					HealthCompareAnswerDetailActivity.class);
			intent.putExtra("resultkey", resultString);
			startActivity(intent);
			break;
		case R.id.restart:
			// The caller receives RESULT_OK and decides for itself whether to restart the
			// assessment.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.more:
			Intent intent2 = new Intent(getApplicationContext(), HealthCompareActivity.class);
			// This page stays on the back stack beneath the new one.
			startActivity(intent2);
			break;
		case R.id.iv_wenhao:
			openShareDialog();
			break;

		default:
			break;
		}
	}

	private void getIntentInfo() {
		if (getIntent() != null) {
			// Missing extras leave mData and resultString null.
			mData = (QuestionData) getIntent().getSerializableExtra("key");
			resultString = getIntent().getStringExtra("resultkey");
		}

	}

	private void loadData() {
		// Kept in mProgressDialog; each of the three callbacks dismisses it.
		mProgressDialog = Utils.showProgressDialog(HealthCompareResultActivity.this);
		mAsyncHttpClient.post(HealthCompareResultActivity.this,
				NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getTargetChildAssessmentDetail(resultString),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						try {
							Gson gson = new Gson();
							// Any failure here, in parsing or in reading the lists, lands in the
							// catch below, and the sections then keep their layout visibility.
							myData = gson.fromJson(response.mainData, HealthCompareDetailResultEntity.class);
							// The result text is turned into HTML and trimmed of trailing
							// whitespace, then loaded with no base URL.
							String content = Utils.getHtmlContent(myData.getResult());
							CharSequence str = Utils.trimHtmlTrailingWhiteSpace(content);
							webView.loadDataWithBaseURL(null,str.toString(),"text/html","utf-8",null);
							/**
							 * 只根据第一条数据判断是否显示列表
							 * */
							if(!myData.getKnowledgeTemplateList().isEmpty() && myData.getKnowledgeTemplateList().get(0).getId() != null 
									&& !myData.getKnowledgeTemplateList().get(0).getId().equals("")){
								// The knowledge list drives the article section.
								essay.setVisibility(View.VISIBLE);
								essay_list_title.setText("专家推荐文章");
								essay();
							}else{
								// Reached for an empty list or a first entry whose id is null or
								// empty; a first id "" followed by "12" still hides the section.
								essay.setVisibility(View.GONE);
							}
							
							// The expert list drives the template section, with the same
							// first-entry check.
							if(!myData.getExpertTemplateList().isEmpty() && myData.getExpertTemplateList().get(0).getId() != null 
									&& !myData.getExpertTemplateList().get(0).getId().equals("")){
								template.setVisibility(View.VISIBLE);
								template_list_title.setText("专家推荐模板");
								template();
							}else{
								template.setVisibility(View.GONE);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the try/catch, so the dialog closes even when parsing fails;
						// nulling it makes later dismiss checks skip.
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onErrorCodeError(int errorCode,
							String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}
				});
	}

	private void essay() {
		// Built only after myData is set, so the click handler below always reads a filled entity.
		resultAdapter_essay = new HealthCompareResultAdapter(getApplicationContext(), myData,3);
		essay_list.setAdapter(resultAdapter_essay);
		essay_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(getApplicationContext(),
						Target_WomanDetailActivity.class);
				// The row position indexes the knowledge list directly; the id must be a decimal
				// string, or parseLong throws.
				intent.putExtra("id", Long.parseLong(myData.getKnowledgeTemplateList().get(arg2).getId()));
				intent.putExtra("differentiate_DM", 1);
				startActivity(intent);
			}
		});
	}

	private void template() {
		resultAdapter_template = new HealthCompareResultAdapter(getApplicationContext(), myData,2);
		template_list.setAdapter(resultAdapter_template);
		template_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The row position indexes the expert list, so adapter rows must follow that
				// list's order.
				String id_uuid = myData.getExpertTemplateList().get(arg2).getId();
				// A digits-only id is treated as a cure template id; any other id is passed on as
				// a uuid to the treatment page.
				if (TextUtils.isDigitsOnly(id_uuid)) {
					intent = new Intent(HealthCompareResultActivity.this,
							SelectTypeActivity.class);
					// Stored globally first; the local check and the download below read the id
					// back from GlobalParams.
					GlobalParams.getInstance().setTemplateID(id_uuid);
					// In offline mode the page opens directly, with no local check and no
					// download.
					if (GlobalParams.getInstance().isOffline()) {
						startActivity(intent);
					} else {
						// Online, a template missing locally is downloaded first, and the download
						// callback then starts the intent built above.
						if (!operatorCure.hasCureTemplate(HealthCompareResultActivity.this,
								GlobalParams.getInstance().getTemplateID())) {
							// 如果没有模板则从网上获取
							loadCureCareData(GlobalParams.getInstance().getTemplateID());

						} else {
							startActivity(intent);
						}
					}
				} else {
					intent = new Intent(HealthCompareResultActivity.this,
							TargetTreatActivity.class);
					// The treatment page gets the uuid and the row title.
					intent.putExtra("uuidkey", id_uuid);
					intent.putExtra("name_key",
							myData.getExpertTemplateList()
									.get(arg2).getTitle());
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * 通过特病模板id 获取特病治疗模板
	 * 
	 * @param id
	 *            特病模板统一标识
	 */
	protected void loadCureCareData(String id) {
		// Hidden again in each of the three callbacks.
		showProgressDialog();
		mAsyncHttpClient.post(HealthCompareResultActivity.this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getCureCareTemplate(id), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Only flag 0 with non-empty mainData counts as success; the JSON is saved
						// under the current doctor uid before navigating.
						if (response.flag == 0 && !response.mainData.equals("")) {
							operatorCure.saveCureTemplateWithJSON(
									HealthCompareResultActivity.this, response.mainData,
									GlobalParams.getInstance().getDoctorUid());

							startActivity(intent);
						} else {
							// On failure only a log entry is written and no page opens.
							Log.v("json-error", response.flag + "------"
									+ response.errorInfo);
						}
						hideProgressDialog();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgressDialog();
					}

				});
	}

	/**
	 * 调用分享弹出框
	 */
	private void openShareDialog() {
		// If there is no image path, the bundled share drawable is used. A remote image that fails
		// or is cancelled falls back to the same drawable. The bitmap once set is kept for later taps.
		String imgurl = mData.getImagePath();
		// Example: the first tap with an image path and no bitmap takes this branch; the callback
		// sets bitmap and calls again, so the condition fails and the dialog is built. An empty
		// path with no bitmap takes the else-if instead.
		if(imgurl != null && !imgurl.equals("") && bitmap == null){
			ImageLoader imgLoader = ImageLoader.getInstance();
			ImageView img= new ImageView(getApplicationContext());
			// The load is asynchronous. bitmap is assigned in these callbacks, not before
			// displayImage returns, so each of them opens the dialog again once bitmap is set.
			imgLoader.displayImage(imgurl, img , null, new PersistantImageLoadingListener(new ImageView(HealthCompareResultActivity.this)) {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Each terminal callback below hides this dialog again.
							mProgressDialog = Utils.showProgressDialog(HealthCompareResultActivity.this);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							hideProgressDialog();
							bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.share_tacitly);
							openShareDialog();
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							hideProgressDialog();
							bitmap = loadedImage;
							openShareDialog();
						}

						@Override
						public void onLoadingCancelled(String imageUri,View view) {
							hideProgressDialog();
							bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.share_tacitly);
							openShareDialog();
						}
					});
			// The dialog is built only when the callback calls this method again.
			return;
		}else if (bitmap == null) {
			this.bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.share_tacitly);
		}
		// On re-entry this also clears the dialog shown when loading started.
		hideProgressDialog();
		title = mData.getName();
		// The share link carries the question id as its query parameter.
		url = "https://share.example/smart/public/hospital/share/evaluating.jsf?id="+mData.getId();
		synopsis = title + "——赶紧来测试一下吧";
		// A new dialog is created on every tap, with both the image URL and the cached bitmap.
		mDialog = new ShareDialog(this, R.style.dialogTheme, url, imgurl, title, synopsis, bitmap, this, 1);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.show();
		// 设置宽度充满屏幕
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		// Applied after show, and the width is taken from the default display.
		lp.width = display.getWidth(); // 设置宽度
		mDialog.getWindow().setAttributes(lp);

	}
	
	/**
	 * 收到关闭广播时结束当前页面
	 * 
	 */
	public class CloseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ends the outer activity whenever the close action arrives.
			finish();
		}
		
		
	}
	
}
