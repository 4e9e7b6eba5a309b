/*
 * Shows search results for diseases, symptoms or operations, sorted by the pinyin initial of each
 * name. A letter side bar jumps through the list and a search box starts new queries.
 * getIntentInfo reads "checkParam" and "searchKey" and picks the request field name from
 * checkParam. loadData posts these through AsyncHttpClient and, on success, turns each row into a
 * ResultData with an id, name and sort letter, sorts the rows and refreshes the adapter. Tapping a
 * row stores its id in GlobalParams and opens EncyclopediaDetailActivity with a "from" code chosen
 * by the same checkParam tests.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.encyclopedia.ResultListAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.encyclopedia.ResultData;
import com.rendatia.pathfinder.model.encyclopedia.ResultDataComparator;
import com.rendatia.pathfinder.utilities.CharacterParser;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.Experts.PikerSideBar;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class ResultListActivity extends BaseActivity implements PikerSideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private PikerSideBar sideBar;
    private TextView dialog;
    private ResultListAdapter adapter;
    private CharacterParser characterParser;  //这个类是汉字转换为拼音的类。
    private ResultDataComparator pinyinComparator; //定义了比较的方式
    private EditText searchET;
    private ImageView searchIV;
    /**
     * Query sent with each request; it starts as the "searchKey" extra and is replaced by the
     * search box text on each search.
     */
    private String searchKey;
    /**
     * Name of the request field for the search: "illName", "symptomName" or "operationName".
     */
    private String requestString;
    /**
     * The "checkParam" extra; it must be non-null, because getIntentInfo and onItemClick call
     * contains on it.
     */
    private String PARAM;
    private AsyncHttpClient mAsyncHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContainer(R.layout.body_result_list);

        mAsyncHttpClient = new AsyncHttpClient();

        // getIntentInfo must run before loadData, which sends PARAM, searchKey and requestString;
        // init must run before initAdapter, which attaches the adapter to the listView that init
        // looks up.
        getIntentInfo();

        init();

        initAdapter();

        loadData();

        initSearch();
    }

    private void init() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ResultDataComparator();
        ((TextView) findViewById(R.id.prj_top_text)).setText("搜索结果");
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.result_list);//selecting the list view
        listView.setOnItemClickListener(this);
        sideBar = (PikerSideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // The side bar shows the currently touched letter in this TextView.
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(this);


    }

    private void getIntentInfo() {
        Intent intent = this.getIntent();
        PARAM = intent.getStringExtra("checkParam");
        searchKey = intent.getStringExtra("searchKey");
        // The checks run in order: a checkParam containing "getDiseaseList" gives "illName", one
        // containing "getSymptomList" gives "symptomName", and any other value falls through to
        // "operationName".
        if (PARAM.contains("getDiseaseList")) {
            requestString = "illName";
        } else if (PARAM.contains("getSymptomList")) {
            requestString = "symptomName";
        } else {
            requestString = "operationName";
        }
    }

    private void initSearch() {
        searchET = (EditText) findViewById(R.id.prj_search_keyword);
        searchET.setHint("搜索");
        searchIV = (ImageView) findViewById(R.id.prj_search_button);
        // The clear icon is looked up by an ID from cn.smssdk's R class, not the app's own.
        final ImageView clearIV = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
        searchET.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The clear icon is visible only while the box holds text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearIV.setVisibility(View.VISIBLE);
                } else {
                    clearIV.setVisibility(View.GONE);
                }
            }
        });

        clearIV.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Clearing the text also fires onTextChanged with length 0, which hides the icon
                // as well.
                searchET.setText("");
                clearIV.setVisibility(View.GONE);
            }
        });
        searchIV.setOnClickListener(new LaunchSearch());


    }

    private void loadData() {
        // Each call opens a new dialog; each of the three handlers below dismisses it and nulls
        // the field.
        mProgressDialog = Utils.showProgressDialog(this);
        // RequestParamsHelper builds the body from PARAM, searchKey, requestString and an empty
        // string, and it is posted to BASE_URL with CONTENT_TYPE; BaseHttpResponseHandler delivers
        // the response as a ReturnInfo.
        mAsyncHttpClient.post(ResultListActivity.this, NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getBodyActivityAdultListSearch(PARAM, searchKey, requestString, ""),
                NetLayerConfigParams.CONTENT_TYPE,
                new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);

                        // A fresh list on each call, so rows from an earlier search are not
                        // carried into this one.
                        List<ResultData> tempList = new ArrayList<ResultData>();
                        try {
                            JSONArray jsonArray = new JSONArray(response.getMainData());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONArray cur = jsonArray.getJSONArray(i);
                                // Rows whose first element, the id, is missing or the text "null"
                                // are skipped.
                                if (cur.get(0) == null || cur.getString(0).equals("null")) {
                                    continue;
                                }
                                ResultData ob = new ResultData();
                                ob.id = cur.getString(0);
                                ob.name = cur.getString(1);
                                // Only the first character of the name is converted: for example,
                                // if that character's pinyin is "gan", the uppercase form is "GAN"
                                // and the sort letter is "G"; pinyin that does not start with A–Z
                                // gives "#".
                                String pinyin = characterParser.getSelling(ob.name.substring(0, 1)); // 获取name首字的汉语拼音。
                                String sortString = pinyin.toUpperCase();//转换为大写的拼音。
                                // 正则表达式，判断首字母是否是英文字母
                                if (sortString.matches("[A-Z].*")) {
                                    ob.sortLetter = sortString.substring(0, 1);
                                } else {
                                    ob.sortLetter = "#";
                                }
                                tempList.add(ob);
                            }
                            // Sorts with a new ResultDataComparator rather than the
                            // pinyinComparator field.
                            Collections.sort(tempList, new ResultDataComparator());
                            adapter.refresh(tempList);
                            // Scrolls back to the top after the new data arrive, so a new search
                            // does not open mid-list.
                            resetListviewPosition();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the catch, so the dialog closes even when the JSON cannot be
                        // parsed.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        // Both error paths only close the dialog; the list keeps whatever it
                        // showed before.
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

    @Override
    public String getFeedbackTitle() {
        return "自查详情";
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Looks up the first item in the section of the touched letter's first character; -1 means
        // no item has that letter, and the list then stays where it is.
        int position = adapter.getPositionForSection(s.charAt(0));//得到第一个处于s位置的item的位置，注意是第一个。有可能有多个。
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    private void resetListviewPosition() {
        // Does nothing until the list has laid out at least one row.
        if (listView == null || listView.getChildCount() == 0) {
            return;
        }
        listView.setSelection(0);
    }

    private void initAdapter() {
        // The list starts empty and gets rows only through refresh after a request.
        adapter = new ResultListAdapter(this.getApplicationContext(), new ArrayList<ResultData>());
        //设置显示的适配器。
        listView.setAdapter(adapter);
    }

    private class LaunchSearch implements View.OnClickListener {

        public void onClick(View arg0) {
            // An empty box shows a toast and sends nothing; any other text, including spaces only,
            // becomes the new searchKey.
            if (!(searchET.getText().toString().equals(""))) { // 搜索框内有值不为空
                searchKey = searchET.getText().toString();
                loadData();
            } else { // 搜索框为空时搜索
                Toast.makeText(getApplicationContext(), "请输入您要查的疾病，症状，或者手术", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResultData data = (ResultData) parent.getItemAtPosition(position);
        Intent intent = new Intent(ResultListActivity.this,
                EncyclopediaDetailActivity.class);
        int from;
        // Uses the same tests as getIntentInfo: disease lists give 81, symptom lists 83 and
        // anything else 82, the codes InitialActivity turns into its request flag.
        if (PARAM.contains("getDiseaseList")) {
            from = 81;
        } else {
            if (PARAM.contains("getSymptomList")) {
                from = 83;
            } else {
                from = 82;
            }
        }
        intent.putExtra("from", from);
        // The chosen id is passed through the GlobalParams singleton, not through the intent.
        GlobalParams.getInstance().setSymOrDiseOrOperID(data.id);
        startActivity(intent);

    }

    private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        GetDataTask() {
            // Reuses an open dialog instead of stacking a second one.
            if (mProgressDialog == null) {
                mProgressDialog = Utils.showProgressDialog(ResultListActivity.this);
            }
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            ReturnInfo result;
            // Reads the shared task field; a cancelled task returns null without sending the
            // request.
            if (task.isCancelled()) {
                result = null;
            } else {
                List<BasicNameValuePair> mParams = new LinkedList<BasicNameValuePair>();
                Collections.addAll(mParams, params);
                result = request.getData(mParams);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            if (!task.isCancelled()) {
                if (result != null && result.flag == 0) {
                    try {
                        List<ResultData> tempList = new ArrayList<ResultData>();
                        JSONArray jsonArray = new JSONArray(result.getMainData());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray cur = jsonArray.getJSONArray(i);
                            if (cur.get(0) == null || cur.getString(0).equals("null")) {
                                continue;
                            }
                            ResultData ob = new ResultData();
                            ob.id = cur.getString(0);
                            ob.name = cur.getString(1);
                            String pinyin = characterParser.getSelling(ob.name.substring(0, 1)); // 获取name首字的汉语拼音。
                            String sortString = pinyin.toUpperCase();//转换为大写的拼音。
                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z].*")) {
                                ob.sortLetter = sortString.substring(0, 1);
                            } else {
                                ob.sortLetter = "#";
                            }
                            tempList.add(ob);
                        }
                        // Unlike loadData, this sorts with the pinyinComparator field and catches
                        // any Exception, not only JSONException.
                        Collections.sort(tempList, pinyinComparator);
                        adapter.refresh(tempList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Skipped for a cancelled task; otherwise the dialog closes whether or not parsing
                // succeeded.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }
    }


}
