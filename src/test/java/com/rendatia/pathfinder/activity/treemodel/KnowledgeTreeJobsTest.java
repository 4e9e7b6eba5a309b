/*
 * Walks the expert knowledge tree in Robolectric: health centre departments, then a disease list,
 * then templates, then a single template. It checks screens and stub-server records along the way.
 * templatesOf performs the shared first three steps for a given centre type, and each test
 * continues from the resulting template list. Lists fill asynchronously, so loaded() polls until a
 * list has data rows before a test reads or taps it.
 */
package com.rendatia.pathfinder.activity.treemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.curecenter.mindertree.CureHealthCenter;
import com.rendatia.pathfinder.activity.target.TargetTreatActivity;
import com.rendatia.pathfinder.utilities.GlobalParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Guidance from the expert knowledge tree (department, disease, template list, a template). */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTreeJobsTest {

	/**
	 * Runs before each test, giving every test the same server reset and sign-in sequence.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		GlobalParams.setInstance(null);
		TestSupport.signIn();
	}

	/**
	 * Consumes the next started intent, asserts its target class, and builds that activity from it
	 * so its extras arrive.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added.
	 * Unwrapping lets counts and getView positions cover data rows only.
	 */
	private static ListAdapter rows(AdapterView<?> list) {
		ListAdapter a = (ListAdapter) list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/**
	 * Looks up the view again on every poll, because it may not exist yet. The wait ends only when
	 * the view has an adapter with at least one data row.
	 */
	private static AdapterView<?> loaded(Activity a, int id) {
		TestSupport.waitUntil(() -> a.findViewById(id) != null && ((AdapterView<?>) a.findViewById(id)).getAdapter() != null
				&& rows((AdapterView<?>) a.findViewById(id)).getCount() > 0);
		return a.findViewById(id);
	}

	/** The department and the disease are the first listed (the server lists them in store order). */
	private static TemplateListActivity templatesOf(int type) {
		// The type goes in as TYPE_KEY. Tests pass 10 or 11 and expect different template lists
		// from each.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CureHealthCenter.class);
		open.putExtra(CureHealthCenter.TYPE_KEY, type);
		CureHealthCenter center = Robolectric.buildActivity(CureHealthCenter.class, open).setup().get();
		AdapterView<?> departs = ((com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView) center
				.findViewById(R.id.departView)).getRefreshableView();
		TestSupport.waitUntil(() -> departs.getAdapter() != null && departs.getAdapter().getCount() > 0);
		// Clicks the first department tile in the pull-to-refresh grid's inner view.
		departs.performItemClick(null, 0, 0);
		BaseTemplateTopicListActivity diseases = next(center, BaseTemplateTopicListActivity.class);
		AdapterView<?> list = loaded(diseases, R.id.target_fkjb_list);
		// performItemClick counts positions in the list's own adapter, including any header rows
		// that rows() would hide.
		list.performItemClick(null, 1, 0);
		return next(diseases, TemplateListActivity.class);
	}

	@Test
	public void findATemplateByDepartmentAndDiseaseRateCollectAndOpenIt() {
		TemplateListActivity templates = templatesOf(11);
		AdapterView<?> list = loaded(templates, R.id.template_listview);
		assertEquals(1, rows(list).getCount());
		// Builds row 0 from the unwrapped adapter. Clicks on its buttons reach whatever listeners
		// the adapter set, even though the view is not attached.
		View row = rows(list).getView(0, null, list);
		assertEquals("慢性咳嗽综合诊断", ((TextView) row.findViewById(R.id.cure_expert)).getText().toString());

		row.findViewById(R.id.cure_good_button).performClick();
		row.findViewById(R.id.cure_favorite_button).performClick();
		// The favourite tap should add one collect record. The like tap should leave the stored
		// upCount of template 9201 at "4".
		TestSupport.waitUntil(() -> StubServer.list("templateCollects").size() == 1);
		TestSupport.waitUntil(() -> "4".equals(StubServer.find("knowledgeTemplates", "id", "9201").get("upCount").getAsString()));

		row.findViewById(R.id.imageview).performClick(); // the author
		Intent doctor = shadowOf(templates).getNextStartedActivity();
		// The class is compared by name because this test does not build the expert page.
		assertEquals("com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity", doctor.getComponent().getClassName());
		assertEquals("d1001", doctor.getStringExtra("doctorUid"));

		row.findViewById(R.id.top_info).performClick();
		Intent tree = shadowOf(templates).getNextStartedActivity();
		assertEquals(TargetTreatActivity.class.getName(), tree.getComponent().getClassName());
		assertEquals("u-9201", tree.getStringExtra("uuidkey"));

		// Built with no intent, the favourites list should show the one template collected above.
		TemplateListFavoriteActivity favourites = Robolectric.buildActivity(TemplateListFavoriteActivity.class).setup().get();
		AdapterView<?> fav = loaded(favourites, R.id.template_listview);
		assertEquals(1, rows(fav).getCount());
	}

	@Test
	public void healthCareTreeListsTheDiseasesOfTheDepartmentOnce() {
		TemplateListActivity templates = templatesOf(10);
		AdapterView<?> list = loaded(templates, R.id.template_listview);
		assertEquals(2, rows(list).getCount());

		// a care template opens on its tree
		rows(list).getView(0, null, list).findViewById(R.id.top_info).performClick();
		// Unlike the template list, the tree activity is built here so its pages can be checked.
		TargetTreatActivity tree = next(templates, TargetTreatActivity.class);
		android.support.v4.view.ViewPager pager = tree.findViewById(R.id.target_treat_pager);
		// The tree's pages load asynchronously; polling stops at exactly one page.
		TestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
		assertEquals("饮食原则", pager.getAdapter().getPageTitle(0).toString());
	}

	@Test
	public void searchingTheTemplatesKeepsOnlyTheMatchingOnes() {
		TemplateListActivity templates = templatesOf(10);
		AdapterView<?> list = loaded(templates, R.id.template_listview);
		assertEquals(2, rows(list).getCount());
		((TextView) templates.findViewById(R.id.prj_search_keyword)).setText("运动");
		// rows(list) reads the adapter again on each poll, so the count reflects the filtered data
		// after the search.
		TestSupport.tap(templates.findViewById(R.id.prj_search_button));
		TestSupport.waitUntil(() -> rows(list).getCount() == 1);
		View row = rows(list).getView(0, null, list);
		assertEquals("糖尿病运动保健", ((TextView) row.findViewById(R.id.cure_expert)).getText().toString());
	}
}
