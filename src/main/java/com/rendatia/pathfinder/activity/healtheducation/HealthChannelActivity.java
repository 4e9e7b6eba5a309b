/*
 * Runs a health-education channel screen with two pages: a tab strip over a ViewPager of articles
 * by followed category, and a page for choosing which categories to follow. onCreate loads the
 * followed list over HTTP, and handler3 then builds the followed-category grid and the pager from
 * it. Opening the choosing page loads four category groups into four grids through handler and
 * initAdapter. Following a group entry goes through handler2, and deleting a followed cell goes
 * through handlerClassifyGridviewHandler; both rebuild the pager from mInterestedList, which the
 * grid adapter and the pager adapter share by reference. The highlighted grid cell index is kept
 * in SharedPreferences under "textcolornum", and a search popup hands its keywords to
 * HealthChannelSearchActivity.
 */
package com.rendatia.pathfinder.activity.healtheducation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveCenter;
import com.rendatia.pathfinder.adapter.healhchannel.HealthChannelChildAdapter;
import com.rendatia.pathfinder.adapter.healhchannel.HealthChannelPregnantAdapter;
import com.rendatia.pathfinder.adapter.healhchannel.HealthChannelPublicAdapter;
import com.rendatia.pathfinder.adapter.healhchannel.HealthChannelWomenAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.healtheducation.HealthEducation_Fragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.healthchannel.EssayList;
import com.rendatia.pathfinder.model.healthchannel.HealthChannelEntity;
import com.rendatia.pathfinder.model.healthchannel.HealthChannelSubEntity;
import com.rendatia.pathfinder.model.healthchannel.InterestedClassifyEntry;
import com.rendatia.pathfinder.view.MyGridView;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康频道
 */

public class HealthChannelActivity extends BaseActivity implements OnClickListener {
	    
    //请求辅助类
    public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    //主项目tab标签
	private PagerSlidingTabStrip titleTab;
	//主项目view pager
	private ViewPager mPaper;
	//主项目适配器
	private HealthChannelAdapter mAdapter;
	//分类adapter
	private HealthChannelClassifyGridViewAdapter mAdapter2;
	//分类信息准备
	private List<HealthChannelEntity> mList;
	private ListView tabs;
	//显示和隐藏的view
	private LinearLayout channel_main_page_linear;
	private LinearLayout channel_classify_page_linear;
	//标签view的适配器
	private HealthChannelPublicAdapter publicAdapter;
	private HealthChannelWomenAdapter womenAdapter;
	private HealthChannelPregnantAdapter pregnantAdapter;
	private HealthChannelChildAdapter childAdapter;
	//数据对象集合
	private String [] type;
	private String [] subType;
	private long [] subTypeLong=null;
	//gridView展示
	private MyGridView grid_view;
	private MyGridView public_grid_view;
	private MyGridView women_grid_view;
	private MyGridView pregnant_grid_view;
	private MyGridView child_grid_view;
	//关注的分类的项
	private List<InterestedClassifyEntry> mInterestedList;
	private List<EssayList> EssayList;
	
	//搜索
	private PopupWindow pop = null;
	private boolean isPop = false;
	private InputMethodManager imm = null;
	//分类页面的view
	private RelativeLayout addClassify;
	//返回主页面
	private RelativeLayout switchover_tv;
	//popupwindow的返回按钮背景布局
	private LinearLayout  backLayout;
	private ImageView toHealthRecord;
	//搜索标签
	private ImageView rightBtn;
	//编辑标签
	private TextView rightTvEdit;
	//搜索框
	private EditText searchEt;
	//搜索框前进按钮
	private ImageView searchBtn;
	//编辑标签的标识，等于1时为未编辑状态，等于2时为编辑状态（显示删除图标）
	private int y = 1;
	
	/**
	 * Preferences file "savenumtextcolor"; key "textcolornum" holds the grid position to
	 * highlight. onCreate writes it, a checkbox tap overwrites it, and each new grid adapter reads
	 * it in its constructor.
	 */
	private SharedPreferences sharedPreferences;
	
	/**
	 * initViewPager selects this page on every rebuild; onCreate also stores it as the first
	 * highlighted cell.
	 */
	private int CurrentItem = 0;
	
   //重新加载adapter的handler
 	private Handler handler = new Handler(){
 		@Override
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			initAdapter();
 		}
 	};
 	
 	//从关注分类中删除项的handler
 	private Handler handlerClassifyGridviewHandler = new Handler(){
 		@Override
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			HealthChannelSubEntity handlerEntery = new HealthChannelSubEntity();
 			
 			int id = msg.arg1;
 			String name = (String) msg.obj;
 			
 			handlerEntery.setSubType((long) id);
 			handlerEntery.setName(name);
 			handlerEntery.setSelected(0L);
 			
 			// The first two decimal digits of the id choose the group, e.g. 5102 gives "51", so
 			// the entry returns to the women grid and the cancel request uses type "woman". The id
 			// needs at least two digits for substring(0, 2). A prefix outside 50–53 sends no
 			// cancel request.
 			String idStirng = String.valueOf(id).toString().substring(0, 2);
 			
 			//根据主项目添加到不同的主体集合中
 			if(idStirng.equals("50"))
 			{
 				// publicAdapter and the other three category adapters exist only after loadData
 				// has succeeded and initAdapter has run; before that a deletion only sends the
 				// cancel request.
 				if(publicAdapter != null) publicAdapter.addEntry(handlerEntery);
 				cancleType("public", String.valueOf(id));
 			}else if(idStirng.equals("51"))
 			{
 				if(womenAdapter != null) womenAdapter.addEntry(handlerEntery);
 				cancleType("woman", String.valueOf(id));
 			}else if(idStirng.equals("52"))
 			{
 				if(pregnantAdapter != null) pregnantAdapter.addEntry(handlerEntery);
 				cancleType("preganancy", String.valueOf(id));
 			}else if(idStirng.equals("53"))
 			{
 				if(childAdapter != null) childAdapter.addEntry(handlerEntery);
 				cancleType("child", String.valueOf(id));
 			}
 			
 			// The list the grid adapter bundled after its removal replaces the field, and the
 			// pager is rebuilt so the removed category's tab disappears.
 			mInterestedList = (List<InterestedClassifyEntry>) msg.getData().getSerializable("data");
 			
 			initViewPager();
 		}
 	};
 	//添加到关注列表的handler
 	private Handler handler2 = new Handler() {
 		@Override
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			
 			InterestedClassifyEntry handlerEntery = new InterestedClassifyEntry();
 			
 			int id = msg.arg1;
 			String nameString = (String) msg.obj;
 			
 			handlerEntery.setName(nameString);
 			handlerEntery.setId(id);
 			
 			mInterestedList.add(handlerEntery);
 			mAdapter2 = new HealthChannelClassifyGridViewAdapter(HealthChannelActivity.this, mInterestedList, false,handlerClassifyGridviewHandler);
 			grid_view.setAdapter(mAdapter2);
 			
 			initViewPager();
 			
 		}
 	};
 	
 	/**
 	 * Runs after loadInterested: arg1 of 1 shows delete icons in the new grid, and any other value
 	 * hides them. onCreate passes 2, so the grid starts without them.
 	 */
 	private Handler handler3 = new Handler() {
 		public void handleMessage(android.os.Message msg) {
 			super.handleMessage(msg);
 			boolean b;
 			if(msg.arg1==1)
 			{
 				b = true;
 			}else{
 				b = false;
 			}
 			mAdapter2 = new HealthChannelClassifyGridViewAdapter(HealthChannelActivity.this, mInterestedList,b,handlerClassifyGridviewHandler);
 			
 			grid_view.setAdapter(mAdapter2);
 			
 			initViewPager();
 		};
 	};
 	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContainer(R.layout.health_channel);
	    sharedPreferences = this.getSharedPreferences("savenumtextcolor", Context.MODE_PRIVATE);
	    // Stores 0 so grid position 0, the "最新" cell, is highlighted when the first grid adapter
	    // is built.
	    sharedPreferences.edit().putInt("textcolornum", CurrentItem).commit();
	    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Views must be found before loadInterested, because handler3 sets adapters on grid_view
	    // and mPaper.
	    findViews();
	    initTitleViews();
	    loadInterested(2);
    }
	
	//中间体的view
	private void findViews()
	{
		channel_main_page_linear = (LinearLayout) findViewById(R.id.channel_main_page_linear);
		channel_classify_page_linear = (LinearLayout) findViewById(R.id.channel_classify_page_linear);
		
		grid_view = (MyGridView) findViewById(R.id.grid_view);
		
		public_grid_view = (MyGridView) findViewById(R.id.public_grid_view);
		women_grid_view = (MyGridView) findViewById(R.id.women_grid_view);
		pregnant_grid_view = (MyGridView) findViewById(R.id.pregnant_grid_view);
		child_grid_view = (MyGridView) findViewById(R.id.child_grid_view);
		
		switchover_tv = (RelativeLayout) findViewById(R.id.switchover_tv);
		
		titleTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
	    mPaper = (ViewPager) findViewById(R.id.target_treat_pager);
	    
	    
		addClassify = (RelativeLayout) findViewById(R.id.add_classify);
		toHealthRecord = (ImageView) findViewById(R.id.to_health_record);
		
		addClassify.setOnClickListener(this);
		toHealthRecord.setOnClickListener(this);
		switchover_tv.setOnClickListener(this);
	}
	
	/**
	 * Requires mList to have at least four entries. Indices 0 to 3 feed the public, women,
	 * pregnant and child grids in that order. Each call makes new adapters, so the deletion
	 * handler always adds to the current ones.
	 */
	private void initAdapter()
	{
		// mAdapter2 is created by handler3 when the interested list loads, so it is null if that
		// load failed.
		if (mAdapter2 != null) mAdapter2.notifyDataSetChanged();
		
		publicAdapter = new HealthChannelPublicAdapter(HealthChannelActivity.this, mList.get(0),handler2);
		womenAdapter = new HealthChannelWomenAdapter(HealthChannelActivity.this, mList.get(1), handler2);
		pregnantAdapter = new HealthChannelPregnantAdapter(HealthChannelActivity.this, mList.get(2), handler2);
		childAdapter = new HealthChannelChildAdapter(HealthChannelActivity.this, mList.get(3), handler2);
		
		public_grid_view.setAdapter(publicAdapter);
		women_grid_view.setAdapter(womenAdapter);
		pregnant_grid_view.setAdapter(pregnantAdapter);
		child_grid_view.setAdapter(childAdapter);
	}
	
	
	private void initViewPager()
	{
		// A new adapter, with an empty fragment cache, is built on each call. This makes the page
		// set match the current followed list: "最新", then each followed entry, then "收藏".
		mAdapter = new HealthChannelAdapter(getFragmentManager(),mInterestedList);
		mPaper.setAdapter(mAdapter);
		// Converts 4 dp to pixels, e.g. 8 px on a screen with density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        4, getResources().getDisplayMetrics());
		mPaper.setPageMargin(pageMargin);
		mPaper.setOffscreenPageLimit(1);
		mPaper.setCurrentItem(CurrentItem);
		
		
		titleTab.setViewPager(mPaper);
		
		titleTab.setTextColor(getResources().getColor(R.color.prj_blue_top_bar));
		titleTab.setUnderlineColor(getResources().getColor(R.color.gray_bg));
		titleTab.setIndicatorColor(getResources().getColor(R.color.prj_blue_top_bar));	
		
		// Passes the page index to the grid adapter so the matching cell is highlighted. Page i
		// and grid position i both show followed entry i-1, and page 0 is "最新" in both. mAdapter2
		// is always set before this method runs, by handler2 or handler3 or as the source of a
		// deletion.
		titleTab.setOnPageChangeListener(new OnPageChangeListener() {   
		
			@Override
			public void onPageSelected(int arg0) {
				mAdapter2.refreshAdapterData(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	} 
	
	
	private void initTitleViews() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		TextView titleTV = (TextView) findViewById(R.id.prj_top_text);
		rightTvEdit = (TextView) findViewById(R.id.prj_top_bar_save);
		rightBtn = (ImageView) findViewById(R.id.iv_wenhao);
		findViewById(R.id.prj_top_bar).setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
		rightBtn.setImageResource(R.drawable.impt_main_searcht_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightTvEdit.setText("编辑");
		// Toggles the soft keyboard, then shows the search popup whose EditText requests focus.
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupInputMethodWindow();
				iniPopupWindow();
			}
		});
		// Flips between not editing (1, label "编辑") and editing (2, label "完成"), showing or hiding
		// delete icons in the followed grid.
		rightTvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(y==1)
				{
					rightTvEdit.setText("完成");
					mAdapter2.isShowDeleteIcon(true);
					y = 2;
				}else if(y==2)
				{
					rightTvEdit.setText("编辑");
					mAdapter2.isShowDeleteIcon(false);
					y = 1;
				}
			}
		});
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("健康频道");
		
	}

	
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_classify)
		{
			//跳转：主页->关注的分类
			channel_main_page_linear.setVisibility(View.GONE);
			channel_classify_page_linear.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.GONE);
			rightTvEdit.setVisibility(View.VISIBLE);
			// The groups are reloaded on each visit to the choosing page, so initAdapter replaces
			// the four group adapters each time.
			loadData();
		}
		else if (id == R.id.to_health_record)
		{
			//跳转：主页->每日观察
			Intent intent = new Intent(HealthChannelActivity.this,DailyObserveCenter.class);
			startActivity(intent);
		}
		else if (id == R.id.switchover_tv)
		{
			//跳转：关注分类->主页
			if(y==2)
			{
				rightTvEdit.setText("编辑");
				mAdapter2.isShowDeleteIcon(false);
				y = 1;
			}
			channel_main_page_linear.setVisibility(View.VISIBLE);
			channel_classify_page_linear.setVisibility(View.GONE);
			rightBtn.setVisibility(View.VISIBLE);
			rightTvEdit.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 6 is handled, and requestCode is not checked; it reloads the groups and
		// rebinds views and title listeners.
		switch (resultCode) {
			case 6:
				loadData();
				findViews();
				initTitleViews();
			break;
		}
	}
	
	//对主项目进行分类的数据加载 
    private void loadData() {
        // Every outcome of the request, whether success, error code or HTTP error, hides the
        // dialog.
        showProgressDialog();
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getHealthChannelList(),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
                        ReturnInfo.class) {

                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                    	super.onSuccess(statusCode, response);
                    	//准备好相应的数据,adapter
                    	mList = new ArrayList<HealthChannelEntity>();
                    	Gson gson = new Gson();
                    	// mainData is parsed as a JSON array of HealthChannelEntity, one per
                    	// group, in the order initAdapter reads them.
                    	mList = gson.fromJson(response.mainData, new TypeToken<List<HealthChannelEntity>>() {}.getType());
                    	handler.sendEmptyMessage(0);
                    	hideProgressDialog();
                    }
                    
                    @Override
                    public void onErrorCodeError(int statusCode, String errorDesc) {
                        super.onErrorCodeError(statusCode, errorDesc);
                        hideProgressDialog();
                    }

                    @Override
                    public void onHttpError(int statusCode, String errorDesc) {
                        super.onHttpError(statusCode, errorDesc);
                        hideProgressDialog();
                    }
                });
    	
	}
    
    //弹出软键盘
	private void popupInputMethodWindow() {
		// A zero-delay post runs the toggle after the current click handler returns, still on the
		// main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}
	
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The popup is dismissed and the field cleared after the default back handling.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
			isPop = false;
		}
	}
	
	//搜索框
	private void iniPopupWindow() {
		isPop = true;
		LayoutInflater inflater = LayoutInflater.from(HealthChannelActivity.this);
		inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.search_health_channel, null);
		// The popup covers the whole window; setFocusable(true) below takes effect before
		// showAtLocation, so the EditText can take keyboard input.
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT, false);
		
		searchBtn = (ImageView) view.findViewById(R.id.search_btn);
		searchEt = (EditText) view.findViewById(R.id.search_et);
		searchEt.setFocusable(true);
        searchEt.setFocusableInTouchMode(true);
        searchEt.requestFocus();
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		backLayout =(LinearLayout)view.findViewById(R.id.back_listener_linearlayout);
		backLayout.setFocusable(true);
		backLayout.setFocusableInTouchMode(true);
		
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// parent is the decor view; the touch listener uses its height to tell a tap outside the
		// search bar.
		final View parent = getWindow().getDecorView();
		// Shown at offset (0, 0) without gravity, so it covers the window from its top-left
		// corner.
		pop.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
		
		searchBtn.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 搜索
				if(searchEt.getText().toString().equals(""))
				{
					Toast.makeText(HealthChannelActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(HealthChannelActivity.this, HealthChannelSearchActivity.class);
					intent.putExtra("keywords", searchEt.getEditableText().toString());
					startActivity(intent);
					pop.dismiss();
					pop = null;
					isPop = false;
					// This screen finishes after starting the search screen, so back from search
					// does not return here.
					HealthChannelActivity.this.finish();
				}
				
			}
		});
		
		view.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// On release, a rawY above the decor height minus the search_linear height
				// dismisses the popup. For example, heights 1920 and 200 dismiss for y < 1720.
				// This local y shadows the edit-mode field. Returning true consumes every touch.
				final int height = view.findViewById(R.id.search_linear).getHeight();
				int y = (int) event.getRawY(); 
				if (event.getAction() == MotionEvent.ACTION_UP) { 
					if (y < parent.getHeight() - height) { 
						// 点击搜索框外空白区域取消弹框
						if (null != pop && pop.isShowing()) {
							pop.dismiss();
							pop = null; 
							isPop = false; 
						} 
					}
				}
				return true;
			}
		});
		backLayout.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only a back key press-down closes the popup.
				// Returning true consumes all keys.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					// pop is non-null here because every dismissal path sets it to null together
					// with dismissing.
					if (pop.isShowing()) {
						pop.dismiss();
						pop = null;
						isPop = false;
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * The argument is passed unchanged to handler3 as msg.arg1. Only 1 shows delete icons.
	 */
	private void loadInterested(int isShowDeleteIcon) {
        showProgressDialog();
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getHealthChannelClassifyInterestedData(),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Each array object must have "id", "name" and "type". A JSONException
						// stops parsing, keeps the entries parsed so far, and handler3 still
						// builds the grid and pager.
						mInterestedList = new ArrayList<InterestedClassifyEntry>();
						try {
							JSONArray array = new JSONArray(response.mainData);
							for(int i=0;i<array.length();i++)
							{
								InterestedClassifyEntry entry = new InterestedClassifyEntry();
								JSONObject object = array.getJSONObject(i);
								entry.setId(object.getInt("id"));
								entry.setName(object.getString(("name")));
								entry.setType(object.getString("type"));
								mInterestedList.add(entry);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						Message msg = new Message();
						msg.arg1 = isShowDeleteIcon;
						handler3.sendMessage(msg);
						hideProgressDialog();
					};
					@Override
					public void onErrorCodeError(int statusCode, String errorDesc) {
						super.onErrorCodeError(statusCode, errorDesc);
						hideProgressDialog();
                    };
                    @Override
                    public void onHttpError(int statusCode, String errorDesc) {
                        super.onHttpError(statusCode, errorDesc);
                        hideProgressDialog();
                    }
                });
	}
	
	//把加载到主项目的对象删除
	private void cancleType(String type,String subtype)
	{
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.cancleTypeHealthChannelTopicClassfiy(type, subtype),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
					};
					@Override
					public void onErrorCodeError(int statusCode, String errorDesc) {
						super.onErrorCodeError(statusCode, errorDesc);
                    };
                    @Override
                    public void onHttpError(int statusCode, String errorDesc) {
                        super.onHttpError(statusCode, errorDesc);
                    }
                });
	}
	


	/**
	 * Builds the page set from the followed list of n entries. Page 0 is "最新", pages 1 to n show
	 * entries 0 to n-1, and page n+1 is "收藏". For example, n = 3 gives 5 pages, with page 4 being
	 * "收藏".
	 */
	public class HealthChannelAdapter extends FragmentStatePagerAdapter {
	    
	    private Fragment fragments[];
	    
	    private List<InterestedClassifyEntry> mListAdapter;
	    
		public HealthChannelAdapter(FragmentManager fm,List<InterestedClassifyEntry> mListAdapter) {
		    super(fm);
		    this.mListAdapter = mListAdapter;
		}

		@Override
		public Fragment getItem(int position) {
			// The fragment array is sized from getCount on first use. This holds because
			// initViewPager builds a new adapter after every change to the list.
			if (fragments == null) {
		        fragments = new Fragment[getCount()];
		    }
		    if (fragments[position] == null) {
		        fragments[position] = new HealthEducation_Fragment();
		        Bundle arg = new Bundle();
		        // The last-page check comes first. With n = 0 there are 2 pages, and page 1 is
		        // "收藏" while page 0 is "最新".
		        if(position==getCount()-1)
		        {
		        	//跳转到收藏模块
		        	arg.putString("subtype","收藏");
		        	arg.putString("name","收藏");
		        }else if(position==0)
		        {
		        	//跳转到最新模块
		        	arg.putString("subtype","最新");
		        	arg.putString("name","最新");
		        }else{
		        	//默认跳转到相应模块
		        	arg.putString("subtype", String.valueOf(mListAdapter.get(position-1).getId()));
			        arg.putString("name", mListAdapter.get(position-1).getName());
		        }
		        fragments[position].setArguments(arg);
		    }

		    return fragments[position];
		}

		@Override
		public int getCount() {
		    // Both branches give n+2, including 2 for an empty list.
		    return (mListAdapter.size()>0)?(mListAdapter.size()+2):2;
		}

		@Override
		public CharSequence getPageTitle(int position) {	
			String name ;
			if(position==getCount()-1)
			{
				name = "收藏";
			}else if(position==0)
			{
				name = "最新";
			}else{
				name = mListAdapter.get(position-1).getName();
			}
			return name;
		}
	}
	
	/**
	 * Backs the followed-category grid with n+1 cells: cell 0 is "最新" and cell p is followed entry
	 * p-1. It has no "收藏" cell. It works on the activity's list by reference.
	 */
	private class HealthChannelClassifyGridViewAdapter extends BaseAdapter
	{
		private Context mContext;
		//搜索项
		private List<InterestedClassifyEntry> mAdapterInterestedList;
		//标识(是否显示删除键)
		private boolean isShowDeleteIcon;
		private Handler handlerClassifyGridviewHandler;
		private int textColorNum = 0;
		public HealthChannelClassifyGridViewAdapter(Context context,List<InterestedClassifyEntry> InterestedList,boolean isShowDeleteIcon,Handler handler)
		{
			this.mContext = context;
			this.isShowDeleteIcon = isShowDeleteIcon;
			this.mAdapterInterestedList = InterestedList;
			this.handlerClassifyGridviewHandler = handler;
			// Picks up the highlighted position that the preferences hold when the adapter is
			// created.
			textColorNum = sharedPreferences.getInt("textcolornum",0);
		}
		
		public void changeMAdapterList(List<InterestedClassifyEntry> InterestedList)
		{
			notifyDataSetChanged();
		}
		
		public void addData(InterestedClassifyEntry entry)
		{
			mAdapterInterestedList.add(entry);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return (mAdapterInterestedList.size()>0)?(mAdapterInterestedList.size()+1):1;
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId both return the position itself, not the entry.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		//选中复选框的监听
		private class CheckBoxOnclick implements OnCheckedChangeListener {

			private int CurrentItemAdapter = 1;
			private  CheckBox checkBox;
			public CheckBoxOnclick(int CurrentItem,CheckBox checkBox)
			{
				this.CurrentItemAdapter = CurrentItem;
				this.checkBox = checkBox;
			}
			@Override
			public void onCheckedChanged(CompoundButton checkBoxView, boolean isChecked) {
				channel_main_page_linear.setVisibility(View.VISIBLE);
				channel_classify_page_linear.setVisibility(View.GONE);
				rightBtn.setVisibility(View.VISIBLE);
				rightTvEdit.setVisibility(View.GONE);
				mPaper.setCurrentItem(CurrentItemAdapter);
				sharedPreferences.edit().putInt("textcolornum", CurrentItemAdapter).commit();
				checkBox.setTextColor(mContext.getResources().getColor(R.color.prj_blue_top_bar));
				notifyDataSetChanged();
			}
		}
		
		//删除监听button
		private class DeleteImageOnclck implements OnClickListener
		{
			private int position;
			private List<InterestedClassifyEntry> mAdapterOnclickInterestedList;
			public DeleteImageOnclck(int Position,List<InterestedClassifyEntry> InterestedList)
			{
				this.position = Position;
				this.mAdapterOnclickInterestedList = InterestedList;
			}
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.arg1 = mAdapterOnclickInterestedList.get(position).getId();
				msg.obj = mAdapterOnclickInterestedList.get(position).getName();
				msg.arg2 = position;
				Bundle bundle = new Bundle();
				// The entry is removed before the list is bundled, so the handler receives the
				// list without it. The id and name were read before removal.
				mAdapterInterestedList.remove(position);
				bundle.putSerializable("data", (Serializable) mAdapterInterestedList);
				msg.setData(bundle);
				handlerClassifyGridviewHandler.sendMessage(msg);
				notifyDataSetChanged();
			}
		}
		
		public void isShowDeleteIcon(boolean b)
		{
			this.isShowDeleteIcon = b;
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflating a fresh view for each call means every cell starts with the layout's text
			// colour and icon visibility. That is why only the highlight and icon state are set
			// below.
			View view = LayoutInflater.from(mContext).inflate(R.layout.health_channel_classify_gridview_adapter, null);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_classify);
			ImageView deleteImageView = (ImageView) view.findViewById(R.id.delete_iv);
			//判断是否为最新
			if(position==0)
			{
				checkBox.setText("最新");
			}else if(mAdapterInterestedList.size()>0){
					InterestedClassifyEntry mAdapterEntry = mAdapterInterestedList.get(position-1);
					checkBox.setText(mAdapterEntry.getName());
			}
			//判断文字颜色
			if(position == textColorNum)
			{
				checkBox.setTextColor(mContext.getResources().getColor(R.color.prj_blue_top_bar));
			}
			//判断删除按钮是否显示
			if(position!=0)
			{
				if(isShowDeleteIcon)
				{
					deleteImageView.setVisibility(View.VISIBLE);
				}else{
					deleteImageView.setVisibility(View.GONE);
				}
			}
			checkBox.setOnCheckedChangeListener(new CheckBoxOnclick(position,checkBox));
		    deleteImageView.setOnClickListener(new DeleteImageOnclck(position-1,mAdapterInterestedList));
			return view;
		}
		/**
		 * Receives the pager page index. The "收藏" page, index n+1, matches no cell, so no cell is
		 * highlighted.
		 */
		public void refreshAdapterData(int i) {
			this.textColorNum = i;
			notifyDataSetChanged();
		}
	}

}
