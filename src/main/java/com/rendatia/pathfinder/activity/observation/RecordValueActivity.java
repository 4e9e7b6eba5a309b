/*
 * Lists the possible answers for one observation item, read from the database by the item id of
 * the ItemRecordVo passed in the intent, and lets the user pick one. Picking saves the record with
 * the chosen value and the current user's account, then follows the guides linked to that answer.
 * A single guide with blank question text opens QuestionActivity, and any other non-empty set of
 * guides opens GuideActivity. The static SQLConstants.backToList flag, set by the list icon and
 * checked in onResume, closes this screen when the user comes back to it.
 */
package com.rendatia.pathfinder.activity.observation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.model.observation.dao.ObservationOperator;
import com.rendatia.pathfinder.model.observation.dao.SQLConstants;
import com.rendatia.pathfinder.model.observation.entity.ItemRecordVo;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemAnswerInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemGuideInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPTemplateInfo;
import com.rendatia.pathfinder.model.observation.service.ObservationService;
import com.rendatia.pathfinder.utilities.GlobalParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 观察结果选择
 */
public class RecordValueActivity extends BaseActivity {
    private ImageView backToList;
    private ListView valueListView;
    private TextView titleView;
    private TextView moveBack;
    private TextView itemView;
    private ItemRecordVo vo;
    private TEMPTemplateInfo templateInfo;
    private ObservationOperator operator = new ObservationOperator(getHelper(),this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContainer(R.layout.observation2_select_record_value);
        initView();
    }

    private void initView(){
        // The item record is used throughout; the template extra is read here only for logging.
        vo = (ItemRecordVo) getIntent().getSerializableExtra("itemRecordVo");
        templateInfo = (TEMPTemplateInfo) getIntent().getSerializableExtra("TemplateInfos");
        Log.v("mzc","templateInfo = "+templateInfo);
        titleView = (TextView) findViewById(R.id.observation2_select_record_value_title);
        titleView.setText("观察结果");
        moveBack = (TextView) findViewById(R.id.observation2_select_record_value_back);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordValueActivity.this.finish();
            }
        });
        backToList = (ImageView) findViewById(R.id.back_to_list);
        backToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screens that test this shared flag in onResume, as this one does, finish when
                // resumed, so the stack unwinds toward the list.
                SQLConstants.backToList = true;
                RecordValueActivity.this.finish();
            }
        });
        itemView = (TextView) findViewById(R.id.observation2_select_record_value_item);
        itemView.setText("请选择 "+ vo.getName());
        valueListView = (ListView) findViewById(R.id.observation2_select_record_value_listview);
        // Each row map holds the answer text under "name", bound to the row's text view, and the
        // answer id as a string under "id", which the click handler reads back.
        valueListView.setAdapter(new SimpleAdapter(this, getData(),
                R.layout.observation2_select_record_value_listview_item, new String[] { "name" },
                new int[] {R.id.observation2_select_record_value_listview_item_selection}));
        valueListView.setDivider(null);
        valueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                String id = (String)((HashMap)(parent.getItemAtPosition(position))).get("id");
                String name = (String)((HashMap)(parent.getItemAtPosition(position))).get("name");
                save(id,name);
            }
        });
    }

    public void save(String id,String name){
        // The record stores the answer's text, not its id.
        vo.setRecordValue(name);
        vo.setUid(GlobalParams.getInstance().getUser().account);
        if(ObservationService.saveItemRecord(this, vo)){
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            // The id string came from the answer's id in getData and is parsed back to a number
            // for the shared current answer id and for the guide lookup.
            SQLConstants.currentItemAnswerId = Long.parseLong(id);
            List<TEMPItemGuideInfo> guides = operator.getItemGuides (getApplicationContext(), Long.parseLong(id));
            // With no guides, nothing further opens after a successful save.
            if (guides != null && guides.size() > 0) {
                if (guides.size() == 1) {
                    TEMPItemGuideInfo guide = guides.get(0);
                    // A lone guide whose question text is null or whitespace goes straight to its
                    // questions; for example, text of two spaces trims to empty and takes this
                    // path, while any non-blank text falls through to GuideActivity.
                    if (guide.getQuestionContent() == null|| "".equals(guide.getQuestionContent().trim())) {
                        List<TEMPQuestionInfo> questions = operator.getQuestions (getApplicationContext(), guide.getQuestionNo());
                        if (questions != null && questions.size() > 0) {
                            Intent intent = new Intent(getApplicationContext(), QuestionActivity.class);
                            intent.putExtra("questionNos", guide.getQuestionNo());
                            startActivity(intent);
                        }
                        // Returns even when the guide has no questions, so in that case neither
                        // screen opens.
                        return;
                    }
                }
                // Reached for two or more guides, or for one guide with question text; the answer
                // id is passed on as the original string.
                Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
                intent.putExtra("itemAnswerId", id);
                startActivity(intent);
            }
        }else{
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private List<? extends Map<String, ?>> getData() {
        List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        List<TEMPItemAnswerInfo> answerList = operator.getItemAnswers (getApplicationContext(), vo.getItemId());
        // With no answers, the empty list comes back and the screen shows no rows.
        if (answerList != null && answerList.size() > 0) {
            for (TEMPItemAnswerInfo answer : answerList) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", answer.getValue());
                map.put("id", answer.getId().toString());
                data.add(map);
            }
            return data;
        }
        return data;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing here continues the unwinding that the list icon started on a later screen.
        if(SQLConstants.backToList){
            finish();
        }
    }

    @Override
    public String getFeedbackTitle() {
        return "日常指导";
    }
}
