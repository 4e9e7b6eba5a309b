/*
 * Covers the treatment plan screens against a signed-in stub server. The tests read a plan and the
 * detail page it opens, answer the self-assessment questions and have an auditor publish a
 * template. They also check an article kept in the local database, symptom statistics with the
 * symptom picker dialog, and care knowledge by life stage. Before each test setUp clears static
 * state that outlives an activity: the plan screen's type field, the global parameters and the
 * tree-parameter helper. The next helper asserts which screen was started and builds it from that
 * intent, so a test can follow one screen into the next.
 */
package com.rendatia.pathfinder.activity.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.compare.HealthCompareIntroActivity;
import com.rendatia.pathfinder.activity.curecenter.mindertree.TemplateAuditorActivity;
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.model.treemodel.TreeModelParamHelper;
import com.rendatia.pathfinder.utilities.GlobalParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Treatment plans (mind-map template, condition questionnaire, advice, tests, articles, publishing). */
@RunWith(RobolectricTestRunner.class)
public class TreatmentJobsTest {

	@Before
	public void setUp() throws Exception {
		// the plan screen keeps its entry type in a static until it is left with back
		java.lang.reflect.Field type = TargetTreatActivity.class.getDeclaredField("type");
		// The field is not accessible from here, so reflection opens it and writes -1 as the
		// static value, giving each test a plan screen with no leftover type.
		type.setAccessible(true);
		type.setInt(null, -1);
		TestSupport.server();
		StubServer.reset();
		// Clears shared parameter objects so values from a plan opened in an earlier test cannot
		// carry over into this one.
		GlobalParams.setInstance(null);
		TreeModelParamHelper.releaseInstance();
		TestSupport.signIn();
	}

	/**
	 * Fails with the starting screen's name when nothing was started, otherwise checks the target
	 * class and runs the new screen through full setup with that same intent, so its extras arrive
	 * as they would in the app.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Returns the HTML last passed to loadDataWithBaseURL; if nothing was loaded the shadow
	 * returns null and this throws, so callers wait first where the load is not immediate.
	 */
	private static String page(WebView web) {
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Opens a plan with the uuid, name, type and id extras, then waits until the pager has an
	 * adapter and at least one page view, since the pages are built after the plan data arrives.
	 */
	private static TargetTreatActivity plan(String uuid, int type, long id) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TargetTreatActivity.class);
		open.putExtra("uuidkey", uuid);
		open.putExtra("name_key", "plan");
		open.putExtra("curehealth_type_key", type);
		open.putExtra("idkey", id);
		TargetTreatActivity plan = Robolectric.buildActivity(TargetTreatActivity.class, open).setup().get();
		ViewPager pager = plan.findViewById(R.id.target_treat_pager);
		TestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		return plan;
	}

	@Test
	public void readAPlanItsRecommendedTestAndTheAdviceTheConditionsMatch() {
		TargetTreatActivity plan = plan("u-9201", 11, -1);
		ViewPager pager = plan.findViewById(R.id.target_treat_pager);
		// This plan has exactly two pages.
		assertEquals(2, pager.getAdapter().getCount());

		ExpandableListView groups = pager.findViewById(R.id.fragment_targettreat_listView);
		groups.performItemClick(null, 0, 0); // 常见病因
		groups.performItemClick(null, 1, 0); // 咳嗽变异性哮喘
		// Clicking flat position 0 expands the first group so position 1 becomes its first child,
		// and that click starts the detail page.
		TargetYSBJDetailActivity detail = next(plan, TargetYSBJDetailActivity.class);
		assertTrue(page(detail.findViewById(R.id.ysbj_webview)).contains("夜间干咳"));
		// the volume keys stay with the system
		assertFalse(detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		ListView tests = detail.findViewById(R.id.ysbj_recommend_Test_lv);
		assertEquals(1, tests.getAdapter().getCount());
		tests.performItemClick(null, 0, 0);
		Intent test = shadowOf(detail).getNextStartedActivity();
		assertEquals(HealthCompareIntroActivity.class.getName(), test.getComponent().getClassName());
		// The test's id from the stub data must reach the compare screen; -1 is only the default
		// returned when the extra is missing.
		assertEquals(9501, test.getIntExtra("id", -1));
		// a link in the page opens outside it
		WebView web = detail.findViewById(R.id.ysbj_webview);
		// true means the page's client handled the link itself, and the intent it started is an
		// ACTION_VIEW one.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/a.html"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
		// the Back key, as the top bar's back, returns to the plan that opening the page closed
		assertTrue(detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(TargetTreatActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());

		// the self-assessment tab: long and worse at night
		TargetTreatActivity again = plan("u-9201", 11, -1);
		ViewPager pager2 = again.findViewById(R.id.target_treat_pager);
		LinearLayout questions = pager2.findViewById(R.id.match_item_container);
		// The two question rows are added after the questions load, so ticking must wait for both.
		TestSupport.waitUntil(() -> questions.getChildCount() == 2);
		((CheckBox) ((ViewGroup) questions.getChildAt(0).findViewById(R.id.question_checkitem_container)).getChildAt(2))
				.setChecked(true);
		((CheckBox) ((ViewGroup) questions.getChildAt(1).findViewById(R.id.question_checkitem_container)).getChildAt(0))
				.setChecked(true);
		// Ticked are the third option of the first question and the first option of the second;
		// the advice must contain the matched text and leave out the other.
		pager2.findViewById(R.id.submit_textview_button).performClick();
		// peekNextStartedActivity leaves the intent queued, so next can still take it after the
		// wait.
		TestSupport.waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
		TargetYSBJDetailActivity advice = next(again, TargetYSBJDetailActivity.class);
		String text = page(advice.findViewById(R.id.ysbj_webview));
		assertTrue(text, text.contains("支气管激发试验"));
		assertTrue(text, !text.contains("注意休息"));
	}

	/** The auditor opens the first template under review and confirms its publishing. */
	private static TargetTreatActivity publishFirstUnderReview() {
		TemplateAuditorActivity audit = Robolectric.buildActivity(TemplateAuditorActivity.class).setup().get();
		ListView list = audit.findViewById(R.id.target_fkjb_list);
		// Waits for more than one entry so position 1 exists before it is clicked.
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		list.performItemClick(null, 1, 0);
		TargetTreatActivity plan = next(audit, TargetTreatActivity.class);
		ViewPager pager = plan.findViewById(R.id.target_treat_pager);
		TestSupport.waitUntil(() -> pager.getAdapter() != null);
		// The top check button asks for confirmation; the positive button's label is asserted
		// before it is clicked.
		plan.findViewById(R.id.prj_top_check).performClick();
		android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(confirm);
		assertEquals("确定", confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText().toString());
		confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		return plan;
	}

	@Test
	public void auditorPublishesATemplateUnderReview() {
		TargetTreatActivity plan = publishFirstUnderReview();
		// Publishing must first show in the stub data as record 9901's status turning to
		// published, then as the toast, and the plan screen must be finishing afterwards.
		TestSupport.waitUntil(() -> "published".equals(
				StubServer.find("knowledgeTrees", "id", "9901").get("status").getAsString()));
		TestSupport.waitUntil(() -> ShadowToast.showedToast("发布成功"));
		assertTrue(plan.isFinishing());
	}

	@Test
	public void articleIsShownAndKeptForOfflineReading() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), Target_WomanDetailActivity.class);
		open.putExtra("id", 5005L);
		Target_WomanDetailActivity article = Robolectric.buildActivity(Target_WomanDetailActivity.class, open).setup().get();
		TextView title = article.findViewById(R.id.target_womandetail_title);
		// The title is set once the article has been fetched, so waiting on it covers the load
		// before the content is read.
		TestSupport.waitUntil(() -> "冬季心血管保健".equals(title.getText().toString()));
		assertTrue(page(article.findViewById(R.id.target_womandetail_content)).contains("注意保暖"));
		// Reading the article back through the local database shows that the screen stored it.
		assertEquals("冬季心血管保健", new AssessDao(BHOpenHelper.getInstance()).getTargetWomanDetail(5005).getTitle());
	}

	@Test
	public void symptomStatisticsCountEachRecordedSymptomAndTheDialogReturnsTheTickedOnes() {
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		// Three records for one user dated today: one with two symptoms, one with one, one empty.
		for (String symptoms : new String[] {"头痛,腹痛", "头痛", ""}) {
			com.google.gson.JsonObject r = new com.google.gson.JsonObject();
			r.addProperty("userId", "13800000000");
			r.addProperty("recordDate", today);
			r.addProperty("symptom", symptoms);
			StubServer.list("womenRecords").add(r);
		}
		android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(
				com.rendatia.pathfinder.activity.compare.HealthCompareActivity.class).setup().get();
		android.support.v4.app.Fragment stats = com.rendatia.pathfinder.fragments.target.SymptomFragment.NewInstance(30, 1, 2);
		// commitNow attaches the fragment synchronously, so its view exists on the next line.
		host.getSupportFragmentManager().beginTransaction().add(stats, "symptoms").commitNow();
		LinearLayout bars = stats.getView().findViewById(R.id.symptomp_seekbar_container);
		// The empty record adds no symptom, leaving one bar per distinct symptom: the first
		// symptom appears in two records and the second in one, giving the counts 2 and 1 asserted
		// below.
		TestSupport.waitUntil(() -> bars.getChildCount() == 2);
		java.util.Map<String, String> counts = new java.util.HashMap<>();
		for (int i = 0; i < 2; i++) {
			View bar = bars.getChildAt(i);
			counts.put(((TextView) bar.findViewById(R.id.symptomp_title)).getText().toString(),
					((TextView) bar.findViewById(R.id.symptomp_count)).getText().toString());
		}
		assertEquals("记录了2次", counts.get("头痛"));
		assertEquals("记录了1次", counts.get("腹痛"));

		final String[] picked = new String[1];
		// The dialog opens with the second symptom passed in; after the first button is ticked,
		// the callback receives both names joined by a comma, the first symptom first.
		WomanRecordSymptomDialog dialog = new WomanRecordSymptomDialog(host, "腹痛", str -> picked[0] = str);
		dialog.show();
		((CheckBox) dialog.findViewById(R.id.symptom_head_bt1)).setChecked(true);
		dialog.findViewById(R.id.dialog_sure).performClick();
		assertEquals("头痛,腹痛", picked[0]);
	}

	@Test
	public void careKnowledgeByLifeStage() {
		TargetYsbjActivity stages = Robolectric.buildActivity(TargetYsbjActivity.class).setup().get();
		ViewPager pager = stages.findViewById(R.id.target_treat_pager);
		// The stage pages are built after the stages load, so both the adapter and the first
		// page's web view are waited on.
		TestSupport.waitUntil(() -> pager.getAdapter() != null && pager.findViewById(R.id.ysbj_webview) != null);
		assertEquals(2, pager.getAdapter().getCount());
		WebView first = pager.findViewById(R.id.ysbj_webview);
		TestSupport.waitUntil(() -> shadowOf(first).getLastLoadDataWithBaseURL() != null);
		assertTrue(page(first).contains("牛奶"));

		// another stage from the menu
		ListView menu = stages.findViewById(R.id.target_ysbj_tab_listview);
		menu.performItemClick(null, 1, 0);
		// Choosing the second menu entry rebuilds the pager with a single page, whose content is
		// then waited on.
		TestSupport.waitUntil(() -> pager.getAdapter().getCount() == 1);
		TestSupport.waitUntil(() -> {
			WebView w = pager.findViewById(R.id.ysbj_webview);
			return w != null && shadowOf(w).getLastLoadDataWithBaseURL() != null
					&& page(w).contains("经期");
		});

		// a topic of a stage's list opens its page with the intent TargetYsbj_Fragment sends
		Intent topic = new Intent(stages, TargetYSBJDetailActivity.class);
		topic.putExtra(TargetYSBJDetailActivity.NAME_KEY, "营养");
		topic.putExtra(TargetYSBJDetailActivity.KEYWORDSID_KEY, "153256");
		WebView web = Robolectric.buildActivity(TargetYSBJDetailActivity.class, topic).setup().get()
				.findViewById(R.id.ysbj_webview);
		TestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(page(web).contains("牛奶"));
	}
	@Test
	public void aPlanOpenedAfterPublishingShowsItsOwnTree() {
		TargetTreatActivity published = publishFirstUnderReview();
		// Waits for the published plan to finish before another plan is opened.
		TestSupport.waitUntil(published::isFinishing);

		TargetTreatActivity other = plan("u-9201", 11, -1);
		ViewPager pager2 = other.findViewById(R.id.target_treat_pager);
		assertEquals(2, pager2.getAdapter().getCount());
		// The second plan must show its own two pages and its own first title, not a tree left
		// from the published template.
		assertEquals("病因", pager2.getAdapter().getPageTitle(0).toString());
	}
}
