/*
 * Walks the featured-department screens against a signed-in stub server. These are the department
 * grid, a department's sub-department list, and the main screen, whose introduction, doctor and
 * news pages are separate fragments. The page helper finds the attached fragment of a given class,
 * and listed, doctors and introduction wait until that page has content before reading it. The
 * second test checks that the grid's filler cell starts nothing.
 */
package com.rendatia.pathfinder.activity.specialty;

import static cn.bh.test.hospital.Screens.follow;
import static cn.bh.test.hospital.Screens.items;
import static cn.bh.test.hospital.Screens.open;
import static cn.bh.test.hospital.Screens.rowTexts;
import static cn.bh.test.hospital.Screens.tap;
import static cn.bh.test.hospital.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.SYDEYWiseCloudActivity;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView;
import com.rendatia.pathfinder.fragment.specialty.SpecialtyDoctorsFragment;
import com.rendatia.pathfinder.fragment.specialty.SpecialtyIntroductionFragment;
import com.rendatia.pathfinder.fragment.specialty.SpecialtyNewsFragment;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;
import com.rendatia.pathfinder.model.specialty.DepartmentInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Featured departments: department grid, sub-departments, introduction, doctors and news. */
@RunWith(RobolectricTestRunner.class)
public class SpecialtyJobsTest {

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
	}

	/** The view of the page fragment of type `page` that `screen` shows. */
	private static View page(Activity screen, Class<? extends Fragment> page) {
		// Returns the first fragment of the class whose view exists; null while the page is not
		// created, which every waiting caller treats as not ready.
		for (Fragment f : screen.getFragmentManager().getFragments()) {
			if (page.isInstance(f) && f.getView() != null) return f.getView();
		}
		return null;
	}

	private static List<String> listed(Activity screen, Class<? extends Fragment> type, int textId) {
		// The fragment exists before its list is filled, so both conditions are waited on; reading
		// an empty list would fail the exact comparisons in the test.
		TestSupport.waitUntil(() -> page(screen, type) != null
				&& !rowTexts((ListView) page(screen, type).findViewById(R.id.listview), textId).isEmpty());
		return rowTexts((ListView) page(screen, type).findViewById(R.id.listview), textId);
	}

	private static List<String> doctors(Activity screen) {
		TestSupport.waitUntil(() -> page(screen, SpecialtyDoctorsFragment.class) != null
				&& !items((ListView) page(screen, SpecialtyDoctorsFragment.class).findViewById(R.id.listview),
						ExpertEntity.class).isEmpty());
		List<String> out = new ArrayList<>();
		for (ExpertEntity e : items((ListView) page(screen, SpecialtyDoctorsFragment.class).findViewById(R.id.listview),
				ExpertEntity.class)) {
			// Removes the full-width space from names so padded names compare equal to the plain
			// expected text.
			out.add(e.getFullname().replace("　", ""));
		}
		return out;
	}

	private static String introduction(Activity screen) {
		// The introduction is shown through loadDataWithBaseURL, so the shadow's record of that
		// call stays null until the text arrives; its data field is the HTML body the test
		// searches.
		TestSupport.waitUntil(() -> page(screen, SpecialtyIntroductionFragment.class) != null
				&& shadowOf((WebView) page(screen, SpecialtyIntroductionFragment.class)
						.findViewById(R.id.specialty_intro_content)).getLastLoadDataWithBaseURL() != null);
		return shadowOf((WebView) page(screen, SpecialtyIntroductionFragment.class)
				.findViewById(R.id.specialty_intro_content)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void featuredDepartmentWithSubDepartmentsIntroductionDoctorsAndNews() {
		SYDEYWiseCloudActivity home = open(SYDEYWiseCloudActivity.class);
		home.findViewById(R.id.home_tsks_tv).performClick();
		SpecialtyDepartmentActivity departs = follow(home, SpecialtyDepartmentActivity.class);
		GridView grid = ((PullToRefreshGridView) departs.findViewById(R.id.departView)).getRefreshableView();
		TestSupport.waitUntil(() -> !items(grid, DepartmentInfo.class).isEmpty());
		// ordered by department number, the row filled up
		assertEquals("妇产科", items(grid, DepartmentInfo.class).get(0).getDepartName());
		assertEquals("呼吸内科", items(grid, DepartmentInfo.class).get(1).getDepartName());
		assertEquals(3, items(grid, DepartmentInfo.class).size());

		// The first department leads to its sub-department list, while the second, tapped further
		// down, opens the main screen directly.
		tap(grid, 0);
		SpecialtySubDepartmentActivity subs = follow(departs, SpecialtySubDepartmentActivity.class);
		assertEquals("妇产科", text(subs, R.id.prj_top_text));
		TestSupport.waitUntil(() -> subs.findViewById(R.id.specialty_subdepartment_listview) != null);
		ListView groups = (ListView) subs.findViewById(R.id.specialty_subdepartment_listview);
		tap(groups, 0);
		SpecialtyMainActivity obstetrics = follow(subs, SpecialtyMainActivity.class);
		assertTrue(introduction(obstetrics).contains("产科负责孕期保健"));
		// The chosen sub-department has exactly one doctor, compared by name after spaces are
		// stripped.
		assertEquals(Arrays.asList("张丽华"), doctors(obstetrics));
		assertEquals(Arrays.asList("孕期营养要点"), listed(obstetrics, SpecialtyNewsFragment.class, R.id.specialty_news_name));

		// The same grid on the department screen is tapped again after following the first
		// department's screens.
		tap(grid, 1);
		SpecialtyMainActivity respiratory = follow(departs, SpecialtyMainActivity.class);
		assertEquals("呼吸内科", text(respiratory, R.id.prj_top_text));
		assertTrue(introduction(respiratory).contains("哮喘"));
		// Only the number of doctors is checked for this department, not their names.
		assertEquals(2, doctors(respiratory).size());
		assertEquals(Arrays.asList("冬季哮喘的预防", "慢性咳嗽门诊开诊"),
				listed(respiratory, SpecialtyNewsFragment.class, R.id.specialty_news_name));
	}

	@Test
	public void aCellFillingTheLastRowOpensNothing() {
		SpecialtyDepartmentActivity departs = open(SpecialtyDepartmentActivity.class);
		GridView grid = ((PullToRefreshGridView) departs.findViewById(R.id.departView)).getRefreshableView();
		TestSupport.waitUntil(() -> items(grid, DepartmentInfo.class).size() == 3); // two departments, one filler
		tap(grid, 2);
		// Tapping the filler must queue no intent at all.
		assertEquals(null, shadowOf(departs).getNextStartedActivity());
	}
}
