/*
 * Lets the user build a list of foods with weights for a diet record and hands that list back to
 * the hosting HealthRecordDiet activity. Food categories are fetched from the server into the left
 * list. Tapping a category, or loading the first one automatically, fetches its food names into
 * the right list. Tapping a food adds its name, with the weight from the edit box, to a grid of
 * selections. The shared mCustomData list starts from the fragment arguments, changes with taps
 * and long presses, and is sent through the host's handler when back is pressed.
 */
package com.rendatia.pathfinder.fragments.healthrecord;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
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
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.DiscomfortInfoEntity;
import com.rendatia.pathfinder.view.ChildrenAdapter;
import com.rendatia.pathfinder.view.TextAdapter;
import com.rendatia.pathfinder.view.ViewBaseAction;
import com.rendatia.pathfinder.view.scrollerpicker.DatePicker;
import com.rendatia.pathfinder.view.seekbar.RangeBar;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the search button and clear icon wired in initListener; the
 * ViewBaseAction hide and show callbacks do nothing here.
 */
public class DietListFragment extends BaseFragment implements OnClickListener,ViewBaseAction {

	private View mView;
	private static final String INFO_ENTITY = "discomfort_entity";
	private static final String INFO_INT = "info_int";
	private ListView listView;
	private ScrollView detailView;
	/**
	 * Food categories from the latest successful category response; it stays null until one
	 * arrives.
	 */
	private LinkedList<foodType> mGroupLists;
	/**
	 * Food names for the category last requested; each successful response replaces the whole
	 * list.
	 */
	private LinkedList<foodName> mChildrenLists;
	private DiscomfortInfoEntity mEntity;
	private ImageView close;
	private ImageView add;
	private ImageView hint;
	private ImageView remove;
	private ImageView back;
	private DatePicker birth;
	private FragmentListDateAdapter adapter;
	private TextAdapter earaListViewAdapter;
	private ChildrenAdapter plateListViewAdapter;
	private EditText dietInfoWaterEdit;
	private EditText dietInfoConsumptionEdit;
	private TextView dietInfoMealtime;
	private RangeBar dietListBar;
	private EditText dietListEdit;
	private EditText searchEidt;
	private RelativeLayout loading;
	private TextView foodName;
	// 一级标签Parent
	private ArrayList<String> groups = new ArrayList<String>();
	// 二级标签Children
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
	private ListView regionListView, plateListView;
	/**
	 * Initial selected rows of the category and food lists; nothing in this class changes them, so
	 * the first row of each is preselected.
	 */
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
	/**
	 * Name of the food last tapped; it is also the value passed to mOnSelectListener.
	 */
	private String showString = "不限";
	/**
	 * Weight last parsed from dietListEdit; it is -1 until the first successful parse.
	 */
	private Integer showdDuration = -1;
	private Long id;
	/**
	 * Selected foods shown in the grid and returned to the host; onCreate replaces it with the
	 * list passed in the arguments when one is present.
	 */
	private List<CustomData> mCustomData = new ArrayList<CustomData>();

	/**
	 * Gson fills type from the JSON key of the same name in each element of the category array.
	 */
	public class foodType{
		
		private String type;
		
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		
	}
	
	/**
	 * Gson fills foodName from the matching key in each element of the food name array.
	 */
	public class foodName{
		
		private String foodName;

		public String getFoodName() {
			return foodName;
		}

		public void setFoodName(String foodName) {
			this.foodName = foodName;
		}
		
	}
	
	private OnSelectListener mOnSelectListener;
	private GridView mHlvCustomListWithDividerAndFadingEdge;
	private CustomArrayAdapter mSportArray;

	/**
	 * Receives the food name after a tap on the food list; it is called only when a listener has
	 * been set.
	 */
	public interface OnSelectListener {
		public void getValue(String showString);
	}
	/**
	 * Serializable wrapper, so the selection list can travel in a Bundle inside the Message sent
	 * to the host.
	 */
	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<CustomData> data;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Creates and configures a separate fragment rather than this one. The arguments carry the
	 * entity, the code later used as Message.what, and the previous selection under the key data.
	 */
	public DietListFragment newInstance(DiscomfortInfoEntity entity, int info_int, HealthRecordDiet.DietData data) {
		final DietListFragment f = new DietListFragment();
		final Bundle args = new Bundle();
		args.putSerializable(INFO_ENTITY, entity);
		args.putInt(INFO_INT, info_int);
		args.putSerializable("data", data);
		f.setArguments(args);
		return f;
	}
	/**
	 * Overwritten in onCreate by the argument; Bundle.getInt returns 0, not -1, when the key is
	 * absent.
	 */
	private int infoInt = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A DietData from an earlier visit restores the grid's selection; without one the grid
		// starts empty.
		HealthRecordDiet.DietData data = (HealthRecordDiet.DietData) getArguments().getSerializable("data");
		if(data !=null){
			mCustomData = data.data;
		}
		infoInt =  getArguments().getInt(INFO_INT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: init finds the two list views before the category callback uses them, and
		// initView creates the loading view and the RangeBar before initListener and the requests
		// touch them.
		mView = inflater.inflate(R.layout.diet_list, container, false);
		init();
		initView();
		initListener();
		loadListData();
		loadFoodTypeList();

		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initView() {
		loading = (RelativeLayout) mView
				.findViewById(R.id.search_result_none);
		// 最外层的关闭按钮
		close = (ImageView) mView.findViewById(R.id.fragment_close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		add = (ImageView) mView.findViewById(R.id.fragment_add);
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mEntity = new DiscomfortInfoEntity();
				showDetail();
			}
		});
		back = (ImageView) mView.findViewById(R.id.fragment_back);
		// Back is the exit path that returns the selection, while close is hidden further down.
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Sends the current selection to the host before leaving. The Data wrapper holds
				// mCustomData itself, and what is set to infoInt so the host can tell which caller
				// the list belongs to.
				Message msg = new Message();
				Bundle data = new Bundle();
				Data selection= new Data();
				selection.data = mCustomData;
				data.putSerializable("data", selection);
				msg.setData(data);
				msg.what = infoInt;
				// Requires the hosting activity to be HealthRecordDiet, otherwise the cast throws.
				HealthRecordDiet host = (HealthRecordDiet) getActivity();
				host.resultDietNameHandler.sendMessage(msg);
				getActivity().onBackPressed();
			}
		});
		remove = (ImageView) mView.findViewById(R.id.fragment_remove);
		remove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showList();
			}
		});
		hint = (ImageView) mView.findViewById(R.id.fragment_hint);
		hint.setVisibility(View.GONE);
		mView.findViewById(R.id.home_search).setVisibility(View.GONE);
		mView.findViewById(R.id.fragment_back).setVisibility(View.VISIBLE);
		
		((TextView)mView.findViewById(R.id.fragment_text)).setText("食物名称");
		
		mView.findViewById(R.id.fragment_close).setVisibility(View.GONE);
		
		searchEidt = (EditText) mView.findViewById(R.id.prj_search_keyword);
		searchEidt = (EditText) mView.findViewById(R.id.prj_search_keyword);
		
		mHlvCustomListWithDividerAndFadingEdge = (GridView) mView
				.findViewById(R.id.grid_view_tags);
		// A colour of 0 is fully transparent, so grid items show no highlight when pressed.
		mHlvCustomListWithDividerAndFadingEdge.setSelector(new ColorDrawable(0));
		mHlvCustomListWithDividerAndFadingEdge
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// A long press removes that selection by position and redraws the grid.
						// Returning false leaves the event unconsumed.
						mCustomData.remove(position);
						mSportArray.refresh(mCustomData);
						return false;
					}
				});
		setupCustomLists();

		dietListBar = (RangeBar) mView.findViewById(R.id.diet_food_list_bar);

		// The right thumb's index is copied straight into dietListEdit as the food weight.
		dietListBar.setTickCount(2000);
		

		dietListEdit = (EditText) mView.findViewById(R.id.diet_food_list_edit);
		
		

		foodName = (TextView) mView.findViewById(R.id.diet_foodname);
		foodName.setText("食物重量：");
		

	}

	// 初始化默认列表
	private void setupCustomLists() {
		// The adapter is given mCustomData itself, and each later change is pushed to it through
		// refresh.
		mSportArray = new CustomArrayAdapter(getActivity(), mCustomData,"克");
		mHlvCustomListWithDividerAndFadingEdge.setAdapter(mSportArray);
	}

	private void init() {
		regionListView = (ListView) mView.findViewById(R.id.listView);
		plateListView = (ListView) mView.findViewById(R.id.listView2);
		setDefaultSelect();
	}

	/**
	 * Both positions stay 0 in this class, so these calls scroll each list to its top.
	 */
	public void setDefaultSelect() {
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
	}

	// 得到所有的食物一级列表
	private void loadFoodTypeList() {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getFoodTypeList(),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						
						// The list is rebuilt only when flag is 0 and mainData is non-empty. If
						// one element fails to parse, the items already added are kept. Otherwise
						// mGroupLists keeps its previous value, which is null on a first load, and
						// the adapter below is still created.
						if (response.flag == 0 && !response.mainData.equals("")) {
							Gson gson = new Gson();
							mGroupLists = new LinkedList<foodType>();		
							try {
								JSONArray arr = new JSONArray(response.mainData);
								for (int i = 0; i < arr.length(); i++) {
									String json = arr.get(i).toString();
									foodType res = new foodType();
									res = gson.fromJson(json, foodType.class);
									mGroupLists.add(res);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						} else {
							mEntity = new DiscomfortInfoEntity();
						}

						earaListViewAdapter = new TextAdapter(
								getActivity(),
								mGroupLists,
								R.drawable.choose_item_selected,
								R.drawable.choose_eara_item_selector);
						earaListViewAdapter.setTextSize(17);
						// Marks the starting row without notifying, because the adapter is
						// attached on the next line.
						earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
						regionListView.setAdapter(earaListViewAdapter);
						
						// Each tap on a category starts a new food name request, which replaces
						// the right-hand list when it answers.
						earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
							
							@Override
							public void onItemClick(View v, int position) {
								loadFoodNameList(mGroupLists.get(position).getType());
							}
						});
						//load第一个默认数据
						
						if (mGroupLists != null && !mGroupLists.isEmpty()) {
							loadFoodNameList(mGroupLists.get(0).getType());
						}
						hideLoading();

					}

					public void onErrorCodeError(int errorCode, String errorMessage) {
						super.onErrorCodeError(errorCode, errorMessage);
						hideLoading();
					}

					public void onHttpError(int errorCode, String errorMessage) {
						super.onHttpError(errorCode, errorMessage);
						hideLoading();
					}
				});

	}

	
	//根据横向获取到的数据加载表格列表
	private void loadFoodNameList(String type) {
		showLoading();
		mAsyncHttpClient.post(
				getActivity(),
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getFoodNameList(type, "", 20, 0),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);

						// The same success and failure rule as the category load applies. On
						// failure mChildrenLists keeps the previous category's foods, and a new
						// adapter is still built over them.
						if (response.flag == 0 && !response.mainData.equals("")) {
							Gson gson = new Gson();
							mChildrenLists = new LinkedList<foodName>();
							try {
								JSONArray arr = new JSONArray(response.mainData);
								for (int i = 0; i < arr.length(); i++) {
									String json = arr.get(i).toString();
									foodName res = new foodName();
									res = gson.fromJson(json, foodName.class);
									mChildrenLists.add(res);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							mEntity = new DiscomfortInfoEntity();
						}

						plateListViewAdapter = new ChildrenAdapter(
								getActivity(),
								mChildrenLists,
								R.drawable.choose_item_right,
								R.drawable.choose_plate_item_selector);

						plateListViewAdapter.setTextSize(15);

						plateListViewAdapter
								.setSelectedPositionNoNotify(tBlockPosition);

						plateListView.setAdapter(plateListViewAdapter);
						plateListViewAdapter.setOnItemClickListener(new ChildrenAdapter.OnItemClickListener() {

							@Override
							public void onItemClick(View view, int position) {
								// If dietListEdit is not a whole number (for example empty), the
								// tap is ignored before anything is added. With the thumb at index
								// 150, the edit reads "150", so the food is stored with duration
								// 150 and shown in the grid with the unit 克.
								showString = mChildrenLists.get(position).getFoodName().toString();
								try {
									showdDuration = Integer.valueOf(dietListEdit
											.getText().toString());
								} catch (NumberFormatException e) {
									return;
								}
								CustomData tempCustomData = new CustomData();
								tempCustomData.setmText(showString);
								tempCustomData.setDuration(showdDuration);
								// contains compares with CustomData.equals, so whether an
								// identical name and weight is skipped depends on that method.
								if (!mCustomData.contains(tempCustomData)) {
									mCustomData.add(tempCustomData);
								}
								mSportArray.refresh(mCustomData);
								if (mOnSelectListener != null) {
									mOnSelectListener.getValue(showString);
								}
							}
						});
						plateListViewAdapter.notifyDataSetChanged();
						hideLoading();

					}

					public void onErrorCodeError(int errorCode, String errorMessage) {
						super.onErrorCodeError(errorCode, errorMessage);
						hideLoading();
					}

					public void onHttpError(int errorCode, String errorMessage) {
						super.onHttpError(errorCode, errorMessage);
						hideLoading();
					}
				});

	}

	/**
	 * Detail mode shows the editor and the remove button and hides the list, close and add;
	 * showList reverses each of these.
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
	 * Null fields leave the current view text untouched. The mapping is fixed: date goes to
	 * dietInfoMealtime, name to dietInfoWaterEdit and detail to dietInfoConsumptionEdit.
	 */
	private void populateDetails() {
		if (mEntity.getDate() != null) {
			dietInfoMealtime.setText(mEntity.getDate());
		}
		if (mEntity.getName() != null) {
			dietInfoWaterEdit.setText(mEntity.getName());
		}
		if (mEntity.getDetail() != null) {
			dietInfoConsumptionEdit.setText(mEntity.getDetail());
		}
	}

	/**
	 * Copies the three views back into mEntity using the same pairing that populateDetails uses.
	 */
	private void populateEntity() {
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
		// These two are the only views registered to this fragment's onClick in the class.
		mView.findViewById(R.id.prj_search_button).setOnClickListener(this);
		mView.findViewById(cn.smssdk.R.id.iv_clear).setOnClickListener(this);
		dietListBar
				.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

					@Override
					public void onIndexChangeListener(RangeBar rangeBar,
							int leftThumbIndex, int rightThumbIndex) {
						// Only the right thumb matters; the left index is ignored.
						dietListEdit.setText(rightThumbIndex + "");
					}
				});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.diet_info_water_min
				|| viewId == R.id.diet_info_water_add
				|| viewId == R.id.diet_info_consumption_min
				|| viewId == R.id.diet_info_consumption_add) {
			// no action for these controls
		} else if (viewId == R.id.diet_info_mealtime) {
			// Opens a new date picker anchored at the bottom of the detail editor. When it closes,
			// its age value is written into the meal time field.
			birth = new DatePicker(getActivity());
			birth.showAtLocation((View) mView.findViewById(R.id.diet_info_detail_edit),
					Gravity.BOTTOM, 0, 0);
			birth.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					dietInfoMealtime.setText(birth.age);
				}
			});
		} else if (viewId == R.id.diet_info_foodname) {
			// no action for this control
		} else if (viewId == R.id.prj_search_button) {
			// the keyword is read but not used for a search
			searchEidt.getText().toString();
		} else if (viewId == cn.smssdk.R.id.iv_clear) {
			searchEidt.setText("");
		}
	}

	private void loadListData() {
		
		
		showLoading();
		mAsyncHttpClient.post(
				getActivity(),
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getDiscomfortList(),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						// A missing or non-numeric id throws to the outer catch, which drops the
						// whole list and leaves the adapter unchanged. A missing date or type only
						// swaps in placeholder text for that row.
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
									d.setDate("未定时间");
								}
								try {
									d.setTitle(obj.getString("type"));
								} catch (Exception e) {
									d.setTitle("未名");
								}
								data.add(d);
							}
							adapter = new FragmentListDateAdapter(
									getActivity(), data);
							// showList runs only when parsing succeeds, and it makes close visible
							// again even though initView hid it.
							listView.setAdapter(adapter);
							showList();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached after success or a caught exception alike, so the loading view
						// never stays visible after a reply.
						hideLoading();
					}

					public void onErrorCodeError(int errorCode, String errorMessage) {
						super.onErrorCodeError(errorCode, errorMessage);
						hideLoading();
					}

					public void onHttpError(int errorCode, String errorMessage) {
						super.onHttpError(errorCode, errorMessage);
						hideLoading();
					}
				});
	}

	private void uploadData() {
		// mEntity must hold the editor's values before the request body is built, so
		// populateEntity runs first.
		populateEntity();
		showLoading();
		mAsyncHttpClient.post(
				getActivity(),
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.uploadOrAddDiscomfort("add", mEntity, id),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response.flag == 0) {
							Toast.makeText(getActivity(),
									"数据保存成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(getActivity(),
									"数据保存不成功", Toast.LENGTH_SHORT)
									.show();
						}
						// The record list is reloaded whatever flag says, so the screen returns to
						// list mode with fresh rows.
						loadListData();
						hideLoading();
					}

					public void onErrorCodeError(int errorCode, String errorMessage) {
						super.onErrorCodeError(errorCode, errorMessage);
						Toast.makeText(getActivity(),
								"数据保存不成功", Toast.LENGTH_SHORT)
								.show();
						hideLoading();
					}

					public void onHttpError(int errorCode, String errorMessage) {
						super.onHttpError(errorCode, errorMessage);
						Toast.makeText(getActivity(),
								"数据保存不成功", Toast.LENGTH_SHORT)
								.show();
						hideLoading();
					}
				});
	}

	/**
	 * Switching to list mode also hides the remove button used by detail mode.
	 */
	private void showList() {
		this.listView.setVisibility(View.VISIBLE);
		this.detailView.setVisibility(View.GONE);
		this.close.setVisibility(View.VISIBLE);
		this.add.setVisibility(View.VISIBLE);
		this.remove.setVisibility(View.GONE);
	}

	/**
	 * One shared view serves every request, so the first reply to finish hides it even while
	 * another request is still pending.
	 */
	private void showLoading() {
		this.loading.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		this.loading.setVisibility(View.GONE);
	}

	@Override
	public void hide() {

	}

	@Override
	public void show() {

	}

}
