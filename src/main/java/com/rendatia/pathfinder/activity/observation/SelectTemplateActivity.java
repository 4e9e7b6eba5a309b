/*
 * Shows a screen with two tabs: a three-column grid of departments and a pull-to-refresh list of
 * templates. Each tab loads from local storage first and falls back to a network request.
 * Templates are converted by fillData into Template rows that carry a first-letter sort key,
 * sorted, and then handed to the UI thread, where finishDialog dismisses the progress dialog and
 * refreshes the adapter. The fields data, departments, mProgressDialog and the shared task field
 * are read and written by the click handlers, the worker threads and the AsyncTask callbacks.
 * Rating and favorite buttons update the counts locally and then post an evaluation to the server.
 */
package com.rendatia.pathfinder.activity.observation;

import android.annotation.SuppressLint;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.adapter.ExpertAdapter;
import cn.bh.test.adapter.TemplateAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.activity.expert.Template;
import com.rendatia.pathfinder.adapter.observation.AdDepartmentAdapter;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshBase;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.interfaces.OnCureHealthUpdataInterface;
import com.rendatia.pathfinder.model.curecenter.entity.CHCureFavoriteEntity;
import com.rendatia.pathfinder.model.curecenter.service.CureFavoriteService;
import com.rendatia.pathfinder.model.observation.dao.ObservationOperator;
import com.rendatia.pathfinder.model.observation.dao.SQLConstants;
import com.rendatia.pathfinder.model.observation.entity.TEMPAdTemplateInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPDepartment;
import com.rendatia.pathfinder.model.observation.entity.TEMPOfflineDepartment;
import com.rendatia.pathfinder.model.observation.entity.TEMPTemplateInfo;
import com.rendatia.pathfinder.utilities.CharacterParser;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.TempComparator;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.ActionListView;
import com.rendatia.pathfinder.view.Experts.PikerSideBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own listener for all five interfaces. The grid, list, side bar, buttons, row
 * actions and adapter doctor callbacks are therefore all routed to methods of this class.
 */
public class SelectTemplateActivity extends BaseActivity implements OnCureHealthUpdataInterface, AdapterView.OnItemClickListener,
        PikerSideBar.OnTouchingLetterChangedListener, View.OnClickListener, ActionListView.OnActionClickListener {
    private String tag = SelectTemplateActivity.class.getSimpleName();
    /**
     * This Handler is created during construction on the main thread, so handleMessage runs on the
     * UI thread. Any message, whatever its what value, ends the template list's pull-to-refresh
     * animation; GetTemplateTask sends one when the template count changes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }

    };

    private TextView TitleTextView;
    private TextView departTextView;
    private TextView expertTextView;
    private TextView prj_depart_tab_line;
    private TextView prj_depart_tab_line2;
    private ImageView imageView;
    private EditText editText;
    private GridView departView;
    private ActionListView listView;
    private PullToRefreshGridView mPullRefreshGridView;
    private UpTemplateDataTask upTemplateTask;
    private List<TEMPDepartment> departments;
    private CureFavoriteService<CHCureFavoriteEntity> favoriteService;

    /**
     * 清空输入按钮
     **/
    private ImageView mIVCliear;

    private TemplateAdapter adapter;
    private ExpertAdapter mExpertAdapter;
    private AdDepartmentAdapter mDepartmentAdapter;

    private Animation mRefreshData;
    // 模板类别
    private String templateType = "7";

    // 已收藏的模板id
    private List<String> favoriteList = new ArrayList<String>();
    // 已评价的模板id
    private List<String> clickedList = new ArrayList<String>();

    private String department = "";
    private String doctor = "";

    private TempComparator pinyinComparator;
    private PikerSideBar sideBar;
    private TextView dialog;
    private CharacterParser characterParser;
    /**
     * Holds the rows currently shown, in sorted order. It is replaced only inside the UI-thread
     * runnable in fillData; onItemClick indexes into it and uploadToServer searches it by id.
     */
    private List<Template> data = null;
    /**
     * Built in a field initializer, so getHelper() is called during construction, before onCreate
     * runs.
     */
    private ObservationOperator operator = new ObservationOperator(getHelper(), this);

    /**
     * Must run on the UI thread because it touches the dialog and the adapter. fillData guarantees
     * this by calling it from runOnUiThread after assigning data.
     */
    private Runnable finishDialog = new Runnable() {

        @Override
        public void run() {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            adapter.refresh(data);
        }
    };

    /**
     * Holds the template list from the previous server response; GetTemplateTask compares its size
     * with the new response to decide whether to post to mHandler.
     */
    private List<TEMPTemplateInfo> currentTemplateList = new ArrayList<TEMPTemplateInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContainer must come before init(), because init looks views up by id. The adapters
        // must then be created after init has assigned departView and listView. The department tab
        // is shown and loaded first; templates load only when the expert tab is clicked.
        super.onCreate(savedInstanceState);
        setContainer(R.layout.observation2_select_template);
        favoriteService = new CureFavoriteService<CHCureFavoriteEntity>(this);
        init();
        initDepartAdapter();
        initAdapter();
        initPullToRefreshListView();
        viewDepart();
        departmentData();
        isShowGuide();

    }

    /**
     * The guide is shown at most once per class name: after it is displayed, the preference flag
     * is cleared so later launches skip it.
     */
    private void isShowGuide() {
        String clsname = SelectTemplateActivity.class.getSimpleName();
        if (SharedPreferencesUtils.guideCheck(this, clsname)) {
            guideDialog.show();
            this.setBackground(R.drawable.guide_observation_bg);
            SharedPreferencesUtils.hideGuideCheck(this, clsname);
        }
    }

    /**
     * When offline, it reads the user's stored templates synchronously on the calling thread. When
     * online, it reads the cached templates on a worker thread and goes to the network only if
     * that cache is null or empty. In both cases fillData posts the result back to the UI thread.
     */
    private void loadData() {

        boolean isOffline = GlobalParams.getInstance().isOffline();
        Log.v("mzc", "isOffline = " + isOffline);
        if (isOffline) {
            List<TEMPTemplateInfo> datas = operator.getTemplates(getApplicationContext(),
                    GlobalParams.getInstance().getUser().account);
            fillData(datas);
            releseRefresh();

        } else {
            mProgressDialog = Utils.showProgressDialog(this);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    List<TEMPAdTemplateInfo> adTemplates = operator.getAdTemplates(getApplicationContext(),
                            GlobalParams.getInstance().getUser().account);
                    if (adTemplates != null) {
                        if (adTemplates.size() > 0) {
                            // Copies the cached records into a list of the base type so they can
                            // go through the same fillData path as offline and server data.
                            List<TEMPTemplateInfo> infors = new ArrayList<TEMPTemplateInfo>();
                            for (TEMPAdTemplateInfo adTemplateInfo : adTemplates) {
                                infors.add(adTemplateInfo);
                            }
                            fillData(infors);
                        } else {
                            setWebData();
                        }
                    } else {
                        setWebData();
                    }
                }
            }).start();

        }
    }

    /**
     * Asks the server for the template list with empty department, template and doctor names plus
     * the user's credentials. It assigns the shared task field, which the GetTemplateTask
     * callbacks check for cancellation.
     */
    private void setWebData() {
        task = new GetTemplateTask();
        task.execute(new BasicNameValuePair("actionType", "Observation2"), new BasicNameValuePair("actionCode", "searchSimpleObservationInfos"),
                new BasicNameValuePair("departName", ""), new BasicNameValuePair("templateName", ""), new BasicNameValuePair("doctorName", ""),
                new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account), new BasicNameValuePair("userPwd", GlobalParams
                        .getInstance().getUser().pwd));
    }

    /**
     * Can run on a worker thread, since it only builds and sorts a new list; the assignment to
     * data and the adapter refresh happen later on the UI thread. A null or empty input produces
     * an empty list, which still clears the adapter and dismisses the dialog.
     */
    private void fillData(List<? extends TEMPTemplateInfo> datas) {
        final List<Template> templates = new ArrayList<Template>();

        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                TEMPTemplateInfo info = datas.get(i);
                String doctoeName = info.getDoctorName();

                // The subtitle has the form name (level  department), with two spaces between
                // level and department. For example, a doctor with level A and department B gives
                // "X (A  B)".
                String subtitle = info.getDoctorName() + " (" + info.getDoctorLevel() + "  " + info.getDoctorDepartment() + ")";
                Template template = new Template();
                template.setTitle(info.getIllName());
                template.setSubtitle(subtitle);
                template.setId(info.getId().toString());
                template.setUpdateTime(info.getUpdateTime());

                template.setName(info.getDoctorName());
                template.setLevel(info.getDoctorLevel());
                template.setDepartment(info.getDoctorDepartment());

                template.setDoctorName(info.getDoctorName());
                template.setDoctorLevel(info.getDoctorLevel());
                template.setUpCount(String.valueOf(info.getUpCount()));
                template.setDownCount(String.valueOf(info.getDownCount()));
                template.setCollectCount(String.valueOf(info.getCollectCount()));
                template.setUseCount(String.valueOf(info.getUseCount()));
                template.setImagepath(info.getImagepath());
                template.setDoctorHospital(info.getDoctorHospital());
                template.setDoctorId(info.getDoctorId());

                // The sort key is the upper-cased first character of the spelling of the doctor
                // name with all whitespace removed. If the spelling begins with 'w', the key is
                // "W". A name whose spelling starts with anything other than A–Z, and any null or
                // empty name, gets "#".
                if (doctoeName != null && !"".equals(doctoeName)) {
                    String pinyin = characterParser.getSelling(doctoeName.replaceAll("\\s", ""));
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        template.setSortLetters(sortString.toUpperCase());
                    } else {
                        template.setSortLetters("#");
                    }
                } else {
                    template.setSortLetters("#");
                }

                templates.add(template);
            }
        }
        // Sorting happens before the list is published, so the adapter never sees an unsorted
        // list.
        Collections.sort(templates, pinyinComparator);
        // data is assigned inside this runnable rather than on the calling thread. This way the UI
        // thread never sees data change without the matching adapter refresh.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                data = templates;
                finishDialog.run();
            }
        });
    }

    private void initAdapter() {
        // Starts with an empty list; rows appear only after fillData publishes data.
        adapter = new TemplateAdapter(getApplicationContext(), new ArrayList<Template>());
        // The three ids tell ActionListView which views in each row form the expandable action
        // area and its arrow.
        listView.setAdapter(adapter, R.id.cure_listItem_Arrowitem, R.id.item_info, R.id.cure_listItem_Arrow, true);
        // Registers this activity so that the adapter's doctor callbacks reach update().
        adapter.setUpdataInterface(this);
    }

    @SuppressLint("ShowToast")
    private void initPullToRefreshListView() {
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                boolean isOffline = GlobalParams.getInstance().isOffline();
                if (isOffline) {
                    releseRefresh();
                    Toast.makeText(getApplication(), "是离线状态，不能刷新!", Toast.LENGTH_SHORT).show();
                } else {
                    setWebData();
                }

            }
        });

    }

    /**
     * Loads the progressbar animation with a linear interpolator so it runs at a constant rate. It
     * also looks up the template list and sets the top title.
     */
    private void initView() {
        mRefreshData = AnimationUtils.loadAnimation(this, R.anim.progressbar);
        LinearInterpolator lin = new LinearInterpolator();
        mRefreshData.setInterpolator(lin);

        listView = (ActionListView) findViewById(R.id.observation2_select_template_listview);
        listView.setOnItemClickListener(this);

        TextView topName = (TextView) findViewById(R.id.prj_top_text);
        topName.setText("选择服务项目");

        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
    }

    /**
     * Looks up every view and wires the listeners, so it must run before initDepartAdapter,
     * initAdapter and initPullToRefreshListView, which use departView and listView.
     */
    private void init() {
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new TempComparator();

        sideBar = (PikerSideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // The side bar shows the touched letter in this TextView.
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(this);

        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);

        ((ImageView) findViewById(R.id.prj_top_back_iv)).setImageResource(R.drawable.goto_home);
        TitleTextView = (TextView) this.findViewById(R.id.prj_top_text);
        TitleTextView.setVisibility(View.VISIBLE);
        TitleTextView.setText("诊后指导");

        editText = (EditText) findViewById(R.id.prj_search_keyword);
        editText.setHint("专家、科室、模板名称");

        imageView = (ImageView) findViewById(R.id.prj_search_button);
        imageView.setOnClickListener(this);
        departTextView = (TextView) findViewById(R.id.prj_depart_tab);
        expertTextView = (TextView) findViewById(R.id.prj_expert_tab);

        prj_depart_tab_line = (TextView) findViewById(R.id.prj_depart_tab_line);
        prj_depart_tab_line2 = (TextView) findViewById(R.id.prj_depart_tab_line2);

        departTextView.setOnClickListener(this);
        expertTextView.setOnClickListener(this);

        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.departView);
        // The grid used by the adapter is the view wrapped inside the pull-to-refresh container,
        // not the container itself.
        departView = mPullRefreshGridView.getRefreshableView();

        listView = (ActionListView) findViewById(R.id.observation2_select_template_listview);

        listView.setOnItemClickListener(this);
        // Taps on these three buttons inside a row are delivered to onClick(View, View, int)
        // rather than to onItemClick.
        listView.setItemActionListener(this, R.id.cure_good_button, R.id.cure_poor_button, R.id.cure_favorite_button);
        listView.setStyle("show_bottom");

        // A grid tap highlights the tapped cell and then opens the expert list, passing both the
        // department name and the department object.
        departView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TEMPDepartment department = (TEMPDepartment) parent.getItemAtPosition(position);

                mDepartmentAdapter.setSeclection(position);
                mDepartmentAdapter.notifyDataSetChanged();
                String departmentName = department.getDepart();
                Intent intent = new Intent(getApplicationContext(), ObservationExpertListActivity.class);
                intent.putExtra("departmentName", departmentName);
                intent.putExtra("department", department);
                startActivity(intent);

            }

        });
        // Mirrors the list's refresh rule. Offline, it ends the animation and shows a toast;
        // online, it re-requests departments from the server.
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                boolean isOffline = GlobalParams.getInstance().isOffline();
                if (isOffline) {
                    releseRefresh();
                    Toast.makeText(getApplication(), "是离线状态，不能刷新!", Toast.LENGTH_SHORT).show();
                } else {
                    setDepartmentData();
                }
            }

            @Override
            public void onLoading() {

            }
        });

        // The clear button's id comes from a different R class than the rest of the layout ids.
        mIVCliear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
        mIVCliear.setOnClickListener(this);
        // Keeps the clear button visible only while the search box contains text.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mIVCliear.setVisibility(View.VISIBLE);
                } else {
                    mIVCliear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Shows the grid and hides the list and side bar. The selected tab's title and underline are
     * passed first to the color helpers.
     */
    private void viewDepart() {
        sideBar.setVisibility(View.GONE);
        departView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        setTextColor(departTextView, expertTextView);
        setTextbgColor(prj_depart_tab_line, prj_depart_tab_line2);

    }

    /**
     * Shows the list and hides the grid. The side bar stays hidden here too, so letter jumps need
     * something else to make it visible.
     */
    private void viewExpert() {
        sideBar.setVisibility(View.GONE);
        departView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        setTextColor(expertTextView, departTextView);

        setTextbgColor(prj_depart_tab_line2, prj_depart_tab_line);
    }

    private void initDepartAdapter() {
        mDepartmentAdapter = new AdDepartmentAdapter(this, new ArrayList<TEMPDepartment>());
        departView.setAdapter(mDepartmentAdapter);
    }

    /**
     * Builds one map per department, with the keys "img" and "title". Icon and title are paired by
     * array index, so the two arrays must stay the same length, 15 each, and in the same order;
     * the loop runs over icons and indexes titles.
     */
    private List<? extends Map<String, ?>> getData() {
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

        int[] icons = new int[] { R.drawable.erbihou, R.drawable.huxinei, R.drawable.mazui, R.drawable.miniaonei, R.drawable.xinshengwai,
                R.drawable.neifenmi, R.drawable.puwai, R.drawable.zhengxingwai, R.drawable.shengjingnei, R.drawable.texubing, R.drawable.xiaohuanei,
                R.drawable.xinzangnei, R.drawable.xinshengernei, R.drawable.xueye, R.drawable.zongjian };

        String[] titles = new String[] { "耳鼻喉科", "呼吸内科", "麻醉科", "泌尿内科", "新生儿外科", "内分泌科", "普外科", "整形外科", "神经内科", "特需病区", "消化内科",
                "心脏内科", "新生儿内科", "血液科", "综检科" };

        for (int i = 0; i < icons.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // 一个map放入一行文字和一个图标
            map.put("img", icons[i]);
            map.put("title", titles[i]);
            // 把map对象放在data数据里
            data.add(map);

        }
        return data;
    }

    /**
     * Offline, it shows the user's stored offline departments. Online, it shows the cached
     * departments, or fetches them when that cache is null or empty. The local departments
     * variable here shadows the field, so the field stays unset on this path.
     */
    private void departmentData() {

        boolean isOffline = GlobalParams.getInstance().isOffline();
        Log.v("mzc", "isOffline = " + isOffline);
        if (isOffline) {
            List<TEMPOfflineDepartment> datas = operator
                    .getOffLineDepartment(getApplicationContext(), GlobalParams.getInstance().getUser().account);
            setOfflineAdDepartments(datas);
            releseRefresh();

        } else {
            List<TEMPDepartment> departments = operator.getAdDepartments(this);
            if (departments != null && departments.size() > 0) {
                setAdDepartments(departments);
            } else {
                setDepartmentData();
            }
        }

    }

    /**
     * Shows the dialog before starting the task, because GetDepartmentTask has no constructor of
     * its own to show one; its onPostExecute dismisses it.
     */
    private void setDepartmentData() {
        mProgressDialog = Utils.showProgressDialog(this);
        task = new GetDepartmentTask();
        task.execute(new BasicNameValuePair("actionType", "Observation2"), new BasicNameValuePair("actionCode", "getDepart"), new BasicNameValuePair(
                "userId", GlobalParams.getInstance().getUser().account), new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd));
    }

    /**
     * Subtracts one from the position, so position 1 maps to data.get(0). Row positions are
     * therefore expected to start at 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String templateId = data.get(position - 1).getId();
        String updateTime = data.get(position - 1).getUpdateTime();
        Intent intent = new Intent(getApplicationContext(), DailyObserveActivity.class);
        intent.putExtra("templateId", templateId);
        intent.putExtra("updateTime", updateTime);
        startActivity(intent);
    }

    @Override
    public String getFeedbackTitle() {
        return "日常观察-选择疾病";
    }

    /**
     * 停止刷新动画
     */
    private void releseRefresh() {
        if (mPullRefreshGridView != null) {
            mPullRefreshGridView.onRefreshComplete();
        }
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Pads the list with placeholder departments whose name is "null" until its size is a multiple
     * of three, filling the last grid row. For example, 7 departments gives 7 % 3 = 1, so 2 are
     * added for a total of 9; a size of 9 adds none. The list is modified in place, so a caller
     * holding the same list sees the placeholders, and calling this again on a padded list adds
     * nothing.
     */
    private void setAdDepartments(List<TEMPDepartment> departments) {
        int size = departments.size();
        int diss = size % 3;
        if (diss != 0) {
            diss = 3 - diss;
        }
        for (int i = 0; i < diss; i++) {
            TEMPDepartment department = new TEMPDepartment();
            department.setDepart("null");
            departments.add(department);
        }
        mDepartmentAdapter.refresh(departments);
    }

    /**
     * Applies the same padding to the offline department type; 4 entries, for example, become 6.
     */
    private void setOfflineAdDepartments(List<TEMPOfflineDepartment> departments) {
        int size = departments.size();
        int diss = size % 3;
        if (diss != 0) {
            diss = 3 - diss;
        }
        for (int i = 0; i < diss; i++) {
            TEMPOfflineDepartment department = new TEMPOfflineDepartment();
            department.setDepart("null");
            departments.add(department);
        }
        mDepartmentAdapter.refresh(departments);
    }

    /**
     * Looks up the first row whose section matches the first character of the touched letter. A
     * result of -1 means no template has that letter, and the list is left where it was.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A blank or whitespace-only query only shows a toast. A non-blank query is passed to the
        // expert list untrimmed, and the soft keyboard is hidden using the currently focused
        // view's window token.
        if (id == R.id.prj_search_button) {
            String value = editText.getText().toString();
            if (value != null && !"".equals(value.trim())) {
                Intent intent = new Intent(getApplicationContext(), ObservationExpertListActivity.class);
                intent.putExtra("searchValue", value);
                startActivity(intent);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                Toast.makeText(this, "请输入专家姓名", Toast.LENGTH_SHORT).show();
            }

        }
        else if (id == R.id.prj_depart_tab) {
            // Reuses the department field when a server fetch has already filled it; otherwise it
            // loads again through departmentData.
            viewDepart();
            if (departments != null && departments.size() > 0) {
                mDepartmentAdapter.refresh(departments);
            } else {
                departmentData();
            }

        } else if (id == R.id.prj_expert_tab) {
            // The template list is reloaded each time the expert tab is tapped, even if it is
            // already showing.
            loadData();
            viewExpert();
        } else if (id == cn.smssdk.R.id.iv_clear) {// 清空输入
            editText.setText("");
            mIVCliear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View itemView, View v, int position) {
        int vid = v.getId();
        String id;
        if (vid == R.id.cure_good_button) {
            id = v.getTag().toString();
            if (clickedList.contains(id)) {
                Toast.makeText(this, "你已经评价过了", Toast.LENGTH_SHORT).show();
            } else {
                uploadToServer(id, USERCLICK.GOOD);// 链接服务器端更新数据
            }
        } else if (vid == R.id.cure_poor_button) {
            id = v.getTag().toString();
            if (clickedList.contains(id)) {
                Toast.makeText(this, "你已经评价过了", Toast.LENGTH_SHORT).show();
            } else {
                uploadToServer(id, USERCLICK.POOR);// 链接服务器端更新数据
            }
        } else if (vid == R.id.cure_favorite_button) {
            id = v.getTag().toString();
            if (favoriteList.contains(id)) {
                Toast.makeText(this, "你已经收藏了", Toast.LENGTH_SHORT).show();
            } else {
                uploadToServer(id, USERCLICK.FAVORITE);// 链接服务器端更新数据
            }
        }

    }

    /**
     * Increments the matching row's count by one, for example an up count of "4" becomes "5", and
     * records the id. It then sends the evaluation, with type "1" for good, "2" for poor and "3"
     * for favorite. The id is recorded and the request is sent even if no row in data matches it.
     * The final adapter refresh redraws the new counts.
     */
    private void uploadToServer(String currentClickedID, USERCLICK userOp) {
        switch (userOp) {
            case GOOD:
                for (Template element : data) {
                    if (element.getId().equals(currentClickedID)) {
                        Toast.makeText(this, "你评论了模板，给了好评", Toast.LENGTH_SHORT).show();
                        int added = Integer.parseInt(element.getUpCount().toString()) + 1;
                        element.setUpCount(String.valueOf(added));
                        break;
                    }
                }
                clickedList.add(currentClickedID);
                updateUserOP(currentClickedID, "1");
                break;
            case POOR:
                for (Template element : data) {
                    if (element.getId().equals(currentClickedID)) {
                        Toast.makeText(this, "你评论了模板，给了差评", Toast.LENGTH_SHORT).show();
                        int added = Integer.parseInt(element.getDownCount().toString()) + 1;
                        element.setDownCount(String.valueOf(added));
                        break;
                    }
                }
                clickedList.add(currentClickedID);
                updateUserOP(currentClickedID, "2");
                break;
            case FAVORITE:
                for (Template element : data) {
                    if (element.getId().equals(currentClickedID)) {
                        Toast.makeText(this, "你添加了收藏", Toast.LENGTH_SHORT).show();
                        int added = Integer.parseInt(element.getCollectCount().toString()) + 1;
                        element.setCollectCount(String.valueOf(added));
                        break;
                    }
                }
                favoriteList.add(currentClickedID);
                updateUserOP(currentClickedID, "3");
                // 把收藏记录存入本地数据库
                CHCureFavoriteEntity entity = new CHCureFavoriteEntity();
                entity.setCreateDate(new Date());
                // Precondition: favorite template ids must parse as integers, because parseInt
                // runs outside the try block below.
                entity.setTemplateId(Integer.parseInt(currentClickedID));
                entity.setTemplateType(templateType);
                entity.setUsername(GlobalParams.getInstance().getUser().getAccount());
                // A failed save is only logged. By this point favoriteList, the collect count and
                // the server request have already been updated.
                try {
                    favoriteService.save(entity);
                } catch (Exception e) {
                    Log.i(tag, "保存失败");
                }
                break;
        }

        adapter.refresh(data);
    }

    /**
     * A new task is created for each call, because an AsyncTask instance can be executed only
     * once. The request sends the template id, the evaluation type, templateType and the user's
     * credentials.
     */
    private void updateUserOP(String templateID, String evaluateType) {
        upTemplateTask = new UpTemplateDataTask();
        upTemplateTask.execute(new BasicNameValuePair("actionType", "Cure2"), new BasicNameValuePair("actionCode", "evaluate"),
                new BasicNameValuePair("templateId", templateID), new BasicNameValuePair("evaluateType", evaluateType), new BasicNameValuePair(
                        "templateType", templateType), new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
                new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd));
    }

    /**
     * The constructor runs on the creating thread and shows the dialog, replacing any reference
     * already held in mProgressDialog. onPostExecute logs the returned flag and dismisses the
     * dialog.
     */
    private final class UpTemplateDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        public UpTemplateDataTask() {
            mProgressDialog = Utils.showProgressDialog(SelectTemplateActivity.this);
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
            Collections.addAll(args, params);
            return request.getData(args);
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            Log.i(tag, result.getFlag() + "");
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Shows a new dialog only when none is held or the held one is not showing. This avoids
     * stacking a second dialog on top of the one loadData already opened.
     */
    private final class GetTemplateTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        public GetTemplateTask() {
            if (mProgressDialog == null) {
                mProgressDialog = Utils.showProgressDialog(SelectTemplateActivity.this);
            } else if (!mProgressDialog.isShowing()) {
                mProgressDialog = Utils.showProgressDialog(SelectTemplateActivity.this);
            }
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {

            ReturnInfo resultData = null;
            if (task.isCancelled()) {
                resultData = null;
            } else {
                List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
                Collections.addAll(args, params);

                // 访问网络获得数据
                resultData = request.getData(args);

                if (task.isCancelled()) {
                    resultData = null;
                }
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(final ReturnInfo result) {

            if (!task.isCancelled()) {
                // 处理联网失败
                if (result != null) {
                    if (result.flag == 0) {
                        try {
                            Log.i(tag, result.getMainData());
                            // Date fields in the response are parsed with the yyyy-MM-dd pattern,
                            // both for the saved records and for the displayed list.
                            final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // The result of comparing stored templates with the response
                                    // is only printed. Saving the parsed records follows on the
                                    // same worker thread.
                                    String validIds = operator.compareTemplateInfos(getApplicationContext(), result.mainData);
                                    System.out.println("有效模板Ids = " + validIds);

                                    List<TEMPAdTemplateInfo> infors = gson.fromJson(result.mainData,
                                            new TypeToken<List<TEMPAdTemplateInfo>>() {
                                            }.getType());
                                    operator.saveTemplateInfos(getApplicationContext(), infors);
                                }
                            }).start();

                            Type listType = new TypeToken<List<TEMPTemplateInfo>>() {
                            }.getType();
                            // Stored in a static field of SQLConstants, so the parsed list
                            // outlives this activity instance.
                            SQLConstants.currentTemplateList = gson.fromJson(result.mainData, listType);

                            // Posts to mHandler only when the count differs from the previous
                            // response; for example, 0 before and 12 now sends a message, while 12
                            // and 12 sends none. releseRefresh below ends the refresh in either
                            // case.
                            if (currentTemplateList.size() != SQLConstants.currentTemplateList.size()) {
                                mHandler.sendEmptyMessage(0);
                            }
                            currentTemplateList = SQLConstants.currentTemplateList;

                            fillData(SQLConstants.currentTemplateList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                releseRefresh();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }

            }
        }
    }

    // 模板的三种用户操作
    enum USERCLICK {
        /**
         * uploadToServer maps these constants to the evaluation types "1", "2" and "3", in this
         * order.
         */
        GOOD, POOR, FAVORITE
    }

    @Override
    public void update(Context ctx, String doctorName, String hospitalName, String doctorId) {
        Intent intent = new Intent(getApplicationContext(), ExpertDetailPageActivity.class);
        intent.putExtra("doctorName", doctorName);
        intent.putExtra("doctorDetaiId", "-1");
        intent.putExtra("doctorUid", doctorId);
        startActivity(intent);
    }

    /**
     * Has no constructor, so it relies on setDepartmentData having shown the progress dialog
     * first.
     */
    private final class GetDepartmentTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {

            ReturnInfo resultData = null;
            if (task.isCancelled()) {
                resultData = null;
            } else {
                List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
                Collections.addAll(args, params);
                // 访问网络获得数据
                resultData = request.getData(args);

                if (task.isCancelled()) {
                    resultData = null;
                }
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            if (!task.isCancelled()) {
                if (result.flag == 0) {
                    try {
                        Gson gson = new Gson();
                        departments = gson.fromJson(result.mainData, new TypeToken<List<TEMPDepartment>>() {
                        }.getType());

                        setAdDepartments(departments);

                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                operator.saveAdDepartments(SelectTemplateActivity.this, departments);
                            }
                        }).start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mPullRefreshGridView.onRefreshComplete();
                    }
                }

                // Runs for any flag when the task was not cancelled, so both refresh animations
                // stop and the dialog is dismissed even after a server error.
                releseRefresh();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }
    }
}
