/*
 * Shows a treatment tree as swipeable tabs, one page for each top-level child node of a tree that
 * is fetched by uuid, or reused from the TreeModelParamHelper singleton when it already holds one.
 * onCreate copies intent extras into static fields and builds the title bar, then either calls
 * loadData or posts to dataHandler directly. The network callback also posts to dataHandler, which
 * sorts the tree and calls initViewPager to attach TreatAdapter and the tab strip. The title bar
 * offers sharing (openshareDialog, then showShareDialog) and, for type -5, publishing the template
 * by id. The statics and the singleton keep their state across instances until releaseEntry clears
 * them.
 */
package com.rendatia.pathfinder.activity.target;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.advisory.AdvisoryActivity;
import com.rendatia.pathfinder.component.MarqueeText;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.target.TargetTreat_Fragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.OnCusDialogInterface;
import com.rendatia.pathfinder.model.target.TargetTreatTitleEntity;
import com.rendatia.pathfinder.model.target.TreatChildNodes;
import com.rendatia.pathfinder.model.treemodel.TreeModelParamHelper;
import com.rendatia.pathfinder.utilities.Debugger;
import com.rendatia.pathfinder.utilities.PersistantImageLoadingListener;
import com.rendatia.pathfinder.utilities.ShareDialog;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.TreatNodeComparator;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TargetTreatActivity extends BaseActivity {

	/**
	 * ID_KEY, UUID_KEY and NAME_KEY name extras that this activity reads from its starting intent.
	 */
	public static final String ID_KEY = "idkey";
	public static final String UUID_KEY = "uuidkey";
	public static final String KEYWORDSID_KEY = "keywords_id_key";
	public static final String NAME_KEY = "name_key";

	private ArrayList<TargetTreatTitleEntity> titleList = new ArrayList<TargetTreatTitleEntity>();

	/**
	 * 选项卡标题
	 */
	private PagerSlidingTabStrip titleTab;
	private ViewPager mPager;

	private TargetTreat_Fragment[] arrFragment;

	/**
	 * These fields are static, so their values outlive this instance and carry into the next one
	 * opened. onBackPressed and a successful publish reset them; finish() alone leaves them as they are.
	 */
	private static Long id;
	private static String uuid;
	private static String name;
	private static String url_picture;

	private static Bitmap bitmap = null;

	/**
	 * -1 marks "not set": initTitleView reads the intent only while type is -1, and initViewPager
	 * restores a page only when page is not -1.
	 */
	private static int type = -1;
	private static int page = -1;
	private ImageView rightIV;
	private AsyncHttpClient mAsyncHttpClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContainer(R.layout.target_treat);

		// Each extra overwrites its static only when present, so a missing extra leaves the value
		// kept from an earlier instance in place.
		if(getIntent().getStringExtra(UUID_KEY) != null){
			uuid = getIntent().getStringExtra(UUID_KEY);
		}
		
		if(getIntent().getStringExtra(NAME_KEY) != null){
			name = getIntent().getStringExtra(NAME_KEY);
		}
	
		if(getIntent().getStringExtra("url_picture") != null){
			url_picture = getIntent().getStringExtra("url_picture");
		}

		mAsyncHttpClient = new AsyncHttpClient();
		// Obtain the components
		findViews();
		initTitleView();
		// If the singleton still holds a tree, the network call is skipped. Posting message 0
		// instead of calling initViewPager directly defers the pager setup until after onCreate
		// returns.
		if(TreeModelParamHelper.getInstance().getData() == null){
			loadData();
		}else{
			dataHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Sorts the tree in place, depth first: one level is sorted with TreatNodeComparator, then the
	 * method recurses into each node that has children. Example: the root's children A, B and C
	 * are ordered first, then each one's own children are ordered. A null or empty list returns at
	 * once.
	 */
	private void sortTreatNodes(List<TreatChildNodes> thisData){
		if(thisData == null || thisData.size() == 0){
			return;
		}
		
		Collections.sort(thisData, new TreatNodeComparator());
		
		for(TreatChildNodes nextData : thisData){
			if(nextData.getChildNodes() != null && nextData.getChildNodes().size() != 0){
				sortTreatNodes(nextData.getChildNodes());
			}
		}
	}

	private void loadData(){
		mProgressDialog = Utils.showProgressDialog(this);
		
		// Posts the getMinderTreeByUuid request body built from the static uuid. The callbacks
		// below run after the response arrives, so the pager stays empty until then.
		mAsyncHttpClient.post(TargetTreatActivity.this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getMinderTreeByUuid(uuid), NetLayerConfigParams.CONTENT_TYPE, new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				
				TreatChildNodes data;
				try {
					Gson gson = new Gson(); 
					Debugger.writeToSDCard(response.mainData);
					
					// The JSON in mainData is parsed into a TreatChildNodes root, which is stored
					// in the singleton and read back from it.
					TreeModelParamHelper.getInstance().setData(gson.fromJson(response.mainData, TreatChildNodes.class));
					
					data = TreeModelParamHelper.getInstance().getData();
					
					// no data: the progress dialog stays open
					if(data == null){
						return;
					}
				} catch (Exception e) {
					// On a parse exception no tree is stored, so the finally block posts nothing.
					// Unlike the null-data return, this path still reaches the dismiss below.
					e.printStackTrace();
				} finally {
					// The finally block posts message 0 only when a tree has been stored, so
					// dataHandler never runs without data.
					if(TreeModelParamHelper.getInstance().getData() != null){
						dataHandler.sendEmptyMessage(0);
					}
				}
				
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			};
			
			@Override
			public void onErrorCodeError(int errorCode, String errorMsg) {
				// Both error callbacks only close the progress dialog, which leaves the pager
				// without pages.
				super.onErrorCodeError(errorCode, errorMsg);
				
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			
			@Override
			public void onHttpError(int errorCode, String errorMsg) {
				super.onHttpError(errorCode, errorMsg);
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			
		});
	}
	
	/**
	 * The handler is created as the activity is constructed, so its messages are handled on that
	 * thread's looper. It assumes the singleton holds a tree: it copies the root's model type as
	 * the sub-model type, sorts the root's children, and then builds the pager from them.
	 */
	private Handler dataHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		
			TreeModelParamHelper.getInstance().setSubModelType(TreeModelParamHelper.getInstance().getData().getModelType());	
			sortTreatNodes(TreeModelParamHelper.getInstance().getData().getChildNodes());
			initViewPager();
		};
	};
	
	/**
	 * Fills titleList with ten entries titled by index, marks only the first as selected, and
	 * sizes arrFragment to match.
	 */
	private void addTestData() {
		for (int i = 0; i < 10; i++) {
			TargetTreatTitleEntity entity = new TargetTreatTitleEntity();
			entity.setTitle("title " + i);
			entity.setCurIndex(i);
			if (i == 0) {
				entity.setSelected(true);
			} else {
				entity.setSelected(false);
			}
			titleList.add(entity);
		}

		arrFragment = new TargetTreat_Fragment[titleList.size()];
	}

	private void findViews() {
		titleTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPager = (ViewPager) findViewById(R.id.target_treat_pager);
	}

	@Override
	public void onBackPressed() {
		
		// Clears the statics and the singleton before the normal back handling, so the next
		// opening reads its own intent and fetches again.
		releaseEntry();
		
		super.onBackPressed();
		overridePendingTransition(R.anim.end_new, R.anim.end_old);
	}

	/** Forgets the entry kept in the statics, so the next opening starts from its own intent. */
	private void releaseEntry() {
		TreeModelParamHelper.releaseInstance();
		page = -1;
		uuid = null;
		name = null;
		url_picture = "";
		bitmap = null;
		type = -1;
		id = null;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void setFinishingTransaction() {
		overridePendingTransition(R.anim.start_new, R.anim.start_old);
	}

	/**
	 * 初始化标题
	 */
	private void initTitleView() {
		// The type kept in the static wins over the intent. The intent extra is read only after
		// releaseEntry or on the first opening.
		if (type == -1) {
			type = getIntent().getIntExtra(
					"curehealth_type_key", -1);
		}

		LinearLayout backLayout = (LinearLayout) findViewById(R.id.prj_top_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		findViewById(R.id.prj_top_text).setVisibility(View.GONE);
		MarqueeText titleTV = (MarqueeText) findViewById(R.id.prj_top_text_marquee);	
		rightIV = (ImageView)findViewById(R.id.iv_wenhao);
		rightIV.setImageResource(R.drawable.wenyisheng_wenhao);
		backLayout.setVisibility(View.VISIBLE);
		titleTV.setVisibility(View.VISIBLE);

		TextView share = (TextView) findViewById(R.id.prj_top_adv_search);
		share.setBackgroundResource(R.drawable.impt_specific_doctor_share); 
		share.setText(""); 
		share.setVisibility(View.VISIBLE); 
		share.setOnClickListener(new View.OnClickListener () {   
 
			@Override
			public void onClick(View v) {
				openshareDialog();        
			}
		});   
			
		// Types 10 and 11 hide the advisory icon, but the click listener below is attached anyway.
		if(type == 11 || type == 10){
			rightIV.setVisibility(View.GONE);
		}
		
		rightIV.setClickable(true);
		rightIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(),
						AdvisoryActivity.class));
			}
		});

		// For types 10 and 11 only a default name is chosen and the bar colour is left alone. Any
		// other type uses the entry state saved in SharedPreferencesUtils to pick both.
		if (type != -1 && (type == 11 || type == 10)) {
			switch (type) {
			case 11:
				if (name == null || name.equals("")) {
					name = "疾病治疗";
				}
				break;
			case 10:
				if (name == null || name.equals("")) {
					name = "养生保健";
				}
				break;
			}
		} else {
			int targetState = SharedPreferencesUtils
					.getTargetEnterState(TargetTreatActivity.this);
			// States 0 to 4 each set a bar colour and a fallback name, used only when name is null
			// or empty. Any other state leaves both unchanged, so name may stay null.
			switch (targetState) {
			case 0: {
				setTopBarColor(TopBarColors.LIGHT_PURPLE);
				if (name == null || name.equals("")) {
					name = "妇科疾病";
				}
				break;
			}
			case 1: {
				setTopBarColor(TopBarColors.LIGHT_PURPLE);
				if (name == null || name.equals("")) {
					name = "产科疾病";
				}
				break;
			}
			case 2: {
				setTopBarColor(TopBarColors.LIGHT_PURPLE);
				if (name == null || name.equals("")) {
					name = "产科疾病";
				}
				break;
			}
			case 3: {
				setTopBarColor(TopBarColors.PURPLE);
				if (name == null || name.equals("")) {
					name = "妇科疾病";
				}
				break;
			}
			case 4:{
				setTopBarColor(TopBarColors.ORANGE);
				if (name == null || name.equals("")) {
					name = "儿科疾病";
				}
				break;
			}
			}
		}
		titleTV.setText(name);
	}

	private TreatAdapter mAdapter;

	/**
	 * 初始化viewpager、tab
	 */
	private void initViewPager() {
		// The adapter keeps the root's child list itself, so each top-level node becomes one tab
		// and a tree without children gives zero pages.
		mAdapter = new TreatAdapter(getFragmentManager(),TreeModelParamHelper.getInstance().getData().getChildNodes());
		mPager.setAdapter(mAdapter); // 为viewpager设置adapter

		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		mPager.setPageMargin(pageMargin);
		// ViewPager treats a limit below 1 as its default of 1, so one page on each side is still
		// kept.
		mPager.setOffscreenPageLimit(0); // 缓存页面数
		
		titleTab.setViewPager(mPager);
		titleTab.setOnPageChangeListener(new mPageChangeListener());
		
		// The tab indicator colour follows the same type and state split as initTitleView, so tab
		// strip and top bar match.
		if (type != -1 && (type == 11 || type == 10 || type == -5)) {
			titleTab.setIndicatorColor(getResources()
					.getColor(R.color.top_bar));
			// Type -5 swaps the advisory icon for a check icon. Confirming its dialog calls
			// publishTemplate.
			if(type == -5){
				final ImageView iv = (ImageView)findViewById(R.id.prj_top_check);
				rightIV.setVisibility(View.GONE);
				iv.setVisibility(View.VISIBLE);
				iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						OnCusDialogInterface iDlg = new OnCusDialogInterface() {

							@Override
							public void onConfirmClick() {
								publishTemplate();
							}

							@Override
							public void onCancelClick() {
							}
						};
						Utils.showDialog(TargetTreatActivity.this, "模板发布", "确定要发布这个模板吗？", "确定", "取消", iDlg).show();
					}
				});
			}
		} else {
			int targetState = SharedPreferencesUtils
					.getTargetEnterState(TargetTreatActivity.this);
			switch (targetState) {
			case 0:
			case 1:
			case 2:
				titleTab.setIndicatorColor(getResources().getColor(
						R.color.light_purple_top_bar));
				break;
			case 3:
				titleTab.setIndicatorColor(getResources().getColor(
						R.color.purple_top_bar));
				break;
			case 4:
				titleTab.setIndicatorColor(getResources().getColor(
						R.color.orange_top_bar));
				break;
			}
		}
		// page holds the last position reported by the scroll listener, kept in the static. Any
		// exception from setCurrentItem is printed and the pager stays on its first page.
		switch (page) {
			case -1:	
				break;
			default:
				try{
					mPager.setCurrentItem(page);
				}catch(Exception exception){
					exception.printStackTrace();
				}
				break;
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Only onPageScrolled records anything. It stores the leftmost visible position while
	 * scrolling, so page follows the drag as well as settled pages.
	 */
	private class mPageChangeListener implements ViewPager.OnPageChangeListener {        
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			page = arg0;
		}

		@Override
		public void onPageSelected(int arg0) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	public class TreatAdapter extends FragmentStatePagerAdapter {
		private List<TreatChildNodes> tabsLayer;

		public TreatAdapter(FragmentManager fm, List<TreatChildNodes> mData) {
			super(fm);
			tabsLayer = mData;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// A tab title is the node's getContext text. A null list gives an empty title and a
			// count of zero.
			return tabsLayer == null ? "" : tabsLayer.get(position).getContext();
		}

		@Override
		public int getCount() {
			return tabsLayer == null ? 0 : tabsLayer.size();
		}

		/**
		 * A per-position cache: the array is sized from tabsLayer on the first getItem call, and
		 * later calls for the same position return the same fragment instance.
		 */
		private Fragment fragments[];
		@Override
		public Fragment getItem(int position) {
				if (fragments == null)
					fragments = new Fragment[tabsLayer.size()];
				if (fragments[position] == null) {
					TreatChildNodes childNodes = tabsLayer.get(position);
					// Nodes without a rule open a TargetTreat_Fragment that gets the node itself
					// and its position. Nodes with a rule open a TreeModelConditionMatchFragment
					// that gets the node's name, model type, uuid and resource instead. Both
					// receive the activity's type.
					if (!childNodes.getHasRule()) {
						fragments[position] = new TargetTreat_Fragment();
						Bundle bundle = new Bundle();
						bundle.putInt("key_type", position);
						bundle.putSerializable("key_data", childNodes);
						bundle.putInt("curehealth_type_key",
								type);
						fragments[position].setArguments(bundle);
					} else {
						fragments[position] = new TreeModelConditionMatchFragment();
						Bundle bundle = new Bundle();
						bundle.putInt("curehealth_type_key",
								type);
						bundle.putString("name_key", childNodes.getContext());
						bundle.putInt("submodel_key", childNodes.getModelType());
						bundle.putString("subjectid_key", childNodes.getUuid());
						bundle.putBoolean("from_pager", true);
						bundle.putSerializable("resource_key", childNodes.getResource());
						fragments[position].setArguments(bundle);
					}
				}
				return fragments[position];
		}
	}
	
	private void publishTemplate(){
		// An intent id other than -1 replaces the static id. Otherwise an id kept from an earlier
		// instance is used. With neither, no request is sent and nothing is shown.
		if (-1 !=getIntent().getLongExtra(ID_KEY, -1L)) {
			id = getIntent().getLongExtra(ID_KEY, -1L);
		}	
		
		if (id != null && id != -1L) {
			mAsyncHttpClient.post(TargetTreatActivity.this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.publishMinderTemplate(id.toString()), NetLayerConfigParams.CONTENT_TYPE, new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class){
				 @Override
				 protected void onSuccess(int statusCode, ReturnInfo response) {
					 	super.onSuccess(statusCode, response);
						// Only flag 0 counts as success. It clears the statics and the singleton
						// before finishing, while any other flag shows the server's errorInfo and
						// keeps the screen open.
						if(response.flag == 0){
							Toast.makeText(TargetTreatActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
							releaseEntry();
							TargetTreatActivity.this.finish();
						}else{
							Toast.makeText(TargetTreatActivity.this, response.errorInfo, Toast.LENGTH_SHORT).show();
						}
				 }
				 @Override
				 public void onErrorCodeError(int errorCode, String errorMsg) {
					 super.onErrorCodeError(errorCode, errorMsg);
					 Toast.makeText(TargetTreatActivity.this,"发布失败",Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						Toast.makeText(TargetTreatActivity.this,"发布失败",Toast.LENGTH_SHORT).show();
					}
			 });
		}
	}
	
	@Override
	public String getFeedbackTitle() {
		return this.getClass().getSimpleName();
	}
	
	/**
	 * The share title is the name chosen in initTitleView, and the link carries the static uuid.
	 */
	private void openshareDialog() {
		 hideProgressDialog(); 
		 final String title=name; 
  		 final String synopsis="智慧专家找毗邻，健康服务只为您！";
	     final String url="https://health-portal.example/smart/public/hospital/mindmap/topic.jsf?&actionType=levdooKmManage"
	     		+"&actionCode=getMinderTreeByUuid_v2&uuid="+uuid; 
  		 if(url_picture != null && !url_picture.equals("")){ 
   	    	ImageLoader imgLoader=ImageLoader.getInstance();  	
   		   	// The picture is loaded into a throwaway ImageView only to obtain a Bitmap. Each of
   		   	// the complete, failed and cancelled callbacks stores a bitmap (the loaded one or the
   		   	// share_tacitly drawable) and then opens the dialog.
   		   	imgLoader.displayImage(url_picture,new ImageView(getApplicationContext()), null, new PersistantImageLoadingListener(new ImageView(this)){
		   		  @Override    
		   		  public void onLoadingStarted(String arg0, View arg1) {       	   		      
		   		       mProgressDialog = Utils.showProgressDialog(TargetTreatActivity.this);  			     			       
		   		  }            	
		   		  @Override  
		   		  public void onLoadingFailed(String arg0, View arg1, 
		   	  	    	  FailReason arg2) {       	  	    	      	  	    	 
		   	  	    	  TargetTreatActivity.this.hideProgressDialog();    	  	    	  	    	  
		   	  	    	  bitmap=BitmapFactory.decodeResource(TargetTreatActivity.this.getResources(), R.drawable
		   	  	    	    		.share_tacitly);    	  	    	              
		   	  	    	  showShareDialog(url, title, synopsis);
		   	  	    }       
		   			@Override       	
		   		    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {        	   			    	
		   			    TargetTreatActivity.this.hideProgressDialog();           
		   			    bitmap=arg2;      
		   			    showShareDialog(url, title, synopsis);
		   		    }				   
					@Override   
		   			public void onLoadingCancelled(String arg0, View arg1) {		   
		   			    TargetTreatActivity.this.hideProgressDialog();	     			    	
		   			    bitmap=BitmapFactory.decodeResource(TargetTreatActivity.this.getResources(), R.drawable
		   			    		.share_tacitly);		       		   	
		   			    showShareDialog(url, title, synopsis);
		   			}	
        		}); 	
           }   	      
  		  hideProgressDialog();	
  		  // Without a picture URL the dialog opens at once and passes whatever the static bitmap
  		  // holds, which is null after releaseEntry.
  		  if(url_picture == null || url_picture.equals("")){
  		  	showShareDialog(url, title, synopsis);
  		  }
	}

	/**
	 * The dialog also receives url_picture and bitmap directly from the statics, so the bitmap
	 * must be set before this call.
	 */
	private void showShareDialog(String url, String title, String synopsis) {
  		  // With a picture URL this runs from the load callbacks, after bitmap is assigned.
  		  ShareDialog mDialog=new ShareDialog(TargetTreatActivity.this,R.style.dialogTheme,url,url_picture,
		    		    title,synopsis,bitmap,TargetTreatActivity.this,1);
		  mDialog.getWindow().setGravity(Gravity.BOTTOM);
		  mDialog.show();        //显示对话框 
		  WindowManager windowManager=getWindowManager();
		  Display display=windowManager.getDefaultDisplay();
		  // The width is set after show() to the full display width, so the dialog spans the
		  // screen bottom.
		  WindowManager.LayoutParams lp=mDialog.getWindow().getAttributes(); 
		   lp.width=display.getWidth();//调整宽度
          mDialog.getWindow().setAttributes(lp);	
	}
}
