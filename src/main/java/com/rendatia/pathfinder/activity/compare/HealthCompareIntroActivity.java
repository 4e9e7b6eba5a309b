/*
 * Shows the intro page for one health test: it reads a test id and title from the launching
 * intent, posts one request for that test's data, and binds the doctor, image, follower count and
 * description to the page. After a reply parses, a handler builds the pre-questions as rows of
 * check boxes, one chosen answer per pre-question. The start button re-parses the saved reply,
 * drops every question whose situation condition the chosen answers do not meet, and passes the
 * trimmed data to the question screen. The share button loads the test image, or a bundled
 * picture, before opening the share dialog.
 */
package com.rendatia.pathfinder.activity.compare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseShareActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.compare.Answer;
import com.rendatia.pathfinder.model.compare.PreAnswer;
import com.rendatia.pathfinder.model.compare.PreQuestion;
import com.rendatia.pathfinder.model.compare.Question;
import com.rendatia.pathfinder.model.compare.QuestionData;
import com.rendatia.pathfinder.utilities.Debugger;
import com.rendatia.pathfinder.utilities.PersistantImageLoadingListener;
import com.rendatia.pathfinder.utilities.ShareDialog;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 健康问诊 专题介绍页
 *
 */
public class HealthCompareIntroActivity extends BaseShareActivity {

    /**
     * Test id from the intent, or -1 when absent; with -1 no request is sent, the pre-questions
     * are never built and the start button does nothing.
     */
    private int id;
    private String name = "";

    private TextView doctor_name_tv, zhicheng_tv, keshi_tv, hospital_tv, name_tv, count_tv, describe_tv;
    private ImageView doctor_iv, iv;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ShareDialog mDialog;
    private ImageView share;
    /**
     * Picture handed to the share dialog: the loaded test image, or the bundled share drawable
     * when there is no image path or loading fails or is cancelled.
     */
    private Bitmap bitmap = null;

    private String doctor_iv_url = "";
    private String doctorName = "";
    private String zhicheng = "";
    private String keshi = "";
    private String hospital = "";
    private String imagePath = "";
    private int count = 0;
    private String describe = "";

    private RelativeLayout doctor_info_rl;
    private LinearLayout partition_ll;
    private LinearLayout prj_top_back;
    private TextView prj_top_text;
    private String url_picture; // 摘要缩略图
    private String url;  // 用于分享的url
    private String synopsis;

    /**
     * Finishes this page when the broadcast it listens for arrives; registered in onCreate and
     * unregistered in onDestroy.
     */
    private CloseReceiver closeReceiver;

    /**
     * Ties one on-screen check box to the pre-answer it shows, so refreshIntroQuestions can set
     * every box from the selection map.
     */
    private class CheckBoxMapper {
        CheckBox cb;
        PreAnswer pa;
    }

    /**
     * Raw reply text, kept so each start can parse a fresh, untrimmed copy instead of trimming an
     * already trimmed one.
     */
    private String mQuestionDataJson;
    /**
     * Parsed test data; replaced by a fresh parse and trimmed in place each time the start button
     * is pressed.
     */
    private QuestionData mQuestionData;
    /**
     * Chosen answer per pre-question; choosing a second answer for the same question replaces the
     * first. Stays null until the pre-question rows are built, which the start button relies on.
     */
    private HashMap<PreQuestion, PreAnswer> selectedPreAnswers;
    /**
     * Every check box row built, in build order; refreshIntroQuestions walks this whole list on
     * each choice.
     */
    private List<CheckBoxMapper> selectedPreAnswerCBViews;
    private LinearLayout mIntroQuestionContainer;
    private TextView intro_question_header;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContainer(R.layout.activity_health_compare_intro);

        // The receiver is registered before anything else can fail, so onDestroy always has a
        // registered receiver to unregister.
        closeReceiver = new CloseReceiver();
        IntentFilter intentFilter = new IntentFilter("org.shuxiang.CloseReceiver");
        registerReceiver(closeReceiver, intentFilter);

        if (getIntent() != null) {
            id = getIntent().getIntExtra("id", -1);
            name = getIntent().getStringExtra("name");
        }

        initLoadUrlImage();

        init();

        // The click handler works only after a reply has been parsed and the pre-question rows
        // built.
        TextView mStartTV = ButterKnife.findById(this, R.id.health_compare_intro_start);
        mStartTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The selections exist only once the loaded pre-questions are built; until then
                // there is no test to start.
                if (selectedPreAnswers == null) {
                    return;
                }
                trimDataBasedOnPreAnswers();

                Intent intent = new Intent(HealthCompareIntroActivity.this, HealthCompareQuestionActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("idkey", id);
                intent.putExtra("title", name);
                intent.putExtra("from", 0);
                // The trimmed data travels as an extra, so the question screen only sees questions
                // whose conditions the chosen answers met.
                intent.putExtra("data_key",mQuestionData);
                startActivity(intent);
            }
        });

        mIntroQuestionContainer = ButterKnife.findById(this, R.id.intro_question_container);
        intro_question_header = ButterKnife.findById(this, R.id.intro_question_header);
        // Runs last, after init has found the views that setParameter and the handler write to.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }

    /**
     * Sets every box from the map rather than toggling one, so picking a new answer for a question
     * also clears the box of the answer it replaced.
     */
    private void refreshIntroQuestions() {
        for (CheckBoxMapper cbMapper : selectedPreAnswerCBViews) {
            if (selectedPreAnswers.containsValue(cbMapper.pa)) {
                cbMapper.cb.setChecked(true);
            } else {
                cbMapper.cb.setChecked(false);
            }
        }
    }

    /**
     * Records the choice under its question, then redraws all boxes so at most one answer per
     * pre-question shows as checked.
     */
    private void addSelectedPreAnswer(PreQuestion question, PreAnswer answer) {
        selectedPreAnswers.put(question, answer);

        refreshIntroQuestions();
    }

    /**
     * With nothing chosen the loop body never runs, so the full parsed question list is passed on
     * unchanged.
     */
    private void trimDataBasedOnPreAnswers() {
        showProgressDialog();

        Gson gson = new Gson();
        // Parsing again undoes any earlier trim, so a user who comes back and changes answers is
        // filtered against the full list.
        mQuestionData = gson.fromJson(mQuestionDataJson, QuestionData.class);

        // Each pass filters against all chosen situation numbers, not only the one passed in, so
        // every pass applies the same test.
        for (PreAnswer preAnswer : selectedPreAnswers.values()) {
            String aSituationNo = preAnswer.getSituationNo();
            filterPreAnswers(aSituationNo);
        }
        hideProgressDialog();
    }

    /**
     * Keeps a question with no situation number; otherwise keeps it only if its condition holds
     * for the chosen answers. Example: with chosen numbers 1 and 3, "1&3" stays, "1&2" goes, "2|3"
     * stays, "2" goes.
     */
    private void filterPreAnswers(String aSituationNo) {
        for (int i = 0; i < mQuestionData.getQuestionList().size(); i++) {
            Question question = mQuestionData.getQuestionList().get(i);
            boolean match = true;
            // Questions without a situation number keep match as true and always stay.
            if (!TextUtils.isEmpty(question.getSituationNo())) {
                String qSituationNo = question.getSituationNo();
                // 存在问题带有&或者|符号的意味着有多个situationNo，将需要逐一比较判断
                if (qSituationNo.contains("&") || qSituationNo.contains("|")) {
                    // A string holding both signs is split only on &, so a part such as "2|3" must
                    // equal a chosen number as a whole.
                    String[] conditions = TextUtils.split(qSituationNo, "&");
                    if (qSituationNo.contains("&")) {
                        // Every part joined by & must be one of the selected situation numbers.
                        for (String condition : conditions) {
                            if (!isSelectedSituationNo(condition)) {
                                match = false;
                                break;
                            }
                        }
                    } else {
                        // TextUtils.split takes a regular expression, so the bar is escaped to be
                        // read as a plain character.
                        conditions = TextUtils.split(qSituationNo, "\\|");
                        if (conditions.length != 0) {
                            match = false;  // 先置成false，找到相等的条件时再置成true
                            for (String condition : conditions) {
                                if (isSelectedSituationNo(condition)) {
                                    match = true;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // A single situation number must be one of the selected situation numbers,
                    // character for character.
                    if (isSelectedSituationNo(qSituationNo)) {
                        match = true;
                    } else {
                        match = false;
                    }
                }
            }

            // A dropped question takes its answers with it, so the question screen never sees
            // answers whose question is gone.
            if (!match) {
                removeAllAnswersForQuestion(question.getQuestionId());
                // Removing shifts the next question into index i; the decrement makes the loop
                // look at that slot again instead of skipping it.
                mQuestionData.getQuestionList().remove(i--);
            }
        }
    }

    /**
     * Whether the situation number is that of one of the selected pre-answers.
     */
    private boolean isSelectedSituationNo(String situationNo) {
        for (PreAnswer preAnswer : selectedPreAnswers.values()) {
            // Parts are compared exactly and not trimmed, so a part with spaces around it, such as
            // " 2", does not match "2".
            if (situationNo.equals(preAnswer.getSituationNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the whole answer list and removes every answer whose question id equals the given one;
     * the index is stepped back after each removal so adjacent matches are not skipped.
     */
    private void removeAllAnswersForQuestion(Integer questionId) {
        List<Answer> answerList = mQuestionData.getAnswerList();
        for(int i = 0; i < answerList.size(); i++){
            Answer answer = answerList.get(i);
            if (answer.getQuestionId().equals(questionId)) {
                answerList.remove(i--);
            }
        }
    }

    /**
     * 初始化imageLoader，获得默认医生头像和动态图像
     */
    private void initLoadUrlImage() {
        // The same display options are used for both the doctor photo and the test image in
        // setParameter.
        imageLoader = ImageLoader.getInstance();
        options = Utils.getDisplayImageOptions(R.drawable.expert_default, R.drawable.expert_default);
    }

    @Override
    public String getFeedbackTitle() {
        return this.getClass().getSimpleName();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without a valid id nothing is requested, so the page keeps its defaults and the start
        // button stays inactive.
        if (id != -1) {
            mProgressDialog = Utils.showProgressDialog(this);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(this,
                    NetLayerConfigParams.BASE_URL, null,
                    RequestParamsHelper.getTargetChildAssessmentQuestion(id),
                    NetLayerConfigParams.CONTENT_TYPE,
                    new BaseHttpResponseHandler(ReturnInfo.class) {
                        @Override
                        protected void onSuccess(int statusCode, ReturnInfo response) {
                            super.onSuccess(statusCode, response);
                            Debugger.writeToSDCard(response.mainData);

                            Gson gson = new Gson();

                            // A reply whose main data is empty can parse to null; assignment and
                            // the handler message both check for that.
                            mQuestionData = gson.fromJson(response.mainData, QuestionData.class);
                            mQuestionDataJson = response.mainData;
                            // assignment must run before setParameter, which reads the fields it
                            // fills.
                            assignment();
                            setParameter();

                            // The pre-question rows are built through the handler only when a
                            // parse succeeded, because the handler reads mQuestionData without a
                            // null check.
                            if ( mQuestionData != null ) {
                                initQuestionHandler.sendEmptyMessage(0);
                            }

                            if (mProgressDialog != null) {
                               mProgressDialog.dismiss();
                               mProgressDialog = null;
                            }
                        }

                        @Override
                        public void onErrorCodeError(int errorCode, String errorMsg) {
                            super.onErrorCodeError(errorCode, errorMsg);
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                        }

                        @Override
                        public void onHttpError(int errorCode, String errorMsg) {
                            super.onHttpError(errorCode, errorMsg);
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                        }
                    });
        }
    }

    /**
     * Builds the share link from the test id and a line from the test name, then shows the share
     * dialog pinned to the bottom of the screen.
     */
    private void openShareDialog() {
        hideProgressDialog();

        this.url = "https://health-share.example"
                + "/smart/public/hospital/share/evaluating.jsf"
                + "?id=" + id;
        this.synopsis = name + "——赶紧来测试一下吧";

        mDialog = new ShareDialog(HealthCompareIntroActivity.this,
                R.style.dialogTheme, url,
                url_picture, name, synopsis, bitmap, this, 1);

        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        // The width is set after show, taking the attributes of the shown window and widening it
        // to the full display width.
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        mDialog.getWindow().setAttributes(p);
    }

    /**
     * Finds the views that setParameter and the other methods write to and shows the title from
     * the intent.
     */
    private void init() {
        doctor_name_tv = (TextView) findViewById(R.id.appraisal_intro_doctor_name);
        zhicheng_tv = (TextView) findViewById(R.id.appraisal_intro_zhicheng);
        keshi_tv = (TextView) findViewById(R.id.appraisal_intro_keshi);
        hospital_tv = (TextView) findViewById(R.id.appraisal_intro_hospital);
        doctor_iv = (ImageView) findViewById(R.id.appraisal_intro_iv);
        name_tv = (TextView) findViewById(R.id.appraisal_intro_name);
        count_tv = (TextView) findViewById(R.id.appraisal_intro_attention);
        describe_tv = (TextView) findViewById(R.id.appraisal_intro_details);
        iv = (ImageView) findViewById(R.id.appraisal_intro_iv1);
        share = (ImageView) findViewById(R.id.iv_wenhao);
        doctor_info_rl = (RelativeLayout) findViewById(R.id.appraisal_intro_doctor_info);
        partition_ll = (LinearLayout) findViewById(R.id.appraisal_intro_partition_ll);
        prj_top_back = (LinearLayout) findViewById(R.id.prj_top_back);
        prj_top_text = (TextView) findViewById(R.id.prj_top_text);
        prj_top_text.setText( name );
    }

    /**
     * Runs after every successful reply, even one that parsed to null, in which case the fields
     * hold their empty defaults.
     */
    private void setParameter() {
        prj_top_back.setVisibility(View.VISIBLE);
        prj_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An empty doctor name, including the default when the reply parsed to null, hides the
        // doctor block and its divider.
        if (doctorName == null || doctorName.equals("")) {

            doctor_info_rl.setVisibility(View.GONE);
            partition_ll.setVisibility(View.GONE);
        }

        doctor_name_tv.setText(doctorName);
        zhicheng_tv.setText(zhicheng);
        keshi_tv.setText(keshi);
        hospital_tv.setText(hospital);
        imageLoader.displayImage(doctor_iv_url, doctor_iv, options);
        name_tv.setText(name);
        count_tv.setText(count + "人关注");
        // Four leading tabs indent the first line of the description.
        describe_tv.setText("\t\t\t\t" + describe);
        imageLoader.displayImage(imagePath, iv, options);
        share.setImageResource(R.drawable.share);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With an image path the image is fetched first; every outcome of that load,
                // including failure or cancel, ends in the share dialog.
                if (imagePath != null && !imagePath.equals("")) {

                    final ImageLoader imgLoader = ImageLoader.getInstance();
                    // The image is loaded into a throwaway view only to obtain its bitmap for the
                    // share dialog.
                    imgLoader.displayImage(imagePath, new ImageView(
                            getApplicationContext()), null, new PersistantImageLoadingListener(
                            new ImageView(HealthCompareIntroActivity.this)) {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {

                            mProgressDialog = Utils.showProgressDialog(HealthCompareIntroActivity.this);

                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1,
                                FailReason arg2) {
                            hideProgressDialog();
                            // On failure the bundled share picture stands in, so sharing still
                            // goes ahead.
                            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_tacitly);
                            openShareDialog();
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            hideProgressDialog();
                            bitmap = arg2;
                            openShareDialog();
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                            hideProgressDialog();
                            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_tacitly);
                            openShareDialog();
                        }
                    });
                } else {

                    // No image path: the bundled share picture is used straight away, with no
                    // loading step.
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_tacitly);
                    openShareDialog();
                }
            }
        });
    }

    /**
     * Copies the display fields from the parsed data into the fields setParameter binds to the
     * views.
     */
    private void assignment() {
        // An empty or failed reply parses to null: the fields keep their defaults.
        if (mQuestionData == null) {
            return;
        }
        imagePath = mQuestionData.getImagePath();
        count = mQuestionData.getUseCount();
        describe = mQuestionData.getDescribe();
        doctor_iv_url = mQuestionData.getHeadImagePath();
        doctorName = mQuestionData.getFullName();
        zhicheng = mQuestionData.getLevel();
        keshi = mQuestionData.getDepart();
        hospital = mQuestionData.getOrganizationUnitName();
        // The test image doubles as the thumbnail link passed to the share dialog.
        url_picture = imagePath;
    }

    /**
     * Any broadcast with the action registered in onCreate closes this page.
     */
    public class CloseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HealthCompareIntroActivity.this.finish();
    }
    }

    /**
     * Created during construction, so its messages run on the thread the activity was created on;
     * it builds the pre-question rows once a reply has parsed.
     */
    private Handler initQuestionHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Creating the map here is what lets the start button proceed from then on.
            selectedPreAnswers = new HashMap<>();
            selectedPreAnswerCBViews = new ArrayList<>();

            LayoutInflater inflater = LayoutInflater.from(HealthCompareIntroActivity.this);
            // The header stays hidden when the test has no pre-questions.
            if (mQuestionData.getPreQuestionList().size() > 0) {
                intro_question_header.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < mQuestionData.getPreQuestionList().size(); i++) {
                final PreQuestion preq = mQuestionData.getPreQuestionList().get(i);

                TextView question = (TextView) inflater.inflate(R.layout.health_compare_intro_question_layout, null);
                question.setText(preq.getQuestion());
                mIntroQuestionContainer.addView(question);

                for (int j = 0; j < preq.getAnswer().size(); j++) {
                    final PreAnswer preAnswer = preq.getAnswer().get(j);
                    View preAnswerView = inflater.inflate(R.layout.child_assessment_list_item, null);

                    // Each row's box is recorded with its answer so the whole set can be redrawn
                    // after every choice.
                    CheckBoxMapper cbMapper = new CheckBoxMapper();
                    cbMapper.cb = (CheckBox)preAnswerView.findViewById(R.id.question_selection);
                    cbMapper.pa = preAnswer;
                    selectedPreAnswerCBViews.add(cbMapper);

                    cbMapper.cb.setText(preAnswer.getAnswer());

                    // Clicking the row records the choice under its own pre-question, which
                    // replaces any earlier answer to that question.
                    preAnswerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            addSelectedPreAnswer(preq, preAnswer);
                        }
                    });
                    mIntroQuestionContainer.addView(preAnswerView);
                }
            }
        }
    };
}
