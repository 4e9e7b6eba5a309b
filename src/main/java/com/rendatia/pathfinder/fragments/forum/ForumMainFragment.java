/*
 * Builds the forum home screen: an auto-advancing banner pager, a two-tab paged grid of group
 * types or expert departments with dot indicators, a grid of up to 8 hot groups, up to 3 hot
 * expert rows, and search entry points. onCreateView binds the views, InitData wires the
 * listeners, initImagesView starts the banner, and LoadData fires three POST requests. Each
 * callback of those three calls hideProgress(false), which messages handler so the progress dialog
 * is hidden only after the third completion. Both tab builders write the same shared fields
 * (PageCount, imageViews, gridViewsArray, gridView, groupViewPagerAdapter), so whichever tab was
 * built last owns the paged grid and its dots.
 */
package com.rendatia.pathfinder.fragments.forum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.forum.ForumExpertActivity;
import com.rendatia.pathfinder.activity.forum.ForumExpertGroupMainActivity;
import com.rendatia.pathfinder.activity.forum.ForumExpertListActivity;
import com.rendatia.pathfinder.activity.forum.ForumGroupListActivity;
import com.rendatia.pathfinder.activity.forum.ForumSearchActivity;
import com.rendatia.pathfinder.adapter.forum.ForumCircularPagerAdapter;
import com.rendatia.pathfinder.adapter.forum.ForumExpertGroupTypeAdapter;
import com.rendatia.pathfinder.adapter.forum.ForumGroupViewPagerAdapter;
import com.rendatia.pathfinder.adapter.forum.ForumHotExpertDepartAdapter;
import com.rendatia.pathfinder.adapter.forum.ForumHotGroupItemAdapter;
import com.rendatia.pathfinder.component.FixedSpeedScroller;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.community.GroupTypeModel;
import com.rendatia.pathfinder.model.forum.ForumCircleExpertEntity;
import com.rendatia.pathfinder.model.forum.ForumCircleExpertListEntity;
import com.rendatia.pathfinder.model.forum.ForumDepartmentListModel;
import com.rendatia.pathfinder.model.forum.ForumGroupListEntry;
import com.rendatia.pathfinder.model.forum.ForumMainExpertGroupListModel;
import com.rendatia.pathfinder.model.forum.ForumMainHotGroupListModel;
import com.rendatia.pathfinder.view.PageIndicator.CirclePageIndicator;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *	圈子-论坛页面
 *
 */
public class ForumMainFragment extends BaseFragment implements OnClickListener{
	
	/**
	 * Banner pager, fed by ForumCircularPagerAdapter over layouts_sydey and moved forward by
	 * mRunnable through Imageindicator.
	 */
	private ViewPager mImagePager;
	private TextView tab_hottype_tv,tab_hotexpert_tv;
	private TextView tab_hottype_line,tab_hotexpert_line;
	private CirclePageIndicator Imageindicator;
	private LinearLayout expertgroupGuide;
	private GridView hotgroupGridview;
	private ForumHotGroupItemAdapter hotGroupAdapter;
	
	private LinearLayout hotExpertLayout;

	private ArrayList<ForumMainExpertGroupListModel> allListModel ;

	/**
	 * Replaced with a new instance each time either tab's paged grid is rebuilt.
	 */
	private ForumGroupViewPagerAdapter groupViewPagerAdapter;

	/**
	 * Holds one GridView page per 8 entries of the selected tab; its page listener recolours the
	 * dots in imageViews.
	 */
	private ViewPager expertgroupViewPager;
	/**
	 * Last grid built by either tab builder; being non-null marks that dots were added earlier and
	 * must be cleared before a rebuild.
	 */
	private GridView gridView;
	private ArrayList<ForumMainHotGroupListModel> hotGroupLists;
	/**
	 * Null until the first successful group-type load; once set, entry 0 is the synthetic "热门圈子"
	 * item with id 0, and the tab reuses this list instead of refetching.
	 */
	ArrayList<GroupTypeModel> mGroupTypeAllData;
	/**
	 * Replaced on each successful hot-expert response and read by initHotExpert.
	 */
	ForumCircleExpertEntity mHotExpertListModel;
	/**
	 * Null until the department list is first loaded; entry 0 is the synthetic "热门专家" item, and
	 * later tab taps reuse this list.
	 */
	private ArrayList<ForumDepartmentListModel> mAllDepartDatas;
	
	/**
	 * Created anew on every tap of search_type; searchTypeListener dismisses whichever popup was
	 * created last.
	 */
	private PopupWindow searchTypePopupWindow;
	private TextView search_tv;
	private ImageView search_type,search_btn;
	/********************************** 自动无限循环滚动 *******************************/
	private Handler mHandler = new Handler();
	/**
	 * Milliseconds between automatic banner advances, and the wait before resuming after a touch
	 * ends.
	 */
	public static final int DELAY = 5000; // 五秒
	int[] layouts_sydey = { R.layout.banner_forum_1,
			R.layout.banner_forum_2, R.layout.banner_forum_3,
			R.layout.banner_forum_4};
	/**
	 * 4 layouts × 100 = 400; mRunnable wraps currentPage back to 0 when it reaches this value.
	 */
	private int NUM_PAGES = layouts_sydey.length * 100;
	/**
	 * Item mRunnable intends to show on its next run; it is incremented after each advance.
	 */
	private int currentPage = 1; // 当前item
	LayoutInflater mInflater;
	List<GridView> gridViewsArray ;
	
	/**
	 * Page count of the current tab grid, ceil(entries / 8).
	 */
	private int PageCount;
	/**
	 * One dot per grid page, rebuilt together with the pages so its length matches the pager's
	 * page count.
	 */
	ImageView[] imageViews;

	
	/**
	 * Inflates the layout and binds every view before InitData attaches listeners, then starts the
	 * banner and the initial loads. The order matters: the load callbacks build grids into
	 * expertgroupGuide and expertgroupViewPager, which must already be bound.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			mInflater = inflater;
			View view = inflater.inflate(R.layout.forum_main_fragment, container, false);
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			mImagePager = (ViewPager) view.findViewById(R.id.forum_main_image);
			tab_hottype_tv = (TextView) view.findViewById(R.id.forum_main_hottype_tab_tv);
			tab_hotexpert_tv= (TextView) view.findViewById(R.id.forum_main_hotexpert_tab_tv);
			tab_hottype_line = (TextView) view.findViewById(R.id.forum_main_hottype_tab_line);
			tab_hotexpert_line = (TextView) view.findViewById(R.id.forum_main_hotexpert_tab_line);
			Imageindicator = (CirclePageIndicator) view.findViewById(R.id.forum_main_indicator);
			expertgroupGuide = (LinearLayout) view.findViewById(R.id.forum_main_expertgroup_guide);
			hotgroupGridview = (GridView) view.findViewById(R.id.forum_main_hotgroup_gridview);
			// The adapter must exist before LoadData, because loadGroupListByType calls
			// setItemDatas on it right away.
			hotGroupAdapter = new ForumHotGroupItemAdapter(getActivity());
			hotgroupGridview.setAdapter(hotGroupAdapter);
			hotExpertLayout = (LinearLayout) view.findViewById(R.id.forum_main_hotexpert_layout);
			
			search_type = (ImageView) view.findViewById(R.id.forum_main_search_type);
			search_tv= (TextView) view.findViewById(R.id.forum_main_search_tv);
			search_btn= (ImageView) view.findViewById(R.id.forum_main_search_btn);
			// Both views route to this fragment's onClick, which opens search with the "全部" type.
			search_tv.setOnClickListener(this);
			search_btn.setOnClickListener(this);
			
			expertgroupViewPager = (ViewPager) view.findViewById(R.id.forum_main_expertgroup_viewpager);
			
			InitData();
			initImagesView();
			LoadData();
		return view;
	}

	/**
	 * Resets the completion counter before the three requests. Each is passed false, so the single
	 * dialog shown here is hidden by handler after the third callback. Departments are not loaded
	 * here, only on the expert tab's first tap.
	 */
	private void LoadData() {
		msgSize =0;
		showProgressDialog();
		loadGroupTypeData(false);
		loadGroupListByType(false);
		loadGetHotExpertList(false);
	}
	private void InitData() {
		
		tab_hottype_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Highlights the tab, then rebuilds from the cached list, or fetches with flag
				// true so that request shows and hides its own dialog.
				changeTabHot(tab_hottype_tv,tab_hottype_line);
				if (mGroupTypeAllData==null) {
					loadGroupTypeData(true);
				}else {
					initHotGroup(mGroupTypeAllData);
				}
			}
		});
		tab_hotexpert_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeTabHot(tab_hotexpert_tv,tab_hotexpert_line);
				// The department list is fetched only while the cache is null;
				// loadGetDepartmentList manages its own dialog.
				if (mAllDepartDatas==null) {
					loadGetDepartmentList();
					
				}else {
					initTypeExpertDepart(mAllDepartDatas);
				}
			}
		});
		
		hotgroupGridview.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ForumExpertGroupMainActivity.class);
				// Passes the adapter's entry at the tapped position as a Serializable extra; the
				// activity's startActivityForResult is used with request code 100, so the result
				// goes to the host activity rather than this fragment.
				intent.putExtra("FORUM_GROUPLISTBYTYPE_DATA",(Serializable) hotGroupAdapter.getItemDatas().get(position));
				getActivity().startActivityForResult(intent, 100);
				
			}
		});
		search_type.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchTypePopData(v);
			}
		});
		
		
		expertgroupViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			// Marks the selected page's dot blue and every other dot gray, e.g. page 1 of 3 gives
			// dot 1 blue and dots 0 and 2 gray.
			@Override
			public void onPageSelected(int page) {
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[page].setBackgroundResource(R.drawable.blue_count_circle_shape);
					if (page != i) {
						imageViews[i].setBackgroundResource(R.drawable.gray_count_circle_shape);
					}
				}
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	/**
	 * Inflates a full-screen, focusable popup of search types, placed at y 0 with x equal to the
	 * decor view's width. The "全部" and "搜活动" options are hidden, so expert, group and user remain;
	 * each passes its label to ForumSearchActivity.
	 */
	protected void searchTypePopData(View anchorView) {
		final View view = mInflater.inflate(R.layout.forum_main_searchtype_pop, null);
		searchTypePopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// 这里必须要设置一下背景，否则点击外面无法dismiss
		searchTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		searchTypePopupWindow.setOutsideTouchable(true);
		searchTypePopupWindow.setFocusable(true);
		final View parent = getActivity().getWindow().getDecorView();
		searchTypePopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
		
		TextView searchTypeAll = (TextView) view.findViewById(R.id.forum_main_searchtype_pop_all);
		searchTypeAll.setOnClickListener(new searchTypeListener("全部"));
		searchTypeAll.setVisibility(View.GONE);
		
		TextView searchTypeExpert= (TextView) view.findViewById(R.id.forum_main_searchtype_pop_expert);
		searchTypeExpert.setOnClickListener(new searchTypeListener("搜专家"));
		
		TextView searchTypeGroup= (TextView) view.findViewById(R.id.forum_main_searchtype_pop_group);
		searchTypeGroup.setOnClickListener(new searchTypeListener("搜圈子"));
		
		TextView searchTypeActivity= (TextView) view.findViewById(R.id.forum_main_searchtype_pop_activity);
		searchTypeActivity.setVisibility(View.GONE);
		searchTypeActivity.setOnClickListener(new searchTypeListener("搜活动"));
		
		TextView searchTypeUser= (TextView) view.findViewById(R.id.forum_main_searchtype_pop_user);
		searchTypeUser.setOnClickListener(new searchTypeListener("搜用户"));
		
		
		// On ACTION_UP, a raw y above the top of the bottom panel (decor height minus panel
		// height) dismisses the popup. For example, with a decor height of 1920 and a panel of
		// 600, a tap at y < 1320 dismisses it. Returning true consumes every touch on the popup's
		// root.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.forum_main_searchtype_pop).getHeight();
				int y=(int) event.getRawY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<parent.getHeight()-height){
						searchTypePopupWindow.dismiss();
					}
				}
				return true;
			}
		});
	}
	/**
	 * Resets both tabs to black text and gray underline, then colours only the given pair with the
	 * top-bar blue, so one tab is highlighted at a time.
	 */
	protected void changeTabHot(TextView tab_tv, TextView tab_line) {
		tab_hottype_tv.setTextColor(getResources().getColor(R.color.black));
		tab_hotexpert_tv.setTextColor(getResources().getColor(R.color.black));
		
		tab_hottype_line.setBackgroundColor(getResources().getColor(R.color.gray));
		tab_hotexpert_line.setBackgroundColor(getResources().getColor(R.color.gray));
		
		tab_tv.setTextColor(getResources().getColor(R.color.prj_blue_top_bar));
		tab_line.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
	}
	
	/**
	 * Inflates one row per expert and appends it to hotExpertLayout, without clearing existing
	 * rows. It runs from the hot-expert success callback after mHotExpertListModel is set.
	 */
	private void initHotExpert() {
		/**
		 * 最多只显示前3条
		 */
		long size = mHotExpertListModel.getTotal();
		if (size > mHotExpertListModel.getData().size()) {
			size = mHotExpertListModel.getData().size();
		}
		// The display count comes from getTotal(), limited to the size of the returned data list,
		// and is capped at 3 rows.
		if (size>3) {
			size=3;
		}
		// Example: with getTotal() 10 and 5 returned items the loop runs 3 times; with getTotal()
		// 2 it runs twice.
		for (int i = 0; i < size; i++) {
			View hotExpertView = mInflater.inflate(R.layout.forum_main_fragment_hotexpert_item, null);
			ImageView itemIcon = (ImageView) hotExpertView.findViewById(R.id.forum_main_hotexpert_icon);
			TextView itemName = (TextView) hotExpertView.findViewById(R.id.forum_main_hotexpert_name);
			TextView itemLevel= (TextView) hotExpertView.findViewById(R.id.forum_main_hotexpert_level);
			TextView itemIntro = (TextView) hotExpertView.findViewById(R.id.forum_main_hotexpert_introduce);
			TextView itemCount = (TextView) hotExpertView.findViewById(R.id.forum_main_hotexpert_people_count);
			TextView itemZantNum = (TextView) hotExpertView.findViewById(R.id.forum_main_hotexpert_zan_count);
			
			ForumCircleExpertListEntity mExpertList = mHotExpertListModel.getData().get(i);
			imageLoader.displayImage(mExpertList.getImagePath(), itemIcon, forum_group_options);
			itemName.setText(mExpertList.getFullName());
			itemLevel.setText(mExpertList.getTitle());
			// An empty or null introduction shows blank text; otherwise the introduction is parsed
			// as HTML.
			if (TextUtils.isEmpty(mExpertList.getIntroduce())) {
				itemIntro.setText("");
			}else {
				itemIntro.setText(Html.fromHtml(mExpertList.getIntroduce()));
			}
			// Concatenating with an empty string turns the numeric counts into text for setText.
			itemCount.setText(""+mExpertList.getFansNumber());
			itemZantNum.setText(""+mExpertList.getUpCount());
			// Each row gets its own listener holding that row's entity, so taps open the matching
			// expert.
			hotExpertView.setOnClickListener(new HotExpertListener(i,mExpertList));
			hotExpertLayout.addView(hotExpertView);
		}
	}
	
	/**
	 * Pages the group types 8 per grid page. Each GridView gets the whole list plus its page
	 * index, and GridListener maps a tap back to the full list with that same index.
	 */
	protected void initHotGroup(ArrayList<GroupTypeModel> mData) {
		// 总的页数=总数/每页数量，并取整
		PageCount = (int) Math.ceil(mData.size() / 8.0f);
		// Example: 17 entries give 17 / 8.0 = 2.125, rounded up to 3 pages and 3 dots. The list
		// from the loader starts with the synthetic entry, so there is at least one page.
		imageViews = new ImageView[PageCount];
		gridViewsArray = new ArrayList<GridView>();
		
		
		// On the first build the guide is left as inflated; on later builds the old dots are
		// removed so that dots are not duplicated.
		if (gridView != null) {
			expertgroupGuide.removeAllViews();
		}

		for (int i = 0; i < PageCount; i++) {
			gridView = new GridView(getActivity());
			gridView.setAdapter(new ForumExpertGroupTypeAdapter(getActivity(), mData,i));
			gridView.setNumColumns(4);
			gridView.setHorizontalSpacing(2);
			gridView.setVerticalSpacing(2);
			gridView.setSelector(R.color.transparent);
			
			gridView.setOnItemClickListener(new GridListener(i,mData));

			gridViewsArray.add(gridView);

			ImageView imageView = new ImageView(getActivity());
			// Dots are 15×15 with 2-pixel side margins, centred, and only page 0 starts blue.
			android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(15, 15);
			param.setMargins(2, 0, 2, 0);
			param.gravity = Gravity.CENTER;
			imageView.setLayoutParams(param);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.blue_count_circle_shape);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.gray_count_circle_shape);
			}
			expertgroupGuide.addView(imageViews[i]);
		}

		// Setting a new adapter replaces every page of the previous tab's grid.
		groupViewPagerAdapter = new ForumGroupViewPagerAdapter(getActivity(), gridViewsArray);
		expertgroupViewPager.setAdapter(groupViewPagerAdapter);
	}
	
	/**
	 * Same paging as initHotGroup, but over departments, using ForumHotExpertDepartAdapter and
	 * HotExpertDepartGridListener. It overwrites the same shared fields, so the page listener's
	 * dots follow whichever tab ran last.
	 */
	private void initTypeExpertDepart(ArrayList<ForumDepartmentListModel> mData) {
		/**
		 * 图标展示模式
		 */
		PageCount = (int) Math.ceil(mData.size() / 8.0f);
		imageViews = new ImageView[PageCount];
		gridViewsArray = new ArrayList<GridView>();
		
		
		if (gridView != null) {
			expertgroupGuide.removeAllViews();
		}

		for (int i = 0; i < PageCount; i++) {
			gridView = new GridView(getActivity());
			gridView.setAdapter(new ForumHotExpertDepartAdapter(getActivity(), mData,i));
			gridView.setNumColumns(4);
			gridView.setHorizontalSpacing(2);
			gridView.setVerticalSpacing(2);
			gridView.setSelector(R.color.transparent);
			
			gridView.setOnItemClickListener(new HotExpertDepartGridListener(i,mData));

			gridViewsArray.add(gridView);

			ImageView imageView = new ImageView(getActivity());
			android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(15, 15);
			param.setMargins(2, 0, 2, 0);
			param.gravity = Gravity.CENTER;
			imageView.setLayoutParams(param);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.blue_count_circle_shape);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.gray_count_circle_shape);
			}
			expertgroupGuide.addView(imageViews[i]);
		}

		groupViewPagerAdapter = new ForumGroupViewPagerAdapter(getActivity(), gridViewsArray);
		expertgroupViewPager.setAdapter(groupViewPagerAdapter);
	}

	/**
	 * Swaps ViewPager's private mScroller, through reflection, for a FixedSpeedScroller with a
	 * decelerate interpolator. If the field is missing or inaccessible, the exception is swallowed
	 * and the default scroller stays.
	 */
	@SuppressLint("NewApi")
	private void initImagesView() {
		mImagePager.setAdapter(new ForumCircularPagerAdapter(getActivity(), layouts_sydey));
		try {
			Field mScroller = null;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mImagePager.getContext(), new DecelerateInterpolator());
			mScroller.set(mImagePager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		// The first automatic advance happens DELAY ms after setup.
		mHandler.postDelayed(mRunnable, DELAY);
		mImagePager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch down stops the parent from intercepting and removes every pending callback
				// on mHandler, pausing the banner. Touch up re-enables interception and
				// reschedules mRunnable. Returning false lets the pager still handle the swipe.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					//按住时停止自动滚动
					v.getParent().requestDisallowInterceptTouchEvent(true);
					mHandler.removeCallbacksAndMessages(null);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					//抬起后恢复自动滚动
					v.getParent().requestDisallowInterceptTouchEvent(false);
					mHandler.postDelayed(mRunnable, DELAY);
				}
				return false;
			}
		});
		// The indicator is bound to the pager because mRunnable moves pages through
		// Imageindicator.setCurrentItem.
		Imageindicator.setViewPager(mImagePager);
	}
	/**
	 * Moves the banner one item past where the pager actually is, then reposts itself. Trace:
	 * currentPage starts at 1. If the pager is at 0, temp 0 differs, so currentPage stays 1, item
	 * 1 is shown, and currentPage becomes 2. If the user swiped to 10, currentPage becomes 11. At
	 * 400 it wraps to 0.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			int temp = mImagePager.getCurrentItem();
			if (temp != currentPage) {
				currentPage = temp + 1;
			}
			if (currentPage == NUM_PAGES) { // 最后一页时回到第一页
				currentPage = 0;
			}
			Imageindicator.setCurrentItem(currentPage++);
			mHandler.postDelayed(mRunnable, DELAY); // 每五秒钟切换一张图片
		}
	};
	
	/**
	 * Counts completions of the three requests started by LoadData; LoadData resets it.
	 */
	int msgSize = 0;
	/**
	 * A what of 1 comes from hideProgress(false), and the third such message hides the dialog. Any
	 * other value hides it immediately.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				msgSize++;
				if (msgSize==3) {
					hideProgressDialog();
				}
				break;

			default:
				hideProgressDialog();
					break;
			}
		}
	};
	
	/**
	 * A flag of true marks a user-triggered load with its own dialog; false marks a load that is
	 * part of LoadData's batch of three. On success it caches the group types with the synthetic
	 * "热门圈子" entry first and builds the paged grid. Unlike the other loaders it accepts "[]",
	 * which yields only the synthetic entry on one page.
	 */
	private void loadGroupTypeData(boolean flag) {
		if (flag) {
			showProgressDialog();
		}
		

		mAsyncHttpClient.post(getActivity(),
				NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getGroupType(
						"people,doctor"),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// The progress bookkeeping runs before parsing, so the batch counter still
						// advances when the response is null or fails to parse.
						hideProgress(flag);
						if (response == null) {
							if (Constant.DEBUG_MODE)
								Log.v("return", "null");
						} else {
							// success
								if (response.flag == 0
										&& !response.mainData.equals("")) {
									if (Constant.DEBUG_MODE)
										Log.v("http_success", response.mainData);
									
									try {
										JSONArray arr = new JSONArray(response.mainData);
										mGroupTypeAllData = new ArrayList<GroupTypeModel>();
										GroupTypeModel mhotEntity = new GroupTypeModel();
										mhotEntity.setName("热门圈子");
										mhotEntity.setId(0L);
										mGroupTypeAllData.add(mhotEntity);
										Gson gson = new Gson();
										for (int i = 0; i < arr.length(); i++) {
											String mObjString = arr.getJSONObject(i).toString();
											GroupTypeModel mEntity = gson.fromJson(mObjString, GroupTypeModel.class);
											// Entries that Gson maps to null are skipped, so list
											// positions stay aligned with the grid adapters.
											if (mEntity!=null) {
												mGroupTypeAllData.add(mEntity);
											}
										}
										
										initHotGroup(mGroupTypeAllData);
									} catch (JSONException e) {
										e.printStackTrace();
									}

								} else {
									if (Constant.DEBUG_MODE)
										Log.v("json-error", response.flag+"------"+response.errorInfo);

								}
							
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgress(flag);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgress(flag);
					}

				});
	
	
	}
	/**
	 * A flag of true hides the dialog at once. A flag of false sends message 1 so that handler
	 * hides it only after all three initial requests have reported.
	 */
	protected void hideProgress(boolean flag) {
		if (flag) {
			hideProgressDialog();
		}else {
			Message message = new Message();
			message.what=1;
			handler.sendMessage(message);
		}
	}
	/**
	 * Requests groups of type "doctor,people" with orderBy "1" and empty values for the other
	 * parameters. It first hands the adapter an empty list, then refills that same list and hands
	 * it back. A null response, a nonzero flag, or empty or "[]" data shows a "no groups" toast.
	 */
	public void loadGroupListByType(boolean flag) {
		String type = "doctor,people";
		String orderBy = "1";

		if (flag) {
			showProgressDialog();
		}
		final ArrayList<ForumGroupListEntry> dataList = new ArrayList<ForumGroupListEntry>();
		
		hotGroupAdapter.setItemDatas(dataList);

		mAsyncHttpClient.post(getActivity(),
				NetLayerConfigParams.BASE_URL, null, RequestParamsHelper
				.getForumCircleListData("", type, "", orderBy),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						hideProgress(flag);
						if (response == null) {
							if (Constant.DEBUG_MODE)
								Log.v("return", "null");
							Toast.makeText(getActivity(), "此类别暂无该圈子信息", Toast.LENGTH_SHORT).show();
						} else {
								// success
								if (response.flag == 0
										&& !response.mainData.equals("")&&!response.mainData.equals("[]")) {
									
									if (Constant.DEBUG_MODE)
										Log.v("http_success", response.mainData);

									try {
										JSONArray arr = new JSONArray(response.mainData);
										Gson gson = new Gson();
										int size = arr.length();
										/**
										 * 上限为8个，根据UI每页的数据量控制
										 */
										if (size>8) {
											size=8;
										}
										// Example: 12 returned groups give only entries 0–7;
										// entries that Gson maps to null are dropped, so fewer
										// than 8 may appear.
										for (int i = 0; i < size; i++) {
											String mObjString = arr.getJSONObject(i).toString();
											ForumGroupListEntry mEntity = gson.fromJson(mObjString, ForumGroupListEntry.class);
											if (mEntity!=null) {
												dataList.add(mEntity);
											}
										}
										hotGroupAdapter.setItemDatas(dataList);
									} catch (JSONException e) {
										e.printStackTrace();
									}

								} else {
									if (Constant.DEBUG_MODE)
										Log.v("json-error", response.flag+"------"+response.errorInfo);
									Toast.makeText(getActivity(), "此类别暂无该圈子信息", Toast.LENGTH_SHORT).show();
								}
								
							
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgress(flag);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgress(flag);
					}

				});
	}

	/**
	 * Always shows and hides its own dialog, outside the initial batch counter. On success it
	 * caches departments behind a synthetic "热门专家" entry with an empty image path, then builds the
	 * expert-tab grid.
	 */
	protected void loadGetDepartmentList() {
		showProgressDialog();
		mAsyncHttpClient.post(getActivity(),
				NetLayerConfigParams.BASE_URL, null, RequestParamsHelper
				.ForumGetDepartmentList(),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						hideProgressDialog();
						if (response == null) {
							if (Constant.DEBUG_MODE)
								Log.v("return", "null");
						} else {
							// success
								if (response.flag == 0
										&& !response.mainData.equals("")&&!response.mainData.equals("[]")) {

									if (Constant.DEBUG_MODE)
										Log.v("http_success", response.mainData);
									
									mAllDepartDatas = new ArrayList<ForumDepartmentListModel>();
									ForumDepartmentListModel mListModel = new ForumDepartmentListModel();
									mListModel.setDepartment("热门专家");
									mListModel.setImagepath("");
									mAllDepartDatas.add(mListModel);
									try {
										JSONArray arr = new JSONArray(response.mainData);
										Gson gson = new Gson();
										for (int i = 0; i < arr.length(); i++) {
											String mObjString = arr.getJSONObject(i).toString();
											ForumDepartmentListModel mEntity = gson.fromJson(mObjString, ForumDepartmentListModel.class);
											if (mEntity!=null) {
												mAllDepartDatas.add(mEntity);
											}
										}
										initTypeExpertDepart(mAllDepartDatas);
									} catch (JSONException e) {
										e.printStackTrace();
									}

								} else {
									if (Constant.DEBUG_MODE)
										Log.v("json-error", response.flag+"------"+response.errorInfo);
								}
								
							
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgressDialog();
					}

				});
	}
	
	/**
	 * Requests experts with orderBy "2" and userType "2", leaving the five remaining filters null.
	 * Unlike the other loaders, mainData is parsed as a single JSON object into
	 * ForumCircleExpertEntity, then rendered by initHotExpert.
	 */
	protected void loadGetHotExpertList(boolean flag) {
		if (flag) {
			showProgressDialog();
		}
		String orderBy = "2";
		String userType = "2";

		mAsyncHttpClient.post(getActivity(),
				NetLayerConfigParams.BASE_URL, null, RequestParamsHelper
				.getForumExpertListData(orderBy, userType,
						null, null, null, null, null),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgress(flag);
						if (response == null) {
							if (Constant.DEBUG_MODE)
								Log.v("return", "null");
						} else {
							// success
								if (response.flag == 0
										&& !response.mainData.equals("")&&!response.mainData.equals("[]")) {

									if (Constant.DEBUG_MODE)
										Log.v("http_success", response.mainData);
									
									mHotExpertListModel = new ForumCircleExpertEntity();
									Gson gson = new Gson();
									mHotExpertListModel = gson.fromJson(response.mainData, ForumCircleExpertEntity.class);
									initHotExpert();
								} else {
									if (Constant.DEBUG_MODE)
										Log.v("json-error", response.flag+"------"+response.errorInfo);

								}

						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgress(flag);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgress(flag);
					}

				});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Removes the banner runnable so it stops reposting itself against a view that no longer
	 * exists.
	 */
	@Override
	public void onDestroyView() {
		mHandler.removeCallbacks(mRunnable);
		super.onDestroyView();
	}
	/**
	 * 群组类别点击监听
	 *
	 */
	class GridListener implements OnItemClickListener {
		/**
		 * Page index of the grid this listener serves; 8 entries are assumed per page, as in
		 * initHotGroup.
		 */
		int index;
		ArrayList<GroupTypeModel> mGroupTypeData;
		public GridListener(int i,ArrayList<GroupTypeModel> mGroupTypeData) {
			index=i;
			this.mGroupTypeData=mGroupTypeData;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Converts the in-page position to a full-list index, e.g. page 1, position 3 gives 3
			// + 8 = 11. Index 0 is the synthetic hot entry, sent as "FORUM_ALL" instead of its
			// name.
			int pos = (int) (position + index * 8.0f);
			String groupType = mGroupTypeData.get(pos).getName();
			if (pos==0) {
				groupType="FORUM_ALL";
			}
			Intent intent = new Intent(getActivity(), ForumGroupListActivity.class);
			intent.putExtra("FORUM_GROUPTYPE", groupType);
			startActivity(intent);
		}	
	}
	
	/**
	 * 专家科室类别点击监听
	 *
	 */
	class HotExpertDepartGridListener implements OnItemClickListener {
		/**
		 * Page index for the department grid, used with 8 entries per page as in
		 * initTypeExpertDepart.
		 */
		int index;
		ArrayList<ForumDepartmentListModel> mDepartmentListData;
		public HotExpertDepartGridListener(int i,ArrayList<ForumDepartmentListModel> mDepartmentListData) {
			index=i;
			this.mDepartmentListData=mDepartmentListData;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Example: page 2, position 0 maps to department 16. Index 0 is the synthetic "热门专家"
			// entry and is sent as "FORUM_ALL".
			int pos = (int) (position + index * 8.0f);
			String departmentStr = mDepartmentListData.get(pos).getDepartment();
			if (pos==0) {
				departmentStr="FORUM_ALL";
			}
			Intent intent = new Intent(getActivity(), ForumExpertListActivity.class);
			intent.putExtra("FORUM_DEPARTMENT", departmentStr);
			startActivity(intent);
		}	
	}

	/**
	 * 搜索类别点击监听
	 *
	 */
	class searchTypeListener implements OnClickListener {
		/**
		 * Label sent as FORUM_SEARCH_TYPE; after starting the search it dismisses the latest
		 * popup.
		 */
		String searchType;
		public searchTypeListener(String type) {
			searchType=type;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), ForumSearchActivity.class);
			intent.putExtra("FORUM_SEARCH_TYPE", searchType);
			startActivity(intent);
			searchTypePopupWindow.dismiss();
		}
	}
	
	/**
	 * 热门专家跳转
	 *
	 */
	class HotExpertListener implements OnClickListener {
		/**
		 * Carries the tapped row's entity; a click opens ForumExpertActivity with that expert's
		 * uid and full name.
		 */
		int index;
		ForumCircleExpertListEntity expertList;
		public HotExpertListener(int i,ForumCircleExpertListEntity expertList) {
			super();
			index=i;
			this.expertList=expertList;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), ForumExpertActivity.class);
			intent.putExtra("uid", expertList.getUid());
			intent.putExtra("name", expertList.getFullName());
			startActivity(intent);
		}	
	}

	/**
	 * Only search_tv and search_btn register this fragment as their listener; both open search
	 * with the "全部" type.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.forum_main_search_tv||v.getId()==R.id.forum_main_search_btn) {
			Intent intent = new Intent(getActivity(), ForumSearchActivity.class);
			intent.putExtra("FORUM_SEARCH_TYPE", "全部");
			startActivity(intent);
		}
		
	}
}
