/*
 * Reuses the template topic list screen to show templates under audit. It sets the type to -5 and
 * the request parameters before the base onCreate runs. Each start shows a long toast about
 * logging in with an audit account. Tapping a row, except the first, opens TargetTreatActivity
 * with that template's uuid, name, id, icon URL and the audit type. The hidden title gesture in
 * CureHealthCenter leads here.
 */
package com.rendatia.pathfinder.activity.curecenter.mindertree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rendatia.pathfinder.activity.target.TargetTreatActivity;
import com.rendatia.pathfinder.activity.treemodel.BaseTemplateTopicListActivity;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.target.TargetFkjbSearchEntity;

/**
 * 用来测试审核中的模板
 */
public class TemplateAuditorActivity extends BaseTemplateTopicListActivity {

    /* target type 用于开发者模板测试 */
    public static final int TYPE_AUDIT = -5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate so they are already in place when the
        // base class's onCreate runs.
        type = TYPE_AUDIT;
        rp = RequestParamsHelper.getAuditingTemplates();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, not only the first, so the toast repeats
        // each time.
        Toast.makeText(this, "进入模板测试 - 请用审核账号登录来看审核中的模板", Toast.LENGTH_LONG).show();
    }

    @Override
    public String getFeedbackTitle() {
        return getClass().getSimpleName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第一项不是模板，跳过
        if (position == 0) {
            return;
        }
        // The list's row 0 has no adapter item, so adapter indexes trail list positions by one;
        // for example, position 3 reads item 2.
        TargetFkjbSearchEntity entity = (TargetFkjbSearchEntity) srAdapter.getItem(position - 1);
        String moduleId = entity.getUuid();
        String moduleTitle = entity.getName();
        // 跳转
        Intent intent = new Intent();
        intent.putExtra("uuidkey", moduleId);
        intent.putExtra("name_key", moduleTitle);
        // This key string equals CureHealthCenter.TYPE_KEY, and here it carries the audit type -5.
        intent.putExtra("curehealth_type_key", type);
        intent.putExtra("idkey", entity.getId());
        intent.putExtra("url_picture", entity.getIconUrl());
        intent.setClass(this, TargetTreatActivity.class);
        startActivity(intent);
    }
}
