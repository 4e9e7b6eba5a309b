/*
 * Lists the sub-departments of one department passed in by AppointmentMainActivity and opens the
 * expert list for the chosen one. onCreate reads the parent name under TITLE_KEY and a ListHolder
 * under DATA_KEY, and builds a parallel list of names for the adapter. A tap sends the child's
 * name, differentiate_key 1 and the parent name as depart_name_issue to
 * AppointmentExpertsActivity.
 */
package com.rendatia.pathfinder.activity.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.appointment.Department;

import java.util.ArrayList;
import java.util.List;

public class AppointmentTwoActivity extends BaseActivity {

    private List<Department> departments;

    private ListView lv;
    private BigModuleListviewAdapter adapter;
    /**
     * Both keys are read here and written by AppointmentMainActivity. TITLE_KEY is protected,
     * which still lets that class use it from the same package.
     */
    public static final String DATA_KEY = "value_key";
    protected static final String TITLE_KEY = "title_key";

    private String departName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_specialty_subdepartment);
        if (getIntent() != null) {
            departName = getIntent().getStringExtra(TITLE_KEY);
        }
        LinearLayout top_title = ButterKnife.findById(this, R.id.top_title);
        top_title.setVisibility(View.VISIBLE);
        lv = (ListView) ButterKnife.findById(this, R.id.specialty_subdepartment_listview);
        ButterKnife.findById(this, R.id.prj_top_back).setVisibility(View.VISIBLE);
        TextView title = (TextView) ButterKnife.findById(this, R.id.prj_top_text);
        title.setText(departName);
        // The holder is required: a start without DATA_KEY gives a null holder, and onCreate fails
        // on the next line.
        ListHolder holder = (ListHolder) getIntent().getSerializableExtra(DATA_KEY);
        departments = holder.getData();
        ArrayList<String> list = new ArrayList<>();

        // Names are added in list order, so adapter position i and departments.get(i) refer to the
        // same child in the click handler.
        for (Department entity : departments) {
            list.add(entity.getDepartName());
        }

        adapter = new BigModuleListviewAdapter(AppointmentTwoActivity.this, list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Department entity = departments.get(position);
                Intent intent = new Intent(AppointmentTwoActivity.this, AppointmentExpertsActivity.class);
                String key = entity.getDepartName();
                intent.putExtra("depart_name_key", key);
                intent.putExtra("differentiate_key", 1);
                intent.putExtra("depart_name_issue", departName);
                startActivity(intent);
            }
        });
    }

    @Override
    public String getFeedbackTitle() {
        return null;
    }
}
