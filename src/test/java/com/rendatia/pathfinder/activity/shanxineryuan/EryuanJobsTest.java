/*
 * Exercises the check-up centre, the health-education list screen and its news variant against a
 * stub server that is reset and signed in before each test. The helpers find the list inside the
 * tab fragment whose title argument matches, collect its row titles and wait until rows appear.
 * One test walks from the home screen through a package link, the announcements page and the care
 * list into an article list. The others check the category tabs, keyword filtering, a failed
 * category load and the news category.
 */
package com.rendatia.pathfinder.activity.shanxineryuan;

import static cn.bh.test.hospital.Screens.follow;
import static cn.bh.test.hospital.Screens.items;
import static cn.bh.test.hospital.Screens.open;
import static cn.bh.test.hospital.Screens.rows;
import static cn.bh.test.hospital.Screens.started;
import static cn.bh.test.hospital.Screens.tap;
import static cn.bh.test.hospital.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.SYDEYWiseCloudActivity;
import com.rendatia.pathfinder.activity.WebViewActivity;
import com.rendatia.pathfinder.fragment.specialty.SpecialtyNewsFragment;
import com.rendatia.pathfinder.fragments.shanxieryuan.ErYuanJkjyFragment;
import com.rendatia.pathfinder.fragments.shanxieryuan.ErYuanPhysicalCenterFragment;
import com.rendatia.pathfinder.model.education.entity.HealthEducation;
import com.rendatia.pathfinder.model.news.entity.News;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Check-up centre, health-education articles and hospital news. */
@RunWith(RobolectricTestRunner.class)
public class EryuanJobsTest {

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
	}

	/**
	 * Returns the list of the first tab fragment whose stored title argument equals title and
	 * whose view exists, or null while none qualifies, so callers must retry rather than
	 * dereference at once.
	 */
	private static ListView tab(ErYuanJkjyActivity screen, String title) {
		for (Fragment f : screen.getFragmentManager().getFragments()) {
			if (f instanceof ErYuanJkjyFragment && title.equals(f.getArguments().getString(""))
					&& f.getView() != null) {
				return (ListView) f.getView().findViewById(R.id.news_listview);
			}
		}
		return null;
	}

	/**
	 * Collects titles of both entity types, so one helper serves the education tabs and the news
	 * tab; rows of any other type add nothing.
	 */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		for (HealthEducation h : items(list, HealthEducation.class)) out.add(h.getTitle());
		for (News n : items(list, News.class)) out.add(n.getTitle());
		return out;
	}

	private static List<String> shown(ErYuanJkjyActivity screen, String title) {
		// Both conditions are needed because the fragment appears before its rows arrive; the tab
		// is looked up afresh after the wait because each call repeats the search.
		TestSupport.waitUntil(() -> tab(screen, title) != null && !titles(tab(screen, title)).isEmpty());
		return titles(tab(screen, title));
	}

	@Test
	public void checkUpCentrePackagesAnnouncementsAndCareList() {
		SYDEYWiseCloudActivity home = open(SYDEYWiseCloudActivity.class);
		home.findViewById(R.id.home_tjzx_tv).performClick();
		ErYuanPhysicalCenterActivity centre = follow(home, ErYuanPhysicalCenterActivity.class);
		// The package buttons exist only once the centre's layout has loaded, so clicking earlier
		// could hit a null view.
		TestSupport.waitUntil(() -> centre.findViewById(R.id.physical_check_female) != null);
		centre.findViewById(R.id.physical_check_female).performClick();
		Intent female = started(centre, WebViewActivity.class);
		assertEquals("女性套餐", female.getStringExtra("title_key"));
		// Only the end of the URL is compared: the female package must carry the gender=2 query.
		assertTrue(female.getStringExtra("url_key").endsWith("gender=2"));

		centre.findViewById(R.id.eryuan_physicalcenter_news).performClick();
		// The announcements button swaps a fragment into the container, so the wait is on the
		// fragment type, and its root view is then read as a WebView.
		TestSupport.waitUntil(() -> centre.getFragmentManager()
				.findFragmentById(R.id.eryuan_physicalcenter_ll) instanceof ErYuanPhysicalCenterFragment);
		WebView announcements = (WebView) centre.getFragmentManager()
				.findFragmentById(R.id.eryuan_physicalcenter_ll).getView();
		assertTrue(shadowOf(announcements).getLastLoadedUrl().endsWith("medical_center/fb.jsf"));

		centre.findViewById(R.id.eryuan_physicalcenter_care).performClick();
		TestSupport.waitUntil(() -> centre.findViewById(R.id.eryuan_physical_care_lv) != null
				&& ((ListView) centre.findViewById(R.id.eryuan_physical_care_lv)).getAdapter() != null);
		ListView care = (ListView) centre.findViewById(R.id.eryuan_physical_care_lv);
		// The care list must show exactly these two entries in this order; tapping index 0 opens
		// the first.
		assertEquals(Arrays.asList("体检须知", "报告解读"), rows(care, ""));
		tap(care, 0);
		EryuanPhysicalCenterCareActivity notes = follow(centre, EryuanPhysicalCenterCareActivity.class);
		assertEquals("体检须知", text(notes, R.id.prj_top_text));
		TestSupport.waitUntil(() -> notes.getFragmentManager().findFragmentById(R.id.fragment_container) != null
				&& notes.getFragmentManager().findFragmentById(R.id.fragment_container).getView() != null);
		ListView articles = (ListView) notes.getFragmentManager().findFragmentById(R.id.fragment_container)
				.getView().findViewById(R.id.listview);
		// The adapter count includes the ListView's header and footer views, so the wait asks for
		// more than two and the assertion subtracts them; for example a count of 3 with one footer
		// leaves the 2 articles.
		TestSupport.waitUntil(() -> articles.getAdapter() != null && articles.getAdapter().getCount() > 2);
		assertTrue(notes.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof SpecialtyNewsFragment);
		assertEquals(2, articles.getAdapter().getCount() - articles.getHeaderViewsCount() - articles.getFooterViewsCount());
	}

	@Test
	public void healthEducationArticlesByCategoryAndSearch() {
		ErYuanJkjyActivity education = open(ErYuanJkjyActivity.class,
				new Intent().putExtra("type", ErYuanJkjyActivity.SBNKJKJY));
		// Exact list comparison, so both the titles and their order in the first tab are fixed by
		// the stub data.
		assertEquals(Arrays.asList("高血压的日常管理", "糖尿病饮食讲座"), shown(education, "讲坛预告"));

		((EditText) education.findViewById(R.id.prj_search_keyword)).setText("糖尿病");
		education.findViewById(R.id.prj_search_button).performClick();
		// Searching replaces the tab's rows, so the wait is on the count dropping to one rather
		// than on the list being non-empty, which already held before the search.
		TestSupport.waitUntil(() -> titles(tab(education, "讲坛预告")).size() == 1);
		assertEquals(Arrays.asList("糖尿病饮食讲座"), titles(tab(education, "讲坛预告")));
	}

	@Test
	public void searchWhenTheCategoriesFailedToLoad() {
		// Keeps the current category handler so the finally block can restore it even when an
		// assertion fails.
		StubServer.Action types = StubServer.handler("HealthEducation", "getHealthEducationType");
		StubServer.action("HealthEducation", "getHealthEducationType", r -> StubServer.error("服务器忙"));
		try {
			ErYuanJkjyActivity education = open(ErYuanJkjyActivity.class,
					new Intent().putExtra("type", ErYuanJkjyActivity.SBNKJKJY));
			// The progress dialog field is cleared once the failed category request is over, so
			// the search below runs after the failure has been handled.
			TestSupport.waitUntil(() -> education.mProgressDialog == null);
			((EditText) education.findViewById(R.id.prj_search_keyword)).setText("糖尿病");
			education.findViewById(R.id.prj_search_button).performClick();
			// With no categories loaded, the search builds no pager adapter, so it stays null.
			assertEquals(null, ((ViewPager) education.findViewById(R.id.pager)).getAdapter());
		} finally {
			StubServer.action("HealthEducation", "getHealthEducationType", types);
		}
	}

	@Test
	public void hospitalNewsByCategory() {
		ErYuanJkjyActivity news = open(ErYuanJkjyActivity.class,
				new Intent().putExtra("type", ErYuanJkjyActivity.SBNKXWDT));
		// contains rather than an exact list, so other news rows may be present.
		assertTrue(shown(news, "新闻").contains("医院开通线上预约挂号"));
	}
}
