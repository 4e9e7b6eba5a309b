/*
 * Shows encyclopedia search results as a list sorted by letter, with a letter side bar for
 * jumping. newInstance stores the arguments, onCreate reads them back, and onCreateView builds the
 * views and an empty adapter before calling loadData. loadData sends an adult request, a child
 * request or both, chosen by the static EncyclopediaParamHelper.ageParam and by page. Each
 * response becomes ResultData rows with a sort letter taken from the first character of the name.
 * A single-kind result is sorted and shown at once; a merged adult-and-child result is gathered in
 * allData and shown through mDataHandler.
 */
package com.rendatia.pathfinder.fragments.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.encyclopedia.ChildDetailActivity;
import com.rendatia.pathfinder.activity.encyclopedia.EncyclopediaDetailActivity;
import com.rendatia.pathfinder.activity.encyclopedia.HealthcareDetailActivity;
import com.rendatia.pathfinder.adapter.encyclopedia.ResultListAdapter;
import com.rendatia.pathfinder.adapter.encyclopedia.UpdateableFragment;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.fragments.BaseHTTPSearchFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.encyclopedia.EncyclopediaParamHelper;
import com.rendatia.pathfinder.model.encyclopedia.ResultData;
import com.rendatia.pathfinder.model.encyclopedia.ResultDataComparator;
import com.rendatia.pathfinder.utilities.CharacterParser;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.view.Experts.PikerSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果组件
 */
public class SearchResultFragment extends BaseHTTPSearchFragment implements PikerSideBar.OnTouchingLetterChangedListener,
        AdapterView.OnItemClickListener, UpdateableFragment {
    /* 搜索key */
    private static final String ARG_KEYWORD = "keyword";
    /* 页码 */
    private static final String ARG_PAGE = "page";
    /* 页面标题 */
    private static final String ARG_PAGE_TITLE = "pagetitle";
    /* 高级搜索参数：部位 */
    private static final String ARG_BODY_CLICK = "childClick";
    /* 高级搜索参数：条件 */
    private static final String ARG_CONDITION = "condition";

    /**
     * Made visible at the start of each loadData call and hidden again by every response callback:
     * success, empty result and both error kinds.
     */
    private RelativeLayout noRes;
    private ListView listView;
    private PikerSideBar sideBar;
    /**
     * dialog is handed to the side bar in onCreateView; searchResWords shows the advanced-search
     * condition text above the list and starts hidden.
     */
    private TextView dialog, searchResWords;
    private ResultListAdapter adapter;
    private CharacterParser characterParser;

    /**
     * Gathers adult and child rows when ageParam is ALL and page is 0. concatAdultChildIll creates
     * it fresh; otherwise whichever callback arrives first creates it.
     */
    private List<ResultData> allData;
    /**
     * condition starts empty, but onCreate overwrites it with whatever newInstance was given, null
     * included.
     */
    private String searchKey, title, condition = "";
    /**
     * page picks the action code and request string from EncyclopediaParamHelper. In ALL mode it
     * also picks which requests loadAllData sends.
     */
    private int page;
    private boolean fromBodyClick = false;

    /**
     * Packs all five values into the argument bundle so they survive fragment recreation; onCreate
     * reads them back under the same keys.
     */
    public static SearchResultFragment newInstance(String searchKey, int page, String title, boolean fromBodyClick,
            String condition) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, searchKey);
        args.putInt(ARG_PAGE, page);
        args.putString(ARG_PAGE_TITLE, title);
        args.putBoolean(ARG_BODY_CLICK, fromBodyClick);
        args.putString(ARG_CONDITION, condition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be built through newInstance. A fragment made with the plain
        // constructor has no arguments, so getArguments() returns null here.
        searchKey = getArguments().getString(ARG_KEYWORD);
        page = getArguments().getInt(ARG_PAGE);
        title = getArguments().getString(ARG_PAGE_TITLE);
        fromBodyClick = getArguments().getBoolean(ARG_BODY_CLICK);
        condition = getArguments().getString(ARG_CONDITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.body_search_fragment_result, container, false);
        // Must be set before any request is sent, because both response handlers use it to work
        // out sort letters.
        characterParser = CharacterParser.getInstance();
        noRes = (RelativeLayout) v.findViewById(R.id.search_result_none);
        listView = (ListView) v.findViewById(R.id.result_list);
        listView.setOnItemClickListener(this);

        sideBar = (PikerSideBar) v.findViewById(R.id.sidrbar);
        dialog = (TextView) v.findViewById(R.id.dialog);
        searchResWords = (TextView) v.findViewById(R.id.search_conditions);
        searchResWords.setVisibility(View.GONE);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(this);

        // The adapter starts with an empty list; every later result replaces its contents through
        // refresh or clear.
        adapter = new ResultListAdapter(getActivity(), new ArrayList<ResultData>());
        listView.setAdapter(adapter);

        // In child mode on any page other than 0, the condition from the arguments is dropped, so
        // the first load is a plain keyword search. Page 0 keeps the condition.
        if (EncyclopediaParamHelper.ageParam == EncyclopediaParamHelper.AgeParam.CHILD && page != 0) {
            condition = "";
        }
        // Called only after listView, adapter and noRes are assigned, because the response
        // callbacks use all three.
        loadData();

        return v;
    }

    /**
     * 更新搜索数据
     * 
     * @param key
     *            搜索key
     */
    @Override
    public void update(String key) {
        // A new keyword clears condition, so filters set earlier by updateAdvSearch do not carry
        // over into this keyword search.
        condition = "";
        searchKey = key;
        loadData();
    }

    /**
     * 高级搜索更新症状数据
     * 
     * @param cons
     *            搜索条件key
     * @param words
     *            搜索条件文字提示
     */
    @Override
    public void updateAdvSearch(String cons, String words) {
        condition = cons;
        // Needs onCreateView to have run, since it touches searchResWords. After that it always
        // sends a child request, whatever ageParam is, using the current searchKey with the new
        // condition.
        updateSearchWords(words);
        loadChildData();
    }

    /**
     * 清除搜索key
     */
    @Override
    public void clearSearchkey() {
        // Only clears the key. No request is sent until update or updateAdvSearch starts one.
        searchKey = "";
    }

    /**
     * 展示高级搜索条件于列表上方，有则显示，无则不显示
     * 
     * @param words
     *            搜索条件文字提示
     */
    private void updateSearchWords(String words) {
        // A null or empty text hides the banner. Otherwise the text is shown under a label and a
        // line break.
        if (words == null || words.equals("")) {
            searchResWords.setVisibility(View.GONE);
        } else {
            searchResWords.setVisibility(View.VISIBLE);
            searchResWords.setText("搜索条件： \n" + words);
        }
    }

    /**
     * 根据记录不同类别，选择拉取不同类别的数据<br/>
     * 对于一次只拉取一种类别的数据，直接更新数据<br/>
     * 如果是拉取所有类别的数据，则将其添加到所有数据的list中，在复制到UI list中，并重置
     */
    private void loadData() {
        // Shown before each request; the callbacks hide it once a response or error arrives.
        noRes.setVisibility(View.VISIBLE);
        // 当前为成人模式
        if (EncyclopediaParamHelper.ageParam == EncyclopediaParamHelper.AgeParam.ADULT) {
            loadAdultData();
        }
        // 当前为儿童模式
        else if (EncyclopediaParamHelper.ageParam == EncyclopediaParamHelper.AgeParam.CHILD) {
            loadChildData();
        }
        // 当前为所有模式
        else {
            loadAllData();
        }
    }

    /**
     * 拉取所有人群类别的数据列表，page类别
     */
    private void loadAllData() {
        // Page 0 merges adult and child results, pages 1–2 load adult only, and pages 3–4 load
        // child only. Any other page sends no request, so the list keeps its current rows.
        if (page == 0)
            concatAdultChildIll();
        else if (page == 1 || page == 2)
            loadAdultData();
        else if (page == 3 || page == 4)
            loadChildData();
    }

    /**
     * 拉取成人和儿童Illness列表，并更新到UI list中
     */
    private void concatAdultChildIll() {
        // A new list drops rows from an earlier merged search. The request state is set to ADULT
        // before the adult request and to CHILD before the child one. Both requests go out back to
        // back, and their responses may arrive in either order.
        allData = new ArrayList<ResultData>();
        EncyclopediaParamHelper.setIllnessRequestState(EncyclopediaParamHelper.IllnessRequestState.ADULT);
        loadAdultData();
        EncyclopediaParamHelper.setIllnessRequestState(EncyclopediaParamHelper.IllnessRequestState.CHILD);
        loadChildData();
    }

    /**
     * 拉取成人相关数据并更新list
     */
    private void loadAdultData() {
        // The request is built from the page's action code and request string plus searchKey and
        // condition. The reply's mainData is parsed as a JSON array of arrays, where column 0 is
        // the id and column 1 the name.
        mAsyncHttpClient.post(SearchResultFragment.this.getActivity(), NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getBodyActivityAdultListSearch(
                        EncyclopediaParamHelper.getListActionCode(this.page), searchKey,
                        EncyclopediaParamHelper.getRequestString(this.page), condition),
                NetLayerConfigParams.CONTENT_TYPE, new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        // A mainData of exactly "[]" is handled like a null response and counts as
                        // no rows.
                        if (response != null && !response.mainData.equals("[]")) {
                            List<ResultData> data = new ArrayList<ResultData>();
                            try {
                                JSONArray arr = new JSONArray(response.getMainData());
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONArray array = arr.getJSONArray(i);
                                    // Rows whose id is JSON null are skipped, because getString
                                    // turns JSONObject.NULL into the text "null".
                                    if (array.get(0) != null && !array.getString(0).equals("null")) {
                                        ResultData d = new ResultData();
                                        d.id = array.getString(0);
                                        d.name = array.getString(1);
                                        // Only the first character of the name is converted, so it
                                        // alone decides the row's letter. For example, a spelling
                                        // that upper-cases to "GAN" gives "G", and one starting
                                        // with a digit gives "#".
                                        String pinyin = characterParser.getSelling(d.name.substring(0, 1));
                                        String sortString = pinyin.toUpperCase();
                                        // The sort letter is the first letter of the spelling when
                                        // it starts with a letter A–Z; anything else is filed
                                        // under "#".
                                        if (sortString.matches("[A-Z].*")) {
                                            d.sortLetter = sortString.substring(0, 1);
                                        } else {
                                            d.sortLetter = "#";
                                        }
                                        // Marks the row as adult, which later decides which detail
                                        // screen onItemClick opens.
                                        d.setAdult();
                                        data.add(d);
                                    }
                                }

                                // Merged mode adds these rows to the shared list and lets the
                                // handler sort and show everything. Any other mode sorts and shows
                                // only this response.
                                if (EncyclopediaParamHelper.ageParam == EncyclopediaParamHelper.AgeParam.ALL
                                        && page == 0) {
                                    if (allData == null)
                                        allData = new ArrayList<ResultData>();
                                    // Both the adult and child callbacks append to this same list,
                                    // so each append is done under its lock.
                                    synchronized (allData) {
                                        allData.addAll(data);
                                    }
                                    // The handler re-sorts all of allData on each message. After
                                    // the first response the user sees part of the list, and after
                                    // the second the full merged list.
                                    mDataHandler.sendEmptyMessage(0);
                                } else {
                                    // The rows are sorted by ResultDataComparator before they
                                    // replace the adapter contents, and then the list scrolls back
                                    // to the top.
                                    Collections.sort(data, new ResultDataComparator());
                                    adapter.refresh(data);
                                    resetListviewPosition();
                                    listView.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                // On malformed JSON the rows parsed so far are thrown away and the
                                // adapter keeps its old contents. The no-result layout is still
                                // hidden and the dialog dismissed.
                                e.printStackTrace();
                            }
                            noRes.setVisibility(View.GONE);
                            // The null check and reset mean that when two callbacks finish in
                            // merged mode, only the first one dismisses the dialog.
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                        } else {
                            // An empty result clears the adapter so no rows from an earlier search
                            // stay on screen; in a merge the other part's rows are redrawn instead.
                            if (EncyclopediaParamHelper.ageParam == EncyclopediaParamHelper.AgeParam.ALL
                                    && page == 0 && allData != null)
                                mDataHandler.sendEmptyMessage(0);
                            else
                                adapter.clear();
                            noRes.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        // On a server error code the list is left as it was; only the dialog and
                        // the no-result layout are cleared.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        noRes.setVisibility(View.GONE);
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        // An HTTP failure is handled the same way as a server error code: the list
                        // stays unchanged.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        noRes.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 拉取儿童数据并更新list
     */
    private void loadChildData() {
        // Child requests take no request string. The reply's mainData is parsed as a JSON array of
        // objects keyed by "id" and "name" or "title".
        mAsyncHttpClient.post(SearchResultFragment.this.getActivity(), NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getBodyActivityChildListSearch(
                        EncyclopediaParamHelper.getListActionCode(this.page), searchKey, condition),
                NetLayerConfigParams.CONTENT_TYPE, new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        if (response != null && !response.mainData.equals("[]")) {
                            List<ResultData> data = new ArrayList<ResultData>();
                            try {
                                JSONArray arr = new JSONArray(response.getMainData());
                                for (int i = 0; i < arr.length(); i++) {
                                    // A null entry from getJSONObject would skip the row. A
                                    // non-object entry throws instead and ends parsing through the
                                    // outer catch.
                                    JSONObject array = arr.getJSONObject(i);
                                    if (array != null) {
                                        ResultData d = new ResultData();
                                        // A missing "id" key throws JSONException, which stops the
                                        // whole loop and discards this response's rows.
                                        d.id = array.get("id").toString();
                                        // Child items carry their label under "name" or, failing
                                        // that, "title". If neither key is present, a log line is
                                        // written and the item is skipped.
                                        try {
                                            d.name = array.get("name").toString();
                                        } catch (Exception e) {
                                            try {
                                                d.name = array.get("title").toString();
                                            } catch (Exception e1) {
                                                Log.d("JSON parsing error: advanced search", array.toString());
                                            }
                                        }
                                        if (d.name == null)
                                            continue;

                                        String pinyin = characterParser.getSelling(d.name.substring(0, 1));
                                        String sortString = pinyin.toUpperCase();
                                        // Uses the same letter rule as adult rows: the first A–Z
                                        // letter of the upper-cased spelling, otherwise "#".
                                        if (sortString.matches("[A-Z].*")) {
                                            d.sortLetter = sortString.substring(0, 1);
                                        } else {
                                            d.sortLetter = "#";
                                        }
                                        // Marks the row as child, so onItemClick sends it to a
                                        // child or healthcare detail screen.
                                        d.setChild();
                                        data.add(d);
                                    }
                                }

                                // Uses the same split as the adult handler: merge into allData for
                                // ALL mode on page 0, otherwise show this response directly.
                                if (EncyclopediaParamHelper.ageParam == EncyclopediaParamHelper.AgeParam.ALL
                                        && page == 0) {
                                    if (allData == null)
                                        allData = new ArrayList<ResultData>();
                                    synchronized (allData) {
                                        allData.addAll(data);
                                    }
                                    mDataHandler.sendEmptyMessage(0);
                                } else {
                                    Collections.sort(data, new ResultDataComparator());
                                    adapter.refresh(data);

                                    resetListviewPosition();
                                    listView.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            noRes.setVisibility(View.GONE);
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                        } else {
                            if (EncyclopediaParamHelper.ageParam == EncyclopediaParamHelper.AgeParam.ALL
                                    && page == 0 && allData != null)
                                mDataHandler.sendEmptyMessage(0);
                            else
                                adapter.clear();
                            noRes.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        noRes.setVisibility(View.GONE);
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        noRes.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 根据选中的字母定位list位置
     * 
     * @see com.rendatia.pathfinder.view.Experts.PikerSideBar.OnTouchingLetterChangedListener#onTouchingLetterChanged(java.lang.String)
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        // Looks up the first row under the touched letter by its first character. A result of -1
        // means no row has that letter, and the list stays where it is.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    /**
     * 跳转至具体的搜索结果页面
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     *      android.view.View, int, long)
     */
    @Override
    public void onItemClick(final AdapterView<?> adapter, View arg1, int pos, long id) {
        try {
            // Any exception in this block, including a null row, is logged and the click is
            // ignored.
            ResultData d = (ResultData) adapter.getItemAtPosition(pos);
            if (d.isAdult()) {
                Intent intent = new Intent(SearchResultFragment.this.getActivity(), EncyclopediaDetailActivity.class);
                int from;
                // The "from" extra is 81 for ILLNESS, 83 for SYMPTOMP and 82 for any other search
                // type. The adult id is passed through the GlobalParams singleton instead of the
                // intent.
                if (EncyclopediaParamHelper.searchParam == EncyclopediaParamHelper.SearchParam.ILLNESS)
                    from = 81;
                else if (EncyclopediaParamHelper.searchParam == EncyclopediaParamHelper.SearchParam.SYMPTOMP)
                    from = 83;
                else
                    from = 82;

                intent.putExtra("from", from);
                GlobalParams.getInstance().setSymOrDiseOrOperID(d.id);
                startActivity(intent);
            } else if (d.isChild()) {
                // The child id goes in the "id" extra. ILLNESS opens ChildDetailActivity, and
                // every other search type opens HealthcareDetailActivity.
                Intent intent = new Intent();
                intent.putExtra("id", d.id);
                if (EncyclopediaParamHelper.searchParam == EncyclopediaParamHelper.SearchParam.ILLNESS)
                    intent.setClass(SearchResultFragment.this.getActivity(), ChildDetailActivity.class);
                else if (EncyclopediaParamHelper.searchParam == EncyclopediaParamHelper.SearchParam.HEALTHCARE)
                    intent.setClass(SearchResultFragment.this.getActivity(), HealthcareDetailActivity.class);
                else
                    intent.setClass(SearchResultFragment.this.getActivity(), HealthcareDetailActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            // wrong parsing in data
            Log.d("advanced search", "ResultData not correctly parsed");
        }
    }

    /**
     * 重置listview位置至顶端
     */
    private void resetListviewPosition() {
        // 恢复位置
        if (listView != null && listView.getChildCount() != 0) {
            // Runs only when the list already has child views; otherwise there is nothing to
            // scroll back to the top.
            listView.setSelection(0);
        }
    }

    /**
     * 接受allData数据，排序并刷新list
     */
    private Handler mDataHandler = new Handler() {
        // The message content is ignored: every message sorts allData in place and refreshes the
        // adapter with it. A Handler built without a Looper is bound to the thread that constructs
        // the fragment, so this code runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Collections.sort(allData, new ResultDataComparator());
            adapter.refresh(allData);
            resetListviewPosition();
            listView.setVisibility(View.VISIBLE);
        };
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only delegates to the superclass; no extra setup happens here.
        super.onActivityCreated(savedInstanceState);
    }
}
