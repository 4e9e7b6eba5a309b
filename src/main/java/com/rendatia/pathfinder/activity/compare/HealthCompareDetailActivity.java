/*
 * Shows the result screen of a health assessment, with a doctor card, the result text and lists of
 * related items. onCreate reads the question data, answer JSON and title from the launching intent
 * and fills the doctor card. It then posts the answer JSON and renders the server's result HTML in
 * a WebView. Once that response is parsed into myData, arrayAssign fills three nested lists:
 * knowledge, questions and expert templates. Each list item opens another screen; an expert item
 * with an all-digit id may first download a cure template into SQLite. A receiver registered in
 * onCreate and unregistered in onDestroy finishes the screen on a matching broadcast.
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
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.advisory.AdvisorQuestionActivity;
import com.rendatia.pathfinder.activity.curecenter.SelectTypeActivity;
import com.rendatia.pathfinder.activity.curecenter.dao.CureHealthDaoOperator;
import com.rendatia.pathfinder.activity.target.TargetTreatActivity;
import com.rendatia.pathfinder.activity.target.Target_WomanDetailActivity;
import com.rendatia.pathfinder.adapter.healthcompare.AssessmentResultRepositoryAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.compare.HealthCompareDetailResultEntity;
import com.rendatia.pathfinder.model.compare.QuestionData;
import com.rendatia.pathfinder.model.compare.ResultContainer;
import com.rendatia.pathfinder.model.target.ClassifyListEntity;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.NestedListView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONArray;

public class HealthCompareDetailActivity extends BaseActivity {

	/**
	 * Log tag used when printing the raw like-info response.
	 */
	private static final String TAG = "HealthCompareDetailActivity";
	/**
	 * Intent extra key for the answer JSON string; getIntentInfo reads it and loadData sends the
	 * same string unchanged to the server.
	 */
	public static final String RESULT_KEY = "resultkey";
	private static final String CONTENT_KEY = "contentkey";

	/**
	 * Shared database helper; operatorCure uses it to check for and store cure templates.
	 */
	public BHOpenHelper helper = BHOpenHelper.getInstance();
	CureHealthDaoOperator operatorCure = new CureHealthDaoOperator(helper);

	private int item;
	private String hospital;
	private String keshi;
	private String zhicheng;
	private String doctorName;
	private String doctor_iv_url;
	private String name;
	// 答案
	private ResultContainer result;

	/**
	 * Set only when the detail request succeeds; the list builders and their click listeners read
	 * their template lists from it.
	 */
	private HealthCompareDetailResultEntity myData;
	private CloseReceiver closeReceiver;
	WebView webView;
	private TextView results_each_topic_tv;// 答案各个分点的内容
	private LinearLayout kongzhi;

	private NestedListView Like_listview;
	private NestedListView zsk_listview;
	private NestedListView recommend_listview;
	private AsyncHttpClient mAsyncHttpClient;
	private QuestionData mData;
	private TextView doctor_name_tv;
	private TextView zhicheng_tv;
	private TextView keshi_tv;
	private TextView hospital_tv;
	private ImageView doctor_iv;
	private RelativeLayout doctor_info_rl;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String resultString;
	/**
	 * Comes from the int extra "idkey" widened to long, so a missing extra gives -1L.
	 */
	private Long appraisal_id;
	private LinearLayout partition_ll;
	TextView requestion;
	TextView title;
	private ClassifyListEntity entity;
	/**
	 * Intent chosen by the most recent expert-item click; loadCureCareData copies it into a final
	 * local so the download callback opens the screen that was clicked.
	 */
	private Intent i;
	/**
	 * Filled by the like-info request and cleared before each refill; myClick passes its current
	 * contents to the intro screen.
	 */
	private ArrayList<ClassifyListEntity> entityList = new ArrayList<ClassifyListEntity>();
	private TextView assessment_result_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The image loader is set up before any view is filled because the doctor photo is
		// requested further down. The question data must be in the intent, since its getters are
		// called without a null check.
		super.onCreate(savedInstanceState);
		closeReceiver = new CloseReceiver();
		IntentFilter intentFilter = new IntentFilter("org.shuxiang.CloseReceiver");
		registerReceiver(closeReceiver, intentFilter);
		setContainer(R.layout.health_compare_detail);
		initLoadUrlImage();
		if (getIntent() != null) {
			mData = (QuestionData) getIntent().getSerializableExtra("key");
			// getInt returns 0 when "item" is absent.
			item = getIntent().getExtras().getInt("item");
			appraisal_id = (long) getIntent().getIntExtra("idkey", -1);
			name = getIntent().getStringExtra("title");
		}

		mAsyncHttpClient = new AsyncHttpClient();
		webView = (WebView) ButterKnife.findById(this, R.id.child_assessment_detail);
		results_each_topic_tv = (TextView) ButterKnife.findById(this, R.id.results_each_topic_tv);
		kongzhi = (LinearLayout) ButterKnife.findById(this, R.id.kongzhi);
		// The SXFY hospital build hides this block.
		if (Config.hospital == Config.Hospital.SXFY) {
			kongzhi.setVisibility(View.GONE);
		}
		doctor_name_tv = (TextView) ButterKnife.findById(this, R.id.result_page_doctor_name);
		doctor_name_tv.setText(mData.getFullName());

		zhicheng_tv = (TextView) ButterKnife.findById(this, R.id.result_page_zhicheng);
		zhicheng_tv.setText(mData.getLevel());

		keshi_tv = (TextView) ButterKnife.findById(this, R.id.result_page_keshi);
		keshi_tv.setText(mData.getDepart());

		hospital_tv = (TextView) ButterKnife.findById(this, R.id.result_page_hospital);
		hospital_tv.setText(mData.getOrganizationUnitName());

		doctor_iv = (ImageView) ButterKnife.findById(this, R.id.result_page_iv);
		// A null path skips loading; an empty path still goes to the loader, which shows the
		// expert_default image for an empty URI.
		if (mData.getHeadImagePath() != null) {
			imageLoader.displayImage(mData.getHeadImagePath(), doctor_iv, options);
		}
		zsk_listview = (NestedListView) ButterKnife.findById(this, R.id.assessment_result_zsk_listview);
		title = (TextView) ButterKnife.findById(this, R.id.prj_top_text);
		requestion = (TextView) ButterKnife.findById(this, R.id.prj_top_requestion);
		recommend_listview = (NestedListView) ButterKnife.findById(this, R.id.assessment_result_recommend_listview);
		Like_listview = (NestedListView) ButterKnife.findById(this, R.id.assessment_result_listview);
		assessment_result_tv = (TextView) ButterKnife.findById(this, R.id.assessment_result_tv);
		assessment_result_tv.setText("你想深入了解" + name + "么？专家为您解答>>");

		LinearLayout back = (LinearLayout) ButterKnife.findById(this, R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		requestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HealthCompareDetailActivity.this.setResult(RESULT_CANCELED);
				finish();
			}
		});
		title.setText("测评结果");

		setTopBarColor(TopBarColors.ORANGE);

		// Must run before loadData, because loadData posts resultString.
		getIntentInfo();

		loadData();
		requestion.setVisibility(View.VISIBLE);
		// This replaces the listener set above, so tapping the top-bar action finishes with
		// RESULT_OK.
		requestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HealthCompareDetailActivity.this.setResult(RESULT_OK);
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(closeReceiver);
	}

	private void getIntentInfo() {
		resultString = getIntent().getStringExtra(RESULT_KEY);
		Gson gson = new Gson();
		// Gson returns null for a null string, so result is null when the extra is missing.
		result = gson.fromJson(resultString, ResultContainer.class);
	}

	private void loadData() {
		// Each of the three callbacks dismisses the dialog and clears the field, so a later
		// callback does not dismiss it twice.
		mProgressDialog = Utils.showProgressDialog(this);
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
						RequestParamsHelper.getTargetChildAssessmentDetail(resultString),
						NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
										ReturnInfo.class) {
							@Override
							protected void onSuccess(int statusCode, ReturnInfo response) {
								super.onSuccess(statusCode, response);
								// Any parse or rendering failure is printed and swallowed; the
								// dialog is still dismissed after the try block.
								try {
									Gson gson = new Gson();
									myData = gson.fromJson(response.mainData,
													HealthCompareDetailResultEntity.class);
									// The result text is wrapped as HTML and its trailing
									// whitespace trimmed before loading, with no base URL.
									String content = Utils.getHtmlContent(myData
													.getResult());
									CharSequence str = Utils.trimHtmlTrailingWhiteSpace(content);
									webView.loadDataWithBaseURL(null, str.toString(), "text/html",
													"utf-8", null);
									// The lists are filled only after a successful parse, because
									// each one reads myData.
									arrayAssign();
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (null != mProgressDialog) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}

							@Override
							public void onErrorCodeError(int errorCode, String errorMsg) {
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

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * Posts appraisal_id and rebuilds entityList from the returned JSON array. Each element is
	 * converted one at a time, and null results are skipped.
	 */
	private void getLikeInfo() {
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
						RequestParamsHelper.getLikeInfo(appraisal_id),
						NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
										ReturnInfo.class) {
							@Override
							protected void onSuccess(int statusCode, ReturnInfo response) {
								super.onSuccess(statusCode, response);
								Log.d(TAG, response.mainData);

								try {
									JSONArray arr = new JSONArray(response.mainData);
									Gson gson = new Gson();
									// Clearing first keeps repeated responses from piling up
									// duplicates.
									entityList.clear();
									for (int i = 0; i < arr.length(); i++) {
										String mObjString = arr.getJSONObject(i).toString();
										ClassifyListEntity mentity = gson
														.fromJson(mObjString,
																		ClassifyListEntity.class);
										if (mentity != null) {
											entityList.add(mentity);
										}
									}
									int len = entityList.size();
									String str_url[] = new String[len];
									String str_title[] = new String[len];
									String str_intro[] = new String[len];
									for (int i = 0; i < len; i++) {
										ClassifyListEntity entity = entityList.get(i);
										str_url[i] = entity.getImagePath();
										str_title[i] = entity.getName();
										str_intro[i] = entity.getDescribe();

									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
	}

	/**
	 * Mode 3 of the shared adapter shows knowledge templates. The header and list are set up only
	 * when the list has entries.
	 */
	private void repository() {
		if (myData.getKnowledgeTemplateList() != null
						&& myData.getKnowledgeTemplateList().size() > 0) {
			findViewById(R.id.assessment_result_guess_textview).setVisibility(View.VISIBLE);
			AssessmentResultRepositoryAdapter repositoryAdapter = new AssessmentResultRepositoryAdapter(
							this, myData, 3);
			zsk_listview.setAdapter(repositoryAdapter);
			zsk_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getApplicationContext(),
									Target_WomanDetailActivity.class);
					// The id string is parsed with Long.parseLong, so each knowledge template id
					// must be a decimal number.
					intent.putExtra("id",
									Long.parseLong((myData.getKnowledgeTemplateList().get(position)
													.getId())));
					intent.putExtra("differentiate_DM", 1);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Mode 1 of the shared adapter shows ask templates, and assessment_result_tv serves as their
	 * header; a click opens the question screen with the template id.
	 */
	private void resultRecommend() {
		if (myData.getAskTemplateList() != null && myData.getAskTemplateList().size() > 0) {
			findViewById(R.id.assessment_result_tv).setVisibility(View.VISIBLE);
			AssessmentResultRepositoryAdapter assessmentResultAdapter = new AssessmentResultRepositoryAdapter(
							this, myData, 1);
			recommend_listview.setAdapter(assessmentResultAdapter);
			recommend_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getApplicationContext(),
									AdvisorQuestionActivity.class);
					intent.putExtra("id", myData.getAskTemplateList().get(position).getId());
					startActivity(intent);

				}
			});
		}
	}

	/**
	 * Mode 2 of the shared adapter shows expert templates; the click handler picks the target
	 * screen from the form of the id.
	 */
	private void resultLike() {
		if (myData.getExpertTemplateList() != null && myData.getExpertTemplateList().size() > 0) {
			findViewById(R.id.assessment_result_related_textview).setVisibility(View.VISIBLE);
			AssessmentResultRepositoryAdapter assessmentResultAdapter = new AssessmentResultRepositoryAdapter(
							this, myData, 2);
			Like_listview.setAdapter(assessmentResultAdapter);
			Like_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String id_uuid = myData.getExpertTemplateList().get(position).getId();
					// An all-digit id such as "42" goes through the cure-template selection
					// screen, and any other id such as "a1b2" opens the treatment screen with id
					// and title. An empty id also counts as digits-only.
					if (TextUtils.isDigitsOnly(id_uuid)) {
						i = new Intent(HealthCompareDetailActivity.this, SelectTypeActivity.class);
						// The id is stored globally first; the local check and the download both
						// read it back from GlobalParams.
						GlobalParams.getInstance().setTemplateID(id_uuid);

						// In offline mode the selection screen opens without checking the local
						// store.
						if (GlobalParams.getInstance().isOffline()) {
							startActivity(i);
						} else {
							// The template is downloaded only when it is not stored yet; otherwise
							// the screen opens at once.
							if (operatorCure.hasCureTemplate(HealthCompareDetailActivity.this,
											GlobalParams.getInstance().getTemplateID()) == false) {
								loadCureCareData(GlobalParams.getInstance().getTemplateID());
							} else {
								startActivity(i);
							}

						}
					} else {
						i = new Intent(HealthCompareDetailActivity.this, TargetTreatActivity.class);
						i.putExtra("uuidkey", id_uuid);
						i.putExtra("name_key", myData.getExpertTemplateList().get(position)
										.getTitle());
						startActivity(i);
					}

				}
			});
		}
	}

	/**
	 * Downloads a cure template and opens the pending screen only after the template is saved.
	 * Flag 0 with non-empty mainData saves the JSON with the current doctor uid and starts the
	 * screen. Any other reply is logged and nothing opens; the dialog is hidden in every callback.
	 */
	protected void loadCureCareData(String id) {
		// Captured now so a later click that reassigns i cannot change which screen opens.
		final Intent target = i;
		showProgressDialog();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
						RequestParamsHelper.getCureCareTemplate(id),
						NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
										ReturnInfo.class) {

							@Override
							protected void onSuccess(int statusCode, ReturnInfo response) {
								super.onSuccess(statusCode, response);
								if ((response.flag == 0) && (!(response.mainData.equals("")))) {
									// 将得到的JSON 模板保存SQLite数据库
									operatorCure.saveCureTemplateWithJSON(
													HealthCompareDetailActivity.this,
													response.mainData,
													GlobalParams.getInstance().getDoctorUid());
									startActivity(target);
								} else {
									Log.v("json-error", response.flag + "------" + response.errorInfo);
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
	 * Passes entityList, wrapped in a serializable ListHolder under "type_key", and the chosen
	 * position as "item" to the intro screen. It then finishes, so this screen does not stay
	 * behind it.
	 */
	private void myClick(int position) {
		Intent intent = new Intent(getApplicationContext(), HealthCompareIntroActivity.class);
		Bundle mBundle = new Bundle();

		ListHolder<ClassifyListEntity> wrapper = new ListHolder<ClassifyListEntity>(entityList);
		mBundle.putSerializable("type_key", wrapper);
		intent.putExtras(mBundle);
		intent.putExtra("item", position);
		startActivity(intent);
		finish();
	}

	/**
	 * Must run before the doctor photo is requested in onCreate. inSampleSize 2 halves each
	 * dimension when decoding, so a 400x400 photo decodes to 200x200. RGB_565, disk-only caching
	 * and a 200 ms delay apply to each load.
	 */
	private void initLoadUrlImage() {
		imageLoader = ImageLoader.getInstance();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 2;

		// expert_default is shown while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
						.showStubImage(com.bh.sydey.R.drawable.expert_default)
						.showImageForEmptyUri(com.bh.sydey.R.drawable.expert_default)
						.showImageOnFail(com.bh.sydey.R.drawable.expert_default)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
						.delayBeforeLoading(200).decodingOptions(opt).cacheOnDisc(true).build();

	}

	/**
	 * Finishes this screen when a broadcast with action "org.shuxiang.CloseReceiver" arrives.
	 */
	public class CloseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	}

	private void jsonAnalysis() {
	}

	/**
	 * Each section checks its own list, so an empty or null list leaves only that section hidden.
	 */
	private void arrayAssign() {
		repository();
		resultRecommend();
		resultLike();

	}
}
