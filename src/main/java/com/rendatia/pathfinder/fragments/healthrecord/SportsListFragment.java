/*
 * Lets the user build a list of sports with durations in minutes. On view creation it binds the
 * views, attaches the tag grid to mCustomData and posts a request for sport types. That response
 * fills the left list and asks for the names of the first type, which fill the right list. Tapping
 * a name appends a CustomData holding that name and the minutes in dietListEdit, which the range
 * bar keeps updated; long-pressing a tag removes it. The back button hands the list to the host
 * HealthRecordSports activity's handler. A second path loads, edits and uploads
 * DiscomfortInfoEntity records through a list view and a detail form.
 */
package com.rendatia.pathfinder.fragments.healthrecord;

import android.app.Activity;
import android.graphics.Color;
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
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordSports;
import com.rendatia.pathfinder.adapter.CustomArrayAdapter;
import com.rendatia.pathfinder.adapter.CustomData;
import com.rendatia.pathfinder.adapter.dailyobserve.FragmentListDateAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.models.FragmentListDateData;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.DiscomfortInfoEntity;
import com.rendatia.pathfinder.view.SportsAdapter;
import com.rendatia.pathfinder.view.SportsChildrenAdapter;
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
 * Handles the search and clear buttons through onClick and implements ViewBaseAction with empty
 * show and hide; its fields are shared state between the view setup and the asynchronous response
 * callbacks.
 */
public class SportsListFragment extends BaseFragment implements OnClickListener,ViewBaseAction{
	/**
	 * Bundle key under which newInstance stores the entity argument.
	 */
	private static final String INFO_ENTITY = "discomfort_entity";
	private View mView;
	private ImageView close;
	private ImageView add;
	private ImageView back;
	private ImageView remove;
	private RelativeLayout loading;
	private ListView listView;//病例列表
	private FragmentListDateAdapter adapter;
	private ScrollView detailView;
	private ImageView hint;
	private TextView dietInfoMealtime;
	private TextView commit;
	private EditText dietInfoWaterEdit;
	private EditText dietInfoConsumptionEdit;
	private EditText dietListEdit;
	private DatePicker birth;
	private DiscomfortInfoEntity mEntity;
	private Long id;
	private EditText searchEidt;
	private  SportsAdapter earaListViewAdapter;
	private  SportsChildrenAdapter plateListViewAdapter;
	private ListView regionListView;
	private ListView plateListView;
	private GridView grid_view_tags;
	private RangeBar dietListBar;
	/**
	 * Each successful type-list response replaces this list, and the type click handler indexes
	 * into whichever list is current.
	 */
	private LinkedList<SportType> mGroupLists;
	/**
	 * Each successful name-list response replaces this list; the name click handler reads the name
	 * at the tapped position from it.
	 */
	private LinkedList<SportName> mChildrenLists;
	private ArrayList<String> groups = new ArrayList<String>();
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
	/**
	 * Both positions start at 0 and are applied twice: to the list views in setDefaultSelect and
	 * to each new adapter before it is attached.
	 */
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
	private TextView foodName;
	/**
	 * Last picked name and duration; the duration stays -1 until a pick's minutes parse
	 * successfully.
	 */
	private String showString = "不限";
	private Integer showdDuration = -1;
	/**
	 * Picked sports; the grid adapter is built over this same list and refreshed after every add
	 * or remove, and the back button sends it to the activity.
	 */
	private List<CustomData> mCustomData = new ArrayList<CustomData> ();
	private CustomArrayAdapter mSportArray;
	/**
	 * Receives the picked name after each added entry, and is called only when mOnSelectListener
	 * is set.
	 */
	public interface OnSelectListener {
		public void getValue(String showString);
	}
	private OnSelectListener mOnSelectListener;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * Builds a separate fragment rather than configuring this one, storing the entity as a
	 * Serializable argument so it can travel in the Bundle.
	 */
	public SportsListFragment newInstance(DiscomfortInfoEntity en) {
		SportsListFragment f = new SportsListFragment();
		Bundle bdl = new Bundle();
		bdl.putSerializable(INFO_ENTITY, en);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The order matters: init and initView look views up in mView, setupCustomLists needs
		// grid_view_tags from initView, initListener needs dietListBar, and loadSportTypeList runs
		// last because its callback uses regionListView.
		mView = inflater.inflate(R.layout.diet_list, container, false);
		init();
		initView();
		initListener();
		setupCustomLists();
		loadSportTypeList();
		return mView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	public void newInstance() {
	};

	
	private void initView() {
		loading = (RelativeLayout)mView.findViewById(R.id.search_result_none);
		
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
				// A fresh entity gives the detail form empty fields, because populateDetails
				// copies only non-null values.
				mEntity = new DiscomfortInfoEntity();
				showDetail();
			}
		});
		
		back = (ImageView) mView.findViewById(R.id.fragment_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps the current mCustomData in a Data object inside the message Bundle; the
				// host must be a HealthRecordSports or the cast throws, and the message is sent
				// before onBackPressed so the result is posted while the activity is still
				// reachable.
				Message msg = new Message(); 
				Bundle bundle = new Bundle();// 存放数据
				Data data = new Data();
				data.data = mCustomData;
				bundle.putSerializable("data", data); // 将对象添加到bundle里
				msg.setData(bundle);// mes利用Bundle传递数据
				HealthRecordSports sp = (HealthRecordSports) getActivity();
				sp.resultSportsNameHandler.sendMessage(msg);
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
		((TextView) mView.findViewById(R.id.fragment_text)).setText("运动方式");
		mView.findViewById(R.id.fragment_close).setVisibility(View.GONE);
		searchEidt = (EditText) mView.findViewById(R.id.prj_search_keyword);
		
		grid_view_tags = (GridView)mView.findViewById(R.id.grid_view_tags);
		grid_view_tags.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Removes the tag at the pressed position and refreshes the grid; returning false leaves
		// the long press unconsumed.
		grid_view_tags.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				mCustomData.remove(position);
			    mSportArray.refresh(mCustomData);
				return false;
			}
	    });
		
		dietListBar = (RangeBar)mView.findViewById(R.id.diet_food_list_bar);
		// With 2000 ticks the right thumb index, copied into dietListEdit by the listener, ranges
		// over 0 to 1999 minutes; the edit starts at 500 whatever the bar position.
		dietListBar.setTickCount(2000);
		dietListEdit = (EditText)mView.findViewById(R.id.diet_food_list_edit);
		dietListEdit.setText("500");
		foodName = (TextView)mView.findViewById(R.id.diet_foodname);
		foodName.setText("运动时长：");
		((TextView)mView.findViewById(R.id.diet_sports_)).setText("分");
	}
	
	private void setupCustomLists() {
		// The adapter gets the same list instance that the add and remove handlers change, so
		// refresh shows their edits.
		mSportArray = new CustomArrayAdapter(getActivity(),mCustomData,"分");
		grid_view_tags.setAdapter(mSportArray);
	}
	
	private void init() {
		regionListView = (ListView) mView.findViewById(R.id.listView);
		plateListView = (ListView) mView.findViewById(R.id.listView2);
		// Runs before any adapter exists, so at this point it only sets the scroll position of the
		// empty lists.
		setDefaultSelect();
	}

	/** 设置默认选中的区域 */
	public void setDefaultSelect() {
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
	}
	private void loadSportTypeList() {
		// The loading view is hidden again in each of the three callbacks, whether the request
		// succeeds or fails.
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getSportTypeList(),
				NetLayerConfigParams.CONTENT_TYPE, 
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Only flag 0 with non-empty mainData is parsed; each array element is
						// turned back into a string and read by Gson as a SportType, so
						// [{"type":"a"},{"type":"b"}] gives two entries and then a names request
						// for "a". A JSONException stops the loop but keeps the entries already
						// added. On any other response mGroupLists keeps its earlier value, yet
						// the adapter below is still rebuilt over it.
						if(response.flag == 0 && !response.mainData.equals("")){
							Gson gson = new Gson();
							mGroupLists = new LinkedList<SportType>();
							try {
								JSONArray arr = new JSONArray(response.mainData);
								for (int i = 0; i < arr.length(); i++) {
									String json = arr.get(i).toString();
									SportType res = new SportType();
									res = gson.fromJson(json, SportType.class);
									mGroupLists.add(res);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							mEntity = new DiscomfortInfoEntity();
						}
						//初始化数据
						earaListViewAdapter = new SportsAdapter(getActivity(), mGroupLists,
								R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
						//设置默认文本大小
						earaListViewAdapter.setTextSize(17);
						earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
						regionListView.setAdapter(earaListViewAdapter);
						// A tap starts a new names request; notifyDataSetChanged runs at once on
						// the old right-hand adapter, and the response later replaces that
						// adapter.
						earaListViewAdapter.setOnItemClickListener(new SportsAdapter.OnItemClickListener() {
							public void onItemClick(View view, int position) {
								loadSportNameList(mGroupLists.get(position).getType());
								if (plateListViewAdapter != null) {
									plateListViewAdapter.notifyDataSetChanged();
								}
							}
						});
						// Loading the first type's names right away fills the right list without a
						// tap; the guard skips it when parsing produced nothing.
						if (mGroupLists != null && !mGroupLists.isEmpty()) {
							loadSportNameList(mGroupLists.get(0).getType());
						}
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int statusCode, String errorString) {
						super.onHttpError(statusCode, errorString);
						hideLoading();
					}
		});
	}
	
	private void loadSportNameList(String type) {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getSportNameList(String.valueOf(type), "", 20, 0),
				NetLayerConfigParams.CONTENT_TYPE, 
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if(response.flag == 0 && !response.mainData.equals("")){
							Gson gson = new Gson();
							mChildrenLists = new LinkedList<SportName>();
							try {
								JSONArray arr = new JSONArray(response.mainData);
								for (int i = 0; i < arr.length(); i++) {
									String json = arr.get(i).toString();
									SportName res = new SportName();
									res = gson.fromJson(json, SportName.class);
									mChildrenLists.add(res);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							mEntity = new DiscomfortInfoEntity();
						}

						//初始化数据
						plateListViewAdapter = new SportsChildrenAdapter(getActivity(), mChildrenLists,
								R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
						//设置默认文本大小
						plateListViewAdapter.setTextSize(15);
						// Every new names list starts with position tBlockPosition selected, even
						// after switching type.
						plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
						plateListView.setAdapter(plateListViewAdapter);
						plateListViewAdapter.setOnItemClickListener(new SportsChildrenAdapter.OnItemClickListener() {
							public void onItemClick(View view, int position) {
								// The name is stored before the minutes are parsed, so a failed
								// parse still updates showString while showdDuration keeps its
								// previous value. With "45" in the edit and name "x",
								// CustomData("x", 45) is appended; a typed "-5" is also accepted
								// by Integer.valueOf.
								showString = mChildrenLists.get(position).getName();
								// The duration is whatever text the edit holds, parsed as minutes.
								// Empty or non-numeric text adds nothing.
								try {
									showdDuration = Integer.valueOf(dietListEdit.getText().toString());
								} catch (NumberFormatException e) {
									return;
								}
								CustomData temp = new CustomData();
								temp.setmText(showString);
								temp.setDuration(showdDuration);
								mCustomData.add(temp);
								mSportArray.refresh(mCustomData);
								if (mOnSelectListener != null) {
									mOnSelectListener.getValue(showString);
								}
							}
						});
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int statusCode, String errorString) {
						super.onHttpError(statusCode, errorString);
						hideLoading();
					}
		});
	}
	/**
	 * Fills the form from mEntity, then hides the list and the close and add buttons and shows the
	 * form with the remove button, which calls showList to undo this.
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
		// Null entity fields leave whatever text the views already hold.
		if(mEntity.getDate() != null){
			dietInfoMealtime.setText(mEntity.getDate());
		}
		if(mEntity.getName() != null){
			dietInfoWaterEdit.setText(mEntity.getName());
		}
		if(mEntity.getDetail() != null){
			dietInfoConsumptionEdit.setText(mEntity.getDetail());
		}
	}
	
	private void populateEntity(){
		// Copies the form back into mEntity and must run before the entity is sent, as uploadData
		// does.
		if(dietInfoMealtime.getText() != null){
			mEntity.setDate(dietInfoMealtime.getText().toString());
		}
		if(dietInfoWaterEdit.getText() != null){
			mEntity.setName(dietInfoWaterEdit.getText().toString());
		}
		if(dietInfoConsumptionEdit.getText() != null){
			mEntity.setDetail(dietInfoConsumptionEdit.getText().toString());
		}
	}
	
	private void initListener() {
		mView.findViewById(R.id.prj_search_button).setOnClickListener(this);
		mView.findViewById(cn.smssdk.R.id.iv_clear).setOnClickListener(this);
		// Dragging writes the right thumb index into the edit, so the next picked name gets that
		// many minutes unless the user types another value.
		dietListBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
					int rightThumbIndex) {
				dietListEdit.setText(rightThumbIndex+"");
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The four water and consumption ids and the food name id fall through to a bare break;
		// only the mealtime view opens a picker, and the clear button empties the search box.
		switch (view.getId()) {
		case R.id.diet_info_water_min:
		case R.id.diet_info_water_add:
		case R.id.diet_info_consumption_min:
		case R.id.diet_info_consumption_add:

			break;
		case R.id.diet_info_mealtime:
			// A new date picker is built on each tap, and on dismiss its age value becomes the
			// mealtime text.
			birth = new DatePicker(getActivity());
			birth.showAtLocation((View) mView.findViewById(R.id.diet_info_detail_edit), Gravity.BOTTOM, 0, 0);
			birth.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					dietInfoMealtime.setText(birth.age);
				}
			});
			break;
		case R.id.diet_info_foodname:
			break;
		case R.id.prj_search_button:
			String prj_search_keyword=searchEidt.getText().toString();
			
			break;
		case cn.smssdk.R.id.iv_clear:
			searchEidt.setText("");break;
		default:
			break;
		}
	}

	/**
	 * Each object needs an "id"; getLong throws when it is missing, and the outer catch then drops
	 * the whole list without setting an adapter. Missing date or name fields get fallback text.
	 * The relation is added after three spaces, so diseaseName "A" with no relation gives "A" plus
	 * three spaces plus the fallback.
	 */
	private void loadListData() {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getDiscomfortList(),
				NetLayerConfigParams.CONTENT_TYPE, 
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						List<FragmentListDateData> data = new ArrayList<FragmentListDateData>();
						try {
							JSONArray arr = new JSONArray(response.mainData);
							for(int i = 0; i < arr.length(); i++){
								JSONObject obj = arr.getJSONObject(i);
								FragmentListDateData d = new FragmentListDateData();
								d.setId(obj.getLong("id"));
								try{
									d.setDate(obj.getString("startDate"));
								}catch(Exception e){
									d.setDate("未定时间");
								}
								try{
									d.setTitle(obj.getString("diseaseName"));
								}catch(Exception e){
									d.setTitle("未名");
								}
								try{
									d.setTitle(d.getTitle() + "   " + obj.getString("relation"));
								}catch(Exception e){
									d.setTitle(d.getTitle() + "   " + "未名");
								}
								data.add(d);
							}
							adapter = new FragmentListDateAdapter(getActivity(), data);
							listView.setAdapter(adapter);
							showList();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the try block, so the loading view is hidden whether or not
						// parsing succeeded.
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int statusCode, String errorString) {
						super.onHttpError(statusCode, errorString);
						hideLoading();
					}
		});
	}
	
	/**
	 * Sends mEntity with the "add" action and the current id, shows a toast according to the flag,
	 * and reloads the list after any successful HTTP reply whatever the flag.
	 */
	private void uploadData(){
		populateEntity();
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.uploadOrAddDiscomfort("add", mEntity, id),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if(response.flag == 0){
							Toast.makeText(getActivity(), "数据保存成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
						}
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
					public void onHttpError(int statusCode, String errorString) {
						super.onHttpError(statusCode, errorString);
						Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
						hideLoading();
					}
		});
	}
	
	/**
	 * Reverses showDetail: the list and the close and add buttons are shown, and the form and
	 * remove button are hidden.
	 */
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
	 * The ViewBaseAction show and hide callbacks do nothing here.
	 */
	@Override
	public void show() {
	}

	@Override
	public void hide() {}
	
	/**
	 * Gson target for one type-list element; only its "type" field is read.
	 */
	public class SportType{
		private String type;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
	
	/**
	 * Gson target for one name-list element; only its "name" field is read.
	 */
	public class SportName{
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
	
	/**
	 * Serializable wrapper that lets the picked list be put into a Bundle for the activity's
	 * handler.
	 */
	public class Data implements Serializable{
		private static final long serialVersionUID = 1L;
 
		public List<CustomData> data;
	}
}
