/*
 * Runs the login screen, which lets a user sign in in three ways: by posting account and password
 * to the server through AsyncHttpClient, by checking LoginService's stored credentials when
 * NetworkCheckor reports no network, or by running QQ or Weibo authorization and posting the
 * returned third-party id. The form comes from a layout chosen by Config.hospital. The successful
 * paths reach afterLoginSuccess, which stores the credentials through LoginService and calls
 * finish. The overridden finish closes the screen only when LoginService reports a logged-in
 * state, then either sets RESULT_OK or opens MainActivity, depending on the FOR_RESULT extra.
 */
package cn.bh.test.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.MainActivity;
import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;
import cn.smssdk.SMSSDK;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.component.wheel.IPhoneDataPickerUtil;
import com.rendatia.pathfinder.component.wheel.ScreenInfo;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.NetworkCheckor;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Validator;
import com.rendatia.pathfinder.utilities.weibo.AccessTokenKeeper;
import com.rendatia.pathfinder.view.LoadingToast;
import com.loopj.android.http.AsyncHttpClient;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Set in onCreate only when empty, and cleared on every finish call, even when finish leaves
     * the screen open.
     */
    private static LoginActivity mInstance;
    /**
     * Boolean intent extra read by finish: when true, a successful login only sets RESULT_OK for
     * the caller instead of starting MainActivity.
     */
    public static final String FOR_RESULT = "for_result";

    // 登录结果
    public static final int LOGIN_SUCCESS = 1; // 登录成功
    /**
     * LOGIN_SUCCESS, LOGIN_FAILED_PWD and LOGIN_FAILED_NETWORK are the codes LoginTask returns and
     * onPostExecute dispatches; 0 means cancelled or an unparsed reply and shows no message.
     */
    public static final int LOGIN_FAILED_PWD = 2; // 用户名或密码错误
    public static final int LOGIN_FAILED_NETWORK = 3; // 网络环境较差
    public static final int REGISTE_SUCCESS = 4;
    /**
     * LoginTask's cancel listener and its callbacks check cancellation through this field, not
     * through the task instance itself.
     */
    private LoginTask task;// 登录任务
    private View loginDPFrame;
    private View loginFrame;
    /**
     * Created in onCreate before goToLogin, which reads the stored username and password from it.
     */
    private LoginService service;// 登录服务相关对象
    /**
     * Replaced by each loginRequest call or LoginTask construction; onStop stops it if it is still
     * showing.
     */
    private LoadingToast toast;// 遮罩Toast：正在登录……
    // 输入框 账号
    private EditText accountView;
    // 输入框 密码
    private EditText pwdView;
    // 第三方账号id
    public String isthirdparty_id;
    /**
     * Set true once QQ or Weibo authorization yields an id, and copied into SharedPreferences;
     * afterLoginSuccess reads the preference, not this field.
     */
    public static boolean isthirdparty =  false;
    /**
     * Display name passed to service.login; it is filled from the server reply's name, the Weibo
     * userName or the QQ nickname.
     */
    public String name;
    public String  thirdparty_name;
    /**
     * Sent as the type argument of loginRequest for third-party logins; password logins send an
     * empty type.
     */
    private String qqLoginType = "qq";
    private String wechatLoginType = "wechat";
    private String weiboLoginType = "weibo";
    // 密码记忆
    private boolean isRememberPwd;
    // 网络数据获取
    private DataRequest request;
    // 离线登录
    private boolean isOfflineLogin;
    /**
     * Created and registered anew on every LoginWX call.
     */
    public static IWXAPI WXapi;

    private Tencent mTencent;
    /**
     * Assigned in LoginQQ just before Tencent.createInstance.
     */
    public static String QQ_Appid;
    /**
     * Log tag used by the QQ callbacks.
     */
    public static String TAG = "login_qq";

    /**
     * The third-party login row, made visible in goToLogin for every hospital.
     */
    private LinearLayout third_party_login_tv_ll;
    /**
     * Weibo token parsed in AuthListener and saved through AccessTokenKeeper when its session is
     * valid.
     */
    private Oauth2AccessToken mAccessToken;

    /**
     * Created in onCreate; onActivityResult forwards results to it so Weibo client authorization
     * can finish and reach AuthListener.
     */
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    /**
     * Lifetime value read from the Weibo bundle or the QQ response; it is only stored.
     */
    private int expires;

    /**
     * Session token from the last successful server reply; it stays empty for an offline login and
     * goes to service.login.
     */
    private String token = "";


    /**
     * One client for all login posts, so the loading toast's cancel listener can cancel its
     * pending requests.
     */
    AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

    // 用户名密码
    private String account;
    /**
     * The values handed to service.login: the third-party id with an empty password after a
     * third-party login, otherwise the form contents.
     */
    private String pwd;
    /**
     * -1 until the QQ login completes; BaseUiListener copies the response's ret field into it, and
     * only 0 continues to afterLoginSuccess.
     */
    public static int qq_ret = -1;//用来判断qq登录是否成功
    /**
     * Read in onResume: when true and LoginService reports logged in, the screen closes as soon as
     * it resumes.
     */
    public static boolean isCrossLogin = false;

    /**
     * 记录密码
     *
     * @param service
     */
    private void initRememberPwd(LoginService service) {
        // Cached once in onCreate; goToLogin and the animation listener read it to refill the
        // password and to decide whether to open the keyboard.
        isRememberPwd = service.isRmemberPwd();
    }

    /**
     * AuthListener posts the Weibo login only while this passes its null-or-empty check.
     */
    private String sina_code;
    /**
     * Read from the "isregist" extra in goToLogin; true fills the form from the extras and logs in
     * immediately.
     */
    boolean isregister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: service must exist before goToLogin reads the stored credentials, and
        // mSsoHandler must exist before any Weibo button press.
        super.onCreate(savedInstanceState);
        //微博
        // 创建授权认证信息
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // 创建微博实例
        mSsoHandler = new SsoHandler(this, mAuthInfo);


        // DataRequest that LoginTask uses to send its request.
        request = new DataRequest(getApplicationContext());
        service = new LoginService();
        initRememberPwd(service);

        goToLogin();// 显示登录页面
        // Only the first live instance is recorded, so a second LoginActivity created while one
        // exists does not replace it.
        if (mInstance == null) {
            mInstance = LoginActivity.this;
        }
    }
    /**
     * Returns the activity recorded by onCreate, or null before creation or after finish has
     * cleared it.
     */
    public static LoginActivity getInstance() {
        if (mInstance != null) {
            return mInstance;
        } else {
            return null;
        }
    }

    /**
     * 执行登录
     */
    public void login() {
        // 判断合法性
        boolean valide = Validator.isEmpty(accountView.getText().toString(),
                pwdView.getText().toString());
        // When Validator reports empty input, only a toast appears and no request or local check
        // is made.
        if (valide) {
            Toast.makeText(this, "登录信息不得为空", Toast.LENGTH_SHORT).show();
        } else {
            loginOnline();
        }
    }

    /**
     * 在线登录 请求服务器获取相关信息，无网络时尝试本地登录
     */
    private void loginOnline() {

        // Without a network, LoginService.localLogin is tried with every '@' in the account
        // replaced by '#'; success sets isOfflineLogin so that afterLoginSuccess reports offline
        // mode.
        if (!NetworkCheckor.checkNetwork(LoginActivity.this)) {
            if (service.localLogin(accountView.getText()
                    .toString().replace("@", "#"), pwdView.getText()
                    .toString())) {
                isOfflineLogin = true;
                afterLoginSuccess();
            } else {
                afterLoginFailure("当前网络环境较差!");
            }
        }

        else {
            // A password login passes an empty name and type, unlike the third-party calls, which
            // pass the nickname and a platform type.
            loginRequest(accountView.getText().toString(), pwdView
                    .getText().toString(),"","");
        }
    }

    /**
     * 登录AsyncTask
     *
     */
    private final class LoginTask extends
            AsyncTask<BasicNameValuePair, Integer, Integer> {
        /**
         * The activity and root view passed in are kept but not read in this class.
         */
        private Activity currentController;
        private ViewGroup rootView;

        /**
         * Constructing the task immediately shows a loading toast; cancelling the toast cancels
         * the task held in the outer task field.
         */
        public LoginTask(Activity currentController, ViewGroup rootView) {
            this.rootView = rootView;
            this.currentController = currentController;
            toast = new LoadingToast(LoginActivity.this, "正在登录...");
            toast.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    task.cancel(true);
                }
            });
            toast.start();
        }

        /**
         * Sends the params through DataRequest.getData and maps the reply. A zero outer flag plus
         * an inner "flag" of "0" gives LOGIN_SUCCESS and stores the inner mainData as name. A zero
         * outer flag with any other inner flag gives LOGIN_FAILED_PWD. A nonzero outer flag or any
         * exception leaves 0.
         */
        protected Integer doInBackground(BasicNameValuePair... params) {
            // 用户取消登录
            if (task.isCancelled()) {
                return 0;
            }
            int tRet = 0;
            List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
            Collections.addAll(args, params);
            ReturnInfo result = request.getData(args);
            try {
                // 判断返回的数据中flag标志位是否为0
                if (result.flag == 0) {
                    if (("0").equals((new JSONObject(result.mainData))
                            .getString("flag"))) {
                        name = (new JSONObject(result.mainData))
                                .getString("mainData");
                        tRet = LOGIN_SUCCESS;
                    } else {
                        tRet = LOGIN_FAILED_PWD;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tRet;
        }


        /**
         * Stops the toast first so that it also closes on cancel; a result of 0 matches no case,
         * so the screen simply stays.
         */
        protected void onPostExecute(Integer result) {
            toast.stop();

            // 用户取消登录
            if (task.isCancelled()) {
                return;
            }

            try {
                switch (result) {
                    case LOGIN_SUCCESS:// success
                        afterLoginSuccess();
                        break;
                    case LOGIN_FAILED_PWD:// 用户名或密码错误
                        afterLoginFailure("用户名或密码错误");
                        break;
                    case LOGIN_FAILED_NETWORK:// 网络环境较差
                        afterLoginFailure("网络环境较差");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 请求登录
     */
    public void loginRequest(String user, String pwd, String setname,String type) {

        // Each call makes a new loading toast, and cancelling it cancels the shared client's
        // pending requests.
        toast = new LoadingToast(LoginActivity.this, "正在登录...");
        toast.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mAsyncHttpClient.cancelRequests(getApplicationContext(), true);
            }

        });

        toast.start();
        // Posts to BASE_URL with the body built by RequestParamsHelper.getLoginParams; the handler
        // parses the reply into ReturnInfo before onSuccess.
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getLoginParams(user, pwd,setname,
                        type
                ), NetLayerConfigParams.CONTENT_TYPE,
                new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode,
                                             ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        toast.stop();


                        try {
                            // A flag of 0 means success: mainData is a JSON string whose name and
                            // token are stored before afterLoginSuccess. A missing key throws
                            // JSONException, which is only printed, so the screen stays with the
                            // toast already stopped.
                            if (response.flag == 0) {
                                JSONObject obj = new JSONObject(
                                        response.mainData);
                                // 登录后获取到的信息
                                name = obj.getString("name");
                                token = obj.getString("token");
                                afterLoginSuccess();
                            } else {
                                // The failure text prefers attachData1 and falls back to errorInfo
                                // when attachData1 is null or empty.
                                if (!TextUtils.isEmpty(response.attachData1)) {
                                    afterLoginFailure(response.attachData1);
                                } else {
                                    afterLoginFailure(response.errorInfo);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Within this method, error callbacks only stop the toast and show no message.
                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                        toast.stop();

                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                        toast.stop();
                    }
                });
    }

    /**
     * Uses the application context, so the toast does not depend on this activity staying open.
     */
    private void afterLoginFailure(String tip) {
        Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * 登录成功后的后续操作
     */
    private void afterLoginSuccess() {
        // Records whether this was an offline login in GlobalParams before storing the
        // credentials.
        GlobalParams.getInstance().setOfflineLogin(isOfflineLogin);
        // The choice reads the third-party flag from SharedPreferences, so with the flag set the
        // stored account is isthirdparty_id with an empty password instead of the form text.
        if (SharedPreferencesUtils.getThirdparty(getApplicationContext())) {
            account = isthirdparty_id;
            pwd = "";
        } else {
            account = accountView.getText().toString();
            pwd = pwdView.getText().toString();

        }
        // Remember-password is set on for every successful login before service.login stores
        // account, password, name and token; finish then uses getLoggedInState to decide whether
        // to close.
        service.rememberPwd(true);
        service.login(account, pwd, name, token);//存用户信息
        if (!isOfflineLogin) {
            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "离线登录成功，仅能使用离线功能！", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * Sets the picker's static screenheight to one twenty-fourth of the screen height using
     * integer division; for example, a height of 1920 gives 80.
     */
    private void getscreeninfo() {
        ScreenInfo s = new ScreenInfo(LoginActivity.this);

        IPhoneDataPickerUtil.screenheight = s.getHeight() / 24;
    }

    // 产生登录界面
    public void goToLogin() {

        // login_new is used for ALL or XIANGYA builds and login otherwise; both layouts must
        // contain every view id looked up below.
        if(Config.hospital == Config.Hospital.ALL || Config.hospital == Config.Hospital.XIANGYA) {
            setContainer(R.layout.login_new);
        } else {
            setContainer(R.layout.login);
        }

        loginFrame = findViewById(R.id.login_frame);
        loginDPFrame = findViewById(R.id.login_dp_frame);
        accountView = (EditText) findViewById(R.id.account_input);
        pwdView = (EditText) findViewById(R.id.pwd_input);
        accountView.setText(service.getUsername());
        pwdView.setText(service.getPwd());

        ImageView dp;
        dp = (ImageView) (findViewById(R.id.login_dp));
        // Puts the cursor at the end of the prefilled account.
        accountView.setText(service.getUsername());
        accountView.setSelection(accountView.getEditableText().length());
        TextView login = (TextView) (findViewById(R.id.login_login));
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                login();// 执行登录
            }
        });
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.login_bg_frame);
        ScrollView sl=(ScrollView)findViewById(R.id.login_bg_frame_scrol);
        // Per-hospital theme: SXFY and SYDEY get red, SBNK gets green, and other hospitals keep
        // the layout defaults.
        switch (Config.hospital) {
            case SXFY:
            case SYDEY:
                sl.setBackgroundColor(getResources().getColor(R.color.sxfy_bg_color));
                login.setBackgroundResource(R.drawable.button_red);
                dp.setImageDrawable(getResources().getDrawable(
                        R.drawable.login_dp_red));
                break;
            case SBNK:
                sl.setBackgroundColor(getResources().getColor(R.color.sbnk_bg_color));
                login.setBackgroundResource(R.drawable.button_green);
                dp.setImageDrawable(getResources().getDrawable(
                        R.drawable.login_dp_green));
                break;
            default:
                break;
        }

        ImageButton buttonQQ = (ImageButton) findViewById(R.id.login_qq);
        buttonQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginQQ();
            }
        });
        ImageButton buttonWX = (ImageButton) findViewById(R.id.login_wechat);
        buttonWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginWX();
            }
        });
        ImageButton buttonWB = (ImageButton) findViewById(R.id.login_weibo);
        buttonWB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Loginsina();
            }
        });
        /*
        * 使用了微博 qq  微信登录的功能
        * */
        third_party_login_tv_ll= (LinearLayout) findViewById(R.id.third_party_login_tv_ll);
        third_party_login_tv_ll.setVisibility(View.VISIBLE);
        // SBNK hides the QQ button; SXFY and other hospitals keep all three third-party buttons.
        switch (Config.hospital) {
            case SXFY:
                break;
            case SBNK:
                buttonQQ.setVisibility(View.GONE);
            default:
                break;
        }
        if (isRememberPwd) {
            pwdView.setText(service.getPwd());
        }
        getscreeninfo();

        // 注册完成后带账号密码自动登录
        isregister = getIntent().getBooleanExtra("isregist",false);
        if(isregister){
            String username = getIntent().getStringExtra("username");
            String password = getIntent().getStringExtra("password");
            pwdView.setText(password);
            accountView.setText(username);
            accountView.setFocusable(false);
            pwdView.setFocusable(false);

            login();

        }

        findViewById(R.id.reset_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,ResetPsdActivity.class));
            }
        });
        // Registration starts with request code 0; a RESULT_OK reply is handled in
        // onActivityResult, which logs in automatically.
        TextView registerButton = (TextView) (this.findViewById(R.id.login_regist));
        /*
        * 注册的功能
        * */
        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,RegistActivityTemp.class);
                LoginActivity.this.startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * A RESULT_OK reply whose "from" extra is "regtemp" fills account and password and logs in.
     * Any result that carries data is then also passed to the Weibo SSO handler.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getStringExtra("from")!= null && data.getStringExtra("from").equals("regtemp")) {
                String account = data.getStringExtra("account");
                String password = data.getStringExtra("password");
                accountView.setText(account);
                pwdView.setText(password);
                login();// 执行登录
            }

        }
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 登录界面从屏幕下方滑入，结束后弹出软键盘
     */
    public void startAnimation() {
        // Slides both frames from one parent height below up to their place over 500 ms, using one
        // shared animation object.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.ABSOLUTE,
                0f,
                Animation.ABSOLUTE,
                0f,
                Animation.RELATIVE_TO_PARENT,
                1f,
                Animation.RELATIVE_TO_PARENT,
                0f);
        anim.setDuration(500);

        loginDPFrame.startAnimation(anim);
        loginFrame.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 弹出软键盘
                if (!isRememberPwd) {
                    // The keyboard opens only when remember-password is off, which leaves the
                    // password field empty.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }



    /**
     * Calls super.finish directly, skipping the overridden finish, so back closes the screen
     * without starting MainActivity or setting a result.
     */
    @Override
    public void onBackPressed() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 第三方登录后登录成功则直接关闭界面
        if (service.getLoggedInState() && isCrossLogin) {
            finish();
        }
    }

    /**
     * Unregisters the SMS SDK handlers and clears mInstance on every call. The activity actually
     * closes only when LoginService reports logged in; otherwise the call leaves the screen open.
     */
    @Override
    public void finish() {
        SMSSDK.unregisterAllEventHandler();
        mInstance = null;
        if (service.getLoggedInState()) {
            // 需要返回结果时只设置结果，否则进入主页
            if (getIntent().getBooleanExtra(FOR_RESULT, false)) {
                setResult(RESULT_OK);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }

            super.finish();
        }
    }

    @Override
    protected void onStop() {
        // Stops a still-visible loading toast so it does not stay up after the screen is hidden.
        if (toast != null && toast.isShow()) {
            toast.stop();
        }
        super.onStop();
    }

    // 自定义动画效果，模拟软件的页面切换
    @Override
    public void startActivity(Intent intent) {
        // Every launch from this screen, including MainActivity and registration, uses the login
        // enter and exit animations.
        super.startActivity(intent);
        overridePendingTransition(R.anim.login_anim_enter, R.anim.login_anim_exit);
    }

    /**
     * This screen supplies no feedback title.
     */
    @Override
    public String getFeedbackTitle() {
        return null;
    }

    /**
     * Creates the Tencent instance on each press and requests scope "all"; the result arrives in
     * BaseUiListener.
     */
    public void LoginQQ() {

        QQ_Appid = "YOUR_QQ_APP_ID";
        mTencent = Tencent.createInstance(QQ_Appid, getApplicationContext());
        mTencent.login(this, "all", new BaseUiListener());
    }

    /**
     * Registers the app id and sends a SendAuth request for scope snsapi_userinfo; no listener in
     * this class receives the reply.
     */
    public void LoginWX() {
        WXapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        WXapi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        WXapi.sendReq(req);

    }
    public void Loginsina(){
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Client authorization returns through onActivityResult, which hands the result to
        // mSsoHandler and then to AuthListener.
        mSsoHandler.authorizeClientSso(new AuthListener());
    }
    private class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a valid session continues: the token is saved, and userName, uid and expires_in
            // are read from the bundle. A null uid shows a failure toast. Otherwise the
            // third-party flag is persisted and the uid is posted through loginRequest with type
            // weibo and an empty password.
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), mAccessToken);
                thirdparty_name = values.getString("userName");
                isthirdparty_id = values.getString("uid");
                expires = values.getInt("expires_in");
                Toast.makeText(LoginActivity.this,
                        R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
                name = thirdparty_name;
                if(isthirdparty_id == null){
                    Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();

                    return;
                }else {
                    isthirdparty = true;
                    SharedPreferencesUtils.setThirdparty(getApplicationContext(), isthirdparty);
                    if ((sina_code == null || sina_code == "")&& isthirdparty_id != null && thirdparty_name != null) {
                        loginRequest(isthirdparty_id,"",thirdparty_name,weiboLoginType);
                    }

                }


            }
        }


        /**
         * Shows the SDK exception message; no login state changes.
         */
        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginActivity.this,
                    e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this,
                    R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * QQ callback: it reads openid, ret and expires_in from the login response. A missing key
     * throws JSONException, which is printed and leaves the later fields at their earlier values.
     * It then requests the user info with the session's QQToken.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
            try {
                isthirdparty_id = (((JSONObject) response).getString("openid")).toString();

                qq_ret = ((JSONObject) response).getInt("ret");
                Log.e(TAG, "-------------" + isthirdparty_id);
                expires = ((JSONObject) response).getInt("expires_in");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            QQToken qqToken = mTencent.getQQToken();
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            info.getUserInfo(new IUiListener() {

                @Override
                public void onComplete(Object response) {
                    Log.e(TAG, "---------------111111");
                    Log.e(TAG, "-----111---" + response.toString());
                    JSONObject obj;
                    try {
                        obj = new JSONObject(response.toString());
                        thirdparty_name = obj.getString("nickname");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only a ret of 0 proceeds: the flag is persisted and the nickname becomes
                    // name. afterLoginSuccess stores the openid locally before the server request
                    // for the same id is posted.
                    if (qq_ret == 0) {
                        isthirdparty = true;
                        SharedPreferencesUtils.setThirdparty(getApplicationContext(), isthirdparty);
                        name = thirdparty_name;

                        afterLoginSuccess();
                        if (isthirdparty_id != null && thirdparty_name != null) {
                            loginRequest(isthirdparty_id,"",thirdparty_name,qqLoginType);
                        }


                    }
                }

                @Override
                public void onCancel() {
                    Log.e(TAG, "--------------111112");
                }

                @Override
                public void onError(UiError arg0) {
                    Log.e(TAG, "-111113:" + arg0);
                }
            });

        }

        /**
         * QQ login errors and cancellation are ignored, so the screen stays without any message.
         */
        @Override
        public void onError(UiError ui) {

        }

        @Override
        public void onCancel() {

        }
    }
}
