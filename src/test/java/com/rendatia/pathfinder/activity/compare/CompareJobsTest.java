/*
 * Tests the health comparison screens under Robolectric against a stub server, signed in and with
 * GlobalParams cleared before each test. The flows are a test taken after its pre-question, how
 * pre-answers select questions, a recycled row of recommendations, a topic page with its doctor,
 * tests and sharing, a test whose details failed to load, and a topic page missing one of its
 * sections. Screens are built with Robolectric controllers. next checks and opens the screen the
 * previous one started and records its controller, so leaveAll can later destroy them all and
 * check that no close receiver stays registered.
 */
package com.rendatia.pathfinder.activity.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.adapter.healthcompare.AssessmentResultRepositoryAdapter;
import com.rendatia.pathfinder.model.compare.HealthCompareDetailResultEntity;
import com.rendatia.pathfinder.model.compare.HealthCompareHelper;
import com.rendatia.pathfinder.model.compare.KnowledgeTemplateList;
import com.rendatia.pathfinder.model.compare.QuestionData;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Compare my health with others; health topic pages. */
@RunWith(RobolectricTestRunner.class)
public class CompareJobsTest {

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		// Clears the shared GlobalParams instance so no state set by an earlier test is seen.
		GlobalParams.setInstance(null);
		TestSupport.signIn();
	}

	@After
	public void tearDown() {
		// A test switches the helper to the topic entry; restoring the compare entry afterwards
		// keeps later tests on the default flow.
		HealthCompareHelper.setEntry(HealthCompareHelper.ENTRY_COMPARE);
	}

	/**
	 * Controllers built by next or by hand, kept so leaveAll can destroy them.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with the name of the screen that started nothing, then checks the started screen
		// is the expected one.
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Builds the started screen from its own intent, so it sees the extras the previous screen
		// put in.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	/** Destroys the screens opened so far; none of them may keep a close receiver. */
	private void leaveAll() {
		for (ActivityController<?> screen : opened) {
			// Destroying each screen is what should unregister its close receiver.
			screen.destroy();
		}
		// After every screen is destroyed no receiver may still answer the close action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("org.shuxiang.CloseReceiver")).isEmpty());
	}

	private static ExpandableListView questions(HealthCompareQuestionActivity q) {
		ExpandableListView nls = q.findViewById(R.id.child_question_lv);
		// The question adapter is set after loading, so callers get the list only once it exists.
		TestSupport.waitUntil(() -> nls.getExpandableListAdapter() != null);
		return nls;
	}

	private static String question(ExpandableListView nls) {
		// Group 0 is the question being asked now; answering replaces it.
		return ((com.rendatia.pathfinder.model.compare.Question) nls.getExpandableListAdapter().getGroup(0))
				.getQuestion();
	}

	@Test
	public void takeATestAfterItsPreQuestionAndReadScoreAndRecommendations() {
		HealthCompareActivity tests = Robolectric.buildActivity(HealthCompareActivity.class).setup().get();
		ViewPager pager = tests.findViewById(R.id.pager);
		TestSupport.waitUntil(() -> pager.getAdapter() != null);
		// The stub yields two category pages.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("生活方式", pager.getAdapter().getPageTitle(0));

		Intent open = new Intent(RuntimeEnvironment.getApplication(), HealthCompareIntroActivity.class);
		open.putExtra("id", 9501);
		open.putExtra("name", "睡眠质量自测");
		ActivityController<HealthCompareIntroActivity> introScreen = Robolectric.buildActivity(HealthCompareIntroActivity.class, open).setup();
		opened.add(introScreen);
		HealthCompareIntroActivity intro = introScreen.get();
		LinearLayout pre = intro.findViewById(R.id.intro_question_container);
		// Three rows: the pre-question title and its two answers.
		TestSupport.waitUntil(() -> pre.getChildCount() == 3);
		assertEquals("您的年龄段", ((TextView) pre.getChildAt(0)).getText().toString());
		pre.getChildAt(1).performClick(); // under 60: the daytime question does not apply
		// Starting is only possible after the pre-answer has been chosen.
		intro.findViewById(R.id.health_compare_intro_start).performClick();

		HealthCompareQuestionActivity q = next(intro, HealthCompareQuestionActivity.class);
		ExpandableListView nls = questions(q);
		assertEquals("您每晚入睡需要多长时间？", question(nls));
		nls.performItemClick(null, 1, 0); // within 30 minutes
		// The next question is posted to the main looper, so it is run before the new question is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您夜里会醒几次？", question(nls));
		nls.performItemClick(null, 2, 0); // twice or more: the last question left

		HealthCompareDetailActivity result = next(q, HealthCompareDetailActivity.class);
		WebView web = result.findViewById(R.id.child_assessment_detail);
		TestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String text = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The result page is HTML loaded into the WebView, so the score and rank are checked as
		// text within it.
		assertTrue(text, text.contains("您的得分为60分"));
		assertTrue(text, text.contains("超过了100%的参与者"));
		// The result is also stored on the stub, with the score and the signed-in user.
		JsonObject saved = StubServer.list("evaluatingResults").get(0).getAsJsonObject();
		assertEquals(60, saved.get("score").getAsInt());
		assertEquals("13800000000", saved.get("userId").getAsString());
		leaveAll();
	}

	@Test
	public void preAnswersKeepTheQuestionsTheirAndOrSituationsName() {
		// Adds a sex pre-question with situations 3 and 4 to test 9501 and marks the questions
		// with or (|) and and (&) rules.
		JsonObject test = StubServer.find("evaluatings", "id", "9501");
		JsonObject sex = new JsonObject();
		sex.addProperty("question", "您的性别");
		JsonArray answers = new JsonArray();
		for (String[] a : new String[][] { { "3", "男" }, { "4", "女" } }) {
			JsonObject answer = new JsonObject();
			answer.addProperty("situationNo", a[0]);
			answer.addProperty("answer", a[1]);
			answers.add(answer);
		}
		sex.add("answer", answers);
		test.getAsJsonArray("preQuestionList").add(sex);
		JsonArray qs = test.getAsJsonArray("questionList");
		qs.get(0).getAsJsonObject().addProperty("situationNo", "1|4"); // under 60 or a woman
		qs.get(1).getAsJsonObject().addProperty("situationNo", "2|4"); // 60 or over or a woman
		qs.get(2).getAsJsonObject().addProperty("situationNo", "2&3"); // 60 or over and a man
		JsonObject men = new JsonObject();
		men.addProperty("questionId", 5);
		men.addProperty("question", "您打鼾吗？");
		men.addProperty("situationNo", "3"); // a man
		qs.add(men);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), HealthCompareIntroActivity.class);
		open.putExtra("id", 9501);
		HealthCompareIntroActivity intro = Robolectric.buildActivity(HealthCompareIntroActivity.class, open).setup().get();
		LinearLayout pre = intro.findViewById(R.id.intro_question_container);
		// Six rows: two titles with two answers each.
		TestSupport.waitUntil(() -> pre.getChildCount() == 6);
		// Row 2 is the second age answer, situation 2, and row 4 the first sex answer, situation
		// 3.
		pre.getChildAt(2).performClick(); // 60 or over
		pre.getChildAt(4).performClick(); // a man
		intro.findViewById(R.id.health_compare_intro_start).performClick();
		// With situations 2 and 3 chosen, 1|4 matches neither and is dropped. 2|4 matches 2 and
		// 2&3 matches both, so both stay, as does 3. That leaves the three questions checked
		// below.
		QuestionData data = (QuestionData) shadowOf(intro).getNextStartedActivity().getSerializableExtra("data_key");
		assertEquals(3, data.getQuestionList().size());
		assertEquals("您夜里会醒几次？", data.getQuestionList().get(0).getQuestion());
		assertEquals("您白天犯困吗？", data.getQuestionList().get(1).getQuestion());
		assertEquals("您打鼾吗？", data.getQuestionList().get(2).getQuestion());
	}

	@Test
	public void aRecycledRowOfTheRecommendedListShowsItsOwnTitle() {
		HealthCompareDetailResultEntity data = new HealthCompareDetailResultEntity();
		List<KnowledgeTemplateList> items = new ArrayList<>();
		for (String title : new String[] { "失眠怎么办", "午睡多久好", "睡前喝什么" }) {
			KnowledgeTemplateList item = new KnowledgeTemplateList();
			item.setTitle(title);
			items.add(item);
		}
		// The result entity is built by hand, so the adapter is tested without any screen or
		// server.
		data.setKnowledgeTemplateList(items);
		AssessmentResultRepositoryAdapter adapter = new AssessmentResultRepositoryAdapter(
				RuntimeEnvironment.getApplication(), data, 3);
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		View first = adapter.getView(0, null, list);
		View second = adapter.getView(1, null, list);
		adapter.getView(2, first, list); // the first row scrolled off comes back for the third
		// The recycled view must be rebound with the third title, while the second view keeps its
		// own.
		assertEquals("睡前喝什么", ((TextView) first.findViewById(R.id.assessment_result_text_adapter_text)).getText().toString());
		assertEquals("午睡多久好", ((TextView) second.findViewById(R.id.assessment_result_text_adapter_text)).getText().toString());
	}

	@Test
	public void topicPageShowsItsDoctorAndTestsAndRunsATest() {
		// Serves the bundled share image at this stub path, so the test's own picture can be
		// downloaded.
		StubServer.path("/images/sleep.png", r -> new StubServer.Reply(200, "image/png",
				java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable/share.png"))));
		// Points test 9501's picture at the stub path.
		StubServer.find("evaluatings", "id", "9501").addProperty("imagePath", TestSupport.server() + "images/sleep.png");
		StubServer.find("evaluatings", "id", "9501").getAsJsonObject("recommend").getAsJsonArray("knowledgeTemplateList")
				.remove(0); // no articles to recommend, a template still
		HealthCompareTopicListActivity topics = Robolectric.buildActivity(HealthCompareTopicListActivity.class).setup().get();
		ListView list = topics.findViewById(R.id.health_compare_listview);
		TestSupport.waitUntil(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		HealthCompareTopicDetailActivity topic = next(topics, HealthCompareTopicDetailActivity.class);
		TextView doctor = topic.findViewById(R.id.doctor_name);
		TestSupport.waitUntil(() -> "王建国".equals(doctor.getText().toString()));
		// The doctor's fan count is shown with its label prefix.
		assertEquals("粉丝: 0", ((TextView) topic.findViewById(R.id.doctor_fans)).getText().toString());
		ViewPager pager = topic.findViewById(R.id.fragment_pager);
		// The pager's fragments are created later, so the adapter and its first page are awaited
		// before the tests list is searched.
		TestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		ListView tests = pager.findViewById(R.id.health_compare_frg_listview);
		TestSupport.waitUntil(() -> tests.getAdapter() != null && tests.getAdapter().getCount() == 1);

		// the test of the topic: the result screen scores it, the details list the answers
		HealthCompareHelper.setEntry(HealthCompareHelper.ENTRY_TOPIC);
		tests.performItemClick(null, 0, 0);
		HealthCompareQuestionActivity q = next(topic, HealthCompareQuestionActivity.class);
		ExpandableListView nls = questions(q);
		// Each answer is followed by idling the main looper so the next question is shown before
		// the next click.
		nls.performItemClick(null, 2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		nls.performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		nls.performItemClick(null, 2, 0); // no pre-question here: the daytime question is asked
		HealthCompareResultActivity result = next(q, HealthCompareResultActivity.class);
		WebView web = result.findViewById(R.id.child_assessment_detail);
		TestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// The score is lower than in the first flow because the daytime question is also asked
		// here.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("您的得分为50分"));
		// With the article list emptied, the essay list hides and the template list stays visible.
		assertEquals(View.GONE, result.findViewById(R.id.essay_list).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.template_list).getVisibility());
		result.findViewById(R.id.look_particulars_bt).performClick();
		HealthCompareAnswerDetailActivity answers = next(result, HealthCompareAnswerDetailActivity.class);
		ListView rows = answers.findViewById(R.id.listview);
		// One row per answered question.
		assertEquals(3, rows.getAdapter().getCount());

		// sharing the result shares the test's picture (16 px), not the bundled one
		result.findViewById(R.id.iv_wenhao).performClick();
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
		// The dialog's bitmap is read from its private field; a width of 16 px is the downloaded
		// picture, not the bundled one.
		assertEquals(16, ((Bitmap) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "bitmap")).getWidth());
		leaveAll();
	}

	@Test
	public void aTestWhoseDetailsDidNotLoadDoesNotStart() {
		// The real detail handler is saved and restored in finally, whatever the test does.
		StubServer.Action detail = StubServer.handler("evaluating", "getEvaluatingDetail");
		StubServer.action("evaluating", "getEvaluatingDetail", r -> StubServer.error("服务器忙"));
		try {
			Intent open = new Intent(RuntimeEnvironment.getApplication(), HealthCompareIntroActivity.class);
			open.putExtra("id", 9501);
			HealthCompareIntroActivity intro = Robolectric.buildActivity(HealthCompareIntroActivity.class, open).setup().get();
			// The progress dialog field is cleared once the failed load has been handled.
			TestSupport.waitUntil(() -> intro.mProgressDialog == null);
			intro.findViewById(R.id.health_compare_intro_start).performClick();
			// Without details, start must not open the questions.
			assertNull(shadowOf(intro).getNextStartedActivity());
		} finally {
			StubServer.action("evaluating", "getEvaluatingDetail", detail);
		}
	}

	@Test
	public void topicPageWithoutOneOfItsSectionsOpensTheOthers() {
		// Removes the fourth catalog from the first subject before the topic page loads.
		StubServer.list("subjects").get(0).getAsJsonObject().getAsJsonArray("catalogs").remove(3); // no 圈子
		HealthCompareTopicListActivity topics = Robolectric.buildActivity(HealthCompareTopicListActivity.class).setup().get();
		ListView list = topics.findViewById(R.id.health_compare_listview);
		TestSupport.waitUntil(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		HealthCompareTopicDetailActivity topic = next(topics, HealthCompareTopicDetailActivity.class);
		ViewPager pager = topic.findViewById(R.id.fragment_pager);
		TestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		// With one section missing, the social icon still selects a page, index 3 in the pager,
		// after the looper runs.
		topic.findViewById(R.id.health_compare_social_icon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.getCurrentItem());
	}
}
