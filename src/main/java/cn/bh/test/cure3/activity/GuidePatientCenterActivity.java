/*
 * Screen where the user enters symptoms and can narrow the search by sex, age group, province,
 * city, hospital, department and doctor before opening a query screen. Typed symptom text is split
 * into keywords and copied into static fields of GuidePatientParams. The last space-separated word
 * is sent to the server through KeywordSearchTask, and the completions appear in an
 * AssociateListShow popup. Province and city choices come from base data cached in
 * GuidePatientParams.guideInfo, while hospital and department lists are fetched on demand.
 * Choosing a higher level clears the levels below it. Filters are restored per account by filltext
 * and written back by saveData after each search attempt.
 */
package cn.bh.test.cure3.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.cure3.entity.GuidePatient;
import cn.bh.test.cure3.service.GuidePatientService;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.GridSpinnerUtil;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.view.ClearableEditText;
import com.rendatia.pathfinder.view.GridSpinner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 导诊中心
 */
public class GuidePatientCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Created in onCreate before super.onCreate runs; every AsyncTask in this class calls it from
	 * its background thread.
	 */
	private cn.bh.test.data.net.DataRequest request;
	private TextView titleView;
	private ClearableEditText suitableView;
	private ClearableEditText provinceView;
	private ClearableEditText cityView;
	private ClearableEditText hospitalView;
	private ClearableEditText deptView;
	private TextView doctorView;
	private EditText diseaseView;
	private AutoCompleteTextView inputView;
	private LinearLayout settingsBtn;
	private ImageView mImageView;
	private ImageView mView;
	private LinearLayout mLayout;
	/**
	 * Holds the suggestions from the latest fillKey response, with matching earlier picks placed
	 * in front. It is cleared each time a new keystroke request is sent.
	 */
	private List<String> searchData = new ArrayList<String>();
	/**
	 * Holds the current symptom text while it doesn't end in a space. It becomes empty when the
	 * text is blank or a word has just been closed with a space.
	 */
	private String inputString = "";
	RadioGroup radiogroup;
	RadioButton radio_0, radio_1, radio_2;
	private ImageView seachedit_clear;
	private ImageView doctor_clear;
	/**
	 * Kept in step with sexCode by onCheckedChanged. saveData stores both only when this label is
	 * non-empty.
	 */
	private String sex = "不限";
	private String sexCode = "";
	/**
	 * Built during field initialisation from the inherited getHelper(). Filter records are read
	 * and written through it, keyed by the account name.
	 */
	private GuidePatientService operator = new GuidePatientService(getHelper());
	private ImageView mIVClear;
	private GridSpinner spinner;
	private ImageView spinner_button;
	private List<String> deptList;
	private List<String> hospitalList;
	private ImageView guide_patient_dept_spinner;
	/**
	 * Taken from the NAME_KEY extra and shown as the title. launchQueryActivity compares it with
	 * DEPARTMENT_GUIDE to choose the result screen.
	 */
	private String name = ""; // 根据跳转判断标题
	public String searchText;
	public static final String NAME_KEY = "name";
	public static final String DEPARTMENT_GUIDE = "导诊中心"; // 导诊中心
	public static final String DISEASE_GUIDE = "疾病预测"; // 疾病预测

	/**
	 * Only one suggestion popup is kept. The old one is dismissed before a replacement is created
	 * or a new request starts.
	 */
	AssociateListShow autoCompleteShow;
	/**
	 * Points to the newest keyword request. Cancelling it with cancel(true) makes AsyncTask skip
	 * onPostExecute, so a slow older response cannot replace newer suggestions.
	 */
	KeywordSearchTask keywordSearchTask;

	/**
	 * 获取补充关键字的异步请求
	 */
	private final class KeywordSearchTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		/**
		 * Copies the varargs name/value pairs into a list and performs the blocking call on the
		 * worker thread.
		 */
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);

			// 发送请求并获取结果
			return request.getData(args);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ReturnInfo result) {
			// Any exception, including a null result, is caught and printed, so a failed lookup
			// simply shows no popup.
			try {
				// Call server succeed.
				if (result.flag == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<String>>() {
					}.getType();
					// The response body is parsed as a JSON array of strings. A missing body gives
					// null, which is replaced with an empty list so the loop below can add to it.
					searchData = gson.fromJson(result.mainData, type);
					if (searchData == null) {
						searchData = new ArrayList<String>();
					}

					// Each earlier picked keyword that contains lastKey is inserted at index 0, so
					// these matches come before the server's suggestions, in reverse order of
					// inputKeys. For example, with inputKeys ["头痛","头晕"] and lastKey "头", the list
					// starts "头晕","头痛". An empty lastKey matches every key.
					for (String key : GuidePatientParams.inputKeys) {
						if (key.indexOf(lastKey) >= 0) {
							searchData.add(0, key);
						}
					}

					// If there is nothing to suggest, no popup is built and any earlier popup
					// stays as it was.
					if (searchData == null || searchData.size() == 0) {
						return;
					}

					if (autoCompleteShow != null) {
						autoCompleteShow.dismiss();
					}
					autoCompleteShow = new AssociateListShow(
							getApplicationContext());
					autoCompleteShow
							.refresh(ArrayFromDictionary(searchData));
					// When autoComplateFlag is false, the text was last set by code rather than
					// typed, so the popup is prepared but not shown.
					if (autoComplateFlag) {
						autoCompleteShow.show(inputView);
						inputView.setCursorVisible(true);
					}
					autoCompleteShow
							.setOnAssociateClickListener(new AssociateListShow.OnAssociateClickListener() {
								@Override
								public void click(String content) {
									// Replaces only the last space-separated word with the chosen
									// suggestion. For "头痛 发" and pick "发热", lastIndexOf(" ") is 2,
									// which gives "头痛 发热". With no space, or a space only at index
									// 0, the whole text becomes the pick.
									String str = inputView.getText().toString();
									int index = str.lastIndexOf(" ");
									String newstr = "";
									if (index > 0) {
										newstr = str.substring(0, index) + " "
												+ content;
									} else {
										newstr = content;
									}
									// setText runs the text watchers again while autoComplateFlag
									// is still true, which starts one more request for the picked
									// word. Clearing the flag below keeps that response's popup
									// hidden.
									inputView.setText(newstr);
									searchText = newstr;
									inputString = newstr;
									inputView.setFocusable(true);
									inputView.setSelection(searchText.length());
									autoComplateFlag = false;
									autoCompleteShow.dismiss();
									GuidePatientParams.searchText = searchText;
									// The pick is remembered so later responses can place it ahead
									// of server suggestions when it contains the typed word.
									GuidePatientParams.inputKeys.add(content);
									// attachedKeys is rebuilt from scratch so it matches the final
									// text after the replacement.
									GuidePatientParams.attachedKeys.clear();
									if (searchText != null) {
										String[] s = formatKeywords(searchText)
												.split(",");
										for (int i = 0; i < s.length; i++) {
											GuidePatientParams.attachedKeys
													.add(s[i].trim());
										}
									}

								}
							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The steps run in order: initView looks up the views that initListener and filltext use, and
	 * filltext must run before loadBaseData so restored tags are in place when the age spinner is
	 * set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		request = new cn.bh.test.data.net.DataRequest(getApplicationContext());
		super.onCreate(savedInstanceState);

		setContainer(R.layout.guide_patient_center);

		initTitle(); // 初始化标题
		initView(); // 初始化控件
		initListener(); // 初始化control listener和控件中自带的关键字自动筛选功能
		filltext();
		loadBaseData();
		isShowGuide();// 判断是否提示说明
	}

	/**
	 * 初始化标题
	 * 
	 * @return void
	 */
	private void initTitle() {

		// If the extra is absent, name is null and the title is left blank.
		name = getIntent().getStringExtra(NAME_KEY);

		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText(name);// 设置标题
	}

	/** 提示说明 */
	private void isShowGuide() {
		// The guide is keyed by this class's simple name. hideGuideCheck marks it as seen right
		// after it is shown, so it appears on the first visit only.
		String name = GuidePatientCenterActivity.class.getSimpleName();
		if (SharedPreferencesUtils.guideCheck(this, name)) {
			guideDialog.show();
			setBackground(R.drawable.cure_guidepatient_bg);
			SharedPreferencesUtils.hideGuideCheck(this, name);
		}
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.prj_top_back_iv))
				.setImageResource(R.drawable.goto_home);

		mView = (ImageView) findViewById(R.id.guide_patient_seachbarbg);
		spinner_button = (ImageView) findViewById(R.id.spinner_button);
		mLayout = (LinearLayout) findViewById(R.id.guide_patient_select);
		// The filter widgets are looked up in the inherited rootView, while the other views use
		// the activity's findViewById.
		suitableView = (ClearableEditText) rootView
				.findViewById(R.id.spinner_text);
		radiogroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		// The fields don't follow the layout ids: radio_1 is btn_0, radio_2 is btn_1 and radio_0
		// is btn_2. onCheckedChanged maps radio_1 to code "1", radio_2 to code "2", and any other
		// button to no restriction.
		radio_1 = (RadioButton) rootView.findViewById(R.id.btn_0);
		radio_2 = (RadioButton) rootView.findViewById(R.id.btn_1);
		radio_0 = (RadioButton) rootView.findViewById(R.id.btn_2);
		radiogroup.setOnCheckedChangeListener(this);
		provinceView = (ClearableEditText) rootView
				.findViewById(R.id.guide_patient_province);
		cityView = (ClearableEditText) rootView
				.findViewById(R.id.guide_patient_city);
		hospitalView = (ClearableEditText) rootView
				.findViewById(R.id.guide_patient_hospital);
		deptView = (ClearableEditText) rootView
				.findViewById(R.id.guide_patient_dept);
		settingsBtn = (LinearLayout) rootView
				.findViewById(R.id.guide_patient_setting);
		mImageView = (ImageView) rootView
				.findViewById(R.id.guide_patient_settingoff);
		// Toggles the filter panel mLayout between visible and gone, and swaps the settings icon
		// to match.
		settingsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mLayout.getVisibility() == View.GONE) {
					mLayout.setVisibility(View.VISIBLE);
					mImageView.setBackgroundResource(R.drawable.setting_on);
				} else {
					mLayout.setVisibility(View.GONE);
					mImageView.setBackgroundResource(R.drawable.setting_off);
				}
			}
		});
		// The panel starts visible while the icon shows setting_off.
		mLayout.setVisibility(View.VISIBLE);
		mImageView.setBackgroundResource(R.drawable.setting_off);

		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The search-bar image works like the search button. It continues if any of the
				// four text fields holds a non-whitespace character, so a doctor name alone is
				// enough, while "  " in every field shows the toast.
				if (inputView.getText().toString().replaceAll("\\s", "")
						.length() > 0
						|| diseaseView.getText().toString()
								.replaceAll("\\s", "").length() > 0
						|| deptView.getText().toString().replaceAll("\\s", "")
								.length() > 0
						|| doctorView.getText().toString()
								.replaceAll("\\s", "").length() > 0) {
					searchText = inputView.getText().toString();
					if (searchText != null) {
						// Appends the split keywords to GuidePatientParams.attachedKeys on top of
						// what the text watcher has already put there.
						String[] s = formatKeywords(searchText).split(",");
						for (int i = 0; i < s.length; i++) {
							GuidePatientParams.attachedKeys.add(s[i].trim());
						}
					}

					launchQueryActivity();
				} else {
					Toast.makeText(GuidePatientCenterActivity.this, "请输入病情", Toast.LENGTH_SHORT)
							.show();
				}

				// Runs whether or not the search started, so filter choices are saved even when
				// the empty-input toast appears.
				saveData();
			}

		});

		doctorView = (TextView) rootView
				.findViewById(R.id.diagnose_query_doctor);
		// Copies the doctor field into GuidePatientParams.expertName after every edit, including
		// when it is cleared.
		doctorView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				GuidePatientParams.expertName = doctorView.getText().toString();
			}
		});
		diseaseView = (EditText) rootView
				.findViewById(R.id.guide_patient_seachedit);
		// Copies the disease field into GuidePatientParams.illName after every edit.
		diseaseView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				GuidePatientParams.illName = diseaseView.getText().toString();
			}
		});

		inputView = (AutoCompleteTextView) rootView
				.findViewById(R.id.guide_patient_disease);

		inputView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// Blank or whitespace-only text clears both fields and returns early, without
				// touching GuidePatientParams or sending a request.
				if (arg0 == null || arg0.toString().length() == 0
						|| arg0.toString().trim().length() == 0) {
					inputString = "";
					searchText = "";
				} else {

					// A trailing space means the user has just finished a word. searchText keeps
					// the trimmed text, and the method returns before keywords are rebuilt or
					// suggestions are requested.
					if (arg0.toString().endsWith(" ")) {
						inputString = "";
						searchText = arg0.toString().trim();
						return;
					} else {
						inputString = arg0.toString();
					}
					searchText = inputString;
					GuidePatientParams.searchText = searchText;
					GuidePatientParams.attachedKeys.clear();
					// 将searchText拆分后的关键字添加到attachedKeys里
					if (searchText != null) {
						// The text is split on commas, semicolons (full- and half-width) and
						// spaces. For example, "头痛，发热 咳" gives "头痛","发热","咳".
						String[] s = formatKeywords(searchText).split(",");
						for (int i = 0; i < s.length; i++) {
							GuidePatientParams.attachedKeys.add(s[i].trim());
						}
					}

					// The first change after autoComplateFlag was cleared only sets the flag
					// again. This skips the echo of text set by code, so suggestions start again
					// from the next edit.
					if (!autoComplateFlag) {
						autoComplateFlag = true;
					} else {
						String key = "";
						// Only the last space-separated word is looked up. For "头痛 发", key and
						// lastKey are "发".
						String[] arrs = arg0.toString().split(" ");
						key = arrs[arrs.length - 1];
						lastKey = key;

						if (searchData != null) {
							searchData.clear();
						}
						if (autoCompleteShow != null) {
							autoCompleteShow.dismiss();
						}
						if (keywordSearchTask != null) {
							keywordSearchTask.cancel(true);
						}
						// Each keystroke that reaches this point sends a fillKey request carrying
						// the current account and password from GlobalParams.
						keywordSearchTask = new KeywordSearchTask();
						// 发送HTTP异步请求-查询补充关键字
						keywordSearchTask.execute(new BasicNameValuePair(
								"actionType", "DoctorDiagnosis"),
								new BasicNameValuePair("actionCode", "fillKey"),
								new BasicNameValuePair("key", key),
								new BasicNameValuePair("userPwd",
										GlobalParams.getInstance().getUser()
												.getPwd()), new BasicNameValuePair(
										"userId", GlobalParams.getInstance()
												.getUser().getAccount()));
					}
				}

			}
		});

		TextView searchBtn = (TextView) rootView
				.findViewById(R.id.diagnose_query_search);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Uses the same any-field-non-blank test and the same keyword appending as the
				// search-bar image. It also resets the settings icon after launching.
				if (inputView.getText().toString().replaceAll("\\s", "")
						.length() > 0
						|| diseaseView.getText().toString()
								.replaceAll("\\s", "").length() > 0
						|| deptView.getText().toString().replaceAll("\\s", "")
								.length() > 0
						|| doctorView.getText().toString()
								.replaceAll("\\s", "").length() > 0) {
					searchText = inputView.getText().toString();
					if (searchText != null) {
						String[] s = formatKeywords(searchText).split(",");
						for (int i = 0; i < s.length; i++) {
							GuidePatientParams.attachedKeys.add(s[i].trim());
						}
					}

					launchQueryActivity();
					mImageView.setBackgroundResource(R.drawable.setting_off);
				} else {
					Toast.makeText(GuidePatientCenterActivity.this, "请输入病情", Toast.LENGTH_SHORT)
							.show();
				}
				saveData();
			}
		});
		TextView resetBtn = (TextView) rootView
				.findViewById(R.id.diagnose_query_reset);
		// Resetting clears every filter's text and tag, empties both symptom fields through their
		// watchers, clears attachedKeys and calls operator.delete() on the local store.
		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 重置每一项内容
				sex = "";
				// sex is set to "" first. If radio_0 was not already checked, onCheckedChanged
				// then sets "不限". If it was already checked, no change event fires and sex stays
				// empty.
				radio_0.setChecked(true);
				suitableView.setTag(null);
				suitableView.setText("");
				provinceView.setTag(null);
				provinceView.setText("");
				cityView.setText("");
				cityView.setTag(null);
				hospitalView.setText("");
				hospitalView.setTag(null);
				deptView.setText("");
				deptView.setTag(null);
				doctorView.setText("");
				doctorView.setTag(null);
				diseaseView.setText("");
				inputView.setText("");
				/* 清除缓存的内容 */
				GuidePatientParams.attachedKeys.clear();
				operator.delete();
			}
		});
		mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		// The clear icon empties the symptom box. The watcher added below then keeps the icon's
		// visibility in step with the text length.
		mIVClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputView.setText("");
				mIVClear.setVisibility(View.GONE);
			}
		});
		// This is a second watcher on inputView. It only toggles the clear icon, so the keyword
		// and suggestion logic stays in the first watcher.
		inputView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					mIVClear.setVisibility(View.VISIBLE);
				} else {
					mIVClear.setVisibility(View.GONE);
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

		// The grid spinner that GridSpinnerUtil.init fills with age groups for suitableView.
		spinner = (GridSpinner) findViewById(R.id.spinner_list);

		seachedit_clear = (ImageView) findViewById(R.id.seachedit_clear);
		seachedit_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				diseaseView.setText("");
				seachedit_clear.setVisibility(View.GONE);
			}
		});
		// Shows the disease clear icon only while the field has text.
		diseaseView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					seachedit_clear.setVisibility(View.VISIBLE);
				} else {
					seachedit_clear.setVisibility(View.GONE);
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
		doctor_clear = (ImageView) findViewById(R.id.doctor_clear);
		doctor_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doctorView.setText("");
				doctor_clear.setVisibility(View.GONE);
			}
		});
		// Shows the doctor clear icon only while the field has text.
		doctorView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					doctor_clear.setVisibility(View.VISIBLE);
				} else {
					doctor_clear.setVisibility(View.GONE);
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
		// Does the same as tapping deptView. hospitalName comes from the app_hospitalNames string
		// resource, not from the text or tag of hospitalView.
		guide_patient_dept_spinner = (ImageView) findViewById(R.id.guide_patient_dept_spinner);
		guide_patient_dept_spinner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hospitalView.getText() == null) {
					Toast.makeText(getApplicationContext(), "请先选择医院", Toast.LENGTH_SHORT)
							.show();
				} else {
					GetDeptTask task = new GetDeptTask();
					task.execute(
							new BasicNameValuePair("actionType",
									"DoctorDiagnosis"),
							new BasicNameValuePair("actionCode",
									"searchDepartment"),
							new BasicNameValuePair("hospitalName",
									getString(R.string.app_hospitalNames)),
							new BasicNameValuePair("userId", GlobalParams
									.getInstance().getUser().getAccount()),
							new BasicNameValuePair("userPwd", GlobalParams
									.getInstance().getUser().getPwd()));
				}
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Opens GuidePatientQueryActivity when the title equals DEPARTMENT_GUIDE and
	 * GuidePatientQueryProbabilityActivity otherwise, passing the title along under NAME_KEY.
	 */
	private void launchQueryActivity() {
		startActivity(new Intent(this, (name
				.equals(DEPARTMENT_GUIDE) ? GuidePatientQueryActivity.class
				: GuidePatientQueryProbabilityActivity.class)).putExtra(NAME_KEY,
				name));
	}

	/**
	 * Wires the cascading pickers. Each field's text holds the display name and its tag holds the
	 * code, and choosing or clearing a level empties every level below it.
	 */
	private void initListener() {
		suitableView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAgeList();
			}
		});
		// Clearing the age field drops the tag as well, because saveData reads the tag whenever
		// the text is non-empty.
		suitableView.setOnClearListener(new ClearableEditText.OnClearListener() {
			@Override
			public void clear() {
				suitableView.setText(null);
				suitableView.setTag(null);
			}
		});

		provinceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Offers the level "1" districts from the cached base data. The list is empty
				// until GetProvinceAndCityAndEctTask has finished.
				PopGridViewer pop = new PopGridViewer(
						GuidePatientCenterActivity.this, getProvince());
				pop.setTitle("请选择省份");
				pop.setButtonCancelText("返回");
				pop.showButtonCancel();
				pop.setOnSelectListener(new PopGridViewer.OnSelectListener() {
					@Override
					public void select(String title, String id) {
						// The chosen province's code goes into the tag, and city, hospital and
						// department are cleared because they depend on it.
						provinceView.setText(title);
						provinceView.setTag(id);

						cityView.setText(null);
						cityView.setTag(null);

						hospitalView.setText(null);
						hospitalView.setTag(null);
						deptView.setText(null);
						deptView.setTag(null);
					}
				});
				pop.show();
			}
		});
		provinceView.setOnClearListener(new ClearableEditText.OnClearListener() {
			@Override
			public void clear() {
				provinceView.setText(null);
				provinceView.setTag(null);
				cityView.setText(null);
				cityView.setTag(null);

				hospitalView.setText(null);
				hospitalView.setTag(null);
				deptView.setText(null);
				deptView.setTag(null);
			}
		});
		cityView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A city can only be picked once a province tag exists. The tag is parsed as an
				// int and passed to getCityByProvinceCode.
				if (provinceView.getText() == null
						|| provinceView.getTag() == null) {
					Toast.makeText(getApplicationContext(), "请先选择省份", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				PopGridViewer pop = new PopGridViewer(
						GuidePatientCenterActivity.this,
						getCityByProvinceCode(Integer
								.parseInt(provinceView.getTag().toString())));
				pop.setTitle("请选择城市");
				pop.setButtonCancelText("返回");
				pop.showButtonCancel();
				pop.setOnSelectListener(new PopGridViewer.OnSelectListener() {
					@Override
					public void select(String title, String id) {
						cityView.setText(title);
						cityView.setTag(id);

						hospitalView.setText(null);
						hospitalView.setTag(null);
						deptView.setText(null);
						deptView.setTag(null);
					}
				});
				pop.show();
			}
		});
		cityView.setOnClearListener(new ClearableEditText.OnClearListener() {
			@Override
			public void clear() {
				cityView.setText(null);
				cityView.setTag(null);

				hospitalView.setText(null);
				hospitalView.setTag(null);
				deptView.setText(null);
				deptView.setTag(null);
			}
		});
		hospitalView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Either a province or a city tag allows the request. cityCode is sent as "" when
				// no city is chosen.
				if (provinceView.getTag() == null && cityView.getTag() == null) {
					Toast.makeText(getApplicationContext(), "请先选择省份或城市",
							Toast.LENGTH_SHORT).show();
				} else {
					String provinceCode = provinceView.getTag().toString();
					String cityCode = cityView.getTag() == null ? ""
							: cityView.getTag().toString();
					GetHospitalTask task = new GetHospitalTask();
					task.execute(
							new BasicNameValuePair("actionType",
									"DoctorDiagnosis"),
							new BasicNameValuePair("actionCode",
									"searchHospital"),
							new BasicNameValuePair("provinces", provinceCode),
							new BasicNameValuePair("cities", cityCode),
							new BasicNameValuePair("userId", GlobalParams
									.getInstance().getUser().getAccount()),
							new BasicNameValuePair("userPwd", GlobalParams
									.getInstance().getUser().getPwd()));
				}
			}
		});
		hospitalView.setOnClearListener(new ClearableEditText.OnClearListener() {
			@Override
			public void clear() {
				hospitalView.setText(null);
				hospitalView.setTag(null);
				deptView.setText(null);
				deptView.setTag(null);
			}
		});

		// Each tap fetches the department list again through GetDeptTask, and the popup appears
		// when the response arrives.
		deptView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (hospitalView.getText() == null) {
					Toast.makeText(getApplicationContext(), "请先选择医院", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				GetDeptTask task = new GetDeptTask();
				task.execute(
						new BasicNameValuePair("actionType",
								"DoctorDiagnosis"),
						new BasicNameValuePair("actionCode",
								"searchDepartment"),
						new BasicNameValuePair("hospitalName",
								getString(R.string.app_hospitalNames)),
						new BasicNameValuePair("userId", GlobalParams
								.getInstance().getUser().getAccount()),
						new BasicNameValuePair("userPwd", GlobalParams
								.getInstance().getUser().getPwd()));
			}
		});
		// Only the text is cleared here. saveData decides by the text, so a leftover tag is
		// ignored once the field is empty.
		deptView.setOnClearListener(new ClearableEditText.OnClearListener() {
			@Override
			public void clear() {
				deptView.setText(null);
			}
		});

		// The arrow next to the age field opens the same age list as tapping the field.
		spinner_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAgeList();
			}
		});
	}

	/**
	 * guideInfo is a static field, so base data fetched once is reused by later instances of this
	 * screen within the process. Otherwise it is requested, and the response both caches it and
	 * sets up the age spinner.
	 */
	private void loadBaseData() {
		if (GuidePatientParams.guideInfo != null) {

			showAgeList();
		} else {
			// 发送HTTP请求-加载基础数据（省份-城市-科室）
			GetProvinceAndCityAndEctTask task = new GetProvinceAndCityAndEctTask();
			task.execute(
					new BasicNameValuePair("actionType",
							"DoctorDiagnosis"),
					new BasicNameValuePair("actionCode",
							"searchBaseData"),
					new BasicNameValuePair("userId", GlobalParams.getInstance()
							.getUser().getAccount()),
					new BasicNameValuePair("userPwd", GlobalParams
							.getInstance().getUser().getPwd()));
		}
	}

	private void filltext() {

		// Restores the saved filters for the current account. Each value is applied only when its
		// display string is non-blank, so fields without saved values stay unchanged.
		GuidePatient guidePatient = operator.getUserByName(GlobalParams
				.getInstance().getUser().getAccount());
		if (guidePatient != null) {
			if (guidePatient.getExpertName() != null
					&& guidePatient.getExpertName().trim().length() > 0) {
				String doctorName = guidePatient.getExpertName();
				doctorView.setText(doctorName);
				GuidePatientParams.expertName = doctorName;
			}

			if (guidePatient.getSexstring() != null
					&& guidePatient.getSexstring().trim().length() > 0) {
				String sexStr = guidePatient.getSexstring();
				String sexId = guidePatient.getSexIds();
				sex = sexStr;
				sexCode = sexId;
				// setChecked can fire onCheckedChanged, which overwrites sex and sexCode with the
				// label mapped from that button. For example, code "1" ends with sex "男性".
				if ("1".equals(sexCode)) {
					radio_1.setChecked(true);
				} else if ("2".equals(sexCode)) {
					radio_2.setChecked(true);
				} else {
					radio_0.setChecked(true);
				}
				GuidePatientParams.sexstring = sexStr;
				GuidePatientParams.sexIds = sexId;
			}
			if (guidePatient.getAgestring() != null
					&& guidePatient.getAgestring().trim().length() > 0) {
				String ageStr = guidePatient.getAgestring();
				String ageId = guidePatient.getAgeIds();
				suitableView.setText(ageStr);
				suitableView.setTag(ageId);
				GuidePatientParams.agestring = ageStr;
				GuidePatientParams.ageIds = ageId;
			}
			if (guidePatient.getProvincestring() != null
					&& guidePatient.getProvincestring().trim().length() > 0) {
				provinceView.setText(guidePatient.getProvincestring());
				provinceView.setTag(guidePatient.getProvinces());
			}
			if (guidePatient.getCitystring() != null
					&& guidePatient.getCitystring().trim().length() > 0) {
				cityView.setText(guidePatient.getCitystring());
				cityView.setTag(guidePatient.getCities());
			}

			if (guidePatient.getDepartmentstring() != null
					&& guidePatient.getDepartmentstring().trim().length() > 0) {
				String departStr = guidePatient.getDepartmentstring();
				String depart = guidePatient.getDepartments();
				deptView.setText(departStr);
				deptView.setTag(depart);
				GuidePatientParams.departmentstring = departStr;
				GuidePatientParams.departments = depart;
			}
			if (guidePatient.getHospitalstring() != null
					&& guidePatient.getHospitalstring().trim().length() > 0) {
				/** 保存医院名字与医院ids一样 */
				hospitalView.setText(guidePatient.getHospitalstring());
				hospitalView.setTag(guidePatient.getHospitalNames());
			}
			// Whenever a record exists, hospitalNames is set from the string resource, whatever
			// hospital was saved.
			GuidePatientParams.hospitalNames = getString(R.string.app_hospitalNames);
		}
		// Clearing the flag here means the first later change to the symptom box only re-arms
		// suggestions and sends no request.
		autoComplateFlag = false;
	}

	/** 相应的结合信息进行保存 */
	private void saveData() {

		// Saving always hides any open suggestion popup first.
		if (autoCompleteShow != null) {
			autoCompleteShow.dismiss();
		}
		try {
			// With no record for this account, a new one gets only the non-empty fields. An
			// existing record has every field overwritten, and empty fields are stored as "". Any
			// exception, such as a missing tag on a filled field, is caught and printed, and
			// nothing is saved.
			GuidePatient patient = operator.getUserByName(GlobalParams
					.getInstance().getUser().getAccount());
			if (patient == null) {
				GuidePatient newPatient = new GuidePatient();
				newPatient.setUsername(GlobalParams.getInstance().getUser()
						.getAccount());
				if (sex.length() > 0) {
					newPatient.setSexstring(sex);
					newPatient.setSexIds(sexCode);
				}

				if (suitableView.getText().toString().trim().length() > 0) {
					// Each field's tag must be present whenever its text is non-empty. The pickers
					// and filltext always set text and tag together.
					newPatient.setAgeIds(suitableView.getTag().toString());
					newPatient.setAgestring(suitableView.getText().toString());
				}
				if (provinceView.getText().toString().trim().length() > 0) {
					newPatient.setProvincestring(provinceView.getText()
							.toString());
					newPatient.setProvinces(provinceView.getTag().toString());
				}
				if (cityView.getText().toString().length() > 0) {
					newPatient.setCities(cityView.getTag().toString());
					newPatient.setCitystring(cityView.getText().toString());
				}
				if (deptView.getText().toString().trim().length() > 0) {
					newPatient.setDepartments(deptView.getTag().toString());
					newPatient.setDepartmentstring(deptView.getText().toString());
				}

				if (hospitalView.getText().toString().trim().length() > 0) {
					// A new record stores the string resource as both hospital name and display
					// text. The update branch below stores hospitalView's tag and text instead.
					newPatient.setHospitalNames(getString(R.string.app_hospitalNames));
					newPatient.setHospitalstring(getString(R.string.app_hospitalNames));
				}

				newPatient.setExpertName(doctorView.getText().toString());	
				
				if (sex.length() > 0) {// 记录性别信息
					newPatient.setSexstring(sex);
					newPatient.setSexIds(sexCode);
				}
				operator.save(newPatient);
			} else {
				if (suitableView.getText().toString().trim().length() > 0) {
					patient.setAgeIds(suitableView.getTag().toString());
					patient.setAgestring(suitableView.getText().toString());
				} else {
					patient.setAgeIds("");
					patient.setAgestring("");
				}
				if (provinceView.getText().toString().trim().length() > 0) {
					patient.setProvincestring(provinceView.getText().toString());
					patient.setProvinces(provinceView.getTag().toString());
				} else {
					patient.setProvincestring("");
					patient.setProvinces("");
				}
				if (cityView.getText().toString().length() > 0) {
					patient.setCities(cityView.getTag().toString());
					patient.setCitystring(cityView.getText().toString());
				} else {
					patient.setCities("");
					patient.setCitystring("");
				}
				if (deptView.getText().toString().trim().length() > 0) {
					patient.setDepartments(deptView.getTag().toString());// 当前参数为科室的名称
					patient.setDepartmentstring(deptView.getText().toString());
				} else {
					patient.setDepartments("");
					patient.setDepartmentstring("");
				}
				if (hospitalView.getText().toString().trim().length() > 0) {
					patient.setHospitalNames(hospitalView.getTag().toString());
					patient.setHospitalstring(hospitalView.getText().toString());
				} else {
					patient.setHospitalNames("");
					patient.setHospitalstring("");
				}
				patient.setExpertName(doctorView.getText().toString());
				if (sex.length() > 0) {
					patient.setSexstring(sex);
					patient.setSexIds(sexCode);
				} else {
					patient.setSexstring("");
					patient.setSexIds("");
				}
				operator.update(patient);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds title/id maps from the level "1" districts of the cached base data. It returns an
	 * empty list when no base data has loaded.
	 */
	public List<HashMap<String, String>> getProvince() {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (GuidePatientParams.guideInfo != null) {
			for (int i = 0; i < GuidePatientParams.guideInfo.getDistrictList()
					.size(); i++) {
				if (GuidePatientParams.guideInfo.getDistrictList().get(i)
						.getLevel().equals("1")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("title", GuidePatientParams.guideInfo
							.getDistrictList().get(i).getName());
					map.put("id", GuidePatientParams.guideInfo.getDistrictList()
							.get(i).getCode());
					data.add(map);
				}
			}
			return data;
		} else {
			return data;
		}
	}

	/**
	 * Keeps level "2" districts whose superCode equals the decimal form of code. For example, code
	 * 11 matches superCode "11".
	 */
	public List<HashMap<String, String>> getCityByProvinceCode(int code) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (GuidePatientParams.guideInfo == null) {
			return data;
		}
		for (int i = 0; i < GuidePatientParams.guideInfo.getDistrictList()
				.size(); i++) {
			if (GuidePatientParams.guideInfo.getDistrictList().get(i)
					.getLevel().equals("2")
					&& GuidePatientParams.guideInfo.getDistrictList().get(i)
							.getSuperCode().equals(String.valueOf(code))) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", GuidePatientParams.guideInfo.getDistrictList()
						.get(i).getName());
				map.put("id", GuidePatientParams.guideInfo.getDistrictList()
						.get(i).getCode());
				data.add(map);
			}
		}
		return data;
	}

	/**
	 * Turns name/code pairs into the title/id maps used by the age grid spinner.
	 */
	private List<HashMap<String, String>> ArrayFromCommonInfo(
			List<CommonInfo> ageList) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < ageList.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", ageList.get(i).getName());
			map.put("id", ageList.get(i).getCode());
			data.add(map);
		}
		return data;
	}

	/**
	 * Suggestion switch: true lets the next edit request completions. It is cleared after text is
	 * set by code, so the following edit only sets it back to true.
	 */
	private boolean autoComplateFlag = true;// 自动补齐控制

	/**
	 * The word sent in the latest fillKey request. onPostExecute uses it to choose matching
	 * earlier picks.
	 */
	private String lastKey = "";

	/**
	 * Converts full-width commas, semicolons of both widths, and spaces into ASCII commas. Double
	 * separators leave empty pieces: "a  b" becomes "a,,b", whose split gives "a","","b", while
	 * trailing empty pieces are dropped by split.
	 */
	private String formatKeywords(String keywords) {
		return keywords.replaceAll("，", ",").replaceAll(";", ",").replaceAll("；", ",").replaceAll(" ", ",");
	}

	/**
	 * Builds maps that hold only a title. This is why GetDeptTask stores the department name as
	 * both text and tag.
	 */
	private List<HashMap<String, String>> ArrayFromDictionary(
			List<String> hospitalList) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (hospitalList != null) {
			for (int i = 0; i < hospitalList.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", hospitalList.get(i));
				data.add(map);
			}
			return data;
		} else {
			return data;
		}
	}

	/**
	 * 获取省份和城市数据的异步请求
	 */
	private final class GetProvinceAndCityAndEctTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);

			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			try {
				// Call server succeed.
				if (result.flag == 0) {
					Gson gson = new Gson();
					GuidePatientParams.guideInfo = gson.fromJson(
							result.mainData, GuideCommonInfo.class);
					GridSpinnerUtil.init(
							GuidePatientCenterActivity.this,
							spinner,
							suitableView,
							ArrayFromCommonInfo(GuidePatientParams.guideInfo
									.getAgeList()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭加载对话框
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}

	/**
	 * 获取科室数据的异步请求
	 */
	private final class GetDeptTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);

			// 发送请求并获取结果
			return request.getData(args);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ReturnInfo result) {
			// On success, shows the returned department names. A choice is written to the field
			// and to GuidePatientParams, with the name used as the department code as well.
			try {
				// Call server succeed.
				if (result.flag == 0) {
					Gson gson = new Gson();
					deptList = gson.fromJson(result.mainData,
							new TypeToken<List<String>>() {
							}.getType());

					PopGridViewer pop = new PopGridViewer(
							GuidePatientCenterActivity.this,
							ArrayFromDictionary(deptList));
					pop.setTitle("请选择科室");
					pop.setButtonCancelText("返回");
					pop.showButtonCancel();
					pop.setOnSelectListener(new PopGridViewer.OnSelectListener() {

						@Override
						public void select(String title, String id) {
							deptView.setText(title);
							deptView.setTag(title);
							GuidePatientParams.departmentstring = title;
							GuidePatientParams.departments = title;
						}
					});
					pop.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭加载对话框
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}

	/**
	 * 获取医院数据的异步请求
	 */
	private final class GetHospitalTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);

			// 发送请求并获取结果
			return request.getData(args);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ReturnInfo result) {
			// When the server reports failure, a toast is shown and the method returns. The
			// finally block still closes the progress dialog.
			try {
				// Call server succeed.
				if (result.flag == 0) {
					Gson gson = new Gson();
					hospitalList = gson.fromJson(result.mainData,
							new TypeToken<List<String>>() {
							}.getType());

				} else {
					Toast.makeText(getApplicationContext(), "获取医院列表失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				PopGridViewer pop = new PopGridViewer(
						GuidePatientCenterActivity.this,
						ArrayFromDictionary(hospitalList));
				pop.setTitle("请选择医院");
				pop.setButtonCancelText("返回");
				pop.showButtonCancel();
				pop.setOnSelectListener(new PopGridViewer.OnSelectListener() {

					@Override
					public void select(String title, String id) {
						// A new hospital makes any earlier department invalid, so the department
						// is cleared before the hospital is set.
						deptView.setText(null);
						deptView.setTag(null);

						hospitalView.setText(title);
						hospitalView.setTag(id);

					}
				});
				pop.show();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭加载对话框
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}

	@Override
	public String getFeedbackTitle() {
		return "导诊中心";
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button to a code and label. radio_1 gives "1"/男性, radio_2 gives "2"/女性,
		// and anything else, including radio_0, gives ""/不限.
		if (checkedId == radio_1.getId()) {
			sexCode = "1";
			sex = "男性";
		} else if (checkedId == radio_2.getId()) {
			sexCode = "2";
			sex = "女性";
		} else {
			sexCode = "";
			sex = "不限";
		}
	}

	/**
	 * Does nothing until base data with an age list has loaded. Tapping the age field before that
	 * has no effect.
	 */
	private void showAgeList() {
		if (GuidePatientParams.guideInfo != null
				&& GuidePatientParams.guideInfo.getAgeList() != null) {
			GridSpinnerUtil.init(GuidePatientCenterActivity.this, spinner,
					suitableView,
					ArrayFromCommonInfo(GuidePatientParams.guideInfo
							.getAgeList()));
		}

	}
}
