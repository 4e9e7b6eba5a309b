/*
 * Shows a paged list of health-comparison categories. onCreateViewPager posts the category-list
 * request and turns the JSON reply into a list of CompareData. It then passes that list through
 * mHandler, which wraps it in a HealthCompareAdapter and installs it with setViewPagerAdapter. The
 * top bar is blue with a fixed title, and tapping the title opens HealthCompareIntroActivity.
 * onActivityResult passes an OK result from a child started with RETURN_CODE back to this
 * activity's caller and closes this screen.
 */
package com.rendatia.pathfinder.activity.compare;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.BaseFragmentActivity;
import com.rendatia.pathfinder.activity.template.BaseViewPagerActivity;
import com.rendatia.pathfinder.adapter.HealthCompareAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.compare.CompareData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

public class HealthCompareActivity extends BaseViewPagerActivity {

    /**
     * Request code used when a child is started for a result; RETURN_CODE_OK is the result code
     * that makes the whole chain close.
     */
    public static final int RETURN_CODE = 110;
    public static final int RETURN_CODE_OK = 111;

    @Override
    public BaseActivity.TopBarColors getTopBarColors() {
        return BaseActivity.TopBarColors.BLUE;
    }

    @Override
    public String getTopBarText() {
        return "比比谁健康";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // The screen finishes only for requestCode RETURN_CODE together with resultCode
        // RETURN_CODE_OK; it then forwards RETURN_CODE_OK to its own caller. Any other pair is
        // ignored here, and super runs in every case.
        switch (requestCode) {
            case RETURN_CODE:
                switch (resultCode) {
                    case RETURN_CODE_OK:
                        setResult(RETURN_CODE_OK);
                        finish();
                        break;
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onCreateViewPager() {
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        // The dialog is hidden in each of the three callbacks: success, server error code and HTTP
        // error.
        showProgressDialog();
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getClassifyList(),
                NetLayerConfigParams.CONTENT_TYPE,
                new BaseFragmentActivity.BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        hideProgressDialog();
                        Log.i("aaa", response.mainData);
                        List<CompareData> mData = new ArrayList<CompareData>();
                        Gson gson = new Gson();
                        // A TypeToken is needed because List's element type is erased at runtime,
                        // and Gson needs the full List<CompareData> type to build CompareData
                        // elements.
                        mData = gson.fromJson(response.mainData, new TypeToken<List<CompareData>>() {
                        }.getType());
                        // msg.obj carries the list to mHandler, which casts it back and builds the
                        // adapter on the main thread.
                        Message msg = new Message();
                        msg.obj = mData;
                        mHandler.sendMessage(msg);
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

        TextView tv = (TextView) ButterKnife.findById(HealthCompareActivity.this, R.id.prj_top_text);
        // The title text acts as a link to the introduction screen.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HealthCompareActivity.this,
                        HealthCompareIntroActivity.class));
            }
        });
    }

    /**
     * Built during construction on the main thread, so setViewPagerAdapter runs on the UI thread;
     * each message replaces the pager's adapter with a new one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<CompareData> mData = (List<CompareData>) msg.obj;
            FragmentManager fm = getFragmentManager();
            HealthCompareAdapter adapter = new HealthCompareAdapter(fm, mData);
            setViewPagerAdapter(adapter);
        }
    };
}
