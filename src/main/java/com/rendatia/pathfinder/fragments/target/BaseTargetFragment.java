/*
 * Drives a two-tab article list screen with a collapsing header, fed by a server and cached in a
 * local database. onCreateView picks one of two header layouts from Config.hospital, binds the
 * shared fields to that layout's views, and wires tab, refresh, scroll and load-more listeners.
 * getZntjData and getJQLLData post paged requests, parse each JSON row with Gson into their tab's
 * lists, and hand a clear-or-append message to refreshHandler, which updates the adapter.
 * Subclasses supply request parameters, colours, drawables and the ebook type, which is also used
 * to accept or reject cached rows.
 */
package com.rendatia.pathfinder.fragments.target;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.diabetes.DbtBloodSugarActivity;
import com.rendatia.pathfinder.adapter.target.TargetWomanAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullRefreshAndLoadMoreListView;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.OnGetPhotoListener;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.model.target.TargetWomanEntity;
import com.rendatia.pathfinder.model.target.TimerShaftEntity;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint suppression is needed because of the extra constructor. A fragment recreated by the
 * system goes through the no-argument constructor, so photoListener is null then.
 */
@SuppressLint("ValidFragment")
public abstract class BaseTargetFragment extends BaseFragment {
    private static final String TAG = "TargetWomanFragment";

    /**
     * Broadcast action that stylebgBR listens for. On receipt, the receiver reloads the header
     * background from styleUri.
     */
    public static final String Targetwoman_Stylebg_action = "targetwoman_stylebg_action";

    /**
     * Row count requested per call. It is passed as pageSize to the subclass parameter builders
     * for both tabs.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * File URI of the header background image. Only stylebgBR reads it, decoding it into a bitmap
     * when the broadcast arrives.
     */
    private Uri styleUri = Uri.parse(Config.TARGET_STYLEBG_IMAGE_FILE_PATH);

    private Uri headerUri = Uri.parse(Config.TARGET_HEADERBG_IMAGE_FILE_PATH);

    protected ImageView profilePictureIV;

    protected TextView noticeTV;//提示语

    private LinearLayout headLayout;

    private Button recommendBtn;//智能推荐按钮

    private Button historyBtn;//阅读历史按钮

    private TextView recommendUnderlineTV;//智能推荐下划线

    private TextView historyUnderlineTV;//阅读历史下划线

    private TextView name1TV;//名字

    private TextView name2TV;//名字

    protected OnGetPhotoListener photoListener;

    private LinearLayout replaceBtn;//替换背景启动按钮

    private PullRefreshAndLoadMoreListView mListView;//listview

    private View mPlaceHolderView;

    private View mHeaderView;//headerview

    private int mHeaderHeight;//header高度

    private int mHeaderBtnHeight;//header内容按钮所在布局高度

    private int mMinHeaderTranslation;//滑动到顶部的偏移值

    private TextView constellationTV;//星座

    /**
     * Full row lists for the two tabs. Each network or cache load either clears and refills a list
     * or adds to its end, and the adapter is reset to the whole list on a clear load.
     */
    private ArrayList<TargetWomanEntity> zntjList = new ArrayList<TargetWomanEntity>();//智能推荐数据集合

    private LinkedList<TargetWomanEntity> jqllList = new LinkedList<TargetWomanEntity>();//阅读历史数据集合

    /**
     * Only the rows of the latest append load, kept until refreshHandler passes them to
     * addDataSet. The handler then empties them, so each append adds just the new page.
     */
    private ArrayList<TargetWomanEntity> recommendListAppend = new ArrayList<TargetWomanEntity>();//底部加载智能推荐更多追加

    private LinkedList<TargetWomanEntity> historyListAppend = new LinkedList<TargetWomanEntity>();//底部加载阅读历史更多追加

    private ViewFlipper viewFlipper = null;//滚动条字幕

    public List<TimerShaftEntity> mData;//滚动条实体

    public LinearLayout ViewFlipper_ll;//滚动条控件

    private Bitmap styleBitmap = null;

    private Bitmap headerBitmap = null;

    ////////// 以下是糖尿病所需的需要添加的控件 ///////////
    private TextView xt_rise;

    private TextView xt_decline;

    private TextView xy_rise;

    private TextView xy_decline;

    private TextView syrl_iv01;

    private TextView syrl_iv02;

    private TextView syrl_iv03;

    private LinearLayout record_in;

    /**
     * Date parts are filled by getDataAndWeek before the diabetes header labels are set. mWay
     * holds a one-character weekday label rather than a number.
     */
    private String mYear;

    private String mMonth;

    private String mDay;

    private String mWay;

    /**
     * Yesterday as yyyy-MM-dd, built in getDataAndWeek. getXT and getXY send it as the day to
     * query, so it must be set before either runs.
     */
    private String beforeYMD;
    
    /**
     * Local cache for both tabs. getZntjData and getJqllData read cached rows, and the save
     * methods overwrite them with the full in-memory list after each successful fetch.
     */
    private AssessDao operator = new AssessDao(helper);
    
    /**
     * True means the next cache load replaces the tab's list, false means it is appended.
     * onLoadMore sets these to false; the cache holds the whole list, so each cache load sets its
     * flag back to true first.
     */
    private boolean recommendClear = true;
    
    private boolean historyClear = true;
    
    /**
     * These count rows received, not pages. After one full load of 20 rows the index is 20, and
     * onLoadMore passes that count as curIndex for the next request.
     */
    private int recommendPageIndex = 0;
    
    private int historyPageIndex = 0;
    
    /**
     * Bundle key that carries a request's isClear flag from the network callback to
     * refreshHandler.
     */
    private static final String CLEAR_KEY = "isclear_key";
    
    private TargetWomanAdapter mAdapter;
    
    /**
     * A Handler built with no Looper binds to the thread that creates the fragment. Adapter
     * updates from response callbacks are therefore queued and run on that thread.
     */
    @SuppressLint("HandlerLeak")
	private Handler refreshHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			// The flag comes from the request that finished. The target list is chosen by the
			// adapter's tab type at handling time, where type 2 is the second tab and type 1 is
			// the first.
			boolean isClear = msg.getData().getBoolean(CLEAR_KEY);
			if(mAdapter.type == 2){
				if(isClear) {
					mAdapter.resetAdapter(jqllList);
				}else {
					// The append list is cleared right after being added, so a later append does
					// not re-add these rows.
					mAdapter.addDataSet(historyListAppend);
					historyListAppend.clear();
				}
			}else if(mAdapter.type == 1){
				if(isClear) {
					mAdapter.resetAdapter(zntjList);
				}else {
					mAdapter.addDataSet(recommendListAppend);
					recommendListAppend.clear();
				}
			}
		}
	};

    /**
     * Used when the system recreates the fragment. No photo listener is set on this path.
     */
    public BaseTargetFragment() {
        super();
    }

    /**
     * @Description: 构造方法
     */
    public BaseTargetFragment(OnGetPhotoListener getphotoListener) {
        this.photoListener = getphotoListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered against the activity here and unregistered in onDestroy. The two must stay
        // paired, or the receiver leaks or the unregister call throws.
        IntentFilter intentFilter = new IntentFilter(Targetwoman_Stylebg_action);
        getActivity().registerReceiver(stylebgBR, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_target_woman, container, false);
        FrameLayout target_woman_header = (FrameLayout) contentView.findViewById(R.id.target_woman_header);
        FrameLayout target_dm_header = (FrameLayout) contentView.findViewById(R.id.target_dm_header);
        mListView = (PullRefreshAndLoadMoreListView)contentView.findViewById(R.id.target_woman_listview);
        // The two modes bind headLayout, both tab buttons, both underlines and mHeaderView to
        // different view ids, so the shared code after the branch works for either layout.
        // profilePictureIV, noticeTV, viewFlipper and ViewFlipper_ll are bound only in the else
        // branch.
        if (Config.hospital == Config.Hospital.DIABETES) {
            target_woman_header.setVisibility(View.GONE);
            target_dm_header.setVisibility(View.VISIBLE);
            mHeaderView = contentView.findViewById(R.id.target_dm_header);
            headLayout = (LinearLayout)contentView.findViewById(R.id.target_dm_headlayout_contentlayout);
            recommendBtn = (Button)contentView.findViewById(R.id.target_dm_tab_zntj);
            historyBtn = (Button)contentView.findViewById(R.id.target_dm_tab_jqll);
            recommendUnderlineTV = (TextView)contentView.findViewById(R.id.target_dm_tab_zntj_underline);
            historyUnderlineTV = (TextView)contentView.findViewById(R.id.target_dm_tab_jqll_underline);
            syrl_iv01 = (TextView) contentView.findViewById(R.id.syrl_iv01);
            syrl_iv02 = (TextView) contentView.findViewById(R.id.syrl_iv02);
            syrl_iv03 = (TextView) contentView.findViewById(R.id.syrl_iv03);
            // This must run before the three labels below and before getXT/getXY, because it fills
            // mYear, mMonth, mDay, mWay and beforeYMD.
            getDataAndWeek();
            syrl_iv01.setText(mYear + "年" + mMonth + "月");
            syrl_iv02.setText(mDay);
            syrl_iv03.setText("星期" + mWay);
            xt_rise = (TextView) contentView.findViewById(R.id.xt_rise);
            xt_decline = (TextView) contentView.findViewById(R.id.xt_decline);
            xy_rise = (TextView) contentView.findViewById(R.id.xy_rise);
            xy_decline = (TextView) contentView.findViewById(R.id.xy_decline);
            getXT();
            getXY();
            record_in = (LinearLayout) contentView.findViewById(R.id.record_in);
            record_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DbtBloodSugarActivity.class);
                    startActivity(intent);
                }
            });
       } else {
            target_dm_header.setVisibility(View.GONE);
            target_woman_header.setVisibility(View.VISIBLE);
           // These views exist only in the non-diabetes header. Code that touches them assumes
           // this branch ran.
           profilePictureIV = (ImageView)contentView.findViewById(R.id.target_headlayout_headimg);
            name1TV = (TextView)contentView.findViewById(R.id.target_headlayout_name1);
            name1TV.setText(GlobalParams.getInstance().getUser().getName() + ",");
            name2TV = (TextView)contentView.findViewById(R.id.target_headlayout_name2);
            name2TV.setText(GlobalParams.getInstance().getUser().getName());
            noticeTV = (TextView)contentView.findViewById(R.id.target_headlayout_notice);

            replaceBtn = (LinearLayout)contentView.findViewById(R.id.target_headlayout_btn_replace);
            constellationTV = (TextView)contentView.findViewById(R.id.target_headlayout_constellation);
            viewFlipper = (ViewFlipper) contentView.findViewById(R.id.myViewFlipper);
            ViewFlipper_ll = (LinearLayout) contentView.findViewById(R.id.ViewFlipper_ll);
            recommendBtn = (Button)contentView.findViewById(R.id.target_tab_zntj);
            historyBtn = (Button)contentView.findViewById(R.id.target_tab_jqll);
            recommendUnderlineTV = (TextView)contentView.findViewById(R.id.target_tab_zntj_underline);
            historyUnderlineTV = (TextView)contentView.findViewById(R.id.target_tab_jqll_underline);
            headLayout = (LinearLayout) contentView.findViewById(R.id.target_headlayout_contentlayout);
            mHeaderView = contentView.findViewById(R.id.target_woman_header);
            contentView.findViewById(R.id.target_headlayout_changebtn_layout).setVisibility(View.GONE);

            profilePictureIV.setBackgroundResource(getProfilePictureDrawable());
            replaceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The call goes through the activity, so the result with request code 3 is
                    // delivered to the activity's onActivityResult, not to this fragment.
                    getActivity().startActivityForResult(getSettingsIntent(), 3);
                }
            });
            getPersonalData();
        }
        // From here on, the code is common to both header modes. The first tab starts highlighted
        // through setUnderLine(0).
        headLayout.setBackgroundResource(getTopBackgroundDrawable());
        setUnderLine(0);
        recommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clicking the already active tab does nothing. Switching swaps the adapter to the
                // full first-tab list and scrolls to the top.
                if(mAdapter.type != 1){
                    mAdapter.type = 1;
                    mAdapter.resetAdapter(zntjList);
                    mListView.setSelection(0);
                    setUnderLine(0);
                }
            }
        });
        historyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mAdapter.type != 2) {
                    mAdapter.type = 2;
                    ArrayList<TargetWomanEntity> historyDbList = new ArrayList<TargetWomanEntity>();
                    // Cached rows are used only if the list is non-empty and its first row's ebook
                    // type matches this subclass. Otherwise rows from another ebook type are
                    // ignored and a fresh first page is requested.
                    List<TargetWomanEntity> DBlist = operator.getJqllData(getEbookType(), 2);
                    if (DBlist != null && DBlist.size() > 0 && DBlist.get(0).getEbookType().equals(getEbookType())) {
                        // the cache holds the whole list, so it replaces the tab's rows
                        historyClear = true;
                        if(historyClear) {
                            jqllList.clear();
                            historyPageIndex = 0;
                        }
                        for (TargetWomanEntity one : DBlist) {
                            jqllList.add(one);
                            if(!historyClear){
                                historyListAppend.add(one);
                            }
                            // After a cache load, the index equals the cached row count. For
                            // example, 35 cached rows mean the next load-more asks from 35.
                            historyPageIndex++;
                        }
                        if(historyClear) {
                            mAdapter.resetAdapter(jqllList);
                        }else {
                            mAdapter.addDataSet(historyListAppend);
                            historyListAppend.clear();
                        }
                    } else {
                        // This request is asynchronous. Its rows reach the adapter later through
                        // refreshHandler with isClear true.
                        getJQLLData(0, true);
                    }
                    // This runs in both branches, so the adapter switches to the second tab's
                    // current list at once, even before a network reply arrives.
                    mAdapter.resetAdapter(jqllList);
                    mListView.setSelection(0);
                    setUnderLine(1);
                }
            }
        });
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.noboring_header_height);
        mHeaderBtnHeight = getResources().getDimensionPixelSize(R.dimen.noboring_header_button_height);
        // The header may slide up until only its button row stays visible. With a 300 px header
        // and a 60 px button row, the limit is -240.
        mMinHeaderTranslation = -mHeaderHeight + mHeaderBtnHeight;
        // This blank header view reserves space for the overlaid header, so the first list row
        // starts below it.
        mPlaceHolderView = getActivity().getLayoutInflater().inflate(R.layout.view_header_placeholder, mListView, false);
        mListView.addHeaderView(mPlaceHolderView);
        mAdapter = new TargetWomanAdapter(getActivity(), jqllList, 1, zntjList, 3);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads both tabs from row 0 with isClear true, whichever tab is
				// shown. In diabetes mode it also refreshes the two measurement panels.
				getJQLLData(0, true);
                getZntjData(0, true);
                if (Config.hospital == Config.Hospital.DIABETES) {
                    getXT();
                    getXY();
               }
			}
        });
        mListView.resetOnscrollListener(new PullToRefreshListView.ResetonScrollListener() {
			@Override
			public void resetOnScroll() {
				// The header moves up by the list's scroll distance, capped at
				// mMinHeaderTranslation. With the limit -240, scrollY 100 gives -100 and scrollY
				// 500 gives -240.
				int scrollY = getScrollY();
				mHeaderView.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
			}
		});
        mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if(mAdapter.type == 2) {
					// The request uses its own isClear argument (false). The flag set after it is
					// read only by the cache-load blocks, which reset it to true first.
					getJQLLData(historyPageIndex, false);
					historyClear = false;
				}else if(mAdapter.type == 1) {
					getZntjData(recommendPageIndex, false);
					recommendClear = false;
				}
			}
		});
        ArrayList<TargetWomanEntity> recommendDbList = new ArrayList<TargetWomanEntity>();
        // The first tab is shown at startup from the cache if the cache matches getEbookType.
        // Otherwise the first page is fetched with isClear true.
        List<TargetWomanEntity> DBlist = operator.getZntjData(getEbookType(),
        		1);
        if (DBlist != null && DBlist.size() > 0
        		&& DBlist.get(0).getEbookType().equals(getEbookType())) {
        	// the cache holds the whole list, so it replaces the tab's rows
        	recommendClear = true;
        	if(recommendClear) {
        		zntjList.clear();
        		recommendPageIndex = 0;
        	}
        	for (TargetWomanEntity one : DBlist) {
        		zntjList.add(one);
        		if(!recommendClear){
        			recommendListAppend.add(one);
        		}
        		recommendPageIndex++;
        	}
        	if(recommendClear) {
        		mAdapter.resetAdapter(zntjList);
	        }else {
	        	mAdapter.addDataSet(recommendListAppend);
	        	recommendListAppend.clear();
	        }
        }else {
        	// With no usable cache, recommendPageIndex is still 0 here, so this requests the first
        	// rows.
        	getZntjData(recommendPageIndex, true);
		}
        return contentView;
    }

    /**
     * 0 highlights the first tab, any other value the second. The active tab's underline and text
     * use the subclass colour, and the other tab is greyed.
     */
    private void setUnderLine(int which){
        if(which==0){
            historyUnderlineTV.setBackgroundColor(this.getResources().getColor(R.color.gray_bg));
            recommendUnderlineTV.setBackgroundColor(this.getResources().getColor(recommendOrBrowseSelectOKColour()));
            recommendBtn.setTextColor(this.getResources().getColor(recommendOrBrowseSelectOKColour()));
            historyBtn.setTextColor(this.getResources().getColor(R.color.gray_dark_3));
        }else{
            recommendUnderlineTV.setBackgroundColor(this.getResources().getColor(R.color.gray_bg));
            historyUnderlineTV.setBackgroundColor(this.getResources().getColor(recommendOrBrowseSelectOKColour()));
            recommendBtn.setTextColor(this.getResources().getColor(R.color.gray_dark_3));
            historyBtn.setTextColor(this.getResources().getColor(recommendOrBrowseSelectOKColour()));
        }
    }

    /**
     * @Title: refreshData
     * @Description: 触发获取个人信息和首页所有数据
     */
    public void refreshData() {
        // Re-requests the profile, timeline and both tab lists from row 0, replacing the tab
        // contents when the replies arrive.
        getPersonalData();
        getJQLLData(0, true);
        getZntjData(0, true);
    }

    /**
     * @Title: refreshStyleBg
     * @Description: 刷新stylebg
     */
    @SuppressLint("NewApi")
    public void refreshStyleBg(Bitmap newBitmap) {
        Log.d(TAG, "refreshStyleBg");
        if (newBitmap != null) {
            // A null bitmap, for example when decoding the style image fails, leaves the current
            // background unchanged.
            Drawable drawable = new BitmapDrawable(newBitmap);
            headLayout.setBackground(drawable);
        }
    }

    /**
     * @Title: refreshHeaderBg
     * @Description: 刷新headerbg
     */
    @SuppressLint("NewApi")
    public void refreshHeaderBg(Bitmap newBitmap) {
        if (newBitmap != null) {
            // The bitmap is cropped to a circle by Utils.createCircleImage with argument 80 before
            // it is set as the avatar background.
            Bitmap circleBM = Utils.createCircleImage(newBitmap, 80);
            Drawable drawable = new BitmapDrawable(circleBM);
            profilePictureIV.setBackground(drawable);
        }
    }

    /**
     * 列表当前的滚动距离，用于计算header的偏移
     */
    public int getScrollY() {
        // The scroll distance is estimated from the second visible child's position plus whole
        // rows scrolled past. It returns 0 when that child does not exist yet, such as before
        // layout.
        int item_img_height = (int)this.getResources().getDimension(R.dimen.noboring_list_item_height);
        View c = mListView.getChildAt(1);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        int headerHeight = 0;
        // Once the placeholder has scrolled off, its height, less the list's own header height and
        // one item height, plus the button row height and a 16 px offset, is added as the distance
        // already passed.
        if (firstVisiblePosition >= 1) {
            headerHeight = mPlaceHolderView.getHeight() - mListView.mHeaderHeight - item_img_height + mHeaderBtnHeight - 16;
        }

        // Example: with firstVisiblePosition 0 and the child's top at -30, the result is 30. With
        // firstVisiblePosition 3, top at -40 and rows of 100 px, it is 340 plus the header term.
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bitmaps are recycled before the receiver is unregistered, and each reference is nulled
        // so a second call skips it.
        recycleBitmap();
        if (stylebgBR != null) {
            getActivity().unregisterReceiver(stylebgBR);
        }
    }

    /**
     * Exceptions from recycle are caught and logged, so teardown continues.
     */
    private void recycleBitmap() {
        try {
            if (headerBitmap != null) {
                headerBitmap.recycle();
                headerBitmap = null;
            }
            if (styleBitmap != null) {
                styleBitmap.recycle();
                styleBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取个人资料
    protected void getPersonalData() {
        // This also starts the timeline request, so the notice text and the flipper captions
        // update independently as each reply arrives.
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, getPersonalDataRequestParams(),
                NetLayerConfigParams.CONTENT_TYPE, getPersonalDataResponseHandler());
        this.getTimerShaftData();
    }

    public BaseHttpResponseHandler getPersonalDataResponseHandler() {
        BaseHttpResponseHandler retHandler = new BaseHttpResponseHandler(ReturnInfo.class) {

            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                try {
                    // optString returns an empty string when mainData has no "message" key.
                    // Invalid JSON throws and is caught, leaving noticeTV unchanged.
                    String dateStr = new JSONObject(response.getMainData()).optString("message");
                    noticeTV.setText(dateStr + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorCodeError(int errorCode, String errorMsg) {
                super.onErrorCodeError(errorCode, errorMsg);
            }

            @Override
            public void onHttpError(int errorCode, String errorMsg) {
                super.onHttpError(errorCode, errorMsg);
            }

        };
        return retHandler;
    }

    /**
     *
     * @param curIndex 当前页数
     * @param isClear 是否需要重置Adapter
     */
    protected void getZntjData(int curIndex, final boolean isClear) {
        // When isClear is true, the tab's list is replaced in the callback. Otherwise the parsed
        // rows are added to its end and also queued in recommendListAppend for the handler.
        Log.d(TAG, "getZntjData : " + curIndex);
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, getRecommendListRequestParams(curIndex, PAGE_SIZE),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                // Both spinners are stopped on every outcome, including errors. The null check
                // covers replies that arrive before the list view is bound.
                if (mListView != null) {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
                try {
                    // The list and counter are reset only when the reply arrives, so the old rows
                    // stay on screen while the request is in flight.
                    if(isClear) {
                        zntjList.clear();
                        recommendPageIndex = 0;
                    }
                    JSONArray jsonArray = new JSONArray(response.mainData);
                    int iLen = jsonArray.length();
                    for (int i = 0; i < iLen; i++) {
                        Gson gson = new Gson();
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        TargetWomanEntity mBean = gson.fromJson(json_data.toString(), TargetWomanEntity.class);
                        // Tags each row with tab type 1. The second tab's loader uses 2.
                        mBean.setTypeString(1);
                        zntjList.add(mBean);
                        if(!isClear){
                            recommendListAppend.add(mBean);
                        }
                        recommendPageIndex++;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(CLEAR_KEY, isClear);
                    Message msg = new Message();
                    msg.setData(bundle);
                    // The handler message is sent before the cache save. The save then writes the
                    // whole list under the first row's ebook type, and an empty reply makes get(0)
                    // throw into the catch, so nothing is saved.
                    refreshHandler.sendMessage(msg);
                    // 保存到数据库
                    operator.saveZntjData(zntjList, zntjList.get(0).getEbookType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onErrorCodeError(int errorCode, String errorMsg) {
                super.onErrorCodeError(errorCode, errorMsg);
                if (mListView != null) {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
            }
            @Override
            public void onHttpError(int errorCode, String errorMsg) {
                super.onHttpError(errorCode, errorMsg);
                if (mListView != null) {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
            }
        });
    }

    /**
     *
     * @param curIndex 当前页数
     * @param isClear 是否需要重置Adapter
     */
    protected void getJQLLData(int curIndex, final boolean isClear) {
        // Mirrors getZntjData for the second tab, using jqllList, historyListAppend,
        // historyPageIndex, tab type 2 and saveJqllData.
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, getBrowseHistoryParams(curIndex, PAGE_SIZE),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                if (mListView != null) {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
                try {
                    Log.d(TAG, response.mainData);
                    if(isClear) {
                        jqllList.clear();
                        historyPageIndex = 0;
                    }
                    JSONArray jsonArray = new JSONArray(response.mainData);
                    int iLen = jsonArray.length();
                    for (int i = 0; i < iLen; i++) {
                        Gson gson = new Gson();
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        TargetWomanEntity mBean = gson.fromJson(json_data.toString(), TargetWomanEntity.class);
                        mBean.setTypeString(2);
                        jqllList.add(mBean);
                        if(!isClear) {
                            historyListAppend.add(mBean);
                        }
                        historyPageIndex++;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(CLEAR_KEY, isClear);
                    Message msg = new Message();
                    msg.setData(bundle);
                    // Queues the adapter update the same way as the first tab. An empty reply
                    // makes the save step throw into the catch after the message is already sent.
                    refreshHandler.sendMessage(msg);
                    // 保存到数据库
                    operator.saveJqllData(jqllList, jqllList.get(0).getEbookType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onErrorCodeError(int errorCode, String errorMsg) {
                super.onErrorCodeError(errorCode, errorMsg);
                if (mListView != null) {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
            }
            @Override
            public void onHttpError(int errorCode, String errorMsg) {
                super.onHttpError(errorCode, errorMsg);
                if (mListView != null) {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
            }
        });
    }

    /**
     * 获取时间轴
     */
    public void getTimerShaftData() {
        // The request and the reply handler both come from overridable methods. The default
        // handler fills mData and rebuilds the flipper.
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, gettimerShaftDataRequestParams(),
                NetLayerConfigParams.CONTENT_TYPE, getTimerShaftDataResponseHandler());

    }

    public BaseHttpResponseHandler getTimerShaftDataResponseHandler() {
        BaseHttpResponseHandler retHandler = new BaseHttpResponseHandler(ReturnInfo.class) {

            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                try {
                     Gson gson = new Gson();
                     // The TypeToken keeps the List element type, so Gson builds TimerShaftEntity
                     // objects and not generic maps.
                     Type type = new TypeToken<List<TimerShaftEntity>>() {
                     }.getType();
                     mData = new ArrayList<TimerShaftEntity>();
                     mData =gson.fromJson(response.mainData, type);
                     // The flipper is rebuilt first, then the subclass hook timerShaft runs. Any
                     // exception, for example from an empty mData, skips both and is only logged.
                     timerShaftResult();
                    timerShaft();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorCodeError(int errorCode, String errorMsg) {
                super.onErrorCodeError(errorCode, errorMsg);
            }

            @Override
            public void onHttpError(int errorCode, String errorMsg) {
                super.onHttpError(errorCode, errorMsg);
            }

        };
        return retHandler;
    }

    private void timerShaftResult() {
        ViewFlipper_ll.setVisibility(View.VISIBLE);
        viewFlipper.removeAllViews();
        // Only the first timeline entry is used. Each of its items becomes one flipper page
        // showing the entry title in brackets above the item text.
        for (int i = 0; i < mData.get(0).getItem().length; i++) {
            viewFlipper.addView(addTextByText("【" + mData.get(0).getTitle() + "】\n" + mData.get(0).getItem()[i]));
        }
        viewFlipper.setAutoStart(true);
        // Each caption stays for 3000 ms before the flipper moves to the next one.
        viewFlipper.setFlipInterval(3000);
        viewFlipper.startFlipping();

    }

    @SuppressLint("InlinedApi")
    public View addTextByText(String text) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setHorizontallyScrolling(true);
        tv.setFocusable(true);
        tv.setMarqueeRepeatLimit(2);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    // 获取个人数据的接口
    public abstract RequestParams getPersonalDataRequestParams();

    // 获取时间轴
    abstract public RequestParams gettimerShaftDataRequestParams();

    // 历史和推荐选中时的颜色
    public abstract int recommendOrBrowseSelectOKColour();

    // 为获取历史数据声明
    protected abstract RequestParams getBrowseHistoryParams(int curPage, int pageSize);

    // 为获取推荐数据声明
    protected abstract RequestParams getRecommendListRequestParams(int curPage, int pageSize);

    protected abstract int distinguish();
    
    // 不同ebook
    public abstract String getEbookType();

    // 时间轴数据加载完成后的回调
    public void timerShaft() {

    }

    // 头像
    public abstract int getProfilePictureDrawable();

    // 顶部背景
    public abstract int getTopBackgroundDrawable();

    // 设置页跳转
    public abstract Intent getSettingsIntent();

    /**
     * Reacts only to the Targetwoman_Stylebg_action intent by decoding the image at styleUri and
     * applying it as the header background.
     */
    private BroadcastReceiver stylebgBR = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            Log.d(TAG, "onReceive");
            if (intent != null && Targetwoman_Stylebg_action.equals(intent.getAction())) {
                Bitmap bitmap = Utils.decodeUriAsBitmap(getActivity(), styleUri);
                refreshStyleBg(bitmap);
            }
        }
    };

    // 获取时间
    private void getDataAndWeek() {
        Calendar c = Calendar.getInstance();
        // The time zone is fixed at GMT+8, not the device zone, so the day shown can differ from
        // the device's local day near midnight.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so 1 is added. For example, 0 becomes "1".
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        // DAY_OF_WEEK runs 1..7 starting on Sunday. Each value is mapped to the one-character
        // label that follows the weekday prefix in the header.
        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // This second Calendar uses the device's default zone. Setting DATE to day - 1 relies on
        // lenient rollover, so on day 1 it becomes day 0, the last day of the previous month.
        Calendar cal = Calendar.getInstance();
        int _curDays = cal.get(Calendar.DATE) - 1;
        cal.set(Calendar.DATE, _curDays);
        beforeYMD = formatter.format(cal.getTime());
    }

    private void getXT() {
        // Requests the day in beforeYMD. The reply's "high" and "low" values must be JSON strings,
        // since a number fails the String cast and is only logged.
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getXTData(beforeYMD), NetLayerConfigParams.CONTENT_TYPE,
                new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        try {
                            JSONObject json = new JSONObject(response.mainData);
                            // Double.valueOf normalises the text. For example, "6" shows as
                            // "6.0mmol/L" and "5.6" as "5.6mmol/L".
                            xt_rise.setText(Double.valueOf((String) json.get("high")) + "mmol/L");
                            xt_decline.setText(Double.valueOf((String) json.get("low")) + "mmol/L");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                    }

                });
    }

    private void getXY() {
        // Asks for the daily record of beforeYMD with the fixed argument 6, and shows the first
        // array element's two pressure fields with an mmHg suffix.
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getEverydayRecord(beforeYMD, 6), NetLayerConfigParams.CONTENT_TYPE,
                new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        try {
                            JSONArray array = new JSONArray(response.mainData);
                            // opt(0) returns null for an empty array. The following get then
                            // throws into the catch, so both labels keep their previous text.
                            JSONObject json = (JSONObject) array.opt(0);
                            xy_rise.setText(json.get("bloodPressureHigh") + "mmHg");

                            xy_decline.setText(json.get("bloodPressureLow") + "mmHg");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                    }

                });

    }

}
