/*
 * Shows the signed-in user's profile page (display name, masked account, logout) and a menu that
 * opens favourites, sharing, update check, usage guide, about and disclaimer pages, plus dialogs
 * to rename the user or change the password. onCreate calls reload once: initView inflates and
 * themes the layout by Config.hospital and binds every view, then setProfile fills the header from
 * the user held in GlobalParams. The rename dialog reports back through the handler field, and a
 * new name is passed to LoginService.login together with the stored account, password and token.
 * setProfile runs again after the login screen returns and on logout. The page closes with
 * RESULT_LOGOUT or RESULT_BACK so the caller can tell how it ended.
 */
package com.rendatia.pathfinder.activity.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.login.LoginActivity;
import cn.bh.test.activity.login.LoginService;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.WebViewActivity;
import com.rendatia.pathfinder.activity.expert.MyCollectViewPageActivity;
import com.rendatia.pathfinder.activity.oldg.OldgMyRecordListActivity;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.Config.Hospital;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.MyPageChangePasswordDialog;
import com.rendatia.pathfinder.view.MyPageChnageNameDialog;
import com.tencent.tauth.Tencent;

public class MyPageSYDEYActivity extends BaseActivity implements OnClickListener {
	/**
	 * Result code set by both logout branches just before finish.
	 */
	public static final int RESULT_LOGOUT = 4;
	/**
	 * Result code set by the back arrow before finish.
	 */
	public static final int RESULT_BACK = 8;

	/**
	 * Shared by every branch of onClick, and each matching branch replaces it before
	 * startActivity.
	 */
	private Intent intent;

	private ImageView profilePicture;
	private TextView profileName;
	private TextView profileDescriptor;
	private TextView logout;
	private LinearLayout my_collect;
	private LinearLayout shared_app;
	private LinearLayout check_update;
	private LinearLayout direction_for_use;
	private LinearLayout about_our;
	private LinearLayout disclaimer;
	private LinearLayout chnage_name_linear;
	private LinearLayout chnage_passsword_linear;
	private LinearLayout oldg_my_record;
	private MyPageChnageNameDialog chnageDialog;
	private MyPageChangePasswordDialog changePasswordDialog;
	private LoginService service;
	private Tencent mTencent;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread creating
	 * the activity, the main thread, and handleMessage may touch views. The rename dialog's
	 * messages carry text in obj: empty text is ignored, "start" shows the progress dialog, and
	 * anything else is taken as the new name.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// An empty message does nothing, so a progress dialog shown by an earlier "start"
			// stays open.
			if (msg.obj.toString().equals("")) {

			} else if (msg.obj.toString().equals("start")) {
				showProgressDialog();
			} else {
				hideProgressDialog();
				// setProfile hides the name view when the user had no name, so it is made visible
				// again before the new name is shown.
				profileName.setVisibility(View.VISIBLE);
				profileName.setText(msg.obj.toString());
				saveChangeName(msg.obj.toString());
				
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new LoginService();
		reload();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The order matters: setProfile reads profileName, profileDescriptor and logout, which are
	 * only assigned by initLoggedInView inside initView.
	 */
	private void reload() {
		this.initView();
		this.setProfile();
	}

	private void initView() {
		// Must come first, because every findViewById below searches this inflated layout.
		this.setContainer(R.layout.activity_sydey_mypage);

		//sydey 到此页面后不显示使用指导按钮
		if (Config.hospital == Hospital.SYDEY) {
			findViewById(R.id.direction_for_use).setVisibility(View.GONE);
		}
		RelativeLayout mypage_top_bg_rela = (RelativeLayout) findViewById(R.id.mypage_top_bg_rela);
		RelativeLayout dowmLayout = (RelativeLayout) findViewById(R.id.down_bg_rela);
		// This local shadows the logout field and is used only for theming. The field is bound to
		// the same view id in initLoggedInView.
		TextView logout = (TextView) findViewById(R.id.logout);
		// Top banner, logout button and lower area are recoloured per hospital, and any hospital
		// not listed keeps the layout's own colours.
		if (Config.hospital == Hospital.SXFY ||Config.hospital == Hospital.SYDEY) {
			mypage_top_bg_rela.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypage_top_bg));
			logout.setBackgroundColor(getResources().getColor(
					R.color.top_bar));
			dowmLayout.setBackgroundColor(getResources().getColor(R.color.down_bg_rela));
		} else if (Config.hospital == Hospital.ALL||Config.hospital == Hospital.DIABETES) {
			mypage_top_bg_rela.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
			logout.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
			dowmLayout.setBackgroundColor(getResources().getColor(R.color.white));
		} else if (Config.hospital == Hospital.SBNK) {
			mypage_top_bg_rela.setBackgroundColor(getResources().getColor(R.color.prj_green_top_bar));
			logout.setBackgroundColor(getResources().getColor(R.color.prj_green_top_bar));
			dowmLayout.setBackgroundColor(getResources().getColor(R.color.white));
		}
		this.initLoggedInView();

		this.findViews();

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_BACK);
				finish();
			}
		});

	}

	private void findViews() {
		this.oldg_my_record = (LinearLayout) findViewById(R.id.oldg_my_record);
		this.my_collect = (LinearLayout) findViewById(R.id.my_collect);
		this.shared_app = (LinearLayout) findViewById(R.id.shared_app);
		this.check_update = (LinearLayout) findViewById(R.id.check_update);
		this.direction_for_use = (LinearLayout) findViewById(R.id.direction_for_use);
		this.about_our = (LinearLayout) findViewById(R.id.about_our);
		this.disclaimer = (LinearLayout) findViewById(R.id.disclaimer);

		this.chnage_name_linear = (LinearLayout) findViewById(R.id.chnage_name_linear);
		this.chnage_passsword_linear = (LinearLayout) findViewById(R.id.chnage_passsword_linear);

		this.oldg_my_record.setOnClickListener(this);
		this.my_collect.setOnClickListener(this);
		this.shared_app.setOnClickListener(this);
		this.check_update.setOnClickListener(this);
		this.direction_for_use.setOnClickListener(this);
		this.about_our.setOnClickListener(this);
		this.disclaimer.setOnClickListener(this);

		// The rename and password rows get their own listeners instead of this, so the activity's
		// onClick never receives them.
		this.chnage_name_linear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showChnageNameDialog();
			}
		});
		this.chnage_passsword_linear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showChangePasswordDialog();
			}
		});
	}

	private void saveChangeName(String nameString) {
		
		// Sends the new name with the account, password and token already stored for the user. The
		// user object in GlobalParams is not changed here.
		service.login(GlobalParams.getInstance().getUser().account,GlobalParams.getInstance().getUser().pwd,nameString,GlobalParams.getInstance().getUser().token);
	}

	private void showChnageNameDialog() {
		// Any earlier dialog is cancelled first so the field refers to at most one open dialog.
		closechnageNameDialog();
		// Falls back to an empty string when the stored name is null or empty.
		String oldName = "";
		if (!TextUtils.isEmpty(GlobalParams.getInstance().getUser().name)) {
			oldName = GlobalParams.getInstance().getUser().name;
		}
		chnageDialog = new MyPageChnageNameDialog(this, oldName, handler);
		// A window feature has to be requested before show installs the dialog's content.
		chnageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chnageDialog.show();
	}

	private void closechnageNameDialog() {
		if (chnageDialog != null) {
			// Cancelled and then cleared, so a second call finds null and does nothing.
			chnageDialog.cancel();
			chnageDialog = null;
		}
	}

	private void showChangePasswordDialog() {
		closeChangePasswordDialog();
		changePasswordDialog = new MyPageChangePasswordDialog(this);
		changePasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		changePasswordDialog.show();
	}

	private void closeChangePasswordDialog() {
		if (changePasswordDialog != null) {
			changePasswordDialog.cancel();
			changePasswordDialog = null;
		}
	}

	private void initLoggedInView() {
		this.profilePicture = (ImageView) findViewById(R.id.profile_picture);
		this.profileName = (TextView) findViewById(R.id.profile_name);
		this.profileDescriptor = (TextView) findViewById(R.id.profile_descriptor);

		this.logout = (TextView) findViewById(R.id.logout);
		// Initial visibility only; setProfile sets it again straight after initView.
		if (this.isLoggedIn()) {
			this.logout.setVisibility(View.VISIBLE);
		} else {
			this.logout.setVisibility(View.GONE);
		}
		this.logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Users signed in through the third-party login get extra cleanup: the stored
				// username is blanked and the SDK session is logged out as well.
				if (SharedPreferencesUtils.getThirdparty(getApplicationContext())) {
					GlobalParams.getInstance().loginOut();
					new LoginService().setUsername("");
					mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
					mTencent.logout(getApplicationContext());
					setResult(RESULT_LOGOUT);
					// Refreshes the header to its logged-out state before the toast, which reports
					// that logout succeeded, and before finish.
					setProfile();
					Toast.makeText(getApplicationContext(), "注销成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					GlobalParams.getInstance().loginOut();
					setResult(RESULT_LOGOUT);
					setProfile();
					Toast.makeText(getApplicationContext(), "注销成功",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
		// Tapping the name opens the login screen for a result. setProfile leaves the name
		// clickable only while nobody is logged in.
		this.profileName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					// Flags to LoginActivity that it was started for a result, under request code
					// 1.
					intent.putExtra("for_result", true);
					startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * Fills the header from the current user, or shows the logged-out state. It is run on create,
	 * on logout and after every activity result.
	 */
	private void setProfile() {
		if (this.isLoggedIn()) {
			String name = GlobalParams.getInstance().getUser().name;
			String account = GlobalParams.getInstance().getUser().account;
			if(!TextUtils.isEmpty(name)){
				this.profileName.setText(GlobalParams.getInstance().getUser().name);
			}else{
				// Hidden views are never made visible again here. Only the handler shows the name
				// again after a rename.
				this.profileName.setVisibility(View.GONE);
			}
			//第三方登录不显示账号(手机号或邮箱)
			if(!TextUtils.isEmpty(account)&&!SharedPreferencesUtils.getThirdparty(getApplicationContext())){
				// Masks the middle four digits. For example, 12345678901 keeps characters 0–2 and
				// 7–10 and becomes 123****8901. The substring calls need at least 11 characters.
				if(Utils.isMobile(account)){
					account = account.substring(0,3)+"****"+account.substring(7,11);
				}
				this.profileDescriptor.setText(account);
			}else{
				this.profileDescriptor.setVisibility(View.GONE);
			}
			this.logout.setVisibility(View.VISIBLE);
			this.profileName.setClickable(false);
		} else {
			// Shows "not logged in" and clears the account line.
			this.profileName.setText("还未登录");
			this.profileDescriptor.setText("");
			//未登录按钮不显示
			this.logout.setVisibility(View.GONE);
			this.profileName.setClickable(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request and result code, including a cancelled login. The result data is
		// ignored and the header is simply rebuilt from GlobalParams.
		this.setProfile();
	}

	@Override
	public String getFeedbackTitle() {
		return "个人中心";
	}

	@Override
	public void onClick(View v) {
		if (v == this.my_collect) {
			intent = new Intent(this, MyCollectViewPageActivity.class);
		} else if (v == this.shared_app) {
			intent = new Intent(getApplicationContext(), ShareActivity.class);
		} else if (v == this.check_update) {
			intent = new Intent(getApplicationContext(), UpdateActivity.class);
		} else if (v == this.direction_for_use) {
			intent = new Intent(getApplicationContext(),UserGuideWeb.class);
		} else if (v == this.about_our) {
			intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("title_key", "关于我们");
			// WebViewActivity reads the page title and address from the "title_key" and "url_key"
			// extras.
			intent.putExtra("url_key", Config.getAboutUsUrl());
		} else if (v == this.disclaimer) {
			intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("title_key", "免责声明");
			intent.putExtra("url_key", Config.getDisclaimerUrl());
		}else if(v==this.oldg_my_record){
		    intent = new Intent(getApplicationContext(),OldgMyRecordListActivity.class);
		}
		startActivity(intent);
	}

}
