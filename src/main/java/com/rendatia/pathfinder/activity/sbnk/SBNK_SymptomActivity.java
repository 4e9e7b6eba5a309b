/*
 * Shows a symptom list screen with pull-to-refresh and gates item taps behind login. When the user
 * is logged in, onItemClick opens the item directly. Otherwise it starts LoginActivity for a
 * result with request code 0 and stores the item index in posHolder, and onActivityResult uses
 * that index once login returns RESULT_OK. The refresh and load-more callbacks only end the list's
 * animations and update the refresh time.
 */
package com.rendatia.pathfinder.activity.sbnk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bh.test.activity.TabBaseActivity;
import cn.bh.test.activity.login.LoginActivity;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.sbnk.SBNKSymptomAdapter;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.model.sbnk.SBNKSymptom;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.widget.XPullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Date;

public class SBNK_SymptomActivity extends TabBaseActivity
		implements XPullToRefreshListView.IXListViewListener, AdapterView.OnItemClickListener {
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	private SBNKSymptom mData;
	private XPullToRefreshListView listView;
	private SBNKSymptomAdapter adapter;
	private RelativeLayout loading;
	public static final String ILLNAME_KEY = "illname_key";

	private String illName = "";
	private AssessDao operator = new AssessDao(getHelper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.sbnk_symptom);

	}

	// item position to open once the login screen returns successfully
	private int posHolder = -1;

	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loading.setVisibility(View.GONE);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only request code 0, the login request started in onItemClick, combined with RESULT_OK
		// resumes the tap; a posHolder of -1 means no tap is waiting.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if (posHolder != -1) {
				launchActivity(posHolder);
			}
		}
	}

	@Override
	public void afterLoginSuccess() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!GlobalParams.getInstance().isLoggedIn()) {
			Toast.makeText(getApplicationContext(), "该功能需要登录才能使用",
					Toast.LENGTH_SHORT).show();
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.putExtra("for_result", true);
			startActivityForResult(i, 0);
			// Adapter positions are shifted down by one before use, so tapping position 3 stores
			// index 2.
			posHolder = position - 1;
		} else {
			launchActivity(position - 1);
		}
	}

	private void launchActivity(int pos) {
	}

	@Override
	public void onRefresh() {
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	/**
	 * Both pull-to-refresh callbacks end here without fetching data: they stop both indicators and
	 * stamp the current time as the last refresh.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("" + new Date().toLocaleString());
	}
}
