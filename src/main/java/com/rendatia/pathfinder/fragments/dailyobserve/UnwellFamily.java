/*
 * Fragment that lists family medical history records from the server, opens one for editing or
 * starts a blank one, and posts the form back. onCreateView wires every view in initView and then
 * calls loadListData, whose response fills the list or, if it is empty, goes straight to a new
 * form. Tapping a row stores its id and calls loadDetailData, which fills mEntity and shows the
 * form through showDetail and populateDetails. Save runs populateEntity and uploadData, then
 * reloads the list. The id, isNew and mEntity fields are shared by all these steps, and the list
 * and form views are toggled by showList and showDetail.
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
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOUnwellFamilyEntity;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.models.FragmentListDateData;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.scrollerpicker.DatePicker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnwellFamily extends BaseFragment {

	private ImageView hint;
	private ImageView close;
	private ImageView add;
	private ImageView remove;
	private TextView commit;
	private TextView startTime;
	private TextView treatmentTime;
	private View mView;
	private DatePicker datePicker;
	private ListView listView;
	private ScrollView detailView;
	private FragmentListDateAdapter adapter;
	/**
	 * Set true by showNew and false by a row click, then passed with id to the upload request
	 * builder.
	 */
	private boolean isNew;
	/**
	 * Set only by a row click and never reset by showNew, so a new record is uploaded with the
	 * last clicked id, or null if no row was clicked.
	 */
	private Long id;
	/**
	 * Record behind the form; it stays null until showNew or a detail response, and uploadData
	 * does nothing while it is null.
	 */
	private DOUnwellFamilyEntity mEntity;
	/**
	 * These three strings are written to the status by the radio listener and by populateEntity,
	 * and matched by populateDetails, so changing one changes all three paths.
	 */
	private String curedStr = "已恢复";
	private String uncuredStr = "治疗中";
	private String deathStr = "已去世";
	private EditText detailText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.do_family_fragment, container, false);
		initView();
		// Runs after initView because its response handler uses listView, loading and the form
		// views bound there.
		loadListData();
		return mView;
	}

	private void initView() {
		((TextView) mView.findViewById(R.id.fragment_text)).setText("家族史");
		loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);
		listView = (ListView) mView.findViewById(R.id.do_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isNew = false;
				// The listener's own id parameter shadows the field, so the field is reached
				// through UnwellFamily.this.
				UnwellFamily.this.id = ((FragmentListDateData) adapter
						.getItem(position)).getId();
				loadDetailData();
			}
		});
		detailView = (ScrollView) mView.findViewById(R.id.do_detail);
		commit = (TextView) mView.findViewById(R.id.fragment_save);
		commit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				uploadData();
			}
		});
		close = (ImageView) mView.findViewById(R.id.fragment_close);
		close.setOnClickListener(new View.OnClickListener() {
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
			public void onClick(View v) {
				showList();
			}
		});
		hint = (ImageView) mView.findViewById(R.id.fragment_hint);
		hint.setVisibility(View.GONE);
		add.setVisibility(View.VISIBLE);
		name = (EditText) mView.findViewById(R.id.name);
		startTime = (TextView) mView.findViewById(R.id.time);
		cured = (RadioButton) mView.findViewById(R.id.family_cured);
		uncured = (RadioButton) mView.findViewById(R.id.family_uncured);
		death = (RadioButton) mView.findViewById(R.id.family_death);
		treatmentTime = (TextView) mView.findViewById(R.id.treatment_time);
		relation = (EditText) mView.findViewById(R.id.relation);
		detailText = (EditText)mView.findViewById(R.id.detail);

		radioGroup = (SegmentedRadioGroup) mView
				.findViewById(R.id.family_condition);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The status is written as soon as the checked button changes. clearCheck
						// in populateDetails reports an id of -1, which matches no button, so the
						// status is left unchanged.
						if (checkedId == cured.getId()) {
							mEntity.setStatus(curedStr);
						} else if (checkedId == uncured.getId()) {
							mEntity.setStatus(uncuredStr);
						} else if (checkedId == death.getId()) {
							mEntity.setStatus(deathStr);
						}
					}
				});

		startTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new picker is made on every tap and stored in the shared datePicker field,
				// which the dismiss listener reads to copy the picker's age value into this text
				// view.
				datePicker = new DatePicker(getActivity());
				datePicker.showAtLocation((View) mView.findViewById(R.id.time),
						Gravity.BOTTOM, 0, 0);
				datePicker
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								startTime.setText(datePicker.age);
							}
						});
			}
		});
		treatmentTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This uses the same shared datePicker field as the start date picker, so
				// whichever picker was opened last is the one read on dismiss.
				datePicker = new DatePicker(getActivity());
				datePicker.showAtLocation(
						(View) mView.findViewById(R.id.treatment_time), Gravity.BOTTOM,
						0, 0);
				datePicker
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								treatmentTime.setText(datePicker.age);
							}
						});
			}
		});
	}

	private EditText name;
	private SegmentedRadioGroup radioGroup;
	private RadioButton cured;
	private RadioButton uncured;
	private RadioButton death;
	private EditText relation;
	
	private RelativeLayout loading;

	/**
	 * The form is cleared first, then each field is only set when its value is non-null. A null
	 * value leaves the view empty.
	 */
	private void populateDetails() {
		name.setText("");
		detailText.setText("");
		startTime.setText("");
		treatmentTime.setText("");
		relation.setText("");
		// Without this, a button checked for the previous record would stay checked when the new
		// record has no status or an unknown one.
		radioGroup.clearCheck();
		if (mEntity.getDiseaseName() != null) {
			name.setText(mEntity.getDiseaseName());
		}
		if (mEntity.getAttach() != null) {
			detailText.setText(mEntity.getAttach());
		}
		if (mEntity.getStartDate() != null) {
			startTime.setText(mEntity.getStartDate());
		}
		if (mEntity.getEndDate() != null) {
			treatmentTime.setText(mEntity.getEndDate());
		}
		if (mEntity.getStatus() != null) {
			// A status that matches none of the three strings leaves no radio button
			// checked.
			if (mEntity.getStatus().equals(curedStr)) {
				cured.setChecked(true);
			} else if (mEntity.getStatus().equals(uncuredStr)) {
				uncured.setChecked(true);
			} else if (mEntity.getStatus().equals(deathStr)) {
				death.setChecked(true);
			}
		}

		if (mEntity.getRelation() != null) {
			relation.setText(mEntity.getRelation());
		}
	}

	/**
	 * Copies the form into mEntity just before upload. Text fields overwrite the entity's values
	 * even when they are empty. The status is set only if a button is checked, so with none
	 * checked the status already held is kept.
	 */
	private void populateEntity() {
		if (name.getText() != null)
			mEntity.setDiseaseName(name.getText().toString());
		if (detailText.getText()!=null){
			mEntity.setAttach(detailText.getText().toString());
		}
		if (relation.getText() != null) {
			mEntity.setRelation(relation.getText().toString());
		}

		if (startTime.getText() != null) {
			mEntity.setStartDate(startTime.getText().toString());
		}
		if (treatmentTime.getText() != null) {
			mEntity.setEndDate(treatmentTime.getText().toString());
		}
		if (cured.isChecked()) {
			mEntity.setStatus(curedStr);
		} else if (uncured.isChecked()) {
			mEntity.setStatus(uncuredStr);
		} else if (death.isChecked()) {
			mEntity.setStatus(deathStr);
		}

	}

	/**
	 * Each row gets the record's id, its startDate, and a title made of diseaseName, three spaces,
	 * and relation. A missing key falls back to a placeholder. For example,
	 * {"id":5,"diseaseName":"X"} gives a placeholder date and the title "X" followed by three
	 * spaces and the placeholder.
	 */
	private void loadListData() {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getDailyObserveFamilyList(),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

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

					@Override
					protected void onSuccess(int statusCode, ReturnInfo result) {
						super.onSuccess(statusCode, result);
						List<FragmentListDateData> datas = new ArrayList<FragmentListDateData>();
						try {
							JSONArray member = new JSONArray(result.mainData);
							for (int i = 0; i < member.length(); i++) {
								JSONObject data = member.getJSONObject(i);
								FragmentListDateData mData = new FragmentListDateData();
								// The id has no fallback, so a missing or non-numeric id throws to
								// the outer catch. The toast is then shown and the list is left as
								// it was.
								mData.setId(data.getLong("id"));
								try {
									mData.setDate(data.getString("startDate"));
								} catch (Exception e) {
									mData.setDate("未定时间");
								}
								try {
									mData.setTitle(data.getString("diseaseName"));
								} catch (Exception e) {
									mData.setTitle("未名");
								}
								try {
									mData.setTitle(mData.getTitle() + "   "
											+ data.getString("relation"));
								} catch (Exception e) {
									mData.setTitle(mData.getTitle() + "   "
											+ "未名");
								}
								datas.add(mData);
							}
							// An empty result opens the blank form directly, so the user never
							// sees an empty list.
							if (datas.size() == 0) {
								showNew();
							} else {
								// A new adapter is built on every load, and the row click handler
								// reads ids from it.
								adapter = new FragmentListDateAdapter(
										getActivity(), datas);
								listView.setAdapter(adapter);
								showList();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "数据加载不成功",
									Toast.LENGTH_SHORT).show();
						}
						// This is reached after both a successful parse and the outer catch, so
						// the loading overlay is always cleared on success.
						hideLoading();
					}

				});

	}

	private void loadDetailData() {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getDailyObserveFamilyDetail(id),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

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

					@Override
					protected void onSuccess(int statusCode, ReturnInfo result) {
						super.onSuccess(statusCode, result);
						// A flag of 0 with non-empty data is parsed by Gson. Any other result
						// gives a blank entity, so the form still opens with isNew false and the
						// clicked id kept.
						if(result.flag == 0 && !result.mainData.equals("")){
							Gson gs = new Gson();
							mEntity = gs.fromJson(
									result.mainData,
									DOUnwellFamilyEntity.class);
						}else{
							mEntity = new DOUnwellFamilyEntity();
						}
						showDetail();
						hideLoading();
					}

				});
	}

	private void uploadData() {
		if (mEntity == null) {
			return;
		}
		// Runs before the request is built so that the request carries the current form values,
		// not the loaded ones.
		populateEntity();
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.uploadDailyObserveFamily(mEntity, id,
						isNew), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						Toast.makeText(getActivity(), "数据保存不成功",
								Toast.LENGTH_SHORT).show();
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						Toast.makeText(getActivity(), "数据保存不成功",
								Toast.LENGTH_SHORT).show();
						hideLoading();
					}

					@Override
					protected void onSuccess(int statusCode, ReturnInfo result) {
						super.onSuccess(statusCode, result);
						// The flag only decides which toast is shown. The list is reloaded in both
						// cases, and the reload may switch to the blank form if no records come
						// back.
						if (result.flag == 0) {
							Toast.makeText(getActivity(), "数据保存成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "数据保存不成功",
									Toast.LENGTH_SHORT).show();
						}
						hideLoading();
						loadListData();
					}

				});

	}

	private void showNew() {
		isNew = true;
		// A fresh entity is used, but id is not cleared.
		mEntity = new DOUnwellFamilyEntity();
		showDetail();
	}

	/**
	 * The form is filled before it is made visible. The close and add buttons are hidden and the
	 * remove button is shown, and that button returns to the list through showList without saving.
	 */
	private void showDetail() {
		populateDetails();
		listView.setVisibility(View.GONE);
		detailView.setVisibility(View.VISIBLE);
		close.setVisibility(View.GONE);
		add.setVisibility(View.GONE);
		remove.setVisibility(View.VISIBLE);
	}

	/**
	 * This only switches visibility and leaves mEntity, id and isNew unchanged.
	 */
	private void showList() {
		listView.setVisibility(View.VISIBLE);
		detailView.setVisibility(View.GONE);
		close.setVisibility(View.VISIBLE);
		add.setVisibility(View.VISIBLE);
		remove.setVisibility(View.GONE);
	}

	/**
	 * Every request calls this first and calls hideLoading in each of its callbacks, including
	 * both error paths.
	 */
	private void showLoading(){
		loading.setVisibility(View.VISIBLE);
	}
	
	private void hideLoading(){
		loading.setVisibility(View.GONE);
	}
}
