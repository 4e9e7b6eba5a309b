/*
 * Drives the user-centre screens under Robolectric against the stub server and checks the rules
 * they enforce: when a value must be entered, how the questionnaire branches and goes back, what
 * the server refuses, and which calendar view is kept. Every test starts from setUp, then taps
 * views directly. It reads results from three places: ShadowToast for messages, StubServer.find
 * (collection, field, value) for saved records, and the activity's shadow for started intents.
 */
package com.rendatia.pathfinder.activity.usercenter;

import static com.rendatia.pathfinder.activity.usercenter.UserCenterJobsTest.dialog;
import static com.rendatia.pathfinder.activity.usercenter.UserCenterJobsTest.openUserCenter;
import static com.rendatia.pathfinder.activity.usercenter.UserCenterJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.model.UserCenter.Type;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The rules the reminder and care-plan tests rest on: required input, branching, the server's checks. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterRulesTest {

	/**
	 * Runs before every test, so each one sees freshly reset stub data and the same signed-in
	 * account.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
	}

	/** Recording a value needs a value; cancelling unticks the row and keeps no record. */
	@Test
	public void recordDialogNeedsAValueAndCancelUnticks() {
		// The record looked for below belongs to reminder 101; this row opens a value dialog when
		// ticked.
		UserCenter uc = openUserCenter(2);
		ViewGroup list = uc.findViewById(R.id.usercenter_calendar_controller);
		CheckBox done = list.getChildAt(0).findViewById(R.id.uc_event_cb);
		done.performClick();
		DialogFragment input = dialog(uc, "CompleteDialog");
		// OK with the value field still empty must be refused: a toast asks for a value and the
		// dialog stays added.
		input.getView().findViewById(R.id.user_advice_OK).performClick();
		assertEquals("请先输入数值", ShadowToast.getTextOfLatestToast());
		assertTrue(input.isAdded());
		// Cancel must undo the tick the click put on the row, and no record may reach the server.
		input.getView().findViewById(R.id.user_advice_cancel).performClick();
		assertFalse(done.isChecked());
		assertNull(StubServer.find("reminderRecords", "reminderId", "101"));
	}

	/** A reminder without a range is marked done at once, with no value; its advice stays empty. */
	@Test
	public void plainReminderIsDoneWithoutDialog() {
		// Row 1 is reminder 102, which is ticked without any dialog.
		UserCenter uc = openUserCenter(2);
		ViewGroup list = uc.findViewById(R.id.usercenter_calendar_controller);
		((CheckBox) list.getChildAt(1).findViewById(R.id.uc_event_cb)).performClick();
		// The record reaches the stub server after the click, so it is awaited before being read.
		until(() -> StubServer.find("reminderRecords", "reminderId", "102") != null);
		JsonObject rec = StubServer.find("reminderRecords", "reminderId", "102");
		// finish is compared as text, and value1 is empty because no value was ever asked for.
		assertEquals("true", rec.get("finish").getAsString());
		assertEquals("", rec.get("value1").getAsString());
		assertNull(uc.getFragmentManager().findFragmentByTag("CompleteDialog"));
		// listed as done on the next visit
		UserCenter again = openUserCenter(2);
		ViewGroup list2 = again.findViewById(R.id.usercenter_calendar_controller);
		assertTrue(((CheckBox) list2.getChildAt(1).findViewById(R.id.uc_event_cb)).isChecked());
	}

	/** A day with nothing due lists nothing (the server answers "无数据"). */
	@Test
	public void dayWithoutRemindersListsNothing() {
		// Moves every reminder to tomorrow so none is due today; the empty list below depends on
		// these objects being the server's own data.
		for (com.google.gson.JsonElement e : StubServer.list("reminders")) {
			e.getAsJsonObject().addProperty("startDate", LocalDate.now().plusDays(1).toString());
		}
		UserCenter uc = Robolectric.buildActivity(UserCenter.class).setup().get();
		// The row count is read only after the progress frame is GONE; read earlier, zero rows
		// would pass even if reminders were on their way.
		until(() -> uc.findViewById(R.id.progress_frameLayout).getVisibility() == android.view.View.GONE);
		assertEquals(0, ((ViewGroup) uc.findViewById(R.id.usercenter_calendar_controller)).getChildCount());
	}

	/** The advisor page needs a chosen expert before it goes on. */
	@Test
	public void advisorNeedsAnExpert() {
		// The disease name and type_key choose the expert list; the stub data gives two experts,
		// awaited below before Next is tried.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAdvisorActivity.class)
				.putExtra(UserAdvisorActivity.ILL_NAME, "高血压").putExtra("type_key", "2");
		UserAdvisorActivity experts = Robolectric.buildActivity(UserAdvisorActivity.class, intent).setup().get();
		ListView list = experts.findViewById(R.id.listview);
		until(() -> list.getAdapter().getCount() == 2);
		experts.findViewById(R.id.next_btn).performClick();
		assertEquals("请先选择专家", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(experts).getNextStartedActivity());
	}

	/** The questionnaire needs an answer per question, follows the answers' next question and goes back. */
	@Test
	public void questionnaireBranchesAndGoesBack() {
		// The first Type of template 201's typeList is parsed with Gson into the app's model and
		// passed to the page as the questionnaire to show.
		JsonObject template = StubServer.find("careTemplates", "id", "201");
		Type type = new Gson().fromJson(template.getAsJsonArray("typeList").get(0), Type.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateQuestionActivity.class)
				.putExtra(TemplateQuestionActivity.TYPE_KEY, type)
				.putExtra(TemplateQuestionActivity.TEMPLATE_ID_KEY, "201")
				.putExtra(TemplateQuestionActivity.TEMPLATE_TYPE_KEY, "2");
		TemplateQuestionActivity q = Robolectric.buildActivity(TemplateQuestionActivity.class, intent).setup().get();
		TextView question = q.findViewById(R.id.question_tv);
		ListView answers = q.findViewById(R.id.question_lv);
		// Next before any answer is chosen is refused, and the first question stays.
		q.findViewById(R.id.question_next).performClick();
		assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
		assertEquals("1. 您是否吸烟？", question.getText().toString());

		answers.performItemClick(null, 1, 0); // 否
		q.findViewById(R.id.question_next).performClick();
		assertEquals("2. 您每周运动几次？", question.getText().toString());
		// Going back must restore question 1 together with its earlier choice.
		q.findViewById(R.id.question_prev).performClick();
		assertEquals("1. 您是否吸烟？", question.getText().toString());
		// the earlier answer is still ticked
		CheckBox no = answers.getAdapter().getView(1, null, answers).findViewById(R.id.question_selection);
		assertTrue(no.isChecked());

		// Going forward again needs no new answer for question 1, since the choice was kept.
		q.findViewById(R.id.question_next).performClick();
		answers.performItemClick(null, 1, 0); // 3次及以上: the last question
		q.findViewById(R.id.question_next).performClick();
		// Next on the last question starts the result page instead of showing another question;
		// the answers go along as JSON text, which must hold id 22.
		Intent result = shadowOf(q).getNextStartedActivity();
		assertNotNull(result);
		assertTrue(result.getStringExtra(TemplateResultActivity.ANSWER_LIST_KEY).contains("\"id\":22"));
	}

	/** The server keeps reminders per user and refuses records it cannot check. */
	@Test
	public void serverRefusesBadRecords() {
		UserCenter uc = openUserCenter(2);
		ViewGroup list = uc.findViewById(R.id.usercenter_calendar_controller);
		((CheckBox) list.getChildAt(0).findViewById(R.id.uc_event_cb)).performClick();
		DialogFragment input = dialog(uc, "CompleteDialog");
		((android.widget.EditText) input.getView().findViewById(R.id.advice_content)).setText("高");
		input.getView().findViewById(R.id.user_advice_OK).performClick();
		ViewGroup questions = uc.findViewById(R.id.questionContent_Layout);
		// Idles for a fixed 1.5 s instead of waiting on a condition, because the expected outcome
		// is that nothing happens; a condition wait cannot tell "not yet" from "never".
		long end = System.currentTimeMillis() + 1500; // let the answers come in
		while (System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			try {
				// The short sleep gives background threads time to deliver answers between looper
				// idles.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt fails the test rather than ending the wait early with a false pass.
				throw new AssertionError(e);
			}
		}
		// not a number: nothing recorded, no advice
		assertNull(StubServer.find("reminderRecords", "reminderId", "101"));
		// An empty questions layout means no advice was shown.
		assertEquals(0, questions.getChildCount());
	}

	/** The calendar toggles between its week and month views, and the choice is kept for the next visit. */
	@Test
	public void weekMonthChoiceIsKept() {
		UserCenter uc = openUserCenter(2);
		android.view.View box = uc.findViewById(R.id.usercenter_calendar);
		// Both heights are cast to int, truncating fractional pixels, so they compare equal to the
		// int height in the layout params.
		int week = (int) uc.getResources().getDimension(R.dimen.calendar_item_height);
		int month = (int) uc.getResources().getDimension(R.dimen.calendar_month_height_min);
		// The calendar must settle at week height before the toggle, so the change that follows is
		// caused by the tap.
		until(() -> box.getLayoutParams().height == week);
		uc.findViewById(R.id.tv_controller).performClick();
		// Checked without waiting: the tap resizes the calendar at once.
		assertEquals(month, box.getLayoutParams().height);
		assertTrue(com.rendatia.pathfinder.utilities.SharedPreferencesUtils.getWeek_Month(uc));

		// A fresh activity must come up at month height from the kept preference.
		UserCenter again = openUserCenter(2);
		android.view.View box2 = again.findViewById(R.id.usercenter_calendar);
		until(() -> box2.getLayoutParams().height == month);
	}
}
