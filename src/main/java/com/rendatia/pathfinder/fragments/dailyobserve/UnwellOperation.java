/*
 * Manages a list of surgery-history records and a form for viewing, adding and editing one.
 * onCreateView binds the widgets and calls loadListData. That method parses the response into
 * FragmentListDateData rows and opens a blank form when there are none. Tapping a row sets id,
 * clears isNew and fetches that record through loadDetailData. The add button instead creates a
 * blank mEntity with isNew true. showDetail and showList switch between the list and the form, and
 * showDetail refills the form from mEntity. Saving copies the form into mEntity, posts it with id
 * and isNew, then reloads the list.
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
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOUnwellOperationEntity;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.models.FragmentListDateData;
import com.rendatia.pathfinder.view.scrollerpicker.DatePicker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手术史
 */
public class UnwellOperation extends BaseFragment {

	private View mView;

	/**
	 * Rebuilt on each successful list load. Row taps read ids from it.
	 */
	private FragmentListDateAdapter adapter;

	private ListView listView;

	private ScrollView detailView;

	/**
	 * Set true by the add button and showNew, and false by a row tap. It is sent with id to the
	 * upload helper.
	 */
	private boolean isNew;

	private DOUnwellOperationEntity mEntity;

	/**
	 * Id of the tapped row, assigned before loadDetailData reads it.
	 */
	private Long id;

	/**
	 * A new picker is created on every tap of the time field.
	 */
	private DatePicker datePicker;

	private RelativeLayout loading;

	private ImageView close;
	
	private ImageView hint;

	private ImageView add;

	private ImageView remove;

	private TextView commit;

	private EditText name;

	private TextView startTime;

	private EditText hospital;

	private EditText detailText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.do_operation_fragment, container, false);
		
		this.initView();
		// Runs after initView because its callback uses the list, form and button views.
		this.loadListData();

		return mView;
	}

	private void initView() {
		TextView title = (TextView) mView.findViewById(R.id.fragment_text);
		title.setText("手术史");

		loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);
		listView = (ListView) mView.findViewById(R.id.do_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				isNew = false;
				// arg2 is the tapped position. Its item supplies the record id for the detail
				// request.
				id = ((FragmentListDateData) adapter.getItem(arg2)).getId();
				loadDetailData();
			}
		});
		detailView = (ScrollView) mView.findViewById(R.id.do_detail);

		commit = (TextView) mView.findViewById(R.id.fragment_save);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				uploadData();
			}
		});

		close = (ImageView) mView.findViewById(R.id.fragment_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});

		add = (ImageView) mView.findViewById(R.id.fragment_add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A blank entity makes showDetail clear every form field through populateDetails.
				isNew = true;
				mEntity = new DOUnwellOperationEntity();
				showDetail();
			}
		});

		remove = (ImageView) mView.findViewById(R.id.fragment_remove);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Returns to the list without saving. mEntity keeps its edits in memory.
				showList();
			}
		});

		hint = (ImageView) mView.findViewById(R.id.fragment_hint);
		hint.setVisibility(View.GONE);
		
		add.setVisibility(View.VISIBLE);

		name = (EditText) mView.findViewById(R.id.name);
		startTime = (TextView) mView.findViewById(R.id.operation_time);
		hospital = (EditText) mView.findViewById(R.id.hospital);
		detailText = (EditText) mView.findViewById(R.id.detail);

		startTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				datePicker = new DatePicker(getActivity());
				// The picker pops up from the bottom of the screen, anchored on the time field.
				datePicker.showAtLocation((View) mView.findViewById(R.id.operation_time), Gravity.BOTTOM, 0, 0);
				datePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// When the picker closes, its age value is copied into the time field.
						startTime.setText(datePicker.age);
					}
				});
			}
		});
	}

	/**
	 * A null field clears the view's current text.
	 */
	private void populateDetails() {
		if (mEntity.getDate() != null) {
			startTime.setText(mEntity.getDate());
		} else {
			startTime.setText("");
		}

		if (mEntity.getHospital() != null) {
			hospital.setText(mEntity.getHospital());
		} else {
			hospital.setText("");
		}

		if (mEntity.getOperationDetail() != null) {
			detailText.setText(mEntity.getOperationDetail().toString());
		} else {
			detailText.setText("");
		}

		if (mEntity.getOperationName() != null) {
			name.setText(mEntity.getOperationName());
		} else {
			name.setText("");
		}
	}

	/**
	 * Copies each form field into mEntity. Empty text is stored as an empty string, not skipped.
	 */
	private void populateEntity() {
		if (startTime.getText() != null) {
			mEntity.setDate(startTime.getText().toString());
		}

		if (hospital.getText() != null) {
			mEntity.setHospital(hospital.getText().toString());
		}

		if (detailText.getText() != null) {
			mEntity.setOperationDetail(detailText.getText().toString());
		}

		if (name.getText() != null) {
			mEntity.setOperationName(name.getText().toString());
		}
	}

	/**
	 * Fetches the record list and decides whether to show the list or go straight to a new form.
	 */
	private void loadListData() {
		this.showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getDailyObserveOperationList(), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						List<FragmentListDateData> d = new ArrayList<FragmentListDateData>();
						
						try {
							JSONArray jsonArray;
							// If mainData is not a JSON array, the outer catch skips both showNew
							// and showList, leaving only hideLoading.
							jsonArray = new JSONArray(response.mainData);

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);
								FragmentListDateData item = new FragmentListDateData();
								// A row without an id throws to the outer catch, which abandons
								// the whole list.
								item.setId(obj.getLong("id"));

								// A missing date falls back to "undetermined time" and a missing
								// name to "unnamed". Only the id is required.
								try {
									item.setDate(obj.getString("date"));
								} catch (Exception e) {
									item.setDate("未定时间");
								}

								try {
									item.setTitle(obj.getString("operationName"));
								} catch (Exception e) {
									item.setTitle("未名");
								}

								d.add(item);
							}
							
							// 没有记录时直接进入新建
							if (d.size() == 0) {
								showNew();
							} else {
								// A new adapter replaces the previous list contents on every
								// reload.
								adapter = new FragmentListDateAdapter(getActivity(), d);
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

	private void loadDetailData() {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getDailyObserveOperationDetail(id), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// flag 0 with non-empty data is parsed into mEntity. Otherwise a blank
						// entity is used. Either way showDetail fills the form.
						if (response.flag == 0 && !response.mainData.equals("")) {
							Gson gson = new Gson();
							mEntity = gson.fromJson(response.mainData, DOUnwellOperationEntity.class);
						} else {
							mEntity = new DOUnwellOperationEntity();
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
	 * Saves the form. It does nothing until add, showNew or a detail load has created mEntity.
	 */
	private void uploadData() {
		if (mEntity == null) {
			return;
		}
		populateEntity();

		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.uploadDailyObserveOperation(mEntity, id, isNew), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);

						// flag 0 shows "data saved successfully", otherwise "data not saved".
						if (response.flag == 0) {
							Toast.makeText(getActivity(), "数据保存成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
						}

						hideLoading();
						// Reloading the list switches the screen back to the list, or to a new
						// form if the list comes back empty.
						loadListData();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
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
	 * Same as the add button: a blank entity marked new, shown in the form.
	 */
	private void showNew() {
		isNew = true;
		mEntity = new DOUnwellOperationEntity();
		showDetail();
	}
	
	/**
	 * Hides the list and the close button, and shows the form and the remove button, which leads
	 * back to the list. It then refills the form from mEntity.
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
	 * Reverses showDetail. It neither touches mEntity nor reloads the list.
	 */
	private void showList() {
		listView.setVisibility(View.VISIBLE);
		detailView.setVisibility(View.GONE);
		close.setVisibility(View.VISIBLE);
		add.setVisibility(View.VISIBLE);
		remove.setVisibility(View.GONE);
	}

	/**
	 * Overlay shown during each request and hidden in every callback.
	 */
	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loading.setVisibility(View.GONE);
	}
}
