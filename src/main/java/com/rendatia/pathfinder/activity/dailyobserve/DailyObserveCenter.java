/*
 * Hub screen with a list of five sections, each opening its own screen, above six progress wheels
 * that show how complete each part of a record is. When a launched screen returns,
 * onActivityResult asks the server for completion figures. A successful reply with a payload is
 * parsed into a Completion and rescaled from 0..120 to degrees. The values are then written to the
 * wheels and animated by one ProgressThread per wheel. The wheel fields are bound in onCreate and
 * must exist before any reply arrives.
 */
package com.rendatia.pathfinder.activity.dailyobserve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.view.ProgressWheel;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

public class DailyObserveCenter extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView titleView;
    private ListView listView;
    private GridView gridView;
    private BigModuleListviewAdapter adapter;
    /**
     * titles and icons are parallel arrays handed to the list adapter, so row i pairs title i with
     * icon i; their order must match the positions in ClickListener, where 0 opens
     * DailyObserveInfo and 4 opens DailyObserveUnwell.
     */
    private int []titles = {R.string.observe_info,R.string.observe_history,R.string.observe_habit,R.string.observe_lifestyle,R.string.observe_unwell};
    private int []icons = {R.drawable.do_basic_info,R.drawable.do_history,R.drawable.do_habit,R.drawable.do_lifestyle,R.drawable.do_unwell};

    private ProgressWheel basicInfo;
    private ProgressWheel checks;
    private ProgressWheel history;
    private ProgressWheel environment;
    private ProgressWheel healthRecord;
    private ProgressWheel lifestyle;

    int wheelProgress = 0;
    boolean wheelRunning;
    private AsyncHttpClient mAsyncHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.dailyobservecenter);
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.prj_top_text)).setText("健康档案");
        listView = (ListView) findViewById(R.id.dailyobserve_listview);
        adapter = new BigModuleListviewAdapter(getApplicationContext(),titles,icons);
        listView.setAdapter(adapter);
        // Row taps go to the inner ClickListener, not to the activity's own onItemClick.
        listView.setOnItemClickListener(new ClickListener());
        basicInfo = (ProgressWheel) findViewById(R.id.dailyobserve_basic_info);
        checks = (ProgressWheel) findViewById(R.id.dailyobserve_checks);
        history = (ProgressWheel) findViewById(R.id.dailyobserve_history);
        environment = (ProgressWheel) findViewById(R.id.dailyobserve_environment);
        healthRecord = (ProgressWheel) findViewById(R.id.dailyobserve_health_record);
        lifestyle = (ProgressWheel) findViewById(R.id.dailyobserve_lifestyle);
    }

    /**
     * Builds a new client on each call and posts the completion request. Only a reply with flag 0
     * and a non-empty mainData reaches runCompletion; a non-zero flag, an empty payload or either
     * error callback leaves the wheels as they were.
     */
    private void getProgressCompletion(){
        mAsyncHttpClient = new AsyncHttpClient();
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getDailyObserveCompletion(), NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        if (response.flag == 0 && !response.mainData.equals("")) {
                            Gson gson = new Gson();
                            runCompletion(gson.fromJson(response.mainData,Completion.class));
                        }
                    }

                    @Override
                    public void onHttpError(int errCode, String errMsg) {

                    }
                    public void onErrorCodeError(int errCode, String errMsg) {}
                });
    }


    /**
     * Switches all six wheels to COMPLETION mode, titles them, sets their progress from the
     * Completion values rescaled to 0..360 and starts one animation thread per wheel.
     */
    private void runCompletion(Completion completion) {
        // Rescaling must come first because the wheels are given progress in degrees: a stored 60
        // becomes round(60 * 360 / 120) = 180, half a turn.
        completion.setMaxTo360();
        basicInfo.TYPE = ProgressWheel.COMPLETION;
        checks.TYPE = ProgressWheel.COMPLETION;
        history.TYPE = ProgressWheel.COMPLETION;
        lifestyle.TYPE = ProgressWheel.COMPLETION;
        environment.TYPE = ProgressWheel.COMPLETION;
        healthRecord.TYPE = ProgressWheel.COMPLETION;

        checks.setTextTitle("检验检查");
        history.setTextTitle("病史记录");
        lifestyle.setTextTitle("生活方式");
        environment.setTextTitle("生活环境");
        healthRecord.setTextTitle("健康记录");
        basicInfo.setTextTitle("基本信息");

        // Only the basic-info wheel gets white text; the other five keep whatever colour the
        // layout gives them.
        basicInfo.setTextColor(getResources().getColor(R.color.white));

        basicInfo.setProgress(completion.baseInfo, true);
        checks.setProgress(completion.checks, true);
        history.setProgress(completion.history, true);
        lifestyle.setProgress(completion.lifeStyle, true);
        environment.setProgress(completion.environment, true);
        healthRecord.setProgress(completion.healthRecord, true);

        // Each wheel gets its own thread, so the six animations run side by side rather than one
        // after another.
        new ProgressThread(basicInfo).start();
        new ProgressThread(checks).start();
        new ProgressThread(history).start();
        new ProgressThread(lifestyle).start();
        new ProgressThread(environment).start();
        new ProgressThread(healthRecord).start();
    }

    /**
     * Gson fills these fields by matching their names to the JSON keys of mainData. The six scores
     * arrive on a 0..120 scale and setMaxTo360 converts them in place, so a second call would
     * scale them again.
     */
    class Completion{

        Long id;
        String uid;
        Integer baseInfo;
        Integer environment;
        Integer checks;
        Integer healthRecord;
        Integer history;
        Integer lifeStyle;
        public void setMaxTo360(){
            // Each value is in effect tripled, for example 40 becomes 120; nothing clamps the
            // result, so 130 would become 390.
            baseInfo = (int)Math.round(baseInfo.intValue()*360.0/120);
            environment = (int)Math.round(environment.intValue()*360.0/120);
            checks = (int)Math.round(checks.intValue()*360.0/120);
            healthRecord = (int)Math.round(healthRecord.intValue()*360.0/120);
            history = (int)Math.round(history.intValue()*360.0/120);
            lifeStyle = (int)Math.round(lifeStyle.intValue()*360.0/120);
        }
    }

    // Thread that performs the actual progression of the ProgressWheel
    private class ProgressThread extends Thread {
        /**
         * The single wheel this thread advances, one step per loop pass.
         */
        private ProgressWheel progressWheel;

        public ProgressThread(ProgressWheel pwWheel){
            progressWheel = pwWheel;
        }

        public void run(){
            // wheelRunning belongs to the activity, not the thread, but each running
            // ProgressThread keeps its own step counter.
            wheelRunning = true;
            int progress = 0;

            // 361 steps at 20 ms each make the animation last about 7.2 seconds; the step count
            // does not depend on the completion value set in runCompletion.
            while (progress < 361){
                progressWheel.incrementProgress();
                progress++;

                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            wheelRunning = false;
        }
    }

    @Override
    public String getFeedbackTitle() {
        return "健康档案";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Maps list positions to the section screens with startActivity; a position outside 0..4
     * matches no case and does nothing.
     */
    private class ClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch(position){
                case 0:
                    startActivity(new Intent(getApplicationContext(),DailyObserveInfo.class));
                    break;
                case 1:
                    startActivity(new Intent(getApplicationContext(),DailyObserveHistory.class));
                    break;
                case 2:
                    startActivity(new Intent(getApplicationContext(),DailyObserveHabit.class));
                    break;
                case 3:
                    startActivity(new Intent(getApplicationContext(),DailyObserveLifeStyle.class));
                    break;
                case 4:
                    startActivity(new Intent(getApplicationContext(),DailyObserveUnwell.class));
                    break;
            }
        }

    }

    /**
     * Any result from a launched screen, whatever its request or result code, triggers a fresh
     * completion fetch and a new round of wheel threads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getProgressCompletion();
    }
}
