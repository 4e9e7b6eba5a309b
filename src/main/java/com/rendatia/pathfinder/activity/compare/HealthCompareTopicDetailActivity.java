/*
 * Shows the detail screen for one health topic: a header expert panel and a four-tab pager, each
 * tab holding one category of the topic's content. The screen title is read from DataBus using the
 * key in the "transfer_key" extra. loadData sends two POST requests for the same fixed topic name.
 * One response fills the expert panel and then, through doctorHandler, makes it open the expert
 * detail page. The other is parsed into a list of TopicModel and handed to mHandler, which
 * installs the pager. Tab taps and page swipes both go through UIChange_scrollToTab, so the
 * triangle marker always follows the current page.
 */
package com.rendatia.pathfinder.activity.compare;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseFragmentActivity;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.compare.TopicModel;
import com.rendatia.pathfinder.utilities.CircleImageView;
import com.rendatia.pathfinder.utilities.DataBus;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthCompareTopicDetailActivity extends BaseFragmentActivity{
	
	private ViewPager mPager;
	private PagerAdapter mAdapter;
	
	private TextView mAssess,mCure,mPrevent,mSocial;
	private ImageView mAssessTriangle,mCureTriangle,mPreventTriangle,mSocialTriangle;
	
	private ImageView[] mTriangles;
	
	
	private List<TopicModel> mData;
	
	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the activity, the
	 * main thread. The message content is ignored, and mData must already hold the parsed list
	 * when the message is sent.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			
			// A new adapter is built for each message, and setData sizes its fragment cache from
			// getCount.
			mAdapter = new PagerAdapter(getFragmentManager());
			mAdapter.setData(mData);
			mPager.setAdapter(mAdapter);
			mPager.setOnPageChangeListener(new PagerListener());
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.health_compare_topic_detail);
		
		imageLoader = ImageLoader.getInstance();
		// The same drawable is passed for both image options; these options are used only for the
		// expert photo.
		options = Utils.getDisplayImageOptions(R.drawable.imptaccount_doctor_icon, R.drawable.imptaccount_doctor_icon);
		
		View leftLayoutView = ButterKnife.findById(this, R.id.prj_top_back);
		
		leftLayoutView.setVisibility(View.VISIBLE);
		TextView centerTextView = ButterKnife.findById(this, R.id.prj_top_text);
		DataBus dataBus = DataBus.getInstance();
		String msgKey = getIntent().getStringExtra("transfer_key");
		// The string stored under this key is shown as the screen title; the topic list screen
		// puts it there before starting this activity.
		String msg = (String)dataBus.get(msgKey);
		centerTextView.setText(msg);
		
		mPager = ButterKnife.findById(this, R.id.fragment_pager);
		
		health_topic_detail_expertrl = (RelativeLayout) findViewById(R.id.health_topic_detail_expertrl);
		
		mDoctorIV = ButterKnife.findById(this, R.id.doctor_photo);
		mDoctorName = ButterKnife.findById(this, R.id.doctor_name);
		mDoctorTitle = ButterKnife.findById(this, R.id.doctor_title);
		mDoctorFans = ButterKnife.findById(this, R.id.doctor_fans);
		
		mAssessTriangle = ButterKnife.findById(this, R.id.health_compare_assess_triangle);
		mCureTriangle = ButterKnife.findById(this, R.id.health_compare_cure_triangle);
		mPreventTriangle = ButterKnife.findById(this, R.id.health_compare_prevent_triangle);
		mSocialTriangle = ButterKnife.findById(this, R.id.health_compare_social_triangle);
		
		mAssess = ButterKnife.findById(this, R.id.health_compare_assess_icon);
		mCure = ButterKnife.findById(this, R.id.health_compare_cure_icon);
		mPrevent = ButterKnife.findById(this, R.id.health_compare_prevent_icon);
		mSocial = ButterKnife.findById(this, R.id.health_compare_social_icon);
		
		// Index order must match the pager positions and the TabClickListener pages 0–3, because
		// UIChange_scrollToTab looks up triangles by page index.
		mTriangles = new ImageView[4];
		mTriangles[0] = mAssessTriangle;
		mTriangles[1] = mCureTriangle;
		mTriangles[2] = mPreventTriangle;
		mTriangles[3] = mSocialTriangle;
		
		mAssess.setOnClickListener(new TabClickListener(0));
		mCure.setOnClickListener(new TabClickListener(1));
		mPrevent.setOnClickListener(new TabClickListener(2));
		mSocial.setOnClickListener(new TabClickListener(3));
		
		// Called last because the response callbacks write into the views bound above.
		loadData();
	}
	/**专家图像及其详细信息**/
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private AsyncHttpClient mAsyncHttpClient;
	private CircleImageView mDoctorIV;
	private TextView mDoctorName,mDoctorTitle,mDoctorFans;
	private RelativeLayout health_topic_detail_expertrl;//专家区域
	

	
	/**
	 * Both requests go out back to back on one client with the same literal topic name. Every
	 * callback, success or error, hides the progress dialog, so it closes when the first of the
	 * two responses arrives.
	 */
	private void loadData(){
		
		showProgressDialog();
		mAsyncHttpClient = new AsyncHttpClient();
		mAsyncHttpClient.post(HealthCompareTopicDetailActivity.this,NetLayerConfigParams.BASE_URL,null,RequestParamsHelper.getSubjectDoctorInfo("艾滋病"),NetLayerConfigParams.CONTENT_TYPE,new BaseHttpResponseHandler(ReturnInfo.class){
			@Override
			protected void onSuccess(int httpRetSt, ReturnInfo returnInfo) {
				hideProgressDialog();
				
				try {
					// mainData must be a JSON object with the keys fullname, title, total and
					// imagepath. If any key is missing, a JSONException jumps to the catch, so the
					// later fields stay unset and no click listeners are added.
					JSONObject dataJO = new JSONObject(returnInfo.getMainData());
					mDoctorName.setText(dataJO.getString("fullname"));
					mDoctorTitle.setText(dataJO.getString("title"));
					mDoctorFans.setText("粉丝: " + dataJO.getString("total"));
					imageLoader.displayImage(dataJO.getString("imagepath"), mDoctorIV, options);
					// Sent only after every field parsed, so the photo and expert area stay inert
					// until the expert info has loaded.
					doctorHandler.sendEmptyMessage(0);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onHttpError(int errorNo, String strMsg) {
				hideProgressDialog();
			}
			
			@Override
			public void onErrorCodeError(int errorCode, String errorMessage) {
				hideProgressDialog();
			}
		});
		
		mAsyncHttpClient.post(HealthCompareTopicDetailActivity.this,NetLayerConfigParams.BASE_URL,null,RequestParamsHelper.getSubjectByTopicName("艾滋病"),NetLayerConfigParams.CONTENT_TYPE,new BaseHttpResponseHandler(ReturnInfo.class){

			@Override
			protected void onSuccess(int httpRetSt, ReturnInfo returnInfo) {
				hideProgressDialog();
				Gson gson = new Gson();
				// mainData is a JSON array; the TypeToken keeps TopicModel as the element type, so
				// Gson does not hand back generic maps.
				mData = gson.fromJson(returnInfo.mainData, new TypeToken<List<TopicModel>>(){}.getType());
				// Hands off to mHandler, which builds and attaches the pager adapter.
				mHandler.sendEmptyMessage(0);
			}
			
			@Override
			public void onHttpError(int errorNo, String strMsg) {
				hideProgressDialog();
			}
			
			@Override
			public void onErrorCodeError(int errorCode, String errorMessage) {
				hideProgressDialog();
			}
		});
	}
	
	
	

	/**
	 * Only onPageSelected does work: a swipe moves the triangle marker to the new page.
	 */
	private class PagerListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			
			UIChange_scrollToTab(arg0);
		}
		
	}
	/**
	 * Taps are ignored until mHandler has set an adapter. The triangle is set directly, and
	 * setCurrentItem then fires onPageSelected if the page actually changes.
	 */
	private class TabClickListener implements View.OnClickListener{
		
		private int mPage;

		public TabClickListener(int page) {
			mPage = page;
		}
		
		@Override
		public void onClick(View arg0) {
			if(mPager.getAdapter() != null){
				UIChange_scrollToTab(mPage);
				mPager.setCurrentItem(mPage);
			}
		}
		
	}
	
	/**
	 * Always reports four pages. Fragments are created lazily on first request and cached by
	 * position in frgs.
	 */
	private class PagerAdapter extends FragmentStatePagerAdapter{

		private List<TopicModel> mData = new ArrayList<TopicModel>();
		
		private Fragment[] frgs;
		
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setData(List<TopicModel> data){
			// Null data becomes an empty list, so getModelForCategory finds nothing and returns
			// null. frgs is reallocated, which drops any cached fragments.
			mData = data != null ? data : new ArrayList<TopicModel>();
			frgs = new Fragment[getCount()];
			notifyDataSetChanged();
		}
		
		@Override
		public Fragment getItem(int pos) {
			if(frgs[pos]==null){
				
				String catalog = "";
				
				// Maps the position to a category literal in the same order as the tabs, 0 to 3.
				// getCount of 4 keeps pos inside the cases that set a value.
				switch(pos){
				case 0:
					catalog="评估";
					break;
				case 1:
					catalog="治疗";
					break;
					
				case 2:
					catalog = "预防";
					break;
					
				case 3:
					catalog = "圈子";
					break;
				}
				
				// Null when no model carries this catalog. The fragment's list adapter then
				// reports zero rows.
				TopicModel mModel = getModelForCategory(catalog);
				
				HealthCompareTopicDetailFragment frg = new HealthCompareTopicDetailFragment();
				Bundle args = new Bundle();
				// The model is passed through DataBus under a generated key rather than put in the
				// Bundle; the fragment reads it back in onCreate.
				args.putString("transfer_key",DataBus.getInstance().put(mModel));
				frg.setArguments(args);
				frgs[pos] = frg;
			}
			return frgs[pos];
		}

		@Override
		public int getCount() {
			return 4;
		}
		
		private TopicModel getModelForCategory(String category){
			TopicModel model = null;
			for(TopicModel m:mData){
				if(m.getCatlog().equals(category)){
					model = m;
					break;
				}
			}
			return model;
		}
		
	}


	/**
	 * Only the triangle at index page is shown; the rest are set INVISIBLE, so they keep their
	 * layout space. Example: page 2 leaves only mPreventTriangle visible. A page outside 0–3 hides
	 * all four.
	 */
	private void UIChange_scrollToTab(int page) {
		for (int i = 0; i < mTriangles.length; i++) {
			if (i == page) {
				mTriangles[i].setVisibility(View.VISIBLE);
			} else {
				mTriangles[i].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * One listener instance is shared by the photo and the whole expert area, so both open the
	 * same page.
	 */
	private Handler doctorHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			DoctorInfoClickListener doctorInfoClickListener = new DoctorInfoClickListener();
			mDoctorIV.setOnClickListener(doctorInfoClickListener);
			health_topic_detail_expertrl.setOnClickListener(doctorInfoClickListener);
			
		}
		
	};
	/**
	 * 图片点击事件
	 */
	private class DoctorInfoClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The name is read from the TextView at click time, so it is whatever the expert
			// response filled in. The id sent is always "-1".
			Intent goDoctorInfoIntent=new Intent(HealthCompareTopicDetailActivity.this.getApplicationContext(),ExpertDetailPageActivity.class);
			goDoctorInfoIntent.putExtra("doctorName", mDoctorName.getText().toString());
			goDoctorInfoIntent.putExtra("doctorDetaiId", "-1");
			startActivity(goDoctorInfoIntent);
			
			
			
		}
		
	}
}
