/*
 * Lets the user search a server food list, tick foods with a portion for each, and watch running
 * totals of calories, CHO, fat and protein before posting those totals as one diet record.
 * onCreate reads the record type and time from the intent and loads the unfiltered list. Unticking
 * an item drops it from the selection. Ticking one opens a portion dialog, whose callback scales
 * the item's per-100 values and stores them by food id. setChangeData rebuilds the four totals
 * from that map after every change, and the complete button posts them. The checkbox callback must
 * run before the dialog callback, because it sets the model and checkbox fields that the dialog
 * callback reads.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.diabetes.DbtRecordFoodListAdapter;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.diabetes.DbtFoodListDialogFragment;
import com.rendatia.pathfinder.fragments.diabetes.DbtFoodListDialogFragment.SelectedDialogListener;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.OnDbtFoodEditListener;
import com.rendatia.pathfinder.model.diabetes.DbtRecordFoodListModel;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbtRecordFoodEditActivity extends BaseActivity implements
		OnDbtFoodEditListener, SelectedDialogListener, OnClickListener {
	private ListView foodList;

	/* 搜索edittext */
	private EditText editText;
	private ImageView imageView;
	private ImageView mIVCliear;
	public InputMethodManager inputManager;

	private LinearLayout bottom_complete_layout;

	private TextView recordfood_calori_tv;

	private TextView recordfood_cho_tv;

	private TextView recordfood_fat_tv;

	private TextView recordfood_protein_tv;

	private Button recordfood_complete_btn;

	/**
	 * Selected foods keyed by food id, each holding nutrients already scaled to the chosen
	 * portion. The map is recreated empty on every list load.
	 */
	private Map<Integer, DbtRecordFoodListModel> foods;

	private String type;
	/**
	 * The type parsed as an int, handed back to the caller as the result code after a successful
	 * save.
	 */
	private int resultCode;
	/**
	 * Record time from the intent; if it is empty at save time it is set to the current time, and
	 * that value is kept for later saves.
	 */
	private String createTime;

	/**
	 * Totals over the foods map, rounded to one decimal by setChangeData and sent by
	 * LoadAddUpdatFood.
	 */
	Double calori = 0.0;
	Double cho = 0.0;
	Double fat = 0.0;
	Double protein = 0.0;

	private DbtRecordFoodListAdapter mListAdapter;

	public AsyncHttpClient mAsyncHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbt_recordfoodedit_activity);

		mAsyncHttpClient = new AsyncHttpClient();
		// Assumes the intent carries extras; type must be a decimal integer string or parseInt
		// throws NumberFormatException.
		type = this.getIntent().getExtras().getString(DbtFoodActivity.DBT_CURRENTITEMTYPE);
		createTime = this.getIntent().getExtras().getString(DbtFoodActivity.DBT_CURRENTTIME);
		resultCode = Integer.parseInt(type);
		InitTitle();
		// findView must run before InitData and LoadFoodList, since both use the button and
		// adapter it creates.
		findView();
		InitData();
		// An empty keyword requests the unfiltered list; this call also creates the foods map that
		// the checkbox callback needs.
		LoadFoodList("");
	}

	private void findView() {
		foodList = (ListView) findViewById(R.id.dbt_food_List);
		mListAdapter = new DbtRecordFoodListAdapter(this, this);
		foodList.setAdapter(mListAdapter);
		bottom_complete_layout = (LinearLayout) findViewById(R.id.bottom_complete_layout);
		bottom_complete_layout.setVisibility(View.GONE);
		recordfood_calori_tv = (TextView) findViewById(R.id.dbt_recordfood_calori_tv);
		recordfood_cho_tv = (TextView) findViewById(R.id.dbt_recordfood_cho_tv);
		recordfood_fat_tv = (TextView) findViewById(R.id.dbt_recordfood_fat_tv);
		recordfood_protein_tv = (TextView) findViewById(R.id.dbt_recordfood_protein_tv);
		recordfood_complete_btn = (Button) findViewById(R.id.dbt_recordfood_complete_btn);

	}

	private void InitData() {
		recordfood_complete_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Posts the current total fields; with nothing selected they are 0.0 and are sent
				// as such.
				LoadAddUpdatFood(type);
			}
		});

	}
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	private void InitTitle() {
		((TextView) (findViewById(R.id.prj_top_text))).setText("添加食物");
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		setTopBarColor(TopBarColors.BLUE);

		/* 搜索框操作 */
		editText = (EditText) findViewById(R.id.prj_search_keyword);
		editText.setHint("请输入搜索的食物");
		imageView = (ImageView) findViewById(R.id.prj_search_button);
		imageView.setOnClickListener(this);
		mIVCliear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		mIVCliear.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows only while the box holds text.
				if (s.length() > 0) {
					mIVCliear.setVisibility(View.VISIBLE);
				} else {
					mIVCliear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/*
	 * 读取食物数据
	 */
	private void LoadFoodList(String keywords) {
		// A new search drops the earlier selection, but the total fields and the shown totals keep
		// their old values until setChangeData runs again.
		foods = new HashMap<Integer, DbtRecordFoodListModel>();
		showProgressDialog();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getDiabetesFoodList(keywords),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();
						// Parses only when flag is 0 and mainData is a non-empty string; any other
						// reply just shows errorInfo.
						if ((response.flag == 0)
								&& response.mainData != null
								&& !response.mainData.equals("")) {
							try {
								JSONArray arr = new JSONArray(response.mainData);
								Gson gson = new Gson();
								ArrayList<DbtRecordFoodListModel> mData = new ArrayList<DbtRecordFoodListModel>();
								// 解析json数组
								for (int i = 0; i < arr.length(); i++) {
									JSONObject object = (JSONObject) arr.get(i);
									DbtRecordFoodListModel mEntity = new DbtRecordFoodListModel();
									// getDouble, getInt and getString throw JSONException on a
									// missing key, which ends the loop and leaves the adapter's
									// previous list in place. Every parsed item starts unticked.
									mEntity.setCalori(object
											.getDouble("calori"));
									mEntity.setCHO(object.getDouble("CHO"));
									mEntity.setFat(object.getDouble("fat"));
									mEntity.setId(object.getInt("id"));
									mEntity.setName(object.getString("name"));
									mEntity.setProtein(object
											.getDouble("protein"));
									mEntity.setStatus(false);
									mEntity.setType(object.getString("type"));
									if (mEntity != null) {
										mData.add(mEntity);
									}
								}
								// An empty array keeps the old list and only shows a toast.
								if (mData.size() > 0) {
									mListAdapter.setFoodDatas(mData);
								} else {
									Toast.makeText(DbtRecordFoodEditActivity.this, "无符合条件的食物",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(DbtRecordFoodEditActivity.this,
									response.errorInfo, Toast.LENGTH_SHORT)
									.show();
						}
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

	/*
	 * 添加
	 */
	private void LoadAddUpdatFood(String type) {
		if(TextUtils.isEmpty(createTime)){
			createTime=CommunityUtil.getCurDateTime();
		}
		showProgressDialog();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.AddUpdateDiabetesDiet(type, createTime,
						calori, fat, cho, protein),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();
						// On success the server text is shown, the type's int value goes back as
						// the result code and the screen closes; on failure the screen stays open
						// with the selection intact.
						if ((response.flag == 0)
								&& response.mainData != null
								&& !response.mainData.equals("")) {

							Toast.makeText(DbtRecordFoodEditActivity.this,
									response.mainData, Toast.LENGTH_SHORT)
									.show();
							DbtRecordFoodEditActivity.this.setResult(resultCode);
							DbtRecordFoodEditActivity.this.finish();
						} else {
							if (Constant.DEBUG_MODE) {
								Log.v("http_error", response.flag + "------"
										+ response.errorInfo);
							}
							Toast.makeText(DbtRecordFoodEditActivity.this,
									response.errorInfo, Toast.LENGTH_SHORT)
									.show();
						}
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

	// 食物列表checkbox点击事件 监听
	@Override
	public void onDbtFoodListener(int position, CheckBox itemCb) {

		// A false status means the item is being unticked: its entry leaves the map and the totals
		// are recomputed without a dialog.
		model = mListAdapter.getFoodDatas().get(position);
		if (!model.isStatus()) {
			foods.remove(model.getId());
			itemCb.setChecked(false);
			mListAdapter.notifyDataSetChanged();
			setChangeData();
			return;
		}
		// Kept so the dialog callback can tick it once a portion is chosen; until that callback
		// runs the item is not in foods.
		checkBox = itemCb;
		FragmentManager fm = getFragmentManager();
		DbtFoodListDialogFragment dialog = DbtFoodListDialogFragment
				.newInstance(position);
		dialog.show(fm, "SelectedDialog");
	}

	DbtRecordFoodListModel model;
	CheckBox checkBox;

	// 对话框选择食物分量后的回调
	@Override
	public void onSelectedDialogListener(int index, Double valueData) {
		// These locals shadow the total fields, so only the picked food's values are computed
		// here; the totals change in setChangeData.
		Double calori = 0.0, cho = 0.0, fat = 0.0, protein = 0.0;
		checkBox.setChecked(true);
		mListAdapter.notifyDataSetChanged();
		// Nutrient values are per 100 units of portion: a portion of 150 gives factor 1.5, so 52
		// calories becomes 78.0 and 0.2 fat becomes 0.30000000000000004, rounded to 0.3.
		Double changeValue = valueData / 100;
		DecimalFormat df = new DecimalFormat("0.#");
		calori = changFormat(changeValue * model.getCalori());
		cho = changFormat(changeValue * model.getCHO());
		fat = changFormat(changeValue * model.getFat());
		protein = changFormat(changeValue * model.getProtein());
		// A new model is stored instead of the list item, so the list keeps its per-100 values;
		// type is not copied.
		DbtRecordFoodListModel mEn = new DbtRecordFoodListModel();
		mEn.setName(model.getName());
		mEn.setStatus(model.isStatus());
		mEn.setId(model.getId());
		mEn.setCalori(calori);
		mEn.setCHO(cho);
		mEn.setFat(fat);
		mEn.setProtein(protein);
		// Keyed by id, so a new portion for an already selected food overwrites its entry instead
		// of adding a second one.
		foods.put(mEn.getId(), mEn);
		setChangeData();
	}

	private void setChangeData() {
		// Totals are rebuilt from scratch each time, so removals and replaced portions show
		// without tracking differences.
		calori = 0.0;
		cho = 0.0;
		fat = 0.0;
		protein = 0.0;
		for (Map.Entry<Integer, DbtRecordFoodListModel> entry : foods
				.entrySet()) {
			DbtRecordFoodListModel entity = entry.getValue();
			calori = calori + entity.getCalori();
			cho = cho + entity.getCHO();
			fat = fat + entity.getFat();
			protein = protein + entity.getProtein();
		}
		// The sum is rounded again because adding rounded parts can leave binary noise, e.g. 0.1 +
		// 0.2 gives 0.30000000000000004.
		calori = changFormat(calori);
		cho = changFormat(cho);
		fat = changFormat(fat);
		protein = changFormat(protein);
		// The summary bar appears after the first selection change and stays visible when the map
		// empties, then showing 0.0.
		bottom_complete_layout.setVisibility(View.VISIBLE);
		recordfood_calori_tv.setText("" + calori);
		recordfood_fat_tv.setText("" + fat);
		recordfood_cho_tv.setText("" + cho);
		recordfood_protein_tv.setText("" + protein);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索框中点击
		case R.id.prj_search_button:
			String keywords = editText.getText().toString();
			// Blank or whitespace-only input is refused; otherwise the untrimmed text is sent as
			// the keyword.
			if (keywords == null || keywords.trim().length() == 0) {
				Toast.makeText(DbtRecordFoodEditActivity.this, "请输入要搜索的食物",
						Toast.LENGTH_SHORT).show();
			} else {
				LoadFoodList(keywords);
			}
			break;
		case cn.smssdk.R.id.iv_clear:
			// Clearing the text also fires the watcher, which hides the icon too; the list is not
			// reloaded.
			editText.setText("");
			mIVCliear.setVisibility(View.GONE);

			break;
		default:
			break;
		}

	}

	// Double 数据四舍五入显示一位小数
	public static Double changFormat(Double value) {
		// US symbols force a dot separator, so Double.valueOf can parse the text in any device
		// locale. The pattern 0.# keeps at most one decimal with DecimalFormat's default half-even
		// rounding: 12.34 gives 12.3, 0.25 gives 0.2, and 7.0 gives 7.
		DecimalFormat df = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(df.format(value));
	}
}
