/*
 * Shows the server's saved records for one meal type and lets the user open one for editing or
 * start a new one, then posts it back as an add or an update. In the edit form the user sets a
 * mealtime, a water amount and a list of foods shown as tags. The food list goes through the host
 * HealthRecordDiet activity: tapping the food name sends the current foods to the activity as
 * message 1003, and the chosen foods come back through dataHandler. Shared fields tie the steps
 * together: mEntity is the record being edited, id is its server id (null for a new one), and data
 * backs the tags. isFirst and addLength count foods added since the picker opened, so that
 * showList can drop their tags.
 */
package com.rendatia.pathfinder.fragments.healthrecord;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordDiet;
import com.rendatia.pathfinder.adapter.CustomArrayAdapter;
import com.rendatia.pathfinder.adapter.CustomData;
import com.rendatia.pathfinder.adapter.dailyobserve.FragmentListDateAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.models.FragmentListDateData;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.DietInfoEntity;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.DietNutritionEntity;
import com.rendatia.pathfinder.view.scrollerpicker.DatePicker;
import com.rendatia.pathfinder.view.seekbar.RangeBar;
import com.rendatia.pathfinder.view.taglist.TagListView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DietFragment3 extends BaseFragment implements View.OnClickListener{
	/**
	 * Bundle key that newInstance writes the entity under and onCreate reads it back from.
	 */
	private static final String INFO_ENTITY = "diet_entity";

	/**
	 * Handed to the CustomArrayAdapter that setupCustomLists rebuilds; nothing else in this class
	 * changes it.
	 */
	private List<CustomData> mCustomData = new ArrayList<CustomData>();
	private CustomArrayAdapter mSportArray;
	/**
	 * Foods shown as tags, in tag order; each tag's text is getmText() followed by getDuration().
	 * Stays null until populateDetails or dataHandler first creates it.
	 */
	private List<CustomData> data;

	private ScrollView detailView;
	private ImageView close, add, back, remove, hint;
	private TextView commit;
	private View mView;

	private RelativeLayout loading;
	private ListView listView;
	private FragmentListDateAdapter adapter;

	private DietInfoEntity mEntity;

	private EditText dietInfoWaterEdit, dietInfoConsumptionEdit;
	private RangeBar dietInfoConsumptionBar, dietInfoWaterBar;
	private TextView dietInfoMealtime, dietInfoFoodname, dietInfoDetailsText;
	private Time time = new Time();
	private TagListView tagListView;
	/**
	 * Number of tags added since the food picker opened; showList removes that many tag views from
	 * the end, then resets it to 0.
	 */
	private int addLength = 0;
	/**
	 * Size of data when the food picker was last opened; dataHandler subtracts it from the
	 * incoming count.
	 */
	private int isFirst = 0;
	/**
	 * Picks the operation that commit sends: true gives "add", false gives "update".
	 */
	private boolean isNew;
	private Button diet_nutrition1;
	private DietNutritionEntity mNutritionEntity;
	/**
	 * Server id of the opened record, shadowed inside the item-click listener and set there via
	 * DietFragment3.this.id. It is null after tapping add, and the nutrition button then only
	 * shows a toast.
	 */
	private Long id;

	private DatePicker birth;

	public SportsFragment sportsFragment;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * The entity goes into the arguments Bundle so it survives fragment re-creation. mEntity is
	 * later replaced by the add button, loadDetailData and loadListData.
	 */
	public static DietFragment3 newInstance(DietInfoEntity mEntity) {
		DietFragment3 f = new DietFragment3();

		Bundle args = new Bundle();
		args.putSerializable(INFO_ENTITY, mEntity);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needs arguments set by newInstance; with no arguments, getArguments() returns null and
		// this line throws.
		mEntity = (DietInfoEntity) getArguments().getSerializable(INFO_ENTITY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run first because initListener and setupCustomLists use the views it
		// binds. loadListData comes last because its callback decides whether the list or the
		// detail form is shown.
		mView = inflater.inflate(R.layout.diet_info3, container, false);

		initView();
		initListener();
		setupCustomLists();
		loadListData();
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Serializable holder that lets a CustomData list travel inside a Bundle.
	 */
	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<CustomData> data;
	}

	/**
	 * Receives the foods picked in the list screen under the "data" key and merges them into data,
	 * so foods already shown are kept. An empty incoming list changes nothing. Example of
	 * addLength: with isFirst 2 and 5 incoming foods it becomes 3; with 2 incoming it becomes 0.
	 */
	public Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DietListFragment.Data incomingData = (DietListFragment.Data) msg.getData().getSerializable("data");
			if (data == null) {
				data = new ArrayList<CustomData>();
			}
			if (incomingData.data.size() > 0) {
				// number of foods added since the food list was opened
				addLength = incomingData.data.size() > isFirst ? incomingData.data.size() - isFirst : isFirst == incomingData.data.size() ? 0 : 0;
				for (int j = 0; j < incomingData.data.size(); j++) {
					CustomData tempData = new CustomData();
					tempData.setmText(incomingData.data.get(j).getmText());
					tempData.setDuration(incomingData.data.get(j).getDuration());
					// contains compares with CustomData.equals, and each entry here is a fresh
					// copy. So duplicates are skipped only as far as that equals compares name and
					// amount.
					if (!data.contains(tempData)) {
						data.add(tempData);
					}
				}
				refreshfoodList(data);
			}
		}

	};

	/**
	 * Rebuilds every tag from scratch in list order, so tag view i matches data entry i; showList
	 * depends on this when it removes views by position.
	 */
	private void refreshfoodList(List<CustomData> data) {
		tagListView.removeTag();
		tagListView.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			tagListView.addTag(data.get(i).getmText() + data.get(i).getDuration());
		}
	}

	/**
	 * Binds every view and wires the toolbar and form listeners; time is set to now once here and
	 * is the default mealtime afterwards.
	 */
	private void initView() {
		diet_nutrition1 = (Button) mView.findViewById(R.id.diet_nutrition1);
		diet_nutrition1.setOnClickListener(this);
		time.setToNow();
		loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);

		listView = (ListView) mView.findViewById(R.id.do_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switches to editing an existing record: the nutrition button is shown, and the
				// id comes from the tapped adapter row. The form appears only after the detail
				// request returns.
				isNew = false;
				diet_nutrition1.setVisibility(View.VISIBLE);
				DietFragment3.this.id = ((FragmentListDateData) adapter.getItem(position)).getId();
				loadDetailData();
			}
		});

		detailView = (ScrollView) mView.findViewById(R.id.do_detail);

		close = (ImageView) mView.findViewById(R.id.fragment_close);
		close.setVisibility(View.GONE);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		add = (ImageView) mView.findViewById(R.id.fragment_add2);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clearData must run before showDetail. populateDetails only overwrites fields the
				// entity has set, so without it a blank entity would leave the previous record's
				// values on screen.
				isNew = true;
				diet_nutrition1.setVisibility(View.GONE);
				mEntity = new DietInfoEntity();
				id = null;
				clearData();
				showDetail();
			}
		});

		remove = (ImageView) mView.findViewById(R.id.fragment_remove);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the list; showList also removes the tag views added since the picker
				// opened.
				showList();
			}
		});

		hint = (ImageView) mView.findViewById(R.id.fragment_hint);
		hint.setVisibility(View.GONE);

		add.setVisibility(View.VISIBLE);

		back = (ImageView) mView.findViewById(R.id.fragment_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		commit = (TextView) mView.findViewById(R.id.fragment_save);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNew) {
					uploadData("add");
				} else {
					uploadData("update");
				}

			}
		});

		TextView title = (TextView) mView.findViewById(R.id.fragment_text);

		// The same fixed meal-type string is used as this title and as the type sent by
		// loadListData and uploadData.
		title.setText("晚餐");
		mView.findViewById(R.id.fragment_hint).setVisibility(View.INVISIBLE);

		dietInfoWaterEdit = (EditText) mView.findViewById(R.id.diet_info_dinner_water_edit);
		dietInfoConsumptionEdit = (EditText) mView.findViewById(R.id.diet_info_dinner_consumption_edit);

		dietInfoMealtime = (TextView) mView.findViewById(R.id.diet_info_dinner_mealtime);
		dietInfoMealtime.setText(time.format("%Y-%m-%d %H:%M"));
		dietInfoFoodname = (TextView) mView.findViewById(R.id.diet_info_dinner_foodname);

		dietInfoWaterBar = (RangeBar) mView.findViewById(R.id.diet_info_dinner_water_bar);
		// Only the right thumb moves; its index is the value mirrored into the matching edit box
		// by the listeners in initListener.
		dietInfoWaterBar.setmLeft_Thumb_On(false);
		dietInfoWaterBar.setTickCount(2000);
		dietInfoConsumptionBar = (RangeBar) mView.findViewById(R.id.diet_info_dinner_consumption_bar);
		dietInfoConsumptionBar.setmLeft_Thumb_On(false);
		dietInfoConsumptionBar.setTickCount(2000);

		dietInfoWaterEdit.setText("0");
		dietInfoWaterBar.setThumbIndices(0, 0);

		mView.findViewById(R.id.diet_info_dinner_water_min).setOnClickListener(this);
		mView.findViewById(R.id.diet_info_dinner_water_add).setOnClickListener(this);
		mView.findViewById(R.id.diet_info_dinner_consumption_min).setOnClickListener(this);
		mView.findViewById(R.id.diet_info_dinner_consumption_add).setOnClickListener(this);

		tagListView = (TagListView) mView.findViewById(R.id.tagview);
		tagListView.addTagListener(new TagListView.TagListener() {

			@Override
			public void onRemovedTag(String tag) {
				for (int i = 0; i < data.size(); i++) {
					if (tag.equals(data.get(i).getmText() + data.get(i).getDuration())) {
						data.remove(i);
						break;
					}
				}

			}

			@Override
			public void onAddedTag(String tag) {

			}

		});
	}

	/**
	 * Resets the form for a new entry: water 0, consumption 500, empty tags. The mealtime comes
	 * from the time field, which still holds any hour and minute picked earlier, not necessarily
	 * the current time. Clearing startTime makes the TimePicker callback build a full date from
	 * time.
	 */
	private void clearData() {
		dietInfoWaterEdit.setText("0");
		setupCustomLists();
		mEntity.setStartTime(null);
		dietInfoMealtime.setText(time.format("%Y-%m-%d") + " " + time.format("%H:%M"));
		dietInfoConsumptionEdit.setText("500");
		dietInfoWaterBar.setThumbIndices(0, 0);
	}

	/**
	 * Clears data in place, so the same list object is kept, and removes every tag. requestLayout
	 * on the parent lets the emptied tag area shrink.
	 */
	private void setupCustomLists() {
		mSportArray = new CustomArrayAdapter(getActivity(), mCustomData, "克");
		if (data != null && data.size() > 0) {
			data.clear();
		}
		tagListView.removeTag();
		tagListView.removeAllViews();
		tagListView.getParent().requestLayout();

	}

	private void initListener() {
		// Keeps the water edit box and mEntity.waterIntake equal to the right thumb index.
		dietInfoWaterBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				dietInfoWaterEdit.setText("" + rightThumbIndex);
				mEntity.setWaterIntake(rightThumbIndex);
			}
		});
		// Only mirrors the value into the consumption edit box; nothing here stores consumption in
		// mEntity.
		dietInfoConsumptionBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				dietInfoConsumptionEdit.setText("" + rightThumbIndex);
				JSONArray tempArray = new JSONArray();
				tempArray.put(rightThumbIndex);
			}
		});

		dietInfoMealtime.setOnClickListener(this);
		dietInfoFoodname.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diet_info_dinner_water_min:
		case R.id.diet_info_dinner_water_add:
		case R.id.diet_info_dinner_consumption_min:
		case R.id.diet_info_dinner_consumption_add:
			break;
		case R.id.diet_info_dinner_mealtime:
			// 24-hour picker that starts at the hour and minute held in time. On a pick it keeps
			// the date part of the stored start time (everything before its last space) and swaps
			// in the new time, so "<day> 07:15" becomes "<day> 19:05". With no start time it uses
			// the date held in time.
			TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					time.hour = hourOfDay;
					time.minute = minute;
					dietInfoMealtime.setText(mEntity.getStartTime() != null ? mEntity.getStartTime().substring(0, mEntity.getStartTime().lastIndexOf(" ")) + " "
							+ time.format("%H:%M") : time.format("%Y-%m-%d") + " " + time.format("%H:%M"));
				}
			}, time.hour, time.minute, true);
			dialog.show();
			break;
		case R.id.diet_info_dinner_foodname:
			// Sends the current foods to the host activity and records isFirst so dataHandler can
			// work out how many were added. When data is null, the bundle goes out empty and
			// isFirst keeps its old value. The cast means the host must be HealthRecordDiet.
			Message msg = new Message();
			Bundle dataBundle = new Bundle();
			if (data != null && data.size() > 0) {
				isFirst = data.size();
				// DietData is an inner class, so an outer HealthRecordDiet instance is created
				// just to construct it.
				HealthRecordDiet hd = new HealthRecordDiet();
				HealthRecordDiet.DietData mData = hd.new DietData();
				mData.data = data;
				dataBundle.putSerializable("dietData", mData);
			} else if (data != null && data.size() == 0) {
				isFirst = data.size();
			}
			msg.setData(dataBundle);
			msg.what = 1003;
			HealthRecordDiet activity = (HealthRecordDiet) getActivity();
			activity.resultDietListHandler.sendMessage(msg);
			break;
		case R.id.diet_nutrition1:
			// Nutrition advice is keyed by a saved record's id, so a new, unsaved entry only gets
			// a toast.
			if (id == null) {
				Toast.makeText(getActivity(), "请选择食物", Toast.LENGTH_SHORT).show();
			} else {
				loadNutritionData(id);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches one record by id. With flag 0 and non-empty mainData it is parsed with Gson;
	 * otherwise mEntity becomes an empty entity. Either way the form opens. On an error code or
	 * HTTP failure only the loading view is hidden, and the list stays shown.
	 */
	private void loadDetailData() {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getDietInfo(id),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						if (response.flag == 0 && !response.mainData.equals("")) {
							Gson gson = new Gson();
							mEntity = gson.fromJson(response.mainData,
									DietInfoEntity.class);
						} else {
							mEntity = new DietInfoEntity();
						}
						showDetail();
						hideLoading();
					};

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					};

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
				});
	}

	/**
	 * populateEntity runs first so fuel reflects the current tags; with no foods, nothing is sent.
	 * After any server reply, whatever the flag, the list is reloaded. That reload switches back
	 * to the list, or to a new-entry form if the list is empty.
	 */
	private void uploadData(final String addorUpdate) {
		populateEntity();
		if (mEntity.getFuel() == null) {
			Toast.makeText(getActivity(), "请先选食物", Toast.LENGTH_SHORT).show();
		} else {
			showLoading();
			mAsyncHttpClient.post(
					getActivity(),
					NetLayerConfigParams.BASE_URL,
					null,
					RequestParamsHelper.uploadOrAddDietList("晚餐", addorUpdate,
							mEntity, id), NetLayerConfigParams.CONTENT_TYPE,
					new BaseHttpResponseHandler(ReturnInfo.class) {
						@Override
						protected void onSuccess(int statusCode,
								ReturnInfo response) {
							super.onSuccess(statusCode, response);
							if (response.flag == 0) {
								Toast.makeText(getActivity(), "数据保存成功",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), "数据保存不成功",
										Toast.LENGTH_SHORT).show();
							}
							// Reset before loadListData so showList does not remove any tag views
							// after a save.
							addLength = 0;
							loadListData();
							hideLoading();
						};

						@Override
						public void onErrorCodeError(int errorCode,
								String errorMsg) {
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
	}

	/**
	 * Parses mainData as a JSON array of records. Each record needs an id: a missing one makes
	 * getLong throw, which aborts the whole parse through the outer catch and leaves the old
	 * adapter in place. Date and type are optional per record. A non-empty result shows the list;
	 * an empty one opens a blank new-entry form.
	 */
	private void loadListData() {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getDietList("晚餐"),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						List<FragmentListDateData> data = new ArrayList<FragmentListDateData>();
						try {
							JSONArray arr = new JSONArray(response.mainData);
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.getJSONObject(i);
								FragmentListDateData d = new FragmentListDateData();
								d.setId(obj.getLong("id"));
								try {
									d.setDate(obj.getString("date"));
								} catch (Exception e) {
								}
								try {
									d.setTitle(obj.getString("type"));
								} catch (Exception e) {
								}
								data.add(d);
							}
							if (data.size() > 0) {
								adapter = new FragmentListDateAdapter(
										getActivity(), data);
								listView.setAdapter(adapter);
								showList();
							} else {
								isNew = true;
								mEntity = new DietInfoEntity();
								showDetail();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed after the catch so the loading view is hidden even when parsing
						// fails.
						hideLoading();
					};

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					};

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
				});
	}

	/**
	 * Requests nutrition advice for a saved record and shows its expert guide in a dialog. When
	 * the flag is non-zero or mainData is empty, it stores an empty entity and shows no dialog.
	 */
	private void loadNutritionData(Long id) {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getDietNutrition(id),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response.flag == 0 && !response.mainData.equals("")) {
							Gson gson = new Gson();
							mNutritionEntity = gson.fromJson(response.mainData,
									DietNutritionEntity.class);
							ShowContentDialog("  " + mNutritionEntity.getExpertGuide());
						} else {
							mNutritionEntity = new DietNutritionEntity();
						}
						hideLoading();
					};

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
	 * Fills the form before switching views, so the form appears with the entity's values.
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
	 * Copies only the fields the entity has set; unset ones leave whatever the widgets last
	 * showed. When fuel is set, data is replaced by a new list and the tags are rebuilt from it.
	 */
	private void populateDetails() {
		if (mEntity.getStartTime() != null) {
			dietInfoMealtime.setText(mEntity.getStartTime());
		}
		if (mEntity.getWaterIntake() != null) {
			dietInfoWaterEdit.setText("" + mEntity.getWaterIntake());
			dietInfoWaterBar.setThumbIndices(0, mEntity.getWaterIntake());
		}
		if (mEntity.getFuel() != null) {
			data = new ArrayList<CustomData>();
			for (int i = 0; i < mEntity.getFuel().size(); i++) {
				CustomData mData = new CustomData();
				mData.setmText(mEntity.getFuel().get(i).getFoodName());
				mData.setDuration(mEntity.getFuel().get(i).getAmount());
				data.add(mData);
			}
			refreshfoodList(data);
		}
	}

	/**
	 * Reverse of populateDetails: the mealtime text becomes startTime as shown, and water is read
	 * from the edit box rather than the slider.
	 */
	private void populateEntity() {
		if (dietInfoMealtime.getText() != null) {
			mEntity.setStartTime(dietInfoMealtime.getText().toString());
		}
		if (dietInfoWaterEdit.getText() != null) {
			String str = dietInfoWaterEdit.getText().toString();
			// Integer.valueOf throws NumberFormatException on non-numeric text; an empty field
			// counts as 0.
			mEntity.setWaterIntake(str.length() == 0 ? 0 : Integer.valueOf(str));
		}

		// With no foods, fuel is set to null, and uploadData refuses to send it.
		if (data != null && data.size() > 0) {
			// tempEntity exists only because FoodList is an inner class and needs an outer
			// instance.
			ArrayList<DietInfoEntity.FoodList> foodList = new ArrayList<DietInfoEntity.FoodList>();
			DietInfoEntity tempEntity = new DietInfoEntity();
			for (int i = 0; i < data.size(); i++) {
				DietInfoEntity.FoodList foodBean = tempEntity.new FoodList();
				foodBean.setFoodName(data.get(i).getmText());
				foodBean.setAmount(data.get(i).getDuration());
				foodList.add(foodBean);
			}
			mEntity.setFuel(foodList);
		} else {
			mEntity.setFuel(null);
		}
	}

	/**
	 * Shows the list and the add button and hides the form. Tags added in this session are trimmed
	 * from the tag view so it matches what was there before the picker opened.
	 */
	private void showList() {
		listView.setVisibility(View.VISIBLE);
		detailView.setVisibility(View.GONE);
		close.setVisibility(View.GONE);
		add.setVisibility(View.VISIBLE);
		remove.setVisibility(View.GONE);
		if (data != null && data.size() > 0 && addLength > 0) {
			// Removes the tag views at the last addLength positions. With data size 5 and
			// addLength 2, the loop visits indices 4 and 3. The entries in data itself stay.
			for (int i = data.size() - 1; i >= data.size() - addLength; i--) {
				tagListView.removeViewAt(i);
			}
			addLength = 0;
		}
	}

	/**
	 * The search_result_none layout serves as the loading indicator; every request shows it and
	 * each of its callbacks hides it.
	 */
	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loading.setVisibility(View.GONE);
	}
}
