/*
 * Shows one expert's detail page, chosen by the doctorDetaiId and doctorName intent extras.
 * onCreate binds the views, configures the image loader, then loads the data. It first tries a
 * local lookup by id and the saved hospital name. Only when that returns nothing does an AsyncTask
 * request the detail from the server. Both paths fill the same views, and the server path also
 * passes the parsed entity to the DAO's save call. The task, request and mProgressDialog fields
 * used on the web path are not declared here and are inherited from BaseActivity.
 */
package com.rendatia.pathfinder.activity.expert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.model.Expert.entity.ExpertDetailEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 专家信息详情
 */
public class ExpertDetailActivity extends BaseActivity {
    private final String tag = ExpertDetailActivity.class.getSimpleName();
    /**
     * Set from the intent in onCreate. The id keys both the local lookup and the web request.
     */
    private String doctorDetaiId = "";
    private String doctorName = "";
    private AssessDao operator = new AssessDao(getHelper());
    private TextView mTexTitle;
    private TextView mTextment;
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView expertDetail2_tag;
    private TextView expertDetail1_tag;
    private TextView mTextView4;
    private ImageView mImageView;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContainer(R.layout.expert_list_detail);
        // getExtras() must be non-null, so the launching intent has to carry extras. getString
        // yields null for an absent key.
        doctorDetaiId = getIntent().getExtras().getString("doctorDetaiId");
        doctorName = getIntent().getExtras().getString("doctorName");
        init();
        // initLoader must come before loadData, because the local path renders synchronously
        // through imageLoader and options.
        initLoader();
        loadData();

    }

    private void init() {
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.prj_top_text)).setText("专家详情");
        mImageView = (ImageView) findViewById(R.id.expert_doctorDetail_photo);
        mTexTitle = (TextView) findViewById(R.id.expert_doctorDetail_name);
        mTextment = (TextView) findViewById(R.id.expert_doctorDetail_level);
        mTextView1 = (TextView) findViewById(R.id.expertDetail1);
        mTextView2 = (TextView) findViewById(R.id.expertDetail2);
        expertDetail2_tag = (TextView) findViewById(R.id.expertDetail2_tag);
        expertDetail1_tag = (TextView) findViewById(R.id.expertDetail1_tag);
        mTextView4 = (TextView) findViewById(R.id.expertDetail4);
    }

    private void loadData() {
        List<ExpertDetailEntity> mList = AssessDao.getExpertDetailfordocId(
                this, doctorDetaiId,
                SharedPreferencesUtils.getHospitalName(getApplicationContext()));
        // A null or empty list counts as a miss and goes to the web request. With one or more
        // rows, only the first row is displayed.
        if (mList != null && mList.size() > 0) {
            loadExpertforLocal(mList);
        } else {
            loadExpertforWeb();
        }
    }

    private void loadExpertforLocal(List<ExpertDetailEntity> mList) {
        freash(mList);
    }

    private void freash(List<ExpertDetailEntity> data) {

        // Assumes data is non-empty, which loadData checks before it calls here.
        ExpertDetailEntity ret = data.get(0);
        mTexTitle.setText(ret.getFullname());
        mTextment.setText(ret.getTitle());

        mTextView1.setText(ret.getOutpatientTime());
        mTextView2.setText(ret.getDepartment());
        expertDetail2_tag.setText("地点:");
        expertDetail1_tag.setText("门诊 :");
        // Five non-breaking spaces indent the first line of the introduction. Plain spaces would
        // be collapsed by the HTML parsing in fromHtml.
        String tab = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
        mTextView4.setText(Html.fromHtml(tab + ret.getIntroduction()));
        imageLoader.displayImage(ret.getImagepath(), mImageView, options);

    }

    private void loadExpertforWeb() {
        // The dialog is kept in a field so that onPostExecute can dismiss it and clear the
        // reference.
        mProgressDialog = Utils.showProgressDialog(this);
        task = new GetdoctorDetailTask();
        // The three pairs become the request parameters: action type, action code and the doctor
        // id.
        task.execute(new BasicNameValuePair("actionType", "DoctorInfo"),
                new BasicNameValuePair("actionCode", "getDoctorDetailInfo"),
                new BasicNameValuePair("id", doctorDetaiId));
    }

    private final class GetdoctorDetailTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... arg0) {

            // Checks the shared task field rather than this instance. Returning null skips the
            // network call once the task is cancelled.
            if (task.isCancelled()) {
                return null;
            }

            List<BasicNameValuePair> arg1 = new LinkedList<>();
            // Copies the varargs into a List, which is the form request.getData takes.
            Collections.addAll(arg1, arg0);
            return request.getData(arg1);
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            super.onPostExecute(result);

            if (task.isCancelled()) {
                return;
            }
            // Only flag 0 leads to parsing mainData as a single ExpertDetailEntity object and
            // filling the views.
            if (result.flag == 0) {
                Log.i(tag, result.mainData);
                Gson gson = new Gson();

                ExpertDetailEntity ret = gson.fromJson(result.mainData,
                        new TypeToken<ExpertDetailEntity>() {
                        }.getType());

                mTexTitle.setText(ret.getFullname());
                mTextment.setText(ret.getTitle());
                expertDetail2_tag.setText("地点:");
                expertDetail1_tag.setText("门诊 :");
                // Unlike the local path, the outpatient time is reformatted through
                // getScheduleByWeeK, and the second line shows the charges rather than the
                // department.
                mTextView1.setText(getScheduleByWeeK(ret.getOutpatientTime()));
                mTextView2.setText(ret.getOutpatientCharges());
                String tab = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                mTextView4.setText(Html.fromHtml(tab + ret.getIntroduction()));
                imageLoader.displayImage(ret.getImagepath(), mImageView, options);

                // The same entity that was just displayed is passed to the DAO's save call, with
                // this activity as context.
                operator.saveExpertDetailEntity(ExpertDetailActivity.this, ret);
            }
            // Dismissed whatever the flag, so a failed request does not leave the spinner up.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Swaps the two halves of each colon-separated entry and rejoins the entries with commas, so
     * "A:1,B:2" becomes "1A,2B". The loop leaves a trailing comma, which substring cuts off at its
     * last index. Only the first two colon parts count, so "A:1:x" gives "1A". Each entry is
     * expected to contain a colon. Null or empty input returns "".
     */
    private static String getScheduleByWeeK(String value) {
        if (value != null && value.length() > 0) {
            String[] values = value.split(",");
            String time = "";
            for (int i = 0; i < values.length; i++) {
                time = time + values[i].split(":")[1]
                        + values[i].split(":")[0] + ",";
            }
            return time.substring(0, time.lastIndexOf(","));
        } else {
            return "";
        }

    }

    private void initLoader() {
        imageLoader = ImageLoader.getInstance();
        // RGB_565 stores two bytes per pixel instead of four. inSampleSize 2 halves the width and
        // height, so a 400x400 image decodes to 200x200, a quarter of the pixels.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 2; // 长宽的缩小倍数
        // 使用builder模式
        options = new DisplayImageOptions.Builder()
                // 设置图片下载期间显示的图片 @Deprecated
                .showStubImage(R.drawable.expert_default)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.expert_default)
                        // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.expert_default)
                        // 缩放规则
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        // 图片解码格式
                .bitmapConfig(Bitmap.Config.RGB_565)
                        // 设置下载的图片是否缓存在内存中
                .cacheInMemory(false)
                        // 开始图片下载前的延迟
                .delayBeforeLoading(200)
                        // 设置图片解码配置
                .decodingOptions(opt)
                        // 设置下载的图片是否缓存在SD卡中 @Deprecated
                .cacheOnDisc(true).build();// 构建完成
    }

    @Override
    public String getFeedbackTitle() {

        // Same text as the header title set in init.
        return "专家详情";
    }
}
