/*
 * Shows a list of the user's sports records fetched from the server, and a form to open, create,
 * edit and save one. onCreateView finds the views, attaches listeners, binds the grid adapter and
 * requests the list. An empty list opens a blank form instead. Tapping a row sets id, clears isNew
 * and fetches that record into the form. The add button starts a blank record, and save copies the
 * form into mEntity, posts it as "add" or "update", then reloads the list. mEntity, id, isNew and
 * data are shared across these paths, and dataHandler can also replace data.
 */
package com.rendatia.pathfinder.fragments.healthrecord;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordSports;
import com.rendatia.pathfinder.adapter.CustomArrayAdapter;
import com.rendatia.pathfinder.adapter.CustomData;
import com.rendatia.pathfinder.adapter.dailyobserve.FragmentListDateAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.models.FragmentListDateData;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.SportsGuideEntity;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.SportsInfoEntity;
import com.rendatia.pathfinder.view.scrollerpicker.DatePicker;
import com.rendatia.pathfinder.view.seekbar.RangeBar;
import com.google.gson.Gson;
import com.roomorama.caldroid.NestedGridview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运动节本信息
 */
public class SportsFragment extends BaseFragment implements View.OnClickListener {

    private static final String INFO_NAME = "sport_name";

    /**
     * Bundle key that newInstance writes the entity under and onCreate reads it back from; both
     * sides must use this same key.
     */
    private static final String INFO_ENTITY = "sport_entity";

    private View mView;

    private RelativeLayout loading;

    private ListView listView;

    private ScrollView detailView;

    private DatePicker birth;

    private ImageView close;

    private ImageView back;

    private ImageView add;

    private ImageView remove;

    private ImageView hint;

    private TextView commit;

    private RangeBar dietInfoWaterBar;

    private EditText dietInfoWaterEdit;

    private RangeBar dietInfoConsumptionBar;

    private EditText dietInfoConsumptionEdit;

    private TextView dietInfoMealtime;

    private TextView dietInfoFoodname;

    private TextView dietInfoDetailsText;

    private FragmentListDateAdapter adapter;

    /**
     * Chooses the save action: true sends "add", false sends "update". The add button and an empty
     * list load set it true, and tapping a list row sets it false.
     */
    private boolean isNew;

    /**
     * Server id of the record tapped in the list, or null for a new record. The guide button sends
     * this id, and the add path hides that button.
     */
    private Long id;

    /**
     * Record being shown or edited. It starts as the entity given to newInstance and is replaced
     * by each detail load, add tap or empty list load. The bars write into it as they move, and
     * populateEntity copies the whole form into it before a save.
     */
    private SportsInfoEntity mEntity;

    private NestedGridview mHlvCustomListWithDividerAndFadingEdge;
    /**
     * Initial backing list of the grid adapter. Each new adapter from setupCustomLists is built
     * over it, while later rows reach the grid through refresh calls with the data list.
     */
    private List<CustomData> mCustomData = new ArrayList<CustomData>();
    private CustomArrayAdapter mSportArray;

    /**
     * Rows shown in the grid, each a type text and a duration. populateDetails or dataHandler fill
     * it, a long press shortens it, and populateEntity reads it when saving. It stays null until
     * one of these sets it.
     */
    private List<CustomData> data;

    public SportsFragment sportsFragment;

    /**
     * Clock behind the default start-time text and the time picker. initView sets it to now once;
     * later only its hour and minute change, so its date part stays the day the view was built.
     */
    private Time time = new Time();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Puts the entity in the fragment arguments, so onCreate can read it and the system keeps it
     * when it re-creates the fragment.
     */
    public static SportsFragment newInstance(SportsInfoEntity mEntity) {
        SportsFragment f = new SportsFragment();
        Bundle args = new Bundle();
        args.putSerializable(INFO_ENTITY, mEntity);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment must be built through
        // newInstance.
        mEntity = (SportsInfoEntity) getArguments().getSerializable(INFO_ENTITY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView must find the views before initListener attaches to the bars and
        // setupCustomLists binds the grid. loadListData runs last because its reply calls showList
        // or showDetail, which use those views.
        mView = inflater.inflate(R.layout.diet_sports_info, container, false);
        initView();
        initListener();
        setupCustomLists();
        loadListData();
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private Button sports_guide;

    private void initView() {
        sports_guide  = (Button) mView.findViewById(R.id.sports_guide);
        sports_guide.setOnClickListener(this);
        // Captures the current time once; the default start-time text and the picker's starting
        // hour and minute come from it.
        time.setToNow();

        loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);

        listView = (ListView) mView.findViewById(R.id.do_listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                isNew = false;
                sports_guide.setVisibility(View.VISIBLE);
                // The adapter holds the FragmentListDateData rows built in loadListData, so this
                // cast yields the tapped record's server id.
                id = ((FragmentListDateData) adapter.getItem(position)).getId();
                loadDetailData();
            }
        });

        detailView = (ScrollView) mView.findViewById(R.id.do_detail);

        close = (ImageView) mView.findViewById(R.id.fragment_close);
        // The close and back icons both finish the hosting activity, but every state set in this
        // class keeps close hidden.
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        back = (ImageView) mView.findViewById(R.id.fragment_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Starts a blank record. Clearing id makes the save carry no record id, and mEntity must
        // be replaced before clearData, which clears the start time on it.
        add = (ImageView) mView.findViewById(R.id.fragment_add2);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNew = true;
                sports_guide.setVisibility(View.GONE);
                mEntity = new SportsInfoEntity();
                id = null;
                clearData();
                showDetail(mEntity);
            }
        });

        // Goes back from the form to the list without saving; the form keeps its values until the
        // next populate or clear.
        remove = (ImageView) mView.findViewById(R.id.fragment_remove);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });

        hint = (ImageView) mView.findViewById(R.id.fragment_hint);
        hint.setVisibility(View.GONE);
        add.setVisibility(View.VISIBLE);

        commit = (TextView) mView.findViewById(R.id.fragment_save);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNew) {
                    uploadData("add");
                } else {
                    uploadData("update");
                }
            }
        });


        ((TextView) mView.findViewById(R.id.fragment_text)).setText("运动");
        // Overrides the GONE set on the same view above, leaving the hint invisible but still
        // taking up space.
        mView.findViewById(R.id.fragment_hint).setVisibility(View.INVISIBLE);
        dietInfoWaterEdit = (EditText) mView.findViewById(R.id.diet_info_water_edit);
        dietInfoConsumptionEdit = (EditText) mView.findViewById(R.id.diet_info_consumption_edit);

        dietInfoMealtime = (TextView) mView.findViewById(R.id.diet_info_mealtime);
        dietInfoMealtime.setText(time.format("%Y-%m-%d %H:%M"));
        dietInfoFoodname = (TextView) mView.findViewById(R.id.diet_info_foodname);


        // Both bars have their left thumb switched off. The code only sets and reads the right
        // index, which is the number shown in the paired edit box.
        dietInfoWaterBar = (RangeBar) mView.findViewById(R.id.diet_info_water_bar);
        dietInfoWaterBar.setmLeft_Thumb_On(false);
        dietInfoWaterBar.setTickCount(200);

        dietInfoConsumptionBar = (RangeBar) mView.findViewById(R.id.diet_info_consumption_bar);
        dietInfoConsumptionBar.setmLeft_Thumb_On(false);
        dietInfoConsumptionBar.setTickCount(200);

        // Both boxes and thumbs start at 0, so a save with the form untouched sends 0 for both
        // heart rates.
        dietInfoWaterEdit.setText("0");
        dietInfoWaterBar.setThumbIndices(0, 0);
        dietInfoConsumptionEdit.setText("0");
        dietInfoConsumptionBar.setThumbIndices(0, 0);


        mView.findViewById(R.id.diet_info_water_min).setOnClickListener(this);
        mView.findViewById(R.id.diet_info_water_add).setOnClickListener(this);
        mView.findViewById(R.id.diet_info_consumption_min).setOnClickListener(this);
        mView.findViewById(R.id.diet_info_consumption_add).setOnClickListener(this);

        mHlvCustomListWithDividerAndFadingEdge = (NestedGridview) mView.findViewById(R.id.hlvCustomListWithDividerAndFadingEdge);
        // A long press removes that row from data and redraws the grid. Returning false reports
        // the press as not consumed.
        mHlvCustomListWithDividerAndFadingEdge.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                data.remove(position);
                mSportArray.refresh(data);
                return false;
            }
        });
    }

    /**
     * Creates a fresh adapter over mCustomData with the fixed label string and binds it to the
     * grid. Besides view creation, clearData calls it to drop the old rows.
     */
    private void setupCustomLists() {
        mSportArray = new CustomArrayAdapter(getActivity(), mCustomData, "分");
        mHlvCustomListWithDividerAndFadingEdge.setAdapter(mSportArray);
    }

    /**
     * Fetches the record for the current id. A reply with flag 0 and non-empty mainData is parsed
     * into mEntity by Gson. Any other reply opens a blank entity and a cleared form. HTTP or
     * error-code failures only hide the loading view, so the list stays on screen.
     */
    private void loadDetailData() {
        showLoading();
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getSportDetail(id),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
                ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                if (response.flag == 0 && !response.mainData.equals("")) {
                    Gson gson = new Gson();
                    mEntity = gson.fromJson(response.mainData, SportsInfoEntity.class);
                }
                else{
                    mEntity = new SportsInfoEntity();
                    clearData();
                }

                // populateDetails writes only the fields that are non-null in the entity, so a
                // parsed record missing a field keeps whatever the form showed before.
                showDetail(mEntity);
                hideLoading();
            }

            @Override
            public void onErrorCodeError(int errorCode, String errorMsg) {
                super.onErrorCodeError(errorCode, errorMsg);
                hideLoading();
            }

            @Override
            public void onHttpError(int errorCode, String errorMsg) {
                super.onHttpError(errorCode, errorMsg);
                hideLoading();
            }
        });
    }

    /**
     * Fills the form from the entity and switches to the form state: list and add hidden, remove
     * shown. showList reverses each of these visibility changes.
     */
    private void showDetail(SportsInfoEntity entity) {
        populateDetails(entity);
        listView.setVisibility(View.GONE);
        detailView.setVisibility(View.VISIBLE);
        close.setVisibility(View.GONE);
        add.setVisibility(View.GONE);
        remove.setVisibility(View.VISIBLE);
    }

    /**
     *
     * 清空所有数据
     */
    private void clearData() {
        dietInfoWaterEdit.setText("0");
        dietInfoWaterBar.setThumbIndices(0, 0);
        // The adapter is rebuilt over the empty mCustomData. The data field is emptied too, since
        // populateEntity reads that field when saving.
        data = new ArrayList<CustomData>();
        setupCustomLists();
        dietInfoConsumptionEdit.setText("0");
        dietInfoConsumptionBar.setThumbIndices(0, 0);
        // Needs a non-null mEntity. Clearing the start time also makes the time picker build its
        // text from the date held in time.
        mEntity.setStartTime(null);
        // Date and hour-minute are joined with a space, which gives the same shape as initView's
        // single format string. The time picker relies on that space when it cuts the text.
        dietInfoMealtime.setText(time.format("%Y-%m-%d") + " " + time.format("%H:%M"));
    }

    //成运动信息界面填入内容
    private void populateDetails(SportsInfoEntity entity) {
        if (entity.getStartTime() != null) {
            dietInfoMealtime.setText(entity.getStartTime() + "");
        }
        if (entity.getCommonHeartRate() != null) {
            dietInfoWaterEdit.setText(entity.getCommonHeartRate() + "");
            // The right thumb goes to the stored rate; for example, a rate of 72 puts "72" in the
            // box and the thumb at index 72.
            dietInfoWaterBar.setThumbIndices(0, entity.getCommonHeartRate().intValue());
        }
        // When the entity has a detail list, the grid rows are rebuilt from it, one per entry with
        // the type's text and the duration as int. Without a list, the grid keeps its previous
        // rows.
        if(entity.getDetailList() != null) {
            data = new ArrayList<>();
            for (int i = 0; i < entity.getDetailList().size(); i++) {
                CustomData mData = new CustomData();
                // Both getType and getDuration are dereferenced, so every entry needs both set.
                mData.setmText("" + entity.getDetailList().get(i).getType().toString());
                mData.setDuration(entity.getDetailList().get(i).getDuration().intValue());
                data.add(mData);
            }

            mSportArray.refresh(data);
        }

        if (entity.getSportHeartRate() != null) {
            dietInfoConsumptionEdit.setText(entity.getSportHeartRate() + "");
            dietInfoConsumptionBar.setThumbIndices(0, entity.getSportHeartRate().intValue());
        }
    }

    /**
     * Copies the form into mEntity before a save. Long.valueOf throws NumberFormatException on
     * text such as "" or "7a", and uploadData catches it. Fields set before the throw stay changed
     * on mEntity.
     */
    private void populateEntity() {
        if (dietInfoMealtime.getText() != null) {
            mEntity.setStartTime(dietInfoMealtime.getText().toString());
        }

        if (dietInfoWaterEdit.getText() != null) {
            String str = dietInfoWaterEdit.getText().toString();
            mEntity.setCommonHeartRate(Long.valueOf(str));
        }

        if (dietInfoConsumptionEdit.getText() != null) {
            String str = dietInfoConsumptionEdit.getText().toString();
            mEntity.setSportHeartRate(Long.valueOf(str));
        }

        // The detail list is replaced only when rows exist. With data null or empty, mEntity keeps
        // the list it already had.
        if(data != null && data.size() > 0) {
            ArrayList<SportsInfoEntity.DetailList> sportList = new ArrayList<SportsInfoEntity.DetailList>();
            SportsInfoEntity tempEntity = new SportsInfoEntity();
            for (int i = 0; i < data.size(); i++) {
                // DetailList is an inner class, so each row needs an enclosing SportsInfoEntity;
                // tempEntity exists only for that.
                SportsInfoEntity.DetailList sportBean = tempEntity.new DetailList();
                sportBean.setType(data.get(i).getmText());
                sportBean.setDuration(data.get(i).getDuration());
                sportList.add(sportBean);
            }
            mEntity.setDetailList(sportList);
        }
    }

    /**
     * The message bundle must carry a SportsListFragment.Data under the key "data". Its list
     * replaces data and is shown in the grid. The no-argument Handler binds to the looper of the
     * thread that creates the fragment, so messages are handled on that thread.
     */
    public Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            SportsListFragment.Data incomingData = (SportsListFragment.Data) bundle.getSerializable("data");
            data = incomingData.data;
            mSportArray.refresh(data);
        }
    };

    //初始化控件监听
    private void initListener() {
        // Moving a bar updates its edit box and mEntity at once, so the entity follows the bar
        // even before populateEntity runs.
        dietInfoWaterBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                dietInfoWaterEdit.setText(new StringBuilder().append(rightThumbIndex).toString());
                mEntity.setCommonHeartRate((long)rightThumbIndex);
            }
        });

        dietInfoConsumptionBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                dietInfoConsumptionEdit.setText(new StringBuilder().append(rightThumbIndex).toString());
                mEntity.setSportHeartRate((long)rightThumbIndex);
                JSONArray tempArray = new JSONArray();
                tempArray.put(rightThumbIndex);
            }
        });

        // Taps on the start-time text and the food-name text are handled in onClick below.
        dietInfoMealtime.setOnClickListener(this);
        dietInfoFoodname.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diet_info_water_min:
            case R.id.diet_info_water_add:
            case R.id.diet_info_consumption_min:
            case R.id.diet_info_consumption_add:
                break;
            case R.id.diet_info_mealtime:
                // 设置时间的方法
                TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        time.hour = hourOfDay;
                        time.minute = minute;
                        // Only the hour and minute are replaced. The stored start time on mEntity
                        // is used, not the text on screen. For example, with a stored time "D
                        // 08:30" and 19:05 picked, the text becomes "D 19:05". With no stored
                        // time, the date comes from time.
                        dietInfoMealtime.setText((mEntity.getStartTime() != null) ? new StringBuilder().append(mEntity.getStartTime().substring(0, mEntity.getStartTime().lastIndexOf(" "))).append(" ").append(time.format("%H:%M")).toString() : new StringBuilder().append(time.format("%Y-%m-%d")).append(" ").append(time.format("%H:%M")).toString());
                    }
                }, time.hour, time.minute, true);
                dialog.show();
                break;
            case R.id.diet_info_foodname:
                // Sends an empty message to the hosting activity's resultSportsListHandler. The
                // host must be a HealthRecordSports, or the cast fails. Inside this case the local
                // Bundle hides the data field.
                Message msg = new Message();
                Bundle data = new Bundle();
                msg.setData(data);
                HealthRecordSports activity = (HealthRecordSports)getActivity();
                activity.resultSportsListHandler.sendMessage(msg);
                break;
            case R.id.sports_guide:
                // Asks for the guide of the record last tapped in the list.
                loadSportGuide(id);
                break;
        }
    }

    /**
     * Fetches the record list. mainData must be a JSON array of objects, each with a long id and
     * optionally a startTime. With rows, a new adapter is bound and the list shown. With none, a
     * blank record opens in the form with isNew set, so the first save adds. Every reply path
     * hides the loading view.
     */
    private void loadListData() {
        showLoading();
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getSportsList(),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
                ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                List<FragmentListDateData> data = new ArrayList<FragmentListDateData>();
                try {
                    JSONArray arr = new JSONArray(response.mainData);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        FragmentListDateData d = new FragmentListDateData();
                        // getLong throws when id is missing. That jumps to the outer catch, so no
                        // row from this reply is shown and the view stays as it was.
                        d.setId(obj.getLong("id"));
                        try {
                            d.setDate(obj.getString("startTime"));
                        } catch (Exception e) {
                            // entries without a start time are listed without a date
                        }
                        data.add(d);
                    }

                    if (data.size() > 0) {
                        adapter = new FragmentListDateAdapter(SportsFragment.this.getActivity(), data);
                        listView.setAdapter(adapter);
                        showList();
                    } else {
                        isNew = true;
                        mEntity = new SportsInfoEntity();
                        showDetail(mEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                hideLoading();
            }

            @Override
            public void onErrorCodeError(int errorCode, String errorMsg) {
                super.onErrorCodeError(errorCode, errorMsg);
                hideLoading();
            }

            @Override
            public void onHttpError(int errorCode, String errorMsg) {
                super.onHttpError(errorCode, errorMsg);
                hideLoading();
            }
        });
    }

    private void uploadData(String addorUpdate) {
        try {
            // If populateEntity throws NumberFormatException, the failure message shows and no
            // request is sent.
            populateEntity();
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();

        // On update, id is the row last selected in the list. On add, id is null.
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.uploadOrAddSports(addorUpdate,mEntity,id),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
                ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                if (response.flag == 0) {
                    Toast.makeText(getActivity(), "数据保存成功", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
                }
                hideLoading();
                // The list is reloaded after any server reply, whatever the flag, so the screen
                // returns to the list, or to a blank form when the list is empty. On HTTP or
                // error-code failures the form stays open.
                loadListData();
            }

            @Override
            public void onErrorCodeError(int errorCode, String errorMsg) {
                super.onErrorCodeError(errorCode, errorMsg);
                Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
                hideLoading();
            }

            @Override
            public void onHttpError(int errorCode, String errorMsg) {
                super.onHttpError(errorCode, errorMsg);
                Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }

    /**
     * Last guide reply: parsed on success, or reset to an empty entity when the flag or mainData
     * check fails.
     */
    private SportsGuideEntity mGuideEntity;
    /**
     * With flag 0 and non-empty mainData, the reply is parsed and its expert guide text passed to
     * ShowContentDialog. Otherwise the server's errorInfo is shown as a toast.
     */
    private void loadSportGuide(Long id) {
        showLoading();
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getSportGuide(id),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
                ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);

                if (response.flag == 0 && !response.mainData.equals("")) {
                    Gson gson = new Gson();
                    mGuideEntity = gson.fromJson(response.mainData, SportsGuideEntity.class);
                    ShowContentDialog(mGuideEntity.getExpertGuide());
                }
                else{
                    Toast.makeText(getActivity(),response.errorInfo, Toast.LENGTH_SHORT).show();
                    mGuideEntity = new SportsGuideEntity();
                }
                hideLoading();
            }

            @Override
            public void onErrorCodeError(int errorCode, String errorMsg) {
                super.onErrorCodeError(errorCode, errorMsg);
                hideLoading();
            }

            @Override
            public void onHttpError(int errorCode, String errorMsg) {
                super.onHttpError(errorCode, errorMsg);
                hideLoading();
            }
        });
    }


    /**
     * List state: add shown so a new record can be started, remove hidden.
     */
    private void showList() {
        listView.setVisibility(View.VISIBLE);
        detailView.setVisibility(View.GONE);
        close.setVisibility(View.GONE);
        add.setVisibility(View.VISIBLE);
        remove.setVisibility(View.GONE);
    }

    /**
     * The layout found as search_result_none serves as the loading view. Each request shows it,
     * and each reply handler here hides it.
     */
    private void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading.setVisibility(View.GONE);
    }
}
