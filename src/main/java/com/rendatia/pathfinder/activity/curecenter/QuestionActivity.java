/*
 * Walks the user through a questionnaire page by page. CureService2 holds the questionnaire state
 * in static fields, and QuestionAdapter tracks the selection and advice for each step. Each tapped
 * answer is posted to CureService2, and its answer number is used to fetch advice for the next
 * step. loadData then shows the current question list or, once CureService2 reports the last
 * problem or a matched rule, opens AdviceActivity. A RESULT_OK from that screen rebuilds
 * CureService2 from the stored template data and restarts with a new adapter; back navigation asks
 * CureService2 for the previous page.
 */
package com.rendatia.pathfinder.activity.curecenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.curecenter.dao.CureHealthDaoOperator;
import com.rendatia.pathfinder.activity.curecenter.entity.InquiryInfo;
import com.rendatia.pathfinder.activity.curecenter.service.BaseService;
import com.rendatia.pathfinder.activity.curecenter.service.CureService2;
import com.rendatia.pathfinder.model.observation.bean.AnswerInfo;
import com.rendatia.pathfinder.model.observation.bean.ItemInfo;
import com.rendatia.pathfinder.model.observation.bean.ProgramInfo;
import com.rendatia.pathfinder.model.observation.bean.TemplateInfo;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.ListViewUtil;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends BaseActivity {

    public static final String INTRO_KEY = "intro_KEY";
    private TextView titleView;
    private WebView advice;
    private LinearLayout moveBack;
    private LinearLayout moveNext;
    private QuestionAdapter adapter;
    private ExpandableListView listView;
    private LinearLayout mLLBack;
    private TextView mTVPreStep;
    private ImageView mIVMainList;

    /**
     * Backs the group positions used by onChildClick, and is replaced whenever a new question list
     * is shown.
     */
    private List<InquiryInfo> inquireInfoData = new ArrayList<InquiryInfo>();
    private String itemAdvice;
    private String share_title;
    private String templateType;
    /**
     * True until the first question list is shown after creation or after a restart from
     * AdviceActivity. That first load clears the advice state instead of advancing the adapter.
     */
    private boolean init = true;
    /**
     * Answer number of the last posted answer. When it is empty, no advice is looked up on the
     * next load.
     */
    private String answerNo;

    private String itemType;
    private CureHealthDaoOperator operator = new CureHealthDaoOperator(getHelper());

    /**
     * Result code 2, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so onActivityResult can
     * switch on it.
     */
    public static final int PREVIOUS_STEP = 2;

    public static final int REQUESTION_CODE_ADVICE = 1;
    private RelativeLayout prj_top_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.question_listview);

        // The three extras are read once. itemType is reapplied to BaseService on restart, and the
        // other two are forwarded to AdviceActivity.
        itemType = getIntent().getStringExtra("item_type");
        share_title = getIntent().getStringExtra("share_title");
        templateType = getIntent().getStringExtra("templateType");

        // init must run before initAdapter, which sets the adapter on the list view that init
        // finds.
        init();
        initAdapter();
        loadData();

    }

    private void expandAll() {
        // Every group is expanded after each refresh, then ListViewUtil recomputes the list's
        // height from the expanded children.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        ListViewUtil.setExpandableListViewHeightBasedOnChildren(listView, adapter, this);
    }

    private void loadData() {
        // While CureService2 has neither reached the last problem nor matched a rule, the next
        // question list is shown; otherwise the advice screen takes over.
        if (!CureService2.isLastProblem && !CureService2.isMatchRule) {

            List<InquiryInfo> data = CureService2.getQuestionList();
            // On a null or empty list the toast is shown, and the adapter, the advice view and
            // inquireInfoData are left as they were.
            if (data == null || data.size() == 0) {
                Toast.makeText(this, "没有可回答的题目!", Toast.LENGTH_SHORT).show();
                return;
            }
            this.inquireInfoData = data;

            // The first load resets the advice and answer number and stays on step 0. Later loads
            // move the adapter to the next step first, so the advice set below lands in the new
            // step's slot.
            if (init) {
                itemAdvice = "";
                this.answerNo = "";
                init = false;
            } else {
                adapter.next();
            }

            if (!(this.answerNo == null || this.answerNo.equals(""))) {
                itemAdvice = CureService2.getTargetAdvice(this.answerNo);
                adapter.setAdvice(itemAdvice);
            }

            displayAdvice();

            adapter.refresh(data);
            expandAll();

        } else {

            // share_title goes under INTRO_KEY and templateType under its own key. The request
            // code lets onActivityResult recognise this screen's result.
            Intent intent = new Intent(getApplicationContext(), AdviceActivity.class);
            intent.putExtra(INTRO_KEY, share_title);
            intent.putExtra("templateType", templateType);
            startActivityForResult(intent, REQUESTION_CODE_ADVICE);

        }

    }

    /**
     * This method is called to create the ListView's adapter.
     */
    private void initAdapter() {
        // A new adapter brings fresh step history, empty advice slots and a step counter of 0,
        // which is why a restart rebuilds it.
        this.adapter = new QuestionAdapter(this, inquireInfoData);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * This method is called to initialize the UI.
     */
    private void init() {
        prj_top_bar = (RelativeLayout) findViewById(R.id.prj_top_bar);
        titleView = (TextView) findViewById(R.id.prj_top_text);

        // Only the ALL hospital configuration recolours the top bar.
        if (Config.hospital == Config.Hospital.ALL) {

            prj_top_bar.setBackground(getResources().getDrawable(R.color.prj_blue_top_bar));
        }

        mIVMainList = (ImageView) findViewById(R.id.iv_refresh);
        // The list button finishes this activity directly, while the back area moves to the
        // previous page.
        mIVMainList.setImageDrawable(getResources().getDrawable(R.drawable.list_button));
        mIVMainList.setVisibility(View.VISIBLE);
        mTVPreStep = (TextView) findViewById(R.id.prj_top_previous);
        mTVPreStep.setText("上一步");

        titleView.setText("回答问题");

        advice = (WebView) findViewById(R.id.question_advice);
        listView = (ExpandableListView) findViewById(R.id.question_listview);
        listView.setGroupIndicator(null);
        listView.setChildDivider(getResources().getDrawable(R.drawable.border));

        // mLLBack and moveBack refer to the same prj_top_back view: one makes it visible, the
        // other routes its clicks to onBackPressed.
        mLLBack = (LinearLayout) findViewById(R.id.prj_top_back);
        mLLBack.setVisibility(View.VISIBLE);
        moveBack = (LinearLayout) findViewById(R.id.prj_top_back);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.moveNext = (LinearLayout) findViewById(R.id.prj_top_next);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // groupPosition indexes inquireInfoData, so every path that refreshes the adapter
                // also assigns this list, and only such a path does.
                InquiryInfo answer = QuestionActivity.this.inquireInfoData.get(groupPosition);

                // The choice is recorded on the question itself, because getAnswers2 reads
                // recentSelection.getSelected() to pick the answer.
                answer.setSelected(childPosition);

                // Marks this child as chosen for the adapter's current step, so getChildView
                // checks its box.
                adapter.setRecent(childPosition, groupPosition, answer);

                List<AnswerInfo> answer_ = adapter.getAnswers2();
                // getAnswers2 returns null when no selection was recorded; otherwise it returns a
                // one-element list, so get(0) is the tapped answer.
                if (answer_ == null || answer_.size() == 0) {
                    Toast.makeText(getApplicationContext(), "请回答问题", Toast.LENGTH_SHORT).show();
                } else {

                    CureService2.postAnswers(answer_);
                    QuestionActivity.this.answerNo = answer_.get(0).getAnswerNo();
                }
                // loadData runs even when nothing was posted, and then advances the adapter and
                // redraws with CureService2's current list.
                loadData();

                // Returning true marks the click as handled.
                return true;

            }
        });

        mIVMainList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void displayAdvice() {
        // Advice is stored per adapter step, so this shows the advice for whichever step the
        // adapter is on.
        String advice2 = adapter.getAdvice();

        if (advice2 != null && !advice2.equals("")) {
            // The advice passes through getItemBody and then getHtmlContent before it is loaded as
            // UTF-8 HTML with no base URL.
            advice2 = Utils.getItemBody(advice2);
            advice2 = Utils.getHtmlContent(advice2);
            this.advice.loadDataWithBaseURL(null, advice2, "text/html", "utf-8", null);
            this.advice.setVisibility(View.VISIBLE);
        } else {
            // When this step has no advice, the web view is removed from the layout rather than
            // left blank.
            this.advice.setVisibility(View.GONE);
        }

    }

    /**
     * Treats each image source as a numeric resource id; a non-numeric source makes parseInt throw
     * NumberFormatException.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {

            int rId = Integer.parseInt(source);

            Drawable drawable = getResources().getDrawable(rId);
            // Html draws a drawable only within its bounds, so they are set to its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            return drawable;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is on resultCode; requestCode is checked only for RESULT_OK.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == REQUESTION_CODE_ADVICE) {
                    TemplateInfo templates = null;
                    List<ItemInfo> itemInfos = null;
                    List<AnswerInfo> answerInfos = null;
                    List<ProgramInfo> programInfos = null;

                    // Template, items, answers and programs are all reloaded for the global
                    // template ID, then handed to CureService2 before initParams is called.
                    templates = CureHealthDaoOperator.getTemplateInfos(getApplicationContext(), GlobalParams
                            .getInstance().getTemplateID());
                    itemInfos = operator.getItemInfos(getApplicationContext(), GlobalParams.getInstance()
                            .getTemplateID());
                    answerInfos = operator.getAnswerInfos((getApplicationContext()), GlobalParams.getInstance()
                            .getTemplateID());
                    programInfos = operator.getProgramInfos(getApplicationContext(), GlobalParams.getInstance()
                            .getTemplateID());

                    CureService2.fillBaseData(templates, itemInfos, answerInfos, programInfos);
                    CureService2.initParams();

                    // The itemType from this activity's intent is reapplied to BaseService before
                    // the questionnaire restarts.
                    BaseService.itemType = this.itemType;
                    BaseService.matchItemType(this.itemType);
                    // init is set back to true and a new adapter is built, so loadData starts
                    // again from step 0 without advancing.
                    init = true;

                    initAdapter();
                    loadData();
                }

                break;

            case RESULT_CANCELED:
                finish();
                break;

            case PREVIOUS_STEP:

                // Page 1 has no earlier page, so the activity closes.
                if (CureService2.absolatePage == 1) {
                    finish();
                } else {
                    // Unlike onBackPressed, this path does not call adapter.back(), so the
                    // adapter's step, history and advice slot stay as they were.
                    CureService2.calculatePrevPageQuestionList();
                    List<InquiryInfo> questions = CureService2.getQuestionList();

                    if (questions == null || questions.size() == 0) {
                        Toast.makeText(this, "没有可回答的题目!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    this.inquireInfoData = questions;

                    displayAdvice();

                    adapter.refresh(questions);
                    expandAll();
                }

                break;
            default:
                break;

        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // Replaces the system back action: the activity finishes only on page 1, and any other
        // page moves back one page.
        if (CureService2.absolatePage == 1) {
            finish();
        } else {
            CureService2.calculatePrevPageQuestionList();
            List<InquiryInfo> data = CureService2.getQuestionList();
            // adapter.back() runs before the emptiness check. It clears the current step's advice
            // and choice and steps back, even when the toast path then returns.
            adapter.back();

            if (data == null || data.size() == 0) {
                Toast.makeText(this, "没有可回答的题目!", Toast.LENGTH_SHORT).show();
                return;
            }
            this.inquireInfoData = data;

            // After back(), displayAdvice shows the advice stored for the earlier step.
            displayAdvice();

            adapter.refresh(data);
            expandAll();
        }

    }

    /** {@inheritDoc} */
    @Override
    public String getFeedbackTitle() {

        return "回答问题";
    }
}
