package com.rendatia.pathfinder.activity.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sydey.test.TestSupport.waitUntil;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.activity.news.NewsActivity;
import com.rendatia.pathfinder.activity.news.NewsContentActivity;
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.model.education.dao.EducationOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Health lectures, their comments, health news and articles by department. */
@RunWith(RobolectricTestRunner.class)
public class EducationJobsTest {

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
	}

	private static String page(WebView web) {
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? ""
				: shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static EducationContentActivity openFirstLecture() {
		HealthPulpitActivity home = Robolectric.buildActivity(HealthPulpitActivity.class).setup().get();
		ListView list = home.findViewById(R.id.news_listview);
		// the pull-to-refresh header is row 0; the two "讲坛预告" articles follow
		waitUntil(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(EducationContentActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(EducationContentActivity.class, next).setup().get();
	}

	/** The lecture list and an article's text come from the server and are kept locally. */
	@Test
	public void lectureListAndArticleAreShownAndCached() {
		EducationContentActivity detail = openFirstLecture();
		WebView web = detail.findViewById(R.id.education_content_text);
		waitUntil(() -> page(web).contains("每天早晚各测一次血压"));
		// the volume keys stay with the system while reading
		assertFalse(detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		EducationOperator op = new EducationOperator(BHOpenHelper.getInstance());
		waitUntil(() -> op.getHealthEducation(detail, "讲坛预告", "").size() == 2);
		waitUntil(() -> op.getHealthEducationContent(detail, "5001", "sbnk_jkjy").size() == 1);

		// with the server's articles gone, the list and the article still come from the cache
		StubServer.list("eduArticles").remove(0);
		EducationContentActivity again = openFirstLecture();
		assertTrue(page((WebView) again.findViewById(R.id.education_content_text)).contains("每天早晚各测一次血压"));
	}

	/** The article's comments are listed; a new one is sent, listed and kept by the server. */
	@Test
	public void commentIsPostedAndListed() {
		EducationContentActivity detail = openFirstLecture();
		ListView comments = detail.findViewById(R.id.comments);
		waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);

		((EditText) detail.findViewById(R.id.new_comment)).setText("已按讲座调整饮食");
		detail.findViewById(R.id.click_send_comment).performClick();
		waitUntil(() -> comments.getAdapter().getCount() == 2);
		assertEquals(detail.getString(R.string.added_successfully), ShadowToast.getTextOfLatestToast());
		TextView first = (TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.comment);
		assertEquals("已按讲座调整饮食", first.getText().toString());

		JsonObject saved = StubServer.find("newsReviews", "content", "已按讲座调整饮食");
		assertEquals("5001", saved.get("newsId").getAsString());
		// a second visit reads both from the server
		EducationContentActivity again = openFirstLecture();
		ListView list2 = again.findViewById(R.id.comments);
		waitUntil(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 2);
	}

	/** The news list and a news item's text come from the server. */
	@Test
	public void newsListOpensNewsText() {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ListView list = news.findViewById(R.id.news_listview);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), next.getComponent().getClassName());
		NewsContentActivity content = Robolectric.buildActivity(NewsContentActivity.class, next).setup().get();
		WebView web = content.findViewById(R.id.news_content_text);
		waitUntil(() -> page(web).contains("即日起可在手机上预约挂号"));
	}

	/** Departments from the server, grouped by initial; a department opens its articles. */
	@Test
	public void departmentsOpenTheirArticles() {
		DepartmentActivity deps = Robolectric.buildActivity(DepartmentActivity.class).setup().get();
		ExpandableListView list = deps.findViewById(R.id.elist);
		waitUntil(() -> list.getExpandableListAdapter() != null);
		DepartmentAdapter adapter = (DepartmentAdapter) list.getExpandableListAdapter();
		// 儿科 E, 妇产科 F, 内分泌科 N, 心内科 X
		assertEquals(4, adapter.getGroupCount());
		assertEquals("E", adapter.getGroup(0));
		assertEquals(3, adapter.getAssort().getHashList().indexOfKey("X"));
		adapter.onChildClick(list, null, 3, 0, 0);
		Intent next = shadowOf(deps).getNextStartedActivity();
		assertEquals("心内科", next.getStringExtra("department"));
		assertEquals("sbnk_jkjy", next.getStringExtra("type"));

		CategoryActivity cat = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		ListView catList = cat.findViewById(R.id.listView);
		waitUntil(() -> catList.getAdapter().getCount() == 4);
	}
}
