/*
 * Shows and edits blood readings (the pressure pair, blood sugar, total cholesterol,
 * triglycerides, HDL-C and LDL-C) for a daily-observation entity passed in through the fragment
 * arguments. onCreateView runs initView, which binds the widgets and prefills them from the
 * entity. It then runs initListener, which links the two range bars to their boxes and puts one
 * shared TextWatcher on every box. Bar moves, typing and clicks all go through showCommit to swap
 * the close button for commit. populateEntity parses the non-empty boxes back into the same
 * entity.
 */
package com.rendatia.pathfinder.fragments.dailyobserve;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveInfo;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveInfoEntity;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.seekbar.RangeBar;

public class BasicinformationFragment3 extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Arguments key shared by newInstance and onCreate.
	 */
	private static final String INFO_ENTITY = "info_entity";
	private DailyObserveInfoEntity mInfoEntity;

	private View mView;

	/**
	 * Seven input boxes: the pressure pair and blood sugar are tied to bars, while the other four
	 * can only be typed.
	 */
	private EditText bloodPressureSystolicEdit, bloodPressureDiastolicEdit,
			bloodSugarEdit, cholesterolEdit, triglyceridesEdit, C_LDLEdit,
			HDL_CEdit;
	private RangeBar bloodPressureBar, bloodSugarBar;

	public BasicinformationFragment3() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Must be used to create the fragment, because onCreate reads the entity from arguments that
	 * exist only when set here.
	 */
	public static BasicinformationFragment3 newInstance(
			DailyObserveInfoEntity mEntity) {
		BasicinformationFragment3 fragment = new BasicinformationFragment3();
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
		mView = inflater.inflate(R.layout.basic_info3, container, false);

		// initView must come first, since initListener uses the widgets it looks up. Attaching the
		// text watcher after the prefill also keeps the prefill's setText calls from revealing
		// commit.
		initView();
		initListener();
		return mView;
	}

	private void initView() {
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
						DailyObserveInfo dailyObserveInfo = (DailyObserveInfo) getActivity();
						// The host must be DailyObserveInfo; commit sends empty message 0 to its
						// uploadHandler.
						dailyObserveInfo.uploadHandler.sendEmptyMessage(0);

					}
				});
		bloodPressureBar = (RangeBar) mView
				.findViewById(R.id.basic_info_blood_pressure_right_bar);
		// The pressure bar uses both thumbs over 300 ticks, left for diastolic and right for
		// systolic. The sugar bar uses only its right thumb over 50 ticks.
		bloodPressureBar.setmLeft_Thumb_On(true);
		bloodPressureBar.setTickCount(300);
		bloodSugarBar = (RangeBar) mView
				.findViewById(R.id.basic_info_blood_sugar_bar);
		bloodSugarBar.setmLeft_Thumb_On(false);
		bloodSugarBar.setTickCount(50);
		bloodPressureSystolicEdit = (EditText) mView
				.findViewById(R.id.basic_info_blood_pressure_right_systolic_edit);
		bloodPressureDiastolicEdit = (EditText) mView
				.findViewById(R.id.basic_info_blood_pressure_right_diastolic_edit);
		bloodSugarEdit = (EditText) mView
				.findViewById(R.id.basic_info_blood_sugar_edit);
		cholesterolEdit = (EditText) mView
				.findViewById(R.id.basic_info_cholesterol_edit);
		triglyceridesEdit = (EditText) mView
				.findViewById(R.id.basic_info_triglycerides_edit);
		HDL_CEdit = (EditText) mView.findViewById(R.id.basic_info_HDL_C_edit);
		C_LDLEdit = (EditText) mView.findViewById(R.id.basic_info_C_LDL_edit);
		mView.findViewById(R.id.basic_info_blood_pressure_right_min)
				.setOnClickListener(this);
		mView.findViewById(R.id.basic_info_blood_pressure_right_add)
				.setOnClickListener(this);
		mView.findViewById(R.id.basic_info_blood_sugar_min).setOnClickListener(
				this);
		mView.findViewById(R.id.basic_info_blood_sugar_add).setOnClickListener(
				this);

		// The diastolic box is filled on its own, but the bar moves only when a systolic value
		// exists too.
		if (mInfoEntity.getBloodPressureRightLow() != null) {
			bloodPressureDiastolicEdit.setText(mInfoEntity
					.getBloodPressureRightLow() + "");
		}
		if (mInfoEntity.getBloodPressureRightUp() != null) {
			bloodPressureSystolicEdit.setText(mInfoEntity
					.getBloodPressureRightUp() + "");
			// A missing diastolic value puts the left thumb at 0. For example, 80.0 and 120.5 put
			// the thumbs at 80 and 120, while the boxes show "80.0" and "120.5".
			bloodPressureBar.setThumbIndices(mInfoEntity
					.getBloodPressureRightLow() != null ? mInfoEntity
					.getBloodPressureRightLow().intValue() : 0, mInfoEntity
					.getBloodPressureRightUp().intValue());
		}
		if (mInfoEntity.getBloodSugar() != null) {
			bloodSugarEdit.setText(mInfoEntity.getBloodSugar() + "");
			// The box keeps the float but the thumb takes its int, so 6.8 shows "6.8" with the
			// thumb at 6.
			bloodSugarBar.setThumbIndices(0, mInfoEntity.getBloodSugar().intValue());
		}
		// These four readings have no bar and appear only in their boxes.
		if (mInfoEntity.getCholesterolSum() != null) {
			cholesterolEdit.setText(mInfoEntity.getCholesterolSum() + "");
		}
		if (mInfoEntity.getTriglyceride() != null) {
			triglyceridesEdit.setText(mInfoEntity.getTriglyceride() + "");
		}
		if (mInfoEntity.getHDL_C() != null) {
			HDL_CEdit.setText(mInfoEntity.getHDL_C() + "");
		}
		if (mInfoEntity.getLDL_C() != null) {
			C_LDLEdit.setText(mInfoEntity.getLDL_C() + "");
		}
		Utils.showHint(getActivity(), mView,
				mView.findViewById(R.id.fragment_hint),
				R.string.basic_info_1_hinttitle, R.string.basic_info_2_hint);
	}

	/**
	 * Each non-empty box is parsed with Float.valueOf into its entity field. Empty boxes leave the
	 * stored value, and non-numeric text throws NumberFormatException.
	 */
	public void populateEntity() {
		if (bloodPressureDiastolicEdit.getText() != null&&!bloodPressureDiastolicEdit.getText().toString().equals("")) {
			mInfoEntity.setBloodPressureRightLow(Float
					.valueOf(bloodPressureDiastolicEdit.getText().toString()));
		}
		if (bloodPressureSystolicEdit.getText() != null&&!bloodPressureSystolicEdit.getText().toString().equals("")) {
			mInfoEntity.setBloodPressureRightUp(Float
					.valueOf(bloodPressureSystolicEdit.getText().toString()));
		}
		if (bloodSugarEdit.getText() != null&&!bloodSugarEdit.getText().toString().equals("")) {
			mInfoEntity.setBloodSugar(Float.valueOf(bloodSugarEdit.getText()
					.toString()));
		}
		if (cholesterolEdit.getText() != null&&!cholesterolEdit.getText().toString().equals("")) {
			mInfoEntity.setCholesterolSum(Float.valueOf(cholesterolEdit.getText()
					.toString()));
		}
		if (triglyceridesEdit.getText() != null&&!triglyceridesEdit.getText().toString().equals("")) {
			mInfoEntity.setTriglyceride(Float.valueOf(triglyceridesEdit
					.getText().toString()));
		}
		if (HDL_CEdit.getText() != null&&!HDL_CEdit.getText().toString().equals("")) {
			mInfoEntity.setHDL_C(Float.valueOf(HDL_CEdit.getText().toString()));
		}
		if (C_LDLEdit.getText() != null&&!C_LDLEdit.getText().toString().equals("")) {
			mInfoEntity.setLDL_C(Float.valueOf(C_LDLEdit.getText().toString()));
		}
	}

	private void initListener() {
		bloodPressureBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

					@Override
					public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
						showCommit();
						// Moving either thumb rewrites both boxes, so thumbs at 75 and 118 give
						// diastolic "75" and systolic "118". Each setText also fires the text
						// watcher.
						bloodPressureSystolicEdit.setText(rightThumbIndex + "");
						bloodPressureDiastolicEdit.setText(leftThumbIndex + "");
					}
				});
		bloodSugarBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

					@Override
					public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
						showCommit();
						bloodSugarEdit.setText(rightThumbIndex + "");
					}
				});

		// Every box reveals the commit button on typing, as do the bars and buttons.
		bloodPressureSystolicEdit.addTextChangedListener(textWatcher);
		bloodPressureDiastolicEdit.addTextChangedListener(textWatcher);
		bloodSugarEdit.addTextChangedListener(textWatcher);
		cholesterolEdit.addTextChangedListener(textWatcher);
		triglyceridesEdit.addTextChangedListener(textWatcher);
		HDL_CEdit.addTextChangedListener(textWatcher);
		C_LDLEdit.addTextChangedListener(textWatcher);

	}

	/**
	 * This watcher is created along with the fragment instance, so it already exists when
	 * initListener attaches it. Only afterTextChanged does anything.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Fires on every change, including the bars' setText calls, so commit appears on the
			// first edit of any box.
			showCommit();
		}
	};

	@Override
	public void onClick(View v) {
		// Every click here reveals commit, whichever button it was.
		showCommit();
		int id = v.getId();
		switch (id) {
		case R.id.basic_info_blood_pressure_right_min:
			break;
		case R.id.basic_info_blood_pressure_right_add:

			break;
		case R.id.basic_info_blood_sugar_min:

			break;
		case R.id.basic_info_blood_sugar_add:

			break;
		}
	}

	/**
	 * Swaps close for commit only while commit is GONE, so once the swap has happened later calls
	 * change nothing.
	 */
	private void showCommit() {
		if (mView.findViewById(R.id.fragment_commit).getVisibility() == View.GONE) {
			mView.findViewById(R.id.fragment_commit).setVisibility(
					View.VISIBLE);
			mView.findViewById(R.id.fragment_close).setVisibility(View.GONE);
		}
	}
}
