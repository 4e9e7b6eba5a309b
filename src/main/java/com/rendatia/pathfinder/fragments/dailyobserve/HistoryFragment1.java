/*
 * Shows and edits one health-record page: lip, tooth and pharynx findings picked from wheel
 * dialogs, and left and right eye sight set by sliders or a wheel, all backed by the DOHistoryGSON
 * handed in through newInstance. populateViews copies the entity's organ items onto views found by
 * item name, and populateEntity writes the current view texts back under the same keys, so both
 * directions depend on the names in map. The first edit reveals the commit button through
 * showCommit, and commit asks the hosting DailyObserveHistory to upload through its uploadHandler.
 * The mItem field carries the wheel choice from the wheel listener to each dialog's OK handler.
 */
package com.rendatia.pathfinder.fragments.dailyobserve;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveHistory;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOHistoryGSON;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveItemModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.seekbar.RangeBar;
import com.rendatia.pathfinder.view.seekbar.RangeBar.OnRangeBarChangeListener;
import com.rendatia.pathfinder.view.wheel.WheelView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HistoryFragment1 extends BaseFragment implements OnClickListener {

    private View mView;
    private TextView historyInfoLipsText;
    private TextView historyInfoToothText;
    private TextView historyInfoPharyngealText;
    private RangeBar historyInfoLefteyeBar;
    private RangeBar historyInfoRighteyeBar;
    private TextView historyInfoLefteyeEdit;
    private TextView historyInfoRighteyeEdit;

    /**
     * Keys are the organ item names stored in the entity; the same keys are used when reading in
     * populateViews and when writing in populateEntity, so renaming one breaks the round trip.
     */
    private Map<String, View> map;
    /**
     * Reuses the eye text keys so an eye item name found in the entity also finds its slider.
     */
    private Map<String, RangeBar> barMap;
    /**
     * Shared between the wheel listener and the dialog OK handlers; it holds whatever item was
     * picked last.
     */
    private String mItem = "";
    private DOHistoryGSON mEntity;
    /**
     * Bundle key under which newInstance stores the entity and onCreate reads it back.
     */
    private static String ENTITY = "entity";

    private String[] historyInfoLipsArray = {"红润", "苍白",
            "发绀", "皲裂", "疱疹"};
    private String[] historyInfoToothStrArray = {"正常",
            "缺齿", "龋齿", "义齿(假牙)"};

    private String[] historyInfoPharyngealStrArray = {"无充血",
            "充血", "淋巴滤泡增生"};

    /**
     * Ascending sight values; a slider tick index is an index into this array, e.g. index 12 is
     * "1.0" and the last index, 14, is "1.5".
     */
    private String[] sightRange = {"0.1", "0.12", "0.15", "0.2",
            "0.25", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9", "1.0",
            "1.2", "1.5"};

    /**
     * The fragment must be built here, because onCreate reads the entity from the arguments and
     * every later step reads mEntity.
     */
    public static HistoryFragment1 newInstance(DOHistoryGSON mEntity) {
        HistoryFragment1 fragment = new HistoryFragment1();
        Bundle args = new Bundle();
        args.putSerializable(ENTITY, mEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each instance keeps its own entity, and populateEntity writes into that one.
        mEntity = (DOHistoryGSON) getArguments().getSerializable(ENTITY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.history_info1, container, false);

        // Order matters: initView assigns the view fields that initMap stores and initListener
        // uses, and populateViews runs after initView so saved values replace its defaults, and
        // before initListener so placing a saved slider thumb is not taken as an edit.
        initView();
        initMap();
        populateViews();
        initListener();

        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initMap() {
        map = new HashMap<String, View>();
        map.put("historyInfoLipsText", historyInfoLipsText);
        map.put("historyInfoToothText", historyInfoToothText);
        map.put("historyInfoPharyngealText", historyInfoPharyngealText);
        map.put("historyInfoLefteyeEdit", historyInfoLefteyeEdit);
        map.put("historyInfoRighteyeEdit", historyInfoRighteyeEdit);

        barMap = new HashMap<String, RangeBar>();
        barMap.put("historyInfoLefteyeEdit", historyInfoLefteyeBar);
        barMap.put("historyInfoRighteyeEdit", historyInfoRighteyeBar);

    }

    private void initView() {

        // Closing finishes the whole hosting activity, not just this fragment.
        mView.findViewById(R.id.fragment_close).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        getActivity().finish();
                    }
                });

        // The host activity must be a DailyObserveHistory, or this cast fails; message 0 on its
        // uploadHandler starts the upload.
        mView.findViewById(R.id.fragment_commit).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        DailyObserveHistory history = (DailyObserveHistory) getActivity();
                        history.uploadHandler.sendEmptyMessage(0);
                    }
                });

        ((TextView) mView.findViewById(R.id.fragment_text)).setText("健康记录");


        // With a null BMI the layout's own text stays in place.
        TextView bmi = (TextView) mView.findViewById(R.id.bmi);
        if (mEntity.BMI != null)
        {
            bmi.setText(mEntity.BMI);
        }
        historyInfoLipsText = (TextView) mView
                .findViewById(R.id.history_info_lips_text);
        historyInfoToothText = (TextView) mView
                .findViewById(R.id.history_info_tooth_text);
        historyInfoPharyngealText = (TextView) mView
                .findViewById(R.id.history_info_pharyngeal_text);


        historyInfoLefteyeEdit = (TextView) mView
                .findViewById(R.id.history_info_lefteye_edit);
        historyInfoLefteyeEdit.setOnClickListener(this);
        historyInfoRighteyeEdit = (TextView) mView
                .findViewById(R.id.history_info_righteye_edit);
        historyInfoRighteyeEdit.setOnClickListener(this);

        historyInfoLefteyeBar = (RangeBar) mView
                .findViewById(R.id.history_info_lefteye_bar);
        // With the left thumb turned off through setmLeft_Thumb_On(false), only the right thumb
        // index carries the value, and populateViews pins the left index at 0.
        historyInfoLefteyeBar.setmLeft_Thumb_On(false);
        // One tick per sightRange entry, so the right thumb index picks the sight value that
        // initListener shows as the eye text.
        historyInfoLefteyeBar.setTickCount(sightRange.length);
        historyInfoRighteyeBar = (RangeBar) mView
                .findViewById(R.id.history_info_righteye_bar);
        historyInfoRighteyeBar.setmLeft_Thumb_On(false);
        historyInfoRighteyeBar.setTickCount(sightRange.length);
        // Both eyes start at the top value, so populateEntity saves "1.5" for an eye the entity
        // held no value for and the user never touched.
        historyInfoLefteyeEdit.setText("1.5");
        historyInfoRighteyeEdit.setText("1.5");

        Utils.showHint(getActivity(), mView, mView.findViewById(R.id.fragment_hint),
                R.string.health_record_1_hinttitle,
                R.string.health_record_1_hint);
    }

    /**
     * populate 实体数据到 UI
     */
    private void populateViews()
    {
        // Items whose name has no entry in map are skipped, and with no organ data the defaults
        // from initView stay.
        if (mEntity.getOrgandata() != null)
        {
            for (DailyObserveItemModel model : mEntity.getOrgandata())
            {
                View v = map.get(model.getItemName());
                if (v != null)
                {
                    try
                    {
                        ((TextView) v).setText(model.getItemValue());
                        RangeBar eyeBar = barMap.get(model.getItemName());
                        // A stored value such as "0.5" gives index 7 and moves the slider to tick
                        // 7; a value not in sightRange gives -1, so the text is still shown but
                        // the slider is left where it was.
                        int sightIndex = Arrays.asList(sightRange).indexOf(model.getItemValue());
                        if (eyeBar != null && sightIndex >= 0)
                        {
                            eyeBar.setThumbIndices(0, sightIndex);
                        }
                        // Skips the later casts once the text has been set.
                        continue;
                    } catch (Exception e)
                    {

                    }

                    try
                    {
                        ((EditText) v).setText(model.getItemValue());
                        RangeBar rangeBar = barMap.get(model.getItemName());
                        rangeBar.setThumbIndices(0,
                                Integer.valueOf(model.getItemValue()));

                        continue;
                    } catch (Exception e)
                    {

                    }

                    // Reads the value as the index of the child radio button to check; a negative
                    // index checks nothing.
                    if (Integer.valueOf(model.getItemValue()) >= 0)
                    {
                        ((RadioButton) ((SegmentedRadioGroup) v)
                                .getChildAt(Integer
                                        .valueOf(model.getItemValue())))
                                .setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * 将UI的数据添加实体 entity.addToOrgan(key, value);
     */
    public void populateEntity()
    {
        // Walks a HashMap, so the order of addToOrgan calls is not fixed; each key is written once
        // per call.
        Iterator<String> iterator = map.keySet().iterator();

        while (iterator.hasNext())
        {
            String key = iterator.next();
            View v = map.get(key);

            try
            {
                // Saves the text currently shown, which for the eye fields is the value chosen by
                // slider or wheel.
                mEntity.addToOrgan(key, ((TextView) v).getText().toString());
                continue;
            } catch (Exception e)
            {

            }

            try
            {
                mEntity.addToOrgan(key, ((EditText) v).getText().toString());
                continue;
            } catch (Exception e)
            {

            }

            // A group with nothing checked is not written at all.
            int id = ((SegmentedRadioGroup) v).getCheckedRadioButtonId();
            if (id >= 0)
            {
                RadioButton btn = (RadioButton) ((SegmentedRadioGroup) v)
                        .findViewById(id);
                int index = ((SegmentedRadioGroup) v).indexOfChild(btn);
                // Stores the checked button's position as a string, the same form populateViews
                // turns back into a child index.
                mEntity.addToOrgan(key, Integer.toString(index));
            }
        }
    }


    /**
     * Listeners are attached last, so placing thumbs in populateViews does not reveal the commit
     * button.
     */
    private void initListener() {
        historyInfoLefteyeBar.setOnRangeBarChangeListener(new OnRangeBarChangeListener() {

            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                showCommit();
                // Copies the sight value for the right thumb's tick into the eye text, e.g. index
                // 0 shows "0.1".
                historyInfoLefteyeEdit.setText(sightRange[rightThumbIndex]);
            }
        });

        historyInfoRighteyeBar.setOnRangeBarChangeListener(new OnRangeBarChangeListener() {

            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                showCommit();
                historyInfoRighteyeEdit.setText(sightRange[rightThumbIndex]);
            }
        });


        historyInfoLipsText.setOnClickListener(this);
        historyInfoToothText.setOnClickListener(this);
        historyInfoPharyngealText.setOnClickListener(this);

        mView.findViewById(R.id.history_info_lefteye_min).setOnClickListener(
                this);
        mView.findViewById(R.id.history_info_lefteye_add).setOnClickListener(
                this);
        mView.findViewById(R.id.history_info_righteye_min).setOnClickListener(
                this);
        mView.findViewById(R.id.history_info_righteye_add).setOnClickListener(
                this);
    }

    @Override
    public void onClick(View v) {
        // Any click through this handler reveals the commit button first.
        showCommit();

        if (v instanceof TextView) {
            // For the dialog branches this value is replaced in showWheelDialog before the user
            // can press OK.
            mItem = ((TextView) v).getText().toString();
        }

        int id = v.getId();
        if (id == R.id.history_info_righteye_min
                || id == R.id.history_info_righteye_add
                || id == R.id.history_info_lefteye_min
                || id == R.id.history_info_lefteye_add) {

        } else if (id == R.id.history_info_lefteye_edit) {
            // The handler reads mItem when OK is pressed, so it picks up the last wheel selection,
            // not the value at the time of this click; the slider is not moved to match.
            showWheelDialog(sightRange, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    historyInfoLefteyeEdit.setText(mItem);
                }
            });
        } else if (id == R.id.history_info_righteye_edit) {
            showWheelDialog(sightRange, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    historyInfoRighteyeEdit.setText(mItem);
                }
            });
        } else if (id == R.id.history_info_pharyngeal_text) {
            showWheelDialog(historyInfoPharyngealStrArray,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            historyInfoPharyngealText.setText(mItem);
                        }
                    });
        } else if (id == R.id.history_info_tooth_text) {
            showWheelDialog(historyInfoToothStrArray,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            historyInfoToothText.setText(mItem);
                        }
                    });
        } else if (id == R.id.history_info_lips_text) {
            showWheelDialog(historyInfoLipsArray, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            historyInfoLipsText.setText(mItem);
                        }
                    });
        }

    }

    /**
     * Builds a wheel over the given options inside an alert dialog; the listener passed in runs
     * only on OK, so dismissing the dialog any other way leaves the field unchanged.
     */
    private void showWheelDialog(String[] strArray,
                                 DialogInterface.OnClickListener mListener) {
        showCommit();

        final View outerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.wheel_view, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        // The wheel gets offset 2 and starts at selection 2.
        wv.setOffset(2);
        wv.setItems(Arrays.asList(strArray));
        wv.setSeletion(2);
        // Seeds mItem from the wheel's starting selection so pressing OK without scrolling still
        // writes a listed option rather than the field's old text.
        mItem = wv.getSeletedItem();
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mItem = item;
            }
        });
        new AlertDialog.Builder(getActivity())
                .setTitle("请在以下选项中选择").setView(outerView)
                .setPositiveButton("OK", mListener).show();
    }

    /**
     * Runs only while commit is hidden, so later calls do nothing; once shown, commit stays
     * visible and close stays hidden, as nothing in this class switches them back.
     */
    private void showCommit() {
        if (mView.findViewById(R.id.fragment_commit)
                .getVisibility() == View.GONE) {
            mView.findViewById(R.id.fragment_commit)
                    .setVisibility(View.VISIBLE);
            mView.findViewById(R.id.fragment_close).setVisibility(View.GONE);
        }
    }

}
