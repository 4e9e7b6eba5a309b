/*
 * Shows one department across three swipeable tabs, titled by pageTitles, with a tab strip bound
 * to the pager. onCreate reads the department name, id, differentiate flag and issue name from the
 * Intent before calling findView, because the pager adapter builds every tab's fragment from those
 * fields. initLoader sets the image display options.
 */
package com.rendatia.pathfinder.activity.specialty;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bh.test.adapter.ExpertAdapter;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseFragmentActivity;
import com.rendatia.pathfinder.fragment.specialty.SpecialtyDoctorsFragment;
import com.rendatia.pathfinder.fragment.specialty.SpecialtyIntroductionFragment;
import com.rendatia.pathfinder.fragment.specialty.SpecialtyNewsFragment;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * @including introduction, news and doctors
 * @description 特色栏目主界面:包括科室的简介、动态信息、医生列表三个子界面
 */
@SuppressLint("ValidFragment")
public class SpecialtyMainActivity extends BaseFragmentActivity {
	
	/**
	 * Intent keys read in onCreate. SpecialtyDepartmentActivity sends the name, id and
	 * differentiate value.
	 */
	public static final String DEPART_NAME_KEY = "depart_name_key";
	public static final String DIFFERENTIATE_KEY = "differentiate_key";
	public static final String DEPART_NAME_ISSUE = "depart_name_issue";
	public static final String DEPART_ID_KEY = "depart_id_key";
	
	private String departName = "";//科室名称
	private String departNameIssue = "";//科室发布名
	private Long departId;//科室id
	/**
	 * Filled from DIFFERENTIATE_KEY, with -1 when absent; the department grid sends 0.
	 */
	private Integer isSub;//是否是子栏目
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private SpecialtyFragmentAdapter mAdapter;
	
	private ExpertAdapter mExpertAdapter;
	/**
	 * The order defines the tabs (position 0 introduction, 1 doctors, 2 releases), and the length
	 * gives both the page count and the offscreen limit.
	 */
	private String[] pageTitles = {"科室简介","医生列表","科室发布"};
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private List<ExpertEntity> mListExpert = null;//请求在线数据时，用于缓存数据
	private List<ExpertEntity> LocalExpert = null;//请求的离线数据，用于缓存数据
	private AssessDao operator = new AssessDao(helper);
	
	private AsyncHttpClient mAsyncHttpClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContainer(R.layout.specialty_main);
		mAsyncHttpClient = new AsyncHttpClient();
		departName = getIntent().getStringExtra(DEPART_NAME_KEY);
		// departId is -1 when the Intent carries no id.
		departId = getIntent().getLongExtra(DEPART_ID_KEY, -1l);
		isSub = getIntent().getIntExtra(DIFFERENTIATE_KEY, -1);
		// If the Intent lacks this extra, departNameIssue is null and that null reaches the
		// doctors and releases fragments.
		departNameIssue = getIntent().getStringExtra(DEPART_NAME_ISSUE);
		findView();
		initLoader();
	}
	 
	 /**
	  * Image options use a stub image while loading, when the URI is empty and when loading fails.
	  * They decode with RGB_565 at 2 bytes per pixel, request an inSampleSize of 2, and cache on
	  * disk but not in memory.
	  */
	 private void initLoader(){
		    imageLoader = ImageLoader.getInstance();
			BitmapFactory.Options opt=new BitmapFactory.Options();
			opt.inPreferredConfig=Bitmap.Config.RGB_565;
			opt.inPurgeable=true;
			opt.inInputShareable=true;                 
			opt.inSampleSize = 2;                                                                                                  
			options=new DisplayImageOptions.Builder().showStubImage(R.drawable.empty_photo) ///在ImageView加载过程中显示图片
			.showImageForEmptyUri(R.drawable.empty_photo)             /// image连接地址为空时    
			.showImageOnFail(R.drawable.empty_photo)                        /// image加载失败     
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false)                     ///加载图片时不在内存中缓存
			.delayBeforeLoading(0)                /// 恢复线程前对其进行延时处理
			.decodingOptions(opt)         ///位图的解码选项
			.cacheOnDisc(true)        ///加载图片时会在磁盘中加载缓存
			.build();       
	 }
	
	/**
	 * @description initiate the main view and set the PagerAdapter
	 */
	private void findView() {
		((ImageView)findViewById(R.id.prj_top_back_iv)).setImageResource(R.drawable.goto_home);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		TextView title = ButterKnife.findById(this, R.id.prj_top_text);
		title.setText(departName);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		
		mAdapter = new SpecialtyFragmentAdapter(getFragmentManager());
		pager.setAdapter(mAdapter);

		// Converts 4dp to pixels for the current screen; at a density of 2.0 this gives 8 px
		// between pages.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		// A limit of 3 covers every neighbour of any of the three pages, so no tab's fragment is
		// torn down while swiping.
		pager.setOffscreenPageLimit(pageTitles.length);
		tabs.setViewPager(pager);
		
	}

	private void showLoading(RelativeLayout loading){
		loading.setVisibility(View.VISIBLE);
	}
	private void hideLoading(RelativeLayout loading){
		loading.setVisibility(View.GONE);
	}
	
	/**
	 * @description Pagers in main view
	 */
	private class SpecialtyFragmentAdapter extends FragmentStatePagerAdapter {

		public SpecialtyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			Fragment frg;
			switch (position) {
			case 0:
				SpecialtyIntroductionFragment fa = new SpecialtyIntroductionFragment();
				frg = fa.newInstance(departId);
				break;
			case 1:
				SpecialtyDoctorsFragment fragment = new SpecialtyDoctorsFragment();
				frg = fragment.newInstance(isSub,departNameIssue,departName);
				break;
			case 2:
				frg = new SpecialtyNewsFragment();
				Bundle bd = new Bundle();
				bd.putString("departname_key", departName);
				bd.putString("departnameissue_key", departNameIssue);
				// isSub always holds a value here because onCreate sets it from getIntExtra with a
				// default, so unboxing it to int cannot fail.
				bd.putInt("issub_key", isSub);
				bd.putString("type", "科室发布");
				frg.setArguments(bd);
				break;
			default:
				// Positions past 2 return null; getCount returns 3, so the pager never asks for
				// them.
				frg = null;
				break;
			}
			return frg;
		}

		@Override
		public int getCount() {
			return pageTitles.length;
		}

	}

}
