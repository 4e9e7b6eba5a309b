/*
 * Shows and edits a person's basic profile (name, gender, birth date, height, weight and waist)
 * for a daily-observation entity passed in through the fragment arguments. onCreate reads the
 * entity back, and onCreateView runs initView to bind the widgets and prefill them from it. It
 * then runs initListener to hook up the range bars, the birth-date field and the gender group.
 * Every bar move, click or gender change goes through showCommit, which swaps the close button for
 * the commit button. populateEntity copies the widget values back into that same entity, and
 * commit sends empty message 0 to the host DailyObserveInfo activity's uploadHandler.
 */
package com.rendatia.pathfinder.fragments.dailyobserve;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveInfo;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveInfoEntity;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.seekbar.RangeBar;

public class BasicinformationFragment1 extends BaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Bundle key that newInstance writes and onCreate reads, so both sides must use this same
	 * constant.
	 */
	private static final String INFO_ENTITY = "info_entity";
	/**
	 * initView reads this entity to prefill the widgets and populateEntity writes into it, so it
	 * must be non-null before onCreateView runs.
	 */
	private DailyObserveInfoEntity mInfoEntity;

	private View mView;
	private DatePicker birth;
	/**
	 * The date picker starts from this value: today at first, then each picked date, so reopening
	 * the dialog starts on the last choice.
	 */
	private Time time = new Time();
	private TextView birthDayText;
	private RadioButton genderSex0;
	private RadioButton genderSex1;
	private SegmentedRadioGroup genderRadio;
	private RangeBar hightBar,weightBar,waistBar;
	private EditText hightEdit,weightEdit,waistEdit,nameEdit;

	public BasicinformationFragment1() {
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Create the fragment through this factory, because onCreate calls
	 * getArguments().getSerializable and a fragment built without arguments has null arguments.
	 */
	public static BasicinformationFragment1 newInstance(
			DailyObserveInfoEntity mEntity) {
		BasicinformationFragment1 fragment = new BasicinformationFragment1();
		Bundle args = new Bundle();
		args.putSerializable(INFO_ENTITY, mEntity);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInfoEntity = (DailyObserveInfoEntity) getArguments().getSerializable(
				INFO_ENTITY);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.basic_info1, container, false);

		// initView must run first, because initListener attaches to the bars, birth field and
		// gender group that initView looks up.
		initView();
		initListener();
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initView() {
		time.setToNow();
		mView.findViewById(R.id.fragment_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});

		mView.findViewById(R.id.fragment_commit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The host activity must be DailyObserveInfo, or this cast throws
						// ClassCastException when commit is tapped.
						DailyObserveInfo dailyObserveInfo = (DailyObserveInfo) getActivity();
						dailyObserveInfo.uploadHandler.sendEmptyMessage(0);

					}
				});

		// 出生日期button
		birthDayText = (TextView) mView.findViewById(R.id.basic_info_birth);
		hightEdit=(EditText)mView.findViewById(R.id.basic_info_hight_edit);
		weightEdit=(EditText)mView.findViewById(R.id.basic_info_weight_edit);
		waistEdit=(EditText)mView.findViewById(R.id.basic_info_waist_edit);
		nameEdit=(EditText)mView.findViewById(R.id.basic_info_name);
		hightBar=(RangeBar)mView.findViewById(R.id.basic_info_hight_bar);
		// Each bar runs with only its right thumb, whose index is read as the value. The tick
		// counts set the positions: 250 for height, 200 for weight and 100 for waist.
		hightBar.setmLeft_Thumb_On(false);
		hightBar.setTickCount(250);
		weightBar=(RangeBar)mView.findViewById(R.id.basic_info_weight_bar);
		weightBar.setmLeft_Thumb_On(false);
		weightBar.setTickCount(200);
		waistBar=(RangeBar)mView.findViewById(R.id.basic_info_waist_bar);
		waistBar.setmLeft_Thumb_On(false);
		waistBar.setTickCount(100);
		mView.findViewById(R.id.basic_info_hight_min).setOnClickListener(this);
		mView.findViewById(R.id.basic_info_hight_add).setOnClickListener(this);
		mView.findViewById(R.id.basic_info_weight_min)
				.setOnClickListener(this);
		mView.findViewById(R.id.basic_info_weight_add)
				.setOnClickListener(this);
		mView.findViewById(R.id.basic_info_waist_min).setOnClickListener(this);
		mView.findViewById(R.id.basic_info_waist_add).setOnClickListener(this);
		genderRadio = (SegmentedRadioGroup) mView
				.findViewById(R.id.basic_info_sex);
		genderSex1 = (RadioButton) mView
				.findViewById(R.id.basic_info_sex1);
		genderSex0 = (RadioButton) mView
				.findViewById(R.id.basic_info_sex0);
		if (mInfoEntity.getName() != null) {
			nameEdit.setText(mInfoEntity.getName());
		}
		// A stored gender of 1 checks sex1 and 0 checks sex0; any other value leaves both buttons
		// unchecked.
		if(mInfoEntity.getGender()!=null){
			if(mInfoEntity.getGender()==1){
				
				genderSex1.setChecked(true);
			}else if(mInfoEntity.getGender()==0){
				genderSex0.setChecked(true);
			}
		}
		if(mInfoEntity.getBirthday()!=null){
			birthDayText.setText(mInfoEntity.getBirthday()+"");
		}
		if(mInfoEntity.getHeight()!=null){
			// The box shows the full float while the bar takes the truncated int. For example, a
			// height of 170.6 shows "170.6" and puts the right thumb at 170.
			hightEdit.setText(mInfoEntity.getHeight()+"");
			hightBar.setThumbIndices(0, mInfoEntity.getHeight().intValue());
		}else{
			// With no stored height the box mirrors the bar's current right index, so
			// populateEntity later saves that default as the height.
			hightEdit.setText(hightBar.getRightIndex() + "");
		}
		if(mInfoEntity.getWeight()!=null){
			weightEdit.setText(mInfoEntity.getWeight()+"");
			weightBar.setThumbIndices(0, mInfoEntity.getWeight().intValue());
		}else{
			weightEdit.setText(weightBar.getRightIndex() + "");
		}
		if(mInfoEntity.getWaistline()!=null){
			waistEdit.setText(mInfoEntity.getWaistline()+"");
			waistBar.setThumbIndices(0, mInfoEntity.getWaistline().intValue());
		}else{
			waistEdit.setText(waistBar.getRightIndex() + "");
		}

		
		Utils.showHint(getActivity(), mView,
				mView.findViewById(R.id.fragment_hint),
				R.string.basic_info_1_hinttitle, R.string.basic_info_0_hint);
	}
	

	/**
	 * Copies the widget state into mInfoEntity, and needs onCreateView to have run, since the
	 * widget fields are null before that.
	 */
	public void populateEntity() {
		if(nameEdit.getText()!=null){
			mInfoEntity.setName(nameEdit.getText().toString());
		}
		// Gender is written only when one button is checked; otherwise the entity keeps its
		// current value.
		if(genderSex1.isChecked()){
			mInfoEntity.setGender(1);
		}else if(genderSex0.isChecked()){
			
			mInfoEntity.setGender(0);
		}
		// The birthday is saved as whatever text the field shows: either the entity's own string
		// or a picked date such as "1990-05-03".
		if(birthDayText.getText()!=null){
			mInfoEntity.setBirthday(birthDayText.getText().toString());
		}
		// Empty boxes are skipped so the stored value stays. Non-numeric text such as "abc" makes
		// Float.valueOf throw NumberFormatException.
		if(hightEdit.getText()!=null&&!hightEdit.getText().toString().equals("")){
			mInfoEntity.setHeight(Float.valueOf(hightEdit.getText().toString()));
		}
		if(weightEdit.getText()!=null&&!weightEdit.getText().toString().equals("")){
			mInfoEntity.setWeight(Float.valueOf(weightEdit.getText().toString()));
		}
		if(waistEdit.getText()!=null&&!waistEdit.getText().toString().equals("")){
			mInfoEntity.setWaistline(Float.valueOf(waistEdit.getText().toString()));
		}
		}

	/**
	 * Listeners are attached only after initView has prefilled the widgets, so the prefill runs
	 * with no listener in place.
	 */
	private void initListener() {
		hightBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				showCommit();
				// The right thumb index becomes the box text, so index 172 writes "172", which
				// populateEntity parses as 172.0.
				hightEdit.setText(rightThumbIndex + "");
			}
		});
		weightBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				showCommit();
				weightEdit.setText(rightThumbIndex + "");
			}
		});
		waistBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				showCommit();
				waistEdit.setText(rightThumbIndex + "");
			}
		});
		birthDayText.setOnClickListener(this);
		genderRadio.setOnCheckedChangeListener(this);
	}


	@Override
	public void onClick(View v) {
		showCommit();
		switch (v.getId()) {
		case R.id.basic_info_hight_min:
			break;
		case R.id.basic_info_hight_add:

			break;
		case R.id.basic_info_weight_min:
			
			break;
		case R.id.basic_info_weight_add:
			
			break;
		case R.id.basic_info_waist_min:
			
			break;
		case R.id.basic_info_waist_add:
			
			break;
		case R.id.basic_info_birth:
			DatePickerDialog dialog = new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						// DatePicker months are zero-based, as is Time.month. Picking 3 May 1990
						// gives monthOfYear 4, and the format prints "1990-05-03".
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							time.year = year;
							time.month = monthOfYear;
							time.monthDay = dayOfMonth;
							birthDayText.setText(time.format("%Y-%m-%d"));
						}
					}, time.year, time.month, time.monthDay);
			dialog.show();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any gender change reveals commit before the matching button is marked checked.
		showCommit();
		if (genderRadio == group) {
			if (checkedId == R.id.basic_info_sex1) {
				
				genderSex1.setChecked(true);
			} else if (checkedId == R.id.basic_info_sex0) {
				
				genderSex0.setChecked(true);
			}
		}
	}

	/**
	 * The swap happens only while commit is GONE, so once it is visible further calls change
	 * nothing.
	 */
	private void showCommit() {
		if (mView.findViewById(R.id.fragment_commit).getVisibility() == View.GONE) {
			mView.findViewById(R.id.fragment_commit).setVisibility(
					View.VISIBLE);
			mView.findViewById(R.id.fragment_close).setVisibility(View.GONE);
		}
	}

}
