/*
 * Screen where a user fills in a patient's name, birth date, sex, phone, disease name and
 * description, attaches pictures, and submits them for the doctor whose id, name and department
 * came in the launching intent. Pictures come from the camera or gallery through a popup; each one
 * is uploaded at once on a background thread as a multipart POST, and the main-thread handler adds
 * the server's returned image name to the grid adapter. On submit, getInformation checks the
 * fields in order, joins the adapter's image names with commas, and loadSubInfo posts everything.
 * A returned dataId opens a follow-up screen, and a result code 110 from it is passed back up as
 * this screen finishes. A tip text is also fetched on creation and shown in a text view.
 */
package com.rendatia.pathfinder.activity.oldg;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.oldg.OldgAddInfoImgsAdapter;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.helper.oldg.OldgRequestParamsHelper;
import com.rendatia.pathfinder.httpclient.BaseNetConfig;
import com.rendatia.pathfinder.httpclient.HttpClientUtil;
import com.rendatia.pathfinder.utilities.PhotoImageUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**上传个人资料界面
 */

public class OldgAddPersonalInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private EditText name;
	private TextView birthTime;
	private EditText phoneNum;
	private EditText illnessName;
	private EditText illnessDescribe;
	private RadioButton radioButtonNan;
	private RadioButton radioButtonNv;
	private Button btnCommit;
	private RadioGroup radioGroup;
	/**
	 * Holds the calendar fields that seed and record the birth date picker; initView sets it to
	 * the current moment, so the first dialog opens on today.
	 */
	private Time time = new Time();
	private GridView imagesGV;
	/**
	 * Points at a single camera.jpg in the external storage root; the camera writes there and
	 * onActivityResult reads that same fixed path back, so every capture replaces the last one.
	 */
	private Uri imageUri;// 拍照的Uri
	/**
	 * isPop and pop together track the picture-source popup: both are set when it opens and reset
	 * to false and null on every dismissal path, including the dismiss listener.
	 */
	private boolean isPop = false;
	private PopupWindow pop;
	/**
	 * 1 means male and 0 female, as set by onCheckedChanged; the starting value 2 marks no choice
	 * yet, so getInformation rejects the form until a sex button is checked.
	 */
	private int patientSex = 2;

	private Date selectedDate;

	private String patientName;
	private String patientBirthday;
	/**
	 * Comma-joined list of uploaded image names, rebuilt from the adapter on each submit.
	 */
	private String imageUrls = "";
	private String telephone;
	private String diseaseName;
	private String description;
	/**
	 * Doctor id, name and department come from the launching intent and are only forwarded to the
	 * next screen after a successful submit.
	 */
	private String userId = "";
	private String doctorName = "";
	private String doctorDeaprt = "";
	/**
	 * Starts with one empty entry, which the grid shows at position 0 as the add-picture cell;
	 * uploaded names are appended after it by the adapter.
	 */
	ArrayList<String> allImageName;
	private TextView oldg_add_tips_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oldg_activity_add_personal_info);
		// Extras are read only when present; otherwise the three doctor fields keep their
		// empty-string defaults.
		if (getIntent().getExtras() != null) {
			userId = getIntent().getExtras().getString("OLDG_DOCTOR_USERID");
			doctorName = getIntent().getExtras().getString("OLDG_DOCTOR_NAME");
			doctorDeaprt = getIntent().getExtras().getString(
					"OLDG_DOCTOR_DEPART");
		}
		imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "camera.jpg"));

		// initView must run first: InitData attaches listeners to the views it looks up, and the
		// tip request's callback writes into the tips text view it finds.
		initView();

		InitData();

		initTilteView();

		intPhopo();
		LoadgetTipData();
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
		radioGroup.setOnCheckedChangeListener(this);
		birthTime.setGravity(Gravity.CENTER);

		imagesGV = (GridView) findViewById(R.id.oldg_add_info_images);
		// The adapter receives the list that already holds the placeholder, so the grid always
		// shows at least the add cell.
		mImagesAdapter = new OldgAddInfoImgsAdapter(this);
		imagesGV.setAdapter(mImagesAdapter);
		allImageName = new ArrayList<String>();
		allImageName.add("");
		mImagesAdapter.setAllImageName(allImageName);
		oldg_add_tips_tv=(TextView) findViewById(R.id.oldg_add_tips_tv);
	}

	private void InitData() {
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getInformation();

			}
		});
		birthTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on the values in time, so after one pick, reopening it shows
				// the chosen date rather than today.
				DatePickerDialog dialog = new DatePickerDialog(
						OldgAddPersonalInfoActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datePicker,
									int year, int month, int monthDay) {
								// DatePicker months are zero-based like Time.month, so they are
								// stored unchanged; Time.format prints %m one-based, e.g. picking
								// day 5 with month 2 in 1980 shows "1980-03-05".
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
				dialog.show();
			}
		});

		imagesGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the first cell, the add-picture placeholder, reacts; taps on uploaded
				// images do nothing here.
				if (position == 0) {
					// With no popup open a new one is built; otherwise a showing popup is
					// dismissed and the flags reset, making the add cell a toggle.
					if (pop == null && isPop == false) {
						// 显示选择图片popupWindow
						iniPopupWindow(view);
					} else {
						if (pop.isShowing()) {
							pop.dismiss();
							pop = null;
							isPop = false;
						}
					}
				}

			}
		});
	}

	private void intPhopo() {
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the toast, adapter and
	 * dialog that the upload thread must not. what 100 carries a failure text to show; what 200
	 * carries the server's raw reply.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String dataStr = (String) msg.obj;
			// Loading is hidden for both outcomes, balancing the showLoading call made before each
			// upload.
			hideLoading();
			if (Constant.DEBUG_MODE) {
				Log.v("http_success", dataStr);
			}
			switch (msg.what) {
			case 100:
				Toast.makeText(OldgAddPersonalInfoActivity.this, dataStr,
						Toast.LENGTH_SHORT).show();
				break;
			case 200:
				try {
					// A reply whose "success" is true must hold data.imageName, which is added to
					// the grid; a false reply shows errorMsg, or a generic request-failed text
					// when it is empty. Malformed JSON is only printed.
					JSONObject object = new JSONObject(dataStr.toString());
					boolean success = object.getBoolean("success");
					if (success) {
						JSONObject data = object.getJSONObject("data");

						String mImageName = data.getString("imageName");

						mImagesAdapter.addAllImageName(mImageName);
					} else {
						String errorMsg = object.getString("errorMsg");
						if (TextUtils.isEmpty(errorMsg)) {
							errorMsg = "请求失败";
						}
						Toast.makeText(OldgAddPersonalInfoActivity.this,
								errorMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	private OldgAddInfoImgsAdapter mImagesAdapter;

	// 初始化图片PopupWindow
	private void iniPopupWindow(View v) {
		// The flag is set before building, so a second tap on the add cell dismisses rather than
		// stacking another popup.
		isPop = true;
		final View view = LayoutInflater.from(this).inflate(
				R.layout.oldg_ui_pop_zxwz_selected_pic_mode, null);
		// Full-screen and focusable; its content view covers the whole window, and the touch
		// listener below decides which taps close it.
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		TextView photo_camera = (TextView) view
				.findViewById(R.id.photo_camera);
		TextView photo_album = (TextView) view.findViewById(R.id.photo_album);
		TextView photo_cancel = (TextView) view.findViewById(R.id.photo_cancel);
		// A background drawable is set so outside touches and the back key can dismiss the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		// Every dismissal, including outside taps and back, clears both flags so the next tap on
		// the add cell opens a fresh popup.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pop = null;
				isPop = false;
			}
		});
		final View parent = getWindow().getDecorView();
		pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
		photo_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera intent is started before dismissing; its result arrives later in
				// onActivityResult.
				getPhotoFromCamera();
				pop.dismiss();
				pop = null;
				isPop = false;
			}
		});
		photo_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPhotoFromAlbum();
				pop.dismiss();
				pop = null;
				isPop = false;
			}
		});
		photo_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop != null) {
					if (pop.isShowing()) {
						pop.dismiss();
						pop = null;
						isPop = false;
					}
				}
			}
		});
		// Releases on the transparent area above the pop_layout panel close the popup: with a 300
		// px panel in a 1920 px window, any finger-up with raw y below 1620 dismisses it.
		// Returning true consumes every touch so nothing beneath the popup receives it.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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

	// 从相机获取
	public void getPhotoFromCamera() {
		// Above API level 18 the capture goes to imageUri under request code 3; otherwise request
		// code 1 is used and the output path is added only when an SD card is present. Both
		// results are read from the same camera.jpg path.
		if (Utils.currentapiVersion > 18) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 3);
		} else {
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			if (PhotoImageUtils.hasSdcard()) {
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "camera.jpg")));
			}
			startActivityForResult(intentFromCapture, 1);
		}
	}

	// 从相册获取
	public void getPhotoFromAlbum() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 0);
	}

	public static long ChangeDate(String oldDate) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date now;
		long td = 0;
		try {
			// Formatting then parsing today's date drops the time of day, so both dates compared
			// are midnight values in the same format.
			now = df.parse(df.format(new Date()));
			Date selectedDate = df.parse(oldDate);

			td = now.getTime() - selectedDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// One day is 86,400,000 ms; the long literal 365l makes a year 31,536,000,000 ms without
		// int overflow. Integer division truncates and ignores leap days, so 729 days gives 1. If
		// either parse fails, td stays 0 and 0 is returned.
		return td / (1000 * 60 * 60 * 24 * 365l);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private void initTilteView() {
		TextView prjtitle = (TextView) findViewById(R.id.prj_top_text);
		prjtitle.setText("填写资料");
		ImageView prj_top_back = (ImageView) findViewById(R.id.prj_top_back_img);
		prj_top_back.setVisibility(View.VISIBLE);
		prj_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取编辑框信息，便于传值到下一个界面
	 */
	private void getInformation() {
		patientName = name.getText().toString();
		patientBirthday = birthTime.getText().toString();
		telephone = phoneNum.getText().toString();
		diseaseName = illnessName.getText().toString();
		description = illnessDescribe.getText().toString();
		// Checks run in a fixed order: name, birth date, sex, disease name, description, phone
		// presence, phone format. Only the first failure is shown, and nothing is sent until all
		// of them pass.
		if (patientName.equals("") || patientName == null) {
			Toast.makeText(OldgAddPersonalInfoActivity.this, "请填写姓名",
					Toast.LENGTH_LONG).show();
		} else if (patientBirthday.equals("") || patientBirthday == null) {
			Toast.makeText(OldgAddPersonalInfoActivity.this, "请选择出生日期",
					Toast.LENGTH_LONG).show();
		} else if (patientSex != 1 && patientSex != 0) {
			Toast.makeText(OldgAddPersonalInfoActivity.this, "请选择性别",
					Toast.LENGTH_LONG).show();
		} else if (diseaseName.equals("") || diseaseName == null) {
			Toast.makeText(OldgAddPersonalInfoActivity.this, "请填写疾病名称",
					Toast.LENGTH_LONG).show();
		} else if (description.equals("") || description == null) {
			Toast.makeText(OldgAddPersonalInfoActivity.this, "请填写咨询内容",
					Toast.LENGTH_LONG).show();
		} else if (telephone.equals("") || telephone == null) {
			Toast.makeText(OldgAddPersonalInfoActivity.this, "请填写手机号码",
					Toast.LENGTH_LONG).show();
		} else if (!Utils.isMobile(telephone)) {
			Toast.makeText(OldgAddPersonalInfoActivity.this, "请填写正确的手机号码",
					Toast.LENGTH_LONG).show();
		} else {
			// Reset before joining so repeated submits don't duplicate names; empty entries such
			// as the placeholder are skipped, e.g. ["", "a.jpg", "b.jpg"] becomes "a.jpg,b.jpg".
			imageUrls = "";
			for (String imageName : mImagesAdapter.getAllImageName()) {

				if (!TextUtils.isEmpty(imageName)) {
					if (TextUtils.isEmpty(imageUrls)) {
						imageUrls = imageName;
					} else {
						imageUrls = imageUrls + "," + imageName;
					}
				}
			}
			loadSubInfo();
		}
	}

	private void loadSubInfo() {
		String _patientSex = "UNKNOWN";
		// Maps the radio state to the server's sex strings; UNKNOWN is the fallback for any value
		// other than 1 or 0.
		if (patientSex == 1) {
			_patientSex = "MALE";
		} else if (patientSex == 0) {
			_patientSex = "FEMALE";
		}
		onBaseUrl(OldgAddPersonalInfoActivity.this, "HTTP_POST",
				OldgRequestParamsHelper.APP_submitSubscribeData_URL, OldgRequestParamsHelper
						.submitSubscribeData(patientName, patientBirthday,
								_patientSex, telephone, diseaseName,
								imageUrls, description),
				new ResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content
									.toString());
							boolean success = object.getBoolean("success");
							if (success) {
								JSONObject data = object.getJSONObject("data");
								// dataId is read as a long and sent as a string; the next screen
								// receives it with the doctor extras and is started for request
								// code 100 so its outcome returns to onActivityResult.
								String dataId = data.getLong("dataId") + "";
								Intent intent = new Intent(
										OldgAddPersonalInfoActivity.this,
										OldgPhoneSelectTimeActivity.class);

								intent.putExtra("OLDG_DOCTOR_USERID", userId);
								intent.putExtra("OLDG_ORDER_DATAID", dataId);
								intent.putExtra("OLDG_DOCTOR_NAME", doctorName);
								intent.putExtra("OLDG_DOCTOR_DEPART",
										doctorDeaprt);
								startActivityForResult(intent, 100);
							} else {
								String errorMsg = object.getString("errorMsg");
								if (TextUtils.isEmpty(errorMsg)) {
									errorMsg = "请求失败";
								}
								Toast.makeText(
										OldgAddPersonalInfoActivity.this,
										errorMsg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	private void showLoading() {
		// Stores the dialog in mProgressDialog so hideLoading can close it.
		mProgressDialog = Utils.showProgressDialog(this);
	}

	protected void hideLoading() {
		// Clearing the reference makes a second hideLoading call a no-op.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, picker or follow-up screen ends here with nothing done.
		if (resultCode == RESULT_CANCELED) {
			return;
		} else {
			switch (requestCode) {
			// The gallery returns a content Uri, which PhotoImageUtils turns into a file path
			// before upload.
			case 0:
				// 直接从相册获取
				String path = PhotoImageUtils.getPath(
						OldgAddPersonalInfoActivity.this, data.getData());
				setImageToView(path);
				break;
			case 1:
				// 相机拍照返回

				if (PhotoImageUtils.hasSdcard()) {

					File tempFile = new File(Environment
							.getExternalStorageDirectory()
							+ "/"
							+ "camera.jpg");
					String filePath = Environment.getExternalStorageDirectory()
							+ "/" + "camera.jpg";

					setImageToView(filePath);

				} else {
					Toast.makeText(OldgAddPersonalInfoActivity.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}

				break;
			case 2:
				String filePath = Environment.getExternalStorageDirectory()
						+ "/" + "camera.jpg";
				setImageToView(filePath);
				break;
			case 3:
				String filePath1 = Environment.getExternalStorageDirectory()
						+ "/" + "camera.jpg";
				setImageToView(filePath1);
				break;
			// Result 110 from the follow-up screen is passed on with setResult and this screen
			// closes, so the code travels back to whoever launched it; other result codes leave
			// this screen open.
			case 100:
				switch (resultCode) {
				case 110:
					setResult(110);
					finish();
					break;

				}
				break;
			}
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param imagePath
	 */
	private void setImageToView(final String imagePath) {

		// The loading dialog is shown on the UI thread and the network upload runs on a new
		// thread; the handler hides the dialog whichever message arrives.
		showLoading();
		new Thread() {
			@Override
			public void run() {
				boolean re = LoadTestHttp(imagePath);
				Message msg = new Message();
				if (re) {
					// The reply is read from inputContent, which LoadTestHttp has just filled on
					// this same thread.
					String string = inputContent.toString();
					msg.what = 200;
					msg.obj = string;
					handler.sendMessage(msg);
				} else {
					msg.what = 100;
					msg.obj = "发送失败，请重新发送";
					handler.sendMessage(msg);
				}
			}
		}.start();

	}

	/**
	 * Holds the last upload reply body, written by LoadTestHttp and read right after by the upload
	 * thread.
	 */
	protected String inputContent;

	/**
	 * 上传文件
	 * 
	 * @param imagePath
	 * @return
	 */
	private boolean LoadTestHttp(String imagePath) {

		// Builds a browser-compatible multipart POST with the image under part name "file" and a
		// text part "dir" set to "default".
		String actionUrl = BaseNetConfig.BASE_URL + "/common/file";
		Log.v("imagePath", imagePath);
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost postEntity = new HttpPost(actionUrl);
		File file = new File(imagePath);
		MultipartEntityBuilder mEntityBuilder = MultipartEntityBuilder.create();
		mEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		mEntityBuilder.addBinaryBody("file", file,
				ContentType.DEFAULT_BINARY, file.getName()); // 图片名称
		mEntityBuilder.addTextBody("dir", "default");
		HttpEntity httpEntity = mEntityBuilder.build();
		postEntity.setEntity(httpEntity);
		HttpResponse response;
		try {
			response = httpClient.execute(postEntity);
			// The body is read before the status check, so inputContent holds the reply even for a
			// non-200 status; only 200 yields true. Any protocol or I/O error returns false, and
			// the connection manager of this per-upload client is shut down in every case.
			inputContent = HttpClientUtil.getInputStream(response);
			if (response.getStatusLine().getStatusCode() == 200) {
				return true;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the two buttons leave patientSex unchanged.
		if (checkedId == R.id.im_pt_basic_rbtn_nan) {// 选中的是哪个radioButton
			patientSex = 1;
		} else if (checkedId == R.id.im_pt_basic_rbtn_nv) {
			patientSex = 0;
		}

	}

	private void LoadgetTipData() {
		onBaseUrl(
				false,
				OldgAddPersonalInfoActivity.this,
				"HTTP_POST",
				OldgRequestParamsHelper.APP_getTip,
				new RequestParams(), new ResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						// Shows data.tips in the tips view only when success is true; a false
						// reply or bad JSON leaves the view as laid out.
						try {
							JSONObject object = new JSONObject(content
									.toString());
							boolean success = object.getBoolean("success");
							if (success) {
								JSONObject data = object.getJSONObject("data");
								String tipsStr = data.getString("tips");

									oldg_add_tips_tv.setText(tipsStr);
								
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
}
