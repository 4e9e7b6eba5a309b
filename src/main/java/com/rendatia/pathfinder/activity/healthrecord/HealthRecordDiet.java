/*
 * Runs the diet section of the health record: a three-page pager whose pages are built from one
 * shared DietInfoEntity, with arrow buttons to page through it. Child code drives the screen by
 * sending messages to the public handlers. resultDietListHandler pushes a diet list into the
 * overlay container. resultDietNameHandler forwards a chosen list to the matching page.
 * uploadHandler posts the entity to the server and closes the activity. loadWebData fetches the
 * entity and hands the pager rebuild to initHandler, and rebuilding through initPagers is what
 * makes new page fragments pick up a replaced entity.
 */
package com.rendatia.pathfinder.activity.healthrecord;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.CustomData;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.fragments.healthrecord.DietFragment1;
import com.rendatia.pathfinder.fragments.healthrecord.DietFragment2;
import com.rendatia.pathfinder.fragments.healthrecord.DietFragment3;
import com.rendatia.pathfinder.fragments.healthrecord.DietListFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.DietInfoEntity;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.NonSwipeableViewPager;
import com.rendatia.pathfinder.view.PageIndicator.LinearCirclePageIndicator;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.Serializable;
import java.util.List;

public class HealthRecordDiet extends BaseActivity {
	/**
	 * Bundle key for mSelectedItem; onCreate reads it back from saved state and
	 * onSaveInstanceState writes it.
	 */
	private static final String KEY_SELECTED_CLASS = "KEY_SELECTED_CLASS";
	/**
	 * Static so the static PageAdapter can read it when it builds pages, which means every
	 * instance of this activity shares one entity; onCreate and loadWebData replace it.
	 */
	private static DietInfoEntity mEntity;
	private NonSwipeableViewPager mPager;
	private PageAdapter mAdapter;
	private ImageView prev;
	private ImageView next;
	private int mSelectedItem;
	private AsyncHttpClient mAsyncHttpClient;
	private static final String KEY_SELECTED_PAGE = "KEY_SELECTED_PAGE";
	/**
	 * Page the pager opens on: 0 on a fresh start, otherwise the index restored from
	 * KEY_SELECTED_PAGE.
	 */
	int selectedPage;
	FragmentManager fragmentManager;
	/**
	 * Runs on the thread that built the activity, so the network callback can trigger a UI rebuild
	 * there; the message content is ignored. initPagers creates a new adapter, so the pages are
	 * rebuilt from the current mEntity, and then the progress dialog from loadWebData is closed.
	 */
	private Handler initHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initPagers();
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.card_layout);
		selectedPage = 0;
		if (savedInstanceState != null) {
			mSelectedItem = savedInstanceState
					.getInt(KEY_SELECTED_CLASS);
			selectedPage = savedInstanceState.getInt(KEY_SELECTED_PAGE);
		}
		mAsyncHttpClient = new AsyncHttpClient();
		fragmentManager = getFragmentManager();
		// Set before initPagers because getItem passes mEntity to each page's newInstance.
		mEntity = new DietInfoEntity();
		initPagers();
	}
	
	private void loadData(){
		loadWebData();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_SELECTED_CLASS, mSelectedItem);
		// Stores the pager's current index so the recreated activity calls setCurrentItem with it.
		outState.putInt(KEY_SELECTED_PAGE, mPager.getCurrentItem());
	}
	/**
	 * Any message starts the upload of mEntity and finishes at once, without waiting for the
	 * reply; the result toasts use the application context so they can still show after the
	 * activity is gone.
	 */
	public Handler uploadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			uploadData();
			finish();
		}
	};
	/**
	 * msg.what picks the list category (1001, 1002 or 1003) and is passed on as force; the Bundle
	 * carries "id", "type" and a DietData under "dietData". The overlay is made visible for every
	 * message, but other codes push nothing.
	 */
	public Handler resultDietListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			findViewById(R.id.containers).setVisibility(View.VISIBLE);
			switch (msg.what) {
			case 1001:
				// Example: what 1002 with a DietData d calls getResultListDetailFragment(id, type,
				// 1002, d).
				getResultListDetailFragment(msg.getData().getString("id"),msg.getData().getString("type"),msg.what,(DietData)msg.getData().getSerializable("dietData"));
				break;
			case 1002:
				getResultListDetailFragment(msg.getData().getString("id"),msg.getData().getString("type"),msg.what,(DietData)msg.getData().getSerializable("dietData"));
					break;
			case 1003:
				getResultListDetailFragment(msg.getData().getString("id"),msg.getData().getString("type"),msg.what,(DietData)msg.getData().getSerializable("dietData"));
					break;

				default:
					break;
			}
		}
		
	};
	// 将选中的数据转发给对应分类页面的fragment
	public Handler resultDietNameHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			findViewById(R.id.containers).setVisibility(View.VISIBLE);
			switch (msg.what) {
			case 1001:
			{
				// Data is an inner class of DietListFragment, so a throwaway DietListFragment is
				// created only to serve as the enclosing instance for a new Data that carries the
				// same list.
				DietListFragment.Data incomingData1 = (DietListFragment.Data) msg.getData().getSerializable("data");
				List<CustomData> data1 = incomingData1.data;
				Message msg1 = new Message();
				Bundle dataBundle1 = new Bundle();
				DietListFragment slf1 = new DietListFragment();
				DietListFragment.Data parcelData1 = slf1.new Data();
				parcelData1.data = data1;
				dataBundle1.putSerializable("data", parcelData1);
				msg1.setData(dataBundle1);
				// frg1 is filled by getItem or instantiateItem on the current adapter; until page
				// 0 has been instantiated getFrg1 returns null.
				mAdapter.getFrg1().dataHandler.sendMessage(msg1);
				break;
			}
			case 1002:
			{
				DietListFragment.Data incomingData2 = (DietListFragment.Data) msg.getData().getSerializable("data");
				List<CustomData> data2 = incomingData2.data;
				Message msg2 = new Message();
				Bundle dataBundle2 = new Bundle();
				DietListFragment slf2 = new DietListFragment();
				DietListFragment.Data parcelData2 = slf2.new Data();
				parcelData2.data = data2;
				dataBundle2.putSerializable("data", parcelData2);
				msg2.setData(dataBundle2);
				mAdapter.getFrg2().dataHandler.sendMessage(msg2);
				break;
			}
			case 1003:
			{
				DietListFragment.Data incomingData3 = (DietListFragment.Data) msg.getData().getSerializable("data");
				List<CustomData> data3 = incomingData3.data;
				Message msg3 = new Message();
				Bundle dataBundle3 = new Bundle();
				DietListFragment slf3 = new DietListFragment();
				DietListFragment.Data parcelData3 = slf3.new Data();
				parcelData3.data = data3;
				dataBundle3.putSerializable("data", parcelData3);
				msg3.setData(dataBundle3);
				mAdapter.getFrg3().dataHandler.sendMessage(msg3);
				break;
			}

				default:
					break;
			}
		}
		
	};
	/**
	 * Serializable wrapper so the list can travel through a Bundle with putSerializable; it is the
	 * type read back under "dietData".
	 */
	public class DietData implements Serializable{
		private static final long serialVersionUID = 1L;
		public  List<CustomData> data;
		
	}
	/**
	 * 在containers中显示饮食列表，并添加到返回栈中
	 * @force：列表的分类（1001、1002、1003）
	 * */
	private void getResultListDetailFragment(String ids,String type,int force,DietData diet){
		// Only force and diet reach the new fragment. replace plus addToBackStack means Back
		// restores whatever containers held before.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		DietListFragment frg = new DietListFragment().newInstance(null,force,diet);
		fragmentTransaction.replace(R.id.containers, frg);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	private void initPagers() {
		// A new adapter on each call, so its cached page fields start out null; this is called
		// from onCreate and from initHandler.
		mAdapter = new PageAdapter(getFragmentManager());
		mPager = (NonSwipeableViewPager) findViewById(R.id.container);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(selectedPage);
		// The limit exceeds the three pages, so from any current page no page is beyond it.
		mPager.setOffscreenPageLimit(5);

		final LinearCirclePageIndicator indicator = (LinearCirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mPager);

		// getCount is fixed at 3, so the arrows are always wired here.
		if (mAdapter.getCount() >= 2) {
			prev = (ImageView) findViewById(R.id.prev_page);
			prev.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					boolean showprev; // 标识是否需要显示:上一页或者下一页

					// 当触发上一页或者下一页时，
					// mpager的index会发生变化，
					// 该方法的返回值标识是否应该展示两按钮
					showprev = mPager.previous();

					// 当当前页 为第一页 或者 前面没有页可以展示的时候，隐藏“上一页”按钮
					if (showprev == true) {
						prev.setVisibility(View.VISIBLE);
					} else {
						prev.setVisibility(View.GONE);
					}

					// 当前页一定可以显示下一页，所以直接显示“下一页”按钮
					next.setVisibility(View.VISIBLE);
				}
			});

			next = (ImageView) findViewById(R.id.next_page);
			// Next starts visible, while prev keeps whatever visibility the layout gives it until
			// the first click.
			next.setVisibility(View.VISIBLE);
			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					boolean showNext; // 标识是否需要显示:上一页或者下一页

					// 当触发上一页或者下一页时，
					// mpager的index会发生变化，
					// 该方法的返回值标识是否应该展示两按钮
					showNext = mPager.next();

					// 当当前页为最后一页时 或者 后面没有页可以展示时，隐藏“下一页”按钮
					if (showNext == true) {
						next.setVisibility(View.VISIBLE);
					} else {
						next.setVisibility(View.GONE);
					}

					// 当前页一定可以显示上一页，所以直接显示“上一页”按钮
					prev.setVisibility(View.VISIBLE);
				}

			});

		}

	}
	/**
	 * Shows a progress dialog and posts the getDietInfo request. Only success triggers the pager
	 * rebuild; on either error callback the dialog is closed and the existing mEntity and pages
	 * stay as they are.
	 */
	private void loadWebData() {
		mProgressDialog = Utils.showProgressDialog(this);
		mAsyncHttpClient.post(getApplicationContext(),
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getDietInfo(null),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// flag 0 with non-empty mainData means JSON to parse; any other success
						// reply resets to an empty entity, so the rebuilt pages never start from
						// stale data.
						if(response.flag==0&&!(response.mainData.equals(""))){
							Gson gson = new Gson();
							mEntity = gson.fromJson(response.mainData, DietInfoEntity.class);
						}else{
							mEntity = new DietInfoEntity();
						}
						// The rebuild is sent through initHandler instead of being called from
						// inside the callback.
						initHandler.sendEmptyMessage(0);
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

				});
	}
	/**
	 * Sends whatever mEntity holds at the moment of the call. Success with flag 0 shows the saved
	 * toast; any other flag and both error callbacks show the failure toast.
	 */
	private void uploadData() {
		mAsyncHttpClient.post(getApplicationContext(),
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.uploadDietInfo(mEntity),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if(response.flag==0){
							Toast.makeText(getApplicationContext(), "数据保存成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getApplicationContext(), "数据保存不成功", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						Toast.makeText(getApplicationContext(), "数据保存不成功", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						Toast.makeText(getApplicationContext(), "数据保存不成功", Toast.LENGTH_SHORT).show();

					}

				});
	}
	/**
	 * Static nested class, so the only activity state it can read is the static mEntity. It caches
	 * each page in frg1 to frg3 so resultDietNameHandler can reach that page's dataHandler.
	 */
	private static final class PageAdapter extends FragmentStatePagerAdapter {
		private DietFragment1 frg1;
		private DietFragment2 frg2;
		private DietFragment3 frg3;
		
		public DietFragment1 getFrg1(){
			return frg1 != null?frg1:null;
		}
		public DietFragment2 getFrg2(){
			return frg2 != null?frg2:null;
		}
		public DietFragment3 getFrg3(){
			return frg3 != null?frg3:null;
		}
		
		public PageAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment frg = null;
			switch (position) {
			case 0:
				// Each page is created at most once per adapter; for example, position 1 builds
				// DietFragment2 from mEntity on the first call and reuses it afterward.
				if(frg1== null)
					 frg1 = DietFragment1.newInstance(mEntity);
				frg = frg1;
				break;
			case 1:
				if (frg2 == null)
					frg2 = DietFragment2.newInstance(mEntity);
					frg = frg2;
				break;
			case 2:
				if(frg3 == null)
					frg3 = DietFragment3.newInstance(mEntity);
					frg = frg3;
				break;
			}
			// A position outside 0 to 2 returns null.
			return frg;
		}

		@Override
		public int getCount() {
			// Three pages, matching the routing of 1001, 1002 and 1003 to frg1, frg2 and frg3.
			return 3;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Restored pages skip getItem, so the cached fields follow the instance the pager shows.
			Object item = super.instantiateItem(container, position);
			// This runs for fresh pages too, after getItem has already set the field, so it then
			// stores the same instance again.
			switch (position) {
			case 0: frg1 = (DietFragment1) item; break;
			case 1: frg2 = (DietFragment2) item; break;
			case 2: frg3 = (DietFragment3) item; break;
			}
			return item;
		}
	}
	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * Replaces content_frame without adding to the back stack, so Back does not return to the
	 * previous content.
	 */
	public void switchContent(Fragment fragment) {
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
	}
}
