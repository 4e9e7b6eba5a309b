/*
 * Runs a single meal-diary screen that switches between a server-loaded list of entries and a
 * detail form for one entry, keyed by the fixed meal-type string "早餐". onCreateView builds the
 * views, loads the list, and opens the form empty when the list is empty. The shared food list
 * `data` backs the tag view and is filled from a loaded entity or from picker results sent to
 * dataHandler. populateEntity copies the form into mEntity before upload, and a successful save
 * reloads the list. The field isNew decides whether the save request is an "add" or an "update",
 * and `id` identifies the entry for detail, update and nutrition requests.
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

public class DietFragment1 extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Bundle key under which newInstance stores the entity and onCreate reads it back.
	 */
	private static final String INFO_ENTITY = "diet_entity";
	private View mView;
	
	private ImageView add;
	private ImageView close, hint, remove;

	/**
	 * True while the form holds a new entry (set by the add button or by an empty list), false
	 * after a list item is opened; commit sends "add" or "update" from it.
	 */
	private boolean isNew;
	private ScrollView detailView;
	private RelativeLayout loading;
	private ListView listView;
	private FragmentListDateAdapter adapter;

	private RangeBar dietInfoWaterBar, dietInfoConsumptionBar;
	private EditText dietInfoWaterEdit, dietInfoConsumptionEdit;
	private TextView dietInfoMealtime,commit;
	private ImageView back;
	private DatePicker birth;
	private TextView dietInfoFoodname;

	
	
	/**
	 * Backing list for mSportArray; nothing in this class adds to it.
	 */
	private List<CustomData> mCustomData = new ArrayList<CustomData>();
	private TagListView tagListView;
	private Time time=new Time();
	/**
	 * Entity shown and edited on the form; replaced on add, on detail load and on an empty list,
	 * then filled by populateEntity before upload.
	 */
	private DietInfoEntity mEntity;
	/**
	 * Server id of the opened entry; null for a new one, which makes the nutrition button show a
	 * toast instead of sending a request.
	 */
	private Long id;
	/**
	 * Foods currently on the form, kept in the same order as the tag views; stays null until an
	 * entity with foods is shown or the picker returns results.
	 */
	private List<CustomData> data;
	private Button diet_nutrition1;
	private DietNutritionEntity mNutritionEntity;
	private CustomArrayAdapter mSportArray;
	public SportsFragment sportsFragment;
	/**
	 * Number of foods appended by the last picker result; showList uses it to drop them again when
	 * the form is left without saving.
	 */
	private int addLength = 0;
	private TextView dietInfoDetailsText;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	
	/**
	 * Entity argument is read in onCreate, so instances should come from here rather than the bare
	 * constructor.
	 */
	public static DietFragment1 newInstance(DietInfoEntity mEntity) {
		DietFragment1 dietFragment1 = new DietFragment1();
		Bundle b = new Bundle();
		b.putSerializable(INFO_ENTITY, mEntity);
		dietFragment1.setArguments(b);
		return dietFragment1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEntity=(DietInfoEntity) getArguments().getSerializable(INFO_ENTITY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: initView binds the widgets that initListener, setupCustomLists and
		// loadListData all dereference.
		mView = inflater.inflate(R.layout.diet_info1, container, false);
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
	 * Tag text is the food name joined directly to its amount; onRemovedTag rebuilds the same
	 * string to find the entry to delete, so both must stay in step.
	 */
	private void refreshfoodList(List<CustomData> data) {
		for ( int i = 0; i < data.size(); i++) {
			tagListView.addTag(data.get(i).getmText() + data.get(i).getDuration());
		}
	}
	@SuppressWarnings("deprecation")
	private void initView() {
		
		diet_nutrition1 = (Button) mView.findViewById(R.id.diet_nutrition1);
		diet_nutrition1.setOnClickListener(this);
		
		
		// The time captured here is the default meal time for new entries and the initial time in
		// the time picker.
		time.setToNow();
		loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);

		listView = (ListView) mView.findViewById(R.id.do_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isNew = false;
				diet_nutrition1.setVisibility(View.VISIBLE);
				// Stores the clicked entry's id on the fragment (not the listener's id parameter)
				// so detail, update and nutrition requests can use it.
				DietFragment1.this.id = ((FragmentListDateData) adapter.getItem(position)).getId();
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
				isNew = true;
				diet_nutrition1.setVisibility(View.GONE);
				// A fresh entity and a null id make the next save an "add" with no server id.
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
				showList();
			}
		});
	
		back = (ImageView) mView.findViewById(R.id.fragment_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		hint = (ImageView) mView.findViewById(R.id.fragment_hint);
		hint.setVisibility(View.GONE);
		add.setVisibility(View.VISIBLE);
		
		commit = (TextView) mView.findViewById(R.id.fragment_save);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNew) {
					uploadData("add");	
				}else{
					uploadData("update");
				}
			}});
		
		TextView title = (TextView) mView.findViewById(R.id.fragment_text);
		title.setText("早餐");
		
		mView.findViewById(R.id.fragment_hint).setVisibility(View.INVISIBLE);
	
		dietInfoWaterEdit = (EditText) mView.findViewById(R.id.diet_info_water_edit);
		dietInfoConsumptionEdit = (EditText) mView.findViewById(R.id.diet_info_consumption_edit);
		
		dietInfoMealtime = (TextView) mView.findViewById(R.id.diet_info_mealtime);
		// Formats as date, a space, then hours and minutes; the time picker later relies on that
		// last space to split off the time.
		dietInfoMealtime.setText(""+time.format("%Y-%m-%d %H:%M"));
		dietInfoFoodname = (TextView) mView.findViewById(R.id.diet_info_foodname);
		dietInfoWaterBar = (RangeBar) mView.findViewById(R.id.diet_info_water_bar);
		dietInfoWaterBar.setmLeft_Thumb_On(false);
		// 设置饮水量的进度范围为0到2000
		dietInfoWaterBar.setTickCount(2000);
		dietInfoConsumptionBar = (RangeBar) mView.findViewById(R.id.diet_info_consumption_bar);
		dietInfoConsumptionBar.setmLeft_Thumb_On(false);
		// 设置食用量的进度范围为0到2000
		dietInfoConsumptionBar.setTickCount(2000);
		dietInfoWaterEdit.setText("0");
		// Both thumbs at index 0 so the water bar matches the "0" just written to the edit field.
		dietInfoWaterBar.setThumbIndices(0, 0);
		mView.findViewById(R.id.diet_info_water_min).setOnClickListener(this);
		mView.findViewById(R.id.diet_info_water_add).setOnClickListener(this);
		mView.findViewById(R.id.diet_info_consumption_min).setOnClickListener(this);
		mView.findViewById(R.id.diet_info_consumption_add).setOnClickListener(this);
		tagListView = (TagListView) mView.findViewById(R.id.tagview);
		tagListView.addTagListener(new TagListView.TagListener() {

			@Override
			public void onAddedTag(String tag) {
			}

			@Override
			public void onRemovedTag(String tag) {
				// Deletes only the first food whose name+amount string equals the removed tag, so
				// two identical entries lose one at a time.
				for (int i = 0; i < data.size(); i++) {
					if (tag.equals((data.get(i).getmText() + data.get(i).getDuration()))) {
						data.remove(i);
						break;
					}
				}
			}
			
		});
	
		
	}
	/**
	 * Resets the form for a new entry: water 0, consumption 500, tags and foods cleared, and the
	 * meal time taken from `time`, which may carry an hour and minute picked earlier.
	 */
	private void clearData() {
		dietInfoWaterEdit.setText("0");
		setupCustomLists();
		mEntity.setStartTime(null);
		dietInfoMealtime.setText(time.format("%Y-%m-%d")+" "+time.format("%H:%M"));
		dietInfoConsumptionEdit.setText("500");
		dietInfoWaterBar.setThumbIndices(0, 0);
		
		
	}
	/**
	 * Rebuilds mSportArray and empties both the food list and the tag view; requesting layout on
	 * the parent lets the now-empty tag area shrink.
	 */
	private void setupCustomLists() {

		mSportArray = new CustomArrayAdapter(getActivity(), mCustomData, "克");
		if (data!=null && data.size()>0) {
			data.clear();
		}
		tagListView.removeTag();
		tagListView.removeAllViews();
		tagListView.getParent().requestLayout();
	}
	private int isFirst = 0;

	/**
	 * Fetches the entry for the current id; an unsuccessful flag or empty payload leaves a blank
	 * entity, and the form is still shown in that case.
	 */
	private void loadDetailData() {

		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getDietInfo(id), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo t) {
						super.onSuccess(statusCode, t);
						if (t.flag == 0 && !t.mainData.equals("")) {
							Gson gson = new Gson();
							mEntity = gson.fromJson(t.mainData, DietInfoEntity.class);
						} else {
							
							mEntity = new DietInfoEntity();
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
	 * Fills the form before making it visible, then shows only the remove button in the header so
	 * the user can return to the list.
	 */
	private void showDetail() {
		populateDetails();

		listView.setVisibility(View.GONE);
		detailView.setVisibility(View.VISIBLE);

		close.setVisibility(View.GONE);
		add.setVisibility(View.GONE);
		remove.setVisibility(View.VISIBLE);
	}
	
	private void populateDetails() {
		// Only fields present in the entity overwrite the screen. Absent ones keep whatever the
		// form showed before, except the food tags, which are always cleared.
		setupCustomLists();
		if (mEntity.getStartTime() != null) {
			dietInfoMealtime.setText(mEntity.getStartTime());
		}
		if (mEntity.getWaterIntake() != null) {
			dietInfoWaterEdit.setText(""+mEntity.getWaterIntake());
			// The water amount is used directly as the right-thumb index, which matches the 0–2000
			// tick range when the value lies inside it.
			dietInfoWaterBar.setThumbIndices(0, mEntity.getWaterIntake());
			
		}
		
		if (mEntity.getFuel() != null) {
			// Replaces the food list with a new one built from the entity, so later picker results
			// append to these loaded foods.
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
	 * Reverses populateDetails: meal time and water are read from the widgets, foods from `data`;
	 * an empty or null food list sets fuel to null.
	 */
	private void populateEntity() {
		
		if (dietInfoMealtime.getText() != null) {
			mEntity.setStartTime(dietInfoMealtime.getText().toString());
		}
		
		if (dietInfoWaterEdit.getText() != null) {
			String waterText = dietInfoWaterEdit.getText().toString();
			// Integer.valueOf throws on non-numeric text, so the water field must hold digits.
			// An empty field counts as 0.
			mEntity.setWaterIntake(waterText.length() == 0 ? 0 : Integer.valueOf(waterText));
		}
	if ( data!=null && data.size() > 0) {
		ArrayList<DietInfoEntity.FoodList> foodList = new ArrayList<DietInfoEntity.FoodList>();
		DietInfoEntity.FoodList foodBean ;
		// Needed only as the outer instance required to construct the inner FoodList class.
		DietInfoEntity tempEntity = new DietInfoEntity();
		for ( int i = 0; i <data.size(); i++) {
					foodBean = tempEntity.new FoodList();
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
	 * Dragging the water bar updates both the edit field and mEntity; the consumption bar updates
	 * only its edit field.
	 */
	private void initListener() {
		dietInfoWaterBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
					dietInfoWaterEdit.setText(""+rightThumbIndex);
					mEntity.setWaterIntake(rightThumbIndex);
				
			}
		});
		dietInfoConsumptionBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				
					dietInfoConsumptionEdit.setText(""+rightThumbIndex);
					JSONArray tempArray = new JSONArray();
					tempArray.put(rightThumbIndex);
				
			}
		});
		dietInfoMealtime.setOnClickListener(this);
		dietInfoFoodname.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.diet_info_water_min:
		case R.id.diet_info_water_add:
		case R.id.diet_info_consumption_min:
		case R.id.diet_info_consumption_add:
			break;
		
		case R.id.diet_info_mealtime:
			TimePickerDialog dialog = new TimePickerDialog(
					getActivity(),
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							
							// Only hour and minute change; the date part of `time` stays as
							// captured in initView.
							time.hour = hourOfDay;
							time.minute = minute;
							// Keeps the date before the last space of the entity's start time and
							// swaps in the picked time, e.g. "D 08:30" with 12:05 picked becomes
							// "D 12:05"; with no start time, the date comes from `time`.
							dietInfoMealtime.setText(mEntity.getStartTime()!=null ? mEntity.getStartTime().substring(0,mEntity.getStartTime().lastIndexOf(" "))+" "+time.format("%H:%M")
									: time.format("%Y-%m-%d") + " " + time.format("%H:%M"));
						}
					},
					time.hour,
					time.minute, true);
			dialog.show();
			break;
		
		case R.id.diet_info_foodname:
			// Asks the hosting activity to open the food picker with message code 1001, passing
			// the current foods under "dietData" only when there are any.
			Message msg = new Message();
			Bundle dataBundle = new Bundle();
			if (data !=null && data.size() >0) {
				// Records how many foods were present before the picker opens; dataHandler
				// subtracts it to get addLength.
				isFirst = data.size();
				HealthRecordDiet healthRecordDiet = new HealthRecordDiet();
				HealthRecordDiet.DietData mData = healthRecordDiet.new DietData();
				mData.data = data;
				dataBundle.putSerializable("dietData",mData);
			}else if ((data !=null && data.size() ==0)) {
				isFirst = data.size();
			}
			msg.setData(dataBundle);
			msg.what = 1001;
			// Casts the host, so this fragment must run inside HealthRecordDiet.
			HealthRecordDiet activity = (HealthRecordDiet) getActivity();
			activity.resultDietListHandler.sendMessage(msg);
			break;
		
		case R.id.diet_nutrition1:
			if (id==null) {
				Toast.makeText(getActivity(), "请选择食物", Toast.LENGTH_SHORT).show();
			}else{
				loadNutritionData(id);	
			}
			
			break;
		}
	}
	/**
	 * Receives picker results under the key "data" and appends each food not already in `data`;
	 * the check uses CustomData.equals.
	 */
	public Handler dataHandler = new Handler(){
		public void handleMessage(Message mg){
			List<CustomData> InnerMapData = ((DietListFragment.Data)mg.getData().getSerializable("data")).data;
			if (data == null) {
				data = new ArrayList<CustomData>();
			}
			if (InnerMapData.size() > 0) {
				// Foods added since the picker opened: with isFirst 2 and 5 results, addLength is
				// 3; when results are not more than isFirst it is 0.
				addLength = InnerMapData.size() > isFirst ? InnerMapData.size() - isFirst : InnerMapData.size() == isFirst ? 0 : 0;
				int oldSize = data.size();
				for (int i = 0;  i < InnerMapData.size(); i++) {
					CustomData tempData = new CustomData();
					tempData.setmText(InnerMapData.get(i).getmText());
					tempData.setDuration(InnerMapData.get(i).getDuration());
					if (!(data.contains(tempData))) {
						data.add(tempData);
					}
				}
				// Adds tags only for the newly appended tail, so existing tags are not duplicated.
				refreshfoodList(data.subList(oldSize, data.size()));
			}
			
		}
	};
	
	/**
	 * Requests all entries for this meal type and shows them as a list; on an empty list it
	 * switches straight into new-entry mode.
	 */
	private void loadListData() {

		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getDietList("早餐"),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo t) {
						super.onSuccess(statusCode, t);
						List<FragmentListDateData> data = new ArrayList<FragmentListDateData>();
						try {
							JSONArray arr = new JSONArray(t.mainData);
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.getJSONObject(i);
								FragmentListDateData d = new FragmentListDateData();
								// getLong throws when "id" is missing, which ends parsing through
								// the outer catch, so neither list nor form is switched; date and
								// type are optional and are skipped quietly.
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
								adapter = new FragmentListDateAdapter(getActivity(), data);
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
						// Runs after both success and parse failure, so the overlay never stays up
						// after a response.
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
	 * The mode string comes from isNew; `id` is sent along and is null for an add.
	 */
	private void uploadData(String addorUpdate) {

		populateEntity();
	
		// populateEntity leaves fuel null when no food is listed, so an entry without foods is
		// never sent.
		if (mEntity.getFuel() == null) {
			Toast.makeText(getActivity(), "请先选食物", Toast.LENGTH_SHORT).show();
		} else {
			
			showLoading();
			mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
					RequestParamsHelper.uploadOrAddDietList("早餐", addorUpdate, mEntity, id), NetLayerConfigParams.CONTENT_TYPE,
					new BaseHttpResponseHandler(ReturnInfo.class) {
	
						@Override
						protected void onSuccess(int statusCode, ReturnInfo t) {
							super.onSuccess(statusCode, t);
							if (t.flag == 0) {
								Toast.makeText(getActivity(), "数据保存成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
							}
							// After any server reply the picker additions are treated as kept, so
							// the list reload does not strip them in showList.
							addLength = 0;
							loadListData();
							hideLoading();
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
	}
	
	/**
	 * Shows the expert guide from the nutrition response in a dialog, with two leading spaces; an
	 * unsuccessful flag or empty payload shows nothing.
	 */
	private void loadNutritionData(Long id){
		
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getDietNutrition(id), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo t) {
						super.onSuccess(statusCode, t);
						if (t.flag == 0 && !t.mainData.equals("")) {
							
							Gson gson = new Gson();
							mNutritionEntity = gson.fromJson(t.mainData, DietNutritionEntity.class);
							
							ShowContentDialog("  "+mNutritionEntity.getExpertGuide());
					
						} else {
							mNutritionEntity = new DietNutritionEntity();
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
	 * Shows the list and, when returning from the form, drops the foods the last picker result
	 * added.
	 */
	private void showList() {

		listView.setVisibility(View.VISIBLE);
		detailView.setVisibility(View.GONE);

		close.setVisibility(View.GONE);
		add.setVisibility(View.VISIBLE);
		remove.setVisibility(View.GONE);
		if (data != null && data.size() > 0 && addLength > 0) {
			// Only the last addLength tag views and foods are removed, from the end backwards, on
			// the assumption that foods added since the picker opened sit at the end of data and of
			// the tag list.
			int start = data.size() - addLength;
			for (int i = data.size() - 1; i >= start; i--) {
				tagListView.removeViewAt(i);
				data.remove(i);
			}
			addLength = 0;
		}
	}

	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}
	
	private void hideLoading() {
		loading.setVisibility(View.GONE);
	}
	
	/**
	 * Serializable holder for a food list.
	 */
	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<CustomData> data;
	}
}
