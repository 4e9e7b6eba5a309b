/*
 * Shows and edits the first page of a daily lifestyle record: three range bars mirrored into
 * number fields, plus three tap-to-pick text fields filled from a wheel dialog. The record arrives
 * serialized in the arguments through newInstance and is read in onCreate. Once onCreateView has
 * found the views and built a name-to-view map, populateViews writes the record into them.
 * populateEntity walks the same map the other way, copying view text back into the record under
 * the same names; food habit and smoke use their own record fields. The first edit hides the close
 * button and reveals commit, which sends an empty message to the hosting activity's upload
 * handler.
 */
package com.rendatia.pathfinder.fragments.dailyobserve;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveLifeStyle;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOLifestyleGSON;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveItemModel;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.seekbar.RangeBar;
import com.rendatia.pathfinder.view.wheel.WheelView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 描述 : 每日体征生活方式 界面一的主界面
 */
public class LifeStyleFragment1 extends BaseFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout. Every findViewById here, including the ones in showCommit, goes
     * through it, so none of those methods may run before onCreateView has set it.
     */
    private View mView;
    /**
     * Each instance keeps the entity from its own arguments.
     */
    private DOLifestyleGSON mEntity; // 每日体征中将 生活方式的实体单独处理
    /**
     * newInstance stores the entity under this key and onCreate reads it back, so both sides must
     * use the same key.
     */
    private static String ENTITY = "entity"; // 实体在Bundle中keys
    private TextView exerciseFrequencyText, exerciseFrequencyTotalUnitText, foodhabitText; // DailyObserveLifeStyle
    // 界面一的成员
    private EditText exerciseFrequencyEveryEdit, exerciseFrequencyTotalEdit, exerciseFrequencySmokeEdit;
    private RangeBar exerciseFrequencyEveryBar, exerciseFrequencyTotalBar, exerciseFrequencySmokeBar;
    /**
     * The current wheel choice. It is written when a view is tapped, seeded and then updated by
     * showWheelDialog, and read by the dialog's OK listener.
     */
    private String mItem = ""; // 选中的项 成员
    /**
     * The three option lists feed the wheel. The chosen string itself, not its index, is what ends
     * up in the text field and the record.
     */
    private String[] exerciseFrequencyStrArray = {"每小时", "每天", "每周", "每月"}; // 连续运动时间单位 数组
    private String[] exerciseFrequencyTotalUnitStrArray = {"天", "月", "年"}; // 每期运动持续时间 数组
    private String[] foodhabitStrArray = {"偏辣", "偏咸", "偏甜", "偏荤", "素食"}; // 饮食习惯 数组

    /**
     * Each key is the field's own name, and populateEntity saves it as the item name. So an item
     * written there finds the same view again in populateViews. The food habit text and the smoke
     * edit are left out and handled through their own record fields.
     */
    private Map<String, View> map; // 所有成员集合

    // 重写 Fragment onAttach方法
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    // 新建一个LifeStyleFragment1对象
    public static LifeStyleFragment1 newInstance(DOLifestyleGSON entity) {
        // onCreate reads the arguments without a null check, so the fragment is expected to be
        // built here rather than through the bare constructor.
        LifeStyleFragment1 fragment = new LifeStyleFragment1();
        Bundle args = new Bundle();
        args.putSerializable(ENTITY, entity);
        fragment.setArguments(args);
        return fragment;
    }

    // 重写 Fragment onCreate方法 初始化各种变量
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEntity = (DOLifestyleGSON) getArguments().getSerializable(ENTITY);
    }

    // 重写 Fragment onCreateView方法 进行界面布局
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        mView = inflater.inflate(R.layout.lifestyle_info1, container, false); // 界面一的主界面
        // Order matters: initMap stores the view fields, so initView must have found them first,
        // and populateViews looks views up through the map.
        initView();
        initMap();
        initListener();
        populateViews();
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // 初始化 所有成员集合
    private void initMap() {
        map = new HashMap<String, View>();
        map.put("exerciseFrequencyText", exerciseFrequencyText);
        map.put("exerciseFrequencyTotalUnitText", exerciseFrequencyTotalUnitText);
        map.put("exerciseFrequencyEveryEdit", exerciseFrequencyEveryEdit);
        map.put("exerciseFrequencyTotalEdit", exerciseFrequencyTotalEdit);

    }

    /*
     * 初始化 界面一的成员
     */
    private void initView() {
        ((TextView) mView.findViewById(R.id.fragment_text)).setText("生活方式");
        // Close finishes the hosting activity without calling populateEntity.
        mView.findViewById(R.id.fragment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().finish();
            }
        });
        mView.findViewById(R.id.fragment_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Commit assumes the host is DailyObserveLifeStyle; the cast throws for any other
                // activity. It sends message what=0 to that activity's uploadHandler.
                DailyObserveLifeStyle activity = (DailyObserveLifeStyle) getActivity();
                activity.uploadHandler.sendEmptyMessage(0);
            }
        });
        exerciseFrequencyText = (TextView) mView.findViewById(R.id.lifestyle_exercisefrequency_text);// 连续运动时间单位
        exerciseFrequencyTotalUnitText = (TextView) mView.findViewById(R.id.lifestyle_exercisefrequency_total_unit);// 运动持续时间单位
        foodhabitText = (TextView) mView.findViewById(R.id.lifestyle_foodhabit_text);// 饮食习惯
        exerciseFrequencyEveryEdit = (EditText) mView.findViewById(R.id.lifestyle_exercisefrequency_every_edit);// 连续运动时间
        exerciseFrequencyTotalEdit = (EditText) mView.findViewById(R.id.lifestyle_exercisefrequency_total_edit); // 每期运动持续时间
        exerciseFrequencySmokeEdit = (EditText) mView.findViewById(R.id.lifestyle_exercisefrequency_smok_edit); // 每天吸烟时间
        exerciseFrequencyEveryBar = (RangeBar) mView.findViewById(R.id.lifestyle_exercisefrequency_every_bar);
        // With the left thumb off, only the right thumb index counts as the value. The tick counts
        // 360, 30 and 60 set how many steps each bar has.
        exerciseFrequencyEveryBar.setmLeft_Thumb_On(false);
        exerciseFrequencyEveryBar.setTickCount(360);
        exerciseFrequencyTotalBar = (RangeBar) mView.findViewById(R.id.lifestyle_exercisefrequency_total_bar);
        exerciseFrequencyTotalBar.setmLeft_Thumb_On(false);
        exerciseFrequencyTotalBar.setTickCount(30);
        exerciseFrequencySmokeBar = (RangeBar) mView.findViewById(R.id.lifestyle_exercisefrequency_smok_bar);
        exerciseFrequencySmokeBar.setmLeft_Thumb_On(false);
        exerciseFrequencySmokeBar.setTickCount(60);
        // 几个加减按钮添加点击事件
        mView.findViewById(R.id.lifestyle_exercisefrequency_every_min).setOnClickListener(this);
        mView.findViewById(R.id.lifestyle_exercisefrequency_every_add).setOnClickListener(this);
        mView.findViewById(R.id.lifestyle_exercisefrequency_total_min).setOnClickListener(this);
        mView.findViewById(R.id.lifestyle_exercisefrequency_total_add).setOnClickListener(this);
        mView.findViewById(R.id.lifestyle_exercisefrequency_smok_min).setOnClickListener(this);
        mView.findViewById(R.id.lifestyle_exercisefrequency_smok_add).setOnClickListener(this);
        // 根据滑动条设置相应的值
        exerciseFrequencyEveryEdit.setText("" + exerciseFrequencyEveryBar.getRightIndex());
        exerciseFrequencyTotalEdit.setText("" + exerciseFrequencyTotalBar.getRightIndex());
        exerciseFrequencySmokeEdit.setText("" + exerciseFrequencySmokeBar.getRightIndex());
    }

    /*
     * 填充成员
     */
    private void populateViews() {
        // 填充基本成员
        if (mEntity.getPhysical() != null) {
            // Example: an item named "exerciseFrequencyTotalEdit" with value "12" maps to that
            // edit, and its text becomes "12". Names that are not keys in the map are skipped.
            for (DailyObserveItemModel m : mEntity.getPhysical()) {
                View v = map.get(m.getItemName());
                if (v != null) {
                    try {
                        ((TextView) v).setText(m.getItemValue());
                    } catch (Exception e) {
                        try {
                            ((EditText) v).setText(m.getItemValue());
                        } catch (Exception e1) {
                            // As a last resort the value is read as a child index of a
                            // SegmentedRadioGroup, so "1" checks the second button and a negative
                            // value checks nothing. A non-numeric value here throws
                            // NumberFormatException.
                            if (Integer.valueOf(m.getItemValue()) >= 0) {
                                // 勾选之前保存的值
                                ((RadioButton) ((SegmentedRadioGroup) v).getChildAt(Integer.valueOf(m.getItemValue())))
                                        .setChecked(true);
                            }
                        }
                    }
                }
            }
        }

        // 饮食习惯单独处理
        if (mEntity.getFoodhabits() != null) {
            // Food habit is kept as the plain wheel text, for example "偏甜".
            foodhabitText.setText(mEntity.getFoodhabits());
        }

        // 吸烟单独处理
        if (mEntity.getSmoke() != null) {
            for (DailyObserveItemModel m : mEntity.getSmoke()) {
                // Only the smoke item with this exact name is applied, the same name
                // populateEntity writes; other smoke items are ignored.
                if (m.getItemName().equals("exerciseFrequencySmokeEdit")) {
                    exerciseFrequencySmokeEdit.setText(m.getItemValue());
                }
            }
        }

    }

    /*
     * 填充实体类
     */
    public void populateEntity() {
        // HashMap iteration order is unspecified, so the order of physical items follows the hash
        // order, not the layout order.
        Set<String> keys = map.keySet();
        Iterator<String> iterator = keys.iterator();
        String key;
        View v;
        while (iterator.hasNext()) {
            key = iterator.next();
            v = map.get(key);
            try {
                mEntity.addToPhysical(key, ((TextView) v).getText().toString());
            } catch (Exception e) {
                try {
                    mEntity.addToPhysical(key, ((EditText) v).getText().toString());
                } catch (Exception e1) {
                    // For a radio group the saved value is the position of the checked button, not
                    // its id. getCheckedRadioButtonId returns -1 when nothing is checked, and then
                    // nothing is added.
                    int radioButtonId = ((SegmentedRadioGroup) v).getCheckedRadioButtonId();// 获取状态
                    if (radioButtonId >= 0) {
                        RadioButton rb = (RadioButton) ((SegmentedRadioGroup) v).findViewById(radioButtonId);
                        int index = ((SegmentedRadioGroup) v).indexOfChild(rb);// 确定是第几个状态
                        mEntity.addToPhysical(key, Integer.toString(index)); // 将选中状态作为键值对保存
                    }
                }
            }
        }

        // 饮食习惯像素食这些保存在foodhabits字段
        if (foodhabitText.getText() != null) {
            // getText() is converted to a string here; the else branch stores an empty string
            // instead.
            mEntity.setFoodhabits(foodhabitText.getText().toString());
        } else {
            mEntity.setFoodhabits("");
        }

        // 吸烟单独处理
        if (exerciseFrequencySmokeEdit.getText() != null) {
            // Uses the same fixed item name that populateViews looks for, so the smoke value
            // survives a save-and-reload round trip.
            mEntity.addToSmoke("exerciseFrequencySmokeEdit", exerciseFrequencySmokeEdit.getText().toString());
        }
    }

    /*
     * 监听器初始化
     */
    private void initListener() {
        // Each bar listener copies its right thumb index into the paired edit and reveals commit.
        // Dragging the Every bar to tick 45 shows "45".
        exerciseFrequencyEveryBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // 按钮再出现确认按钮
                showCommit();
                exerciseFrequencyEveryEdit.setText("" + rightThumbIndex);
            }
        });
        exerciseFrequencyTotalBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // 按钮再出现确认按钮
                showCommit();
                exerciseFrequencyTotalEdit.setText("" + rightThumbIndex);
            }
        });
        exerciseFrequencySmokeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // 按钮再出现确认按钮
                showCommit();
                exerciseFrequencySmokeEdit.setText("" + rightThumbIndex);
            }
        });
        // The unit and food habit fields share the fragment's onClick, which tells them apart by
        // view id.
        exerciseFrequencyText.setOnClickListener(this);
        exerciseFrequencyTotalUnitText.setOnClickListener(this);
        foodhabitText.setOnClickListener(this);
    }

    /*
     * 各个控件点击事件
     */
    @Override
    public void onClick(View v) {
        showCommit();
        // The tapped field's text is stored first. For the three picker fields, showWheelDialog
        // then replaces it with the wheel's preselected item.
        if (v instanceof TextView) {
            mItem = ((TextView) v).getText().toString();
        }
        int vId = v.getId();
        if (vId == R.id.lifestyle_exercisefrequency_every_min || vId == R.id.lifestyle_exercisefrequency_every_add
                || vId == R.id.lifestyle_exercisefrequency_total_min || vId == R.id.lifestyle_exercisefrequency_total_add
                || vId == R.id.lifestyle_exercisefrequency_smok_min || vId == R.id.lifestyle_exercisefrequency_smok_add) {
            // 几个加减按钮点击事件

        } else if (vId == R.id.lifestyle_exercisefrequency_text) {// 连续运动时间单位
            // OK copies whatever mItem holds at that moment into the field that was tapped.
            showWheelDialog(exerciseFrequencyStrArray, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    exerciseFrequencyText.setText(mItem);
                }
            });
        } else if (vId == R.id.lifestyle_exercisefrequency_total_unit) {// 运动持续时间单位
            showWheelDialog(exerciseFrequencyTotalUnitStrArray, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    exerciseFrequencyTotalUnitText.setText(mItem);
                }
            });
        } else if (vId == R.id.lifestyle_foodhabit_text) {// 饮食习惯
            showWheelDialog(foodhabitStrArray, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    foodhabitText.setText(mItem);
                }
            });
        }
    }

    /*
     * 展示轮盘
     */
    private void showWheelDialog(String[] strArray, DialogInterface.OnClickListener mListener) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);

        WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
        // The offset of 2 and the starting selection of 2 are passed to WheelView as-is.
        wv.setOffset(2);
        wv.setItems(Arrays.asList(strArray));
        wv.setSeletion(2);
        // Seeding mItem before any scroll means pressing OK without moving the wheel still applies
        // the preselected item, not the text of the tapped field.
        mItem = wv.getSeletedItem();
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mItem = item;
            }
        });

        // Only a positive button is set, so dismissing the dialog any other way leaves the field
        // unchanged.
        new AlertDialog.Builder(getActivity()).setTitle("请在以下选项中选择").setView(view)
                .setPositiveButton("OK", mListener).show();
    }

    /*
     * 显示commit控件
     */
    private void showCommit() {
        // Checking for GONE makes the swap happen once; later edits find commit already visible
        // and do nothing.
        if (mView.findViewById(R.id.fragment_commit).getVisibility() == View.GONE) {
            mView.findViewById(R.id.fragment_commit).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.fragment_close).setVisibility(View.GONE);
        }
    }
}
