/*
 * Runs a phone-number registration screen: it checks the entered phone, password, confirmation and
 * terms checkbox, then asks the backend for a verification record and, when that succeeds, posts
 * the registration itself. The phone, masked user name, password and returned id are kept in
 * public static fields that checkMsg fills and the network callbacks read, so checkMsg must run
 * before getVerifyCode and register. A successful registration hands the account and password back
 * to the calling activity and finishes. An SMS SDK event handler is registered in init and removed
 * in onDestroy; its callbacks are funnelled through a Handler into handleMessage.
 */
package cn.bh.test.activity.login;

import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.WebViewActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.utilities.Captcha;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.NetworkCheckor;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivityTemp extends BaseActivity implements Handler.Callback {
	private boolean mbDisplayFlg = false;
	private RelativeLayout top_bar_bg;
	private RelativeLayout register_relative_bg;
	
	private LinearLayout reg_liner_bg;

	private EditText register_phone, register_name, register_password,
			register_confirm_password;
	private CheckBox show_password;
	private CheckBox register_agree_argument;
	/**
	 * These static fields hold the current form values; checkMsg assigns phone, name and password,
	 * getVerifyCode's reply assigns id, and register reads them all.
	 */
	public static String phone = "";

	public static String id = "";

	public static String verifyCode = "";
	public static String name = "";
	public static String password = "";
	public static String confirm_password = "";
	public static String doctorNo = "";
	public static String templateNo = "";
	public static String visitDate = "";
	public static String handbookId = "";
	private EditText captchaET;
	private Button captchaIV;
	private RegisTask task;
	
	private Captcha captcha;

	private Button register_ok;

	private EventHandler eh;

	private String tvCountry;
	private String currentCode;// 当前手机所在国家号码

	// 填写从短信SDK应用后台注册得到的APPKEY
	private final String APPKEY = "YOUR_SMSSDK_APPKEY";
	// 填写从短信SDK应用后台注册得到的APPSECRET
	private final String APPSECRET = "YOUR_SMSSDK_APPSECRET";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ALL and XIANGYA use the newer layout with its own colours; every other hospital gets the
		// older layout, recoloured below. init must run before the recolouring because it is what
		// assigns reg_liner_bg, register_relative_bg and register_ok.
		if (Config.hospital == Config.Hospital.ALL
				|| Config.hospital == Config.Hospital.XIANGYA) {
			setContainer(R.layout.register_temp_new);
			init();
		} else {
			setContainer(R.layout.register_temp);
			init();
			// Hospitals not matched by this chain keep the colours defined in the layout.
			if (Config.hospital == Config.Hospital.SXFY) {
				reg_liner_bg
						.setBackgroundColor(getResources().getColor(R.color.sxfy_bg_color));
				register_relative_bg
						.setBackgroundColor(getResources().getColor(R.color.sxfy_bg_color));
				register_ok.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_red));
			} else if (Config.hospital == Config.Hospital.SYDEY) {
				reg_liner_bg
						.setBackgroundColor(getResources().getColor(R.color.sxfy_bg_color));
				register_relative_bg
						.setBackgroundColor(getResources().getColor(R.color.sxfy_bg_color));
				register_ok.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_red));
			} else if (Config.hospital == Config.Hospital.SBNK) {
				reg_liner_bg
						.setBackgroundColor(getResources().getColor(R.color.sbnk_bg_color));
				register_relative_bg
						.setBackgroundColor(getResources().getColor(R.color.sbnk_bg_color));
				register_ok.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_green));
			} else if (Config.hospital == Config.Hospital.ALL) {
				reg_liner_bg
						.setBackgroundColor(getResources().getColor(R.color.all_bg_color));
				register_relative_bg
						.setBackgroundColor(getResources().getColor(R.color.all_bg_color));
				register_ok.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_blue));
			} else if (Config.hospital == Config.Hospital.DIABETES) {
				reg_liner_bg
				.setBackgroundColor(getResources().getColor(R.color.all_bg_color));
				register_relative_bg
						.setBackgroundColor(getResources().getColor(R.color.all_bg_color));
				register_ok.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_blue));
			}
		}

	}

	public static boolean isEmail(String email) {
		String str = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

		Pattern p = Pattern.compile(str);

		return !p.matcher(email).matches();
	}

	/**
	 * Binds the form views, wires the back, submit and terms controls, reads the country and hooks
	 * up the SMS SDK; it relies on setContainer having inflated the layout first.
	 */
	private void init() {

		if (Config.hospital != Config.Hospital.ALL
				|| Config.hospital != Config.Hospital.XIANGYA) {
			reg_liner_bg = (LinearLayout) findViewById(R.id.reg_liner_bg);
		}
		top_bar_bg = (RelativeLayout) findViewById(R.id.prj_top_bar);
		register_relative_bg = (RelativeLayout) findViewById(R.id.register_relative_bg);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_name = (EditText) findViewById(R.id.register_name);
		register_password = (EditText) findViewById(R.id.register_password);
		// Setting the default typeface keeps the masked fields from switching font, and the
		// transformation method shows the text as dots.
		register_password.setTypeface(Typeface.DEFAULT);
		register_password
				.setTransformationMethod(new PasswordTransformationMethod());
		register_confirm_password = (EditText) findViewById(R.id.register_confirm_password);
		register_confirm_password.setTypeface(Typeface.DEFAULT);
		register_confirm_password
				.setTransformationMethod(new PasswordTransformationMethod());

		register_agree_argument = (CheckBox) findViewById(R.id.register_agree_argument);

		findViewById(R.id.prj_top_back_iv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}

				});

		register_ok = (Button) findViewById(R.id.register_step1_ok);
		register_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkMsg();
			}
		});

		findViewById(R.id.register_low_content).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The terms link opens the shared web view with a title and the
						// privacy-policy URL passed as extras.
						Intent intent = new Intent(getApplicationContext(),
								WebViewActivity.class);
						intent.putExtra("title_key", "服务条款");
						intent.putExtra("url_key",
								Config.getPrivacyPolicyUrl());

						startActivity(intent);

					}
				});

		// 获取国家代码和国家名称
		String[] country = getCurrentCountry();
		// Index 0 holds the country name and index 1 its dialling code; when no country is found
		// both fields stay null.
		if (country != null) {
			currentCode = country[1];// 获取国家代码，例如86
			tvCountry = country[0];// 获取国家，例如中国

		}

		// The SDK callback may come from any thread, so it is repacked as a Message (event in
		// arg1, result in arg2, payload in obj) and delivered to handleMessage on the thread that
		// created this handler, the UI thread here.
		final Handler handler = new Handler(this);
		// 给调用短信sdk注册短信回调接口
		eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eh);
	}

	/**
	 * Returns the first failing rule's message, or null when all pass: empty name, empty password
	 * (focus moves to the password field), a length outside 6 to 14 inclusive, then a mismatched
	 * confirmation. For example "abc12" has 5 characters and yields the length message. Since name
	 * is derived from the phone field, an empty phone fails the first check.
	 */
	protected CharSequence gettoast(String phone, String name, String password,
			String confirm_password) {

		if (name.equals("")) {
			return "用户名未填写";
		}

		if (password.equals("")) {
			register_password.requestFocus();
			return "密码未填写";
		}

		if (password.length() < 6 || password.length() > 14) {
			return "密码位数不是6~14位";
		}

		if (!password.equals(confirm_password)) {
			return "两次输入的密码不一致";
		}

		return null;
	}

	private void step2() {

	}

	private void checkMsg() {
		phone = register_phone.getText().toString();

		// 用户名取手机号前三位，其余打码
		name = register_phone.getText().toString();
		if (name.length() > 3) {
			name = name.substring(0, 3) + "********";
		}
		password = register_password.getText().toString();

		confirm_password = register_confirm_password.getText().toString();

		// Checks run in order: field rules, then the terms checkbox, then the mobile-number
		// format; registration starts only when all three pass.
		if (gettoast(phone, name, password, confirm_password) != null) {
			Toast.makeText(this,
					gettoast(phone, name, password, confirm_password), Toast.LENGTH_SHORT)
					.show();

		} else if (register_agree_argument.isChecked() == false) {
			Toast.makeText(this, "您尚未同意毗邻服务条款", Toast.LENGTH_SHORT).show();

		} else if (!Utils.isMobile(phone)) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else {
			registeronline();
		}
	}

	/**
	 * Checks connectivity before handing over to getVerifyCode, which repeats the check itself.
	 */
	protected void registeronline() {

		System.out.println("调用注册");

		if (!NetworkCheckor.checkNetwork(this)) {
			Toast.makeText(getApplicationContext(), "当前网络环境差",
					Toast.LENGTH_SHORT).show();
			return;
		}

		getVerifyCode();

	}

	/**
	 * True when any of the four values is an empty string; a null argument throws from equals.
	 */
	protected boolean hasempty(String doctorNo, String templateNo,
			String visitDate, String handbookId) {

		if (doctorNo.equals("") || templateNo.equals("")
				|| visitDate.equals("") || handbookId.equals("")) {
			return true;
		}

		return false;

	}

	protected void step3() {

	}

	/**
	 * First network step: posts the phone number and, on a success flag of 0, reads an id from the
	 * reply's main data and starts the registration request.
	 */
	private void getVerifyCode() {

		System.out.println("获取验证码");

		if (!NetworkCheckor.checkNetwork(this)) {
			Toast.makeText(getApplicationContext(), "当前网络环境差",
					Toast.LENGTH_SHORT).show();
			return;
		}

		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		// The progress dialog shown here is hidden in every callback path below, including HTTP
		// and error-code failures.
		showProgressDialog();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getVerifyCode(phone),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						if (response.flag == 0) {

							try {
								// The main data is expected to be a JSON object with an "id"
								// string; if parsing fails the stack trace is printed, id keeps
								// its earlier value, and register still runs.
								JSONObject object = new JSONObject(
										response.getMainData());
								RegistActivityTemp.id = object.getString("id");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// register only queues its request, so this callback goes on to hide
							// the dialog before the registration reply arrives.
							register();

						} else {
							if (!TextUtils.isEmpty(response.errorInfo)) {
								Toast.makeText(getApplicationContext(),
										response.errorInfo,
										Toast.LENGTH_SHORT).show();
							}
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
	 * Posts the logged-in user's account from GlobalParams and, on flag 0, stores the raw main
	 * data as id and reports that the SMS code was sent.
	 */
	private void resetPassword() {

		System.out.println("重置密码");
		if (!NetworkCheckor.checkNetwork(this)) {
			Toast.makeText(getApplicationContext(), "当前网络环境差",
					Toast.LENGTH_SHORT).show();
			return;
		}

		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		showProgressDialog();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.resetPassword(GlobalParams.getInstance()
						.getUser().account), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						if (response.flag == 0) {
							RegistActivityTemp.id = response.getMainData();
							Toast.makeText(getApplicationContext(),
									"获取短信验证码成功", Toast.LENGTH_SHORT).show();

						} else {
							if (!TextUtils.isEmpty(response.errorInfo)) {
								Toast.makeText(getApplicationContext(),
										response.errorInfo,
										Toast.LENGTH_SHORT).show();
							}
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
	 * Second network step: posts phone, masked name, password, the id from getVerifyCode and
	 * verifyCode. A flag of 0 finishes the screen with the login details; otherwise the server's
	 * error text is shown when present.
	 */
	private void register() {

		System.out.println("调用注册");

		if (!NetworkCheckor.checkNetwork(this)) {
			Toast.makeText(getApplicationContext(), "当前网络环境差",
					Toast.LENGTH_SHORT).show();
			return;
		}

		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getRegistrationParams(phone, name,
						password, id, verifyCode), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						if (response.flag == 0) {
							Toast.makeText(getApplicationContext(),
									"注册成功! 为您登录中..", Toast.LENGTH_SHORT).show();
							System.out.println("调用就诊接口");
							Intent retData = new Intent();
							retData.putExtra("from", "regtemp");
							retData.putExtra("account", phone);
							retData.putExtra("password", password);
							// The caller gets "from"="regtemp" plus the account and password, so
							// it can log in right away.
							setResult(RESULT_OK, retData);
							// setResult must come before finish so the caller receives the result
							// and its extras.
							finish();

						} else {
							if (!TextUtils.isEmpty(response.errorInfo)) {
								Toast.makeText(getApplicationContext(),
										response.errorInfo,
										Toast.LENGTH_SHORT).show();
							}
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

	@Override
	public String getFeedbackTitle() {
		return "用户注册";
	}

	/**
	 * Routes SMS SDK events forwarded by the handler built in init. A successful code submission
	 * starts the server verification flow, a successful code request tells the user where the SMS
	 * went, and any other result treats obj as a Throwable whose message is parsed as JSON for a
	 * "description" to show.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;

		if (result == SMSSDK.RESULT_COMPLETE) {
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功

				hideProgressDialog();

				getVerifyCode();

			} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
				hideProgressDialog();
				Toast.makeText(this, "短信已发送至 "+ phone.trim() + " 请注意查收!", Toast.LENGTH_SHORT).show();
			}
		} else {
			hideProgressDialog();
			Throwable throwable = (Throwable) data;
			throwable.printStackTrace();
			try {
				// A message that is not JSON or lacks "description" only has its stack trace
				// printed, with no toast.
				JSONObject obj = new JSONObject(throwable.getMessage());
				Toast.makeText(this, obj.getString("description"),
						Toast.LENGTH_LONG).show();
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
		// Returning false lets the Handler continue with its own handleMessage.
		return false;
	}

	/**
	 * 倒计时设置按钮是否可点击等
	 * 
	 */
	class TimeCount extends CountDownTimer {

		/**
		 * Counts down on the captcha button, disabling it on each tick and re-enabling it when
		 * time runs out.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {

			captchaIV.setText("重新验证");
			captchaIV.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {

			captchaIV.setClickable(false);

			// Whole seconds remaining, truncated: 59500 ms shows "59秒".
			captchaIV.setText(millisUntilFinished / 1000 + "秒");

		}

	}

	/**
	 * Background form of the registration: the varargs pairs are copied into a list for the
	 * request, and the result is handled on the UI thread the same way register handles a reply,
	 * with failures shown as "注册失败：" plus the error text.
	 */
	private final class RegisTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);

			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			System.out.println("注册提交返回：" + "flag = " + result.flag + "；"
					+ "errorInfo = " + result.errorInfo);
			if (result.flag == 0) {
				Toast.makeText(getApplicationContext(), "注册成功! 为您登录中..", Toast.LENGTH_SHORT)
						.show();
				System.out.println("调用就诊接口");
				Intent retData = new Intent();
				retData.putExtra("from", "regtemp");
				retData.putExtra("account", phone);
				retData.putExtra("password", password);
				setResult(RESULT_OK, retData);
				finish();
			} else {
				Toast.makeText(getApplicationContext(),
						"注册失败：" + result.errorInfo, Toast.LENGTH_SHORT).show();
			}
			hideProgressDialog();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the SDK from posting further events into this destroyed activity's
		// handler.
		if (eh != null) {
			SMSSDK.unregisterEventHandler(eh);
		}
		super.onDestroy();
	}
	

	
	/**
	 * Watches for SMS changes and, on each change, reads unread inbox messages (type 1, read 0)
	 * newest first, taking only the top row's body.
	 */
	class SmsContent extends ContentObserver {
		private Cursor cursor = null;

		public SmsContent(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// 读取收件箱中的未读短信
			cursor = managedQuery(
					Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "read", "body" },
					" type=? and read=?", new String[] { "1", "0" }, "_id desc");
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put("read", "1");
				// The cursor starts before the first row, so one moveToNext lands on the newest
				// unread message.
				cursor.moveToNext();
				int smsbodyColumn = cursor.getColumnIndex("body");
				String smsBody = cursor.getString(smsbodyColumn);
				// The extracted code fills the captcha field and msgSuccess re-enables the captcha
				// button.
				captchaET.setText(getDynamicPassword(smsBody));
				msgSuccess();
			}
			// managedQuery cursors are managed by the activity; closing one by hand on newer
			// releases can break the activity's later requery, so it is closed here only on older
			// ones.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				cursor.close();
			}
		}

		/**
		 * 从字符串中截取最后一组连续4位数字，前后用非捕获判断排除更长的数字
		 * 
		 * @param text
		 * @return
		 */
		public String getDynamicPassword(String text) {
			// Each find moves past the previous match, so the last run of exactly four digits
			// wins: "code 1234, ref 56789" gives "1234" because the five-digit run is excluded,
			// and text with no such run returns "".
			Pattern continuousNumberPattern = Pattern
					.compile("(?<![0-9])([0-9]{4})(?![0-9])");
			Matcher m = continuousNumberPattern.matcher(text);
			String dynamicPassword = "";
			while (m.find()) {
				dynamicPassword = m.group();
			}

			return dynamicPassword;
		}
	}
	
	/**
	 * Puts the captcha button in the same ready state as TimeCount.onFinish.
	 */
	private void msgSuccess() {
		captchaIV.setText("重新验证");
		captchaIV.setClickable(true);
	}
	
}
