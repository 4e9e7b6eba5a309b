/*
 * Shows a searchable, pull-to-refresh list of assessment templates in two orderings, and lets the
 * user open a template's questionnaire, rate it up or down, favourite it, or open its doctor's
 * page. Rows come from the local database through AssessDao. When online and nothing is stored for
 * the current ordering, GetDataTask posts getAssessTemplates, turns the JSON into row maps for
 * CureDataAdapter and saves parsed entities back to the database. The leftOrRight, keyword, data
 * and LocalData fields tie the tabs, the search box, the list and the rating handlers together.
 * The three AsyncTasks share the mProgressDialog field: each constructor assigns it, and each
 * completion dismisses and clears it.
 */
package com.rendatia.pathfinder.activity.healthforecast;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.curecenter.CureFavoriteListActivity;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.adapter.CureDataAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.interfaces.OnCureHealthUpdataInterface;
import com.rendatia.pathfinder.model.curecenter.entity.CHCureFavoriteEntity;
import com.rendatia.pathfinder.model.curecenter.service.CureFavoriteService;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.model.healthforecast.entity.HFHealthforecast;
import com.rendatia.pathfinder.model.healthforecast.entity.HFTemplateInfo;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.ActionListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity registers itself as the list item, click, item-action, text and doctor-update
 * listener, so the callbacks below dispatch on view ids.
 */
@SuppressLint({"ResourceAsColor", "NewApi"})
public class HealthForecastActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, ActionListView.OnActionClickListener,
		TextWatcher, OnCureHealthUpdataInterface {
	private String tag = HealthForecastActivity.class.getSimpleName();
	private ActionListView mListView;
	// Rows built by the last successful network fetch; uploadToServer falls back to this list when
	// LocalData is empty.
	List<HashMap<String, Object>> data;
	private TextView expertForecast;
	private TextView departForecast;
	public static final String HEALTHFORECAST_KEY = "HEALTHFORECAST_KEY";
	public static final String CURE_NAME_KEY = "cureName_key";
	public static final String PREDICTION_ID_KEY = "prediction_id";
	public static final String HEALTHFORECAST_KEY_VALUE_CLOUD = "CLOUD";
	public static final String HEALTHFORECAST_KEY_VALUE_USER = "USER";
	public static final String HEALTHFORECAST_KEY_VALUE_WOMAN = "WOMAN";
	private Intent intent;

	private ImageView imageButton;
	private ImageView favoriteButton;
	private TextView titleView;
	private EditText keywordEditText;
	private CureDataAdapter cureDataAdapter;
	// Rows currently shown, read from the database or pointed at data after a fetch; rating clicks
	// search this list by id.
	List<HashMap<String, Object>> LocalData;
	private UpTemplateDataTask upTemplateTask;
	private GetTemplateDataTask templateTask;
	// Tab selection, either "1" or "2". It is sent as orderBy, set on every saved entity and
	// passed to the DAO reads.
	private String leftOrRight = "1";
	// Stays "1" in this class. configGlobalTemplateType sets only the global value, while this
	// field goes to the adapter, the evaluate request, the favourites screen and saved favourites.
	private String templateType = "1";
	private String HealthForecast_key;
	// Template ids already favourited in this activity instance; they are held in memory only, so
	// a rebuilt activity starts empty.
	private List<String> favoriteList = new ArrayList<String>();
	// Ids rated good or poor, kept in one list, so either rating blocks the other for the same
	// template.
	private List<String> clickedList = new ArrayList<String>();
	private AssessDao operator = new AssessDao(getHelper());
	// Search text sent as keyWords. It changes only on the search or clear button, not while
	// typing.
	private String keyword = "";
	private TextView prj_depart_tab_line;
	private TextView prj_depart_tab_line2;
	// Source screen code from the "from" extra; configGlobalTemplateType is its only reader.
	private int from;

	private ImageView mIVClear;
	private boolean showShare = false;// 显示分享的标识

	private CureFavoriteService<CHCureFavoriteEntity> favoriteService;//收藏service

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.healthforecast);
		// A missing extra gives -1, which reaches the default branch of configGlobalTemplateType
		// and stores a null template type.
		from = getIntent().getIntExtra("from", -1);

		HealthForecast_key = getIntent().getStringExtra(HEALTHFORECAST_KEY);
		favoriteService=new CureFavoriteService<CHCureFavoriteEntity>(this);

		configGlobalTemplateType();

		init();// 初始化
		initListView();
		// 实有下拉刷新的listView
		initPullToRefreshListView(mListView);

		// Runs after initListView because both loading paths end in cureDataAdapter.refresh, and
		// the adapter does not exist before that call.
		loadData();

		isShowGuide();
	}

	private void isShowGuide() {
		String activityKind = HealthForecastActivity.class.getSimpleName();
		// The guide and its background appear when guideCheck passes for this activity's simple
		// name; hideGuideCheck is then called with the same key.
		if (SharedPreferencesUtils.guideCheck(this, activityKind)) {
			guideDialog.show();
			setBackground(R.drawable.guide_cure_bg);
			SharedPreferencesUtils.hideGuideCheck(this, activityKind);
		}
	}

	private void loadData() {
		// Offline reads stored rows only. Online reads stored rows for the current tab and
		// contacts the server only when none are stored, so switching tabs online reuses cached
		// rows.
		if(GlobalParams.getInstance().isOffline()){
			loadLocalData();
		}else{
			loadWebData();
		}

	}

	private void loadLocalData() {
		LocalData = operator.getHealthForecastLocal(this, leftOrRight);
		cureDataAdapter.refresh(LocalData);
	}

	private void loadWebData() {
		LocalData = operator.getHealthforecast(this, leftOrRight);
		if (LocalData.size() > 0) {// 本地已有数据
			cureDataAdapter.refresh(LocalData);
		} else {
			// Nothing is cached for this ordering, so the server is asked. The adapter keeps its
			// previous rows until the task posts its result.
			initAdapter(mListView);
		}

	}

	private void initListView() {
		mListView = (ActionListView) findViewById(R.id.forecast_listview);
		mListView.setOnItemClickListener(this);
		mListView.setStyle("show_bottom");
		// The three button ids in each row are routed to onClick(View, View, int), where their
		// tags supply the template id.
		mListView.setItemActionListener(this, R.id.cure_good_button,
				R.id.cure_poor_button, R.id.cure_favorite_button);
		// Starts with an empty list so loadData always has an adapter to refresh.
		cureDataAdapter = new CureDataAdapter(getApplicationContext(),
				new ArrayList<HashMap<String, Object>>(), templateType, true);
		cureDataAdapter.showShareIcon(showShare);
		cureDataAdapter.setUpdataInterface(this);
		mListView.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem,
				R.id.item_info, R.id.cure_listItem_Arrow, true);
	}

	private void init() {
		findViewById(R.id.prj_top_home).setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_favorite).setVisibility(View.VISIBLE);
		findViewById(R.id.forecast_listview).setVisibility(View.VISIBLE);
		findViewById(R.id.health_seachr_bar).setVisibility(View.VISIBLE);
		findViewById(R.id.healthforecast_choose).setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.prj_top_text);
		// Requires the HEALTHFORECAST_KEY extra to be present, because equals is called on it
		// directly.
		if (getIntent().getStringExtra(HealthForecastActivity.HEALTHFORECAST_KEY)
				.equals(HEALTHFORECAST_KEY_VALUE_WOMAN)) {
			titleView.setText("疾病预防");
		} else {
			titleView.setText("健康预测");
		}
		// expertForecast is bound to prj_depart_tab and departForecast to prj_expert_tab; onClick
		// and changeStyle go by these bindings.
		expertForecast = (TextView) findViewById(R.id.prj_depart_tab);
		departForecast = (TextView) findViewById(R.id.prj_expert_tab);
		prj_depart_tab_line = (TextView) findViewById(R.id.prj_depart_tab_line);
		prj_depart_tab_line2 = (TextView) findViewById(R.id.prj_depart_tab_line2);
		expertForecast.setOnClickListener(this);
		departForecast.setOnClickListener(this);
		keywordEditText = (EditText) findViewById(R.id.prj_search_keyword);
		keywordEditText.setHint(R.string.healthCenter_hint);
		keywordEditText.addTextChangedListener(this);
		imageButton = (ImageView) findViewById(R.id.prj_search_button);
		imageButton.setOnClickListener(this);
		favoriteButton = (ImageView) findViewById(R.id.prj_top_favorite);
		favoriteButton.setOnClickListener(this);
		favoriteButton.setVisibility(View.GONE);

		// The clear icon's id comes from cn.smssdk.R; onTextChanged shows or hides it.
		mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		mIVClear.setOnClickListener(this);

	}

	private void initAdapter(ActionListView mListView) {
		// Each call stores a new task in the task field, which GetDataTask reads for its cancel
		// checks. isDiabetes is "1" only when Config.hospital is DIABETES, and the user's account
		// and password go with every request.
		task = new GetDataTask(mListView);
		task.execute(new BasicNameValuePair("actionType", "Assess"),
				new BasicNameValuePair("actionCode", "getAssessTemplates"),
				new BasicNameValuePair("keyWords", keyword),
				new BasicNameValuePair("orderBy", leftOrRight),
				new BasicNameValuePair(
						"isDiabetes",
						Config.hospital == Config.Hospital.DIABETES ? "1" : "0"),//是否是糖尿病接口
				new BasicNameValuePair("userId", GlobalParams.getInstance()
						.getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance()
						.getUser().pwd));
	}

	private void initPullToRefreshListView(ActionListView mListView) {
		mListView.setOnItemClickListener(this);
		mListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Offline ends the refresh header at once and shows a toast. Online always
						// refetches, unlike loadData, which prefers stored rows.
						if (GlobalParams.getInstance().isOffline()) {
							HealthForecastActivity.this.mListView.onRefreshComplete();
							Toast.makeText(HealthForecastActivity.this,
									"是离线状态，不能刷新", Toast.LENGTH_LONG).show();
						} else {

							initAdapter(HealthForecastActivity.this.mListView);
						}
					}
				});
	}

	// 根据来源页面设置全局模板类型
	private void configGlobalTemplateType() {
		// Maps the source code to a template type and stores it globally. Codes 10, 12 and any
		// unlisted value, including -1, store null. For 11 the health-care type decides: for
		// example, healthCare 2 gives "23", and any value outside 0 to 3 gives "2".
		String type = null;
		switch (from) {
		case 5:
			type = "0";
			break;
		case 9:
			type = "1";
			break;
		case 10:
			type = null;
			break;
		case 11:
			int healthCare = GlobalParams.getInstance().getHealthCareType();
			switch (healthCare) {
			case 0:
				type = "21";
				break;
			case 1:
				type = "22";
				break;
			case 2:
				type = "23";
				break;
			case 3:
				type = "24";
				break;
			default:
				type = "2";
				break;
			}
			break;
		case 12:
			type = null;
			break;
		case 13:// 心里自测
			type = "3";
			break;
		case 21:// 关于医生
			type = "201";
			break;
		case 22:// 健康食谱
			type = "202";
			break;
		case 23:// 中医拔罐模板
			type = "203";
			break;
		default:
			break;
		}
		GlobalParams.getInstance().setTemplateType(type);
	}

	// The constructor runs on the caller's thread, so the progress dialog appears as soon as the
	// task is created, before execute.
	@SuppressLint("NewApi")
	private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		ActionListView listView;

		public GetDataTask(ActionListView mListView) {
			this.listView = mListView;
			mProgressDialog = Utils.showProgressDialog(HealthForecastActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			// Checks the task field, which holds the most recently created fetch, rather than this
			// instance.
			if (task.isCancelled())
				return null;
			List<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
			Collections.addAll(list, params);
			return request.getData(list);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// doInBackground returns null when the task is cancelled, and this check keeps result
			// from being read in that case.
			if (!task.isCancelled()) {
				// Only a zero flag is handled. For any other flag the dialog is dismissed below
				// and the list is left as it was.
				if (result.flag == 0) {
					data = new ArrayList<HashMap<String, Object>>();
					Gson gson = new Gson();
					List<HFTemplateInfo> temp = null;
					List<HFHealthforecast> healthforecastList = null;
					try {

						// mainData is parsed twice: as a list of HFTemplateInfo for the display
						// rows, and object by object as HFHealthforecast for the database.
						temp = gson.fromJson(result.mainData,
								new TypeToken<List<HFTemplateInfo>>() {
								}.getType());
						healthforecastList = new ArrayList<HFHealthforecast>();
						JSONArray dataArray = new JSONArray(
								result.mainData);
						// An empty array shows an empty list, ends the refresh header and returns
						// here. The finally block still dismisses the dialog; the database is left
						// unchanged.
						if (dataArray.length() < 1) {
							freshData(listView, data);
							new mHandler(listView).sendEmptyMessage(0);
							return;
						}
						for (int i = 0; i < dataArray.length(); i++) {
							String mObjString = dataArray.getJSONObject(i)
									.toString();
							HFHealthforecast mEntity = gson.fromJson(
									mObjString, HFHealthforecast.class);
							if (mEntity != null) {
								// Each entity is tagged with the current tab before it is saved,
								// so the stored rows belong to that ordering.
								mEntity.setLeftOrRight(leftOrRight);
							}
							healthforecastList.add(mEntity);
						}
					} catch (JsonSyntaxException e) {
						// On malformed JSON the refresh header ends and nothing is shown or saved;
						// the finally block still dismisses the dialog.
						e.printStackTrace();
						new mHandler(listView).sendEmptyMessage(0);
						return;
					} catch (JSONException e) {
						e.printStackTrace();
						new mHandler(listView).sendEmptyMessage(0);
						return;
					} finally {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					// Each template becomes one row map. Counts are stored as strings, which
					// uploadToServer later parses. cureUseAccount and cureFavoriteAmount both come
					// from getCollectCount, while useCount keeps getUseCount's value unconverted.
					for (int i = 0; i < temp.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// id keeps the type getId returns; onItemClick casts it to Long.
						map.put("id", temp.get(i).getId());
						map.put("cureName", temp.get(i).getName()
								.toString());
						map.put("cureExpert", temp.get(i).getDoctorName()
								.toString());
						map.put("cureExpertTitle", temp.get(i)
								.getDoctorLevel().toString());
						map.put("cureExpertDepart", temp.get(i)
								.getDoctorDepartment().toString());
						map.put("cureUseAccount", temp.get(i)
								.getCollectCount().toString());
						map.put("cureGoodAmount", temp.get(i).getUpCount()
								.toString());
						map.put("curePoorAmount", temp.get(i).getDownCount()
								.toString());
						map.put("cureFavoriteAmount", temp.get(i)
								.getCollectCount().toString());
						map.put("imageView", temp.get(i).getImagepath()
								.toString());
						map.put("useCount", temp.get(i).getUseCount());
						map.put("doctorId", temp.get(i).getDoctorId()
								.toString());
						data.add(map);
					}

					// 将list数据导入到数据库
					operator.saveHealthForecast(
							HealthForecastActivity.this,
							healthforecastList, leftOrRight);
					// Shows the rows, then points LocalData at the same list so that rating clicks
					// edit these maps. mHandler ends the refresh header on a later pass of the
					// message queue.
					freshData(listView, data);
					LocalData = data;
					new mHandler(listView).sendEmptyMessage(0);
				}
				// Covers a non-zero flag; on the success path the finally block has already
				// cleared the field.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}

	// 结束下拉刷新
	private class mHandler extends Handler {

		/**
		 * mHandler is created on the main thread inside onPostExecute, so handleMessage runs
		 * there; every message, whatever its content, ends the refresh.
		 */
		private ActionListView listView;

		public mHandler(ActionListView mListView) {
			this.listView = mListView;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete(); // 停止刷新
		}

	}

	@Override
	public String getFeedbackTitle() {
		return "选择科室";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.prj_depart_tab) {
			// Tapping the tab that is already selected does nothing; only a real switch changes
			// leftOrRight and reloads.
			if ("2".equals(leftOrRight)) {
				leftOrRight = "1";
				changeStyle();
			}
		} else if (id == R.id.prj_expert_tab) {
			if ("1".equals(leftOrRight)) {
				leftOrRight = "2";
				changeStyle();
			}
		} else if (id == R.id.prj_search_button) { // 搜索
			inputManager.hideSoftInputFromWindow(keywordEditText
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Search and clear always go to the server with the new keyword, even when offline.
			keyword = keywordEditText.getText().toString();
			initAdapter(mListView);
		} else if (id == R.id.prj_top_favorite) {
			// 进入收藏界面
			Intent intent = new Intent(getApplicationContext(),
					CureFavoriteListActivity.class);
			intent.putExtra("templateType", templateType);
			startActivity(intent);
		} else if (id == cn.smssdk.R.id.iv_clear) {
			// 清除输入
			keyword = "";
			// keyword is reset before the fetch so the request carries an empty keyWords.
			// setText("") also fires onTextChanged, which hides the icon too.
			initAdapter(mListView);
			keywordEditText.setText("");
			mIVClear.setVisibility(View.GONE);
		}
	}

	// Swaps the tab text colours and underline backgrounds, then reloads rows for the new
	// leftOrRight through loadData.
	private void changeStyle() {
		if ("1".equals(leftOrRight)) {
			setTextColor(expertForecast, departForecast);
			setTextbgColor(prj_depart_tab_line, prj_depart_tab_line2);

		} else {
			setTextColor(departForecast, expertForecast);
			setTextbgColor(prj_depart_tab_line2, prj_depart_tab_line);
		}
		loadData();

	}

	private void loadTemplateById(String templateId) {
		// GetTemplateDataTask saves the downloaded template and then starts the intent that
		// onItemClick left in the intent field.
		templateTask = new GetTemplateDataTask();
		templateTask.execute(new BasicNameValuePair("actionType", "Assess"),
				new BasicNameValuePair("actionCode", "getTemplate"),
				new BasicNameValuePair("userId", GlobalParams.getInstance()
						.getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance()
						.getUser().pwd),
				new BasicNameValuePair("templateId", templateId));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id1) {
		// Kept in a field rather than a local because GetTemplateDataTask starts it later, after
		// the download.
		intent = new Intent(getApplicationContext(), QuestionActivity.class);
		intent.putExtra(HEALTHFORECAST_KEY, HealthForecast_key);

		String cureName = ((String) ((HashMap<String, Object>) parent
				.getItemAtPosition(position)).get("cureName")).toString();
		intent.putExtra(CURE_NAME_KEY, cureName);
		// The row's id must be a Long, or this cast throws.
		final String id = ((Long) ((HashMap<String, Object>) parent
				.getItemAtPosition(position)).get("id")).toString();
		GlobalParams.getInstance().setTemplateID(id);
		// Offline opens the questionnaire with only the global template id. Online, a stored
		// template adds PREDICTION_ID_KEY; a missing template is downloaded first, and the intent
		// then starts without that extra.
		if (GlobalParams.getInstance().isOffline()) {// 离线
			startActivity(intent);
		} else {// 有网络
			// 先判断数据库中有没有
			if (!operator.hasTemplate(this, GlobalParams.getInstance()
					.getTemplateID())) {// 无，需要从网络获取，获取成功后再跳转
				loadTemplateById(GlobalParams.getInstance()
						.getTemplateID());
			} else {// 有，则不用读网络
				intent.putExtra(PREDICTION_ID_KEY, id);
				startActivity(intent);
			}
			// The use count rises in the adapter at once and in the database on a separate thread.
			// id is final so the Runnable can capture it. Offline clicks change neither count.
			cureDataAdapter.updateCount(position);
			// 增加计数
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					operator.updateCureExpertUseCount(getApplicationContext(), id);
				}
				
			}).start();
		}

	}

	// 刷新数据
	private void freshData(ActionListView mListView,
			List<HashMap<String, Object>> data) {
		// Creates the adapter only if none exists, otherwise refreshes it. It then attaches the
		// adapter and the item-action ids to the given list view.
		if (this.cureDataAdapter == null) {
			this.cureDataAdapter = new CureDataAdapter(
					this.getApplicationContext(), data, templateType, true);
			this.cureDataAdapter.showShareIcon(showShare);
			this.cureDataAdapter.setUpdataInterface(this);
		} else {
			this.cureDataAdapter.refresh(data);
		}
		mListView.setAdapter(this.cureDataAdapter, R.id.cure_listItem_Arrowitem,
				R.id.item_info, R.id.cure_listItem_Arrow, true);
		mListView.setItemActionListener(this, R.id.cure_good_button,
				R.id.cure_poor_button, R.id.cure_favorite_button);
	}

	@Override
	public void onClick(final View itemView, View clickView, int position) {
		String currentClickedID = "";
		// Every action button carries its template id as its tag, and that tag is checked against
		// the in-memory lists before any upload.
		int id = clickView.getId();
		if (id == R.id.cure_good_button) {
			currentClickedID = clickView.getTag().toString();// 获得点击view的id
			if (clickedList.contains(currentClickedID)) {
				Toast.makeText(HealthForecastActivity.this, "你已经评价过了",
						Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(currentClickedID, USERCLICK.GOOD, LocalData);
			}

		} else if (id == R.id.cure_poor_button) {
			currentClickedID = clickView.getTag().toString();// 获得点击view的id
			if (clickedList.contains(currentClickedID)) {
				Toast.makeText(HealthForecastActivity.this, "你已经评价过了",
						Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(currentClickedID, USERCLICK.POOR, LocalData);
			}

		} else if (id == R.id.cure_favorite_button) {
			currentClickedID = clickView.getTag().toString();// 获得点击view的id
			if (favoriteList.contains(currentClickedID)) {
				Toast.makeText(HealthForecastActivity.this, "你已经收藏了",
						Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(currentClickedID, USERCLICK.FAVORITE, LocalData);
			}
		}
	}

	// 更新本地缓存，封装方法
	private void uploadToServer(String currentClickedID, USERCLICK userOp,
			List<HashMap<String, Object>> mData) {
		// LocalData holds the displayed rows; when it is empty the fetched data list is used
		// instead.
		if (mData != null) {
			if (mData.size() <= 0) {
				mData = data;
			}
		}
		// For each action, the first row whose id text equals the tag is updated. Its count is
		// parsed and incremented, for example "12" becomes 13, then stored back as an Integer and
		// written to the database. The id is recorded and the evaluate request sent even when no
		// row matched.
		switch (userOp) {
		case GOOD:
			for (HashMap<String, Object> element : mData) {
				if (("" + element.get("id")).equals(currentClickedID)) {
					Toast.makeText(HealthForecastActivity.this, "你评论了模板，给了好评",
							Toast.LENGTH_SHORT).show();
					int i_goodAmount = Integer.parseInt(element.get(
							"cureGoodAmount").toString());
					i_goodAmount++;
					// The key now holds an Integer; the next parse still works because toString of
					// 13 gives "13".
					element.remove("cureGoodAmount");
					element.put("cureGoodAmount", i_goodAmount);
					ContentValues values = new ContentValues();
					values.put("up_count", i_goodAmount);
					operator.updateHealthForeUp(getApplicationContext(),
							currentClickedID, values);
					break;
				}
			}
			clickedList.add(currentClickedID);
			updateUserOP(currentClickedID, "1");
			break;
		case POOR:
			for (HashMap<String, Object> element : mData) {
				if (("" + element.get("id")).equals(currentClickedID)) {
					Toast.makeText(HealthForecastActivity.this, "你评论了模板，给了差评",
							Toast.LENGTH_SHORT).show();
					int i_poorAmount = Integer.parseInt(element.get(
							"curePoorAmount").toString());
					i_poorAmount++;
					element.remove("curePoorAmount");
					element.put("curePoorAmount", i_poorAmount);
					ContentValues values = new ContentValues();
					values.put("down_count", i_poorAmount);
					operator.updateHealthForeDown(getApplicationContext(),
							currentClickedID, values);
					break;
				}
			}
			clickedList.add(currentClickedID);
			updateUserOP(currentClickedID, "2");

			break;
		case FAVORITE:
			for (HashMap<String, Object> element : mData) {
				if (("" + element.get("id")).equals(currentClickedID)) {
					Toast.makeText(HealthForecastActivity.this, "你添加了收藏",
							Toast.LENGTH_SHORT).show();
					int i_favoriteAmount = Integer.parseInt(element.get(
							"cureFavoriteAmount").toString());
					i_favoriteAmount++;
					element.remove("cureFavoriteAmount");
					element.put("cureFavoriteAmount", i_favoriteAmount);
					ContentValues values = new ContentValues();
					values.put("collect_ount", i_favoriteAmount);
					operator.updateHealthForeFavorite(getApplicationContext(),
							currentClickedID, values);
					break;
				}
			}
			favoriteList.add(currentClickedID);
			updateUserOP(currentClickedID, "3");
			
			//本地保存
			CHCureFavoriteEntity favoriteEntity=new CHCureFavoriteEntity();
			favoriteEntity.setCreateDate(new Date());
			favoriteEntity.setTemplateId(Integer.parseInt(currentClickedID));
			favoriteEntity.setTemplateType(templateType);
			favoriteEntity.setUsername(GlobalParams.getInstance().getUser().getAccount());
			favoriteService.save(favoriteEntity);
			break;
		default:
			break;
		}
		// Gives the edited list to the adapter so the new counts appear. An adapter created here
		// is not attached to the list view; attaching happens in freshData.
		if (cureDataAdapter == null) {
			this.cureDataAdapter = new CureDataAdapter(
					this.getApplicationContext(), mData, templateType, true);
			this.cureDataAdapter.showShareIcon(showShare);
			this.cureDataAdapter.setUpdataInterface(this);
		} else {
			this.cureDataAdapter.refresh(mData);
		}
	}

	private void updateUserOP(String templateId, String evaluateType) {
		// Sends the evaluate action with the rating code and the templateType field. The response
		// is only logged.
		upTemplateTask = new UpTemplateDataTask();
		upTemplateTask.execute(new BasicNameValuePair("actionType", "Cure2"),
				new BasicNameValuePair("actionCode", "evaluate"),
				new BasicNameValuePair("templateId", templateId),
				new BasicNameValuePair("evaluateType", evaluateType),
				new BasicNameValuePair("templateType", templateType),
				new BasicNameValuePair("userId", GlobalParams.getInstance()
						.getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance()
						.getUser().pwd));

	}

	// 评论值：1 顶，2 倒，3 收藏
	private final class UpTemplateDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		UpTemplateDataTask() {
			// Every rating creates a new dialog and replaces the reference held in
			// mProgressDialog.
			mProgressDialog = Utils.showProgressDialog(HealthForecastActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
			Collections.addAll(list, params);
			return request.getData(list);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// A failed evaluate changes nothing locally, so counts already incremented stay as
			// they are.
			Log.i(tag, new StringBuilder(String.valueOf(result.getFlag()))
					.toString());
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	// 获取模板数据
	private final class GetTemplateDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		public GetTemplateDataTask() {
			// Shows the progress dialog while the template downloads; onPostExecute dismisses it.
			mProgressDialog = Utils.showProgressDialog(HealthForecastActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
			Collections.addAll(list, params);
			ReturnInfo info = request.getData(list);
			// Runs on the worker thread; only a successful body is written.
			if (info.flag == 0) {
				operator.saveTemplateWithJSON(getApplicationContext(),
						info.mainData);
			}
			return info;
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// On success starts the intent that onItemClick stored; on failure shows a toast and
			// no screen opens.
			if (result.flag == 0) {
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "获取数据失败",
						Toast.LENGTH_SHORT).show();
			}
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	// Action chosen in onClick(View, View, int) and switched on in uploadToServer.
	enum USERCLICK {
		GOOD, POOR, FAVORITE
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button shows while the box holds text.
		if (s.length() > 0) {
			mIVClear.setVisibility(View.VISIBLE);
		} else {
			mIVClear.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void update(Context ctx, String doctorName, String hospitalName,
			String doctorId) {
		Intent intent3 = new Intent(getApplicationContext(),
				ExpertDetailPageActivity.class);
		intent3.putExtra("doctorName", doctorName);
		intent3.putExtra("doctorDetaiId", "-1");
		intent3.putExtra("doctorUid", doctorId);
		startActivity(intent3);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
