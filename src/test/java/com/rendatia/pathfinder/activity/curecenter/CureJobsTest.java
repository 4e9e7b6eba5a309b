/*
 * Drives the care-template screens end to end under Robolectric against StubServer, then checks
 * the questionnaire rules in CureService2 and BaseService directly. The UI tests build an
 * activity, poll with TestSupport.waitUntil until its asynchronous load has filled a view,
 * simulate taps, and follow each started intent through next(), which checks the target class and
 * builds it. The rule tests seed static service state through load(), which has to run before
 * post(), advice() or the paging calls, because they all read that shared static state. setUp
 * gives every test fresh stub data and a fresh GlobalParams before signing in, so user, template
 * type and offline flags never carry over between tests.
 */
package com.rendatia.pathfinder.activity.curecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bh.sydey.R;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.activity.curecenter.entity.InquiryInfo;
import com.rendatia.pathfinder.activity.curecenter.service.BaseService;
import com.rendatia.pathfinder.activity.curecenter.service.CureService2;
import com.rendatia.pathfinder.activity.treemodel.CureTemplateListActivity;
import com.rendatia.pathfinder.model.observation.bean.AnswerInfo;
import com.rendatia.pathfinder.model.observation.bean.ItemInfo;
import com.rendatia.pathfinder.model.observation.bean.ProgramInfo;
import com.rendatia.pathfinder.model.observation.bean.TemplateInfo;
import com.rendatia.pathfinder.utilities.GlobalParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Run a care template (choose it, answer its questions, read the advice), collect it. */
@RunWith(RobolectricTestRunner.class)
public class CureJobsTest {

	/**
	 * Order matters here: StubServer is reset and the GlobalParams instance is set to null before
	 * TestSupport.signIn runs, so the sign-in is written into fresh data rather than state left by
	 * an earlier test.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		GlobalParams.setInstance(null);
		TestSupport.signIn();
	}

	/**
	 * getNextStartedActivity consumes the pending intent, so a second call for the same launch
	 * fails the assertNotNull. The intent is then passed to buildActivity, so the new activity
	 * receives the extras the source screen put in it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Waits for more than one row because the tests treat row 0 as something other than a
	 * template: they click position 1 for the first template and count templates as getCount() -
	 * 1.
	 */
	private static ListView templateList(Activity list) {
		ListView lv = list.findViewById(R.id.listview);
		TestSupport.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
		return lv;
	}

	/** Answers the only question on the page with its answer at this index. */
	private static void answer(QuestionActivity q, int index) {
		ExpandableListView lv = q.findViewById(R.id.question_listview);
		// Flat position 0 is the group row, so 1 + index reaches the answer at that index, and
		// index 0 is the first answer. Idling the main looper then runs the posted page change
		// before the caller asserts on the next question.
		lv.performItemClick(null, 1 + index, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String question(QuestionActivity q) {
		ExpandableListView lv = q.findViewById(R.id.question_listview);
		// Reads only group 0, so it assumes the page shows exactly one question, which is the
		// current item of that group.
		return ((InquiryInfo) lv.getExpandableListAdapter().getGroup(0)).getCurrentItem().getDescription();
	}

	private static String advice(AdviceActivity a) {
		WebView web = a.findViewById(R.id.cure2_suggestion_webview);
		// The advice is taken from the last HTML string passed to loadDataWithBaseURL, not from
		// anything rendered, so substring checks are enough.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void runCareTemplateReadAdviceGoBackAndCollectIt() {
		// the care home lists the departments that hold care templates
		HealthCareHomeActivity home = Robolectric.buildActivity(HealthCareHomeActivity.class).setup().get();
		android.widget.GridView departs = ((com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView) home
				.findViewById(R.id.departView)).getRefreshableView();
		// Waits for exactly three departments, the number the stub data holds, before tapping the
		// first one.
		TestSupport.waitUntil(() -> departs.getAdapter() != null && departs.getAdapter().getCount() == 3);
		departs.performItemClick(null, 0, 0);
		CureTemplateListActivity list = next(home, CureTemplateListActivity.class);
		ListView lv = templateList(list);
		// One template in this department once the non-template row is subtracted.
		assertEquals(1, lv.getAdapter().getCount() - 1);

		// choose the template: it is downloaded, kept locally and opened at its categories
		lv.performItemClick(null, 1, 0);
		// peek rather than get leaves the intent pending for next(); the template download has to
		// finish before anything is started.
		TestSupport.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		SelectTypeActivity select = next(list, SelectTypeActivity.class);
		ListView types = select.findViewById(R.id.hospital_listview);
		assertEquals("成人", types.getAdapter().getItem(0));
		assertEquals("儿童", types.getAdapter().getItem(1));

		types.performItemClick(null, 0, 0);
		QuestionActivity q = next(select, QuestionActivity.class);
		assertEquals("您现在的体温是多少？", question(q));

		// low fever leads on to the cough question; going back returns to the first page
		answer(q, 0);
		assertEquals("您咳嗽吗？", question(q));
		// A back press on the question screen goes back one page in place and starts no other
		// activity.
		q.onBackPressed();
		assertEquals("您现在的体温是多少？", question(q));

		// high fever lasting over three days: the advice is to see a doctor
		answer(q, 1);
		assertEquals("症状持续几天了？", question(q));
		answer(q, 1);
		AdviceActivity adviceScreen = next(q, AdviceActivity.class);
		String advice = advice(adviceScreen);
		assertTrue(advice, advice.contains("请及时到医院就诊"));
		assertFalse(advice, advice.contains("居家休息"));

		// collect the template from the list and find it among the favourites
		View row = lv.getAdapter().getView(1, null, lv);
		row.findViewById(R.id.cure_good_button).performClick();
		// The like button's effect is checked on the server record: the test waits until the
		// stored upCount of template 7001 reads "6".
		TestSupport.waitUntil(() -> "6".equals(StubServer.find("cureTemplates", "id", "7001").get("upCount").getAsString()));
		row.findViewById(R.id.cure_favorite_button).performClick();
		TestSupport.waitUntil(() -> StubServer.list("templateCollects").size() == 1);
		JsonObject collect = StubServer.list("templateCollects").get(0).getAsJsonObject();
		assertEquals("7001", collect.get("templateId").getAsString());
		// Collecting adds one record pointing at 7001 and leaves the template's stored
		// collectCount at "4".
		assertEquals("4", StubServer.find("cureTemplates", "id", "7001").get("collectCount").getAsString());

		// The favourites screen is opened directly, with templateType "6" in its intent, rather
		// than reached through the UI.
		Intent favourites = new Intent(RuntimeEnvironment.getApplication(), CureFavoriteListActivity.class);
		favourites.putExtra("templateType", "6");
		CureFavoriteListActivity fav = Robolectric.buildActivity(CureFavoriteListActivity.class, favourites).setup().get();
		ListView favList = fav.findViewById(R.id.cure_homelist);
		TestSupport.waitUntil(() -> favList.getAdapter() != null && favList.getAdapter().getCount() == 1);
		View favRow = favList.getAdapter().getView(0, null, favList);
		assertEquals("感冒居家护理", ((android.widget.TextView) favRow.findViewById(R.id.cure_name)).getText().toString());
	}

	@Test
	public void paidTemplateOpensOnlyItsFirstCategoryAndStaysClosed() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CureTemplateListActivity.class);
		// Opens the template list for one department directly through its intent extras, skipping
		// the home screen.
		open.putExtra(CureTemplateListActivity.DEPARTNAME, "心内科");
		open.putExtra(CureTemplateListActivity.TITLE_KEY, "治疗中心");
		CureTemplateListActivity list = Robolectric.buildActivity(CureTemplateListActivity.class, open).setup().get();
		ListView lv = templateList(list);
		lv.performItemClick(null, 1, 0);
		TestSupport.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		SelectTypeActivity select = next(list, SelectTypeActivity.class);
		ListView types = select.findViewById(R.id.hospital_listview);

		// the second category is locked
		types.performItemClick(null, 1, 0);
		assertEquals("付费后可查看全部内容~", ShadowToast.getTextOfLatestToast());
		// The locked category only shows a toast; getNextStartedActivity returning null shows that
		// no screen was started.
		assertEquals(null, shadowOf(select).getNextStartedActivity());

		// buying: the payment stand-in answers unpaid, the description screen stays and reports no payment
		View footer = types.getAdapter().getView(types.getAdapter().getCount() - 1, null, types);
		footer.findViewById(R.id.alipay_template_description_doctor_ok).performClick();
		AlipayTemplateDescriptionActivity pay = next(select, AlipayTemplateDescriptionActivity.class);
		pay.findViewById(R.id.alipay_template_description_doctor_ok).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
	}

	@Test
	public void aDoctorsModuleListsOnlyHisTemplatesOfTheChosenKind() {
		// Both the doctor uid and the template type are read from GlobalParams when ModuleActivity
		// is built, so they are set before buildActivity.
		GlobalParams.getInstance().setDoctorUid("d1001");
		GlobalParams.getInstance().setTemplateType("202");
		ModuleActivity module = Robolectric.buildActivity(ModuleActivity.class).setup().get();
		ListView lv = module.findViewById(R.id.forecast_listview);
		TestSupport.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
		// Doctor d1001 with type 202 gives two rows.
		assertEquals(2, lv.getAdapter().getCount());

		GlobalParams.getInstance().setTemplateType("201");
		ModuleActivity cure = Robolectric.buildActivity(ModuleActivity.class).setup().get();
		ListView none = cure.findViewById(R.id.forecast_listview);
		// For type 201 the expected count is 1, so a count-based wait would never succeed. Waiting
		// for mProgressDialog to clear marks the end of the load instead.
		TestSupport.waitUntil(() -> cure.mProgressDialog == null);
		assertEquals(1, none.getAdapter().getCount());
	}

	/**
	 * Same department and title extras as the paid-template test; several tests share this as
	 * their starting screen.
	 */
	private static CureTemplateListActivity cardiologyTemplates() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CureTemplateListActivity.class);
		open.putExtra(CureTemplateListActivity.DEPARTNAME, "心内科");
		open.putExtra(CureTemplateListActivity.TITLE_KEY, "治疗中心");
		return Robolectric.buildActivity(CureTemplateListActivity.class, open).setup().get();
	}

	@Test
	public void aTemplateThatFailsToDownloadDoesNotOpen() {
		CureTemplateListActivity list = cardiologyTemplates();
		ListView lv = templateList(list);
		// Template 7002 is the first one in this department's list; removing its server record
		// makes the download that the tap starts fail.
		StubServer.list("cureTemplates").remove(StubServer.find("cureTemplates", "id", "7002")); // the server now refuses it
		lv.performItemClick(null, 1, 0);
		TestSupport.waitUntil(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure toast, idling runs any remaining main-thread work before checking that
		// no screen was started and the progress dialog was cleared.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		assertEquals(null, list.mProgressDialog);
	}

	@Test
	public void offlineSearchWithoutMatchesShowsNothingFound() {
		// The offline flag is set before the home screen is built, so its search takes the offline
		// path.
		GlobalParams.getInstance().setOffline(true);
		CureCareHomeActivity home = Robolectric.buildActivity(CureCareHomeActivity.class).setup().get();
		((android.widget.EditText) home.findViewById(R.id.prj_search_keyword)).setText("感冒");
		TestSupport.tap(home.findViewById(R.id.prj_search_button));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.prj_search_not_found),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDownloadedTemplateStillOpensOfflineAfterTheExpertTab() {
		CureTemplateListActivity list = cardiologyTemplates();
		// The click downloads the template while still online; the pending intent is not consumed
		// yet.
		templateList(list).performItemClick(null, 1, 0); // downloaded and kept while online
		TestSupport.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);

		// Only after the download has finished is the app switched offline and a separate home
		// screen opened on its expert tab.
		GlobalParams.getInstance().setOffline(true);
		HealthCareHomeActivity home = Robolectric.buildActivity(HealthCareHomeActivity.class).setup().get();
		home.findViewById(R.id.prj_expert_tab).performClick(); // reads the offline experts
		// The list's pending intent is consumed here, after the offline switch and the expert tab,
		// so SelectTypeActivity is built offline and must read the locally kept template.
		SelectTypeActivity select = next(list, SelectTypeActivity.class);
		ListView types = select.findViewById(R.id.hospital_listview);
		assertEquals("初诊", types.getAdapter().getItem(0));
	}

	// ---- the rules the questionnaire rests on ----

	private static ItemInfo item(long id, String type, int order) {
		// The description is "q" plus the show order, so question(q) shows which order is current,
		// e.g. order 1 gives "q1".
		ItemInfo i = new ItemInfo();
		i.setId(id);
		i.setType(type);
		i.setShowOrder(order);
		i.setDescription("q" + order);
		return i;
	}

	private static AnswerInfo ans(long itemId, String no, String next) {
		// Each answer's advice text is "advice " plus its number, e.g. a1 gives "advice a1".
		AnswerInfo a = new AnswerInfo();
		a.setItemId(itemId);
		a.setAnswerNo(no);
		a.setNextNo(next);
		a.setAdvice("advice " + no);
		return a;
	}

	private static ProgramInfo prog(String rule) {
		// The rule string is stored both as ruleUse and as program JSON, so advice() can name each
		// matched rule by that string.
		ProgramInfo p = new ProgramInfo();
		p.setRuleUse(rule);
		p.setProgram_json(rule);
		return p;
	}

	private static void load(String type) {
		// Items 1, 2 and 3 are type x with show orders 2, 1 and 3; item 4 is type y with order 4.
		// So within type x, item 2 comes first, then item 1, then item 3.
		List<ItemInfo> items = Arrays.asList(item(1, "x", 2), item(2, "x", 1), item(3, "x", 3), item(4, "y", 4));
		// Item 2 has a1 (empty next) and a2 (next "3"), item 1 has b1 (next "0"), item 3 has c1
		// (next "9"), and item 4 has d1 (empty next).
		List<AnswerInfo> answers = Arrays.asList(ans(2, "a1", ""), ans(2, "a2", "3"), ans(1, "b1", "0"),
				ans(3, "c1", "9"), ans(4, "d1", ""));
		// The item and answer lists are passed as resizable ArrayList copies. The four rules are
		// "a1", "(a1 a2),c1", "b1,c1" and a blank one.
		CureService2.fillBaseData(new TemplateInfo(), new ArrayList<>(items), new ArrayList<>(answers),
				Arrays.asList(prog("a1"), prog("(a1 a2),c1"), prog("b1,c1"), prog(" ")));
		// Parameters are reset after the data is filled; the category is then chosen by setting
		// BaseService.itemType and calling matchItemType with the same type.
		CureService2.initParams();
		BaseService.itemType = type;
		BaseService.matchItemType(type);
	}

	private static void post(String no) {
		// Only answers on the current question list are searched, so posting an answer from a page
		// not shown fails with the AssertionError below.
		for (InquiryInfo q : CureService2.getQuestionList()) {
			for (AnswerInfo a : q.getCurrentAnswerList()) {
				if (a.getAnswerNo().equals(no)) {
					CureService2.postAnswers(Arrays.asList(a));
					return;
				}
			}
		}
		throw new AssertionError("no answer " + no);
	}

	private static List<String> advice() {
		List<String> ret = new ArrayList<>();
		// Collects the rule strings of the matched rules in the order getAdviceList returns them.
		for (ProgramInfo p : CureService2.getAdviceList()) ret.add(p.getRuleUse());
		return ret;
	}

	@Test
	public void questionsFollowShowOrderAndTheAnswersNextNumber() {
		load("x");
		// Show order 1 is item 2, even though it was added second.
		assertEquals(1, CureService2.getQuestionList().get(0).getCurrentItem().getShowOrder());
		post("a1"); // empty next: the following question in order
		assertEquals(2, CureService2.getQuestionList().get(0).getCurrentItem().getShowOrder());
		assertEquals("advice a1", CureService2.getTargetAdvice("a1"));
		post("b1"); // "0": the end
		assertTrue(CureService2.isLastProblem);
		// Only rule "a1" matched: "b1,c1" needs c1, which was never given.
		assertEquals(Arrays.asList("a1"), advice());
		assertTrue(CureService2.isMatchRule);

		load("x");
		post("a2"); // jumps over question 2
		assertEquals(3, CureService2.getQuestionList().get(0).getCurrentItem().getShowOrder());
		// a2 skips order 2, so order 3 is the second page shown, and absolatePage is 2.
		assertEquals(2, CureService2.absolatePage);
		post("c1"); // a number not in the category ends too
		// a2 followed by c1 matches "(a1 a2),c1", and only that rule.
		assertEquals(Arrays.asList("(a1 a2),c1"), advice());
	}

	@Test
	public void goingBackUndoesTheAnswerAndTheEnd() {
		load("x");
		post("a2");
		post("c1");
		assertTrue(CureService2.isLastProblem);
		// The first step back leaves the advice and clears isLastProblem. The second returns to
		// page 1, the first question.
		CureService2.calculatePrevPageQuestionList(); // from the advice back to the last question
		assertFalse(CureService2.isLastProblem);
		assertEquals(3, CureService2.getQuestionList().get(0).getCurrentItem().getShowOrder());
		CureService2.calculatePrevPageQuestionList();
		assertEquals(1, CureService2.absolatePage);
		post("a1");
		post("b1");
		// The path a1 then b1 yields only "a1", so the undone a2 and c1 no longer count toward
		// "(a1 a2),c1".
		assertEquals(Arrays.asList("a1"), advice());
	}

	@Test
	public void aPageWithNoQuestionLeavesTheShownOneAnswerable() {
		load("x");
		QuestionActivity q = Robolectric.buildActivity(QuestionActivity.class).setup().get();
		// The screen was built with type x and shows q1; switching the service to type z
		// afterwards leaves it with no question of that type.
		BaseService.matchItemType("z"); // the service now has no question to give
		answer(q, 0);
		assertEquals("没有可回答的题目!", ShadowToast.getTextOfLatestToast());
		answer(q, 0); // the question still shown is tapped again
		// The failed answer left the page unchanged, so q1 is still shown and can be tapped again.
		assertEquals("q1", question(q));
	}

	@Test
	public void noMatchingAdviceAndAnEmptyCategory() {
		load("y");
		// Type y holds only item 4. d1 has an empty next and no later question, so it ends the
		// questionnaire.
		post("d1");
		assertTrue(CureService2.isLastProblem);
		// No rule uses d1, so nothing matches and the advice list is empty.
		assertFalse(CureService2.isMatchRule);
		assertTrue(CureService2.getAdviceList().isEmpty());

		load("z");
		// Type z has no items, so the question list is empty from the start.
		assertTrue(CureService2.getQuestionList().isEmpty());
	}
}
