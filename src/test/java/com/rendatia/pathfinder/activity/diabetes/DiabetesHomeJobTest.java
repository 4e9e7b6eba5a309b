/*
 * Drives the diabetes edition's home screen against the stub server. The first test records two
 * blood-sugar values and one blood pressure for yesterday through the record screens. It then
 * opens the home and checks the day's high and low readings, the three recommended articles, and
 * that reading one article lists it under recent reads. The second test makes the first load-more
 * of recommended articles fail and checks that a later scroll still sends a request. Each test
 * starts and resets the stub server, signs in and switches the edition, and the @After switches it
 * back.
 */
package com.rendatia.pathfinder.activity.diabetes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.component.pullrefreshListview.PullRefreshAndLoadMoreListView;
import com.rendatia.pathfinder.utilities.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The diabetes home (DbtMainFragment on TargetDMYsbjActivity, diabetes edition). */
@RunWith(RobolectricTestRunner.class)
public class DiabetesHomeJobTest {

	/**
	 * Each test sets the DIABETES edition through the static Config, so this puts SYDEY back after
	 * every test, whether it passed or failed.
	 */
	@After
	public void edition() {
		Config.setHospital(Config.Hospital.SYDEY);
	}

	/**
	 * Fills and saves the blood-sugar record screen. It sets the value, opens the measuring-point
	 * wheel with ll1 and picks a point, then sets the date and presses save. Wheel index n is
	 * stored as bloodSugar_(n+1), so index 0 goes to bloodSugar_1 and index 2 to bloodSugar_3.
	 */
	static void bloodSugar(DbtBloodSugarActivity record, String value, int point, String date) {
		((TextView) record.findViewById(R.id.dbt_recordFood_tv)).setText(value);
		record.findViewById(R.id.ll1).performClick();
		DiabetesJobsTest.pickOnWheel(point);
		((TextView) record.findViewById(R.id.dbt_record_time)).setText(date);
		record.findViewById(R.id.save).performClick();
	}

	@Test
	public void homeShowsTheDaysHighAndLowSugarAndPressureAndTheRecommendedArticles() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
		Config.setHospital(Config.Hospital.DIABETES);
		// the home reads the day before today (beforeYMD)
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd")
				.format(new java.util.Date(System.currentTimeMillis() - 86400000L));
		// The record screen only saves once this preference marks the diabetes profile as saved.
		// Without it, the screen shows a prompt and sends nothing.
		RuntimeEnvironment.getApplication().getSharedPreferences("issaveinfor", Context.MODE_PRIVATE)
				.edit().putString("saveinfor", "hadsave").commit();
		DbtBloodSugarActivity record = Robolectric.buildActivity(DbtBloodSugarActivity.class).setup().get();
		bloodSugar(record, "7.8", 0, day);
		bloodSugar(record, "5.2", 2, day);
		// Waiting for bloodSugar_3, written by the second save, makes sure both values are stored
		// on yesterday's record before the home screen reads it.
		TestSupport.waitUntil(() -> StubServer.find("dmDaily", "recordDate", day) != null
				&& StubServer.find("dmDaily", "recordDate", day).has("bloodSugar_3"));
		TargetDMBloodPressureActivity list = Robolectric.buildActivity(TargetDMBloodPressureActivity.class).setup().get();
		list.findViewById(R.id.iv_wenhao).performClick();
		TargetDMBloodPressureEditActivity bp = DiabetesJobsTest.follow(list, TargetDMBloodPressureEditActivity.class);
		((EditText) bp.findViewById(R.id.hight_content_ed)).setText("135");
		((EditText) bp.findViewById(R.id.low_content_ed)).setText("85");
		((TextView) bp.findViewById(R.id.time_tv)).setText(day);
		bp.findViewById(R.id.ok_btn).performClick();
		TestSupport.waitUntil(bp::isFinishing);

		Activity home = Robolectric.buildActivity(TargetDMYsbjActivity.class).setup().get();
		// The four labels fill in asynchronously. 7.8 is the higher of the two sugars and 5.2 the
		// lower.
		TestSupport.waitUntil(() -> "7.8mmol/L".equals(text(home, R.id.xt_rise))
				&& "5.2mmol/L".equals(text(home, R.id.xt_decline)) && "135mmHg".equals(text(home, R.id.xy_rise)));
		assertEquals("85mmHg", text(home, R.id.xy_decline));
		ListView reads = (ListView) home.findViewById(R.id.target_woman_listview);
		// The list carries header or footer views, so the article count is read from the wrapped
		// adapter.
		Adapter articles = ((HeaderViewListAdapter) reads.getAdapter()).getWrappedAdapter();
		TestSupport.waitUntil(() -> articles.getCount() == 3);
		android.view.View first = articles.getView(0, null, reads);
		assertEquals("运动降糖的注意事项", ((TextView) first.findViewById(R.id.target_woman_jqll_adapter_title)).getText().toString());

		// an article read shows under recent reads
		first.performClick();
		DiabetesJobsTest.follow(home, com.rendatia.pathfinder.activity.target.Target_WomanDetailActivity.class);
		TestSupport.waitUntil(() -> StubServer.list("ebookReads").size() == 1);
		home.findViewById(R.id.target_dm_tab_jqll).performClick();
		// Once the one article is read, the recent-reads tab lists exactly that one.
		TestSupport.waitUntil(() -> articles.getCount() == 1);
	}

	@Test
	public void recommendedArticlesLoadMoreAgainAfterAFailedLoadMore() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
		Config.setHospital(Config.Hospital.DIABETES);
		Activity home = Robolectric.buildActivity(TargetDMYsbjActivity.class).setup().get();
		PullRefreshAndLoadMoreListView reads = (PullRefreshAndLoadMoreListView) home.findViewById(R.id.target_woman_listview);
		TestSupport.waitUntil(() -> ((HeaderViewListAdapter) reads.getAdapter()).getWrappedAdapter().getCount() == 3);
		StubServer.Action list = StubServer.handler("ebookHistory", "getRecommendList2");
		int[] asked = {0};
		// The counter sits in a one-element array so the lambda can change it. Call 1 answers HTTP
		// 500, and every later call goes to the saved original handler.
		StubServer.action("ebookHistory", "getRecommendList2", r -> ++asked[0] == 1 ? StubServer.reply(500, "text/plain", "busy") : list.handle(r));
		try {
			// scrolled to the last row twice: the first load-more fails, the second is still sent
			reads.onScroll(reads, 3, 2, 5);
			TestSupport.waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.messages_unable_connect_server)
					.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
			reads.onScroll(reads, 3, 2, 5);
			TestSupport.waitUntil(() -> asked[0] == 2);
		} finally {
			// The original handler is put back even if a wait above fails.
			StubServer.action("ebookHistory", "getRecommendList2", list);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
