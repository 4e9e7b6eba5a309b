package cn.bh.test.activity.login;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.NetworkCheckor;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.LoadingToast;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ResetPsdActivity extends BaseActivity implements Handler.Callback {
	private EditText phoneEdit,verifyCodeEdit,newPwdEdit,confirmPwdEdit;
	private String phone = "";
	public String verifyCode = "";
	private String currentCode;
	private Button  ok,captchaIV;
	private ResetTask task;
	LoadingToast toast ;
	private SmsContent content;
	private CheckBox reset_psd_show_checkb;
	private RelativeLayout reset_bg;

	private TimeCount time;
	private String id = "";
	
	private boolean isSendAuthCode = false;
	private boolean hasRunningProcess = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Config.hospital ==  Config.Hospital.ALL || Config.hospital ==  Config.Hospital.XIANGYA) {
			setContainer(R.layout.reset_password_new);
		} else {
			setContainer(R.layout.reset_password);
		}
		
		time = new TimeCount(120000, 1000);
		phoneEdit = (EditText) findViewById(R.id.reset_psd_uid);//手机号
		verifyCodeEdit = (EditText) findViewById(R.id.reset_psd_old_psd);//验证码
		newPwdEdit = (EditText) findViewById(R.id.reset_psd_new_psd1);//新密码
		confirmPwdEdit = (EditText) findViewById(R.id.reset_psd_new_psd2);//确认密码
		reset_psd_show_checkb = (CheckBox) findViewById(R.id.reset_psd_show_checkb);
		reset_bg = (RelativeLayout) findViewById(R.id.reset_bg);
		
		ok = (Button) findViewById(R.id.reset_psd_ok);
		captchaIV = (Button) findViewById(R.id.captcha_image);
		
		captchaIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSendAuthCode = true;
				phone = phoneEdit.getText().toString();
				if(! Utils.isMobile(phone)){
					Toast.makeText(ResetPsdActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				} else {
					SMSSDK.getVerificationCode(currentCode, phone.trim());
					showProgressDialog();
				}
			}
		});
		
		findViewById(R.id.prj_top_back_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adaptaionView();	
		
		String[] country = getCurrentCountry();
		if (country != null) {
			currentCode = country[1];
		}
		
		SharedPreferences s = this.getSharedPreferences("pwd", MODE_PRIVATE);//取值
		phoneEdit.setText(s.getString("username", ""));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verifyCode  = verifyCodeEdit.getText().toString();
				if (phoneEdit.getText().toString().length()<1) {
					Toast.makeText(ResetPsdActivity.this, "手机号未填写", Toast.LENGTH_SHORT).show();
				} else if (verifyCode.length() < 1) {
					Toast.makeText(ResetPsdActivity.this, "验证码未填写", Toast.LENGTH_SHORT).show();
				} else if(!newPwdEdit.getText().toString().equals("")
						&& newPwdEdit.getText()!=null){	

					if (!isSendAuthCode) {
						Toast.makeText(ResetPsdActivity.this, "请输点击按钮发送验证码。。", Toast.LENGTH_SHORT).show();
					} else if(!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())){
						Toast.makeText(ResetPsdActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					} else {
						SMSSDK.submitVerificationCode(currentCode, phone, verifyCode);					
						showProgressDialog();
					} 
					
				} else {
					Toast.makeText(ResetPsdActivity.this, "请输入新密码。。", Toast.LENGTH_SHORT).show();
				}			
			}
			
		});
	
		
		Handler handler = new Handler(this);

		EventHandler eh = new EventHandler() {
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
	
	@Override
	public void finish() {
		SMSSDK.unregisterAllEventHandler();
		super.finish();
	}
	
	private void adaptaionView() {
		if (Config.hospital == Config.Hospital.SXFY) {		
			reset_bg.setBackgroundColor(getResources().getColor(R.color.sxfy_bg_color));
			ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_red));
		} else if (Config.hospital == Config.Hospital.SYDEY) {
			reset_bg.setBackgroundColor(getResources().getColor(R.color.sxfy_bg_color));
			ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_red));
		} else if (Config.hospital == Config.Hospital.SBNK) {
			reset_bg.setBackgroundColor(getResources().getColor(R.color.sbnk_bg_color));
			ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
		} else if (Config.hospital == Config.Hospital.ALL || Config.hospital == Config.Hospital.XIANGYA) {

			reset_bg.setBackgroundColor(getResources().getColor(R.color.all_bg_color));
			ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));

		} else if (Config.hospital == Config.Hospital.DIABETES) {
			reset_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.person_center_back));
			ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));
		}
	}
	protected boolean hasempty(String text1, String text2, String text3,String text4) {
		if(text1.length()<1 || text2.length() <1 || text3.length() <1 || text4.length() <1 ){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * 获取验证码
	 */
	private void getVerifyCode(){
		System.out.println("获取验证码");
		if (!NetworkCheckor.checkNetwork(this)) {
				Toast.makeText(getApplicationContext(), "当前网络环境差", Toast.LENGTH_SHORT).show();
		}else{
			AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
			showProgressDialog();
			mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper
							.getVerifyCode(phone),NetLayerConfigParams.CONTENT_TYPE,
							new BaseHttpResponseHandler(ReturnInfo.class) {
								@Override
								protected void onSuccess(int statusCode,
										ReturnInfo response) {
										if (response.flag == 0) {
											try {
												JSONObject obj = new JSONObject(response.getMainData());
												id = obj.getString("id");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											task = new ResetTask("正在修改密码，请稍后...");
											task.execute(new BasicNameValuePair("actionType",
													"Login"), new BasicNameValuePair(
													"actionCode", "resetPassword"), new BasicNameValuePair("userId",
													phoneEdit.getText().toString()),  new BasicNameValuePair("password",
															newPwdEdit.getText().toString()));											
										} else {
											if (!TextUtils.isEmpty(response.errorInfo)) 
											Toast.makeText(getApplicationContext(), response.errorInfo, Toast.LENGTH_SHORT).show();
										}
										hideProgressDialog();
								}

								
								@Override
								public void onErrorCodeError(int errorCode,
										String errorMsg) {
									super.onErrorCodeError(errorCode, errorMsg);
									hideProgressDialog();
								}


								@Override
								public void onHttpError(int errorCode,
										String errorMsg) {
									super.onHttpError(errorCode, errorMsg);
									hideProgressDialog();
								}

						});
		}
		
	}
	
		//当前页名称
		@Override
		public String getFeedbackTitle() {
			return "修改密码";

		}

		public void showdialog(boolean issuccess){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(issuccess?"恭喜,修改密码成功！":"抱歉,修改密码失败！");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					}
					);
			builder.create().show();
		}		
	
		public final class ResetTask extends
		AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
	
			public ResetTask(String toaststring) {
				toast = new LoadingToast(ResetPsdActivity.this,
						toaststring); 
				toast.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						task.cancel(true);
					}

				});
				toast.start();
			}
	
			@Override
			protected ReturnInfo doInBackground(BasicNameValuePair... params) {
				ReturnInfo info = null;
	
				if (task.isCancelled()) {
					return null;
				}
	
				List<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
				Collections.addAll(list, params);
				System.out.println(params.toString());
	
				info = request.getData(list);
	
				return info;
			}
			@Override
			protected void onPostExecute(ReturnInfo result) {
				toast.stop();	
				if (result.flag ==0){
					Toast.makeText(getApplicationContext(),"密码修改成功",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(),"密码修改失败",Toast.LENGTH_SHORT).show();
				}
				hasRunningProcess = false;
				super.onPostExecute(result);
			} 
		}
		
		@Override
		public boolean handleMessage(Message msg) {
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			// 操作完成
			if (result == SMSSDK.RESULT_COMPLETE) {
				// 验证码已发送
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					hideProgressDialog();
					Toast.makeText(
							this,
							"短信已发送至 " + phone.trim() + " 请注意查收!", Toast.LENGTH_SHORT).show();
					time.start();
				// 验证码校验通过
				} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					hideProgressDialog();
					if (!hasRunningProcess) {
						task = new ResetTask("正在修改密码，请稍后...");
						task.execute(new BasicNameValuePair("actionType",
								"Login"), new BasicNameValuePair(
								"actionCode", "resetPassword"), new BasicNameValuePair("userId",
								phoneEdit.getText().toString()),  new BasicNameValuePair("password",
										newPwdEdit.getText().toString()));
						
						System.out.print("userId: " + phoneEdit.getText().toString());
						hasRunningProcess = true;
					}
			
				}
				
			} else {
				hideProgressDialog();
				((Throwable) data).printStackTrace();
				try {
					JSONObject obj = new JSONObject(((Throwable) data).getMessage());
					Toast.makeText(this, obj.getString("description"), Toast.LENGTH_LONG).show();		
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			return false;
		}
		
		class TimeCount extends CountDownTimer {

			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}
			@Override
			public void onFinish() {
				captchaIV.setText("重新验证");
				captchaIV.setClickable(true);
				captchaIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.reset_psd_mess_code));
			}
			@Override
			public void onTick(long millisUntilFinished) {
				captchaIV.setClickable(false);//防止重复点击
				captchaIV.setText(millisUntilFinished / 1000+"秒");
				captchaIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.reset_psd_mess_code_gray));
			}
		}



		
		private void msgSuccess(){
			time.cancel();
			captchaIV.setText("重新验证");
			captchaIV.setClickable(true);
			captchaIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.reset_psd_mess_code));

		}
		class SmsContent extends ContentObserver{   
			private Cursor cursor = null;   
			public SmsContent(Handler handler) {   
				super(handler);   
			}   
			@Override    
			public void onChange(boolean selfChange) {   
				super.onChange(selfChange);   
				// 读取收件箱中的未读短信，按id倒序
				cursor = managedQuery(Uri.parse("content://sms/inbox"),new String[] { "_id", "address", "read", "body" }," type=? and read=?",new String[] { "1", "0" }, "_id desc");
				if (cursor != null) {
					if (cursor.getCount() > 0) {   
						ContentValues values = new ContentValues();   
						values.put("read", "1");
						cursor.moveToNext();   
						int smsbodyColumn = cursor.getColumnIndex("body");   
						String smsBody = cursor.getString(smsbodyColumn);   
						
						verifyCodeEdit.setText(getDynamicPassword(smsBody));
				
						msgSuccess();
					}
				}   
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {   
					cursor.close();   
				}   
			}   

			/**   
			 * 匹配短信中独立的4位数字（验证码等），返回最后一个匹配
			 * @param smsText   
			 * @return   
			 */   
			public String getDynamicPassword(String smsText) {   
				Pattern continuousNumberPattern = Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");  

				Matcher m = continuousNumberPattern.matcher(smsText);   
				String dynamicPassword = "";   
				while (m.find()) {   
					System.out.print(m.group());   
					dynamicPassword = m.group();
				}   
				return dynamicPassword;   
			} 
		}
		@Override
		public void onStart() {
			super.onStart();
			content = new SmsContent(new Handler());   
			//注册内容观察者   
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"),true, content);   
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			//取消观察者   
			getContentResolver().unregisterContentObserver(content);   
		
		}
	
}
