/*
 * Shows the results of a doctor-question search as seven stacked lists, each with its own adapter.
 * onCreate takes the keyword, department, gender and age from the launching intent. When a keyword
 * is present, it starts one request for matching questions and three for related symptoms,
 * treatment templates and health-care topics, and the search button repeats the same four requests
 * with the edited keyword. Each request runs as an AsyncTask whose result is parsed into
 * AdvisoryQuestions and handed to one adapter, and all tasks share the inherited task field and
 * progress dialog. Tapping a row opens a question or an encyclopedia entry, or downloads a
 * treatment template and then opens type selection through idHandler.
 */
package com.rendatia.pathfinder.activity.advisory;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.cure.entity.ItemInfo;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.curecenter.SelectTypeActivity;
import com.rendatia.pathfinder.activity.curecenter.dao.CureHealthDaoOperator;
import com.rendatia.pathfinder.activity.encyclopedia.EncyclopediaDetailActivity;
import com.rendatia.pathfinder.adapter.advisory.AdvisorQuestionListAdapter;
import com.rendatia.pathfinder.adapter.advisory.AdvisorQuestionListC1Adapter;
import com.rendatia.pathfinder.adapter.advisory.AdvisorQuestionListC2Adapter;
import com.rendatia.pathfinder.adapter.advisory.AdvisorQuestionListC3Adapter;
import com.rendatia.pathfinder.adapter.advisory.AdvisorQuestionListC4Adapter;
import com.rendatia.pathfinder.adapter.advisory.AdvisorQuestionListC5Adapter;
import com.rendatia.pathfinder.adapter.advisory.AdvisorQuestionListC6Adapter;
import com.rendatia.pathfinder.model.advisory.QuestionList.AdvisoryQuestions;
import com.rendatia.pathfinder.utilities.AdvisoryComparator;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.ClearableEditText;
import com.rendatia.pathfinder.view.GridSpinner;
import com.rendatia.pathfinder.view.NestedListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements both listener interfaces itself, but the rows of every list are finally served by the
 * ItemClickListener instances installed in initDepartAdapter.
 */
public class AdvisoryDepartmentActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView titleTextView;
    private ImageView pulldownButton;
    private ImageView mImageView;
    private LinearLayout mLayout;
    private ImageView arrowImg;
    private ImageView mSearchBtn;
    private ImageView mIVClear;
    private NestedListView qusionListView;
    private NestedListView qusionListViewc1;
    private NestedListView qusionListViewc2;
    private NestedListView qusionListViewc3;
    private NestedListView qusionListViewc4;
    private NestedListView qusionListViewc5;
    private NestedListView qusionListViewc6;
    private RadioGroup radiogroup;
    private RadioButton radio_1;
    private RadioButton radio_2;
    ImageView advisoryReset;
    ImageView advisoryFix;
    private ClearableEditText suitableView;
    /**
     * Starts as "1" and is set back to "1" by the query-search click, but onCreate overwrites it
     * with the sexCode extra, which is null when that extra is absent.
     */
    private String sexCode = "1";
    /**
     * Static, so one value is shared by every instance of this activity; each onCreate replaces it
     * with its own ageIds extra, and the search button reads it back.
     */
    public static String ageIds;
    private SimpleAdapter simpleAdapter;
    private GridSpinner spinner;
    private EditText mSearchKeyWords;

    private String searchKey = "";
    private String department = "";

    /**
     * Every adapter is constructed over this one list in initDepartAdapter; later results reach
     * each adapter through its refresh call.
     */
    private List<AdvisoryQuestions> mAdvisoryQuestions = new ArrayList<AdvisoryQuestions>();
    private List<AdvisoryQuestions> allData = new ArrayList<AdvisoryQuestions>();

    private AdvisorQuestionListAdapter mAdvisorQuestionListAdapter;
    /**
     * Filled only by GetDataTask with the matched questions under title1; its list is handled as
     * click category 0.
     */
    private AdvisorQuestionListC1Adapter mC1AdvisorQuestionListAdapter;
    // related diseases
    private AdvisorQuestionListC2Adapter mC2AdvisorQuestionListAdapter;
    // related symptoms
    private AdvisorQuestionListC3Adapter mC3AdvisorQuestionListAdapter;
    // related operations
    private AdvisorQuestionListC4Adapter mC4AdvisorQuestionListAdapter;
    // treatment templates
    private AdvisorQuestionListC5Adapter mC5AdvisorQuestionListAdapter;
    // health care
    private AdvisorQuestionListC6Adapter mC6AdvisorQuestionListAdapter;

    /**
     * Used only in refreshData, to sort the titled copy of each result list.
     */
    private AdvisoryComparator pinyinComparator;

    /**
     * Section titles; refreshData writes the chosen one into every item's sort letters, so each
     * item carries the name of the section it was loaded for.
     */
    private String title1 = "问医生";
    private String title2 = "相关疾病";
    private String title3 = "相关症状";
    private String title4 = "相关手术";
    private String title5 = "治疗模板";
    private String title6 = "保健症状";

    private HashMap<String,String> mAgeList;

    /**
     * Built during field initialisation from the inherited getHelper(); GetTemplateDataTask calls
     * it from its background thread to store a downloaded template.
     */
    private CureHealthDaoOperator operator = new CureHealthDaoOperator(getHelper());

    // opens the type selection once a template has been loaded
    private Handler idHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, because the handler is created during field initialisation
            // on the thread that constructs the activity and binds to that looper; the dialog
            // shown by GetTemplateDataTask's constructor is cleared here before SelectTypeActivity
            // starts.
            super.handleMessage(msg);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            // The list is taken from msg.obj; an empty message, as GetTemplateDataTask sends,
            // carries no object, so the itemInfos extra is then null.
            ArrayList<ItemInfo> itemInfos = (ArrayList<ItemInfo>) msg.obj;
            Intent intent = new Intent(getApplicationContext(), SelectTypeActivity.class);
            intent.putExtra("itemInfos", itemInfos);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.advisory_depart_layout);
        // Any of these extras may be absent and then reads as null; the search below runs only
        // when searchKey is neither null nor empty.
        searchKey=getIntent().getStringExtra("searchKey");
        department=getIntent().getStringExtra("department");
        sexCode=getIntent().getStringExtra("sexCode");
        ageIds=getIntent().getStringExtra("ageIds");
        pinyinComparator = new AdvisoryComparator();
        // init must run before initDepartAdapter because the adapters are attached to the list
        // views found there, and the requests start last so their results have adapters to fill.
        init();
        initDepartAdapter();
        // With a null key the first test passes but the null check fails, so no request starts;
        // the relaunch from onItemClick passes no searchKey and ends here with empty lists.
        if(!"".equals(searchKey)&&searchKey!=null){
            // One dialog covers all four requests; whichever finishes first dismisses it, because
            // every non-cancelled onPostExecute path clears mProgressDialog.
            mProgressDialog = Utils.showProgressDialog(this);
            loadQuesinData(searchKey,department,sexCode,ageIds);
            // Only categories 3, 5 and 6 are requested here; GetSearchWebDataTask then decides
            // from the stored hospital name whether each result is shown.
            loadWebData(3,searchKey,"getRelSymptom");
            loadWebData(5,searchKey,"getRelCure");
            loadWebData(6,searchKey,"getRelHealthCare");
        }
    }

    /**
     * Looks up the search bar and the seven result lists and wires the search, text-watch and
     * clear controls; it relies on setContainer having installed the layout first.
     */
    private void init(){

        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        titleTextView = (TextView) this.findViewById(R.id.prj_top_text);
        mSearchKeyWords = (EditText) this.findViewById(R.id.prj_search_keyword);
        mSearchKeyWords.setText(searchKey);
        mSearchBtn = (ImageView) this.findViewById(R.id.prj_search_button);
        mIVClear = (ImageView) this.findViewById(cn.smssdk.R.id.iv_clear);
        titleTextView.setText("问医生");
        qusionListView = (NestedListView) this
                .findViewById(R.id.advisory_depart_resultlist);
        qusionListViewc1 = (NestedListView) this
                .findViewById(R.id.advisory_depart_resultlist_c1);
        qusionListViewc2 = (NestedListView) this
                .findViewById(R.id.advisory_depart_resultlist_c2);
        qusionListViewc3 = (NestedListView) this
                .findViewById(R.id.advisory_depart_resultlist_c3);
        qusionListViewc4 = (NestedListView) this
                .findViewById(R.id.advisory_depart_resultlist_c4);
        qusionListViewc5 = (NestedListView) this
                .findViewById(R.id.advisory_depart_resultlist_c5);
        qusionListViewc6 = (NestedListView) this
                .findViewById(R.id.advisory_depart_resultlist_c6);

        // These listeners are replaced in initDepartAdapter, which runs afterwards, because a list
        // view keeps only the last item click listener set on it.
        qusionListView.setOnItemClickListener(this);
        qusionListViewc1.setOnItemClickListener(this);
        qusionListViewc2.setOnItemClickListener(this);
        qusionListViewc3.setOnItemClickListener(this);
        qusionListViewc4.setOnItemClickListener(this);
        qusionListViewc5.setOnItemClickListener(this);
        qusionListViewc6.setOnItemClickListener(this);
        // Tapping the search icon runs SearchHealthTopic, which repeats the onCreate requests with
        // the edited keyword.
        mSearchBtn.setOnClickListener(new SearchHealthTopic(this));

        mSearchKeyWords.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The clear icon follows the current length of the field.
                if (s.length() > 0) {
                    mIVClear.setVisibility(View.VISIBLE);
                } else {
                    mIVClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        mIVClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empties the keyword only; rows already shown stay until the next search replaces
                // them.
                mSearchKeyWords.setText("");
                mIVClear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts the matched-question request; keyword, department, gender and age are sent as given,
     * null values included, and GetDataTask puts the result into the C1 list.
     */
    private void loadQuesinData(String searchWords,String depart,String sexId,String ageId) {

        // Stores the task in the inherited task field, which each later loadWebData call
        // overwrites; the tasks read their cancellation state through that field.
        task = new GetDataTask();
        task.execute(new BasicNameValuePair("actionType",
                        "AskDoctor"),
                new BasicNameValuePair("actionCode",
                        "getMatchQuestion"),
                new BasicNameValuePair("depart",
                        depart),
                new BasicNameValuePair("keyWords", searchWords),
                new BasicNameValuePair("gender",sexId),
                new BasicNameValuePair("age",ageId)
        );

    }

    /**
     * catagory selects in GetSearchWebDataTask which adapter and title receive the result, and
     * actionCode names the server query; e.g. 5 with getRelCure fills the treatment-template list
     * under title5.
     */
    private void loadWebData(int catagory, String keyword, String actionCode) {
        task = new GetSearchWebDataTask(catagory);

        task.execute(new BasicNameValuePair("actionType",
                        "AskDoctor"),
                new BasicNameValuePair("actionCode", actionCode),
                new BasicNameValuePair("keyWords", keyword)
        );
    }

    /**
     * Gives every list its adapter over the shared initial list and maps lists to click
     * categories: the first two lists both use 0 and the others their own number from 2 to 6, so
     * category 1 is never assigned.
     */
    private void initDepartAdapter() {
        mAdvisorQuestionListAdapter = new AdvisorQuestionListAdapter(this, mAdvisoryQuestions);
        mC1AdvisorQuestionListAdapter = new AdvisorQuestionListC1Adapter(this,mAdvisoryQuestions);
        mC2AdvisorQuestionListAdapter =new AdvisorQuestionListC2Adapter(this,mAdvisoryQuestions);
        mC3AdvisorQuestionListAdapter = new AdvisorQuestionListC3Adapter(this,mAdvisoryQuestions);
        mC4AdvisorQuestionListAdapter = new AdvisorQuestionListC4Adapter(this,mAdvisoryQuestions);
        mC5AdvisorQuestionListAdapter = new AdvisorQuestionListC5Adapter(this,mAdvisoryQuestions);
        mC6AdvisorQuestionListAdapter = new AdvisorQuestionListC6Adapter(this,mAdvisoryQuestions);
        qusionListView.setAdapter(mAdvisorQuestionListAdapter);
        qusionListViewc1.setAdapter(mC1AdvisorQuestionListAdapter);
        qusionListViewc2.setAdapter(mC2AdvisorQuestionListAdapter);
        qusionListViewc3.setAdapter(mC3AdvisorQuestionListAdapter);
        qusionListViewc4.setAdapter(mC4AdvisorQuestionListAdapter);
        qusionListViewc5.setAdapter(mC5AdvisorQuestionListAdapter);
        qusionListViewc6.setAdapter(mC6AdvisorQuestionListAdapter);
        qusionListView.setOnItemClickListener(new ItemClickListener(0));
        qusionListViewc1.setOnItemClickListener(new ItemClickListener(0));
        qusionListViewc2.setOnItemClickListener(new ItemClickListener(2));
        qusionListViewc3.setOnItemClickListener(new ItemClickListener(3));
        qusionListViewc4.setOnItemClickListener(new ItemClickListener(4));
        qusionListViewc5.setOnItemClickListener(new ItemClickListener(5));
        qusionListViewc6.setOnItemClickListener(new ItemClickListener(6));
    }

    /**
     * Downloads the template with the given id, sending the current user's account and password;
     * creating the task shows the progress dialog at once, before execute starts the request.
     */
    private void loadTemplateById(String templateID){
        GetTemplateDataTask templateTask = new GetTemplateDataTask();
        templateTask.execute(new BasicNameValuePair("actionType",
                        "Cure2"),
                new BasicNameValuePair("actionCode",
                        "getTemplate"),
                new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
                new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd),
                new BasicNameValuePair("templateId", templateID)
        );
    }

    @Override
    public String getFeedbackTitle() {
        return "问医生";
    }

    /**
     * Maps a row position to a department name, with 0 and 2 giving the same value, 1 another and
     * any other position an empty string, and relaunches this activity with only that department.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        String department = "";
        switch (position) {
            case 0:
                department = "产科";
                break;
            case 1:
                department = "儿科";
                break;
            case 2:
                department = "产科";
                break;
            default:
                break;
        }

        // With no searchKey extra the new instance skips every request in onCreate, so it opens
        // with the search bar and empty lists.
        Intent mIntent = new Intent(this, AdvisoryDepartmentActivity.class);
        mIntent.putExtra("department", department);
        startActivity(mIntent);

    }

    @Override
    public void onClick(View v) {
        // The settings id toggles the patient panel and its arrow image; the query-search id
        // restores the suitable field, its tag, sex code "1" and the first radio button; the
        // search-button and reset ids do nothing.
        switch (v.getId()) {
            case R.id.advisory_patient_setting:
                if (mLayout.getVisibility() == View.GONE) {
                    mLayout.setVisibility(View.VISIBLE);
                    arrowImg.setBackgroundResource(R.drawable.setting_on);
                } else {
                    mLayout.setVisibility(View.GONE);
                    arrowImg.setBackgroundResource(R.drawable.setting_off);
                }
                break;
            case R.id.prj_search_button:
                break;
            case R.id.advisory_query_reset:
                break;
            case R.id.advisory_query_search:
                suitableView.setTag(null);
                suitableView.setText(null);
                sexCode = "1";
                radio_1.setChecked(true);
                break;
        }
    }

    /**
     * Fetches matched questions off the main thread and hands the result to getDatafromServer back
     * on the main thread.
     */
    private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        private int category;

        public GetDataTask() {
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            // The cancellation check reads the shared task field, so it reflects whichever task
            // was stored there last, which need not be this one.
            if (task.isCancelled())
                return null;
            List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
            // The request takes a list, so the varargs pairs are copied into one in their given
            // order.
            Collections.addAll(args, params);
            return request.getData(args);
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            if (task.isCancelled())
                return;
            // Results always go to the C1 list under title1, whatever the activity's other lists
            // hold.
            getDatafromServer(result, title1, mC1AdvisorQuestionListAdapter);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Fetches one related-item list; the category passed at construction picks the adapter and
     * title once the result arrives.
     */
    private final class GetSearchWebDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        private int category;

        public GetSearchWebDataTask(int category) {
            this.category = category;
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            if (task.isCancelled())
                return null;
            List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
            Collections.addAll(args, params);

            return request.getData(args);
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            if (task.isCancelled()) {
                return;
            }
            // Categories 2 to 4 are shown unless the stored hospital name equals
            // sbnk_hospitalNames, while 5 and 6 are shown only when it equals app_hospitalNames;
            // e.g. a stored name equal to app_hospitalNames and different from sbnk_hospitalNames
            // fills all five.
            switch(category){
                case 2:
                    String hospitalName1 = SharedPreferencesUtils.getHospitalName(getApplicationContext());
                    if(!hospitalName1.equals(getResources().getString(R.string.sbnk_hospitalNames))){
                        getWebDatafromServer(result, title2, mC2AdvisorQuestionListAdapter);
                    }
                    break;

                case 3:
                    String hospitalName2 = SharedPreferencesUtils.getHospitalName(getApplicationContext());
                    if(!hospitalName2.equals(getResources().getString(R.string.sbnk_hospitalNames))){
                        getWebDatafromServer(result, title3, mC3AdvisorQuestionListAdapter);
                    }
                    break;
                case 4:
                    String hospitalName3 = SharedPreferencesUtils.getHospitalName(getApplicationContext());
                    if(!hospitalName3.equals(getResources().getString(R.string.sbnk_hospitalNames))){
                        getWebDatafromServer(result, title4, mC4AdvisorQuestionListAdapter);
                    }
                    break;
                case 5:
                    String hospitalName5 = SharedPreferencesUtils.getHospitalName(getApplicationContext());
                    if(hospitalName5.equals(getResources().getString(R.string.app_hospitalNames))){
                        getWebDatafromServer(result, title5, mC5AdvisorQuestionListAdapter);
                    }

                    break;
                case 6:
                    String hospitalName6 = SharedPreferencesUtils.getHospitalName(getApplicationContext());
                    if(hospitalName6.equals(getResources().getString(R.string.app_hospitalNames))){
                        getWebDatafromServer(result, title6, mC6AdvisorQuestionListAdapter);
                    }

                    break;
                default:
                    break;
            }
            // The dialog is cleared even when the result was not shown, so a skipped category
            // still ends the shared dialog.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Downloads a treatment template, saves it locally when the flag is 0 and then opens type
     * selection through idHandler; on failure it only shows a toast.
     */
    private final class GetTemplateDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        /**
         * The constructor runs on the thread that creates the task. The dialog is therefore shown
         * before the request starts, and idHandler or the failure path of onPostExecute dismisses it.
         */
        GetTemplateDataTask() {
            mProgressDialog = Utils.showProgressDialog(AdvisoryDepartmentActivity.this);
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
            Collections.addAll(args, params);
            // The template is saved only when the returned flag is 0. onPostExecute shows a failure
            // toast on a non-zero flag and does not open SelectTypeActivity.
            ReturnInfo info = request.getData(args);
            // stores the downloaded template locally for the current doctor
            if (info.flag == 0) {
                operator.saveCureTemplateWithJSON(getApplicationContext(), info.mainData,
                        GlobalParams.getInstance().getDoctorUid());
            }
            return info;
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            // result is dereferenced directly; a non-zero flag ends here with a toast and the
            // dialog cleared, and no message reaches idHandler.
            if (result.flag != 0) {
                Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                return;
            }
            // Clearing the dialog and starting SelectTypeActivity are left to idHandler on the
            // main looper.
            idHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Parses mainData as a JSON list of AdvisoryQuestions with Gson and refreshes the given
     * adapter under title; on a non-zero flag or a parse error nothing is refreshed and the list
     * keeps its previous rows.
     */
    private void getDatafromServer(ReturnInfo result, String title, AdvisorQuestionListAdapter adapter) {
        if (result.flag == 0) {
            Gson gson = new Gson();
            List<AdvisoryQuestions> ret = null;
            try {
                ret = gson.fromJson(result.mainData,
                        new TypeToken<List<AdvisoryQuestions>>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                // On a syntax error ret stays null, so the check below skips the refresh.
                Log.i("mzc", e.getMessage());

            }
            if (ret != null) {
                refreshData(ret, title, adapter);
            }
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
        // The dialog is dismissed for every flag, not only after a successful parse.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Builds AdvisoryQuestions from nested arrays; e.g. a mainData of [["12","a"],["15","b"]]
     * yields two items, id 12 with name a and id 15 with name b, with no other field set.
     */
    private void getWebDatafromServer(ReturnInfo result, String title, AdvisorQuestionListAdapter adapter) {
        if (result.flag == 0) {
            Gson gson = new Gson();
            List<AdvisoryQuestions> ret = new ArrayList<>();

            // each entry is an array of [id, name]
            try {
                JSONArray arr = new JSONArray(result.mainData);
                for(int i=0;i<arr.length();i++){
                    AdvisoryQuestions advisoryQuestions = new AdvisoryQuestions();
                    JSONArray array = arr.getJSONArray(i);
                    advisoryQuestions.setId(array.getString(0));
                    advisoryQuestions.setName(array.getString(1));
                    ret.add(advisoryQuestions);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A malformed entry stops the loop, yet the entries parsed before it are still shown
            // because this call runs after the catch; e.g. if the third entry fails, the first two
            // appear.
            refreshData(ret, title, adapter);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Writes title into each item's sort letters, a change that shows through ret as well, and
     * gathers the items into a local list that pinyinComparator sorts after each insertion.
     */
    private void refreshData(List<AdvisoryQuestions> ret, String title, AdvisorQuestionListAdapter adapter) {
        List<AdvisoryQuestions> advisoryQuestions = new ArrayList<AdvisoryQuestions>();
        for(AdvisoryQuestions advisoryQuestion:ret){
            advisoryQuestion.setSortLetters(title);
            advisoryQuestions.add(advisoryQuestion);
            Collections.sort(advisoryQuestions, pinyinComparator);
        }
        // The adapter is handed ret itself, so the rows keep the order in which they were parsed.
        adapter.refresh(ret);

    }

    /**
     * Reruns the search from the keyword field, using the department, sex code and age already
     * held by the activity.
     */
    private class SearchHealthTopic implements View.OnClickListener {

        private Context mContext;

        public SearchHealthTopic(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View v) {

            String key = mSearchKeyWords.getText().toString();
            // An empty field does nothing; unlike onCreate, no progress dialog is shown for this
            // search.
            if (key != null && !key.equals("")) {
                // 重新查询
                loadQuesinData(key,department,sexCode,ageIds);
                loadWebData(3,key,"getRelSymptom");
                loadWebData(5,key,"getRelCure");
                loadWebData(6,key,"getRelHealthCare");
                // toggleSoftInput flips the keyboard's current state, so it closes when the
                // keyboard is open after typing.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }

    }

    /**
     * Routes a tapped row by the category fixed in initDepartAdapter; the row must be an
     * AdvisoryQuestions, since it is cast directly.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener{
        private int category;

        public ItemClickListener(int category) {
            this.category = category;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AdvisoryQuestions advisoryQuestions = (AdvisoryQuestions)parent.getItemAtPosition(position);
            String id1 = advisoryQuestions.getId();
            String name = advisoryQuestions.getName();
            Intent intent = new Intent();
            // 0 opens the question by id; 2, 3 and 4 store the id in GlobalParams and open
            // EncyclopediaDetailActivity with from values 81, 83 and 82; 5 and 6 store it as the
            // template id and download that template.
            switch(category) {
                case 0:
                    intent.putExtra("id", id1);
                    intent.setClass(AdvisoryDepartmentActivity.this, AdvisorQuestionActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    GlobalParams.getInstance().setSymOrDiseOrOperID(id1);
                    intent.putExtra("id", id1);
                    intent.putExtra("from", 81);
                    intent.setClass(AdvisoryDepartmentActivity.this, EncyclopediaDetailActivity.class);
                    startActivity(intent);
                    break;
                case 3:
                    GlobalParams.getInstance().setSymOrDiseOrOperID(id1);
                    intent.putExtra("id", id1);
                    intent.putExtra("from", 83);
                    intent.setClass(AdvisoryDepartmentActivity.this, EncyclopediaDetailActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    GlobalParams.getInstance().setSymOrDiseOrOperID(id1);
                    intent.putExtra("id", id1);
                    intent.putExtra("from", 82);
                    intent.setClass(AdvisoryDepartmentActivity.this, EncyclopediaDetailActivity.class);
                    startActivity(intent);
                    break;
                case 5:
                    GlobalParams.getInstance().setTemplateID(id1);
                    // The id is written to GlobalParams and read back, so it is stored there
                    // before the download starts.
                    loadTemplateById(GlobalParams.getInstance().getTemplateID());
                    break;
                case 6:
                    GlobalParams.getInstance().setTemplateID(id1);
                    loadTemplateById(GlobalParams.getInstance().getTemplateID());
                    break;
                default:
                    break;
            }
        }
    }
}
