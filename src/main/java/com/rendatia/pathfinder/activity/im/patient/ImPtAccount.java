/*
 * Shows an account screen with three tabs: phone, picture message and collection. Each tab is a
 * clickable row whose icon and label are highlighted when it is chosen, and each tab puts its own
 * fragment into one shared container. onCreate reads a list type from the launching intent and
 * binds the views. It then opens the picture message tab only when that type equals the image-text
 * key, and the phone tab otherwise. The id arrays and drawable arrays are parallel, indexed 0 to 2
 * by tab, and setImage and findView both depend on that shared order.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragments.im.patient.ImPtAccountCollectFragment;
import com.rendatia.pathfinder.fragments.im.patient.ImPtAccountPictureFragment;
import com.rendatia.pathfinder.utilities.ImPtUtil;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 【移动医疗】个人中心
 */
public class ImPtAccount extends BaseActivity implements View.OnClickListener{

	private TextView titleText ;
	
	/**
	 * These arrays are filled only by findView, so setImage must not run before it or it will hit
	 * null elements.
	 */
	private ImageView[] accountIcon = new ImageView[3];
	private TextView[] accountTv = new TextView[3];
	private LinearLayout[] accountLayout = new LinearLayout[3];
	private int[] accountIconId = {
			R.id.impt_account_phone_icon, 
			R.id.impt_account_picmsg_icon,
			R.id.impt_account_collect_icon,
			};
	private int[] accountTvId = {
			R.id.impt_account_phone_text, 
			R.id.impt_account_picmsg_text,
			R.id.impt_account_collect_text,
			};
	
	private int[] accountLayoutID = {
			R.id.impt_account_phone, 
			R.id.impt_account_picmsg,
			R.id.impt_account_collect,
			};
	
	/**
	 * normals[i] and selecteds[i] are the idle and chosen icons for tab i, in the same order as
	 * the id arrays above.
	 */
	private int[] normals = {
			R.drawable.im_pt_account_phone_normal_icon,
			R.drawable.im_pt_account_picmsg_normal_icon,
			R.drawable.im_pt_account_collect_normal_icon
	};
	
	private int[] selecteds = {
			R.drawable.im_pt_account_phone_selected_icon,
			R.drawable.im_pt_account_picmsg_selected_icon,
			R.drawable.im_pt_account_collect_selected_icon
	};
	
	/**
	 * Resets every tab to its idle icon and color first, then marks only pos, so exactly one tab
	 * looks chosen; a pos outside 0..2 throws after the reset has already run.
	 */
	protected void setImage(int pos) {
		// 未被选中的
		for (int i = 0; i < normals.length; i++) {
			accountIcon[i].setBackgroundResource(normals[i]);
			accountTv[i].setTextColor(getResources().getColor(R.color.impt_account_title_normal_color));
		}

		// 被选中的
		accountIcon[pos].setBackgroundResource(selecteds[pos]);
		accountTv[pos].setTextColor(getResources().getColor(R.color.selected_color));

	}
	
	private AsyncHttpClient mAsyncHttpClient;
	
	//区分数据类型的key
	private String listtype = ""; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContainer(R.layout.im_pt_account);
		
		if(getIntent()!=null && getIntent().getExtras()!=null){
			// A missing key falls back to the empty default, so listtype stays non-null for the
			// equals check below.
			listtype = getIntent().getExtras().getString(ImPtUtil.LISTTYPE_KEY, "");
		}
		mAsyncHttpClient = new AsyncHttpClient();
		findView();
		loadData();
		if(listtype.equals(ImPtUtil.TYPE_KEY_IMAGETEXT)){
			setImage(1);
			// A null savedInstanceState means a fresh start, so the fragment is added; on
			// recreation the container may already hold a restored fragment, so it is replaced
			// instead.
			initPicFragments(ImPtUtil.TYPE_KEY_IMAGETEXT, savedInstanceState == null);
		}else{
			setImage(0);
			initPicFragments(ImPtUtil.TYPE_KEY_PHONE, savedInstanceState == null);
		}
	}

	
	

	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
	/**
	 * 初始化视图
	 */
	private void findView() {
		
		titleText = (TextView) findViewById(R.id.prj_top_text);
		titleText.setText("我的账号");
		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
    	// 返回操作
		back.setVisibility(View.VISIBLE);
		// Back just finishes the activity without setting a result.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		//初始化按钮信息
		for(int i = 0; i < accountIconId.length;i ++){
			accountIcon[i] = (ImageView)findViewById(accountIconId[i]);
			accountTv[i] = (TextView)findViewById(accountTvId[i]);
			accountLayout[i] = (LinearLayout)findViewById(accountLayoutID[i]);
			accountLayout[i].setOnClickListener(this);
		}
	}
	
	// 初始化图文Fragment
	FragmentManager fragmentManager;
	/**
	 * isAdd picks add or replace on the same container; onClick always passes false because a
	 * fragment is already there by then.
	 */
	private void initPicFragments(String listtype,boolean isAdd) {
		fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		ImPtAccountPictureFragment accountPicFrg = ImPtAccountPictureFragment.newInstance(listtype);
		if(isAdd){
			fragmentTransaction.add(R.id.impt_Account_Layout, accountPicFrg);
		}else{
			fragmentTransaction.replace(R.id.impt_Account_Layout, accountPicFrg);
		}
		fragmentTransaction.commit();
	}
	
	
	/**
	 * 初始化收藏Fragment
	 */
	private void initCollectFragments(String listtype) {
		fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Always replaces, since this is only reached from a click after onCreate has already
		// placed a fragment.
		ImPtAccountCollectFragment accountPicFrg = ImPtAccountCollectFragment.newInstance(listtype);
		fragmentTransaction.replace(R.id.impt_Account_Layout, accountPicFrg);
		fragmentTransaction.commit();
	}

	private void loadData() {
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tapping the tab that is already chosen still builds a new fragment instance and swaps it
		// in.
		if (id == R.id.impt_account_phone) {
			setImage(0);
			initPicFragments(ImPtUtil.TYPE_KEY_PHONE,false);
		} else if (id == R.id.impt_account_picmsg) {
			setImage(1);
			initPicFragments(ImPtUtil.TYPE_KEY_IMAGETEXT,false);
		} else if (id == R.id.impt_account_collect) {
			setImage(2);
			// Passes the collection fragment's own TYPE_KEY_IMAGETEXT constant, not the one from
			// ImPtUtil.
			initCollectFragments(ImPtAccountCollectFragment.TYPE_KEY_IMAGETEXT);
		}
	}
}
