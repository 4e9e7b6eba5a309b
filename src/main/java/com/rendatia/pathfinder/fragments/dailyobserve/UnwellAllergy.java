/*
 * Shows the user's allergy records as a server-fetched list and lets the user open one, start a
 * blank one, edit it in a form and save it back. onCreateView wires the views in initView and then
 * requests the list. Tapping a row fetches that record's detail, the add button starts an empty
 * record, and the save button posts the form and then reloads the list. The list and the form
 * share one layout and are swapped by toggling visibility in showList and showDetail. mEntity
 * holds the record bound to the form, id and isNew tell the upload request which record it
 * targets, and mItem carries the wheel picker's current choice to the dialog's OK handler.
 */
package com.rendatia.pathfinder.fragments.dailyobserve;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.dailyobserve.FragmentListDateAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOUnwellAllergyEntity;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.models.FragmentListDateData;
import com.rendatia.pathfinder.view.scrollerpicker.DatePicker;
import com.rendatia.pathfinder.view.wheel.WheelView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnwellAllergy extends BaseFragment implements View.OnClickListener {

    private View mView;
    /**
     * Record bound to the form. It stays null until a detail response arrives or showNew runs, and
     * uploadData does nothing while it is null.
     */
    private DOUnwellAllergyEntity mEntity;
    private ListView listView;
    private ScrollView detailView;
    private RelativeLayout loading;
    private ImageView close;
    private ImageView add;
    private ImageView remove;
    private ImageView hint;
    private TextView commit;
    private EditText detailText;
    private EditText name;
    private EditText hospital;
    private TextView type;
    private TextView reaction;
    private FragmentListDateAdapter adapter;

    /**
     * Id of the row last tapped, sent together with isNew on upload. showNew leaves it unchanged,
     * so after viewing a record a new one still carries that id, with isNew set to true.
     */
    private Long id;
    /**
     * True after showNew and false after a row tap. Its default of false holds until either
     * happens.
     */
    private boolean isNew;
    private TextView startTime;
    /**
     * Text last picked in a wheel, or the current text of the clicked field. The wheel dialog's OK
     * callbacks copy it into the type or reaction view.
     */
    private String mItem = "";

    /**
     * Wheel options for the allergy type field. The chosen label itself, not an index, is written
     * into the view and later stored in the record.
     */
    private String[] typeStrings = {"吸入式过敏原", "食入式过敏原", "接触式过敏原", "注射式过敏原", "自身组织抗原"};
    private String[] reactionStrings = {"速发型过敏反应 （I型过敏反应）",
            "细胞毒性过敏反应 （II型过敏反应）",
            "免疫复合物型过敏反应 （III型过敏反应）",
            "迟发型过敏反应 （IV型过敏反应）"};

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before loadListData, because the request callbacks use listView,
        // loading and the other views it looks up.
        mView = inflater.inflate(R.layout.do_allergy_fragment, container, false);
        initView();
        loadListData();
        return mView;
    }

    /**
     * Kept as a field so the dismiss listener can read the picked value after the popup closes. A
     * new picker is created on each tap of the date field.
     */
    private DatePicker datePicker;

    private void initView(){
        TextView contentTextView = (TextView) mView.findViewById(R.id.fragment_text);
        contentTextView.setText("过敏史");

        loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);
        listView = (ListView) mView.findViewById(R.id.do_listview);
        // The adapter consulted here is the one built by the most recent successful list load.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isNew = false;
                // The callback's own id parameter is the row id from the adapter view, which
                // shadows the field, so the field is named through the outer instance.
                UnwellAllergy.this.id = ((FragmentListDateData)adapter.getItem(position)).getId();
                loadDetailData();
            }
        });

        detailView = (ScrollView) mView.findViewById(R.id.do_detail);

        commit = (TextView) mView.findViewById(R.id.fragment_save);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadData();
            }
        });


        close = (ImageView) mView.findViewById(R.id.fragment_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing ends the whole host activity, not just the form.
                getActivity().finish();
            }
        });
        add = (ImageView) mView.findViewById(R.id.fragment_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNew();
            }
        });

        // Going back to the list keeps mEntity, id and isNew as they were, so pressing save
        // afterwards is still possible only when the form is shown again.
        remove = (ImageView) mView.findViewById(R.id.fragment_remove);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });

        hint = (ImageView) mView.findViewById(R.id.fragment_hint);
        // The hint icon is never used here. Add starts visible because the fragment opens on the
        // list.
        hint.setVisibility(View.GONE);
        add.setVisibility(View.VISIBLE);


        name = (EditText) mView.findViewById(R.id.name);
        startTime = (TextView) mView.findViewById(R.id.time);
        hospital = (EditText) mView.findViewById(R.id.hospital);
        detailText = (EditText) mView.findViewById(R.id.detail);
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker = new DatePicker(getActivity());
                datePicker.showAtLocation((View) mView.findViewById(R.id.time), Gravity.BOTTOM, 0, 0);
                // Any dismissal copies the picker's age value into the field, including one where
                // the user made no choice.
                datePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        startTime.setText(datePicker.age);
                    }
                });
            }
        });
        type = (TextView) mView.findViewById(R.id.allergy_type);
        // Type and reaction are handled by this fragment's own onClick, which picks the wheel
        // options by view id.
        type.setOnClickListener(this);
        reaction = (TextView) mView.findViewById(R.id.allergy_reaction);
        reaction.setOnClickListener(this);

    }

    /**
     * Every field is written. A null field clears the view, so no text from a previously shown
     * record remains.
     */
    private void populateDetails(){
        // Each field is written from the record, or cleared when the record holds null.
        if(mEntity.getAllergen()!=null){
            name.setText(mEntity.getAllergen());
        }else {
            name.setText("");
        }
        if(mEntity.getDetail()!=null){
            detailText.setText(mEntity.getDetail());
        }else {
            detailText.setText("");
        }
        if(mEntity.getHospital()!=null){
            hospital.setText(mEntity.getHospital());
        }else {
            hospital.setText("");
        }
        if(mEntity.getReaction()!=null){
            reaction.setText(mEntity.getReaction());
        }else {
            reaction.setText("");
        }
        if(mEntity.getType()!=null){
            type.setText(mEntity.getType());
        }else {
            type.setText("");
        }
        if(mEntity.getDate()!=null){
            startTime.setText(mEntity.getDate());
        }else {
            startTime.setText("");
        }
    }
    /**
     * Copies form text into mEntity before upload. An empty field is stored as an empty string,
     * not as null.
     */
    private void populateEntity() {
        if (name.getText() != null) {
            mEntity.setAllergen(name.getText().toString());
        }
        if (detailText.getText() != null) {
            mEntity.setDetail(detailText.getText().toString());
        }
        if (hospital.getText() != null) {
            mEntity.setHospital(hospital.getText().toString());
        }
        if (reaction.getText() != null) {
            mEntity.setReaction(reaction.getText().toString());
        }
        if (type.getText() != null) {
            mEntity.setType(type.getText().toString());
        }
        if (startTime.getText() != null) {
            mEntity.setDate(startTime.getText().toString());
        }
    }

    /**
     * Posts the list request and parses mainData as a JSON array of rows. A row without a date or
     * an allergen gets placeholder text. A row without an id throws, which discards the rows
     * parsed so far and leaves the current view unchanged. hideLoading runs after the catch, so
     * the spinner clears on parse failures too.
     */
    private void loadListData() {
        showLoading();
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getDailyObserveAllergyList(),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);

                        List<FragmentListDateData> data = new ArrayList<FragmentListDateData>();

                        try {
                            JSONArray array = new JSONArray(response.mainData);
                            for (int i = 0; i < array.length(); i++){
                                JSONObject object = array.getJSONObject(i);
                                FragmentListDateData d = new FragmentListDateData();

                                // Unlike date and title, the id has no fallback: getLong throws
                                // when it is missing, which aborts the whole parse.
                                d.setId(object.getLong("id"));

                                try {
                                    d.setDate(object.getString("date"));
                                } catch (Exception e) {
                                    d.setDate("未定时间");
                                }

                                try {
                                    d.setTitle(object.getString("allergen"));
                                } catch (Exception e) {
                                    d.setTitle("未名");
                                }
                                data.add(d);
                            }

                            // An empty list opens a blank form straight away, so a user with no
                            // records lands on the form instead of an empty list.
                            if(data.size() == 0){
                                showNew();
                            }else {
                                adapter = new FragmentListDateAdapter(getActivity(), data);
                                listView.setAdapter(adapter);
                                showList();
                            }

                        }catch (Exception e){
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

    //点击具体条目
    private void loadDetailData() {

        showLoading();
        // Fetches the record for the field id. A success with flag 0 and a non-empty body is
        // mapped to the entity by Gson. Any other success yields a blank entity, so the form is
        // cleared while isNew stays false and the save still targets that id.
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getDailyObserveAllergyDetail(id),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        if(response.flag == 0 && !response.mainData.equals("")){
                            Gson gson = new Gson();
                            mEntity = gson.fromJson(response.mainData, DOUnwellAllergyEntity.class);
                        }else {
                            mEntity = new DOUnwellAllergyEntity();
                        }
                        // mEntity is assigned before showDetail, because showDetail fills the form
                        // from it.
                        showDetail();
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
     * The form text is pulled into mEntity first, so the request carries what is currently on
     * screen.
     */
    private void uploadData() {
        if (mEntity == null) {
            return;
        }
        populateEntity();
        showLoading();
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.uploadDailyObserveAllergy(mEntity, id, isNew),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // flag 0 means the save was accepted. Either way the list is reloaded
                        // below.
                        if(response.flag == 0){
                            Toast.makeText(getActivity(), "数据保存成功", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
                        }
                        hideLoading();
                        // Reloading switches the screen back to the list, or to a blank form when
                        // the server returns no rows. On the error paths below there is no reload,
                        // so the form stays open with its edits.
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
     * A fresh entity means populateDetails clears every field of the form.
     */
    private void showNew() {
        isNew = true;
        mEntity = new DOUnwellAllergyEntity();
        showDetail();
    }

    /**
     * Callers must set mEntity before calling this, since populateDetails reads every field from
     * it.
     */
    private void showDetail() {
        listView.setVisibility(View.GONE);
        detailView.setVisibility(View.VISIBLE);
        close.setVisibility(View.GONE);
        add.setVisibility(View.GONE);
        remove.setVisibility(View.VISIBLE);
        populateDetails();
    }

    /**
     * Only visibility changes here. The list content is whatever the last successful load set.
     */
    private void showList() {
        listView.setVisibility(View.VISIBLE);
        detailView.setVisibility(View.GONE);
        close.setVisibility(View.VISIBLE);
        add.setVisibility(View.VISIBLE);
        remove.setVisibility(View.GONE);
    }

    private void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // mItem briefly holds the field's current text. showWheelDialog then replaces it with the
        // wheel's initial selection before the dialog appears.
        if (v instanceof TextView) {
            mItem = ((TextView) v).getText().toString();
        }
        switch (v.getId()) {
            case R.id.allergy_type:
                showWheelDialog(typeStrings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        type.setText(mItem);
                    }
                });
                break;
            case R.id.allergy_reaction:
                showWheelDialog(reactionStrings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reaction.setText(mItem);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds a wheel from the given labels inside an AlertDialog. mListener runs only on OK and
     * writes mItem into the field.
     */
    private void showWheelDialog(String[] strArray, DialogInterface.OnClickListener mListener) {
        View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(strArray));
        wv.setSeletion(2);
        // Seeding mItem here means pressing OK without scrolling still applies the wheel's
        // initially selected label.
        mItem = wv.getSeletedItem();
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Each scroll updates the shared mItem, so the OK handler always writes the label
                // shown last.
                mItem = item;
            }
        });

        // The dialog has no cancel button. Dismissing it another way leaves the field text
        // unchanged, though mItem keeps the last wheel value.
        new AlertDialog.Builder(getActivity()).setTitle("请在以下选项中选择")
                .setView(outerView)
                .setPositiveButton("OK", mListener).show();
    }
}
