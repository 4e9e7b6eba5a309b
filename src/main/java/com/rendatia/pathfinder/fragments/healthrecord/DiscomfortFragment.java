/*
 * Shows a list of discomfort records fetched from the server, plus a detail form for viewing,
 * adding or editing one record, and switches between the two views inside one layout. onCreateView
 * inflates the layout, wires the controls and starts loadListData. Tapping a row stores its id and
 * loadDetailData fetches and shows that record, while the add button opens a blank form. The
 * fields mEntity and id are shared state: the detail loader and the add button replace them,
 * populateEntity copies the form into mEntity, and uploadData sends both and then reloads the
 * list. One loading overlay is shown before each request and hidden in each of its callbacks.
 */
package com.rendatia.pathfinder.fragments.healthrecord;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.DiscomfortInfoEntity;
import com.rendatia.pathfinder.view.scrollerpicker.DatePicker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscomfortFragment extends BaseFragment implements OnClickListener {

	/**
	 * Bundle key under which newInstance stores the entity and onCreate reads it back.
	 */
	private static final String INFO_ENTITY = "discomfort_entity";

	private View mView;
	/**
	 * Set to the current clock in initView; the time picker later overwrites only its hour and
	 * minute, so the date part of the label stays the one read at start-up.
	 */
	private Time time = new Time();

	// 列表相关
	private ListView listView;
	private RelativeLayout loading;
	private ScrollView detailView;

	// 日期选择
	private DatePicker birth;

	// 详情相关控件
	private TextView dietInfoMealtime;
	private EditText dietInfoWaterEdit;
	private EditText dietInfoConsumptionEdit;

	/**
	 * Record currently in the form; it is replaced by the add button, by each detail load, and by
	 * the argument read in onCreate.
	 */
	private DiscomfortInfoEntity mEntity;

	private TextView commit;
	private ImageView close;
	private ImageView add;
	private ImageView remove;
	private ImageView hint;

	/**
	 * Server id of the record in the form; it is sent with every save, and null means the save
	 * carries no id.
	 */
	private Long id;

	/**
	 * Rebuilt on each successful list load; row clicks read items from it by position.
	 */
	private FragmentListDateAdapter adapter;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	// 使用newInstance初始化 传递数据对象
	public DiscomfortFragment newInstance(DiscomfortInfoEntity mEntity) {

		DiscomfortFragment f = new DiscomfortFragment();
		// Supply object input as an argument.
		Bundle args = new Bundle();
		args.putSerializable(INFO_ENTITY, mEntity);

		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mEntity = (DiscomfortInfoEntity) getArguments().getSerializable(
				INFO_ENTITY);
	}

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 Bundle savedInstanceState) {
		 // attachToRoot is false because the fragment's view is added to the container by the
		 // framework. initView must run first, since initListener and loadListData use the views
		 // it looks up.
		 mView = inflater.inflate(R.layout.diet_discomfort_info, container,
		 false);
		 initView();
		 initListener();
		 loadListData();
		 return mView;
	 }

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// 初始化view
	private void initView() {
		// Reading the clock here gives both the default label text and the starting hour and
		// minute of the time picker.
		time.setToNow();// 取得系统时间。

		loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);
		listView = (ListView) mView.findViewById(R.id.do_listview);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped row's server id stays in this field after the detail loads. The add
				// button clears it, so a new record is saved without the last tapped id.
				id = ((FragmentListDateData) adapter.getItem(arg2)).getId();
				loadDetailData();
			}
		});

		detailView = (ScrollView) mView.findViewById(R.id.do_detail);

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
				// A fresh entity means populateEntity writes into a new object instead of the last
				// loaded record.
				mEntity = new DiscomfortInfoEntity();
				id = null;
				showDetail();
			}

		});

		remove = (ImageView) mView.findViewById(R.id.fragment_remove);
		remove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Goes back to the list without any request; mEntity, id and the form text stay as
				// they were.
				showList();
			}

		});

		hint = (ImageView) mView.findViewById(R.id.fragment_hint);
		hint.setVisibility(View.GONE);

		add.setVisibility(View.VISIBLE);
		commit = (TextView) mView.findViewById(R.id.fragment_save);
		commit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				uploadData();
			}
		});

		TextView text = (TextView) mView.findViewById(R.id.fragment_text);
		text.setText("不适");
		// Looks up the same view as hint and changes it from GONE to INVISIBLE, so it keeps its
		// space in the layout.
		mView.findViewById(R.id.fragment_hint).setVisibility(View.INVISIBLE);

		// 详情相关的控件
		dietInfoWaterEdit = (EditText) mView
				.findViewById(R.id.diet_info_water_edit);
		dietInfoConsumptionEdit = (EditText) mView
				.findViewById(R.id.diet_info_detail_edit);

		dietInfoMealtime = (TextView) mView
				.findViewById(R.id.diet_info_mealtime);
		// %H and %M are zero-padded, so hour 9 and minute 5 end the label with "09:05".
		dietInfoMealtime.setText(time.format("%Y-%m-%d %H:%M"));
	}

	// 加载详细数据
	private void loadDetailData() {
		showLoading();
		// Posts a detail request for the current id; the form only opens in onSuccess, so after an
		// error the list stays on screen.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getDiscomfortDetail(id),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A zero flag with data present is parsed by Gson into the entity; any
						// other reply gives a blank entity, so showDetail still has an object to
						// read.
						if (response.flag == 0
								&& !response.mainData.equals("")) {
							Gson gson = new Gson();
							mEntity = gson.fromJson(response.mainData,
									DiscomfortInfoEntity.class);
						} else {
							mEntity = new DiscomfortInfoEntity();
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

	// 显示详细数据
	private void showDetail() {
		populateDetails();
		listView.setVisibility(View.GONE);
		detailView.setVisibility(View.VISIBLE);
		close.setVisibility(View.GONE);
		add.setVisibility(View.GONE);
		remove.setVisibility(View.VISIBLE);
	}

	private void populateDetails() {
		// Null fields are skipped, so those controls keep the text they already show, such as the
		// start-up time in the date label.
		if (mEntity.getDate() != null) {
			dietInfoMealtime.setText(mEntity.getDate() + "");
		}
		if (mEntity.getName() != null) {
			dietInfoWaterEdit.setText(mEntity.getName() + "");
		}
		if (mEntity.getDetail() != null) {
			dietInfoConsumptionEdit.setText(mEntity.getDetail() + "");
		}
	}

	// 将详情界面的控件填充到对象中
	private void populateEntity() {
		// Copies the form back into mEntity just before uploadData builds its request.
		if (dietInfoMealtime.getText() != null) {
			mEntity.setDate(dietInfoMealtime.getText().toString());
		}

		if (dietInfoWaterEdit.getText() != null) {
			mEntity.setName(dietInfoWaterEdit.getText().toString());

		}
		if (dietInfoConsumptionEdit.getText() != null) {
			mEntity.setDetail(dietInfoConsumptionEdit.getText().toString());

		}
	}

	private void initListener() {
		dietInfoMealtime.setOnClickListener(this);
	}

	/**
	 * Handles clicks for views that use this fragment as their listener; initListener registers
	 * only the mealtime label.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diet_info_water_min:
			break;
		case R.id.diet_info_water_add:
			break;
		case R.id.diet_info_consumption_min:
			break;
		case R.id.diet_info_consumption_add:
			break;
		case R.id.diet_info_mealtime:
			// Opens a 24-hour picker at time's hour and minute. Choosing 14 and 30 keeps the
			// stored date and sets the label to that date followed by " 14:30".
			TimePickerDialog dialog = new TimePickerDialog(getActivity(),
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							time.hour = hourOfDay;
							time.minute = minute;
							dietInfoMealtime.setText(time.format("%Y-%m-%d")
									+ " " + time.format("%H:%M"));
						}
					}, time.hour, time.minute, true);
			dialog.show();
			break;
		}
	}

	private void loadListData() {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getDiscomfortList(),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A new list on each load, so rows from an earlier load are not kept.
						List<FragmentListDateData> data = new ArrayList<FragmentListDateData>();
						try {
							// mainData must be a JSON array. Any parse failure, including a row
							// with no id, jumps to the outer catch: the old adapter and view stay,
							// and only the overlay is hidden.
							JSONArray array = new JSONArray(response.mainData);

							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								FragmentListDateData d = new FragmentListDateData();
								d.setId(obj.getLong("id"));
								// A row missing its date or name gets placeholder text instead of
								// being dropped.
								try {
									d.setDate(obj.getString("date"));
								} catch (Exception e) {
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
						} catch (Exception ex) {
							ex.printStackTrace();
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

	private void uploadData() {
		populateEntity();
		showLoading();
		// Always sends the "add" operation with the entity and id. The id is null after the add
		// button and is the tapped row's id after a detail load.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.uploadOrAddDiscomfort("add", mEntity,
						id), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// The toast reports the flag, and the list is reloaded either way; on
						// success that reload also switches back to the list view.
						if (response.flag == 0) {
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
					public void onErrorCodeError(int errorCode, String errorMsg) {
						// On a failed request the form stays open with the user's input, so the
						// save can be tried again.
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
				});
	}

	/**
	 * 
	 * 初始化原来页面
	 * */
	private void showList() {
		// The exact inverse of showDetail, which keeps the buttons in step with the visible panel.
		listView.setVisibility(View.VISIBLE);
		detailView.setVisibility(View.GONE);
		close.setVisibility(View.VISIBLE);
		add.setVisibility(View.VISIBLE);
		remove.setVisibility(View.GONE);
	}

	private void showLoading() {
		// Shared by every request in this fragment; each callback hides it again.
		loading.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loading.setVisibility(View.GONE);
	}

}
