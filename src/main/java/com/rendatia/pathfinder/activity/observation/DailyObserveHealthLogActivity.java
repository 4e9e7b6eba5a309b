/*
 * Lets the user add or edit a health log entry with a name, date, time, type, value, unit and
 * note, and saves it through DailyObservationService. The "id" intent extra chooses the mode: "-1"
 * creates a new entry, and any other value is read as a stored entry's id, which is loaded into
 * the form and later updated. onCreate binds the views and attaches wheel pickers to the date,
 * time, type and unit fields. It then fills in today's date and the current time, and only after
 * that loads the stored entry, so the entry's values replace those defaults. Saving returns
 * RESULT_OK and closes the screen only on success.
 */
package com.rendatia.pathfinder.activity.observation;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.component.wheel.IPhoneDataPickerUtil;
import com.rendatia.pathfinder.model.observation.entity.TEMPHealthLog;
import com.rendatia.pathfinder.model.observation.service.DailyObservationService;
import com.rendatia.pathfinder.utilities.DateUtil;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Validator;

/**
 * 新增日志
 * 
 */
public class DailyObserveHealthLogActivity extends BaseActivity {

	private EditText observeName;

	private TextView observeDate;

	private TextView observeTime;

	private TextView typeView;

	private TextView unitView;

	private EditText observeValue;

	private EditText observeNote;

	private TextView titleView;

	private TextView logTitle;

	private TextView nameTitle;

	/**
	 * Replaced in onCreate by the "id" extra; "-1" marks a new entry, and any other value must
	 * parse as a long id when saving.
	 */
	private String from = "-1";
	/*
	 * 保存按钮
	 */
	private TextView mIVSaveLog;
	private String observeType;
	/**
	 * Copied from a loaded entry and passed into the saved one, so an edit keeps it; it stays null
	 * for a new entry.
	 */
	private String observationId;
	private String observeValueUnit;
	private boolean isSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.observe_health_log);

		from = getIntent().getStringExtra("id");

		initView();
		initListener();
		configHint();
		initData();
	}

	/**
	 * 从数据库中加载数据 显示
	 */
	private void initData() {
		// A null result leaves the form with the defaults set by configHint.
		TEMPHealthLog log = DailyObservationService.getHealthLogById(
				getApplicationContext(), from);
		if (log != null) {
			observeName.setText(log.getName());
			observeDate.setText(DateUtil.formatDate(log.getRecordDate(),
					"yyyy/MM/dd"));
			observeTime.setText(DateUtil.formatDate(log.getRecordTime(),
					"HH:mm"));
			observeValue.setText(log.getValue());
			observeNote.setText(log.getNote());
			typeView.setText(log.getType());
			unitView.setText(log.getUnit());

			observationId = log.getObservationID();
		}
	}

	private void configHint() {
		// 日期
		observeDate.setText(stringFromToday());

		// 时间
		observeTime.setText(stringFromCurrentTime());
	}

	private void initListener() {
		// 初始化时间和日期的滚动操作
		IPhoneDataPickerUtil.setupDatePicker(this, rootView, observeDate, getCurrentFocus());
		IPhoneDataPickerUtil.setupTimePicker(this, rootView, observeTime, getCurrentFocus());

		IPhoneDataPickerUtil.setupGeneralPicker(this, rootView, typeView,
				R.array.daily_observe_jkrz_item, getCurrentFocus());

		IPhoneDataPickerUtil.setupGeneralPicker(this, rootView, unitView,
				R.array.daily_observe_jkrz_item_value_unit, getCurrentFocus());

	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setText("添加日志");

		mIVSaveLog = (TextView) findViewById(R.id.prj_top_requestion);
		mIVSaveLog.setVisibility(View.VISIBLE);
		mIVSaveLog.setOnClickListener(new SaveNewLog());
		mIVSaveLog.setText("保存");

		logTitle = (TextView) findViewById(R.id.observe_health_log_title);
		nameTitle = (TextView) findViewById(R.id.observe_health_log_name_title);

		typeView = (TextView) findViewById(R.id.observe_health_log_type);
		unitView = (TextView) findViewById(R.id.observe_health_log_unit);

		observeName = (EditText) findViewById(R.id.observe_health_log_name);
		observeDate = (TextView) findViewById(R.id.observe_health_log_date);
		observeTime = (TextView) findViewById(R.id.observe_health_log_time);

		observeValue = (EditText) findViewById(R.id.observe_health_log_value);
		observeNote = (EditText) findViewById(R.id.observe_health_log_note);
	}

	/**
	 * 保存数据到数据库
	 */
	public void save(View view) {
		// validateUserState comes from the base class; nothing is saved unless it returns true.
		if (validateUserState()) {

			// Name, value, type and unit must all be filled; the note may be left empty.
			if (Validator.isEmpty(observeName.getText().toString(),
					observeValue.getText().toString(),
					typeView.getText().toString(), unitView.getText()
							.toString())) {
				Toast.makeText(DailyObserveHealthLogActivity.this, "数据不得为空!",
						Toast.LENGTH_SHORT).show();
			} else {
				// The owner is the logged-in user's account, and the date and time text is parsed
				// with the same yyyy/MM/dd and HH:mm patterns that initData uses to display them.
				TEMPHealthLog log = new TEMPHealthLog(GlobalParams
						.getInstance().getUser().account, typeView.getText()
						.toString(), observeName.getText().toString(),
						DateUtil.str2Date(
								dateFromArchiveView(observeDate),
								"yyyy/MM/dd"), DateUtil.str2Date(observeTime
								.getText().toString(), "HH:mm"),
						observeValue.getText().toString(), unitView.getText()
								.toString(),
						observeNote.getText().toString(), observationId);

				// A new entry is inserted; otherwise from becomes the entry's id, so the update
				// replaces that stored entry.
				if ("-1".equals(from)) {
					if (DailyObservationService.saveHealthLog(
							getApplicationContext(), log)) {
						Toast.makeText(getApplicationContext(),
								R.string.save_success, Toast.LENGTH_SHORT)
								.show();
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.save_failure, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					log.setId(Long.valueOf(from));

					if (DailyObservationService.updateHealthLog(
							getApplicationContext(), log)) {
						Toast.makeText(getApplicationContext(),
								R.string.save_success, Toast.LENGTH_SHORT)
								.show();
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.save_failure, Toast.LENGTH_SHORT)
								.show();
					}
				}

			}

		}
	}

	@Override
	public void back(View v) {
		this.finish();
		setResult(RESULT_CANCELED);
	}

	/**
	 * Routes the header save button to save.
	 */
	private class SaveNewLog implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			save(mIVSaveLog);
		}
	}

	@Override
	public String getFeedbackTitle() {
		return "日常观察-日志";
	}
}
