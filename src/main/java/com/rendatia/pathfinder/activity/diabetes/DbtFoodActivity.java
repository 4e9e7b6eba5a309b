/*
 * Shows today's calorie intake against a standard: an arc for the total, plus a bar and
 * "eaten/standard kcal" text for each of breakfast, lunch, dinner and extra. Every onResume
 * fetches the standard for TYPE, and only when that succeeds does it fetch today's values, so
 * setDatas always runs with standardInfo set. A server flag other than 0 or an empty mainData
 * shows errorInfo in a Toast and leaves the views as they were. Tapping the record text or its
 * layout rebuilds today's slot boundaries, picks a slot index from 0 to 5 for the current time,
 * and opens DbtRecordFoodPageActivity with that index and the time string.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.diabetes.DbtCaloriInfoModel;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.rendatia.pathfinder.view.ArcProgress;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DbtFoodActivity extends BaseActivity implements View.OnClickListener {
    private ArcProgress mArcProgress;
    private TextView dbt_recordFood_tv;
    private LinearLayout dbt_recordFood_layout;

    /**
     * Intent extra keys under which onClick puts the slot index and the current time string.
     */
    public static String DBT_CURRENTITEMTYPE = "DBTCURRENTITEMTYPE";
    public static String DBT_CURRENTTIME = "DBT_CURRENTTIME";
    public AsyncHttpClient mAsyncHttpClient;
    /**
     * Standard values from the first request. setDatas divides today's values by these, so it must
     * only run after loadCaloriInfo has succeeded.
     */
    private DbtCaloriInfoModel standardInfo;
    private ProgressBar breakfastPro;
    private ProgressBar lunchPro;
    private ProgressBar dinnerPro;
    private ProgressBar extraPro;
    private TextView breakfastTv;
    private TextView lunchTv;
    private TextView dinnerTv;
    private TextView extraTv;
    /**
     * Type argument for the standard-calorie request, sent unchanged on every onResume.
     */
    private String TYPE = "6";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbt_food_activity);
        mAsyncHttpClient = new AsyncHttpClient();
        // Must run before any click, because currentItem compares against the boundaries set here.
        // onClick sets them again for the current day before each comparison.
        compareTimes();
        InitTitle();
        findView();
        InitData();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means that returning from the record page refreshes both the
        // standard and today's values.
        super.onResume();
        // 查找添加饮食默认标准值
        loadCaloriInfo(TYPE);
    }

    private void InitTitle() {
        TextView title = (TextView) findViewById(R.id.prj_top_text);
        title.setText("饮食");
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        setTopBarColor(BaseActivity.TopBarColors.BLUE);
    }

    private void findView() {
        mArcProgress = (ArcProgress) findViewById(R.id.arc_progress);
        dbt_recordFood_tv = (TextView) findViewById(R.id.dbt_recordFood_tv);
        dbt_recordFood_layout = (LinearLayout) findViewById(R.id.dbt_recordFood_layout);
        dbt_recordFood_tv.setOnClickListener(this);
        dbt_recordFood_layout.setOnClickListener(this);
        breakfastPro = (ProgressBar) findViewById(R.id.dbt_food_breakfast_pro);
        lunchPro = (ProgressBar) findViewById(R.id.dbt_food_lunch_pro);
        dinnerPro = (ProgressBar) findViewById(R.id.dbt_food_dinner_pro);
        extraPro = (ProgressBar) findViewById(R.id.dbt_food_extra_pro);
        breakfastTv = (TextView) findViewById(R.id.dbt_food_breakfast_tv);
        lunchTv = (TextView) findViewById(R.id.dbt_food_lunch_tv);
        dinnerTv = (TextView) findViewById(R.id.dbt_food_dinner_tv);
        extraTv = (TextView) findViewById(R.id.dbt_food_extra_tv);
    }

    private void InitData() {

    }

    /**
     * 请求标准热量
     *
     * @param type
     */
    private void loadCaloriInfo(String type) {
        // Every callback branch below hides this dialog. On success, the second request then shows
        // its own dialog.
        showProgressDialog();
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getStandardCalori(type),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
                        ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        hideProgressDialog();
                        // Chains to loadCaloriInfoByDate only when flag is 0 and mainData is
                        // non-empty. Any other answer shows errorInfo and stops the chain.
                        if (response.flag == 0) {
                            if (response.mainData != null
                                    && !response.mainData.equals("")) {
                                Gson gson = new Gson();
                                standardInfo = gson.fromJson(response.mainData,
                                        DbtCaloriInfoModel.class);
                                loadCaloriInfoByDate();
                            } else {
                                Toast.makeText(DbtFoodActivity.this,
                                        response.errorInfo, Toast.LENGTH_LONG)
                                        .show();
                            }
                        } else {
                            Toast.makeText(DbtFoodActivity.this,
                                    response.errorInfo, Toast.LENGTH_LONG)
                                    .show();
                        }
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
     * 请求当天的热量数据
     */
    private void loadCaloriInfoByDate() {
        // Today's date is the only parameter, so the screen reflects the day on which loading
        // happened.
        String recordDate = CommunityUtil.getCurDate();
        showProgressDialog();
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getCaloriInfoByDate(recordDate),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
                        ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        hideProgressDialog();
                        if (response.flag == 0) {
                            if (response.mainData != null
                                    && !response.mainData.equals("")) {
                                Gson gson = new Gson();
                                DbtCaloriInfoModel mEntity = gson.fromJson(
                                        response.mainData,
                                        DbtCaloriInfoModel.class);
                                // Only this path fills the views, and it runs after standardInfo
                                // was assigned by the earlier response.
                                setDatas(mEntity);
                            } else {
                                Toast.makeText(DbtFoodActivity.this,
                                        response.errorInfo, Toast.LENGTH_LONG)
                                        .show();
                            }
                        } else {
                            Toast.makeText(DbtFoodActivity.this,
                                    response.errorInfo, Toast.LENGTH_LONG)
                                    .show();
                        }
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
     * 设置数据
     *
     * @param mEntity
     */
    protected void setDatas(DbtCaloriInfoModel mEntity) {
        // 设置标准图
        Double totalCaloriValue = Double.valueOf(mEntity.getTotalCalori())
                / Double.valueOf(standardInfo.getTotalCalori());
        // Each figure is eaten divided by standard, scaled to percent and truncated by the int
        // cast. For example, 450 of a 1800 standard gives 0.25 and then 25, and 1799 of 1800 gives
        // 99. A zero standard makes the double division Infinity or NaN, which the cast turns into
        // Integer.MAX_VALUE or 0.
        int tolalCalori = (int) (totalCaloriValue * 100);
        Double breakfasetValue = Double.valueOf(mEntity.getBreakfast())
                / Double.valueOf(standardInfo.getBreakfast());
        int breakFaset = (int) (breakfasetValue * 100);
        Double lunchValue = Double.valueOf(mEntity.getLunch())
                / Double.valueOf(standardInfo.getLunch());
        int lunch = (int) (lunchValue * 100);
        Double dinnerValue = Double.valueOf(mEntity.getDinner())
                / Double.valueOf(standardInfo.getDinner());
        int dinnerFaset = (int) (dinnerValue * 100);
        Double extraValue = Double.valueOf(mEntity.getExtra())
                / Double.valueOf(standardInfo.getExtra());
        int extra = (int) (extraValue * 100);
        // The arc's bottom text shows the standard total, its text shows today's total, and its
        // progress is the percentage computed above.
        mArcProgress
                .setBottomText(String.valueOf(standardInfo.getTotalCalori())
                        + "kcal");
        mArcProgress.setProgress(tolalCalori);
        mArcProgress.setText(String.valueOf(mEntity.getTotalCalori()) + "kcal");
        // ProgressBar clamps progress to its range, so a meal above its standard shows a full bar
        // while the text still gives the real numbers.
        breakfastPro.setProgress(breakFaset);
        lunchPro.setProgress(lunch);
        dinnerPro.setProgress(dinnerFaset);
        extraPro.setProgress(extra);
        breakfastTv.setText(String.valueOf(mEntity.getBreakfast()) + "/"
                + String.valueOf(standardInfo.getBreakfast()) + " kcal");
        lunchTv.setText(String.valueOf(mEntity.getLunch()) + "/"
                + String.valueOf(standardInfo.getLunch()) + " kcal");
        dinnerTv.setText(String.valueOf(mEntity.getDinner()) + "/"
                + String.valueOf(standardInfo.getDinner()) + " kcal");
        extraTv.setText(String.valueOf(mEntity.getExtra()) + "/"
                + String.valueOf(standardInfo.getExtra()) + " kcal");
    }

    @Override
    public String getFeedbackTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The text and its surrounding layout start the same flow.
        switch (v.getId()) {
            case R.id.dbt_recordFood_layout:
            case R.id.dbt_recordFood_tv:
                // Recomputes the boundaries for the current day, so a screen left open past
                // midnight still compares against that day's times.
                compareTimes();
                // The same time string decides the slot and is passed to the next screen, so both
                // use one instant.
                String currentTimeStr = CommunityUtil.getCurDateTime();
                Intent intent = new Intent(this, DbtRecordFoodPageActivity.class);
                intent.putExtra(DBT_CURRENTITEMTYPE,
                        currentItem(currentTimeStr));
                intent.putExtra(DBT_CURRENTTIME, currentTimeStr);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Boundary instants in epoch milliseconds for 06:00, 09:00, 11:00, 13:00, 17:00 and 20:00 of
     * the current day, filled by compareTimes.
     */
    private long time1, time2, time3, time4, time5, time6;

    /**
     * 按当前时间返回所在时段的序号，9点前都归入第一个时段
     */
    private int currentItem(String currentTimeStr) {
        int ftitemLV = 0;
        long currentTime = DatetoLong(currentTimeStr);
        // The checks run in ascending order, so the first boundary the time is below decides the
        // slot. A time exactly on a boundary falls into the later slot: 09:00:00 gives 1, and
        // 14:30 passes 13:00 but is below 17:00, giving 3. An unparseable time string makes
        // DatetoLong return 0, which yields slot 0.
        if (currentTime < time2) {// 9点前
            ftitemLV = 0;
        } else if (currentTime < time3) {// 9点到11点
            ftitemLV = 1;
        } else if (currentTime < time4) {// 11点到13点
            ftitemLV = 2;
        } else if (currentTime < time5) {// 13点到17点
            ftitemLV = 3;
        } else if (currentTime < time6) {// 17点到20点
            ftitemLV = 4;
        } else {// 20点到24点
            ftitemLV = 5;
        }
        return ftitemLV;
    }

    private void compareTimes() {
        // Each boundary is the current day's date plus a fixed clock time, in the same
        // "yyyy-MM-dd HH:mm:ss" form that DatetoLong parses.
        String otherYear = CommunityUtil.getCurDate();
        String s1 = otherYear + " 06:00:00";
        String s2 = otherYear + " 09:00:00";
        String s3 = otherYear + " 11:00:00";
        String s4 = otherYear + " 13:00:00";
        String s5 = otherYear + " 17:00:00";
        String s6 = otherYear + " 20:00:00";
        // A boundary string that fails to parse becomes 0, and no parsed current time is below 0.
        time1 = DatetoLong(s1);
        time2 = DatetoLong(s2);
        time3 = DatetoLong(s3);
        time4 = DatetoLong(s4);
        time5 = DatetoLong(s5);
        time6 = DatetoLong(s6);
    }

    /**
     * 将字符串转为时间戳
     */
    @SuppressLint("SimpleDateFormat")
    private long DatetoLong(String user_time) {
        // A new formatter is built on each call and parses in the default time zone. Input shorter
        // than the pattern fails to parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        // Stays 0 when parsing fails, so callers get the epoch instant instead of an exception.
        long l = 0;
        try {
            d = sdf.parse(user_time);
            l = d.getTime();

        } catch (ParseException e) {
            e.printStackTrace();

        }
        return l;
    }

}
