/*
 * Shows saved diet records for one meal type as a list and lets the user view, add or edit one
 * record in a detail form. It switches between the two by toggling the visibility of the ListView
 * and the ScrollView. onCreateView inflates the layout, wires the widgets, clears the food tags
 * and requests the record list. Tapping a row fetches that record's detail, while the add button
 * starts a blank entity. Food entries live in the shared list data, drawn as tags; the host
 * activity is asked for food picks through its handler and returns them through dataHandler.
 * Saving copies the form into mEntity, posts it as add or update, then reloads the list.
 */
package com.rendatia.pathfinder.fragments.healthrecord;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.DietInfoEntity.FoodList;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.DietNutritionEntity;
import com.rendatia.pathfinder.view.scrollerpicker.DatePicker;
import com.rendatia.pathfinder.view.seekbar.RangeBar;
import com.rendatia.pathfinder.view.seekbar.RangeBar.OnRangeBarChangeListener;
import com.rendatia.pathfinder.view.taglist.TagListView;
import com.rendatia.pathfinder.view.taglist.TagListView.TagListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DietFragment2 extends BaseFragment implements OnClickListener {

	/**
	 * Root view inflated in onCreateView; every findViewById goes through it, so initView can only
	 * run after inflation.
	 */
	private View mView;
	/**
	 * Record being shown or edited. It is read from the arguments in onCreate and replaced by a
	 * fresh entity on add or when the list is empty, or by the parsed reply in loadDetailData.
	 * populateEntity writes the form into it before upload.
	 */
	private DietInfoEntity mEntity;
	private DietNutritionEntity mNutritionEntity;
	/**
	 * Nutrition button, made visible only after an existing row is tapped, because
	 * loadNutritionData needs that row's id.
	 */
	private Button diet_nutrition1;
	/**
	 * Argument key under which newInstance stores the entity and onCreate reads it back.
	 */
	private static final String INFO_ENTITY = "diet_entity";

	private ListView listView;
	private RelativeLayout loading;
	private ScrollView detailView;
	private ImageView close;
	private ImageView back;
	private TextView commit;

	private ImageView hint;
	private DatePicker birth;
	private FragmentListDateAdapter adapter;
	private Time time = new Time();
	/**
	 * Server id of the selected record; null for a new record, which makes the nutrition button
	 * show a toast instead of sending a request.
	 */
	private Long id;
	private ImageView add;
	private ImageView remove;
	/**
	 * Number of food entries added since the food picker was last opened; showList removes that
	 * many trailing tag views and resets it to zero.
	 */
	private int addLength = 0;
	/**
	 * True makes the save button send "add", false makes it send "update".
	 */
	private boolean isNew;

	private TextView dietInfoMealtime;
	private EditText dietInfoWaterEdit;
	private RangeBar dietInfoWaterBar;

	private EditText dietInfoConsumptionEdit;
	private RangeBar dietInfoConsumptionBar;

	private TextView dietInfoFoodname;
	/**
	 * Food entries (name text plus amount) behind the tags, shared by dataHandler, the tag remove
	 * listener, populateDetails and populateEntity; it stays null until one of these first creates
	 * it.
	 */
	private List<CustomData> data;
	private TagListView tagListView;

	private CustomArrayAdapter mSportArray;
	private List<CustomData> mCustomData = new ArrayList<CustomData>();

	/**
	 * Size of data at the moment the food picker was opened, used by dataHandler to work out
	 * addLength.
	 */
	private int isFirst = 0;

	public SportsFragment sportsFragment;

	/**
	 * Receives the foods chosen in the host activity as a DietListFragment.Data under the bundle
	 * key "data". Each incoming item is copied into a new CustomData and appended unless
	 * data.contains already reports it, then all tags are rebuilt. An empty incoming list leaves
	 * data and the tags untouched.
	 */
	public Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DietListFragment.Data incomingData = (DietListFragment.Data) msg.getData()
					.getSerializable("data");
			if (data == null)
				data = new ArrayList<CustomData>();
			if (incomingData.data.size() > 0) {
				// Example: isFirst 2 and 5 incoming items give addLength 3; 2 or fewer incoming
				// items give 0.
				addLength = (incomingData.data.size() > isFirst) ? (incomingData.data
						.size() - isFirst) : ((isFirst == incomingData.data
						.size()) ? 0 : 0);
				for (int i = 0; i < incomingData.data.size(); i++) {
					CustomData tempData = new CustomData();
					tempData.setmText(incomingData.data.get(i).getmText());
					tempData.setDuration(incomingData.data.get(i).getDuration());
					if (!data.contains(tempData)) {
						data.add(tempData);
					} else {
						continue;
					}
				}
				refreshfoodList(data);//更新taglistView
			}
		}
	};

	/**
	 * Drops every tag and child view, then adds one tag per entry labelled with the name
	 * immediately followed by the amount. onRemovedTag matches on the same concatenation, so the
	 * two labels must change together.
	 */
	private void refreshfoodList(List<CustomData> data) {
		tagListView.removeTag();
		tagListView.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			tagListView.addTag(data.get(i).getmText() + data.get(i).getDuration());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	/**
	 * Puts the entity into the fragment arguments so onCreate can read it after the framework
	 * creates the instance.
	 */
	public static DietFragment2 newInstance(DietInfoEntity mEntity) {
		DietFragment2 f = new DietFragment2();
		Bundle args = new Bundle();
		args.putSerializable(INFO_ENTITY, mEntity);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires creation through newInstance; without arguments getArguments returns null and
		// this line throws.
		mEntity = (DietInfoEntity) getArguments()
				.getSerializable(INFO_ENTITY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.diet_info2, container, false);
		// Order matters: initView binds tagListView, loading and listView, which setupCustomLists
		// and loadListData use next.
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

	private void initView() {
		diet_nutrition1 = (Button) mView.findViewById(R.id.diet_nutrition1);
		diet_nutrition1.setOnClickListener(this);
		time.setToNow();
		loading = (RelativeLayout) mView
				.findViewById(R.id.search_result_none);
		listView = (ListView) mView.findViewById(R.id.do_listview);
		// A row tap switches to editing an existing record. The id comes from the adapter item at
		// the tapped position, and the detail form only appears once loadDetailData gets a reply.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				isNew = false;
				diet_nutrition1.setVisibility(View.VISIBLE);
				id = ((FragmentListDateData) adapter.getItem(arg2))
						.getId();
				loadDetailData();
			}
		});
		detailView = (ScrollView) mView.findViewById(R.id.do_detail);
		close = (ImageView) mView.findViewById(R.id.fragment_close);
		close.setVisibility(View.GONE);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});

		add = (ImageView) mView.findViewById(R.id.fragment_add2);
		// Starts a new record: a fresh entity, no id, a reset form, and the nutrition button
		// hidden.
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isNew = true;
				diet_nutrition1.setVisibility(View.GONE);
				mEntity = new DietInfoEntity();
				id = null;
				clearData();
				showDetail();
			}
		});
		// 初始化删除按钮并设置监听器
		remove = (ImageView) mView.findViewById(R.id.fragment_remove);
		// Returns from the detail form to the list without saving.
		remove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showList();
			}
		});
		// 初始化提示按钮
		hint = (ImageView) mView.findViewById(R.id.fragment_hint);
		hint.setVisibility(View.GONE);

		add.setVisibility(View.VISIBLE);
		back = (ImageView) mView.findViewById(R.id.fragment_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});

		commit = (TextView) mView.findViewById(R.id.fragment_save);
		// The save button picks add or update from isNew, which the add button, a row tap or an
		// empty list set.
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isNew) {
					uploadData("add");
				} else {
					uploadData("update");
				}
			}
		});
		// 设置标题
		TextView fragment_text = (TextView) mView
				.findViewById(R.id.fragment_text);
		fragment_text.setText("午餐");
		mView.findViewById(R.id.fragment_hint).setVisibility(View.INVISIBLE);

		dietInfoWaterEdit = (EditText) mView.findViewById(R.id.diet_info_lunch_water_edit);
		dietInfoConsumptionEdit = (EditText) mView.findViewById(R.id.diet_info_lunch_consumption_edit);
		
		dietInfoMealtime = (TextView) mView.findViewById(R.id.diet_info_lunch_mealtime);
		// Time.format takes strftime patterns, so this yields year-month-day hour:minute for the
		// current moment.
		dietInfoMealtime.setText(this.time.format("%Y-%m-%d %H:%M"));
		
		dietInfoFoodname = (TextView) mView.findViewById(R.id.diet_info_lunch_foodname);
		

		dietInfoWaterBar = (RangeBar) mView.findViewById(R.id.diet_info_lunch_water_bar);
		// Both bars run with the left thumb disabled, so only the right thumb index is used as the
		// value.
		dietInfoWaterBar.setmLeft_Thumb_On(false);
		dietInfoWaterBar.setTickCount(2000);

		dietInfoConsumptionBar = (RangeBar) mView.findViewById(R.id.diet_info_lunch_consumption_bar);
		dietInfoConsumptionBar.setmLeft_Thumb_On(false);
		dietInfoConsumptionBar.setTickCount(2000);
		
		// Water starts at zero in both the edit text and the bar so the two agree before any
		// record loads.
		dietInfoWaterEdit.setText("0");
		dietInfoWaterBar.setThumbIndices(0, 0);
		
		// The four minus and plus buttons are routed to this fragment's onClick, into the branch
		// shared by those four ids.
		mView.findViewById(R.id.diet_info_lunch_water_min).setOnClickListener(DietFragment2.this);
		mView.findViewById(R.id.diet_info_lunch_water_add).setOnClickListener(DietFragment2.this);
		
		mView.findViewById(R.id.diet_info_lunch_consumption_min).setOnClickListener(DietFragment2.this);
		mView.findViewById(R.id.diet_info_lunch_consumption_add).setOnClickListener(DietFragment2.this);

		tagListView=(TagListView) mView.findViewById(R.id.tagview);
		// Removing a tag deletes the first data entry whose name plus amount equals the tag label,
		// keeping data in step with the visible tags.
		tagListView.addTagListener(new TagListener() {
			@Override
			public void onRemovedTag(String string) {
				for(int i=0;i<data.size();i++){
					if(string.equals(data.get(i).getmText()+data.get(i).getDuration())){
						data.remove(i);
						break;
					}
					else{
						continue;
					}
				}
			}
			
			@Override
			public void onAddedTag(String string) {
				
			}
		});


	}
	/**
	 * Resets the form for a new record: water 0, consumption 500, tags and data emptied. The start
	 * time is nulled so the time picker builds its date from the current time instead of an old
	 * record.
	 */
	private void clearData() {
		dietInfoWaterEdit.setText("0");
		setupCustomLists();
		mEntity.setStartTime(null);
		dietInfoMealtime.setText(time.format("%Y-%m-%d")
				+ " " + time.format("%H:%M"));
		dietInfoConsumptionEdit.setText("500");
		dietInfoWaterBar.setThumbIndices(0, 0);
	}
	/**
	 * Builds the adapter over mCustomData with a unit string, empties data without replacing it,
	 * drops every tag and asks the tag view's parent to lay out again.
	 */
	private void setupCustomLists() {
		mSportArray = new CustomArrayAdapter(getActivity(), mCustomData, "克");
		if (data != null && data.size() > 0)
			data.clear();
		tagListView.removeTag();
		tagListView.removeAllViews();
		tagListView.getParent().requestLayout();
	}

	private void initListener() {

		// Each water bar move writes the right thumb index both to the edit text and straight into
		// mEntity.
		dietInfoWaterBar.setOnRangeBarChangeListener(new OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
					int rightThumbIndex) {
				dietInfoWaterEdit.setText( rightThumbIndex + "");
				mEntity.setWaterIntake(rightThumbIndex);
			}
		});
		
		// The consumption bar only mirrors its index into the edit text; mEntity receives nothing
		// from it here.
		dietInfoConsumptionBar.setOnRangeBarChangeListener(new OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
					int rightThumbIndex) {
				JSONArray tempArray = new JSONArray();
				dietInfoConsumptionEdit.setText( rightThumbIndex + "");
				tempArray.put(rightThumbIndex);
				
			}

		});
		
		dietInfoMealtime.setOnClickListener(this);
		dietInfoFoodname.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		  if (vid == R.id.diet_info_lunch_water_min
		 || vid == R.id.diet_info_lunch_water_add
		 || vid == R.id.diet_info_lunch_consumption_min
		 || vid == R.id.diet_info_lunch_consumption_add) {

		} else if 	(vid == R.id.diet_info_lunch_mealtime) {
			TimePickerDialog dialog;
			// Opens a 24-hour picker at time's hour and minute. If the entity has a start time,
			// its part before the last space is kept and the new time appended; "D 08:30" with
			// 12:05 picked becomes "D 12:05". Without a start time, today's date from time is
			// used.
			dialog = new TimePickerDialog(
					getActivity(),
					new OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view,
								int hourOfDay, int minute) {
							time.hour = hourOfDay;
							time.minute = minute;
							dietInfoMealtime.setText(mEntity
									.getStartTime() != null ? (mEntity
									.getStartTime()
									.substring(
											0,
											mEntity.getStartTime()
													.lastIndexOf(
															" ")) + " " + time
									.format("%H:%M"))
									: (time.format("%Y-%m-%d") + " " + time
											.format("%H:%M")));
						}
					}, time.hour, time.minute, true);
			dialog.show();

		} else if (vid == R.id.diet_info_lunch_foodname) {
			// Sends the current food list to the host activity's handler with what 1002 under the
			// key "dietData", and records its size in isFirst. When data is null the bundle goes
			// out empty and isFirst keeps its old value.
			Message msg = new Message();
			Bundle dataBundle = new Bundle();
			if (data != null && data.size() > 0) {
				isFirst = data.size();
				HealthRecordDiet hd = new HealthRecordDiet();
				HealthRecordDiet.DietData mData = hd.new DietData();
				mData.data = data;
				dataBundle.putSerializable("dietData", mData);
			} else if (data != null && data.size() == 0) {
				isFirst = data.size();
			}
			msg.setData(dataBundle);
			msg.what = 1002;
			HealthRecordDiet activity = (HealthRecordDiet) getActivity();
			activity.resultDietListHandler.sendMessage(msg);
		} else if (vid == R.id.diet_nutrition1) {
			// id is set only by a row tap, so a new or unselected record gets a toast instead of a
			// request.
			if (id == null) {
				Toast.makeText(getActivity(), "请选择食物", Toast.LENGTH_SHORT)
						.show();
			} else {
				loadNutritionData(id);
			}
		}
	}
	/**
	 * Posts the detail request for id. On flag 0 with non-empty mainData, Gson parses it into
	 * mEntity; otherwise an empty entity is shown. On either error callback only the loading view
	 * hides and the list stays on screen.
	 */
	private void loadDetailData() {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getDietInfo(id),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {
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
	 * Posts the list request for the same meal type string used as the title. The reply is parsed
	 * as a JSON array of objects with id and optional date and type.
	 */
	private void loadListData() {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getDietList("午餐"),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						List<FragmentListDateData> data = new ArrayList<FragmentListDateData>();
						try {
							JSONArray arr = new JSONArray(response.mainData);
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.getJSONObject(i);
								FragmentListDateData d = new FragmentListDateData();
								// A missing date or type is skipped per item, but a missing id
								// throws into the outer catch, which ends the parse without
								// switching views.
								d.setId(obj.getLong("id"));
								try {
									d.setDate(
												obj.getString("date"));
								} catch (Exception e) {

								}
								try {
									d.setTitle(obj.getString("type"));
								} catch (Exception e) {

								}
								data.add(d);
							}
							// A non-empty result gets a new adapter and the list view; an empty
							// one opens a blank form marked as new, so the first save sends "add".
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
	 * Copies the form into mEntity first, since the food check depends on populateEntity.
	 */
	private void uploadData(String addorUpdate) {
		populateEntity();
		if (mEntity.getFuel() == null) {
			Toast.makeText(getActivity(), "请先选食物", Toast.LENGTH_SHORT).show();
		} else {
			showLoading();
			mAsyncHttpClient.post(getActivity(),
					NetLayerConfigParams.BASE_URL, null,
					RequestParamsHelper.uploadOrAddDietList("午餐", addorUpdate, mEntity, id),
					NetLayerConfigParams.CONTENT_TYPE,
					new BaseHttpResponseHandler(ReturnInfo.class) {
						@Override
						protected void onSuccess(int statusCode,
								ReturnInfo response) {
							// Both server outcomes reset addLength and reload the list, so the
							// view returns to the fresh list after any reply.
							super.onSuccess(statusCode, response);
							if (response.flag == 0) {
								Toast.makeText(getActivity(),
										"数据保存成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(),
										"数据保存不成功", Toast.LENGTH_SHORT).show();
							}
							addLength = 0;
							loadListData();
							hideLoading();
						}

						@Override
						public void onErrorCodeError(int errorCode,
								String errorMsg) {
							super.onErrorCodeError(errorCode, errorMsg);
							Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT)
									.show();
							hideLoading();
						}

						@Override
						public void onHttpError(int errorCode, String errorMsg) {
							super.onHttpError(errorCode, errorMsg);
							Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT)
									.show();
							hideLoading();
						}
					});
		}
	}
	/**
	 * Posts the nutrition request for the given id. Only on flag 0 with non-empty mainData is the
	 * expert guide shown in a dialog, prefixed by two spaces; otherwise an empty entity is stored
	 * and nothing is shown.
	 */
	private void loadNutritionData(Long id) {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getDietNutrition(id),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response.flag == 0 && !response.mainData.equals("")) {
							Gson gson = new Gson();
							mNutritionEntity = gson.fromJson(response.mainData,
									DietNutritionEntity.class);
							ShowContentDialog("  "
									+ mNutritionEntity.getExpertGuide());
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
	 * Fills the form from mEntity, then shows the detail view with the return button instead of
	 * the list and the add button.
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
	 * Only non-null entity fields overwrite the form, so fields the entity lacks keep their
	 * previous values; the add path calls clearData first for that reason.
	 */
	private void populateDetails() {
		if (mEntity.getStartTime() != null) {
			dietInfoMealtime.setText(mEntity.getStartTime());
		}
		if (mEntity.getWaterIntake() != null) {
			dietInfoWaterEdit.setText(""+mEntity.getWaterIntake());
			// Keeps the bar's right thumb at the loaded intake so bar and text agree.
			dietInfoWaterBar.setThumbIndices(0, mEntity.getWaterIntake());
		}
		if (mEntity.getFuel() != null) {
			// A loaded food list replaces data with a new list and redraws the tags; without one,
			// setupCustomLists empties them.
			data = new ArrayList<CustomData>();
			for (int i = 0; i < mEntity.getFuel().size(); i++) {
				CustomData mData = new CustomData();
				mData.setmText(mEntity.getFuel().get(i).getFoodName());
				mData.setDuration(mEntity.getFuel().get(i).getAmount());
				data.add(mData);
			}
			refreshfoodList(data);
		} else {
			setupCustomLists();
		}
	}
	private void populateEntity() {
		if (dietInfoMealtime.getText()!=null) {
			mEntity.setStartTime(dietInfoMealtime.getText().toString());
		}
		if (dietInfoWaterEdit.getText() != null) {
			String waterText = dietInfoWaterEdit.getText().toString();
			// Empty text becomes 0; any other text goes through Integer.valueOf, which throws
			// NumberFormatException for non-numeric input.
			mEntity.setWaterIntake(waterText.length() == 0 ? 0 : Integer.valueOf(waterText));
		}
		// The food list is replaced from data. With no entries, fuel is cleared and uploadData
		// refuses to send it.
		if (data != null && data.size() > 0) {
			ArrayList<FoodList> foodList = new ArrayList<FoodList>();
			DietInfoEntity tempEntity = new DietInfoEntity();
			for (int i = 0; i < data.size(); i++) {
				FoodList foodBean = tempEntity.new FoodList();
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
	 * Shows the list and the add button and hides the form. If foods were added since the picker
	 * opened, that many tag views are removed from the end; with 5 entries and addLength 3, views
	 * 4, 3 and 2 go. data itself is left unchanged.
	 */
	private void showList() {
		listView.setVisibility(View.VISIBLE);
		detailView.setVisibility(View.GONE);
		close.setVisibility(View.GONE);
		add.setVisibility(View.VISIBLE);
		remove.setVisibility(View.GONE);
		if (data != null && data.size() > 0 && addLength > 0) {
			for (int i = data.size() - 1; i >= data.size() - addLength; i--) {
				tagListView.removeViewAt(i);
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
	 * Serializable wrapper around a CustomData list, in the shape used to carry food lists through
	 * a Bundle.
	 */
	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<CustomData> data;
	}
}
