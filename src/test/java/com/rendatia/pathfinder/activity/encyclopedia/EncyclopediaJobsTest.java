/*
 * Drives the encyclopedia screens end to end against StubServer: diseases by body part and initial
 * letter, search by age range and keyword, narrowing children's results with advanced search, a
 * body part's diseases, and what a lab test means. Each step opens or taps a screen with the
 * TriageScreens helpers and follows the started intent into the next activity, then waits for the
 * asynchronous load before checking list rows or text views. A test that swaps a server handler
 * keeps the previous one and restores it in finally. No user is signed in for these tests.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import static cn.bh.test.cure3.TriageScreens.follow;
import static cn.bh.test.cure3.TriageScreens.open;
import static cn.bh.test.cure3.TriageScreens.rows;
import static cn.bh.test.cure3.TriageScreens.shown;
import static cn.bh.test.cure3.TriageScreens.tap;
import static cn.bh.test.cure3.TriageScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.ListView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.SelfExam;
import com.rendatia.pathfinder.model.encyclopedia.ResultData;
import com.rendatia.pathfinder.view.ActionListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Encyclopedia by body part and initial letter; what a lab or physical test means. */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaJobsTest {

	/**
	 * Each test starts from a reset store; unlike the lecture and expert tests, nobody signs in.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
	}

	@Test
	public void diseaseByBodyPartAndInitialLetter() {
		EncyclopediaActivity home = open(EncyclopediaActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EncyclopediaActivity.class));
		// Row 0 of the self-exam list is the disease path, which starts BodyActivity.
		tap((ListView) home.findViewById(R.id.self_exam_listview), 0); // 疾病
		BodyActivity body = follow(home, BodyActivity.class);
		ListView parts = (ListView) body.findViewById(R.id.body_listview);
		assertEquals("腹部", rows(parts, "name").get(3));
		// Tap positions count header views, while rows indexes data only; header count plus 3
		// therefore taps the fourth part, 腹部, checked just above.
		tap(parts, parts.getHeaderViewsCount() + 3);

		InitialActivity initial = follow(body, InitialActivity.class);
		GridView letters = (GridView) initial.findViewById(R.id.initial_gridview);
		// The letter grid fills asynchronously, so the test waits for a non-empty adapter before
		// reading it.
		TestSupport.waitUntil(() -> letters.getAdapter() != null && letters.getAdapter().getCount() > 0);
		List<String> shownLetters = new ArrayList<>();
		for (int i = 0; i < letters.getAdapter().getCount(); i++) {
			SelfExam e = (SelfExam) letters.getAdapter().getItem(i);
			// Each SelfExam item's key and value are joined, for example key J and value 1 give
			// "J1"; the two expected entries match the two diseases named in the comment below.
			shownLetters.add(e.getKey() + e.getValue());
		}
		assertEquals(Arrays.asList("J1", "X1"), shownLetters); // 急性胃炎, 小儿腹泻
		// Letter J leads to a list holding only 急性胃炎.
		tap(letters, 0);

		SelectDiseaseActivity select = follow(initial, SelectDiseaseActivity.class);
		ListView diseases = (ListView) select.findViewById(R.id.forecast_listview);
		assertEquals(Arrays.asList("急性胃炎"), shown(diseases, "name"));
		tap(diseases, diseases.getHeaderViewsCount());

		EncyclopediaDetailActivity entry = follow(select, EncyclopediaDetailActivity.class);
		// The introduction is awaited; the cause text is then read without a further wait, so it
		// is expected to be in place together with the introduction.
		TestSupport.waitUntil(() -> text(entry, R.id.disease_detail_instroduce).equals("胃黏膜的急性炎症。"));
		assertEquals("饮食不洁、酗酒。", text(entry, R.id.disease_detail_cause_text));
	}

	/** Searches the body screen by age range (0 全部, 1 成人, 2 儿童) and keyword, and follows to the results. */
	private static SearchFragmentActivity search(int ageRange, String keyword) {
		// The spinner selection and the keyword are set before the click so the search uses both;
		// the helper returns the result screen the click starts.
		BodyActivity2 body = open(BodyActivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), BodyActivity2.class));
		((Spinner) body.findViewById(R.id.age_range_spinner)).setSelection(ageRange);
		((EditText) body.findViewById(R.id.prj_search_keyword)).setText(keyword);
		body.findViewById(R.id.prj_search_button).performClick();
		return follow(body, SearchFragmentActivity.class);
	}

	@Test
	public void diseaseByKeywordForAdults() {
		// Age range 1 with the one-character keyword 感 must give 感冒 as the first result, and
		// tapping it opens the general detail screen.
		SearchFragmentActivity search = search(1, "感"); // 成人
		ListView found = (ListView) search.findViewById(R.id.result_list);
		TestSupport.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		assertEquals("感冒", ((ResultData) found.getAdapter().getItem(0)).name);
		tap(found, 0);

		EncyclopediaDetailActivity entry = follow(search, EncyclopediaDetailActivity.class);
		TestSupport.waitUntil(() -> text(entry, R.id.disease_detail_instroduce).equals("感冒是上呼吸道的常见感染。"));
	}

	@Test
	public void diseaseByKeywordForAllAgesShowsAdultAndChildResults() {
		// Keeps the adult handler, then wraps it so the adult reply waits up to a second on the
		// StubServer class before answering; the children's reply thus arrives first.
		StubServer.Action adult = StubServer.handler("HealthKonwledge", "getDiseaseListByName");
		StubServer.action("HealthKonwledge", "getDiseaseListByName", r -> {
			StubServer.class.wait(1000); // the children's answer goes first (wait frees the server's lock)
			return adult.handle(r);
		});
		try {
			// Age range 0 searches both adult and children's lists, so exactly two rows are
			// expected even though the adult answer arrives last.
			SearchFragmentActivity search = search(0, "感冒"); // 全部
			ListView found = (ListView) search.findViewById(R.id.result_list);
			TestSupport.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
		} finally {
			StubServer.action("HealthKonwledge", "getDiseaseListByName", adult);
		}
	}

	@Test
	public void childrensIllnessByKeyword() {
		// A children's result opens ChildDetailActivity rather than EncyclopediaDetailActivity.
		SearchFragmentActivity search = search(2, "感冒"); // 儿童
		ListView found = (ListView) search.findViewById(R.id.result_list);
		TestSupport.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		assertEquals("小儿感冒", ((ResultData) found.getAdapter().getItem(0)).name);
		tap(found, 0);

		ChildDetailActivity entry = follow(search, ChildDetailActivity.class);
		ExpandableListView sections = (ExpandableListView) entry.findViewById(R.id.listview);
		TestSupport.waitUntil(() -> sections.getExpandableListAdapter() != null);
		assertEquals("小儿感冒", text(entry, R.id.prj_top_text_marquee));
		// description, the two sections (病因, 护理), then the source
		assertEquals(4, sections.getExpandableListAdapter().getGroupCount());
		// Group 0 holds the description and group 3, the last of the four, the source; each child
		// is read through getContent.
		assertEquals("小儿感冒是儿童最常见的上呼吸道感染。", ((com.rendatia.pathfinder.model.encyclopedia.EncyclopediaDetailSubModel)
				sections.getExpandableListAdapter().getChild(0, 0)).getContent());
		assertEquals("儿童保健电子书·呼吸系统疾病", ((com.rendatia.pathfinder.model.encyclopedia.EncyclopediaDetailSubModel)
				sections.getExpandableListAdapter().getChild(3, 0)).getContent());
	}

	@Test
	public void childrensIllnessNarrowedByAdvancedSearch() {
		// An empty keyword with age range 2 lists every children's illness, two rows, before
		// advanced search narrows them.
		SearchFragmentActivity search = search(2, ""); // 儿童; no keyword: every illness
		ListView found = (ListView) search.findViewById(R.id.result_list);
		TestSupport.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);

		search.findViewById(R.id.prj_top_adv_search).performClick();
		// peekNextStartedActivity leaves the intent queued so follow can still take it, while the
		// test keeps it to hand back a result later.
		Intent started = org.robolectric.Shadows.shadowOf(search).peekNextStartedActivity();
		AdvancedSearchActivity advanced = follow(search, AdvancedSearchActivity.class);
		ListView groups = (ListView) advanced.findViewById(R.id.menu_listview);
		TestSupport.waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
		assertEquals("性别", groups.getAdapter().getItem(0)); // ordered by their first code: 1200 before 1228
		// Group 1 is the body-part group; its first choice carries code 1228, which accept returns
		// as the "searchkeys" extra.
		tap(groups, 1); // 按部位
		ListView choices = (ListView) advanced.findViewById(R.id.selector_listview);
		tap(choices, 0); // 头颈部 (1228)
		advanced.findViewById(R.id.accept_button).performClick();
		assertEquals("1228", org.robolectric.Shadows.shadowOf(advanced).getResultIntent().getStringExtra("searchkeys"));

		// Delivers the advanced screen's result to the search screen as a RESULT_OK reply to the
		// kept intent; the list then narrows from two rows to one.
		org.robolectric.Shadows.shadowOf(search).receiveResult(started, android.app.Activity.RESULT_OK,
				org.robolectric.Shadows.shadowOf(advanced).getResultIntent());
		TestSupport.waitUntil(() -> found.getAdapter().getCount() == 1);
		assertEquals("小儿感冒", ((ResultData) found.getAdapter().getItem(0)).name);
	}

	@Test
	public void advancedSearchWithNoConditionsToOfferStaysOpen() {
		// Clearing medEBookBase leaves advanced search with no conditions to list.
		StubServer.map("medEBookBase").entrySet().clear(); // the server has no conditions
		AdvancedSearchActivity advanced = open(AdvancedSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AdvancedSearchActivity.class));
		// A null mProgressDialog marks the end of the load here.
		TestSupport.waitUntil(() -> advanced.mProgressDialog == null);
		advanced.findViewById(R.id.accept_button).performClick();
		// With nothing to choose, accept does not finish the screen.
		assertEquals(false, advanced.isFinishing());
	}

	@Test
	public void aBodyPartsDiseasesByLetter() {
		// The part is chosen by the name and ID extras; ID "4" goes with 腹部.
		BodyDetailActivity part = open(BodyDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				BodyDetailActivity.class).putExtra("name", "腹部").putExtra("ID", "4"));
		ListView diseases = (ListView) part.findViewById(R.id.result_list);
		TestSupport.waitUntil(() -> diseases.getAdapter() != null && diseases.getAdapter().getCount() == 2);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			ResultData d = (ResultData) diseases.getAdapter().getItem(i);
			// Each row joins its sortLetter and name; the rows are compared as a set because their
			// order is not asserted.
			names.add(d.sortLetter + d.name);
		}
		// an entry files under the first letter of its spelling
		assertEquals(new java.util.HashSet<>(Arrays.asList("J急性胃炎", "X小儿腹泻")), new java.util.HashSet<>(names));
		// The tap position is found by name, so it works whatever order the two rows come in.
		tap(diseases, names.indexOf("J急性胃炎"));
		EncyclopediaDetailActivity entry = follow(part, EncyclopediaDetailActivity.class);
		TestSupport.waitUntil(() -> text(entry, R.id.disease_detail_instroduce).equals("胃黏膜的急性炎症。"));
	}

	@Test
	public void labTestClassesLoadWhenPulledAfterAFailedLoad() {
		StubServer.Action classList = StubServer.handler("HealthKonwledge", "getCheckClassList");
		// Every class-list request now fails, including the first load when the screen opens.
		StubServer.action("HealthKonwledge", "getCheckClassList", r -> StubServer.error("服务器忙"));
		try {
			CheckSelectActivity classes = open(CheckSelectActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), CheckSelectActivity.class));
			ActionListView chemical = (ActionListView) classes.findViewById(R.id.check_huaxue_leap_listview);
			// The first wait lets the failed opening load finish before the pull.
			TestSupport.waitUntil(() -> !classes.mProgressDialog.isShowing());
			// After a failed pull, mRefreshing (read by reflection) must be false, or the list
			// could not be pulled again.
			chemical.prepareForRefresh(); // the user pulls the list while the server still fails
			TestSupport.waitUntil(() -> !classes.mProgressDialog.isShowing());
			assertEquals(false, ReflectionHelpers.getField(chemical, "mRefreshing"));

			StubServer.action("HealthKonwledge", "getCheckClassList", classList);
			// With the real handler back, a second pull loads both classes; the names are checked
			// without a wait.
			chemical.prepareForRefresh();
			assertEquals(Arrays.asList("血液检查", "尿液检查"), shown(chemical, "name"));
		} finally {
			// Restored again here in case an assertion fails before the restore above.
			StubServer.action("HealthKonwledge", "getCheckClassList", classList);
		}
	}

	@Test
	public void whatALabTestMeans() {
		CheckSelectActivity classes = open(CheckSelectActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CheckSelectActivity.class));
		ListView chemical = (ListView) classes.findViewById(R.id.check_huaxue_leap_listview);
		assertEquals(Arrays.asList("血液检查", "尿液检查"), shown(chemical, "name"));
		tap(chemical, chemical.getHeaderViewsCount());

		CheckSelectItemActivity items = follow(classes, CheckSelectItemActivity.class);
		ListView tests = (ListView) items.findViewById(R.id.select_main_disease_listview);
		assertEquals(Arrays.asList("血红蛋白", "白细胞计数"), shown(tests, "name"));
		// Position 1 picks the second test, 白细胞计数.
		tap(tests, 1);

		HealthDetailActivity meaning = follow(items, HealthDetailActivity.class);
		// Waits until the normal range is filled; the clinical significance text and the hidden
		// announcements section are then checked directly.
		TestSupport.waitUntil(() -> text(meaning, R.id.jyjc_detail_normalval_text).length() > 0);
		assertEquals("4-10 ×10^9/L", text(meaning, R.id.jyjc_detail_normalval_text));
		assertEquals("升高多见于细菌感染。", text(meaning, R.id.jyjc_detail_clinicalSignificance_text));
		// a section the test has no text for is hidden
		assertEquals(View.GONE, meaning.findViewById(R.id.jyjc_detail_announcements_layout).getVisibility());
	}
}
