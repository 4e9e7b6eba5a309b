/*
 * Shows a user's disease history as a dated list and lets them open, create and save one entry in
 * a detail form. onCreateView inflates the layout, wires the widgets in initView, then
 * loadListData posts a list request whose rows fill the list, or open a blank form when there are
 * none. Tapping a row records its id with isNew false and loadDetailData parses that entry into
 * mEntity; showDetail copies mEntity into the form. Saving copies the form back into mEntity,
 * posts it with id and isNew, then reloads the list. mEntity, id and isNew are shared state that
 * each screen switch sets before uploadData reads them.
 */
package com.rendatia.pathfinder.fragments.dailyobserve;

import android.app.Activity;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOUnwellDiseaseEntity;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.models.FragmentListDateData;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.scrollerpicker.DatePicker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnwellDisease extends BaseFragment {

	private View mView;
	
	/**
	 * Server id of the entry last opened from the list; showNew leaves it unchanged, so uploadData
	 * sends it together with isNew.
	 */
	private Long id;
	/**
	 * True after showNew, false after a list row is tapped; passed to the upload request with id.
	 */
	private boolean isNew;
	
	private DatePicker datePicker;
	
	private RelativeLayout loading;
	
	private SegmentedRadioGroup radioGroup;
	
	private ListView listView;
	private FragmentListDateAdapter adapter;
	private ScrollView detailView;
	
	private ImageView hint;
	private ImageView close;
	private ImageView add;
	private ImageView remove;
	private TextView commit;
	
	private EditText name;
	private TextView startTime;
	private RadioButton cured;
	private RadioButton uncured;
	/**
	 * Status values written to the entity; populateDetails checks a button only when the stored
	 * status equals one of these exactly.
	 */
	private String curedStr = "已治疗";
	private String uncuredStr = "未治疗";
	private TextView treatmentTime;
	private EditText hospital;
	private EditText detailText;
	
	/**
	 * Entry currently shown in the form; null until showNew or a detail load assigns it, and
	 * uploadData sends nothing while it is null.
	 */
	private DOUnwellDiseaseEntity mEntity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.do_disease_fragment, container, false);
		
		initView();
		loadListData();
		
		return mView;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		
		((TextView) mView.findViewById(R.id.fragment_text)).setText("疾病史");
		
		// Loading
		loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);
		
		// ListView
		listView = (ListView) mView.findViewById(R.id.do_listview);
		// A tap switches to editing an existing entry: the adapter row's id is kept so both the
		// detail request and the later upload use it.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				isNew = false;
				id = ((FragmentListDateData) adapter.getItem(position)).getId();
				loadDetailData();
			}
		});
		
		// DetailView
		detailView = (ScrollView) mView.findViewById(R.id.do_detail);
		
		// Title Buttons
		commit = (TextView) mView.findViewById(R.id.fragment_save);
		// The title save button uploads whatever entry the form currently shows.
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
		
		remove = (ImageView) mView.findViewById(R.id.fragment_remove);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showList();
			}
		});
		
		hint = (ImageView) mView.findViewById(R.id.fragment_hint);
		// Initial title state matches the list screen: add is shown, and showList and showDetail
		// toggle it from here on.
		hint.setVisibility(View.GONE);
		add.setVisibility(View.VISIBLE);
		
		// Detail fields
		name = (EditText) mView.findViewById(R.id.name);
		startTime = (TextView) mView.findViewById(R.id.time);
		cured = (RadioButton) mView.findViewById(R.id.injury_cured);
		uncured = (RadioButton) mView.findViewById(R.id.injury_uncured);
		treatmentTime = (TextView) mView.findViewById(R.id.treatment_time);
		hospital = (EditText) mView.findViewById(R.id.hospital);
		detailText = (EditText) mView.findViewById(R.id.detail);
		
		// Detail field listeners
		radioGroup = (SegmentedRadioGroup) mView.findViewById(R.id.injury_condition); 
		// Cured hides the treatment date and uncured shows it, while the status is written
		// straight into mEntity; the clearCheck in populateDetails reports an id that matches
		// neither branch, so it changes nothing.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == cured.getId()) {
					mEntity.setStatus(curedStr);
					treatmentTime.setVisibility(View.GONE);
				} else if (checkedId == uncured.getId()) {
					mEntity.setStatus(uncuredStr);
					treatmentTime.setVisibility(View.VISIBLE);
				}
			}
			
		});
		
		startTime.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				// A new picker is built on each tap and stored in the shared field; its dismiss
				// listener reads that picker's age value into the start date text.
				datePicker = new DatePicker(getActivity());        
				datePicker.showAtLocation((View) mView.findViewById(R.id.time), Gravity.BOTTOM, 0, 0);
				datePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {    
						startTime.setText(datePicker.age);
					}});}});
		
		treatmentTime.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				// Same pattern as the start date, but the chosen value lands in the treatment date
				// text.
				datePicker = new DatePicker(getActivity());        
				datePicker.showAtLocation((View) mView.findViewById(R.id.treatment_time), Gravity.BOTTOM, 0, 0);
				datePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {    
						treatmentTime.setText(datePicker.age);
					}});}});
		
		
	}
	
	/**
	 * populate all details parsed into entity
	 */
	private void populateDetails() {
		// Null fields clear their form field, so values from a previous entry do not remain.
		name.setText(mEntity.getDiseaseName() != null ? mEntity.getDiseaseName() : "");
		detailText.setText(mEntity.getDiseaseDetail() != null ? mEntity.getDiseaseDetail() : "");
		hospital.setText(mEntity.getHospital() != null ? mEntity.getHospital() : "");
		startTime.setText(mEntity.getStartDate() != null ? mEntity.getStartDate() : "");
		treatmentTime.setText(mEntity.getEndDate() != null ? mEntity.getEndDate() : "");
		// The check is cleared first so an entry whose status is null or matches neither string
		// shows no selection instead of the previous entry's.
		radioGroup.clearCheck();
		if (mEntity.getStatus() != null) {
			if (mEntity.getStatus().equals(curedStr)) {
				cured.setChecked(true);
			} else if (mEntity.getStatus().equals(uncuredStr)) {
				uncured.setChecked(true);
			}
		}
	}
	
	/**
	 * pop selected values into entity
	 */
	private void populateEntity() {
		// Copies every text field into the entity, so an empty field is saved as an empty string
		// rather than left unchanged.
		if (name.getText() != null) mEntity.setDiseaseName(name.getText().toString());
		if (detailText.getText() != null) mEntity.setDiseaseDetail(detailText.getText().toString());
		if (hospital.getText() != null) mEntity.setHospital(hospital.getText().toString());
		if (startTime.getText() != null) mEntity.setStartDate(startTime.getText().toString());
		if (treatmentTime.getText() != null) mEntity.setEndDate(treatmentTime.getText().toString());
		// Status is only overwritten when a button is checked; with neither checked the entity
		// keeps whatever status it already had.
		if (cured.isChecked()) {
			mEntity.setStatus(curedStr);
		} else if (uncured.isChecked()) {
			mEntity.setStatus(uncuredStr);
		}
	}
	
	/**
	 * load list of data
	 */
	private void loadListData() {
		
		// The loading overlay stays up until one of the three callbacks below hides it.
		showLoading();
		
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getDailyObserveDiseaseList(), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						
						List<FragmentListDateData> data = new ArrayList<FragmentListDateData>();
						
						try {
							// mainData is expected to be a JSON array string of entries, each with
							// a numeric id.
							JSONArray list = new JSONArray(response.mainData);
							for (int i = 0; i < list.length(); i ++) {
								JSONObject entry = list.getJSONObject(i);
								FragmentListDateData d = new FragmentListDateData();
								d.setId(entry.getLong("id"));
								// A row without startDate still shows, with a placeholder date;
								// the same fallback applies to a missing diseaseName below.
								try {
									d.setDate(entry.getString("startDate"));
								} catch (Exception e) {
									d.setDate("未定时间");
								}
								try {
									d.setTitle(entry.getString("diseaseName"));
								} catch (Exception e) {
									d.setTitle("未名");
								}
								data.add(d);
							}
							
							// With no saved entries the fragment skips the list and opens a blank
							// form, so a first-time user lands straight in the editor.
							if (data.size() == 0) {
								showNew();
							} else {
								// A fresh adapter replaces the old one on every reload, so the
								// list always mirrors the latest response.
								adapter = new FragmentListDateAdapter(getActivity(), data);
								listView.setAdapter(adapter);
								
								showList();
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
	
	/**
	 * load detailed data
	 */
	private void loadDetailData() {
		
		showLoading();
		
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getDailyObserveDiseaseDetail(id), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Only a zero flag with non-empty mainData is parsed; otherwise an empty
						// entity is shown, while isNew stays false and id keeps the tapped row's
						// value.
						if (response.flag == 0 && !response.mainData.equals("")) {
							Gson gson = new Gson();
							// Gson maps the detail JSON onto the entity's fields; fields absent
							// from the JSON stay null and populateDetails shows them as empty.
							mEntity = gson.fromJson(response.mainData, DOUnwellDiseaseEntity.class);
						} else {
							mEntity = new DOUnwellDiseaseEntity();
						}
						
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
	 * upload data to server
	 */
	private void uploadData() {
		// Guards a save before any entry was shown, such as while the first list request is still
		// pending.
		if (mEntity == null) {
			return;
		}
		
		// Form values must be copied into mEntity before the request is built, since the request
		// is built from the entity.
		populateEntity();
		
		showLoading();
		
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.uploadDailyObserveDisease(mEntity, id, isNew), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						
						// A non-zero flag means the server rejected the save even though the HTTP
						// call succeeded.
						if (response.flag == 0) {
							Toast.makeText(getActivity(), "数据保存成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
						}
						
						hideLoading();
						
						// The list is reloaded after both outcomes; with rows present it switches
						// back to the list screen, and with none it opens a new blank form.
						loadListData();
						
					}
					
					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						
						// Transport and error-code failures report the same message but do not
						// reload, so the form and its edits stay on screen.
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
	 * show a new, empty entry
	 */
	private void showNew() {
		// A fresh entity replaces any loaded one, so edits on the previous entry are dropped
		// unless they were saved first.
		isNew = true;
		mEntity = new DOUnwellDiseaseEntity();
		
		showDetail();
	}
	
	/**
	 * show detail view
	 */
	private void showDetail() {
		// Fields are filled before the detail view is made visible, so it never shows the previous
		// entry's values.
		populateDetails();
		listView.setVisibility(View.GONE);
		detailView.setVisibility(View.VISIBLE);
		close.setVisibility(View.GONE);
		add.setVisibility(View.GONE);
		remove.setVisibility(View.VISIBLE);
	}
	
	/**
	 * show list view
	 */
	private void showList() {
		// The list and detail views are never both visible: this and showDetail each hide the
		// other's view and swap the title buttons.
		listView.setVisibility(View.VISIBLE);
		detailView.setVisibility(View.GONE);
		close.setVisibility(View.VISIBLE);
		add.setVisibility(View.VISIBLE);
		remove.setVisibility(View.GONE);
	}
	
	/**
	 * show loading view
	 */
	private void showLoading() {
		// The overlay is a view found under a search-result id and is used here purely as the
		// loading indicator.
		loading.setVisibility(View.VISIBLE);
	}
	
	/**
	 * hide loading view
	 */
	private void hideLoading() {
		loading.setVisibility(View.GONE);
	}
}
