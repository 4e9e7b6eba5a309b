/*
 * Collects a patient's consultation form (name, birth date, sex, phone, illness name and
 * description) plus up to six photos, then submits it or hands it to a scheduling screen. onCreate
 * reads the doctor, price, department and consult types from the launching Intent's extras, then
 * binds the form, the title bar and the photo controls. Each photo, from the camera or the
 * gallery, comes back through onActivityResult, goes into the next free thumbnail via
 * setImageToView, and is uploaded as Base64 by getPicture, whose returned address is appended to
 * imageUrls. On commit, getInformation validates the fields and builds a SubmitConsultInfoModel
 * carrying imageUrls. For the image-text type it posts that model as JSON via loadSubInfo;
 * otherwise it passes the model to ImPtPhoneWaitRateSelectTimeActivity and closes when that screen
 * returns result code 64.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.SubmitConsultInfoModel;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.ImPtUtil;
import com.rendatia.pathfinder.utilities.PhotoImageUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能简述:IM  填写基本资料
 */
public class ImPtBasicInformationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private EditText name, phoneNum, illnessName, illnessDescribe;
	private RadioGroup radioGroup;
	private RadioButton radioButtonNan, radioButtonNv;
	private Button btnCommit, btn_cancel;
	private TextView birthTime;
	private Intent intent;

	/**
	 * Read from the "ASKTOTYOE_KEY" extra and sent unchanged as the model's asktoType.
	 */
	private String askToType = "";

	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * Snapshot of the form values, taken only when getInformation runs on commit.
	 */
	private String consulterName, consulterBirthDate, consulterPhone, consultIll, symptomsDescribed;

	/**
	 * Backs the birth date picker: set to now in initView so the picker first opens on today, then
	 * overwritten with each picked date.
	 */
	private Time time = new Time();
	/**
	 * Calendar form of the last picked date, written alongside time in onDateSet.
	 */
	private Date selectedDate;

	private ImageButton take_picture, take_picture_one;
	/**
	 * Output target for the camera on API levels above 18 and for the crop step that follows;
	 * parsed once in onCreate.
	 */
	private Uri imageUri;

	private RelativeLayout btn_pick_photo, btn_take_photo;
	private PopupWindow pop;
	private LinearLayout pop_layout;
	private ImageView imageview1, imageview2, imageview3, imageview4, imageview5, imageview6;
	/**
	 * Mirrors whether the photo popup is open: set true in iniPopupWindow and false wherever the
	 * popup is dismissed.
	 */
	private boolean isPop = false;
	/**
	 * Counts images passed to setImageToView; values 1 to 6 choose a thumbnail slot, and anything
	 * higher only shows the limit toast.
	 */
	private int i = 0;
	private String consulterAge = "";
	/**
	 * Starts at 2, which is neither 1 nor 0, so getInformation refuses to submit until one of the
	 * sex radio buttons has been checked.
	 */
	private int consulterSex = 2, sex; // 1代表男  0代表女

	private String images;
	private String askType = "imagetext";// 请求的类型
	private String depart = "";// 科室
	/**
	 * Recomputed on every commit from charges: "1" when it parses above zero, else "0".
	 */
	private String isPayment = "0";
	private String imageString = "";
	/**
	 * Semicolon-joined addresses returned by the upload call; after two uploads returning a and b
	 * it holds "a;b".
	 */
	private String imageUrls="";//网址路径string
	
	private String fileType="image";

	/**
	 * doctorID and asktoRelationId are both read from the same "ImPtMain_doctorId" extra.
	 */
	private String doctorID, charges;//// 医生ID，价格
	private String asktoRelationId, asktoRelationName;//// 医生ID，医生名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_pt_rate_basicinformation);

		if (getIntent() != null) {
			// The extra replaces askType's initial value, so the launcher decides between the
			// image-text path and the phone path.
			askType = getIntent().getExtras().getString(ImPtUtil.LISTTYPE_KEY);
			askToType = getIntent().getExtras().getString("ASKTOTYOE_KEY");
			asktoRelationId = getIntent().getExtras().getString("ImPtMain_doctorId");
			asktoRelationName = getIntent().getExtras().getString("ImPtMain_doctor_name");
			charges = getIntent().getExtras().getString("CHARGES");
			depart = getIntent().getExtras().getString("DEPTART");
			doctorID = getIntent().getExtras().getString("ImPtMain_doctorId");
		}

		// Must be set before any camera request, since request codes 3 and 4 read and write
		// through this Uri.
		imageUri = Uri.parse(Config.TARGET_HEADERBG_IMAGE_FILE_PATH);

		// initView binds the form views before their listeners are set; intPhopo binds the
		// thumbnails that setImageToView later fills.
		initView();
		initTilteView();
		intPhopo();
	}

	
	/**
	 * Both add-photo buttons toggle the same popup; take_picture is used first and
	 * take_picture_one replaces it after the third image.
	 */
	private void intPhopo() {
		take_picture = (ImageButton) findViewById(R.id.take_picture);
		take_picture_one = (ImageButton) findViewById(R.id.take_picture_one);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		imageview4 = (ImageView) findViewById(R.id.imageview4);
		imageview5 = (ImageView) findViewById(R.id.imageview5);
		imageview6 = (ImageView) findViewById(R.id.imageview6);

		take_picture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The popup opens when there is none or it is no longer showing, so the next tap
				// can open it again after any close, the Back key included.
				if (pop == null || !pop.isShowing())
					iniPopupWindow(v);
				else if (pop.isShowing()) {
					// Clearing pop and isPop after dismissing lets the next tap build a fresh
					// popup.
					pop.dismiss();
					pop = null;
					isPop = false;
				}
			}
		});
		take_picture_one.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pop == null || !pop.isShowing())
					iniPopupWindow(v);
				else if (pop.isShowing()) {
					pop.dismiss();
					pop = null;
					isPop = false;
				}
			}
		});
	}
	
	private void iniPopupWindow(View v) {
		isPop = true;
		// A new full-screen popup is inflated on every open; its buttons are looked up here so
		// showDialogas can attach listeners to them.
		final View view = LayoutInflater.from(this).inflate(R.layout.im_pt_message_take_phtop, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		btn_take_photo = (RelativeLayout) view.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (RelativeLayout) view.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		// A background drawable together with outside-touchable and focusable lets touches outside
		// the content and the Back key close the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

		pop.setFocusable(true);
		final View parent = this.getWindow().getDecorView();
		pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);

		// Must run after the three buttons above are found, because it sets their click listeners.
		showDialogas();

		// 点击弹窗内容区域以外时关闭弹窗
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// On finger-up, the raw y is compared with the top edge of pop_layout, taken as
				// decor height minus layout height; with a decor of 1920 and a layout of 600, a
				// release at 1000 is above 1320 and closes the popup. Returning true consumes
				// every touch on the backdrop.
				int height = view.findViewById(R.id.pop_layout).getHeight();
				int y = (int) event.getRawY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < parent.getHeight() - height) {
						if (pop != null && pop.isShowing()) {
							pop.dismiss();
							pop = null;
							isPop = false;
						}
					}
				}
				return true;
			}
		});

	}

	// 设置弹窗按钮的点击事件
	private void showDialogas() {
		// Each choice starts its activity before dismissing the popup; the picked or captured
		// image comes back through onActivityResult.
		btn_take_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getPhotoFromCamera();
				pop.dismiss();
				pop = null;
				isPop = false;
			}
		});
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getPhotoFromAlbum();
				pop.dismiss();
				pop = null;
				isPop = false;
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				pop = null;
				isPop = false;
			}
		});
	}

	// 启动手机相机拍摄照片
	public void getPhotoFromCamera() {
		// Above API 18 the camera writes to imageUri and returns as request 3, which leads to crop
		// request 4. Otherwise it writes camera.jpg on external storage when a card is present and
		// returns as request 1, which leads to crop request 2.
		if (Utils.currentapiVersion > 18) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 3);
		} else {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断SDCard是否存在
			if (PhotoImageUtils.hasSdcard()) {
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,

				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "camera.jpg")));
			}
			startActivityForResult(intentFromCapture, 1);
		}

	}

	/*
	 * 从相册获取
	 */
	public void getPhotoFromAlbum() {

		// The gallery result returns as request 0, with the content Uri in the result data.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 0);
	}

	private void initView() {
		time.setToNow();
		name = (EditText) findViewById(R.id.im_pt_basic_name);
		birthTime = (TextView) findViewById(R.id.im_pt_basic_brithtime);
		phoneNum = (EditText) findViewById(R.id.im_pt_basic_phonenum);
		illnessName = (EditText) findViewById(R.id.im_pt_basic_illnessname);
		illnessDescribe = (EditText) findViewById(R.id.im_pt_basic_illness_describe);
		radioGroup = (RadioGroup) findViewById(R.id.im_pt_basic_radiogroup);
		radioButtonNan = (RadioButton) findViewById(R.id.im_pt_basic_rbtn_nan);
		radioButtonNv = (RadioButton) findViewById(R.id.im_pt_basic_rbtn_nv);
		btnCommit = (Button) findViewById(R.id.im_pt_commit_btn);

		// 性别选择
		radioGroup.setOnCheckedChangeListener(this);

		// 提交请求
		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getInformation();
			}
		});

		// 选择日期
		birthTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(ImPtBasicInformationActivity.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int monthDay) {
						// Months stay zero-based as DatePicker, Calendar and Time all use them;
						// Time.format prints them one-based, so year 1990, month 4, day 7 shows as
						// "1990-05-07".
						time.year = year;
						time.month = month;
						time.monthDay = monthDay;

						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.YEAR, year);
						cal.set(Calendar.MONTH, month);
						cal.set(Calendar.DAY_OF_MONTH, monthDay);

						selectedDate = cal.getTime();

						birthTime.setText(time.format("%Y-%m-%d"));
					}
				}, time.year, time.month, time.monthDay);

				// The dialog opens on the last picked date, or on today before any pick.
				dialog.show();
			}
		});
		birthTime.setGravity(Gravity.CENTER);
	}

	/**
	 * Returns whole years between today and a yyyy-MM-dd string: it subtracts the millisecond
	 * values and divides by 365-day years, truncating at each step. A gap of 10000 days gives
	 * 864000000000 ms, and the divisions yield 27. A string that does not parse leaves the
	 * difference at 0, so the result is 0.
	 */
	public static long ChangeDate(String oldTime) {

		long l = 0;
		long year = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// 生成的时间日期格式

		try {
			// Formatting and re-parsing now drops the time of day, so both values fall at
			// midnight.
			Date me = df.parse(df.format(new Date()));
			Date date = df.parse(oldTime);
			l = me.getTime() - date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		year = l / 1000 / 365 / 24 / 3600;
		return year;

	}

	/**
	 * Shows the back area, which closes the screen, and sets the title text.
	 */
	private void initTilteView() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.prj_top_back);
		TextView titleTV = (TextView) findViewById(R.id.prj_top_text);

		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("填写资料");
	}

	private void getInformation() {

		consulterName = name.getText().toString();
		consulterBirthDate = birthTime.getText().toString();
		// Age is derived from the displayed birth text; text that does not parse as yyyy-MM-dd
		// gives an age of 0.
		consulterAge = ChangeDate(consulterBirthDate) + "";

		consulterPhone = phoneNum.getText().toString();
		consultIll = illnessName.getText().toString();
		symptomsDescribed = illnessDescribe.getText().toString();

		// Checks run in a fixed order: illness name, name, sex, description. The first one that
		// fails shows a toast and stops the submit.
		if (consultIll.equals("") || consultIll == null) {
			Toast.makeText(this, "请填写疾病名称", Toast.LENGTH_LONG).show();
			return;
		} else if (consulterName.equals("") || consulterName == null) {
			Toast.makeText(this, "请填写姓名", Toast.LENGTH_LONG).show();
			return;
		} else if (consulterSex != 1 && consulterSex != 0) {
			Toast.makeText(this, "请选择性别", Toast.LENGTH_LONG).show();
			return;
		} else if (symptomsDescribed.equals("") || symptomsDescribed == null) {
			Toast.makeText(this, "请填写咨询内容", Toast.LENGTH_LONG).show();
			return;
		}
		else {
			// A phone number is required, and checked with Utils.isMobile, only when the consult
			// type is not image-text.
			if (!askType.equals(ImPtUtil.TYPE_KEY_IMAGETEXT)) {
				if (consulterPhone.equals("") || consulterPhone == null) {
					Toast.makeText(this, "请填写手机号码", Toast.LENGTH_LONG).show();
					return;
				} else if (!Utils.isMobile(consulterPhone)) {
					Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_LONG).show();
					return;
				}

			}

			// charges is parsed as an integer: "30" marks the consult paid with "1", and "0"
			// leaves it "0".
			if (Integer.parseInt(charges) > 0)
				isPayment = "1";
			else
				isPayment = "0";

			SubmitConsultInfoModel subModel = new SubmitConsultInfoModel();
			subModel.setCharges(charges);
			subModel.setConsulterAge(consulterAge);
			subModel.setConsulterBirthDate(consulterBirthDate);
			subModel.setConsulterName(consulterName);
			subModel.setConsulterPhone(consulterPhone);
			subModel.setConsulterSex(consulterSex + "");
			subModel.setConsultIll(consultIll);
			// A new consult always goes out with answer status "1" and ask status "0".
			subModel.setAnswerStatus("1");
			subModel.setAskStatus("0");
			subModel.setAsktoRelationId(asktoRelationId);
			subModel.setAsktoRelationName(asktoRelationName);
			subModel.setAsktoType(askToType);
			subModel.setAskType(askType);
			// Only addresses from uploads that have already returned are in imageUrls at this
			// moment.
			subModel.setImages(imageUrls);
			subModel.setInfoSource("Android");
			subModel.setInfoVersion(ImPtUtil.getVersion(this));
			subModel.setIsPayment(isPayment);
			subModel.setSymptomsDescribed(symptomsDescribed);

			Gson gson = new Gson();
			String jsonData1 = gson.toJson(subModel).toString();

			// Image-text consults are posted now; every other type hands the model to the
			// time-selection screen under request code 200.
			if(askType.equals(ImPtUtil.TYPE_KEY_IMAGETEXT))
			{
				loadSubInfo(jsonData1);
			}else{
				intent = new Intent();
				intent.setClass(this, ImPtPhoneWaitRateSelectTimeActivity.class);
				intent.putExtra("DEPTART", depart);
				intent.putExtra("ImPtMain_doctor_name", asktoRelationName);
				intent.putExtra("ImPtMain_doctorId", doctorID);
				intent.putExtra("IMPT_SUBINFR", subModel);
				startActivityForResult(intent, 200);
			}
			

		}
	}

	// 填写资料提交
	private void loadSubInfo(String jsonData) {

		// The loading dialog stays up until the success callback or one of the two error callbacks
		// hides it.
		showLoading();

		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getSubmitInformation(jsonData),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideLoading();

						if (response == null) {
							hideLoading();
							Toast.makeText(ImPtBasicInformationActivity.this, "无数返回", Toast.LENGTH_SHORT).show();
							return;
						}

						// A flag of 0 means the server accepted the consult; consultId is only
						// logged here.
						if (response.flag == 0) {
							String jsonStr = response.mainData;

							JSONObject json;
							try {
								json = new JSONObject(jsonStr);
								String consultId = json.getString("consultId");
								Log.v("consultId", consultId);

							} catch (JSONException e) {
								e.printStackTrace();
							}

							// For image-text it opens ImPtAccount and finishes, so Back does not
							// return to the submitted form.
							if (askType.equals("imagetext")) {
								Intent intent = new Intent(ImPtBasicInformationActivity.this, ImPtAccount.class);
								intent.putExtra(ImPtUtil.LISTTYPE_KEY, ImPtUtil.TYPE_KEY_IMAGETEXT);
								startActivity(intent);
								finish();

							}

						} else {
							Toast.makeText(ImPtBasicInformationActivity.this, "保存不成功", Toast.LENGTH_SHORT).show();
						}
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
				});

	}
	private void showLoading() {
		// Stores the dialog in the inherited mProgressDialog field, which hideLoading closes.
		mProgressDialog = Utils.showProgressDialog(this);
	}

	protected void hideLoading() {
		// The null check and reset make repeated calls harmless, as several callbacks call this
		// more than once.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * 传入图片获取图片网址
	 */

	private void getPicture(String dataToBase64, String fileType) {

		// Posts one Base64 image with fileType through RequestParamsHelper; the server's reply
		// carries the stored image's address.
		showLoading();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getVoicePicture(fileType, dataToBase64),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);

						// A nonzero flag is only logged and an empty address is ignored; otherwise
						// the address is appended with a ";" separator, or used alone when
						// imageUrls is still empty.
						if (response.flag != 0) {
							Log.v("Infor", response.flag + "------" + response.errorInfo);

						} else if (response.mainData.equals("")) {
							Log.v("Infor", response.flag + "------" + response.mainData + "     无  ");
						} else {
							Log.v("Picture", response.mainData);

							if (imageUrls.equals(""))
								imageUrls = response.mainData;
							else
								imageUrls = imageUrls + ";" + response.mainData;

						}

						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
				});

	}

	@Override
	public String getFeedbackTitle() {
		// No feedback title is provided for this screen.
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results, plus every result of request 200, pass here; the inner check
		// then drops a cancelled 200. Request codes: 0 gallery, 1 older camera, 2 crop returning a
		// bitmap, 3 newer camera, 4 crop written to imageUri, 200 scheduling screen.
		if (resultCode == RESULT_OK || requestCode == 200) {
			if (resultCode != RESULT_CANCELED) {
				switch (requestCode) {
				case 0:

					// The gallery Uri is resolved to a file path, loaded, and compressed by comp
					// before display and upload.
					String path = PhotoImageUtils.getPath(this, data.getData());

					Bitmap bit;
					try {
						bit = Utils.getImageFromSdcard(path, this);
						bit = PhotoImageUtils.comp(bit);
						setImageToView(bit);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}

					break;
				case 2:
					if (data != null) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							// This crop returns its result as a bitmap in the "data" extra rather
							// than as a file.
							Bitmap bitmap = extras.getParcelable("data");

							setImageToView(bitmap);
						}

					}
					break;
				case 1:
					// 判断存储卡是否可以用，可用进行存储
					if (PhotoImageUtils.hasSdcard()) {
						// Reads the camera.jpg written for request 1 and asks for a 500 by 500
						// crop, whose result returns as request 2.
						File tempFile = new File(Environment.getExternalStorageDirectory() + "/camera.jpg");

						Intent intent = PhotoImageUtils.startPhotoZoom(Uri.fromFile(tempFile), 0, 0, 500, 500);
						startActivityForResult(intent, 2);

					} else {
						Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
					}

					break;
				case 3:
					// Crops the photo at imageUri; request 4 then decodes the result from that
					// same Uri.
					Intent intent = Utils.getImageIntent("com.android.camera.action.CROP", imageUri, 0, 0, 500, 500);
					startActivityForResult(intent, 4);
					break;
				case 4:
					if (imageUri != null) {
						Bitmap bitmap = Utils.decodeUriAsBitmap(this, imageUri);
						setImageToView(bitmap);
					}
					break;
				case 200:
					switch (resultCode) {
					// Result code 64 from the scheduling screen closes this form as well; any
					// other code leaves it open.
					case 64:
						finish();
						break;
					}
					break;
				}
			}
			// The superclass only sees results that passed the outer check.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void setImageToView(Bitmap bitmap) {

		// i is advanced before the slot is chosen, so the first image goes to imageview1. The
		// third image swaps to the second add button, and the sixth hides it. A seventh or later
		// image only shows a toast and is neither displayed nor uploaded.
		i++;
		Drawable drawable = new BitmapDrawable(bitmap);

		if (i == 1) {
			imageview1.setVisibility(View.VISIBLE);
			imageview1.setImageDrawable(drawable);
		}

		else if (i == 2) {
			imageview2.setVisibility(View.VISIBLE);
			imageview2.setImageDrawable(drawable);
		} else if (i == 3) {
			imageview3.setVisibility(View.VISIBLE);
			imageview3.setImageDrawable(drawable);
			take_picture.setVisibility(View.GONE);
			take_picture_one.setVisibility(View.VISIBLE);
		} else if (i == 4) {
			imageview4.setVisibility(View.VISIBLE);
			imageview4.setImageDrawable(drawable);
		} else if (i == 5) {
			imageview5.setVisibility(View.VISIBLE);
			imageview5.setImageDrawable(drawable);
		} else if (i == 6) {
			imageview6.setVisibility(View.VISIBLE);
			imageview6.setImageDrawable(drawable);
			take_picture_one.setVisibility(View.GONE);
		} else {
			Toast.makeText(getApplicationContext(), "最多上传六张图片", 1000).show();
			return;
		}

		// Each accepted image is encoded and uploaded at once; its address is added to imageUrls
		// only when the upload returns.
		imageString = PhotoImageUtils.BitmapToBase64(bitmap).toString();

		getPicture(imageString, fileType);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the radio buttons to 1 for male and 0 for female; any other id leaves consulterSex
		// unchanged.
		if (checkedId == R.id.im_pt_basic_rbtn_nan) {
			consulterSex = 1;
		} else if (checkedId == R.id.im_pt_basic_rbtn_nv) {
			consulterSex = 0;
		}

	}
}
