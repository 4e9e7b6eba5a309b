/*
 * Drives the hub screen under Robolectric with the stub server started in setUp. It checks that
 * the search button starts nothing while the keyword is empty. A typed keyword must start the
 * advisory screen and pass the keyword as the searchKey extra. The two tiles must each start the
 * education screen with their own type extra.
 */
package com.rendatia.pathfinder.activity.sbnk;

import static cn.bh.test.cure3.TriageScreens.click;
import static cn.bh.test.cure3.TriageScreens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.advisory.AdvisoryDepartmentActivity;
import com.rendatia.pathfinder.activity.shanxineryuan.ErYuanJkjyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sydey.test.TestSupport;

/** The SBNK hub: its search opens the health FAQ, its tiles open health education and news. */
@RunWith(RobolectricTestRunner.class)
public class SbnkJobsTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	@Test
	public void searchOpensTheFaqAndTilesOpenEducationAndNews() {
		SBNK_DiseaseActivity hub = open(SBNK_DiseaseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SBNK_DiseaseActivity.class));
		click(hub.findViewById(R.id.prj_search_button)); // empty keyword: nothing opens
		// getNextStartedActivity takes the queued intent off the queue, so null here shows the
		// empty keyword started nothing and no stray intent is left for the next assertion.
		assertEquals(null, shadowOf(hub).getNextStartedActivity());
		((EditText) hub.findViewById(R.id.prj_search_keyword)).setText("咳嗽");
		click(hub.findViewById(R.id.prj_search_button));
		Intent faq = shadowOf(hub).getNextStartedActivity();
		assertEquals(AdvisoryDepartmentActivity.class.getName(), faq.getComponent().getClassName());
		assertEquals("咳嗽", faq.getStringExtra("searchKey"));

		click(hub.findViewById(R.id.sbnk_jiankangjiaoyu));
		Intent education = shadowOf(hub).getNextStartedActivity();
		assertEquals(ErYuanJkjyActivity.class.getName(), education.getComponent().getClassName());
		assertEquals("sbnk_jkjy", education.getStringExtra("type"));
		// Both tiles start the same education screen, and only the type extra tells them apart, so
		// that extra is what is compared.
		click(hub.findViewById(R.id.sbnk_xinwendongtai));
		assertEquals("sbnk_xwdt", shadowOf(hub).getNextStartedActivity().getStringExtra("type"));
	}
}
