/*
 * Shows a department screen with two tabs: an introduction page drawn in a WebView, and a list of
 * sub-departments. onCreate reads the title and introduction from the launching Intent. findView
 * then takes a ListHolder from the DATA_KEY extra, sorts its departments, and links a ViewPager to
 * the tab strip. Both nested fragments read the activity's departments, name and introduction
 * fields through getActivity(), so those fields must be set before the pager builds its pages.
 * Tapping a list row opens SpecialtyMainActivity for that department.
 */
package com.rendatia.pathfinder.activity.specialty;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseFragmentActivity;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.specialty.DepartmentInfo;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecialtySubDepartmentActivity extends BaseFragmentActivity{

	/**
	 * The extra under this key must hold a ListHolder whose getData returns the departments;
	 * findView casts it and uses the result directly.
	 */
	public static final String DATA_KEY = "value_key";
	protected static final String TITLE_KEY = "title_key";
	private List<DepartmentInfo> departments;
	/**
	 * The array length sets the page count and the offscreen limit, and each index must match a
	 * case in getItem.
	 */
	private String[] pageTitles = {"科室简介", "分组"};

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private SpecialtyFragmentAdapter mAdapter;
	private String name;
	private String introduction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.specialty_main);

		if (getIntent() != null) {
			name = getIntent().getStringExtra(TITLE_KEY);
			introduction = getIntent().getStringExtra("Section_introduction");
		}

		findView();
	}

	private void findView() {
		ButterKnife.findById(this, R.id.prj_top_back).setVisibility(View.VISIBLE);
		TextView title = (TextView) ButterKnife.findById(this, R.id.prj_top_text);
		title.setText(getIntent().getStringExtra(TITLE_KEY));

		// The list from the holder is sorted in place, so the list fragment's rows follow the
		// sorted order; onItemClick relies on this to map a row position back to a DepartmentInfo.
		ListHolder holder = (ListHolder)getIntent().getSerializableExtra(DATA_KEY);
		departments = holder.getData();
		Collections.sort(departments, new DepartmentInfoComparator());

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		mAdapter = new SpecialtyFragmentAdapter(getFragmentManager());
		pager.setAdapter(mAdapter);

		// Converts 4 dp to pixels for the screen density, so a density of 2.0 gives an 8 px gap
		// between pages.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		// A limit of 2 with only 2 pages keeps both fragments alive after they are first shown, so
		// switching tabs does not rebuild either one.
		pager.setOffscreenPageLimit(pageTitles.length);

		tabs.setViewPager(pager);
	}

	private class SpecialtyFragmentAdapter extends FragmentStatePagerAdapter {
		public SpecialtyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		public CharSequence getPageTitle(int position) {
			// Reads pageTitles directly, so position must stay within 0 to length minus 1, which
			// getCount ensures.
			return pageTitles[position];
		}

		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			switch (position) {
			case 0:
				fragment = new SpecialtyIntroductionFragment();
				break;
			case 1:
				fragment = new SpecialtyClassifyFragment();
				break;
			// Any other position returns null; the pager never asks for one because getCount
			// equals the number of cases.
			default:
				break;
			}
			return fragment;
		}

		public int getCount() {
			return pageTitles.length;
		}
	}
	
	/**
	 * Reads the activity's departments and name fields through getActivity() (a framework fragment
	 * must be a public static class).
	 */
	@SuppressLint("ValidFragment")
	public static class SpecialtyClassifyFragment extends BaseFragment{

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final SpecialtySubDepartmentActivity activity = (SpecialtySubDepartmentActivity) getActivity();
			View v = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.activity_specialty_subdepartment,
					null);
			final ListView lv = (ListView) v.findViewById(R.id.specialty_subdepartment_listview);
			// Titles are added in the same order as activity.departments, so each adapter row
			// index equals its department index.
			final ArrayList<String> titles = new ArrayList<String>();
			for(final DepartmentInfo entity : activity.departments){
				titles.add(entity.getDepartName());
			}
			BigModuleListviewAdapter adapter = new BigModuleListviewAdapter(
					activity.getApplicationContext(),titles);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Takes the tapped row's id and name, a fixed flag of 1, and the parent title
					// from the activity's name field, then passes them to SpecialtyMainActivity as
					// extras.
					final DepartmentInfo entity = activity.departments.get(position);
					final Intent intent = new Intent(activity,SpecialtyMainActivity.class);
					String departName = entity.getDepartName();
					Long id = entity.getId();
					intent.putExtra("depart_id_key", id);
					intent.putExtra("depart_name_issue", departName);
					intent.putExtra("differentiate_key", 1);
					intent.putExtra("depart_name_key", activity.name);
					startActivity(intent);
				}});
			return v;
		}
		
	}

	@SuppressLint("ValidFragment")
	public static class SpecialtyIntroductionFragment extends BaseFragment{
		private RelativeLayout loading;
		private WebView intro;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final SpecialtySubDepartmentActivity activity = (SpecialtySubDepartmentActivity) getActivity();
			View v = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.specialty_introduction, null);
			intro = (WebView) ButterKnife.findById(v, R.id.specialty_intro_content);
			loading = (RelativeLayout) ButterKnife.findById(v, R.id.loading_view);
			
			WebSettings ws = intro.getSettings();
			// All zooming is turned off, so the introduction always shows at a fixed scale.
			ws.setBuiltInZoomControls(false); // 隐藏缩放控件
			ws.setSupportZoom(false); // 禁止缩放,默认true
			ws.setDisplayZoomControls(false); // 隐藏webview缩放按钮
			
            // Utils.getHtmlContent turns the introduction from the launching Intent into HTML. It
            // is then loaded as UTF-8 with a null base URL, so it has no origin for resolving
            // relative references.
            intro.loadDataWithBaseURL(null, 
            		Utils.getHtmlContent(activity.introduction, false), "text/html", "utf-8", null);
			return v;
		}
		
	}

}
