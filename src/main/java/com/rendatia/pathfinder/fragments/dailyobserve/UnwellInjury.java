/*
 * Runs a screen that lists injury-history records fetched from the server and lets the user open,
 * create and save one. The views switch between a list mode and a detail-form mode. onCreateView
 * inflates the layout, wires the widgets in initView and then requests the list. Choosing a row
 * fetches that record by id, the add button starts a blank record, and save copies the form into
 * mEntity and posts it. The fields id, isNew and mEntity are shared state that these paths set and
 * that the save request reads.
 */
package com.rendatia.pathfinder.fragments.dailyobserve;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOUnwellInjuryEntity;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.models.FragmentListDateData;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.scrollerpicker.DatePicker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnwellInjury extends BaseFragment {

	private View mView;
	private ScrollView detailView;
	private ListView listView;
	private TextView commit;
	private ImageView close;
	private ImageView add;
	private ImageView remove;
	private ImageView hint;
	private RelativeLayout loading;

	private EditText name;
	private TextView startTime;
	private RadioButton cured;
	private RadioButton uncured;
	private TextView treatmentTime;
	private EditText hospital;
	private EditText detailText;

	private SegmentedRadioGroup radioGroup;
	private DatePicker datePicker;

	/**
	 * Server id of the record last picked from the list. showNew does not clear it, so after
	 * adding a record it still holds the earlier value when it is passed to the upload helper.
	 */
	private Long id;
	/**
	 * True for a record started by showNew and false after a list pick. It is passed to the upload
	 * helper together with id.
	 */
	private boolean isNew;
	/**
	 * Record bound to the detail form. It is null until a row is opened or showNew runs, and
	 * uploadData does nothing while it is null.
	 */
	private DOUnwellInjuryEntity mEntity;
	private FragmentListDateAdapter adapter;

	/**
	 * Status values stored in the entity. populateDetails matches them exactly to choose a radio
	 * button, so any other status leaves both buttons unchecked.
	 */
	private String curedStr = "已治疗";
	private String uncuredStr = "未治疗";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.do_injury_fragment, container, false);
		initView();
		// The list request starts here, so the first mode shown depends on its reply: a non-empty
		// list shows the list, and an empty one opens a blank form.
		loadListData();
		return mView;
	}

	private void initView() {
		TextView title = (TextView) mView.findViewById(R.id.fragment_text);
		title.setText("外伤史");
		loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);
		listView = (ListView) mView.findViewById(R.id.do_listview);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				isNew = false;
				// The id comes from the adapter row rather than a new request. isNew is cleared
				// first so that a later save treats the record as an existing one.
				id = ((FragmentListDateData) adapter.getItem(index)).getId();
				loadDetailData();
			}
		});
		detailView = (ScrollView) mView.findViewById(R.id.do_detail);
		commit = (TextView) mView.findViewById(R.id.fragment_save);
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				uploadData();
			}
		});
		close = (ImageView) mView.findViewById(R.id.fragment_close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		add = (ImageView) mView.findViewById(R.id.fragment_add);
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showNew();
			}
		});
		remove = (ImageView) mView.findViewById(R.id.fragment_remove);
		remove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showList();
			}
		});
		hint = (ImageView) mView.findViewById(R.id.fragment_hint);
		hint.setVisibility(View.GONE);
		add.setVisibility(View.VISIBLE);

		name = (EditText) mView.findViewById(R.id.name);
		startTime = (TextView) mView.findViewById(R.id.time);
		cured = (RadioButton) mView.findViewById(R.id.injury_cured);
		uncured = (RadioButton) mView.findViewById(R.id.injury_uncured);
		treatmentTime = (TextView) mView.findViewById(R.id.treatment_time);
		hospital = (EditText) mView.findViewById(R.id.hospital);
		detailText = (EditText) mView.findViewById(R.id.detail);

		radioGroup = (SegmentedRadioGroup) mView
				.findViewById(R.id.injury_condition);
		// Writes the status into mEntity as soon as a button is checked, and shows the
		// treatment-time field only for the uncured choice. It also runs when populateDetails
		// checks a button. On clearCheck the id matches neither button, so neither branch runs.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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

		startTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click builds a new picker and stores it in the shared datePicker field. The
				// dismiss listener reads that field's age when the popup closes and puts it in the
				// start-time text.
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

		treatmentTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the start-time picker, but the value goes into the treatment-time
				// text, which populateEntity saves as the end date.
				datePicker = new DatePicker(getActivity());
				datePicker
						.showAtLocation(
								(View) mView.findViewById(R.id.treatment_time),
								Gravity.BOTTOM, 0, 0);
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

	/**
	 * Requires mEntity to be non-null. The form is cleared first, so a null field leaves its view
	 * empty.
	 */
	private void populateDetails() {
		name.setText("");
		detailText.setText("");
		hospital.setText("");
		startTime.setText("");
		treatmentTime.setText("");
		radioGroup.clearCheck();
		if (mEntity.getInjuryName() != null) {
			name.setText(mEntity.getInjuryName());
		}
		if (mEntity.getInjuryDetail() != null) {
			detailText.setText(mEntity.getInjuryDetail());
		}
		if (mEntity.getHospital() != null) {
			hospital.setText(mEntity.getHospital());
		}
		if (mEntity.getStartDate() != null) {
			startTime.setText(mEntity.getStartDate());
		}
		if (mEntity.getEndDate() != null) {
			treatmentTime.setText(mEntity.getEndDate());
		}
		// Checking a button here also runs the radio group listener, which writes the same status
		// again and sets the treatment-time visibility.
		if (mEntity.getStatus() != null) {
			if (mEntity.getStatus().equals(curedStr)) {
				cured.setChecked(true);
			} else if (mEntity.getStatus().equals(uncuredStr)) {
				uncured.setChecked(true);
			}
		}
	}

	/**
	 * Copies the form back into mEntity before upload. Each view's text becomes the field value,
	 * so an empty view stores an empty string rather than keeping a null.
	 */
	private void populateEntity() {
		if (name.getText() != null) {
			mEntity.setInjuryName((name.getText().toString()));
		}
		if (detailText.getText() != null) {
			mEntity.setInjuryDetail(detailText.getText().toString());
		}
		if (hospital.getText() != null) {
			mEntity.setHospital(hospital.getText().toString());
		}
		if (startTime.getText() != null) {
			mEntity.setStartDate(startTime.getText().toString());
		}
		if (treatmentTime.getText() != null) {
			mEntity.setEndDate(treatmentTime.getText().toString());
		}
		// The radio group listener also writes status, so this branch only overwrites it when a
		// button is checked.
		if (cured.isChecked()) {
			mEntity.setStatus(curedStr);
		} else if (uncured.isChecked()) {
			mEntity.setStatus(uncuredStr);
		}
	}

	/**
	 * Fetches the summary list and builds the adapter from it. The reply's mainData must be a JSON
	 * array, and each object needs a numeric id. A missing startDate or injuryName gets a
	 * placeholder text instead.
	 */
	private void loadListData() {
		showLoading();
		mAsyncHttpClient.post(getActivity(),
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getDailyObserveInjuryList(),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo returnData) {
						super.onSuccess(statusCode, returnData);

						List<FragmentListDateData> dataList = new ArrayList<FragmentListDateData>();
						try {
							JSONArray array = new JSONArray(
									returnData.mainData);
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								FragmentListDateData data = new FragmentListDateData();

								// getLong throws when id is absent, which jumps to the outer
								// catch. The list built so far is then discarded and the view mode
								// stays as it was, but loading is still hidden.
								data.setId(object.getLong("id"));
								try {
									data.setDate(object.getString("startDate"));
								} catch (Exception e) {
									data.setDate("未定时间");
								}
								try {
									data.setTitle(object.getString("injuryName"));
								} catch (Exception e) {
									data.setTitle("未名");
								}
								dataList.add(data);
							}
							// Example: a reply of [] gives size 0, so a blank new record opens
							// instead of an empty list.
							if (dataList.size() == 0) {
								showNew();
							} else {
								adapter = new FragmentListDateAdapter(
										getActivity(), dataList);
								listView.setAdapter(adapter);
								showList();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int statusCode,
							String errorMsgEN) {
						super.onErrorCodeError(statusCode, errorMsgEN);
						hideLoading();
					}

					@Override
					public void onHttpError(int statusCode, String errorMsgEN) {
						super.onHttpError(statusCode, errorMsgEN);
						hideLoading();
					}
				});
	}

	/**
	 * Fetches one record by id and replaces mEntity. When flag is non-zero or mainData is empty, a
	 * blank entity is shown instead, while id and isNew keep the values set by the row click.
	 */
	private void loadDetailData() {
		showLoading();
		mAsyncHttpClient.post(getActivity(),
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getDailyObserveInjuryDetail(id),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo returnData) {
						super.onSuccess(statusCode, returnData);
						if (returnData.flag == 0
								&& !returnData.mainData.equals("")) {
							Gson gson = new Gson();
							mEntity = gson.fromJson(returnData.mainData,
									DOUnwellInjuryEntity.class);
						} else {
							mEntity = new DOUnwellInjuryEntity();
						}
						showDetail();
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int statusCode,
							String errorMsgEN) {
						super.onErrorCodeError(statusCode, errorMsgEN);
						hideLoading();
					}

					@Override
					public void onHttpError(int statusCode, String errorMsgEN) {
						super.onHttpError(statusCode, errorMsgEN);
						hideLoading();
					}
				});

	}

	/**
	 * Only a shown form has a non-null mEntity, so pressing save before any record is opened does
	 * nothing.
	 */
	private void uploadData() {
		if (mEntity == null) {
			return;
		}
		// The form must be copied into mEntity before the request is built, because the helper
		// reads the entity at that point.
		populateEntity();
		showLoading();
		mAsyncHttpClient
				.post(getActivity(),
						NetLayerConfigParams.BASE_URL,
						null,
						RequestParamsHelper.uploadDailyObserveInjury(mEntity,
								id, isNew),
						NetLayerConfigParams.CONTENT_TYPE,
						new BaseHttpResponseHandler(ReturnInfo.class) {

							@Override
							protected void onSuccess(int statusCode,
									ReturnInfo returnData) {
								super.onSuccess(statusCode, returnData);
								// After any server reply the list is reloaded, whatever the flag,
								// and the screen leaves the form. Error-code and HTTP failures
								// keep the form open with its edits.
								if (returnData.flag == 0) {
									Toast.makeText(getActivity(), "数据保存成功",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getActivity(), "数据保存不成功",
											Toast.LENGTH_SHORT).show();
								}
								hideLoading();
								loadListData();

							}

							@Override
							public void onErrorCodeError(int statusCode,
									String errorMsgEN) {
								super.onErrorCodeError(statusCode, errorMsgEN);
								Toast.makeText(getActivity(), "数据保存不成功",
										Toast.LENGTH_SHORT).show();
								hideLoading();
							}

							@Override
							public void onHttpError(int statusCode,
									String errorMsgEN) {
								super.onHttpError(statusCode, errorMsgEN);
								Toast.makeText(getActivity(), "数据保存不成功",
										Toast.LENGTH_SHORT).show();
								hideLoading();
							}
						});
	}

	private void showNew() {
		// A fresh entity replaces any opened record, so unsaved edits are dropped once showDetail
		// repopulates the form.
		isNew = true;
		mEntity = new DOUnwellInjuryEntity();
		showDetail();
	}

	/**
	 * populateDetails runs last and dereferences mEntity, so every caller assigns mEntity before
	 * calling this.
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
	 * Only changes visibility. The list content stays whatever loadListData last set.
	 */
	private void showList() {
		listView.setVisibility(View.VISIBLE);
		detailView.setVisibility(View.GONE);
		close.setVisibility(View.VISIBLE);
		add.setVisibility(View.VISIBLE);
		remove.setVisibility(View.GONE);
	}

	/**
	 * A single overlay with no counter, so when two requests overlap, the first one to finish
	 * hides it.
	 */
	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loading.setVisibility(View.GONE);
	}
}
