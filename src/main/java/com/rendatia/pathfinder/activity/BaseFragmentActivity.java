/*
 * Shared base for the app's fragment screens. It locks each screen to portrait with no title bar,
 * registers it with JumpManager on creation and unregisters it in finish, and applies the slide
 * animations on start and finish. It also listens for phone shakes and opens a feedback screen
 * carrying a JPEG screenshot. Every layout passed to setContentView is inflated into rootView,
 * which the top bar colouring and the screenshot both search. The shake detector runs from
 * onCreate until onStop, and again after each onRestart.
 */
package com.rendatia.pathfinder.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.HomeActivity;
import cn.bh.test.activity.login.LoginActivity;
import cn.bh.test.data.net.ReturnInfo;
import cn.bh.test.jump.JumpManager;

import com.bh.sydey.R;
import com.rendatia.pathfinder.component.GuideDialog;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.model.BHResponseHandler;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.DateUtil;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.ShakeDetector;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class BaseFragmentActivity extends FragmentActivity implements ShakeDetector.Listener{

    public BHOpenHelper helper = BHOpenHelper.getInstance();
    //记录加载框
    public Dialog mProgressDialog;

    protected ViewGroup rootView;

    protected GuideDialog guideDialog;

    private SensorManager mSensorManager;

    private ShakeDetector shakeDetector;

    /**
     * Colour resource id last applied by setTopBarColor; it stays 0 until an option with a known
     * colour is applied.
     */
    private int selectViewColor = 0;

    /**
     * this is used to set color of viewpager
     */
    public static boolean targetTopBarColors = false;//when this is true, color of viewpager are setted by itself...
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and any subclass setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        guideDialog = new GuideDialog(this);

        // Pushed here and popped in finish; destory ends the screen without the pop.
        JumpManager.push(this);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        shakeDetector = new ShakeDetector(this);
        // Stopped in onStop and started again in onRestart.
        shakeDetector.start(mSensorManager);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart(){
        super.onStart();

       LinearLayout topBarBg = (LinearLayout) findViewById(R.id.top_bar_bg);
       // Screens with no top_bar_bg view are left alone. SBNK always gets green, even when
       // targetTopBarColors is set; any other hospital keeps the layout's own colour.
       if(topBarBg != null) {
           if(Config.hospital == Config.Hospital.SBNK){
               setTopBarColor(BaseActivity.TopBarColors.GREEN);
           }else if((Config.hospital == Config.Hospital.ALL
                   || Config.hospital == Config.Hospital.XIANGYA)
                   && !targetTopBarColors){
               setTopBarColor(BaseActivity.TopBarColors.BLUE);
           }
       }
    }

    public boolean setTopBarColor(BaseActivity.TopBarColors opt){
        try {
            PagerSlidingTabStrip tabs = null;
            LinearLayout topBar = null;
            // rootView is set once a layout has gone through setContainer; before that, the
            // window's views are searched.
            if (rootView !=null) {
                tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
                topBar = (LinearLayout) rootView.findViewById(R.id.top_bar_bg);
            }else {
                tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
                topBar = (LinearLayout) findViewById(R.id.top_bar_bg);
            }

            // An option not listed below leaves colorRes at 0, so nothing changes and the method
            // still returns true.
            int colorRes = 0;
            if(opt == BaseActivity.TopBarColors.DEFAULT){
                colorRes = R.color.top_bar;
            }else if(opt == BaseActivity.TopBarColors.PURPLE){
                colorRes = R.color.purple_top_bar;
            }else if(opt == BaseActivity.TopBarColors.ORANGE){
                colorRes = R.color.orange_top_bar;
            }else if(opt == BaseActivity.TopBarColors.LIGHT_PURPLE){
                colorRes = R.color.light_purple_top_bar;
            }else if(opt == BaseActivity.TopBarColors.GREEN){
                colorRes = R.color.prj_green_top_bar;
            }else if(opt == BaseActivity.TopBarColors.BLUE){
                colorRes = R.color.prj_blue_top_bar;
            }

            if (colorRes != 0) {
                selectViewColor = colorRes;
                final int color = getResources().getColor(colorRes);
                // If no top_bar_bg view exists, topBar is null, the call throws, and the catch
                // below makes the method return false.
                topBar.setBackgroundColor(color);
                // Tabs are optional; when present, the active text and indicator take the bar
                // colour and inactive tabs turn grey.
                if(tabs != null) {
                    tabs.setUnderlineHeight(getResources().getDimensionPixelSize(R.dimen.tabs_underline_height));
                    tabs.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.tabs_indicator_height));
                    tabs.setUnderlineColor(getResources().getColor(R.color.gray_bg));
                    tabs.setTextColor(getResources().getColor(R.color.gray_dark_3));
                    tabs.setTabSwitch(true);
                    tabs.setActivateTextColor(color);
                    tabs.setDeactivateTextColor(getResources().getColor(R.color.gray_dark_3));
                    tabs.setIndicatorColor(color);
                }
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    protected void setSelectbgColor(View selectView){
        selectView.setBackgroundResource(R.color.department_select);
    }

    protected void setUnSelectbgColor(View selectView){
        selectView.setBackgroundResource(R.color.transparent);
    }

    protected void setSelectColor(TextView selectView){
        selectView.setTextColor(getResources().getColor(R.color.department_select));
    }

    protected void setUnSelectColor(TextView selectView){
        selectView.setTextColor(getResources().getColor(R.color.gray_dark_3));
    }
    public boolean validateUserState(){
        boolean isLoggin = true;
        // When logged out, this shows a toast, opens the login screen and returns false so the
        // caller can stop; when logged in, it only returns true.
        if(!GlobalParams.getInstance().isLoggedIn()){
            isLoggin = false;
            String strNotLogin = getResources().getString(R.string.login_before_use);
            Toast.makeText(this, strNotLogin, Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(this, LoginActivity.class);
            // Signed in, the login screen closes back to this screen.
            intent.putExtra(LoginActivity.FOR_RESULT, true);
            startActivity(intent);
        }
        return isLoggin;
    }

    public void setContainer(int layoutID){
        // Kept in rootView so view lookups and the screenshot can use the inflated tree.
        rootView = (ViewGroup)LayoutInflater.from(this).inflate(layoutID, null);

        if(!getClass().getSimpleName().equals(HomeActivity.class.getSimpleName())){
        }
        
        // This is the View overload, not the int override below, so it does not loop back into
        // setContainer.
        setContentView(rootView);

    }

    public void back(View v){
        finish();
    }

    public void bottomBack(View v){
        finish();
    }

    public boolean isLoggedIn(){
        return GlobalParams.getInstance().isLoggedIn();
    }

    public String stringFromToday(){
        String today = DateUtil.date2Str(new Date(),
                "yyyy/MM/dd");
        return today;
    }

    public String stringFromCurrentTime(){
        return DateUtil.date2Str(new Date(),
                "HH:mm");
    }
    
    public String stringFromFirstDayOfThisMonth(){
        // Goes back one month from the current date rather than to the first day of the month.
        String firstDayLastMonth = DateUtil.date2Str(DateUtil.addMonths(new Date(), -1),
                "yyyy/MM/dd");
        return firstDayLastMonth;
    }
    
    public String dateFromArchiveView(TextView tv){
        // An empty field reports its hint, so a date box the user never filled yields its
        // placeholder date.
        if("".equals(tv.getText().toString())){
            return tv.getHint().toString();
        }else{
            return tv.getText().toString();
        }
    }

    public void backToPrevious(View v){
        finish();
    }

    public class BaseHttpResponseHandler extends BHResponseHandler {

        public BaseHttpResponseHandler(Class<ReturnInfo> returnInfo) {
            super(returnInfo);
        }

    }

    @Override
    protected void onDestroy()  {
        super.onDestroy();
    }

    @Override
    public void finish(){
        // Popped before the activity finishes, matching the push in onCreate.
        JumpManager.pop();
        super.finish();
        // 下面是退出动画
        overridePendingTransition(R.anim.end_new, R.anim.end_old);
    }

    public void destory(){
        // Ends the screen through the parent's finish, skipping the JumpManager pop and the exit
        // animation.
        super.finish();
    }

    public void closeApp(){
        // Runs the parent's default back handling, bypassing any onBackPressed override in
        // subclasses.
        super.onBackPressed();
    }

    @Override
    public void startActivity(Intent intent){
        super.startActivity(intent);
        // 下面是启动动画
        overridePendingTransition(R.anim.start_new, R.anim.start_old);
    }
    
    public void setBackground(int id) {
        guideDialog.setBackground(id);
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes a second call do nothing; showProgressDialog simply
            // replaces the reference.
            mProgressDialog = null;
        }
    }
    
    protected void showProgressDialog() {
        mProgressDialog = Utils.showProgressDialog(this);
    }

    protected void Log_d(String tag, String str){
        if(Constant.DEBUG_MODE){
            Log.d(tag, str);
        }
    }

    @Override
    public void hearShake() {
        Intent intent = new Intent(getApplicationContext(), FeedbackActivity.class);
        // The screenshot can be null if capture failed. The page name is left empty, and 1 is the
        // request code.
        byte[] bitmap = screenshot();
        intent.putExtra("bitmap", bitmap);
        intent.putExtra("feedbackPage", "");
        startActivityForResult(intent, 1);
    }

    @Override
    public void setContentView(int layoutResID){
        // Routes every layout id through setContainer so rootView is always the content root.
        setContainer(layoutResID);
    }

    private byte[] screenshot(){
        byte[] bs = null;
        try {
            // The drawing cache is switched on only long enough to take the bitmap, then disabled
            // and destroyed.
            rootView.setDrawingCacheEnabled(true);
            rootView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            rootView.buildDrawingCache();
            Bitmap bmp = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            rootView.destroyDrawingCache();
            ByteArrayOutputStream baops = new ByteArrayOutputStream();
            // Quality 30 keeps the byte array small enough to pass as an Intent extra.
            bmp.compress(Bitmap.CompressFormat.JPEG, 30, baops);

            bs = baops.toByteArray();
        } catch (Exception e) {
        }

        return bs;
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Stops sensor listening while the screen is not visible.
        shakeDetector.stop();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        shakeDetector.start(mSensorManager);
    }
}
