/*
 * Exercises the user centre in Robolectric: its reminder calendar and reminder records, care plans
 * built from templates, diet statistics, the health-risk questionnaire, choice-type reminders and
 * expert photos. Tests mutate StubServer's lists before opening screens, then check both the views
 * and the stored records. until() is the shared wait: it advances the main looper's clock in small
 * steps, so delayed UI tasks run. dialog() waits on it for tagged dialog fragments, and
 * openUserCenter waits on it until the reminder list has the expected row count.
 */
package com.rendatia.pathfinder.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.adapter.usercenter.UserCenterCalendar;
import com.rendatia.pathfinder.adapter.usercenter.UserCenterCalendarAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import hirondelle.date4j.DateTime;
import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The user centre's reminder calendar and care plans. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {

	/**
	 * ISO yyyy-MM-dd text, fixed when the class loads. It is used as each reminder's startDate and
	 * as the key for finding today's reminder record.
	 */
	static final String TODAY = LocalDate.now().toString();

	/**
	 * Runs before each test, so each starts from the same server reset and sign-in.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
	}

	/** Runs the main looper (with its clock, for the screens' short delays) until the condition holds. */
	static void until(BooleanSupplier condition) {
		// Checks the condition before idling, so it returns at once if the condition already
		// holds. Each loop advances the main looper 20 ms, then sleeps 5 ms so background work can
		// post back. Once 10 s of wall-clock time pass, it fails with an AssertionError; an
		// interrupt also becomes an AssertionError.
		long deadline = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met within 10 s");
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * A non-null getView means the dialog's content has been inflated, so callers can find buttons
	 * in it straight away.
	 */
	static DialogFragment dialog(Activity a, String tag) {
		until(() -> a.getFragmentManager().findFragmentByTag(tag) != null
				&& ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getView() != null);
		return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Flattens a view tree into text. A TextView, which includes EditText and Button, gives its
	 * own text; a ViewGroup gives each child's text followed by a newline; any other view gives
	 * "". For example, a layout holding TextViews "a" and "b" yields "a\nb\n".
	 */
	static String text(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Builds the user centre with no intent and waits for exactly `rows` reminder rows. The count
	 * depends on how many reminders the stub data holds for the test.
	 */
	static UserCenter openUserCenter(int rows) {
		UserCenter uc = Robolectric.buildActivity(UserCenter.class).setup().get();
		ViewGroup list = uc.findViewById(R.id.usercenter_calendar_controller);
		until(() -> list.getChildCount() == rows);
		return uc;
	}

	/**
	 * The calendar marks the days the server has reminders for; a day's reminders are
	 * listed; one is marked done with a value, its advice shows, its settings are changed and its
	 * record deleted - each kept by the server.
	 */
	@Test
	public void reminderCalendar() {
		// both reminders start today, so only today and later are marked
		for (com.google.gson.JsonElement e : StubServer.list("reminders")) e.getAsJsonObject().addProperty("startDate", TODAY);
		// With both start dates set to today, two reminder rows are expected.
		UserCenter uc = openUserCenter(2);
		ViewGroup list = uc.findViewById(R.id.usercenter_calendar_controller);
		assertEquals("测量血压", ((TextView) list.getChildAt(0).findViewById(R.id.uc_event)).getText().toString());
		assertEquals("08:00", ((TextView) list.getChildAt(0).findViewById(R.id.uc_time)).getText().toString());

		UserCenterCalendar cal = (UserCenterCalendar) uc.getFragmentManager().findFragmentByTag(UserCenterCalendar.TAG);
		UserCenterCalendarAdapter days = cal.getBHCalendarAdapters().get(0);
		// Finds today's cell in the first calendar adapter's date list.
		int today = days.getDatetimeList().indexOf(days.getToday());
		// The grid serves only as the parent argument when cells are inflated for inspection.
		ViewGroup grid = (ViewGroup) list.getParent();
		until(() -> days.getView(today, null, grid).findViewById(R.id.usercenter_calendar_indicator).getVisibility() == View.VISIBLE);
		// Guarded because today may be the first cell, which has no earlier neighbour.
		if (today > 0) {
			assertEquals(View.GONE, days.getView(today - 1, null, grid).findViewById(R.id.usercenter_calendar_indicator).getVisibility());
		}

		// mark "测量血压" done and record 150
		CheckBox done = list.getChildAt(0).findViewById(R.id.uc_event_cb);
		// Ticking opens the completion dialog, where a value is entered before saving.
		done.performClick();
		DialogFragment input = dialog(uc, "CompleteDialog");
		((EditText) input.getView().findViewById(R.id.advice_content)).setText("150");
		input.getView().findViewById(R.id.user_advice_OK).performClick();
		ViewGroup questions = uc.findViewById(R.id.questionContent_Layout);
		until(() -> questions.getChildCount() == 1);
		// Passing the flattened text as the message shows the whole panel if the check fails.
		assertTrue(text(questions), text(questions).contains("收缩压150mmHg。血压偏高"));
		JsonObject rec = StubServer.find("reminderRecords", "reminderDate", TODAY);
		assertEquals("150", rec.get("value1").getAsString());

		// change its days: no more Sundays
		list.getChildAt(0).findViewById(R.id.uc_alarm).performClick();
		// The alarm icon opens the settings dialog. Tapping Sunday toggles it, and the stored
		// cycle of reminder 101 should then read "1,2,3,4,5,6".
		DialogFragment settings = dialog(uc, "AdviceDialog");
		settings.getView().findViewById(R.id.user_zhouqi_sunday_tv).performClick();
		settings.getView().findViewById(R.id.user_advice_OK).performClick();
		until(() -> "提醒修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1,2,3,4,5,6", StubServer.find("reminders", "id", "101").get("cycle").getAsString());

		// untick: the day's record is deleted
		done.performClick();
		until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, questions.getChildCount());
		assertNull(StubServer.find("reminderRecords", "reminderDate", TODAY));
	}

	/**
	 * Unlike the other classes' helpers, this one does not assert the intent is non-null. If
	 * nothing was started, reading its component throws rather than reporting a message.
	 */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * Illness, expert, template section, questions and result; the chosen result item
	 * becomes a reminder that the calendar then lists.
	 */
	@Test
	public void carePlanFromTemplate() {
		// Finds the top-bar item by its label rather than by position. If no item matches, nothing
		// is clicked and next() fails.
		UserCenter uc = openUserCenter(2);
		ViewGroup icons = uc.findViewById(R.id.id_topBarLayout);
		for (int i = 0; i < icons.getChildCount(); i++) {
			View item = icons.getChildAt(i);
			if ("疾病管理".equals(((TextView) item.findViewById(R.id.usercenter_topbar_text)).getText().toString())) {
				item.findViewById(R.id.usercenter_topbar_layout).performClick();
			}
		}
		UserChooseIllness ills = next(uc, UserChooseIllness.class);
		ListView illList = ills.findViewById(R.id.list_choose_ill);
		until(() -> illList.getAdapter() != null && illList.getAdapter().getCount() == 3);
		// sorted by pinyin initial: 高血压 (G), 冠心病 (G), 糖尿病 (T)
		assertEquals("糖尿病", ((com.rendatia.pathfinder.model.UserCenter.ChooseIllModel) illList.getAdapter().getItem(2)).getName());
		// Picks the first illness in the sorted order.
		illList.performItemClick(null, 0, 0);

		UserAdvisorActivity experts = next(ills, UserAdvisorActivity.class);
		ListView expertList = experts.findViewById(R.id.listview);
		until(() -> expertList.getAdapter().getCount() == 2);
		// Selects the first expert on a row built from the adapter, then continues.
		expertList.getAdapter().getView(0, null, expertList).findViewById(R.id.choose_zhuanjia).performClick();
		experts.findViewById(R.id.next_btn).performClick();

		SelectTemplateActivity template = next(experts, SelectTemplateActivity.class);
		ListView sections = template.findViewById(R.id.hospital_listview);
		until(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 1);
		sections.performItemClick(null, 0, 0);

		TemplateQuestionActivity questions = next(template, TemplateQuestionActivity.class);
		TextView question = questions.findViewById(R.id.question_tv);
		ListView answers = questions.findViewById(R.id.question_lv);
		assertEquals("1. 您是否吸烟？", question.getText().toString());
		// Each answer is chosen before tapping next; the question text then advances to the
		// following question.
		answers.performItemClick(null, 0, 0);
		questions.findViewById(R.id.question_next).performClick();
		assertEquals("2. 您每周运动几次？", question.getText().toString());
		answers.performItemClick(null, 0, 0);
		questions.findViewById(R.id.question_next).performClick();

		TemplateResultActivity result = next(questions, TemplateResultActivity.class);
		ViewGroup items = result.findViewById(R.id.template_result_Layout);
		until(() -> items.getChildCount() == 3);
		assertEquals("戒烟", ((TextView) items.getChildAt(0).findViewById(R.id.advice_id_tv)).getText().toString());
		// the two items the user already has are marked, not offered
		assertEquals(View.VISIBLE, items.getChildAt(1).findViewById(R.id.choose_true).getVisibility());
		((CheckBox) items.getChildAt(0).findViewById(R.id.choose_addAdvice)).setChecked(true);
		// Ticking an item opens the settings dialog; confirming should add the reminder.
		dialog(result, "AdviceDialog").getView().findViewById(R.id.user_advice_OK).performClick();
		until(() -> "提醒添加成功".equals(ShadowToast.getTextOfLatestToast()));

		// The new reminder raises the calendar's row count from 2 to 3.
		UserCenter again = openUserCenter(3);
		assertTrue(text(again.findViewById(R.id.usercenter_calendar_controller)).contains("戒烟"));
	}
	/** The week's diet and exercise totals from the server, drawn as a line chart. */
	@Test
	public void dietAndExerciseStatistics() throws Exception {
		// Adds records at today-1 with 500 and at today-3 with 1500. The chart should plot two
		// points, the older one first: 1500 then 500.
		LocalDate today = LocalDate.now();
		for (int i : new int[] {1, 3}) {
			JsonObject rec = new JsonObject();
			rec.addProperty("userId", "13800000000");
			rec.addProperty("recordDate", today.minusDays(i).toString());
			rec.addProperty("calori", 500 * i);
			StubServer.list("dietRecords").add(rec);
		}
		UserCenter uc = openUserCenter(2);
		ViewGroup icons = uc.findViewById(R.id.id_topBarLayout);
		icons.getChildAt(0).findViewById(R.id.usercenter_topbar_layout).performClick(); // 健康统计
		UserCenterHealthStatsActivity stats = next(uc, UserCenterHealthStatsActivity.class);
		((ListView) stats.findViewById(R.id.hospital_listview)).performItemClick(null, 0, 0); // 饮食
		UserHealthStatsWeightActivity chart = next(stats, UserHealthStatsWeightActivity.class);
		assertEquals("饮食统计", ((TextView) chart.findViewById(R.id.prj_top_text)).getText().toString());
		ViewGroup box = chart.findViewById(R.id.chart);
		// The chart view is added once the data arrives.
		until(() -> box.getChildCount() == 1);
		// Reads the GraphicalView's dataset field by reflection, so the plotted values can be
		// compared directly.
		java.lang.reflect.Field f = org.achartengine.GraphicalView.class.getDeclaredField("dataset");
		f.setAccessible(true);
		org.achartengine.model.XYSeries line = ((org.achartengine.model.XYMultipleSeriesDataset) f.get(box.getChildAt(0))).getSeriesAt(0);
		assertEquals(2, line.getItemCount());
		assertEquals(1500.0, line.getY(0), 0.01);
		assertEquals(500.0, line.getY(1), 0.01);
	}

	/**
	 * The health-risk questionnaire (UserCenter "健康预测") ends on the expert advice; a
	 * ticked advice becomes a reminder, which the user centre then shows among its advice.
	 */
	@Test
	public void healthRiskAdviceBecomesReminder() {
		UserCenter uc = openUserCenter(2);
		ViewGroup icons = uc.findViewById(R.id.id_topBarLayout);
		icons.getChildAt(3).findViewById(R.id.usercenter_topbar_layout).performClick(); // 健康预测
		// The intent is consumed here and then used to build the forecast list by hand, after its
		// extra is checked.
		Intent open = shadowOf(uc).getNextStartedActivity();
		assertEquals("USER", open.getStringExtra("HEALTHFORECAST_KEY"));
		com.rendatia.pathfinder.activity.healthforecast.HealthForecastActivity list = Robolectric
				.buildActivity(com.rendatia.pathfinder.activity.healthforecast.HealthForecastActivity.class, open).setup().get();
		ListView forecasts = list.findViewById(R.id.forecast_listview);
		until(() -> forecasts.getAdapter() != null && forecasts.getAdapter().getCount() > 1);
		// Clicks the row whose map has the matching cureName, whatever its position.
		for (int i = 0; i < forecasts.getAdapter().getCount(); i++) {
			Object item = forecasts.getAdapter().getItem(i);
			if (item instanceof java.util.Map && "糖尿病风险评估".equals(((java.util.Map<?, ?>) item).get("cureName"))) {
				forecasts.performItemClick(null, i, 0);
			}
		}
		// peek waits for the start without consuming the intent, so next() still finds it.
		until(() -> shadowOf(list).peekNextStartedActivity() != null);
		com.rendatia.pathfinder.activity.healthforecast.QuestionActivity q = next(list,
				com.rendatia.pathfinder.activity.healthforecast.QuestionActivity.class);
		android.widget.ExpandableListView answers = q.findViewById(R.id.assess_question_listview);
		answers.performItemClick(null, 2, 0); // over 40
		answers.performItemClick(null, 5, 0); // overweight
		answers.performItemClick(null, 8, 0); // family history
		TestSupport.tap(q.findViewById(R.id.tv_prj_top_next));

		// The result screen is expected to list at least one advice item; the first is used.
		JkycResultDetailActivity result = next(q, JkycResultDetailActivity.class);
		ViewGroup rows = result.findViewById(R.id.template_result_Layout);
		assertTrue(rows.getChildCount() > 0);
		String advice = ((TextView) rows.getChildAt(0).findViewById(R.id.advice_id_tv)).getText().toString();
		((CheckBox) rows.getChildAt(0).findViewById(R.id.choose_addAdvice)).setChecked(true);
		View settings = dialog(result, "AdviceDialog").getView();
		settings.findViewById(R.id.user_advice_OK).performClick(); // no days chosen yet
		assertEquals("请先选择周期", ShadowToast.getTextOfLatestToast());
		int[] days = {R.id.user_zhouqi_sunday_tv, R.id.user_zhouqi_Monday_tv, R.id.user_zhouqi_Tuesday_tv,
				R.id.user_zhouqi_Wednesday_tv, R.id.user_zhouqi_Thursday_tv, R.id.user_zhouqi_Friday_tv,
				R.id.user_zhouqi_Saturday_tv};
		// getValue runs from Monday=1 to Sunday=7, so % 7 turns Sunday into 0 to match the array
		// order. For example, Wednesday gives 3, and days[3] is the Wednesday view.
		settings.findViewById(days[LocalDate.now().getDayOfWeek().getValue() % 7]).performClick(); // today's weekday
		settings.findViewById(R.id.user_advice_OK).performClick();
		// Waits until the earlier warning toast is replaced, then requires the success toast.
		until(() -> !"请先选择周期".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("提醒添加成功", ShadowToast.getTextOfLatestToast());

		UserCenter again = openUserCenter(2);
		ViewGroup adviceView = again.findViewById(R.id.adviceContent_Layout);
		assertTrue(text(adviceView), text(adviceView).contains(advice));
	}

	/** A reminder done by picking from its choice list: the picked answer becomes the day's record. */
	@Test
	public void choiceReminderKeepsThePickedAnswer() {
		// deepCopy leaves reminder 102 untouched. The copy gets a new id, item and the three
		// comma-separated choices.
		JsonObject sleep = StubServer.find("reminders", "id", "102").deepCopy();
		sleep.addProperty("id", 103);
		sleep.addProperty("itemId", "14");
		sleep.addProperty("itemName", "睡眠质量");
		sleep.addProperty("selectItem", "好,一般,差");
		StubServer.list("reminders").add(sleep);
		// The added reminder makes a third row.
		UserCenter uc = openUserCenter(3);
		ViewGroup list = uc.findViewById(R.id.usercenter_calendar_controller);
		for (int i = 0; i < list.getChildCount(); i++) {
			if ("睡眠质量".equals(((TextView) list.getChildAt(i).findViewById(R.id.uc_event)).getText().toString())) {
				list.getChildAt(i).findViewById(R.id.uc_event_cb).performClick();
			}
		}
		View choice = dialog(uc, "CompleteDialog").getView();
		((ListView) choice.findViewById(R.id.selectItemList)).performItemClick(null, 1, 0);
		choice.findViewById(R.id.user_advice_OK).performClick();
		until(() -> StubServer.find("reminderRecords", "reminderId", "103") != null);
		assertEquals("一般", StubServer.find("reminderRecords", "reminderId", "103").get("value1").getAsString());
	}

	/** Tapping an expert's photo in the expert choice opens that expert's page. */
	@Test
	public void expertPhotoOpensThatExpert() {
		// Opens the expert choice directly with an illness and type, without going through the
		// illness list.
		Intent open = new Intent().putExtra(UserAdvisorActivity.ILL_NAME, "高血压").putExtra(UserAdvisorActivity.TYPE_KEY, "2");
		UserAdvisorActivity experts = Robolectric.buildActivity(UserAdvisorActivity.class, open).setup().get();
		ListView list = experts.findViewById(R.id.listview);
		until(() -> list.getAdapter().getCount() == 2);
		// Taps the photo on the second row; the started intent should carry that row's expert
		// name.
		list.getAdapter().getView(1, null, list).findViewById(R.id.image_View).performClick();
		String name = ((com.rendatia.pathfinder.model.UserCenter.ChooseAdvisoryModel) list.getAdapter().getItem(1)).getExpertName();
		assertEquals(name, shadowOf(experts).getNextStartedActivity().getStringExtra("doctorName"));
	}
}
