/*
 * Shows and edits the second page of a daily-observation health record: a sports-ability choice,
 * corrected sight for each eye, hearing and an eye checkup. newInstance stores a DOHistoryGSON in
 * the fragment arguments, and onCreate reads it back. onCreateView then inflates the layout and
 * runs initView, initMap, initListener and populateViews in that order: the maps hold the view
 * references that initView finds, and populateViews looks views up through those maps. The public
 * populateEntity writes the views back into the same entity. Any edit calls showCommit, which
 * swaps the close button for a commit button; commit posts message 0 to the host activity's
 * uploadHandler.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveHistory;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOHistoryGSON;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveItemModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.seekbar.RangeBar;
import com.rendatia.pathfinder.view.wheel.WheelView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 健康记录第二页
 */
public class HistoryFragment2 extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Bundle key under which newInstance stores the entity and onCreate reads it.
	 */
	private static String ENTITY = "entity";
	private View mView;
	/**
	 * Last item picked in a wheel dialog, shared between showWheelDialog and the dialogs' OK
	 * handlers, which copy it into a text field.
	 */
	private String mItem = "";
	private DOHistoryGSON mEntity;
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * The entity goes in through the arguments Bundle, which is where onCreate looks for it.
	 */
	public static HistoryFragment2 newInstance(DOHistoryGSON mEntity) {
		HistoryFragment2 fragment = new HistoryFragment2();
		Bundle args = new Bundle();
		args.putSerializable(ENTITY, mEntity);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each instance reads and writes the entity from its own arguments.
		mEntity = (DOHistoryGSON) getArguments().getSerializable(ENTITY);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The four init steps below depend on this order: initMap stores view references that
		// initView must have set, and populateViews reads those maps.
		mView = inflater.inflate(R.layout.history_info2, container, false);
		initView();
		initMap();
		initListener();
		populateViews();
		return mView;
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Choices offered by the wheel dialog for the sports-ability field.
	 */
	private String[] historyInfoSkinStrArray = { "可顺利完成", "无法独立完成其中任何一个动作" };
	//Map of View
	//Key of the Map is name of xml object 
	private Map<String, View> mapOrgan;
	private Map<String, RangeBar> barMap;
	/**
	 * Keys are the item names stored in the entity, so populateViews and populateEntity translate
	 * between entity items and views through this map.
	 */
	private void initMap() {
		mapOrgan = new HashMap<String, View>();
		mapOrgan.put("historyInfoSportsText", historyInfoSportsText);
		mapOrgan.put("historyInfoCorrectLefteyeEdit", historyInfoCorrectLefteyeEdit);
		mapOrgan.put("historyInfoCorrectRighteyeEdit", historyInfoCorrectRighteyeEdit);		
		mapOrgan.put("historyInfoHearing", historyInfoHearing);
		barMap = new HashMap<String, RangeBar>();
		barMap.put("historyInfoCorrectLefteyeEdit", historyInfoCorrectRighteyeBar);
		barMap.put("historyInfoCorrectRighteyeEdit", historyInfoCorrectRighteyeBar);
	}

	private TextView historyInfoSportsText;
	TextView historyInfoCorrectLefteyeEdit;
	private TextView historyInfoCorrectRighteyeEdit;

	private RangeBar historyInfoCorrectLefteyeBar;
	private RangeBar historyInfoCorrectRighteyeBar;
	private SegmentedRadioGroup historyInfoHearing;
	private SegmentedRadioGroup historyInfoEye;

	private void initView() {
		mView.findViewById(R.id.fragment_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Casts the host to DailyObserveHistory, so this fragment must be attached to that
		// activity; it sends message 0 to the activity's uploadHandler.
		mView.findViewById(R.id.fragment_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DailyObserveHistory activity = (DailyObserveHistory) getActivity();
				activity.uploadHandler.sendEmptyMessage(0);
			}
		});
		((TextView) mView.findViewById(R.id.fragment_text)).setText("健康记录");
		historyInfoSportsText = (TextView) mView.findViewById(R.id.history_info_sports_text);

		historyInfoCorrectLefteyeEdit = (TextView) mView.findViewById(R.id.history_info_correct_lefteye_edit);
		historyInfoCorrectLefteyeEdit.setOnClickListener(this);

		historyInfoCorrectRighteyeEdit = (TextView) mView.findViewById(R.id.history_info_correct_righteye_edit);
		historyInfoCorrectRighteyeEdit.setOnClickListener(this);

		historyInfoCorrectLefteyeBar = (RangeBar) mView.findViewById(R.id.history_info_correct_lefteye_bar);
		historyInfoCorrectLefteyeBar.setmLeft_Thumb_On(false);
		// The bars use only the right thumb, one tick per sightRange entry, so its index picks the
		// sight value written into the eye field.
		historyInfoCorrectLefteyeBar.setTickCount(sightRange.length);

		historyInfoCorrectRighteyeBar = (RangeBar) mView.findViewById(R.id.history_info_correct_righteye_bar);
		historyInfoCorrectRighteyeBar.setmLeft_Thumb_On(false);
		historyInfoCorrectRighteyeBar.setTickCount(sightRange.length);
		
		//Default values for the sight fields
		historyInfoCorrectLefteyeEdit.setText("1.5");
		historyInfoCorrectRighteyeEdit.setText("1.5");

		historyInfoHearing = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_hearing);
		historyInfoEye = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_eye);
		Utils.showHint(getActivity(), mView, mView.findViewById(R.id.fragment_hint), R.string.health_record_1_hinttitle, R.string.health_record_2_hint);
	}
	private void populateViews(){
		// Each organ item is matched to a view by its item name; names that are not keys of
		// mapOrgan are skipped.
		if(mEntity.getOrgandata()!=null){
		for(DailyObserveItemModel model: mEntity.getOrgandata()){
			View v =mapOrgan.get(model.getItemName());
			if(v!=null)
			try{
				((TextView)v).setText(model.getItemValue());
			}
			catch(Exception e){
				// A SegmentedRadioGroup is not a TextView, so its cast throws and control falls
				// through to here and then to the radio branch.
				try{
					((EditText) v).setText(model.getItemValue());
					barMap.get(model.getItemName()).setThumbIndices(0, Integer.valueOf(model.getItemValue()));
				}catch (Exception o) {
					// For a radio group, the value is a child index: "1" checks the second button,
					// and a negative value leaves the group unchecked.
					if(Integer.valueOf(model.getItemValue())>=0){
						RadioButton btn = (RadioButton)((SegmentedRadioGroup) v).getChildAt(Integer.valueOf(model.getItemValue()));
						btn.setChecked(true);
					}
				}
			}
		}
		}
		// The eye checkup is read from the separate checkup list, by child index in the same way
		// as the organ radio groups.
		if(mEntity.getCheckup()!=null)
		for(DailyObserveItemModel model:mEntity.getCheckup()){
			if(model.getItemName().equals("historyInfoEye")){
				if(Integer.valueOf(model.getItemValue())>=0){
					RadioButton btn = (RadioButton)historyInfoEye.getChildAt(Integer.valueOf(model.getItemValue()));
					btn.setChecked(true);
				}
			}
		}
	}
	/**
	 * Inverse of populateViews: text fields are saved as their text, and radio groups as the index
	 * of the checked child.
	 */
	public void populateEntity() {
		for(String key: mapOrgan.keySet()){
			View v =mapOrgan.get(key);
			try{
				mEntity.addToOrgan(key, ((TextView) v).getText().toString());
			}
			catch(Exception e){
				try{
					mEntity.addToOrgan(key, ((EditText) v).getText().toString());
				}catch(Exception o){
					int id = ( (SegmentedRadioGroup) v).getCheckedRadioButtonId();
					// getCheckedRadioButtonId returns -1 when nothing is checked, so an unchecked
					// group adds no entry.
					if(id>=0){
						RadioButton btn = (RadioButton)( (SegmentedRadioGroup) v).findViewById(id);
						int index = ( (SegmentedRadioGroup) v).indexOfChild(btn);
						mEntity.addToOrgan(key, Integer.toString(index));
						}
				}
			}
		}
		
		// The eye checkup goes to the checkup list as "0" for normal or "1" for abnormal; if
		// neither button is checked, nothing is added.
		if(((RadioButton)mView.findViewById(R.id.history_info_eye_normal)).isChecked()){
			mEntity.addToCheckup("historyInfoEye", "0");
		}
		else
			if(((RadioButton)mView.findViewById(R.id.history_info_eye_abnormal)).isChecked()){
				mEntity.addToCheckup("historyInfoEye", "1");
			}
	}

	private void initListener() {
		historyInfoCorrectLefteyeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				showCommit();
				// The tick count equals sightRange.length, so rightThumbIndex stays within 0..14;
				// for example, index 12 writes "1.0" into the left-eye field.
				historyInfoCorrectLefteyeEdit.setText(sightRange[rightThumbIndex]);
			}
		});
		historyInfoCorrectRighteyeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				showCommit();
				historyInfoCorrectRighteyeEdit.setText(sightRange[rightThumbIndex]);
			}

		});
		historyInfoSportsText.setOnClickListener(this);
		mView.findViewById(R.id.history_info_correct_lefteye_min).setOnClickListener(this);
		mView.findViewById(R.id.history_info_correct_lefteye_add).setOnClickListener(this);
		mView.findViewById(R.id.history_info_correct_righteye_min).setOnClickListener(this);
		mView.findViewById(R.id.history_info_correct_righteye_add).setOnClickListener(this);
		historyInfoHearing.setOnCheckedChangeListener(this);
		historyInfoEye.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click first shows the commit button, then records the clicked TextView's text in
		// mItem; showWheelDialog overwrites mItem before any OK handler reads it.
		showCommit();
		if (v instanceof TextView)
			mItem = ((TextView) v).getText().toString();
		switch (v.getId()) {
		// The minus and plus buttons only show the commit button here.
		case R.id.history_info_correct_lefteye_min:
		case R.id.history_info_correct_lefteye_add:
		case R.id.history_info_correct_righteye_min:
		case R.id.history_info_correct_righteye_add:
			break;
		case R.id.history_info_sports_text:
			showWheelDialog(historyInfoSkinStrArray, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					historyInfoSportsText.setText(mItem);
				}
			});
			break;
		case R.id.history_info_correct_lefteye_edit:
			showWheelDialog(sightRange, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					historyInfoCorrectLefteyeEdit.setText(mItem);
				}
			});
			break;
		case R.id.history_info_correct_righteye_edit:
			showWheelDialog(sightRange, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					historyInfoCorrectRighteyeEdit.setText(mItem);
				}
			});
			break;
		}
	}
	/**
	 * Any change to either segmented group shows the commit button; the checked values themselves
	 * are read later in populateEntity.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showCommit();
		if(historyInfoHearing==group);
		else if(historyInfoEye==group){
			if(checkedId==R.id.history_info_eye_normal);
		}
	}
	/**
	 * Sight values in ascending order; the last entry, "1.5", matches the default text set in
	 * initView.
	 */
	private String[] sightRange = { "0.1", "0.12", "0.15", "0.2", "0.25", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9", "1.0", "1.2", "1.5" };
	/**
	 * The caller's listener runs on OK and reads mItem, which this method keeps in step with the
	 * wheel.
	 */
	private void showWheelDialog(String[] strArray, DialogInterface.OnClickListener mListener) {
		View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(1);
		wv.setItems(Arrays.asList(strArray));
		wv.setSeletion(1);
		// Seeds mItem from the wheel's current selection, so pressing OK without scrolling still
		// writes that item.
		mItem = wv.getSeletedItem();
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				mItem = item;
			}
		});
		// Only a positive button is set; dismissing the dialog any other way leaves the field
		// unchanged.
		new AlertDialog.Builder(getActivity()).setTitle("请在以下选项中选择").setView(outerView).setPositiveButton("OK", mListener).show();
	}
	/**
	 * The change is one-way: once commit is visible and close is gone, nothing in this code swaps
	 * them back.
	 */
	private void showCommit() {
		if (mView.findViewById(R.id.fragment_commit).getVisibility() == View.GONE) {
			mView.findViewById(R.id.fragment_commit).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.fragment_close).setVisibility(View.GONE);
		}
	}
}
