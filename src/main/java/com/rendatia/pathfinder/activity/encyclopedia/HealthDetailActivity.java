/*
 * Shows the detail page for one examination item: it binds seven collapsible sections, fetches the
 * item's description in the background and fills each section's text from the reply. onCreate runs
 * init to look up every view, then initListener to wire the toggles, then loadData to start
 * GetDataTask. That order matters because the listeners and the task's result handler use fields
 * that init assigns. Each section has a header row, a CheckBox, an expandable text container, a
 * TextView and an image; tapping the header flips the CheckBox, and the CheckBox's listener shows
 * or hides the container. When the reply arrives, sections with empty text are hidden and the
 * explanation section is toggled if it has text.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HealthDetailActivity extends BaseActivity
{
    /**
     * Page title in the shared top bar; init sets it once to a fixed label.
     */
    private TextView titleView;
    /**
     * Shows the item name read from GlobalParams.baikeCheckItemName, after a fixed label prefix.
     */
    private TextView nameView;
    /** 解释 */
    private CheckBox explainCheckBox;
    /** 正常值 */
    private CheckBox normalValCheckBox;
    /** 临床意义 */
    private CheckBox clinicalSignificanceCheckBox;
    /** 检查过程 */
    private CheckBox checkprocessCheckBox;
    /** 注意事项 */
    private CheckBox announcementsCheckBox;
    /** 相关症状 */
    private CheckBox relSymptomCheckBox;
    /** 相关疾病 */
    private CheckBox relIllCheckBox;
    /** 解释 */
    private View explainLayout;
    /** 正常值 */
    private View normalValLayout;
    /** 临床意义 */
    private View clinicalSignificanceLayout;
    /** 检查过程 */
    private View checkprocessLayout;
    /** 注意事项 */
    private View announcementsLayout;
    /** 相关症状 */
    private View relSymptomLayout;
    /** 相关疾病 */
    private View relIllLayout;
    /** 解释展开 */
    private View explainTextLayout;
    /** 正常值展开 */
    private View normalValTextLayout;
    /** 临床意义展开 */
    private View clinicalSignificanceTextLayout;
    /** 检查过程展开 */
    private View checkprocessTextLayout;
    /** 注意事项展开 */
    private View announcementsTextLayout;
    /** 相关症状展开 */
    private View relSymptomTextLayout;
    /** 相关疾病展开 */
    private View relIllTextLayout;
    /** 解释 */
    private TextView explainTextView;
    /** 正常值 */
    private TextView normalValTextView;
    /** 临床意义 */
    private TextView clinicalSignificanceTextView;
    /** 检查过程 */
    private TextView checkprocessTextView;
    /** 注意事项 */
    private TextView announcementsTextView;
    /** 相关症状 */
    private TextView relSymptomTextView;
    /** 相关疾病 */
    private TextView relIllTextView;
    /** 解释 */
    private ImageView explainImg;
    /** 正常值 */
    private ImageView normalValImg;
    /** 临床意义 */
    private ImageView clinicalSignificanceImg;
    /** 检查过程 */
    private ImageView checkprocessImg;
    /** 注意事项 */
    private ImageView announcementsImg;
    /** 相关症状 */
    private ImageView relSymptomImg;
    /** 相关疾病 */
    private ImageView relIllImg;

    /**
     * The order is required: init assigns every view field, initListener dereferences those
     * fields, and loadData starts a task whose result handler writes to them. Calling them in
     * another order would reach fields that are still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every id that init looks up is resolved against the health_detail layout passed here, so
        // this must run before init.
        setContainer(R.layout.health_detail);

        init();

        initListener();

        loadData();
    }

    /**
     * Wires each of the seven sections twice. The CheckBox drives the visibility of its expandable
     * container, and the header row flips the CheckBox, so a tap anywhere on the header expands or
     * collapses the section through the CheckBox listener.
     */
    private void initListener()
    {
        // 解释
        explainCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checked means expanded. VISIBLE shows the text container, and GONE removes it
                // from the layout so it takes no space.
                if (isChecked)
                {
                    explainTextLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    explainTextLayout.setVisibility(View.GONE);
                }
            }
        });
        // 正常值
        normalValCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    normalValTextLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    normalValTextLayout.setVisibility(View.GONE);
                }
            }
        });
        // 临床意义
        clinicalSignificanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    clinicalSignificanceTextLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    clinicalSignificanceTextLayout.setVisibility(View.GONE);
                }
            }
        });
        // 检查过程
        checkprocessCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    checkprocessTextLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    checkprocessTextLayout.setVisibility(View.GONE);
                }
            }
        });
        // 注意事项
        announcementsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    announcementsTextLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    announcementsTextLayout.setVisibility(View.GONE);
                }
            }
        });
        // 相关症状
        relSymptomCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    relSymptomTextLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    relSymptomTextLayout.setVisibility(View.GONE);
                }
            }
        });
        // 相关疾病
        relIllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    relIllTextLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    relIllTextLayout.setVisibility(View.GONE);
                }
            }
        });

        // 解释
        explainLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Flipping the state fires the CheckBox's own change listener, which is where the
                // container's visibility actually changes; this click handler never touches the
                // container directly. The other six header handlers below work the same way.
                explainCheckBox.setChecked(!explainCheckBox.isChecked());
            }
        });
        // 正常值
        normalValLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                normalValCheckBox.setChecked(!normalValCheckBox.isChecked());
            }
        });
        // 临床意义
        clinicalSignificanceLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clinicalSignificanceCheckBox.setChecked(!clinicalSignificanceCheckBox.isChecked());
            }
        });
        // 检查过程
        checkprocessLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkprocessCheckBox.setChecked(!checkprocessCheckBox.isChecked());
            }
        });
        // 注意事项
        announcementsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                announcementsCheckBox.setChecked(!announcementsCheckBox.isChecked());
            }
        });
        // 相关症状
        relSymptomLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                relSymptomCheckBox.setChecked(!relSymptomCheckBox.isChecked());
            }
        });
        // 相关疾病
        relIllLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                relIllCheckBox.setChecked(!relIllCheckBox.isChecked());
            }
        });
    }

    /**
     * Builds the request from three name/value pairs: the action type, the action code and the
     * check ID. The check ID is read from the GlobalParams singleton rather than from the Intent,
     * so it reflects whatever that singleton holds when the activity starts.
     */
    private void loadData()
    {
        // Creating the task opens the progress dialog right away in its constructor, on the UI
        // thread, before execute is called.
        GetDataTask getData = new GetDataTask();
        getData.execute(new BasicNameValuePair("actionType", "HealthKonwledge"), new BasicNameValuePair("actionCode",
                "getCheckByID"), new BasicNameValuePair("CheckID", GlobalParams.getInstance().getCheckID()));
    }

    /**
     * Looks up and stores every view used by the listeners and by GetDataTask. Each of the seven
     * sections needs a CheckBox, a header row, a text container, a TextView and an image, all
     * found by id.
     */
    private void init()
    {
        titleView = (TextView) findViewById(R.id.prj_top_text);
        titleView.setVisibility(View.VISIBLE);
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);

        titleView.setText("检验检查");

        nameView = (TextView) findViewById(R.id.disease_detail_instroduce);
        nameView.setText("检查名称：" + GlobalParams.getInstance().baikeCheckItemName);

        // 解释
        explainCheckBox = (CheckBox) findViewById(R.id.jyjc_detail_explain_switch);
        // 正常值
        normalValCheckBox = (CheckBox) findViewById(R.id.jyjc_detail_normalval_switch);
        // 临床意义
        clinicalSignificanceCheckBox = (CheckBox) findViewById(R.id.jyjc_detail_clinicalSignificance_switch);
        // 检查过程
        checkprocessCheckBox = (CheckBox) findViewById(R.id.jyjc_detail_checkprodcess_switch);
        // 注意事项
        announcementsCheckBox = (CheckBox) findViewById(R.id.jyjc_detail_announcements_switch);
        // 相关症状
        relSymptomCheckBox = (CheckBox) findViewById(R.id.jyjc_detail_relsymptom_witch);
        // 相关疾病
        relIllCheckBox = (CheckBox) findViewById(R.id.jyjc_detail_relill_switch);

        // 解释
        explainLayout = findViewById(R.id.jyjc_detail_explain_layout);
        // 正常值
        normalValLayout = findViewById(R.id.jyjc_detail_normalval_layout);
        // 临床意义
        clinicalSignificanceLayout = findViewById(R.id.jyjc_detail_clinicalSignificance_layout);
        // 检查过程
        checkprocessLayout = findViewById(R.id.jyjc_detail_checkprocess_layout);
        // 注意事项
        announcementsLayout = findViewById(R.id.jyjc_detail_announcements_layout);
        // 相关症状
        relSymptomLayout = findViewById(R.id.jyjc_detail_relsymptom_layout);
        // 相关疾病
        relIllLayout = findViewById(R.id.jyjc_detail_relill_layout);

        // 解释展开
        explainTextLayout = findViewById(R.id.jyjc_detail_explain_text_layout);
        // 正常值展开
        normalValTextLayout = findViewById(R.id.jyjc_detail_normalval_text_layout);
        // 临床意义展开
        clinicalSignificanceTextLayout = findViewById(R.id.jyjc_detail_clinicalSignificance_text_layout);
        // 检查过程展开
        checkprocessTextLayout = findViewById(R.id.jyjc_detail_checkprodcess_text_layout);
        // 注意事项展开
        announcementsTextLayout = findViewById(R.id.jyjc_detail_announcements_text_layout);
        // 相关症状展开
        relSymptomTextLayout = findViewById(R.id.jyjc_detail_relsymptom_text_layout);
        // 相关疾病展开
        relIllTextLayout = findViewById(R.id.jyjc_detail_relill_text_layout);

        // 解释
        explainTextView = (TextView) findViewById(R.id.jyjc_detail_explain_text);
        // 正常值
        normalValTextView = (TextView) findViewById(R.id.jyjc_detail_normalval_text);
        // 临床意义
        clinicalSignificanceTextView = (TextView) findViewById(R.id.jyjc_detail_clinicalSignificance_text);
        // 检查过程
        checkprocessTextView = (TextView) findViewById(R.id.jyjc_detail_checkprodcess_text);
        // 注意事项
        announcementsTextView = (TextView) findViewById(R.id.jyjc_detail_announcements_text);
        // 相关症状
        relSymptomTextView = (TextView) findViewById(R.id.jyjc_detail_relsymptom_text);
        // 相关疾病
        relIllTextView = (TextView) findViewById(R.id.jyjc_detail_relill_text);
        
        // 解释
        explainImg = (ImageView) findViewById(R.id.img_expain_health);
        // 正常值
        normalValImg = (ImageView) findViewById(R.id.img_normalval_health);
        // 临床意义
        clinicalSignificanceImg = (ImageView) findViewById(R.id.img_clinicalSignificance_health);
        // 检查过程
        checkprocessImg = (ImageView) findViewById(R.id.img_checkprodcess_health);
        // 注意事项
        announcementsImg = (ImageView) findViewById(R.id.img_announcements_health);
        // 相关症状
        relSymptomImg = (ImageView) findViewById(R.id.img_relsymptom_health);
        // 相关疾病
        relIllImg = (ImageView) findViewById(R.id.img_relill_health);
    }

    /**
     * Fetches the check detail off the UI thread and fills the sections with it. The constructor
     * opens the dialog held in the inherited mProgressDialog field, and onPostExecute closes it in
     * its finally block whether parsing succeeds or throws.
     */
    private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo>
    {

        public GetDataTask()
        {
            mProgressDialog = Utils.showProgressDialog(HealthDetailActivity.this); // 显示进度对话框
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params)
        {
            // Runs on a background thread, so it must not touch any view. The varargs pairs are
            // copied, in order, into a List because the inherited request object's getData takes a
            // List.
            List<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
            Collections.addAll(list, params);

            return request.getData(list);
        }

        @Override
        protected void onPostExecute(ReturnInfo result)
        {
            try
            {
                // Only flag 0 is treated as success. Any other flag leaves every section as laid
                // out and only closes the dialog.
                if (result.flag == 0)
                {
                    Log.i("HealthDetailActivity", "HealthDetailActivity.onPostExecute - result " + result.mainData);

                    // mainData is a JSON array, and only its first element is read. That element's
                    // checkDesc value is itself a JSON string, so it is parsed a second time. For
                    // example, an element whose checkDesc is the string {"explain":"abc"} yields
                    // temp with explain = abc and every other key missing.
                    JSONArray array = new JSONArray(result.mainData);
                    JSONObject temp = new JSONObject(array.getJSONObject(0).getString("checkDesc"));

                    // 解释
                    String explain = "";
                    // Each key is read in its own try. A missing key makes getString throw, which
                    // leaves that one value as the empty string without aborting the remaining
                    // reads.
                    try
                    {
                        explain = temp.getString("explain");
                    }
                    catch (Exception e)
                    {

                    }
                    // 正常值
                    String normalVal = "";
                    try
                    {
                        normalVal = temp.getString("normalVal");
                    }
                    catch (Exception e)
                    {

                    }
                    // 临床意义
                    String clinicalSignificance = "";
                    try
                    {
                        clinicalSignificance = temp.getString("clinicalSignificance");
                    }
                    catch (Exception e)
                    {

                    }
                    // 检查过程
                    String checkprocess = "";
                    try
                    {
                        checkprocess = temp.getString("checkprocess");
                    }
                    catch (Exception e)
                    {

                    }
                    // 注意事项
                    String announcements = "";
                    try
                    {
                        announcements = temp.getString("announcements");
                    }
                    catch (Exception e)
                    {

                    }
                    // 相关症状
                    String relSymptom = "";
                    try
                    {
                        relSymptom = temp.getString("relSymptom");
                    }
                    catch (Exception e)
                    {

                    }
                    // 相关疾病
                    String relIll = "";
                    try
                    {
                        // This key begins with a capital R, so the reply must spell it exactly
                        // RelIll for the section to get text.
                        relIll = temp.getString("RelIll");
                    }
                    catch (Exception e)
                    {

                    }

                    // A value that is empty or only whitespace hides the section's header row and
                    // its image; for example trim turns "  " into "", whose length is 0. Non-empty
                    // text goes through Html.fromHtml, so tags in the value become styled text
                    // instead of appearing literally. The six checks below follow the same rule.
                    if (explain.trim().length() <= 0)
                    {
                    	explainLayout.setVisibility(View.GONE);
                    	explainImg.setVisibility(View.GONE);
                    }
                    else
                    {
                        explainTextView.setText(Html.fromHtml(explain));
                    }
                    if (normalVal.trim().length() <= 0)
                    {
                    	normalValLayout.setVisibility(View.GONE);
                    	normalValImg.setVisibility(View.GONE);
                    }
                    else
                    {
                        normalValTextView.setText(Html.fromHtml(normalVal));
                    }
                    if (clinicalSignificance.trim().length() <= 0)
                    {
                    	clinicalSignificanceLayout.setVisibility(View.GONE);
                    	clinicalSignificanceImg.setVisibility(View.GONE);
                    }
                    else
                    {
                        clinicalSignificanceTextView.setText(Html.fromHtml(clinicalSignificance));
                    }
                    if (checkprocess.trim().length() <= 0)
                    {
                    	checkprocessLayout.setVisibility(View.GONE);
                    	checkprocessImg.setVisibility(View.GONE);
                    }
                    else
                    {
                        checkprocessTextView.setText(Html.fromHtml(checkprocess));
                    }
                    if (announcements.trim().length() <= 0)
                    {
                    	announcementsLayout.setVisibility(View.GONE);
                    	announcementsImg.setVisibility(View.GONE);
                    }
                    else
                    {
                        announcementsTextView.setText(Html.fromHtml(announcements));

                    }
                    if (relSymptom.trim().length() <= 0)
                    {
                    	relSymptomLayout.setVisibility(View.GONE);
                    	relSymptomImg.setVisibility(View.GONE);
                    }
                    else
                    {
                        relSymptomTextView.setText(Html.fromHtml(relSymptom));
                    }
                    if (relIll.trim().length() <= 0)
                    {
                    	relIllLayout.setVisibility(View.GONE);
                    	relIllImg.setVisibility(View.GONE);
                    }
                    else
                    {
                        relIllTextView.setText(Html.fromHtml(relIll));
                    }
                    
                    // performClick runs the header's click listener, which flips explainCheckBox,
                    // and that CheckBox's listener then changes explainTextLayout. Starting from
                    // the unchecked state, this opens the explanation section. The click is
                    // skipped when that section was just hidden for having empty text.
                    if (explain.trim().length() > 0) explainLayout.performClick();
                }

            }
            catch (Exception e)
            {
                // Any failure in this block, such as malformed JSON, a missing checkDesc or a null
                // result, is only printed. The sections keep whatever state they had reached.
                e.printStackTrace();
            }
            finally
            {
                // Runs in every case so the dialog opened in the constructor is closed. Nulling
                // the field keeps a later dismiss from acting on the same dialog.
                if (mProgressDialog != null)
                {
                    mProgressDialog.dismiss(); // 隐藏对话框
                    mProgressDialog = null;
                }
            }

        }

    }

    /**
     * Returns the fixed label this screen reports to the base class.
     */
    @Override
    public String getFeedbackTitle()
    {
        return "疾病明细";
    }

}
