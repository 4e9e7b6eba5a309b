/*
 * Shows a profile and settings screen: it picks the layout colours from Config.hospital, fills in
 * the profile name and account from the GlobalParams user, and opens other activities when the
 * menu rows are tapped. Logout clears the session, returns RESULT_LOGOUT to the caller and closes
 * the screen. The rename dialog reports back through the handler field: a "start" message shows
 * progress, and any other non-empty text becomes the new name, which is sent through
 * LoginService.login with the stored account, password and token. The shared intent field is
 * filled by whichever click or item handler runs and is then passed to startActivity. Each dialog
 * is kept in a field so that opening it again first cancels the previous one.
 */
package com.rendatia.pathfinder.activity.mypage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.bh.test.activity.login.LoginActivity;
import cn.bh.test.activity.login.LoginService;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.PhotoViewActivity;
import com.rendatia.pathfinder.activity.WebViewActivity;
import com.rendatia.pathfinder.activity.expert.MyCollectViewPageActivity;
import com.rendatia.pathfinder.activity.timescale.TimeScaleMainActivity;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.view.MyPageChangePasswordDialog;
import com.rendatia.pathfinder.view.MyPageChnageNameDialog;
import com.rendatia.pathfinder.view.NestedListView;
import com.tencent.tauth.Tencent;

public class MyPage extends BaseActivity implements View.OnClickListener{
	/**
	 * Result codes handed to the caller through setResult: 4 is set just before finish after a
	 * logout, and 8 is set when the back arrow closes the screen.
	 */
	public static final int RESULT_LOGOUT = 4;
	public static final int RESULT_BACK = 8;
	private LinearLayout my_collect;
	private LinearLayout shared_app;
	private LinearLayout check_update;
	private LinearLayout direction_for_use;
	private LinearLayout about_our;
	private LinearLayout disclaimer;
	private LinearLayout chnage_name_linear;
	private LinearLayout chnage_passsword_linear;
	
	
	/**
	 * The drawables and titles are paired by index, so both arrays must stay the same length
	 * (seven here) and in the same order.
	 */
	private final int[] thumbnailsLogged = new int[] { R.drawable.mypage_agreement, R.drawable.mypage_usage,
			R.drawable.mypage_update, R.drawable.mypage_info, R.drawable.mypage_share_copy, R.drawable.mypage_sync ,R.drawable.mypage_sync};
	private final int[] titlesLogged = new int[] {R.string.mypage_agreement, R.string.mypage_usage, R.string.mypage_update,
			R.string.mypage_info, R.string.mypage_share_copy, R.string.mypage_test, R.string.mypage_timescale };
	
	/**
	 * This reduced set has four drawables matched by index to four titles, and it is the pair that
	 * initAdapter gives to the list adapter.
	 */
	private final int[] thumbnailsLoggedNoGuide = new int[] { R.drawable.mypage_agreement,  R.drawable.mypage_update,
			R.drawable.mypage_info,R.drawable.mypage_sync };
	private final int[] titlesLoggedNoGuide = new int[] {R.string.mypage_agreement, R.string.mypage_update,
			R.string.mypage_info, R.string.mypage_share_copy};

	
	private ImageView profilePicture;
	private TextView profileName;
	private TextView profileDescriptor;
	private TextView logout;

	private NestedListView listView;
	private TextView titleText;
	private RelativeLayout loading;
	private Intent intent;
	private Tencent mTencent;
	private LoginService service;
	private BigModuleListviewAdapter adapter;
	private MyPageChnageNameDialog chnageDialog;
	private MyPageChangePasswordDialog changePasswordDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service is created before reload, because saveChangeName later reuses this same
		// instance for every rename.
		service = new LoginService();
		reload();
	}

	@Override
	protected void onResume() {
		super.onResume();
	};

	/**
	 * The order matters: initView finds the profile views and the logout view, and setProfile then
	 * writes into them, so calling setProfile first would leave those fields null.
	 */
	private void reload() {
		initView();
		setProfile();
	}
	
	private void initAdapter(){
		adapter = new BigModuleListviewAdapter(this.getApplicationContext(),titlesLoggedNoGuide,thumbnailsLoggedNoGuide);
		listView.setAdapter(adapter);
	}
	
	

	private void initView() {
		// Every findViewById below depends on this layout already being installed as the content.
		setContainer(R.layout.mypage_loggedin_new_version);
		// The row is hidden by default. For SYDEY it is switched to INVISIBLE, so it keeps its
		// space while direction_for_use is removed entirely.
		findViewById(R.id.disclaimer_test).setVisibility(View.GONE);
		if(Config.hospital == Config.Hospital.SYDEY){
			findViewById(R.id.direction_for_use).setVisibility(View.GONE);
			findViewById(R.id.disclaimer_test).setVisibility(View.INVISIBLE);
		}
		
		RelativeLayout mypage_top_bg_rela = (RelativeLayout) findViewById(R.id.mypage_top_bg_rela);
		RelativeLayout dowmLayout = (RelativeLayout) findViewById(R.id.down_bg_rela);
		TextView logout = (TextView) findViewById(R.id.logout);
		// Each group of hospitals gets its own top, logout and bottom colours. A hospital value
		// that is not listed keeps the colours defined in the layout.
		if (Config.hospital == Config.Hospital.SXFY || Config.hospital == Config.Hospital.SYDEY) {
			mypage_top_bg_rela.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypage_top_bg));
			logout.setBackgroundColor(getResources().getColor(R.color.top_bar));
			dowmLayout.setBackgroundColor(getResources().getColor(R.color.down_bg_rela));
		} else if (Config.hospital == Config.Hospital.ALL || Config.hospital == Config.Hospital.DIABETES) {
			mypage_top_bg_rela.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
			logout.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
			dowmLayout.setBackgroundColor(getResources().getColor(R.color.white));
		}else if (Config.hospital == Config.Hospital.SBNK) {
			mypage_top_bg_rela.setBackgroundColor(getResources().getColor(R.color.prj_green_top_bar));
			logout.setBackgroundColor(getResources().getColor(R.color.prj_green_top_bar));
			dowmLayout.setBackgroundColor(getResources().getColor(R.color.white));
		}
		
		View loadingContiner = LayoutInflater.from(this).inflate(R.layout.mypage_loggedin_new_version, null);
		loading = ButterKnife.findById(loadingContiner, R.id.loading_view);
		// The profile and logout views are bound before the menu rows. Both must exist before
		// reload goes on to setProfile.
		initLoggedInView();
		findViews();
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving with the back arrow reports RESULT_BACK, so the caller can tell it apart
				// from RESULT_LOGOUT.
				setResult(RESULT_BACK);
				finish();
			}
		});
	}
	
	private void findViews(){
		my_collect = (LinearLayout)findViewById(R.id.my_collect);
		shared_app = (LinearLayout)findViewById(R.id.shared_app);
		check_update = (LinearLayout)findViewById(R.id.check_update);
		direction_for_use = (LinearLayout)findViewById(R.id.direction_for_use);
		about_our = (LinearLayout)findViewById(R.id.about_our);
		disclaimer = (LinearLayout)findViewById(R.id.disclaimer);
		chnage_name_linear = (LinearLayout)findViewById(R.id.chnage_name_linear);
		chnage_passsword_linear = (LinearLayout)findViewById(R.id.chnage_passsword_linear);
		// These six rows share the activity's onClick, which tells them apart by view identity.
		// The rename and password rows get their own listeners instead.
		my_collect.setOnClickListener(this);
		shared_app.setOnClickListener(this);
		check_update.setOnClickListener(this);
		direction_for_use.setOnClickListener(this);
		about_our.setOnClickListener(this);
		disclaimer.setOnClickListener(this);
		chnage_name_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChnageNameDialog();
			}
		});
		chnage_passsword_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangePasswordDialog();
			}
		});
	}
	
	
	private void showChnageNameDialog(){
		// Any dialog still held is cancelled first, so at most one rename dialog is referenced at
		// a time.
		closechnageNameDialog();
		// When the stored name is null or empty, the dialog is seeded with an empty string rather
		// than null.
		String oldName = "";
		if(!TextUtils.isEmpty(GlobalParams.getInstance().getUser().name)){
			oldName = GlobalParams.getInstance().getUser().name;
		}
		// The handler is how the dialog reports its progress and the chosen name back to this
		// activity.
		chnageDialog = new MyPageChnageNameDialog(this, oldName, handler);
		chnageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chnageDialog.show();
	}

	private void closechnageNameDialog(){
		if(chnageDialog != null){
			chnageDialog.cancel();
			chnageDialog = null;
		}
	}	
	
	private void showChangePasswordDialog(){
		// Same pattern as the rename dialog: the earlier instance is cancelled and dropped before
		// a new one is created.
		closeChangePasswordDialog();
		changePasswordDialog = new MyPageChangePasswordDialog(this);
		changePasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		changePasswordDialog.show();
	}
	private void closeChangePasswordDialog(){
		if(changePasswordDialog != null){
			changePasswordDialog.cancel();
			changePasswordDialog = null;
		}
	}
	
	/**
	 * The new name goes out through the login call together with the account, password and token
	 * stored on the current user. Only the name argument comes from the dialog.
	 */
	private void saveChangeName(String nameString){
		service.login(GlobalParams.getInstance().getUser().account
				,GlobalParams.getInstance().getUser().pwd,nameString
				,GlobalParams.getInstance().getUser().token);
	}

	private void initLoggedInView() {
		profilePicture = (ImageView) findViewById(R.id.profile_picture);
		profileName = (TextView) findViewById(R.id.profile_name);
		profileDescriptor = (TextView) findViewById(R.id.profile_descriptor);
		logout =(TextView) findViewById(R.id.logout);
		// The logout view is shown only while a user is logged in. setProfile sets this again on
		// every refresh.
		if(isLoggedIn()){
			logout.setVisibility(View.VISIBLE);
		}else{
			logout.setVisibility(View.GONE);
		}
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches call loginOut, report RESULT_LOGOUT, redraw the logged-out
				// profile, show a toast and finish. A third-party login also clears the
				// LoginService username and logs out of the Tencent SDK.
				if(SharedPreferencesUtils.getThirdparty(getApplicationContext())){
					GlobalParams.getInstance().loginOut();
					LoginService loginService = new LoginService();
					loginService.setUsername("");
					mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", MyPage.this.getApplicationContext());
					mTencent.logout(MyPage.this.getApplicationContext());
					setResult(RESULT_LOGOUT);
					// This runs after loginOut, so isLoggedIn should now be false and the screen
					// shows the logged-out text before it closes.
					setProfile();
					Toast.makeText(getApplicationContext(), "注销成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					GlobalParams.getInstance().loginOut();
					setResult(RESULT_LOGOUT);
					setProfile();
					Toast.makeText(getApplicationContext(), "注销成功", Toast.LENGTH_SHORT).show();
					finish();
				}
				
			}
		});
		// The name is clickable only in the logged-out state, set in setProfile, so this listener
		// opens the login screen only when nobody is signed in.
		profileName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				// The extra marks the login as started for a result. onActivityResult then
				// refreshes the profile whatever code comes back.
				intent.putExtra("for_result", true);
				startActivityForResult(intent, 1);
			}
		});
	}

	private void initActions() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only SXFY uses the seven-entry position mapping. Every other hospital goes
				// through the four-entry mapping.
				if (Config.hospital == Config.Hospital.SXFY) {
					launchActionSXFY(position);
				} else {
					launchActionOther(position);
				}
			}
		});
	}

	private void launchActionOther(int position) {
		switch (position) {
		case 0:
			intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("title_key", "免责声明");
			intent.putExtra("url_key", Config.getDisclaimerUrl());
			break;
		case 1:
			intent = new Intent(getApplicationContext(), UpdateActivity.class);
			break;
		case 2:
			intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("title_key", "关于我们");
			intent.putExtra("url_key", Config.getAboutUsUrl());
			break;
		case 3:
			intent = new Intent(getApplicationContext(), ShareActivity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	private void launchActionSXFY(int position) {
		switch (position) {
		case 0:
			intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("title_key", "免责声明");
			intent.putExtra("url_key", Config.getDisclaimerUrl());
			break;
		case 1:
			if (Config.hospital == Config.Hospital.SBNK) {
				Toast.makeText(this, "功能即将推出", Toast.LENGTH_SHORT).show();
				return;
			}
			intent = new Intent(getApplicationContext(), UserGuideWeb.class);
			break;
		case 2:
			intent = new Intent(getApplicationContext(), UpdateActivity.class);
			break;
		case 3:
			intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("title_key", "关于我们");
			intent.putExtra("url_key", Config.getAboutUsUrl());
			break;
		case 4:
			intent = new Intent(getApplicationContext(), ShareActivity.class);
			break;
		case 5:
			intent = new Intent(getApplicationContext(), PhotoViewActivity.class);
			intent.putExtra("imgurl_string", "http://b.hiphotos.baidu.com/image/w%3D2048%3Bq%3D90/sign=f2f4397cf01fbe091c5ec4145f583742/c8177f3e6709c93df9f008fd9d3df8dcd10054bd.jpg");
			break;
		case 6://时间轴
			SharedPreferencesUtils.setTargetEnterState(getApplicationContext(), SharedPreferencesUtils.TARGET_CHILDREN);
			intent = new Intent(getApplicationContext(), TimeScaleMainActivity.class);
			 break;
		default:
			break;
		}
		startActivity(intent);
	}

	/**
	 * Example: a logged-in user with an empty name and account "a1" gets the name view hidden and
	 * "a1" shown. If the login is third-party, the account is hidden as well. Visibility set to
	 * GONE here is not restored by this method itself.
	 */
	private void setProfile() {
		if (isLoggedIn()) {
			String name = GlobalParams.getInstance().getUser().name;
			String account = GlobalParams.getInstance().getUser().account;
			if(!TextUtils.isEmpty(name)){
				profileName.setText(GlobalParams.getInstance().getUser().name);
			}else{
				profileName.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(account) && !SharedPreferencesUtils.getThirdparty(getApplicationContext())){
				profileDescriptor.setText(account);
			}else{
				profileDescriptor.setVisibility(View.GONE);
			}
			logout.setVisibility(View.VISIBLE);
			// While logged in, the name is made non-clickable so tapping it does not open
			// LoginActivity again.
			profileName.setClickable(false);
		} else {
			profileName.setText("还未登录");
			profileDescriptor.setText("");
			logout.setVisibility(View.GONE);
			profileName.setClickable(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whether the login succeeded or was cancelled, triggers a redraw from the
		// current GlobalParams user.
		setProfile();
	}

	@Override
	public String getFeedbackTitle() {
		// Title this screen supplies to the base activity's feedback handling.
		return "个人中心";
	}

	private void showLoading(RelativeLayout loadingLayout) {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void hideLoading(RelativeLayout loadLayout) {
		loadLayout.setVisibility(View.GONE);
	}

	/**
	 * The dialog sends text in msg.obj. An empty string is ignored, "start" shows the progress
	 * dialog, and any other text, for example "Sam", hides progress, shows "Sam" as the name and
	 * passes it to saveChangeName.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj.toString().equals("")){
				return;
			}else if(msg.obj.toString().equals("start")){
				showProgressDialog();
				return;
			}
			hideProgressDialog();
			// The name view may have been set to GONE by setProfile when the stored name was
			// empty, so it is made visible again before the new text is set.
			profileName.setVisibility(View.VISIBLE);
			profileName.setText(msg.obj.toString());
			saveChangeName(msg.obj.toString());
		}
		
	};
	
	@Override
	public void onClick(View view) {
		// Rows are matched by reference against the views bound in findViews, and the intent field
		// is overwritten with the target for the tapped row.
		if(view == my_collect){
			intent = new Intent(this, MyCollectViewPageActivity.class);
		}else if(view == shared_app){
			intent = new Intent(getApplicationContext(), ShareActivity.class);
		}else if(view == check_update){
			intent = new Intent(getApplicationContext(), UpdateActivity.class);
		}else if(view == direction_for_use){
			intent = new Intent(getApplicationContext(), UserGuideWeb.class);
		}else if(view == about_our){
			intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("title_key", "关于我们");
			intent.putExtra("url_key", Config.getAboutUsUrl());
		}else if(view == disclaimer){
			intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("title_key", "免责声明");
			intent.putExtra("url_key", Config.getDisclaimerUrl());
		}
		startActivity(intent);
	}
	
	private void showChangePassWordDialogOld(){
		View view=LayoutInflater.from(this).inflate(R.layout.change_password_dialog, null);
		EditText passwordInput=(EditText)view.findViewById(R.id.input_password);
		EditText passwordAgainInput=(EditText)view.findViewById(R.id.input_password_again);
		 new AlertDialog.Builder(this)
		 		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).setView(view).show();
	}
	
}
