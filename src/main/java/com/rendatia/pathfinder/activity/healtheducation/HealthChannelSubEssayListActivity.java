/*
 * Opens a list of essays for one subtype by hosting a HealthEducation_Fragment, passing it the
 * subtype id and a collection value from the launching intent. onCreate sets the layout, builds
 * the fragment's arguments and sets up the title bar, then commits the fragment into the
 * search_content_list container. The top-bar back button and the first back key event both close
 * the activity directly.
 */
package com.rendatia.pathfinder.activity.healtheducation;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.component.pullrefreshListview.PullRefreshAndLoadMoreListView;
import com.rendatia.pathfinder.fragments.healtheducation.HealthEducation_Fragment;
import com.rendatia.pathfinder.model.healthchannel.EssayList;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

/**
 * 主题对应的list界面
 */
public class HealthChannelSubEssayListActivity extends BaseActivity {
	/**
	 * Intent extra keys: SUBTYPE carries an int subtype id, and COLLECTION carries a string that
	 * is passed to the fragment unchanged.
	 */
	public static final String SUBTYPE = "subtype";
	public static final String COLLECTION = "collection";
	private PullRefreshAndLoadMoreListView mListView;
	private List<EssayList> mList;
	private int subId;
	private String colleString = "";
	private HealthEducation_Fragment newFragment;
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private EssayList essayEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.health_channel_search);
		// A missing subtype extra yields 0; a missing collection extra leaves colleString null,
		// and that null is passed on as it is.
		subId = getIntent().getIntExtra(SUBTYPE, 0);
		colleString = getIntent().getStringExtra(COLLECTION);
		newFragment = new HealthEducation_Fragment();
		initTitleViews();
		Bundle bundle = new Bundle();
		// The fragment receives the subtype as a bracketed string; for example, subId 7 becomes
		// "[7]".
		bundle.putString("subtype", "[" + subId + "]");
		bundle.putString("collection", colleString);
		// The arguments are attached before the fragment is committed, because a fragment's
		// arguments must be set before it is added.
		newFragment.setArguments(bundle);
		initFragment();
	}

	/**
	 * fragment管理
	 */
	private void initFragment() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace swaps out whatever is in the container; this back-stack entry is not popped by
		// this screen, because both back paths finish the activity.
		transaction.replace(R.id.search_content_list, newFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.prj_top_back);
		RelativeLayout relativeLayoutBgLayout = (RelativeLayout) findViewById(R.id.prj_top_bar);
		relativeLayoutBgLayout.setBackgroundColor(getResources().getColor(
				R.color.prj_blue_top_bar));
		TextView titleTV = (TextView) findViewById(R.id.prj_top_text);
		ImageView rightBtn = (ImageView) findViewById(R.id.iv_wenhao);
		ImageView lefttBtn = (ImageView) findViewById(R.id.prj_top_back_iv);
		rightBtn.setImageResource(R.drawable.impt_main_searcht_btn);
		lefttBtn.setImageResource(R.drawable.goto_home);
		rightBtn.setVisibility(View.GONE);

		// 关闭当前页面
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("文章列表");
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;
		// Only the first back event closes the activity; auto-repeated events from a held key fall
		// through to the default handling, along with all other keys.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			isConsume = true;
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}
}
