/*
 * Shows the details of one assessment result. onCreate parses the JSON string passed as the
 * "resultkey" extra into a ResultContainer and sets a fixed title with a blue top bar. The back
 * button closes the screen. A ListView then shows the result through AppraisalParticularsAdapter,
 * together with one boolean flag per answer.
 */
package com.rendatia.pathfinder.activity.compare;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.healthcompare.AppraisalParticularsAdapter;
import com.rendatia.pathfinder.model.compare.ResultContainer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HealthCompareAnswerDetailActivity extends BaseActivity {

    private ListView listview;

    private TextView prj_top_text;
    private ResultContainer result;
    @Override
    public String getFeedbackTitle() {
        // Returns null for the feedback title, which BaseActivity requires this class to supply.
        return null;
    }
    private String resultString;
    private AppraisalParticularsAdapter adapter;

    /**
     * 返回
     */
    private LinearLayout prj_top_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appraisal_particulars_activity);
        // The result arrives as JSON text in the intent and is turned back into a ResultContainer
        // here; the list below reads it.
        if (getIntent() != null){
            resultString = getIntent().getStringExtra("resultkey");
            Gson gson = new Gson();
            result = gson.fromJson(resultString, ResultContainer.class);
        }
        prj_top_text = (TextView)findViewById(R.id.prj_top_text);
        prj_top_text.setText("测评详情");
        this.setTopBarColor(TopBarColors.BLUE);
        prj_top_back = (LinearLayout)findViewById(R.id.prj_top_back);
        prj_top_back.setVisibility(View.VISIBLE);
        prj_top_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview = ((ListView) findViewById(R.id.listview));
        // Builds one false flag per answer; a result with 5 answers gives five false values. The
        // adapter receives these flags together with the result.
        List<Boolean> list = new ArrayList<Boolean>();
        for (int i = 0; i < result.getAnswer().size(); i++){
            list.add(false);
        }
        // The adapter gets the application context rather than the activity.
        adapter = new AppraisalParticularsAdapter(getApplicationContext(), result, list);
        listview.setAdapter(adapter);

    }

}
