/*
 * Shows a tabbed list of health-education or news articles, chosen by the type extra. onCreate
 * reads the type and has findViews pick the matching request parameters, then loadData posts them.
 * A successful response is parsed as a JSON array of tab names into mData, and dataHandler then
 * calls initViewPage to build the JkjyAdapter and the tab strip. The search box and clear icon
 * send the keyword, or an empty one, to every created fragment implementing
 * EducationAndNewsSearchListener; this is skipped while mAdapter is still null before the tabs
 * load. Title and tab colors depend on the saved hospital name.
 */
package com.rendatia.pathfinder.activity.shanxineryuan;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.HealthEducationAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.shanxieryuan.ErYuanJkjyFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.education.entity.HealthEducation;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ErYuanJkjyActivity extends BaseActivity {

	private PagerSlidingTabStrip tabs;
	private ViewPager mViewPage;
	private String[] mData = null;
	private List<HealthEducation> healthEducationsList = new ArrayList<HealthEducation>();
	private HealthEducationAdapter healthEducationAdapter;
	private AsyncHttpClient mAsyncHttpClient;
	private List<HealthEducation> mList;
	private ImageView mSearchBtn;
	private EditText mSearchKeyWords;
	private ImageView mIVClear;
	private JkjyAdapter mAdapter;
	public static final String TYPECODE = "type";//健康教育类型
	public static final String SBNKJKJY = "sbnk_jkjy";//健康教育类型
	public static final String SBNKXWDT = "sbnk_xwdt";//新闻动态

	private RequestParams rp;

	private String TYPE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.eryuan_jkjy);
		mAsyncHttpClient = new AsyncHttpClient();
		mList = new ArrayList<HealthEducation>();
		// TYPE must be read before findViews and initTitleView, because both compare it with
		// SBNKJKJY and SBNKXWDT.
		TYPE = (String) getIntent().getSerializableExtra("type");
		findViews();
		loadData();
		initTitleView();
	}

	private void findViews() {
		tabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
		mViewPage = (ViewPager) this.findViewById(R.id.pager);
		// rp is assigned only for the two known types; any other value leaves it null when
		// loadData sends it.
		if (TYPE.equals(SBNKJKJY))
			rp = RequestParamsHelper.getErYuanJkjyData();
		else if(TYPE.equals(SBNKXWDT))
			rp = RequestParamsHelper.getSbnkXwdtData();
		mSearchKeyWords = (EditText) this.findViewById(R.id.prj_search_keyword);
		mSearchKeyWords.setHint("请输入搜索内容");
		mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		mSearchBtn = (ImageView)findViewById(R.id.prj_search_button);
		mSearchBtn.setOnClickListener(new SearchHealthTopic(this));
		// Emptying the field, whether by typing or by deleting, sends an empty keyword to every
		// created tab. Non-empty text is searched only when the button is pressed.
		mSearchKeyWords.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					mIVClear.setVisibility(View.VISIBLE);
				} else {
					mIVClear.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					mIVClear.setVisibility(View.GONE);
					if (mAdapter != null)
					for (Fragment frg : mAdapter.fragments) {
						if (frg instanceof EducationAndNewsSearchListener) {
							((EducationAndNewsSearchListener) frg).onSearch("");
						}
					}
					
				}
			}
		});
		mIVClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchKeyWords.setText("");
				if (mAdapter != null)
				for (Fragment frg : mAdapter.fragments) {
					if (frg instanceof EducationAndNewsSearchListener) {
						((EducationAndNewsSearchListener) frg).onSearch("");
					}
				}
				mIVClear.setVisibility(View.GONE);
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * Created without an explicit looper during activity construction, so it runs initViewPage on
	 * the main thread after the network callback posts to it.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initViewPage();
		}
	};

	/**
	 * Fragments implement this to receive the search keyword; an empty string is sent when the
	 * field is cleared.
	 */
	public interface EducationAndNewsSearchListener {

		public void onSearch(String keyWords);
	}

	private class SearchHealthTopic implements View.OnClickListener {
		private Context mContext;

		public SearchHealthTopic(Context context) {
			mContext = context;
		}

		@Override
		public void onClick(View v) {
			String key = mSearchKeyWords.getText().toString();
			// An empty keyword is ignored. Otherwise the soft keyboard is toggled before the
			// keyword is sent to each created tab fragment.
			if (key == null || key.equals(""))
				return;
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			if (mAdapter != null)
			for (Fragment frg : mAdapter.fragments) {
				if (frg instanceof EducationAndNewsSearchListener) {
					((EducationAndNewsSearchListener) frg).onSearch(key);
				}
			}

		}
	}

	private void initViewPage() {
		mAdapter = new JkjyAdapter(getFragmentManager());
		mViewPage.setAdapter(mAdapter);
		// Converts 4 dp to pixels for the current screen, giving for example 8 px at density 2.0.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		mViewPage.setPageMargin(pageMargin);
		// With a limit equal to the tab count, every page stays within range of any selected page,
		// so no page is torn down while the user switches tabs.
		mViewPage.setOffscreenPageLimit(mData.length);
		tabs.setViewPager(mViewPage);
		// The indicator and text are colored with the green top-bar color only when the saved
		// hospital name matches sbnk_hospitalNames.
		if(SharedPreferencesUtils.getHospitalName(this).equals(getResources().getString(R.string.sbnk_hospitalNames))){
			tabs.setIndicatorColor(getResources().getColor(R.color.prj_green_top_bar));
			tabs.setTextColor(getResources().getColor(R.color.prj_green_top_bar));
			tabs.setUnderlineColor(getResources().getColor(R.color.gray_bg));
		}

	}

	public class JkjyAdapter extends FragmentStatePagerAdapter {
		private Fragment[] fragments;

		public JkjyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mData[position];
		}

		@Override
		public int getCount() {
			return (mData == null ? 0 : mData.length);
		}

		@Override
		public Fragment getItem(int position) {
			// The array is sized lazily from mData on the first request, so getItem relies on
			// mData being set, while getCount returns 0 as long as it is null.
			if (fragments == null) {
				fragments = new Fragment[mData.length];
			}
			// Each position's fragment is created once and cached, so later calls and the search
			// loops reach the same instance. Its arguments carry the tab name and TYPE.
			if (fragments[position] == null) {
				fragments[position] = new ErYuanJkjyFragment();
				Bundle bundle = new Bundle();
				bundle.putString("", mData[position]);
				bundle.putString("typename", TYPE);
				fragments[position].setArguments(bundle);
			}
			return fragments[position];
		}
	}

	private void loadData() {
		mProgressDialog = Utils.showProgressDialog(this);
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, rp, NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
				ReturnInfo.class) {

			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				try {
					JSONArray array = new JSONArray(response.getMainData());
					// A main-data array of three names yields mData entries 0 to 2, one tab each.
					mData = new String[array.length()];
					for (int i = 0; i < array.length(); i++) {
						mData[i] = array.getString(i);
					}
					// The pager is built only when the tab names parse.
					dataHandler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The dialog is dismissed whether or not parsing succeeded, and the field is set
				// to null so the dialog is not dismissed a second time.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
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

	private void initTitleView(){
		LinearLayout backLayout = (LinearLayout)findViewById(R.id.prj_top_back);
		ImageView leftIV = (ImageView)findViewById(R.id.prj_top_back_iv);
		leftIV.setImageResource(R.drawable.goto_home);
		TextView titleTV = (TextView)findViewById(R.id.prj_top_text);

		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleTV.setVisibility(View.VISIBLE);
		// Under the sbnk hospital name the title is news for SBNKXWDT and health education
		// otherwise. Under app_hospitalNames the news type is titled as a health broadcast. Any
		// other hospital keeps the layout's title text.
		if( SharedPreferencesUtils.getHospitalName(this).equals(getApplication().getResources().getString(R.string.sbnk_hospitalNames)) ) {
			if (TYPE.equals(SBNKXWDT)) {
				titleTV.setText("新闻动态");
			} else
				titleTV.setText("健康教育");
		}
		else if(SharedPreferencesUtils.getHospitalName(this).equals(getApplication().getResources().getString(R.string.app_hospitalNames))){
				if(TYPE.equals(SBNKXWDT)) {
					titleTV.setText("健康播报");}
				else
					titleTV.setText("健康教育");
			}
		}


}
