/*
 * Shows one expert's profile and weekly clinic schedule, using the name, detail id and an optional
 * appointment marker taken from the launching intent. loadData first looks for cached
 * ExpertDetailEntity rows in the local database and falls back to a background request when none
 * are found. Both paths end in freash, which fills the text views, queues the photo through the
 * loader options built by initLoader, and marks the morning and afternoon slots on the seven day
 * rows collected by init. After a successful request, GetdoctorDetailTask also saves the first
 * parsed entity locally. onCreate runs init and initLoader before loadData because freash needs
 * the views, the day rows and the loader options.
 */
package com.rendatia.pathfinder.activity.appointment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.Expert.entity.ExpertDetailEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class AppointmentExpertDetailActivity extends BaseActivity {
    private final String tag = AppointmentExpertDetailActivity.class.getSimpleName();
    private ImageView mImageView;
    private TextView mTVName;
    private TextView mTVDetailInfor, mTVTitle, mTVDepartment;
    private String doctorDetaiId = "", experName;
    private AsyncHttpClient mAsyncHttpClient;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ImageView mIVCall;
    private String appointment = "";
    private String APPOINTMENT_KEY = "appointment_key";
    /**
     * Used only by the background task to save a fetched entity; the lookups in loadData use
     * static AssessDao methods instead.
     */
    private AssessDao operator = new AssessDao(getHelper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.ui_appointment_expert_list_detail);
        // The intent must carry extras and a "doctorName" string, since experName is dereferenced
        // right below without a null check.
        doctorDetaiId = getIntent().getExtras().getString("doctorDetaiId");
        experName = getIntent().getExtras().getString("doctorName");
        appointment = getIntent().getStringExtra(APPOINTMENT_KEY);
        if (experName.endsWith("　")) {
            experName = experName.substring(0, experName.indexOf("　"));
        }
        init();
        mAsyncHttpClient = new AsyncHttpClient();
        initLoader();
        loadData();
    }

    /**
     * Seven rows in Monday-to-Sunday order; setWorkScheduleDisplay indexes them in step with its
     * weekday labels and the characters of each half of the schedule string.
     */
    private List<LinearLayout> days;

    private void init() {
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.prj_top_text)).setText("专家详情");
        mImageView = (ImageView) findViewById(R.id.expert_doctorDetail_photo);
        mTVName = (TextView) findViewById(R.id.tv_expert_name);
        mTVName.setText(experName);
        mTVTitle = (TextView) findViewById(R.id.tv_expert_level);
        mTVDepartment = (TextView) findViewById(R.id.tv_expert_department);

        mTVDetailInfor = (TextView) findViewById(R.id.tv_expert_detail);
        // The top bar's refresh icon slot is reused as the call button, shown with a phone
        // drawable.
        mIVCall = (ImageView) findViewById(R.id.iv_refresh);
        mIVCall.setVisibility(View.VISIBLE);
        mIVCall.setImageDrawable(getResources().getDrawable(R.drawable.appointment_phone));
        mIVCall.setOnClickListener(new CallAppointment());
        days = new ArrayList<LinearLayout>();
        days.add((LinearLayout) findViewById(R.id.monday));
        days.add((LinearLayout) findViewById(R.id.tuesday));
        days.add((LinearLayout) findViewById(R.id.wednesday));
        days.add((LinearLayout) findViewById(R.id.thursday));
        days.add((LinearLayout) findViewById(R.id.friday));
        days.add((LinearLayout) findViewById(R.id.saturday));
        days.add((LinearLayout) findViewById(R.id.sunday));
    }

    /**
     * Handles taps on the phone icon by opening the call dialog.
     */
    private class CallAppointment implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            showCallAlert();
        }
    }

    private void showCallAlert() {
        CallDialog callDialog = new CallDialog(this);
        // A window feature must be requested before the dialog is shown, so this call stays ahead
        // of show().
        callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        callDialog.show();
    }

    private void loadData() {
        // 先查询本地
        if (null != experName && !experName.equals("")) {
            List<ExpertDetailEntity> mList = null;
            // The "appointment" marker selects the duty-table lookup by name alone; any other
            // value filters expert details by the hospital name stored in shared preferences.
            if (null != appointment && appointment.equals("appointment")) {
                mList = AssessDao.getTableDutyDetailfordocId(this, experName);
            } else {
                mList = AssessDao.getExpertDetailfordocId(this, experName,
                        SharedPreferencesUtils.getHospitalName(getApplicationContext()));
            }

            // A local hit skips the network entirely, so cached data is shown as stored until it
            // is replaced.
            if (null != mList && mList.size() > 0) {
                loadExpertforLocal(mList);
            } else {
                loadExpertforWebList();
            }
        }
    }

    /**
     * 加载本地数据
     */
    private void loadExpertforLocal(List<ExpertDetailEntity> expert) {
        freash(expert);
    }

    /**
     * Each entity overwrites the same views, so with several entries the last one's text and photo
     * remain visible.
     */
    private void freash(List<ExpertDetailEntity> data) {
        findViewById(R.id.ui_sc).setVisibility(View.VISIBLE);
        // An empty list clears only the introduction; name, title, department and photo keep their
        // earlier values.
        if (data.size() == 0) {
            mTVDetailInfor.setText("");
        }
        for (ExpertDetailEntity expert : data) {
            mTVName.setText(expert.getFullname());
            mTVTitle.setText(expert.getTitle());
            mTVDepartment.setText(expert.getDepartment());
            String introduction = expert.getIntroduction();
            // An empty introduction leaves any earlier text in place instead of clearing it.
            if (!introduction.equals("")) {
                mTVDetailInfor.setText(Html.fromHtml(introduction));
            }
            imageLoader.displayImage(expert.getImagepath(), mImageView, options);
            setWorkScheduleDisplay(expert);
        }
    }

    /**
     * The schedule string holds morning flags in its first half and afternoon flags in its second,
     * one character per weekday. For "10000001100000" (length 14), am is "1000000" and pm is
     * "1100000", so Monday shows both slots, Tuesday only the afternoon, and both get the
     * triangle. Each half needs at least seven characters or charAt throws; with an odd length the
     * extra character goes to pm. Views are only ever made visible, never hidden again.
     */
    private void setWorkScheduleDisplay(ExpertDetailEntity expert) {
        String[] wkdays = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        String schd = expert.getSchedulingString();
        CharSequence am = schd.subSequence(0, schd.length() / 2);
        CharSequence pm = schd.subSequence(schd.length() / 2, schd.length());
        for (int i = 0; i < wkdays.length; i++) {
            LinearLayout layout = days.get(i);
            TextView day = (TextView) layout.findViewById(R.id.day);
            ImageView trig = (ImageView) layout.findViewById(R.id.triangle);
            TextView amtv = (TextView) layout.findViewById(R.id.am);
            TextView pmtv = (TextView) layout.findViewById(R.id.pm);
            boolean trigShow = false;
            day.setText(wkdays[i]);
            if (am.charAt(i) == '1') {
                amtv.setVisibility(View.VISIBLE);
                trigShow = true;
            }
            if (pm.charAt(i) == '1') {
                pmtv.setVisibility(View.VISIBLE);
                trigShow = true;
            }
            if (trigShow) {
                trig.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载网络数据
     */
    private void loadExpertforWebList() {
        // task and mProgressDialog are inherited fields; onPostExecute dismisses the dialog
        // whatever the result.
        mProgressDialog = Utils.showProgressDialog(this);
        task = new GetdoctorDetailTask();
        task.execute(new BasicNameValuePair("actionType", "appointment"),
                new BasicNameValuePair("actionCode", "getDoctorInfo2"),
                new BasicNameValuePair("doctorName", experName));

    }

    /**
     * Posts the same lookup through AsyncHttpClient, taking the hospital from the
     * app_hospitalNames string resource instead of shared preferences, and does not save the
     * result locally.
     */
    private void loadExpertforWeb() {
        mProgressDialog = Utils.showProgressDialog(this);
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, RequestParamsHelper.geNewsHeader(),
                RequestParamsHelper.getDoctorDet(experName, getString(R.string.app_hospitalNames)),
                NetLayerConfigParams.CONTENT_TYPE,
                new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        List<ExpertDetailEntity> tableDuties = new ArrayList<ExpertDetailEntity>();
                        try {
                            // Each element of mainData is an inner array read by position: 0 name,
                            // 1 image path, 3 department, 4 title, 5 introduction, 8 schedule;
                            // positions 2, 6 and 7 are not read.
                            JSONArray arr = new JSONArray(response.mainData);
                            for (int i = 0; i < arr.length(); i++) {
                                ExpertDetailEntity expert = new ExpertDetailEntity();
                                JSONArray array = arr.getJSONArray(i);
                                expert.setDepartment(array.getString(3));
                                expert.setFullname(array.getString(0));
                                expert.setTitle(array.getString(4));
                                expert.setIntroduction(array.getString(5));
                                expert.setImagepath(array.getString(1));
                                expert.setSchedulingString(array.getString(8));
                                expert.setHospitalName(SharedPreferencesUtils
                                        .getHospitalName(getApplicationContext()));
                                tableDuties.add(expert);
                            }
                            freash(tableDuties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                        }
                    }

                    // Both error callbacks only dismiss the dialog, leaving the views as they
                    // were.
                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                });
    }

    private final class GetdoctorDetailTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            // Checks the shared task field rather than this instance; a cancelled task returns
            // null without making the request.
            if (task.isCancelled()) {
                return null;
            }
            List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
            // Copies the varargs pairs into a list, the form request.getData takes.
            Collections.addAll(args, params);
            return request.getData(args);
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            super.onPostExecute(result);
            // A flag of 0 marks a successful response. The progress dialog is dismissed whatever
            // the flag.
            if (!task.isCancelled() && result.flag == 0) {
                Log.i(tag, result.mainData);

                Gson gson = new Gson();
                List<ExpertDetailEntity> tableDuties = new ArrayList<ExpertDetailEntity>();
                try {
                    // Uses the same positional row layout as loadExpertforWeb.
                    JSONArray arr = new JSONArray(result.mainData);
                    for (int i = 0; i < arr.length(); i++) {
                        ExpertDetailEntity expert = new ExpertDetailEntity();
                        JSONArray array = arr.getJSONArray(i);
                        expert.setDepartment(array.getString(3));
                        expert.setFullname(array.getString(0));
                        expert.setTitle(array.getString(4));
                        expert.setHospitalName(SharedPreferencesUtils.
                                getHospitalName(getApplicationContext()));
                        expert.setIntroduction(array.getString(5));
                        expert.setImagepath(array.getString(1));
                        expert.setSchedulingString(array.getString(8));
                        tableDuties.add(expert);
                    }
                    freash(tableDuties);
                    // Saves only the first entity, or a blank ExpertDetailEntity when the array is
                    // empty; a JSONException skips both display and save.
                    operator.saveExpertDetailEntity(AppointmentExpertDetailActivity.this,
                            tableDuties.size() > 0 ? tableDuties.get(0) : new ExpertDetailEntity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Turns comma-separated "a:b" pairs into "ba" entries joined by commas, for example "x:1,y:2"
     * gives "1x,2y,", trimmed at the last comma to "1x,2y". An entry without a colon makes index 1
     * throw ArrayIndexOutOfBoundsException.
     */
    private static String getScheduleByWeeK(String value) {
        String[] values = value.split(",");
        String time = "";
        for (int i = 0; i < values.length; i++) {
            time += values[i].split(":")[1] + values[i].split(":")[0] + ",";
        }
        return time.substring(0, time.lastIndexOf(","));
    }

    @Override
    public String getFeedbackTitle() {
        // Returns the same title shown in the top bar.
        return "专家详情";
    }

    /**
     * Must run before freash, which passes imageLoader and options to displayImage.
     */
    private void initLoader(){
        imageLoader = ImageLoader.getInstance();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // A sample size of 2 halves each dimension, so a 400x400 photo decodes as 200x200 (a
        // quarter of the pixels), in 2-byte RGB_565 pixels.
        opt.inSampleSize = 2;
        // The expert_default drawable stands in while loading, for an empty URI and on failure;
        // images are cached on disc but not in memory, and loading starts after a 200 ms delay.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.expert_default)
                .showImageForEmptyUri(R.drawable.expert_default)
                .showImageOnFail(R.drawable.expert_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false).delayBeforeLoading(200)
                .decodingOptions(opt).cacheOnDisc(true).build();
    }
}
