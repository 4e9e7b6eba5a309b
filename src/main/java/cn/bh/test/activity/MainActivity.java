package cn.bh.test.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.login.LoginActivity;
import cn.bh.test.activity.login.LoginService;
import cn.bh.test.bean.SerializableInterface;
import cn.bh.test.bean.User;
import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;
import cn.bh.test.jump.JumpManager;
import cn.bh.test.update.UpdateTask;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.BaseFragmentActivity;
import com.rendatia.pathfinder.activity.SYDEYWiseCloudActivity;
import com.rendatia.pathfinder.activity.forum.ForumMainActivity;
import com.rendatia.pathfinder.activity.usercenter.UserCenter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.BHResponseHandler;
import com.rendatia.pathfinder.utilities.Common;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.weibo.AccessTokenKeeper;
import com.loopj.android.http.AsyncHttpClient;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/*
 * 主界面,用于整合个模块内容
 */
@SuppressLint("NewApi")
public class MainActivity extends TabActivity implements View.OnClickListener {

	private static final String TAB_CLOUD = "cloud";// 云医院
	private static final String TAB_CENTER = "setting";// 个人中心
	private static final String TAB_COMMUNITY = "community";// 社区
	private static final String TAB_HOSPITAL = "wise";// 健康智库
	private static final String TAB_CHAT = "chat";// 聊天广场(未用)
	private static final String TAB_OFFLINE = "offline";// 离线模式用户设置(未用)
	private static final String TAB_THINKING = "thinking";// 深圳糖尿病治疗结果预测提问(未用)

	private static final String SBNK_SYMPTOM = "sbnk_symptom";
	private static final String SBNK_DISEASE = "sbnk_disease";
	private static final String SBNK_SETTING = "sbnk_setting";
	private static enum ResumeTab {
		WISE, CLOUD, USERCENTER, SETTINGS, COMMUNITY,TARGET,SBNK_SYMPTOM,SBNK_DISEASE,SBNK_SETTING
	}

	public static final String TARGET_TABS_KEY = "reset_target_tabs";
	public static final int RESET_TARGET_TABS = 1;
	public static final int LAUNCH_TARGET_TABS = 2;
	public static final int FAST_SET = 3;
	public static final String TARGET_TAB_SELECT_KEY = "target_tab_select";

	private static TextView mHealthHintTv;
	private ImageView mHealthImg;
	private TextView mHealthText;
	private LinearLayout mHealthLayout;
	private ImageView mUserImg;
	private TextView mUserText;
	private LinearLayout mUserLayout;
	private ImageView mCommunityImg;
	private TextView mCommunityText;
	private LinearLayout mCommunityLayout;
	private ImageView mCommunityHintImg;
	private ImageView mCloudImg;
	private TextView mCloudText;
	private LinearLayout mCloudHealthLayout;
	private TabHost tabHost;

	private LinearLayout menuLayout;

	private Dialog mProgressDialog;

	private long currentMillionTime;
	private long lastMillionTime;

	private ViewGroup rootView;

	private ResumeTab resumeTab;

	private boolean loginCheck=false;

	private TabHost.TabSpec tab8;


	private TabHost.TabSpec tab9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_temp);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		rootView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.main_temp, null);
		matchBaseActivity();
		initView();
		LoadHasUpgrade("attention");
		LoadHasUpgrade("forum");
		initTabHost();
		fix115Bug();
		
		loginTasks();
		if (GlobalParams.getInstance().getUser()==null) {
			GlobalParams.getInstance().setUser(new User("", "", "", ""));
		}
		
		
	}
	
	/**
	 * 修复重置cookie信息
	 */
	private void fix115Bug() {
		if (Common.getVersionCode(this) == 115) {
			if (getSharedPreferences("version115_logout_reset", MODE_PRIVATE).getBoolean("version115_logout_reset",true)) {
				System.out.print("Version need to be reset");
				GlobalParams.getInstance().loginOut();
				getSharedPreferences("version115_logout_reset", MODE_PRIVATE).edit().putBoolean("version115_logout_reset", false).commit();
			}
		}
		
	}
	
	
	
	
	
	/**
	 * 登陆后各种检测任务
	 */
	private void loginTasks(){
		UpdateTask task = new UpdateTask(MainActivity.this, false);
		task.execute();
		boolean isAuth = false;
		if(SharedPreferencesUtils.getThirdparty(getApplicationContext())){
			//说明是第三方登陆,还需要进行登陆验证是否过期,过期还需要调用一次登陆接口覆盖临时信息
			if (AccessTokenKeeper.readAccessToken(getApplicationContext())
					.isSessionValid()) {
				isAuth = true;
			}
			

			final String  appId = "YOUR_QQ_APP_ID";
			Tencent mTencent = Tencent.createInstance(appId,
					getApplicationContext());
			if (mTencent.isSessionValid()) {
				isAuth = true;
			}
			
			if(!isAuth){
				testLogin();
			}
			
		}else{
			testLogin();
		}
	}
	
	

	private void testLogin() {
		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		String userId = (GlobalParams.getInstance().getUser().account);
		String pwd = (GlobalParams.getInstance().getUser().getPwd());
		mAsyncHttpClient.post(MainActivity.this, NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getLoginParams(userId, pwd, "",""),
				NetLayerConfigParams.CONTENT_TYPE,
				new BHResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						try {
							if (response.flag == 0) {
								JSONObject obj = new JSONObject(
										response.mainData);
								String name = obj.getString("name");
								String token = obj.getString("token");
								LoginService service = new LoginService();
								service.login(GlobalParams.getInstance().getUser().account, GlobalParams.getInstance().getUser().pwd, name, token);
							}else {
								//提示登陆失败身份过期
								Toast.makeText(getApplicationContext(), "自动登录不成功", Toast.LENGTH_SHORT).show();
								GlobalParams.getInstance().loginOut();
								startActivity(new Intent(MainActivity.this, LoginActivity.class));
								MainActivity.this.finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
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

	private void LoadHasUpgrade(final String actionType) {
		String endTime = SharedPreferencesUtils.getHasUpgardeEndTime(
				getApplicationContext(), actionType);
		if (!TextUtils.isEmpty(endTime)) {
			AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
			mAsyncHttpClient
					.post(MainActivity.this, NetLayerConfigParams.BASE_URL,
							null, RequestParamsHelper.getHasUpgrade(
									actionType, endTime),
							NetLayerConfigParams.CONTENT_TYPE,
							new BHResponseHandler(ReturnInfo.class) {
								@Override
								protected void onSuccess(int statusCode,
										ReturnInfo response) {
									super.onSuccess(statusCode, response);
									try {
										if (response.flag == 0) {
											JSONObject obj = new JSONObject(
													response.mainData);
											String hasUpgrade = obj
													.getString("hasUpgrade");
											SharedPreferencesUtils
													.setIsUpdateHasUpgrade(
															MainActivity.this,
															actionType,
															hasUpgrade);
											if (hasUpgrade.equals("0")) {// 已读
												if (actionType.equals("forum")) {
													if (SharedPreferencesUtils
															.getIsUpdateHasUpgrade(
																	MainActivity.this,
																	"attention")
															.equals("0")) {
														mCommunityHintImg
																.setVisibility(View.GONE);
													} else {
														mCommunityHintImg
																.setVisibility(View.VISIBLE);
													}
												}
											} else {// 未读
												mCommunityHintImg
														.setVisibility(View.VISIBLE);
											}

										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onErrorCodeError(int errorCode,
										String errorMsg) {
									super.onErrorCodeError(errorCode, errorMsg);
								}

								@Override
								public void onHttpError(int errorCode,
										String errorMsg) {
									super.onHttpError(errorCode, errorMsg);
								}

							});
		}
	}

	/**
	 * 初始化UI控件
	 */
	@SuppressLint("NewApi")
	private void initView() {
		// 设置功能选择按钮
		mHealthLayout = (LinearLayout) findViewById(R.id.main_health);
		mHealthLayout.setOnClickListener(this);
		mHealthLayout.setVisibility(View.GONE);
		mUserLayout = (LinearLayout) findViewById(R.id.main_user);
		mUserLayout.setOnClickListener(this);
		mCommunityLayout = (LinearLayout) findViewById(R.id.main_community);
		mCommunityLayout.setOnClickListener(this);
		mCloudHealthLayout = (LinearLayout) findViewById(R.id.cloud_health);
		mCloudHealthLayout.setOnClickListener(this);
		mHealthImg = (ImageView) findViewById(R.id.main_health_Img);
		mHealthImg.setOnClickListener(this);
		mUserImg = (ImageView) findViewById(R.id.main_user_Img);
		mUserImg.setOnClickListener(this);
		mCommunityImg = (ImageView) findViewById(R.id.main_community_Img);
		mCommunityImg.setOnClickListener(this);
		mCommunityHintImg = (ImageView) findViewById(R.id.main_community_hint_img);
		mCloudImg = (ImageView) findViewById(R.id.cloud_health_Img);
		mCloudImg.setOnClickListener(this);
		mHealthText = (TextView) findViewById(R.id.main_health_text);
		mHealthText.setOnClickListener(this);
		mHealthHintTv = (TextView) findViewById(R.id.main_health_hint_tv);
		mUserText = (TextView) findViewById(R.id.main_user_text);
		mUserText.setOnClickListener(this);
		mCommunityText = (TextView) findViewById(R.id.main_community_text);
		mCommunityText.setOnClickListener(this);
		mCloudText = (TextView) findViewById(R.id.cloud_health_text);
		mCloudText.setOnClickListener(this);
		SharedPreferencesUtils.getHospitalName(this);
		// 判断为哪个医院
		if (Config.hospital == Config.Hospital.SYDEY) { // 是中大的就执行这里
			// 显示中大的界面
			showHospitalView();
		} else if (Config.hospital == Config.Hospital.SXFY) { // 是中南的就执行这里
			// 显示中南的界面
			showHospitalView();
		} else if (Config.hospital == Config.Hospital.SBNK) {
			// 深圳糖尿病版本保持默认界面
		} else if(Config.hospital==Config.Hospital.DIABETES){
			mHealthLayout.setVisibility(View.GONE);
		}else if (Config.hospital == Config.Hospital.ALL
				|| Config.hospital == Config.Hospital.XIANGYA) {
			mHealthLayout.setVisibility(View.GONE);
			mCommunityLayout.setVisibility(View.VISIBLE);
			mCloudHealthLayout.setVisibility(View.VISIBLE);
			mUserLayout.setVisibility(View.VISIBLE);

			showCloudView();
		}
	}

	private void matchBaseActivity() {
		JumpManager.push(this);
	}

	/**
	 * 注册tab
	 */
	private void initTabHost() {
		tabHost = getTabHost();
		TabHost.TabSpec cloudTab = tabHost.newTabSpec(TAB_CLOUD).setIndicator(TAB_CLOUD);
		Intent healthIntent = new Intent(this, SYDEYWiseCloudActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 控制底部云医院提示数字的显示
		SerializableInterface cloudHintCallback = new SerializableInterface() {

			private static final long serialVersionUID = 1L;

			@Override
			public void OnAction() {

				mHealthHintTv.setVisibility(View.GONE);

			}

			@Override
			public void SetCount(String Count) {

				mHealthHintTv.setVisibility(View.VISIBLE);
				mHealthHintTv.setText(Count);

			}
		};

		healthIntent.putExtra("testInterfaceParceable",
				cloudHintCallback);
		cloudTab.setContent(healthIntent);
		tabHost.addTab(cloudTab);

		TabHost.TabSpec centerTab = tabHost.newTabSpec(TAB_CENTER).setIndicator(TAB_CENTER);
		Intent userIntent = new Intent(this, UserCenter.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		centerTab.setContent(userIntent);
		tabHost.addTab(centerTab);

		TabHost.TabSpec communityTab = tabHost.newTabSpec(TAB_COMMUNITY).setIndicator(
				TAB_COMMUNITY);
		Intent communityIntent = new Intent(this, ForumMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		communityTab.setContent(communityIntent);
		tabHost.addTab(communityTab);	

		// 设置默认选中项
		setDefaultTab(TAB_CLOUD);
		tabHost.setCurrentTabByTag(TAB_CLOUD);
		showCloudView();

	}

	@Override
	public void finish() {
		JumpManager.pop();
		super.finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			System.out.println(event.getRepeatCount());

			currentMillionTime = System.currentTimeMillis();
			if (currentMillionTime - lastMillionTime > 2000) {// 2000毫秒内点击两次才退出程序
				Toast.makeText(MainActivity.this, "再点一下退出程序", Toast.LENGTH_SHORT)
						.show();
				lastMillionTime = currentMillionTime;
				return true;// 消费事件
			} else {
				// 退出时中断一切请求,清除用户信息
				DataRequest.getInstance(getApplicationContext()).shutdown();
				GlobalParams.getInstance().setUser(null);
				finish();// 退出程序
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (resumeTab == ResumeTab.COMMUNITY) {
			if (GlobalParams.getInstance().isLoggedIn()) {
				if (loginCheck) {
					tabHost.setCurrentTabByTag(TAB_COMMUNITY);
					showCommunityView();	
					loginCheck=false;
				}
				
			}
		} else if (resumeTab == ResumeTab.WISE) {
			tabHost.setCurrentTabByTag(TAB_HOSPITAL);
			showHospitalView();
		}
		
		else if (resumeTab == ResumeTab.CLOUD) {
			tabHost.setCurrentTabByTag(TAB_CLOUD);
			showCloudView();
		}
		else if (resumeTab == ResumeTab.USERCENTER) {
				tabHost.setCurrentTabByTag(TAB_CENTER);
				showUserView();
			
		}else if(resumeTab == ResumeTab.SBNK_SYMPTOM){
			if(GlobalParams.getInstance().isLoggedIn()){
			}
			
		}
		
		/**
		 * umeng统计时长手动添加
		 */
		MobclickAgent.onResume(this);
		
	}

	@Override
	public void onPause() {
		super.onPause();

		/**
		 * umeng统计时长手动添加
		 */
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHealthHintTv != null && mHealthHintTv.getContext() == this) {
			mHealthHintTv = null;
		}
	}

	/**
	 * 提示用户升级软件
	 */
	public void autoUpdate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("软件升级").setMessage("发现新版本,建议立即更新使用.");
		// 更新
		builder.setPositiveButton("更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UpdateTask task = new UpdateTask(MainActivity.this,
								false);
						task.execute();
						dialog.dismiss();
					}
				});
		// 稍后更新
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();

	}

	@Override
	public void onClick(View v) {
		GlobalParams.getInstance().setOffline(false);
		switch (v.getId()) {
		case R.id.main_health:
		case R.id.main_health_Img:
		case R.id.main_health_text:
			tabHost.setCurrentTabByTag(TAB_HOSPITAL);
			showHospitalView();

			break;
		case R.id.cloud_health:
		case R.id.cloud_health_Img:
		case R.id.cloud_health_text:
			tabHost.setCurrentTabByTag(TAB_CLOUD);
			showCloudView();
			break;
		case R.id.main_user:
		case R.id.main_user_Img:
		case R.id.main_user_text:
			// 设置按钮颜色
			tabHost.setCurrentTabByTag(TAB_CENTER);
			showUserView();
			break;
		case R.id.main_community:
		case R.id.main_community_Img:
		case R.id.main_community_text:
			// 设置按钮颜色
			if (!GlobalParams.getInstance().isLoggedIn()) {
				resumeTab = ResumeTab.COMMUNITY;
				setTabLogin();
			} else {
				tabHost.setCurrentTabByTag(TAB_COMMUNITY);
				showCommunityView();
			}
			break;
		
		default:
			showHospitalView();
			break;
		}
		BaseActivity.targetTopBarColors = false;
		BaseFragmentActivity.targetTopBarColors = false;
	}
	
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		
		intent.getIntExtra(TARGET_TABS_KEY, 0);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FAST_SET) {
			if (resultCode != Activity.RESULT_OK) {// 取消
				SharedPreferencesUtils.setTargetEnterState(getApplicationContext(), SharedPreferencesUtils.TARGET_NOT_SELECTED);
			}
		}
	}

	public void resetTargetTabSelection() {
		SharedPreferencesUtils.setTargetEnterState(getApplicationContext(), SharedPreferencesUtils.TARGET_NOT_SELECTED);
	}

	// 访问社区功能前进行登陆
	private void setTabLogin() {
		Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.login_before_use),
				Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this, LoginActivity.class);
		// Signed in, the login screen only closes: onResume then opens the community tab.
		intent.putExtra(LoginActivity.FOR_RESULT, true);
		startActivity(intent);
		loginCheck=true;
	}

	// 显示健康智库界面
	private void showHospitalView() {
		resumeTab = ResumeTab.WISE;
		mCloudImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_cloud_gray_temp));
		mCloudText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));

		mHealthImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_health_red_temp));
		mHealthText.setTextColor(getResources().getColor(R.color.red));
		mUserImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_user_gray_temp));
		mUserText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));
		
		mCommunityImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_community_gray_temp));
		mCommunityText.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		


	}

	private void showUserView() {
		resumeTab = ResumeTab.USERCENTER;
		mCloudImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_cloud_gray_temp));
		mCloudText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));
		if (Config.hospital == Config.Hospital.ALL || Config.hospital == Config.Hospital.DIABETES) {
			mUserImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.all_user_blue_temp));
			mUserText.setTextColor(getResources().getColor(
					R.color.prj_blue_top_bar));
		} else {
			mUserImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.main_user_red_temp));
			mUserText.setTextColor(getResources().getColor(R.color.red));
		}

		mHealthImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_health_gray_temp));
		mHealthText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));
		
		mCommunityImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_community_gray_temp));
		mCommunityText.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		
	}

	// 显示社区界面
	private void showCommunityView() {
		resumeTab = ResumeTab.COMMUNITY;
		mCloudImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_cloud_gray_temp));
		mCloudText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));

		String hospitalName = SharedPreferencesUtils
				.getHospitalName(MainActivity.this);
		 boolean isSbnk=hospitalName.equals(getResources().getString(R.string.sbnk_hospitalNames));
		 
		if (isSbnk) {// 如果是深圳糖尿病
			mCommunityImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sbnk_community_green_temp));
			mCommunityText.setTextColor(getResources().getColor(
					R.color.guidepatient_green));
		} else if(Config.hospital == Config.Hospital.ALL || Config.hospital == Config.Hospital.DIABETES){
			mCommunityImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.all_community_blue_temp));
			mCommunityText.setTextColor(getResources().getColor(
					R.color.prj_blue_top_bar));
		}else{
			mCommunityImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.main_community_red_temp));
			mCommunityText.setTextColor(getResources().getColor(R.color.red));
		}
		mCommunityHintImg.setVisibility(View.GONE);
		mHealthImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_health_gray_temp));
		mHealthText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));
		mUserImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_user_gray_temp));
		mUserText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));
		

		

	}

	// 显示离线状态设置tab
	private void showOfflineView() {
		resumeTab = ResumeTab.SETTINGS;
		mCloudImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_cloud_gray_temp));
		mCloudText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));

		mHealthImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_health_gray_temp));
		mHealthText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));
		mUserImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_user_gray_temp));
		mUserText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));
		
		mCommunityImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_community_gray_temp));
		mCommunityText.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		

	}


	// 显示全省云医院的界面
	private void showCloudView() {
		resumeTab = ResumeTab.CLOUD;
		if (Config.hospital == Config.Hospital.ALL || Config.hospital == Config.Hospital.DIABETES) {
			mCloudImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.all_cloud_blue_temp));
			mCloudText.setTextColor(getResources().getColor(
					R.color.prj_blue_top_bar));
		} else {
			mCloudImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.main_cloud_red_temp));
			mCloudText.setTextColor(getResources().getColor(R.color.red));
		}

		mCommunityImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_community_gray_temp));
		mCommunityText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));

		mHealthImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_health_gray_temp));
		mHealthText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));
		mUserImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_user_gray_temp));
		mUserText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));
		
	

	}

	// 显示云医院界面(不改动健康智库按钮)
	private void showAllCloudView() {
		resumeTab = ResumeTab.CLOUD;
		mCloudImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_cloud_red_temp));
		mCloudText.setTextColor(getResources().getColor(R.color.red));

		mCommunityImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_community_gray_temp));
		mCommunityText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));

		
		mUserImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_user_gray_temp));
		mUserText.setTextColor(getResources()
				.getColor(R.color.guidepatient_gravy));
	}

}
