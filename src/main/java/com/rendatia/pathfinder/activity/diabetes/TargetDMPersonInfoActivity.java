/*
 * Shows and saves a diabetes profile: gender, diabetes type, activity intensity and height, with
 * rows that open the weight, blood pressure, A1C, medicine and food screens. On creation it posts
 * two requests to the server. The weight-list count goes into weightInt. The stored profile is
 * parsed into entry and handed to handler2, which fills the widgets on the UI thread. Type and
 * intensity are picked in a wheel dialog that writes the choice into the shared itemString, which
 * the dialog's OK listener then copies to the label. The save button checks each field in a fixed
 * order before posting the profile, and on success it records a flag in shared preferences.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.view.diabetesdialog.TargetDmPersonInfoSelectDialog;
import com.rendatia.pathfinder.view.wheel.WheelView;
import com.loopj.android.http.AsyncHttpClient;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetDMPersonInfoActivity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener {

	private LinearLayout diabetes_type, sport, height, weight, blood_pressure,
			a_one_c, medicine_remind, food_layout;

	private TextView diabetes_tv, sport_tv,heightTextView;
	private EditText height_ed;

	private RadioGroup radiogroup;

	private RadioButton nanBtn, nvBtn;

	private TargetDmPersonInfoSelectDialog dialog;

	private AsyncHttpClient masyAsyncHttpClient = new AsyncHttpClient();
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private Date data = new Date(System.currentTimeMillis());
	// 1为男性 2为女性
	private int sexInt = 0;
	/**
	 * Today's date formatted as year-month-day when the screen is created.
	 */
	private String curDataString;
	private String[] DMType = { "I型糖尿病", "II型糖尿病", "妊娠型糖尿病", "糖尿病前期" };
	private String[] SportType = { "休息状态(如卧床)", "轻体力活动(如坐式工作)",
			"中体力活动(如电工安装)", "重体力活动(如搬运工)" };

	/**
	 * Holds the most recently shown or scrolled wheel item; the OK listener given to
	 * showDMTypeWheelDialog reads it when the dialog is confirmed.
	 */
	private String itemString = "";
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private List<TargetDMWeightEntry> mList = null;
	/**
	 * Starts at 1 so saving is allowed before the weight list arrives; loadWeight overwrites it
	 * with the number of weight records, and 0 blocks saving.
	 */
	private int weightInt = 1;

	/**
	 * Preferences file in which a successful save stores the flag under key "saveinfor".
	 */
	private SharedPreferences sharedInfor;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what of 1 targets the diabetes type label; any other value writes to the intensity
			// label.
			if (msg.what == 1) {
				diabetes_tv.setText((String) msg.obj);
			} else {
				sport_tv.setText((String) msg.obj);
			}
		}
	};
	private DiabetesPersonInfor entry ;
	private Handler handler2 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Gender 1 checks the first button and any other value checks the second. Because both
			// buttons sit in radiogroup, checking one also fires onCheckedChanged, so sexInt
			// follows the loaded profile.
			if(entry.getGenter() == 1){
				nanBtn.setChecked(true);
				nvBtn.setChecked(false);
			}else{
				nvBtn.setChecked(true);
				nanBtn.setChecked(false);
			}
			diabetes_tv.setText(entry.getDiabetesType());
			sport_tv.setText(entry.getWorkingStrength());
			height_ed.setText(String.valueOf(entry.getHeight()));
			// Moves the cursor to the end of the filled height text.
			height_ed.setSelection(height_ed.getEditableText().length());
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.diabetes_person_info_activity);
		sharedInfor = getSharedPreferences("issaveinfor", MODE_PRIVATE);

		curDataString = format.format(data);

		// Sent before findView, so the weight count may arrive before or after the profile; each
		// response only updates its own field.
		loadWeight();

		findView();
		initTitleView();
	}

	private void findView() {
		diabetes_type = (LinearLayout) findViewById(R.id.diabetes_type);
		sport = (LinearLayout) findViewById(R.id.sport);
		height = (LinearLayout) findViewById(R.id.height);
		weight = (LinearLayout) findViewById(R.id.weight);
		blood_pressure = (LinearLayout) findViewById(R.id.blood_pressure);
		a_one_c = (LinearLayout) findViewById(R.id.a_one_c);
		medicine_remind = (LinearLayout) findViewById(R.id.medicine_remind);
		heightTextView= (TextView)findViewById(R.id.height_tv);
		diabetes_tv = (TextView) findViewById(R.id.diabetes_tv);
		sport_tv = (TextView) findViewById(R.id.sport_tv);
		height_ed = (EditText) findViewById(R.id.height_ed);
		food_layout = (LinearLayout) findViewById(R.id.food_layout);

		nanBtn = (RadioButton) findViewById(R.id.nan);
		nvBtn = (RadioButton) findViewById(R.id.nv);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);

		nanBtn.setOnClickListener(this);
		nvBtn.setOnClickListener(this);

		diabetes_type.setOnClickListener(this);
		sport.setOnClickListener(this);
		height.setOnClickListener(this);
		weight.setOnClickListener(this);
		blood_pressure.setOnClickListener(this);
		a_one_c.setOnClickListener(this);
		medicine_remind.setOnClickListener(this);
		food_layout.setOnClickListener(this);

		radiogroup.setOnCheckedChangeListener(this);
		
		loadDiabetesPersonInfor();
	}

	private void initTitleView() {

		RelativeLayout topBarLayout = (RelativeLayout) findViewById(R.id.prj_top_bar);
		ImageView backImageView = (ImageView) findViewById(R.id.prj_top_home);
		ImageView rightImageView = (ImageView) findViewById(R.id.iv_wenhao);
		TextView title = (TextView) findViewById(R.id.prj_top_text);

		topBarLayout.setBackgroundColor(getResources().getColor(
				R.color.prj_blue_top_bar));
		title.setText("更多");
		backImageView.setVisibility(View.VISIBLE);

		rightImageView.setVisibility(View.VISIBLE);
		rightImageView
				.setImageDrawable(getResources().getDrawable(
						R.drawable.community_top_save_ok_btn));

		backImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		rightImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order: gender, type still showing its placeholder, intensity still
				// showing its placeholder, no weight records, then a height that does not parse.
				// Only the first failing check shows a toast.
				if (sexInt == 0) {
					Toast.makeText(TargetDMPersonInfoActivity.this, "请选择性别",
							Toast.LENGTH_SHORT).show();
				} else if (diabetes_tv.getText().toString()
						.equals("糖尿病类型")) {
					Toast.makeText(TargetDMPersonInfoActivity.this, "请选择糖尿病类型",
							Toast.LENGTH_SHORT).show();
				} else if (sport_tv.getText().toString()
						.equals("劳动活动强度")) {
					
					Toast.makeText(TargetDMPersonInfoActivity.this, "请选择劳动活动强度",
							Toast.LENGTH_SHORT).show();
				} else if(weightInt == 0){
					Toast.makeText(TargetDMPersonInfoActivity.this, "请输入体重页面输入体重",
							Toast.LENGTH_SHORT).show();
					// Asks for the weight count again, so a weight added on another screen can
					// unblock the next save.
					loadWeight();
				}else{
					float heightValue;
					try {
						// An empty or non-numeric height throws NumberFormatException and stops
						// the save; "170.5" parses to 170.5f.
						heightValue = Float.valueOf(height_ed.getEditableText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(TargetDMPersonInfoActivity.this, "请输入身高",
								Toast.LENGTH_SHORT).show();
						return;
					}
					saveDiabetesStatureHeight(diabetes_tv.getText().toString(), sport_tv
							.getText().toString(), heightValue, sexInt);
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
		if (v == diabetes_type) {

			int listSelectInt = 0;
			// Maps the current label to a wheel index so the wheel opens on it; the placeholder or
			// any unmatched text falls to index 3. For example "II型糖尿病" gives 1.
			String curType = diabetes_tv.getText().toString();
			if (curType.equals("I型糖尿病")) {
				listSelectInt = 0;
			} else if (curType.equals("II型糖尿病")) {
				listSelectInt = 1;
			} else if (curType.equals("妊娠型糖尿病")) {
				listSelectInt = 2;
			} else {
				listSelectInt = 3;
			}

			showDMTypeWheelDialog(DMType, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							diabetes_tv.setText(itemString);
						}
					}, listSelectInt);

		} else if (v == sport) {

			int listSelectInt = 0;
			// Same mapping for intensity: the three matched labels give 0 to 2, and anything else,
			// including the placeholder, gives 3.
			String curType = sport_tv.getText().toString();
			if (curType.equals("休息状态(如卧床)")) {
				listSelectInt = 0;
			} else if (curType.equals("轻体力活动(如坐式工作)")) {
				listSelectInt = 1;
			} else if (curType.equals("中体力活动(如电工安装)")) {
				listSelectInt = 2;
			} else {
				listSelectInt = 3;
			}

			showDMTypeWheelDialog(SportType,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
							  sport_tv.setText(itemString);
							 
						}
					}, listSelectInt);

		} else if (v == height) {
		} else if (v == weight) {

			startActivity(new Intent(this, TargetDMWeightActivity.class));

		} else if (v == blood_pressure) {

			startActivity(new Intent(this,
					TargetDMBloodPressureActivity.class));

		} else if (v == a_one_c) {
			startActivity(new Intent(this, TargetDMAICActivity.class));

		} else if (v == medicine_remind) {
			startActivity(new Intent(this,
					TargetDMMedicineRemindActivity.class));
		} else if (v == food_layout) {
			startActivity(new Intent(this, DbtFoodActivity.class));
		}
	}

	/**
	 * 
	 * @Description: 保存个人信息
	 */
	private void saveDiabetesStatureHeight(String diabetaType,
			String workingStrength, Float height, int gender) {
		masyAsyncHttpClient.post(TargetDMPersonInfoActivity.this,
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.addDiabetesAndSport(diabetaType, workingStrength, height, gender),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						Toast.makeText(TargetDMPersonInfoActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
						// commit writes the flag synchronously on the callback thread.
						TargetDMPersonInfoActivity.this.sharedInfor.edit().putString("saveinfor", "hadsave").commit();
						
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}
				});
	}

	private void hideDiabetesSelectDialog() {
		if (dialog != null) {
			dialog = null;
			dialog.cancel();
		}
	}

	@SuppressWarnings("unused")
	private void showDiabetesSelectDialog(int type) {
		if (!TextUtils.isEmpty(GlobalParams.getInstance().getUser().name)) {
			String name = GlobalParams.getInstance().getUser().name;
		}
		// The dialog receives handler, whose what value picks which label its text goes to.
		dialog = new TargetDmPersonInfoSelectDialog(
				TargetDMPersonInfoActivity.this, type, handler);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	private void showDMTypeWheelDialog(String[] starArray,
			DialogInterface.OnClickListener mListener, int index) {
		LayoutInflater factory = LayoutInflater.from(TargetDMPersonInfoActivity.this);
		final View outerView = factory.inflate(R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(Arrays.asList(starArray));
		wv.setSeletion(index);
		// Seeds itemString with the preselected item, so pressing OK without scrolling keeps the
		// current choice. Because itemString is shared, only one wheel dialog should be open at a
		// time.
		itemString = wv.getSeletedItem();
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				super.onSelected(selectedIndex, item);
				itemString = item;
			}
		});

		new AlertDialog.Builder(TargetDMPersonInfoActivity.this)
				.setTitle("请在以下选项中选择")
				.setView(outerView)
				.setPositiveButton("OK", mListener).show();

		
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Ids other than the two buttons leave sexInt unchanged.
		if (arg1 == R.id.nan) {
			sexInt = 1;
		} else if (arg1 == R.id.nv) {
			sexInt = 2;
		}
	}

	private void loadWeight() {

		// No progress dialog is shown here, but each callback still hides one, which may close the
		// one opened by loadDiabetesPersonInfor.
		masyAsyncHttpClient.post(TargetDMPersonInfoActivity.this,
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getWeightList(),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);

						JSONArray jsonarray;
						try {
							jsonarray = new JSONArray(response.mainData);
							// The count is the length of the JSON array in mainData; if parsing
							// fails weightInt keeps its previous value.
							weightInt = jsonarray.length();
						} catch (JSONException e) {
							e.printStackTrace();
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
	private void loadDiabetesPersonInfor() {
		// Each of the three callbacks below hides this dialog, so it closes on success, error-code
		// failure or HTTP failure.
		showProgressDialog();
		masyAsyncHttpClient.post(TargetDMPersonInfoActivity.this,
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getDiabetesPersonInfor(),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {
					

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response.mainData);
							// A missing key throws JSONException part way through, so handler2 is
							// never messaged and the widgets keep their layout defaults.
							entry = new DiabetesPersonInfor();
							entry.setDiabetesType(jsonObject.getString("diabetaType"));
							entry.setGenter(jsonObject.getInt("gender"));
							// Height is read as a double and narrowed to float, so a value like
							// 170.5 is kept.
							entry.setHeight((float) jsonObject.getDouble("height"));
							entry.setWorkingStrength(jsonObject.getString("workingStrength"));
							// Handing off through handler2 applies entry to the widgets only after
							// every field has been set.
							handler2.sendEmptyMessage(0);
						} catch (JSONException e) {
							e.printStackTrace();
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
	 * Holds one weight record: the value, a memo and its record date string.
	 */
	private class TargetDMWeightEntry {

		private double weight;
		private String weightMemo;
		private String recordDate;

		public double getWeight() {
			return weight;
		}

		public void setWeight(double weight) {
			this.weight = weight;
		}

		public String getWeightMemo() {
			return weightMemo;
		}

		public void setWeightMemo(String weightMemo) {
			this.weightMemo = weightMemo;
		}

		public String getRecordDate() {
			return recordDate;
		}

		public void setRecordDate(String recordDate) {
			this.recordDate = recordDate;
		}

	}
	/**
	 * Profile values parsed from the server response; a genter of 1 shows the first radio button
	 * and any other value the second.
	 */
	private class DiabetesPersonInfor{
		private int genter;
		private String diabetesType;
		private String workingStrength;
		private float height;
		public int getGenter() {
			return genter;
		}
		public void setGenter(int gender) {
			this.genter = gender;
		}
		public String getDiabetesType() {
			return diabetesType;
		}
		public void setDiabetesType(String diabetesType) {
			this.diabetesType = diabetesType;
		}
		public String getWorkingStrength() {
			return workingStrength;
		}
		public void setWorkingStrength(String workingStrength) {
			this.workingStrength = workingStrength;
		}
		public float getHeight() {
			return height;
		}
		public void setHeight(float height) {
			this.height = height;
		}
		
	}
}
