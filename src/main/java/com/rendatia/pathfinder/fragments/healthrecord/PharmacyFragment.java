/*
 * Shows a list of a user's medication records from the server and lets the user open, create or
 * save one in a detail form in the same view. The list and the detail form share one layout and
 * are switched by showList and showDetail. The list loads on view creation, and tapping a row
 * fetches that record by id. The record is held in mEntity and copied into the form by
 * populateDetails, then back out by populateEntity just before upload. Text pickers hand their
 * choice through the shared mItem field, and the time picker writes into the shared time field.
 */
package com.rendatia.pathfinder.fragments.healthrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.dailyobserve.FragmentListDateAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.models.FragmentListDateData;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.PharmacyInfoEntity;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.scrollerpicker.DatePicker;
import com.rendatia.pathfinder.view.wheel.WheelView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks on the type and start-time fields itself, and carries the record id in the id
 * field between loadDetailData, the add button and uploadData.
 */
public class PharmacyFragment extends BaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Argument key that newInstance writes and onCreate reads back, so both must use this same
	 * constant.
	 */
	private static final String INFO_ENTITY = "pharmacy_entity";

	private ListView listView;
	private ScrollView detailView;
	/**
	 * Record shown in the detail form; every upload sends this object after populateEntity has
	 * written the form into it.
	 */
	private PharmacyInfoEntity mEntity;
	private RelativeLayout loading;
	/**
	 * Set only when a list load parses without error; the row click listener reads ids from it by
	 * position.
	 */
	private FragmentListDateAdapter adapter;
	private TextView culturaldegreeText;

	private DatePicker birth;
	private TextView commit;
	private ImageView close, add, remove, hint;
	/**
	 * Choices offered by the wheel dialog for the type field; the chosen string is stored as-is
	 * through setType.
	 */
	private String[] culturaldegreeStrArray = { "口服", "吸入", "注射", "灌肠", "其他" };
	private EditText dietInfoWaterEdit, dietPharmacyDosage;
	private TextView dietInfoMealtime;

	private SegmentedRadioGroup mBloodType;
	private RadioButton bloodA, bloodB, bloodO;

	/**
	 * Holds the pending choice for the wheel dialog, first the clicked field's current text and
	 * then whatever the wheel reports as selected.
	 */
	private String mItem = "";

	/**
	 * Set to the current time once in initView; it supplies the default date text, and the time
	 * picker writes its hour and minute back into it.
	 */
	private Time time = new Time();

	private View mView;

	/**
	 * Server id of the record in the detail form; it is null for a record started with the add
	 * button and is passed to the upload request.
	 */
	private Long id;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Builds a separate fragment whose arguments carry the entity; onCreate of that fragment reads
	 * it back into mEntity.
	 */
	public PharmacyFragment newInstance(PharmacyInfoEntity mEntity) {
		PharmacyFragment f = new PharmacyFragment();
		Bundle args = new Bundle();
		args.putSerializable(INFO_ENTITY, mEntity);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is not null-checked, so the fragment must be created with an arguments
		// bundle, as newInstance does.
		mEntity = (PharmacyInfoEntity) getArguments().getSerializable(
				INFO_ENTITY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.diet_pharmacy_info, container, false);
		initView();
		initListener();
		// The list request starts before the view is returned; its callbacks then touch the views
		// that initView has just bound.
		loadListData();
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// Captures the current date and time once; later default texts reuse this instant unless
		// the time picker changes it.
		time.setToNow();
		loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);

		listView = (ListView) mView.findViewById(R.id.do_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the tapped row position to the record id through the adapter built by
				// loadListData, then fetches that record.
				PharmacyFragment.this.id = ((FragmentListDateData) adapter
						.getItem(position)).getId();
				loadDetailData();
			}
		});
		detailView = (ScrollView) mView.findViewById(R.id.do_detail);

		close = (ImageView) mView.findViewById(R.id.fragment_close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		add = (ImageView) mView.findViewById(R.id.fragment_add);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh entity has all fields null, so populateDetails clears every view.
				mEntity = new PharmacyInfoEntity();
				// Clearing the id makes the next upload a new record rather than an update of the
				// last one opened.
				PharmacyFragment.this.id = null;
				showDetail();
			}
		});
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
				uploadData();
			}
		});
		((TextView) mView.findViewById(R.id.fragment_text)).setText("用药");
		// The same view as the hint field is set back from GONE to INVISIBLE, which keeps its
		// space in the layout.
		mView.findViewById(R.id.fragment_hint).setVisibility(View.INVISIBLE);

		dietInfoWaterEdit = (EditText) mView
				.findViewById(R.id.diet_info_water_edit);
		dietPharmacyDosage = (EditText) mView
				.findViewById(R.id.diet_pharmacy_dosage);
		dietInfoMealtime = (TextView) mView.findViewById(R.id.diet_info_mealtime);
		// Same yyyy-mm-dd pattern that populateDetails uses when a record has no start time.
		dietInfoMealtime.setText(time.format("%Y-%m-%d"));
		culturaldegreeText = (TextView) mView
				.findViewById(R.id.basic_info_Culturaldegree);

		// The three compliance buttons keep the names bloodA, bloodB and bloodO; each matches one
		// frequency string in populateDetails and populateEntity.
		mBloodType = (SegmentedRadioGroup) mView
				.findViewById(R.id.diet_pharmacy_compliance);
		bloodA = (RadioButton) mView.findViewById(R.id.diet_pharmacy_compliance_law);
		bloodB = (RadioButton) mView.findViewById(R.id.diet_pharmacy_compliance_gap);
		bloodO = (RadioButton) mView.findViewById(R.id.diet_pharmacy_compliance_none);
	}

	private void loadDetailData() {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getPharmacyDetail(id),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A non-zero flag or empty mainData gives a blank entity, so the form
						// still opens but with empty fields. The id field keeps the tapped id
						// either way.
						if (response.flag == 0 && !response.mainData.equals("")) {
							Gson gson = new Gson();
							mEntity = gson.fromJson(response.mainData,
									PharmacyInfoEntity.class);
						} else {
							mEntity = new PharmacyInfoEntity();
						}
						// Detail is shown before the loader hides; on network or error-code
						// failure the view stays on the list.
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

	private void showDetail() {
		populateDetails();
		listView.setVisibility(View.GONE);
		detailView.setVisibility(View.VISIBLE);
		close.setVisibility(View.GONE);
		add.setVisibility(View.GONE);
		remove.setVisibility(View.VISIBLE);
	}

	/**
	 * Each text field falls back to empty on a null value, except start time, which falls back to
	 * the date held in time.
	 */
	private void populateDetails() {
		if(mEntity.getName() != null){
			dietInfoWaterEdit.setText("" + mEntity.getName());
		} else {
			dietInfoWaterEdit.setText("");
		}
		if(mEntity.getAmount() != null){
			dietPharmacyDosage.setText("" + mEntity.getAmount());
		} else {
			dietPharmacyDosage.setText("");
		}
		if(mEntity.getType() != null){
			culturaldegreeText.setText("" + mEntity.getType());
		} else {
			culturaldegreeText.setText("");
		}
		if(mEntity.getStartTime() != null){
			dietInfoMealtime.setText("" + mEntity.getStartTime());
		} else {
			dietInfoMealtime.setText(time.format("%Y-%m-%d"));
		}

		// Unchecking first means a frequency value that matches none of the three strings leaves
		// no button checked.
		mBloodType.clearCheck();
		if(mEntity.getFrequency() != null){
			if (mEntity.getFrequency().equals("规律")) {
				bloodA.setChecked(true);
			} else if (mEntity.getFrequency().equals("间断")) {
				bloodB.setChecked(true);
			} else if (mEntity.getFrequency().equals("不服药")) {
				bloodO.setChecked(true);
			}
		}
	}

	/**
	 * The frequency is written only when a button is checked; with none checked, the entity keeps
	 * its previous frequency, or null for a new record.
	 */
	private void populateEntity() {
		if(dietInfoWaterEdit.getText() != null){
			mEntity.setName(dietInfoWaterEdit.getText().toString());
		}
		if(dietPharmacyDosage.getText() != null){
			mEntity.setAmount(dietPharmacyDosage.getText().toString());
		}
		if(culturaldegreeText.getText() != null){
			mEntity.setType(culturaldegreeText.getText().toString());
		}
		if(dietInfoMealtime.getText() != null){
			mEntity.setStartTime(dietInfoMealtime.getText().toString());
		}

		if(bloodA.isChecked()){
			mEntity.setFrequency("规律");
		}else if(bloodB.isChecked()){
			mEntity.setFrequency("间断");
		}else if(bloodO.isChecked()){
			mEntity.setFrequency("不服药");
		}
	}

	private void initListener() {
		culturaldegreeText.setOnClickListener(this);
		dietInfoMealtime.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Re-checks the button whose id the group reports, for the compliance group only.
		if (mBloodType == group) {
			if (checkedId == R.id.diet_pharmacy_compliance_law) {
				bloodA.setChecked(true);
			}else if (checkedId == R.id.diet_pharmacy_compliance_gap) {
				bloodB.setChecked(true);
			}else if (checkedId == R.id.diet_pharmacy_compliance_none) {
				bloodO.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof TextView) {
			// Seeds mItem with the field's current text, so pressing OK without moving the wheel
			// writes that same text back.
			mItem = ((TextView) v).getText().toString();
		}

		// R.id values are not compile-time constants here, so no switch
		int viewId = v.getId();
		if (viewId == R.id.diet_info_mealtime) {
			TimePickerDialog dialog = new TimePickerDialog(getActivity(),
					new TimePickerDialog.OnTimeSetListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							// Changes only the hour and minute of the shared time. The date part
							// still comes from setToNow, so picking 21:05 gives the date text
							// followed by " 21:05".
							time.hour = hourOfDay;
							time.minute = minute;
							dietInfoMealtime.setText(time.format("%Y-%m-%d")
									+ " " + time.format("%H:%M"));
						}
					}, time.hour, time.minute, true);
			dialog.show();
		} else if (viewId == R.id.basic_info_Culturaldegree) {
			showWheelDialog(culturaldegreeStrArray,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Writes whatever mItem holds when OK is pressed: the last wheel
							// selection, or the seeded text if no selection was reported.
							culturaldegreeText.setText(mItem);
						}

					});
		}
	}

	private void loadListData() {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getPharmacyList(null),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						List<FragmentListDateData> data = new ArrayList<FragmentListDateData>();
						try {
							// Expects mainData to be a JSON array of objects with a numeric id and
							// optional date and name.
							JSONArray arr = new JSONArray(response.mainData);
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.getJSONObject(i);
								FragmentListDateData d = new FragmentListDateData();
								// A missing or non-numeric id throws to the outer catch, which
								// drops the whole list: no adapter is set and showList is not
								// called.
								d.setId(obj.getLong("id"));
								try {
									d.setDate(obj.getString("date"));
								} catch (Exception e) {
									// A missing date or name gets a placeholder label, so the row
									// is still kept.
									d.setDate("未定时间");
								}
								try {
									d.setTitle(obj.getString("name"));
								} catch (Exception e) {
									d.setTitle("未名");
								}
								data.add(d);
							}
							adapter = new FragmentListDateAdapter(
									getActivity(), data);
							listView.setAdapter(adapter);
							showList();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs whether or not parsing failed, so the loader always hides after a
						// successful response.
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
	
	private void uploadData() {
		// The form must be copied into mEntity before the request parameters are built from it.
		populateEntity();
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.uploadOrAddPharmacy("add", mEntity, id),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response.flag == 0) {
							Toast.makeText(getActivity(), "数据保存成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
						}
						hideLoading();
						// Runs on both flag outcomes, so the list is refetched and, if it parses,
						// replaces the detail form.
						loadListData();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						// On failure the detail form stays open with its values, so the user can
						// retry the save.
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

	/**
	 * Builds a one-column wheel dialog from strArray; mListener runs on OK, and the caller reads
	 * the choice from mItem.
	 */
	private void showWheelDialog(String[] strArray,
			DialogInterface.OnClickListener mListener) {
		View outerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		// Offset 2 and initial selection 2 are passed to the wheel view unchanged.
		wv.setOffset(2);
		wv.setItems(Arrays.asList(strArray));
		wv.setSeletion(2);
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Overwrites mItem, including the value seeded by onClick, with each selection the
				// wheel reports.
				mItem = item;
			}
		});

		new AlertDialog.Builder(getActivity()).setTitle("请在以下选项中选择")
				.setView(outerView)
				.setPositiveButton("OK", mListener).show();
	}
}
