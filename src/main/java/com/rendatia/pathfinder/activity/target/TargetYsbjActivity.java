/*
 * Shows one health-care content screen, picked by an int type extra, as a tabbed pager built from
 * data fetched from the server. onCreate sets the layout, reads the type, wires the views, then
 * initTitleView sets the title and colour and starts loading. For the child and pregnancy types, a
 * first POST fetches an id, and its handler then calls loadData(0). loadData builds a comma-joined
 * keyword string and POSTs it, then parses the reply into mData, and dataHandler then calls
 * initViewPager, whose TreatAdapter hands keywordsId to each page fragment. The progress-dialog
 * field is shared by every request and cleared by whichever callback runs.
 */
package com.rendatia.pathfinder.activity.target;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.TargetYsbjExpandableListAdapter;
import com.rendatia.pathfinder.adapter.target.TargetYsbjTabListviewAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.target.TargetYSBJDetailFragment;
import com.rendatia.pathfinder.fragments.target.TargetYsbj_Fragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.target.ChildNodes;
import com.rendatia.pathfinder.model.target.TargetYsbjEntity;
import com.rendatia.pathfinder.model.target.TargetYsbjItemEntity;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕产保健
 */
public class TargetYsbjActivity extends BaseActivity {

	/**
	 * Intent extra key read in onCreate; when the extra is missing the default 0 selects
	 * TYPE_WOMAN.
	 */
	public static final String TYPE_KEY = "TargetYsbjActivity_type_key";
	/**
	 * 妇科保健
	 */
	public static final int TYPE_WOMAN = 0;
	/**
	 * 育儿指导
	 */
	public static final int TYPE_CHILD = 1;
	/**
	 * 孕期保健
	 */
	public static final int TYPE_YUNQI = 2;
	/**
	 * 产后保健
	 */
	public static final int TYPE_CHANHOU = 3;
	/**
	 * 备孕保健
	 */
	public static final int TYPE_BEIYUN = 4;

	/**
	 * 当前所在Activity的容器的宽度
	 */
	private int containerWidth = 0;

	/**
	 * Set when a request starts and dismissed and nulled in that request's success, error-code and
	 * HTTP-error callbacks alike.
	 */
	public Dialog mProgressDialog;
	// 子级数据源
	private ChildNodes mData;
	/**
	 * A single client instance serves loadData, loadchildPeriodId and loadpregnancyId.
	 */
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private TargetYsbjExpandableListAdapter adapter;
	private ArrayList<TargetYsbjEntity> nvtong_list;
	private ArrayList<TargetYsbjItemEntity> nvtong_itemList;
	private ArrayList<TargetYsbjItemEntity> nvtong_itemList_Two;
	/**
	 * Last keyword string built by loadData; TreatAdapter reads it when it creates a fragment, so
	 * each fragment gets the value current at that moment.
	 */
	private String keywordsId;
	int[] logo = { R.drawable.aaaa, R.drawable.bbb, R.drawable.ccc, R.drawable.ccc, R.drawable.ccc };

	private PagerSlidingTabStrip titleTab;
	private ViewPager mPaper;
	private LinearLayout titleBackLayout;
	private TextView titleTV;
	private ListView tabs;
	private ImageView titleMenu;
	private String[] tabTitles = { "女童保健", "青春期、少女保健", "育龄期保健", "更年期保健", "老年女性保健" };
	private int[] tabIcons = { R.drawable.ysbj_nvtong, R.drawable.ysbj_qingchunqishaonv, R.drawable.ysbj_yulingbaojian, R.drawable.ysbj_gengnianqibaojian, R.drawable.ysbj_laonianfunvbaojian };
	private int[] tabIconsNo = { R.drawable.ysbj_nvtong_no, R.drawable.ysbj_qingchunqishaonv_no, R.drawable.ysbj_yulingbaojian_no, R.drawable.ysbj_gengnianqibaojian_no, R.drawable.ysbj_laonianfunvbaojian_no };
	private TargetYsbjTabListviewAdapter tabAdapter;

	/**
	 * 保存当前的状态,对应五种状态.
	 */
	private int type = TYPE_WOMAN;

	/**
	 * Replaced with a new adapter each time initViewPager runs with non-empty data.
	 */
	private TreatAdapter mAdapter;
	// 孕产保健条件匹配
	private String childPeriodId;
	/**
	 * Stays null until loadpregnancyId succeeds; optString yields an empty string when the key is
	 * absent, and if parsing throws the field keeps its previous value while loadData still runs.
	 */
	private String pregnancyId;
	/**
	 * Both id handlers post loadData(0) through the message queue once the id request has
	 * finished, so the content request always follows the id request.
	 */
	private Handler childPeriodIdHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			loadData(0);
		};
	};
	private Handler pregnancyIdHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			loadData(0);
		};
	};

	/**
	 * 数据加载完成后的处理
	 */
	private Handler dataHandler = new Handler() {
		// Runs after loadData's success callback has stored mData, so initViewPager sees the newly
		// parsed nodes.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			initViewPager();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置当前容器的视图
		setContainer(R.layout.copy_of_target_ysbj);

		// 获取当前所处的父级状态
		type = getIntent().getIntExtra(TYPE_KEY, 0);

		findViews();

		// Must follow findViews, because initTitleView uses titleTV, tabs and titleMenu and may
		// start a load straight away.
		initTitleView();
	}

	/**
	 * 加载数据
	 */
	private void loadData(int id) {
		// The id argument only matters for TYPE_WOMAN; for example, TYPE_YUNQI with pregnancyId
		// "x" gives "153250,153251,x", and an unknown type returns before any dialog or request.
		switch (type) {
		case TYPE_WOMAN:
			keywordsId = getKeywordsID(id);
			break;
		case TYPE_CHILD:
			keywordsId = childPeriodId + "," + "153251";
			break;
		case TYPE_YUNQI:
			keywordsId = "153250" + "," + "153251" + "," + pregnancyId;
			break;
		case TYPE_CHANHOU:
			keywordsId = "153250" + "," + "153276" + "," + "153251";
			break;
		case TYPE_BEIYUN:
			keywordsId = "153250" + "," + "153274" + "," + "153251";
			break;
		default:
			return;
		}
		Log.v("TargetYsbjActivity", new StringBuilder().append(id).toString());
		// 开始加载数据
		mProgressDialog = Utils.showProgressDialog(this);

		// The request body comes from keywordsId; the reply's mainData JSON is decoded with Gson
		// into a ChildNodes tree.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getTargetYSBJList(keywordsId), NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				System.out.print(response.mainData);

				Gson gson = new Gson();
				// A null or empty mainData makes Gson return null, which initViewPager's empty
				// check then skips.
				mData = gson.fromJson(response.mainData, ChildNodes.class);

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}

				// initViewPager runs from the message queue after this callback returns, not
				// inside it.
				dataHandler.sendEmptyMessage(0);
			}

			// The error paths only close the dialog, so mData and the pager keep whatever they
			// showed before.
			@Override
			public void onErrorCodeError(int errorCode, String errorMsg) {
				super.onErrorCodeError(errorCode, errorMsg);

				// 关闭进度条
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}

			@Override
			public void onHttpError(int errorCode, String errorMsg) {
				super.onHttpError(errorCode, errorMsg);

				// 关闭进度条
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}

			}
		});

	}

	/**
	 * Maps menu positions 0 to 4 to three-part keyword strings in which only the middle part
	 * changes, e.g. 2 gives "153250,153257,153251"; any other id returns an empty string.
	 */
	private String getKeywordsID(int id) {
		StringBuilder urlRESTPath = new StringBuilder("");
		switch (id) {
		case 0:
			urlRESTPath.append("153250" + "," + "153256" + "," + "153251");
			break;
		case 1:
			urlRESTPath.append("153250" + "," + "153255" + "," + "153251");
			break;
		case 2:
			urlRESTPath.append("153250" + "," + "153257" + "," + "153251");
			break;
		case 3:
			urlRESTPath.append("153250" + "," + "153259" + "," + "153251");
			break;
		case 4:
			urlRESTPath.append("153250" + "," + "153258" + "," + "153251");
			break;
		default:
			break;
		}

		return urlRESTPath.toString();
	}

	/**
	 * 显示ListView
	 */
	private void showTabs() {
		// 第一次设置的时候要进行宽度的处理
		if (containerWidth == 0) {
			// On first show, the container's measured width is written back as a fixed layout
			// width; once containerWidth is nonzero this block is skipped, but a container not yet
			// laid out reports 0 and the block runs again next time.
			LinearLayout container = (LinearLayout) findViewById(R.id.target_ysbj_ll);

			containerWidth = container.getWidth();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
			params.width = containerWidth;
			container.setLayoutParams(params);
			container.invalidate();
		}
		tabs.setVisibility(View.VISIBLE);

	}

	/**
	 * 初始化view
	 */
	private void findViews() {
		titleTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPaper = (ViewPager) findViewById(R.id.target_treat_pager);
		titleBackLayout = (LinearLayout) findViewById(R.id.prj_top_back);
		titleTV = (TextView) findViewById(R.id.prj_top_text);
		tabs = (ListView) findViewById(R.id.target_ysbj_tab_listview);
		// The tab list starts hidden; the title menu button toggles it, and showTabs runs whenever
		// it is being opened.
		tabs.setVisibility(View.GONE);
		titleMenu = (ImageView) findViewById(R.id.prj_top_menu);
		titleMenu.setVisibility(View.VISIBLE);
		titleMenu.setImageResource(R.drawable.terget_ysbj_right_menu);
		titleMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (tabs.getVisibility() == View.VISIBLE) {
					tabs.setVisibility(View.GONE);
				} else {
					showTabs();
				}
			}
		});

		// The three arrays are index-aligned with five entries, matching getKeywordsID cases 0 to
		// 4.
		tabAdapter = new TargetYsbjTabListviewAdapter(this, tabTitles, tabIcons, tabIconsNo);
		tabs.setAdapter(tabAdapter);

		tabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked position both highlights the row and becomes loadData's id, then the
				// list closes again.
				tabAdapter.setSelected(arg2);
				loadData(arg2);
				tabs.setVisibility(View.GONE);
			}
		});

		// 设置title颜色
		setTopBarColor(TopBarColors.PURPLE);
	}

	/**
	 * 初始化页面头部标题。
	 */
	private void initTitleView() {
		titleBackLayout.setVisibility(View.VISIBLE);
		titleBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// TYPE_WOMAN loads position 0 at once; TYPE_CHILD and TYPE_YUNQI fetch an id first and
		// load from its handler; the other types load directly. Every type except TYPE_WOMAN hides
		// the menu, so only TYPE_WOMAN can switch positions.
		switch (type) {
		case TYPE_WOMAN:
			titleTV.setText("妇科保健");
			loadData(0);
			break;
		case TYPE_CHILD:
			titleTV.setText("育儿指导");
			setTopBarColor(TopBarColors.ORANGE);
			tabs.setVisibility(View.GONE);
			titleMenu.setVisibility(View.GONE);
			loadchildPeriodId();
			break;
		case TYPE_YUNQI:
			titleTV.setText("孕期保健");
			setTopBarColor(TopBarColors.LIGHT_PURPLE);
			tabs.setVisibility(View.GONE);
			titleMenu.setVisibility(View.GONE);
			loadpregnancyId();
			break;
		case TYPE_CHANHOU:
			titleTV.setText("月子保健");
			setTopBarColor(TopBarColors.LIGHT_PURPLE);
			tabs.setVisibility(View.GONE);
			titleMenu.setVisibility(View.GONE);
			loadData(0);
			break;
		case TYPE_BEIYUN:
			titleTV.setText("备孕保健");
			setTopBarColor(TopBarColors.LIGHT_PURPLE);
			tabs.setVisibility(View.GONE);
			titleMenu.setVisibility(View.GONE);
			loadData(0);
			break;
		default:
			break;
		}
	}

	@Override
	public String getFeedbackTitle() {
		// Returns null instead of a feedback title for this screen.
		return null;
	}

	/*
	 * 孕产保健--- 条件匹配 获取childPeriodId
	 */
	protected void loadchildPeriodId() {
		// 开始加载数据
		mProgressDialog = Utils.showProgressDialog(this);

		// Reads "childPeriodId" from the mainData JSON and then always triggers
		// childPeriodIdHandler, even when parsing failed; on either error callback no load
		// follows.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getPregnancyId(), NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);

				System.out.print(response.mainData);
				JSONObject obj;
				try {
					obj = new JSONObject(response.getMainData());

					// optString gives an empty string when the key is missing, which loadData then
					// puts in front of ",153251".
					childPeriodId = obj.optString("childPeriodId");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}

				childPeriodIdHandler.sendEmptyMessage(0);

			}

			@Override
			public void onErrorCodeError(int errorCode, String errorMsg) {
				super.onErrorCodeError(errorCode, errorMsg);
				// 关闭进度条
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}

			@Override
			public void onHttpError(int errorCode, String errorMsg) {
				super.onHttpError(errorCode, errorMsg);
				// 关闭进度条
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});
	}

	/**
	 * 请求孕期保健的孕期ID
	 */
	protected void loadpregnancyId() {

		// 开始加载数据
		mProgressDialog = Utils.showProgressDialog(this);

		// Same flow as loadchildPeriodId, but it stores "pregnancyId" and signals
		// pregnancyIdHandler, whose loadData puts the id last in the keyword string.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getPregnancyId(), NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);

				System.out.print(response.mainData);
				JSONObject obj;
				try {
					obj = new JSONObject(response.getMainData());

					pregnancyId = obj.optString("pregnancyId");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}

				pregnancyIdHandler.sendEmptyMessage(0);
			}

			@Override
			public void onErrorCodeError(int errorCode, String errorMsg) {
				super.onErrorCodeError(errorCode, errorMsg);
				// 关闭进度条
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}

			@Override
			public void onHttpError(int errorCode, String errorMsg) {
				super.onHttpError(errorCode, errorMsg);
				// 关闭进度条
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});
	}

	/**
	 * 设置分页
	 */
	private void initViewPager() {
		// 判断数据源是否为空
		if (mData == null || mData.getChildNodes() == null || mData.getChildNodes().size() == 0)
			return;

		// Reached only when the response held at least one child node; each node becomes one page.
		mAdapter = new TreatAdapter(getFragmentManager(), mData.getChildNodes());

		mPaper.setAdapter(mAdapter);

		// 设置page左右大小间隔(这里是设置为相隔4dp)
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		// 4dp converted to pixels for the current screen, e.g. 8px at density 2.0; the offscreen
		// limit below equals the node count, so every page stays alive once created.
		mPaper.setPageMargin(pageMargin);

		// 表示需要保留几个页面：根据mData.getChildNodes().size()的大小来设置
		mPaper.setOffscreenPageLimit(mData.getChildNodes().size());

		// Binding the tab strip after the adapter is set lets it read the page titles from
		// getPageTitle.
		titleTab.setViewPager(mPaper);

		// 设置指示器颜色
		switch (SharedPreferencesUtils.getTargetEnterState(this)) {
		// The indicator colour comes from the stored entry state rather than from type; a value
		// not listed here keeps the strip's own colour.
		case SharedPreferencesUtils.TARGET_PRE_PREG:
			titleTab.setIndicatorColor(getResources().getColor(R.color.light_purple_top_bar));
			break;
		case SharedPreferencesUtils.TARGET_PREG:
			titleTab.setIndicatorColor(getResources().getColor(R.color.light_purple_top_bar));
			break;
		case SharedPreferencesUtils.TARGET_POST_PREG:
			titleTab.setIndicatorColor(getResources().getColor(R.color.light_purple_top_bar));
			break;
		case SharedPreferencesUtils.TARGET_WOMEN:
			titleTab.setIndicatorColor(getResources().getColor(R.color.purple_top_bar));
			break;
		case SharedPreferencesUtils.TARGET_CHILDREN:
			titleTab.setIndicatorColor(getResources().getColor(R.color.orange_top_bar));
			break;

		default:
			break;
		}
	}

	/**
	 * Builds each page lazily and caches it by position in its own array, in addition to
	 * FragmentStatePagerAdapter's own state handling.
	 */
	public class TreatAdapter extends FragmentStatePagerAdapter {

		private List<ChildNodes> tabsLayer;

		private Fragment[] fragments;

		public TreatAdapter(FragmentManager fm, List<ChildNodes> mData) {
			super(fm);

			tabsLayer = mData;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab text is the node's name; positions are the node list's indexes.
			return tabsLayer.get(position).getName();
		}

		@Override
		public int getCount() {
			// A null node list gives zero pages instead of throwing.
			return tabsLayer == null ? 0 : tabsLayer.size();
		}

		@Override
		public Fragment getItem(int position) {
			if (fragments == null) {
				// The cache is sized once, from the list size at the first getItem call.
				fragments = new Fragment[tabsLayer.size()];
			}

			// Fragment kind per node: no rule and no children gives a detail fragment keyed by
			// name; no rule with children gives TargetYsbj_Fragment with the position and node; a
			// rule gives TreeModelConditionMatchFragment. All three receive keywordsId.
			if (fragments[position] == null) {
				ChildNodes childNodes = tabsLayer.get(position);

				// 判断是否是条件匹配
				if (!childNodes.getHasRule()) {

					// 判断是否还有子节点,用来选择展开形式
					if (childNodes.getChildNodes() == null || childNodes.getChildNodes().size() == 0) {
						fragments[position] = new TargetYSBJDetailFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("namekey", childNodes.getName());
						bundle.putString("keywordsid_key", keywordsId);

						fragments[position].setArguments(bundle);
					} else {
						fragments[position] = new TargetYsbj_Fragment();
						Bundle bundle = new Bundle();
						bundle.putInt("key_type", position);
						bundle.putSerializable("key_data", childNodes);
						bundle.putString("keywordsid_key", keywordsId);
						fragments[position].setArguments(bundle);
					}
				} else {
					fragments[position] = new TreeModelConditionMatchFragment();
					Bundle bundle = new Bundle();
					bundle.putString("name_key", childNodes.getName());
					bundle.putString("keywordsid_key", keywordsId);
					fragments[position].setArguments(bundle);
				}

			}

			return fragments[position];
		}
	}

}
