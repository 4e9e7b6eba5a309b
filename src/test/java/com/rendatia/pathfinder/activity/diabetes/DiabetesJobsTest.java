/*
 * Walks the diabetes care screens end to end against a reset stub server with a signed-in user.
 * The screens covered are medication reminders, the profile with its weight log, blood-sugar
 * recording with advice and history, blood pressure and HbA1c logs, meal records against the daily
 * calorie standard, and the blood-sugar calendar. Tests drive real activities through Robolectric.
 * They follow each started screen with follow, hand edit results back to the list by hand, and
 * poll with TestSupport.waitUntil until asynchronous replies land in views or in the stub server's
 * lists. Several tests seed stub lists such as dmDaily or dmProfiles directly instead of depending
 * on the order other tests run in. The static helpers are also used by DiabetesHomeJobTest.
 */
package com.rendatia.pathfinder.activity.diabetes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.view.TuneWheel;
import com.rendatia.pathfinder.view.wheel.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Diabetes care: medication reminders, blood sugar. */
@RunWith(RobolectricTestRunner.class)
public class DiabetesJobsTest {

	/**
	 * Runs before every test, so each one sees an empty stub server and the same signed-in user.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
	}

	/**
	 * Takes the next intent the source screen started and asserts it targets cls. It then builds
	 * that screen from the same intent, so its extras reach the new activity. Robolectric removes
	 * the intent from the started queue, so each start can be followed only once.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * Returns -1 while no adapter is set. This separates a list that has not loaded yet from a
	 * loaded empty list, which counts 0.
	 */
	static int rows(ListView l) {
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount();
	}

	@Test
	public void medicationRemindersAreAddedEditedSwitchedAndDeleted() {
		TargetDMMedicineRemindActivity list = Robolectric.buildActivity(TargetDMMedicineRemindActivity.class).setup().get();
		final ListView l = (ListView) list.findViewById(R.id.phonetime_listview);
		// Waiting for 0, not -1, makes sure the empty reply has loaded before a reminder is added.
		TestSupport.waitUntil(() -> rows(l) == 0);

		list.findViewById(R.id.add_remind_btn).performClick();
		TargetDMMedicineRemindEditActivity add = follow(list, TargetDMMedicineRemindEditActivity.class);
		add.findViewById(R.id.monday_tv).performClick();
		// Monday and Wednesday are stored as cycle "0,2" and shown on the row as "一、三".
		add.findViewById(R.id.wednesday_tv).performClick();
		((EditText) add.findViewById(R.id.memo_content)).setText("二甲双胍");
		add.findViewById(R.id.iv_wenhao).performClick();
		TestSupport.waitUntil(add::isFinishing);
		// Robolectric does not pass a finished screen's result back to its caller on its own, so
		// the result is handed to the list here.
		shadowOf(list).receiveResult(new Intent(list, TargetDMMedicineRemindEditActivity.class),
				shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		TestSupport.waitUntil(() -> rows(l) == 1);
		View row = l.getAdapter().getView(0, null, l);
		assertEquals("一、三", ((TextView) row.findViewById(R.id.cycle_tv)).getText().toString());
		assertEquals("二甲双胍", ((TextView) row.findViewById(R.id.remark_tv)).getText().toString());
		// A new reminder starts switched on, which is stored as isClose "0".
		assertTrue(((CheckBox) row.findViewById(R.id.on_off_check)).isChecked());

		// edit: the row opens the reminder; a new memo is saved on the same reminder
		l.performItemClick(row, 0, 0);
		TargetDMMedicineRemindEditActivity edit = follow(list, TargetDMMedicineRemindEditActivity.class);
		assertEquals("二甲双胍", ((EditText) edit.findViewById(R.id.memo_content)).getText().toString());
		((EditText) edit.findViewById(R.id.memo_content)).setText("二甲双胍 饭后");
		edit.findViewById(R.id.iv_wenhao).performClick();
		TestSupport.waitUntil(edit::isFinishing);
		// Still one stored reminder after the edit shows that the memo was written to the same
		// record and no second one was created.
		JsonArray stored = StubServer.list("dmReminders");
		assertEquals(1, stored.size());
		JsonObject reminder = stored.get(0).getAsJsonObject();
		assertEquals("二甲双胍 饭后", reminder.get("memo").getAsString());
		assertEquals("0,2", reminder.get("cycle").getAsString());
		assertEquals("0", reminder.get("isClose").getAsString());

		// switch off and on again
		CheckBox onOff = (CheckBox) row.findViewById(R.id.on_off_check);
		// Unchecking the row's switch stores isClose "1", and checking it again stores "0". The
		// same reminder object is polled because the stub changes it in place.
		onOff.setChecked(false);
		TestSupport.waitUntil(() -> "1".equals(reminder.get("isClose").getAsString()));
		onOff.setChecked(true);
		TestSupport.waitUntil(() -> "0".equals(reminder.get("isClose").getAsString()));

		// delete in edit mode
		list.findViewById(R.id.prj_top_bar_save).performClick();
		View delRow = l.getAdapter().getView(0, null, l);
		assertEquals(View.VISIBLE, delRow.findViewById(R.id.deleta_icon).getVisibility());
		delRow.findViewById(R.id.deleta_icon).performClick();
		TestSupport.waitUntil(() -> StubServer.list("dmReminders").size() == 0);
		TestSupport.waitUntil(() -> rows(l) == 0);
	}

	@Test
	public void remindersAreListedSwitchedAsStored() {
		// Seeds one switched-off reminder ("1") followed by one switched-on reminder ("0"), so row
		// 0 should show off and row 1 on.
		for (String isClose : new String[] {"1", "0"}) {
			JsonObject m = new JsonObject();
			m.addProperty("id", Long.parseLong(StubServer.newId()));
			m.addProperty("userId", "13800000000");
			m.addProperty("cycle", "0");
			m.addProperty("time", "08:00");
			m.addProperty("isClose", isClose);
			StubServer.list("dmReminders").add(m);
		}
		TargetDMMedicineRemindActivity list = Robolectric.buildActivity(TargetDMMedicineRemindActivity.class).setup().get();
		final ListView l = (ListView) list.findViewById(R.id.phonetime_listview);
		TestSupport.waitUntil(() -> rows(l) == 2);
		View off = l.getAdapter().getView(0, null, l);
		assertFalse(((CheckBox) off.findViewById(R.id.on_off_check)).isChecked());
		// the switched-off row's view recycled for the other one: on, and no longer grey
		View on = l.getAdapter().getView(1, off, l);
		CheckBox onOff = (CheckBox) on.findViewById(R.id.on_off_check);
		assertTrue(onOff.isChecked());
		assertEquals(list.getResources().getColor(R.color.white),
				((android.graphics.drawable.ColorDrawable) on.findViewById(R.id.relative_bg).getBackground()).getColor());
		// switched off by hand, the row stays off when bound again
		onOff.setChecked(false);
		// Binding row 1 again keeps the hand-made off state, so the adapter stores the switch per
		// row rather than reading it only from the server.
		assertFalse(((CheckBox) l.getAdapter().getView(1, on, l).findViewById(R.id.on_off_check)).isChecked());
	}
	/** Picks the item at index on the wheel of the latest dialog and confirms it. */
	static void pickOnWheel(int index) {
		// The wheel's clicked child is index + 2, so index 0 clicks the third child. Idling the
		// main looper runs the work posted by the confirm button before the caller reads the
		// screen.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		WheelView wv = (WheelView) dialog.findViewById(R.id.wheel_view_wv);
		((ViewGroup) wv.getChildAt(0)).getChildAt(2 + index).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void diabetesProfileWithItsWeightLog() {
		TargetDMPersonInfoActivity profile = Robolectric.buildActivity(TargetDMPersonInfoActivity.class).setup().get();
		// no profile yet: the server answers a blank one
		final TargetDMPersonInfoActivity p = profile;
		// A blank diabetes type shows that the server's empty profile has loaded.
		TestSupport.waitUntil(() -> "".equals(text(p, R.id.diabetes_tv)));

		// weight log: add one, see it listed
		profile.findViewById(R.id.weight).performClick();
		TargetDMWeightActivity weights = follow(profile, TargetDMWeightActivity.class);
		final ListView wl = (ListView) weights.findViewById(R.id.list_view);
		// iv_wenhao opens the add screen from the weight log.
		weights.findViewById(R.id.iv_wenhao).performClick();
		TargetDMWeightEditActivity add = follow(weights, TargetDMWeightEditActivity.class);
		((EditText) add.findViewById(R.id.kg_content)).setText("65.5");
		((EditText) add.findViewById(R.id.memo_edit)).setText("早晨空腹");
		add.findViewById(R.id.save_btn).performClick();
		TestSupport.waitUntil(add::isFinishing);
		shadowOf(weights).receiveResult(new Intent(weights, TargetDMWeightEditActivity.class),
				shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		TestSupport.waitUntil(() -> rows(wl) == 1);
		View row = wl.getAdapter().getView(0, null, wl);
		assertEquals("65.5kg", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
		assertEquals("早晨空腹", ((TextView) row.findViewById(R.id.memo_tv)).getText().toString());

		// profile: sex, type, activity level, height
		((android.widget.RadioButton) profile.findViewById(R.id.nv)).setChecked(true);
		profile.findViewById(R.id.diabetes_type).performClick();
		// Wheel index 1 on the diabetes-type dialog shows "II型糖尿病". That text is also the
		// diabetaType stored later.
		pickOnWheel(1);
		assertEquals("II型糖尿病", text(profile, R.id.diabetes_tv));
		profile.findViewById(R.id.sport).performClick();
		pickOnWheel(1);
		((EditText) profile.findViewById(R.id.height_ed)).setText("162");
		// the weight count read at start was 0: the first save reloads it, the next one saves
		profile.findViewById(R.id.iv_wenhao).performClick();
		assertEquals("请输入体重页面输入体重", ShadowToast.getTextOfLatestToast());
		// The profile screen read a weight count of 0 at start, so the first save only shows the
		// weight prompt and reloads the count. This loop clicks save again on every 20th poll
		// until the success toast appears, whenever the reload finishes.
		final int[] polls = {0};
		TestSupport.waitUntil(() -> {
			if (++polls[0] % 20 == 0) profile.findViewById(R.id.iv_wenhao).performClick();
			return "保存成功！".equals(ShadowToast.getTextOfLatestToast());
		});
		JsonObject stored = StubServer.find("dmProfiles", "userId", "13800000000");
		assertEquals("II型糖尿病", stored.get("diabetaType").getAsString());
		// The checked nv radio button is stored as gender 2.
		assertEquals(2, stored.get("gender").getAsInt());
		// A successful save sets the preference that the blood-sugar screen checks before it will
		// record.
		assertEquals("hadsave", profile.getSharedPreferences("issaveinfor", Context.MODE_PRIVATE)
				.getString("saveinfor", ""));

		// reopened, the profile shows what was saved
		TargetDMPersonInfoActivity again = Robolectric.buildActivity(TargetDMPersonInfoActivity.class).setup().get();
		TestSupport.waitUntil(() -> "II型糖尿病".equals(text(again, R.id.diabetes_tv)));
		assertTrue(((android.widget.RadioButton) again.findViewById(R.id.nv)).isChecked());

		// delete the weight
		row.findViewById(R.id.delete).performClick();
		TestSupport.waitUntil(() -> rows(wl) == 0);
		assertTrue(StubServer.list("dmDaily").get(0).getAsJsonObject().get("weight") == null);
	}

	@Test
	public void recordABloodSugarValueGetAdviceAndSeeItInTheHistory() {
		// the diabetes profile was saved before (diabetesProfileWithItsWeightLog)
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("issaveinfor", Context.MODE_PRIVATE).edit().putString("saveinfor", "hadsave").commit();
		DbtBloodSugarActivity record = Robolectric.buildActivity(DbtBloodSugarActivity.class).setup().get();

		TuneWheel wheel = (TuneWheel) record.findViewById(R.id.arc_TuneWheel);
		long t = SystemClock.uptimeMillis();
		// A drag on the tune wheel from x 500 to x 164, ended by ACTION_UP, should set the value
		// label to 7.8.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 164, 10, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 164, 10, 0));
		assertEquals("7.8", text(record, R.id.dbt_recordFood_tv));

		record.findViewById(R.id.ll1).performClick();
		pickOnWheel(0);
		assertEquals("早餐前", text(record, R.id.dbt_record_Measure));
		record.findViewById(R.id.ll2).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		java.util.Calendar now = java.util.Calendar.getInstance();
		// The date dialog is set to today and confirmed, then the looper is idled so the chosen
		// date reaches the label.
		date.updateDate(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH),
				now.get(java.util.Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		assertEquals(today, text(record, R.id.dbt_record_time));

		record.findViewById(R.id.save).performClick();
		// The wait skips the date dialog, which may still be the latest one, and holds until a
		// dialog with the advice text view appears.
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestDialog() != date
				&& ShadowAlertDialog.getLatestDialog().findViewById(R.id.dbt_bloodsugar_tv) != null);
		AlertDialog advice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("血糖偏高", ((TextView) advice.findViewById(R.id.dbt_bloodsugar_tv)).getText().toString());
		JsonObject day = StubServer.list("dmDaily").get(0).getAsJsonObject();
		// Point 0 on the wheel, before breakfast, is stored as bloodSugar_1 on the first dmDaily
		// record.
		assertEquals(7.8, day.get("bloodSugar_1").getAsDouble(), 0.001);

		DbtBloodSugarHistoryActivity history = Robolectric.buildActivity(DbtBloodSugarHistoryActivity.class).setup().get();
		final ListView hl = (ListView) history.findViewById(R.id.xListView);
		// More than 2 rows means data rows are present beside the header and footer.
		TestSupport.waitUntil(() -> hl.getAdapter() != null && hl.getAdapter().getCount() > 2);
		// Data rows start after the header views, so the first day's row is at
		// getHeaderViewsCount().
		ViewGroup first = (ViewGroup) hl.getAdapter().getView(hl.getHeaderViewsCount(), null, hl);
		assertEquals(today, ((TextView) first.getChildAt(0)).getText().toString());
		assertEquals("7.8", ((TextView) first.getChildAt(1)).getText().toString());
		cn.bh.test.hospital.Screens.tapRow(hl, 0);
		// Tapping a history row opens a screen whose date extra is that row's day.
		assertEquals(today, shadowOf(history).getNextStartedActivity().getStringExtra("date"));

		// a reply with fewer days than the window (an earlier day and today) gives a row for each, newest first
		StubServer.Action days = StubServer.handler("womenDailyRecord", "getBloodSugarDailyRecordByDatePeriod");
		// The replacement handler returns only two days, an earlier one and today, each with seven
		// values of 6.5. The screen should list just those two, with today first.
		StubServer.action("womenDailyRecord", "getBloodSugarDailyRecordByDatePeriod", r -> {
			JsonArray out = new JsonArray();
			for (String d : new String[] {"2024-01-01", today}) {
				JsonObject o = new JsonObject();
				o.addProperty("recordDate", d);
				JsonArray values = new JsonArray();
				for (int p = 0; p < 7; p++) values.add(6.5);
				o.add("values", values);
				out.add(o);
			}
			return StubServer.ok(out);
		});
		try {
			DbtBloodSugarHistoryActivity two = Robolectric.buildActivity(DbtBloodSugarHistoryActivity.class).setup().get();
			final ListView tl = (ListView) two.findViewById(R.id.xListView);
			TestSupport.waitUntil(() -> tl.getAdapter() != null);
			// The adapter count includes header and footer views, so two days give 2 plus those
			// counts.
			assertEquals(2 + tl.getHeaderViewsCount() + tl.getFooterViewsCount(), tl.getAdapter().getCount());
			assertEquals(today, ((TextView) ((ViewGroup) tl.getAdapter().getView(tl.getHeaderViewsCount(), null, tl)).getChildAt(0)).getText().toString());
		} finally {
			// The original handler is put back even if an assertion above fails.
			StubServer.action("womenDailyRecord", "getBloodSugarDailyRecordByDatePeriod", days);
		}
	}
	/** Saves an edit screen and hands its result back to the list that opened it. */
	static void saveAndReturn(Activity list, Activity edit, int saveId) {
		edit.findViewById(saveId).performClick();
		TestSupport.waitUntil(edit::isFinishing);
		shadowOf(list).receiveResult(new Intent(list, edit.getClass()), shadowOf(edit).getResultCode(),
				shadowOf(edit).getResultIntent());
	}

	/**
	 * Returns the first dmDaily record. The tests that call it store every value on the same day,
	 * so this is that day's record.
	 */
	static JsonObject today() {
		return StubServer.list("dmDaily").get(0).getAsJsonObject();
	}

	@Test
	public void bloodPressureAndHbA1cLogsAreAddedEditedAndDeleted() {
		TargetDMBloodPressureActivity bp = Robolectric.buildActivity(TargetDMBloodPressureActivity.class).setup().get();
		final ListView bl = (ListView) bp.findViewById(R.id.pull_refresh_listview);
		bp.findViewById(R.id.iv_wenhao).performClick();
		TargetDMBloodPressureEditActivity add = follow(bp, TargetDMBloodPressureEditActivity.class);
		((EditText) add.findViewById(R.id.hight_content_ed)).setText("80");
		((EditText) add.findViewById(R.id.low_content_ed)).setText("120");
		add.findViewById(R.id.ok_btn).performClick();
		assertEquals("低血压高于高血压，请重新输入~", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.hight_content_ed)).setText("135");
		((EditText) add.findViewById(R.id.low_content_ed)).setText("85");
		((EditText) add.findViewById(R.id.memo_edit)).setText("晨起");
		saveAndReturn(bp, add, R.id.ok_btn);
		TestSupport.waitUntil(() -> rows(bl) == 1);
		assertEquals("135/85mmHg", ((TextView) bl.getAdapter().getView(0, null, bl).findViewById(R.id.content_tv)).getText().toString());

		bl.performItemClick(bl.getAdapter().getView(0, null, bl), 0, 0);
		TargetDMBloodPressureEditActivity edit = follow(bp, TargetDMBloodPressureEditActivity.class);
		((EditText) edit.findViewById(R.id.hight_content_ed)).setText("128");
		saveAndReturn(bp, edit, R.id.ok_btn);
		// The edit changes only the high value. It is waited for both in the stored record and in
		// the row text, which becomes 128/85mmHg.
		TestSupport.waitUntil(() -> today().get("bloodPressureHigh").getAsInt() == 128);
		TestSupport.waitUntil(() -> "128/85mmHg".equals(((TextView) bl.getAdapter().getView(0, null, bl)
				.findViewById(R.id.content_tv)).getText().toString()));

		// HbA1c on the same day
		TargetDMAICActivity aic = Robolectric.buildActivity(TargetDMAICActivity.class).setup().get();
		final ListView al = (ListView) aic.findViewById(R.id.a_one_c_listview);
		aic.findViewById(R.id.iv_wenhao).performClick();
		TargetDMAICEditActivity addA = follow(aic, TargetDMAICEditActivity.class);
		EditText aicValue = (EditText) addA.findViewById(R.id.content_ed);
		// the value is read as a whole number: the field drops a typed point
		assertEquals("72", String.valueOf(((android.text.InputFilter) aicValue.getKeyListener())
				.filter("7.2", 0, 3, aicValue.getText(), 0, 0)));
		aicValue.setText("7");
		((EditText) addA.findViewById(R.id.remark_edit)).setText("复查");
		saveAndReturn(aic, addA, R.id.save_btn);
		TestSupport.waitUntil(() -> rows(al) == 1);
		assertEquals("7%", ((TextView) al.getAdapter().getView(0, null, al).findViewById(R.id.content)).getText().toString());

		// deleting the blood pressure keeps the HbA1c of that day
		bl.getAdapter().getView(0, null, bl).findViewById(R.id.delete).performClick();
		TestSupport.waitUntil(() -> rows(bl) == 0);
		assertEquals("7", today().get("AIC").getAsString());
		al.getAdapter().getView(0, null, al).findViewById(R.id.delete).performClick();
		TestSupport.waitUntil(() -> rows(al) == 0);
	}
	@Test
	public void recordAMealAgainstTheDailyStandard() {
		// the diabetes profile was saved before (diabetesProfileWithItsWeightLog)
		JsonObject profile = new JsonObject();
		profile.addProperty("userId", "13800000000");
		profile.addProperty("diabetaType", "II型糖尿病");
		profile.addProperty("workingStrength", "轻体力活动(如坐式工作)");
		profile.addProperty("height", 165);
		profile.addProperty("gender", 1);
		StubServer.list("dmProfiles").add(profile);

		DbtFoodActivity food = Robolectric.buildActivity(DbtFoodActivity.class).setup().get();
		final com.rendatia.pathfinder.view.ArcProgress arc =
				(com.rendatia.pathfinder.view.ArcProgress) food.findViewById(R.id.arc_progress);
		// The daily standard is (165 - 105) x 30 = 1800 kcal, and nothing has been eaten yet.
		TestSupport.waitUntil(() -> "1800kcal".equals(arc.getBottomText())); // (165 - 105) kg x 30
		assertEquals("0kcal", arc.getText());

		food.findViewById(R.id.dbt_recordFood_tv).performClick();
		DbtRecordFoodPageActivity page = follow(food, DbtRecordFoodPageActivity.class);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Each meal tab is a fragment whose argument DBT_CURRENTITEMTYPE holds its number. Only
		// the tab numbered 5 gets its add button pressed, and the meal is later stored with type
		// "5".
		for (android.app.Fragment tab : page.getFragmentManager().getFragments()) { // 晚餐, the fifth tab
			if (tab instanceof com.rendatia.pathfinder.fragments.diabetes.DbtRecordFoodFragment
					&& tab.getArguments().getInt(DbtFoodActivity.DBT_CURRENTITEMTYPE) == 5) {
				tab.getView().findViewById(R.id.dbt_recordfood_add_btn).performClick();
			}
		}
		DbtRecordFoodEditActivity edit = follow(page, DbtRecordFoodEditActivity.class);
		final ListView foods = (ListView) edit.findViewById(R.id.dbt_food_List);
		// The unfiltered food list shows 5 foods, and searching for "鸡蛋" narrows it to 1.
		TestSupport.waitUntil(() -> rows(foods) == 5);
		((EditText) edit.findViewById(R.id.prj_search_keyword)).setText("鸡蛋");
		edit.findViewById(R.id.prj_search_button).performClick();
		TestSupport.waitUntil(() -> rows(foods) == 1);

		TestSupport.tap(foods.getAdapter().getView(0, null, foods).findViewById(R.id.dbt_foodList_item_name_tv));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Tapping the food name opens the amount dialog as a fragment tagged SelectedDialog.
		android.app.DialogFragment amount = (android.app.DialogFragment) edit.getFragmentManager()
				.findFragmentByTag("SelectedDialog");
		android.app.Dialog d = amount.getDialog();
		d.findViewById(R.id.dbt_foodlist_dialog_et_tv).performClick();
		((EditText) d.findViewById(R.id.dbt_foodlist_dialog_et)).setText("150");
		d.findViewById(R.id.dbt_foodlist_dialog_ok_btn).performClick();
		// 150 entered is 1.5 times the 144 kcal base, which gives 216.0.
		assertEquals("216.0", text(edit, R.id.dbt_recordfood_calori_tv)); // 1.5 x 144
		edit.findViewById(R.id.dbt_recordfood_complete_btn).performClick();
		TestSupport.waitUntil(edit::isFinishing);
		JsonObject diet = StubServer.list("dmDiets").get(0).getAsJsonObject();
		assertEquals(216.0, diet.get("calori").getAsDouble(), 0.001);
		assertEquals("5", diet.get("type").getAsString());

		DbtFoodActivity again = Robolectric.buildActivity(DbtFoodActivity.class).setup().get();
		final com.rendatia.pathfinder.view.ArcProgress arc2 =
				(com.rendatia.pathfinder.view.ArcProgress) again.findViewById(R.id.arc_progress);
		TestSupport.waitUntil(() -> "216kcal".equals(arc2.getText()));
		// The dinner share is 30 % of 1800, which is 540, against the 216 kcal recorded.
		assertEquals("216/540 kcal", text(again, R.id.dbt_food_dinner_tv)); // 30 % of 1800
	}
	@Test
	public void bloodSugarCalendarShowsTheDaysAdviceAndLeadsToTheCarePages() {
		// a value recorded today before breakfast (recordABloodSugarValue...)
		JsonObject day = new JsonObject();
		day.addProperty("userId", "13800000000");
		day.addProperty("recordDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		// 8.5 before breakfast, stored as bloodSugar_1, should show advice for that point starting
		// with "血糖偏高".
		day.addProperty("bloodSugar_1", 8.5);
		StubServer.list("dmDaily").add(day);

		TargetDMCalendarActivity calendar = Robolectric.buildActivity(TargetDMCalendarActivity.class).setup().get();
		TestSupport.waitUntil(() -> calendar.findViewById(R.id.fragment_targetpaper_yjrl_zjzd_text) != null
				&& text(calendar, R.id.fragment_targetpaper_yjrl_zjzd_text).startsWith("早餐前建议：血糖偏高"));

		calendar.findViewById(R.id.health_statistics_linear).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView stats = (ListView) calendar.findViewById(R.id.jktj_listview);
		// The health statistics panel lists 3 entries, and the first one opens the chart screen.
		assertEquals(3, rows(stats));
		stats.performItemClick(stats.getAdapter().getView(0, null, stats), 0, 0);
		assertEquals(DbtChartActivity.class.getName(),
				shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());

		calendar.findViewById(R.id.health_cure_linear).performClick();
		follow(calendar, TargetDMDiseaseCureActivity.class);
	}
	@Test
	public void bloodSugarAndReminderInputIsCheckedBeforeSending() {
		// no diabetes profile saved yet: nothing is sent
		DbtBloodSugarActivity record = Robolectric.buildActivity(DbtBloodSugarActivity.class).setup().get();
		// No profile preference is set yet, so saving shows the profile prompt and sends nothing.
		record.findViewById(R.id.save).performClick();
		assertEquals("为录入个人信息，请跳至个人信息页面进行录入~", ShadowToast.getTextOfLatestToast());

		// a future day is refused
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("issaveinfor", Context.MODE_PRIVATE)
				.edit().putString("saveinfor", "hadsave").commit();
		((TextView) record.findViewById(R.id.dbt_recordFood_tv)).setText("6.0");
		((TextView) record.findViewById(R.id.dbt_record_time)).setText("2099-01-01");
		record.findViewById(R.id.save).performClick();
		// A date after today is refused with a toast. The idle and the empty dmDaily check confirm
		// that no request went out.
		assertEquals("请勿输入未来的日期", ShadowToast.getTextOfLatestToast());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, StubServer.list("dmDaily").size());

		// a reminder needs at least one day
		TargetDMMedicineRemindEditActivity add = Robolectric.buildActivity(TargetDMMedicineRemindEditActivity.class).setup().get();
		// A reminder with no weekday picked is refused before anything is stored.
		add.findViewById(R.id.iv_wenhao).performClick();
		assertEquals("请选择周期~", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StubServer.list("dmReminders").size());
	}
	@Test
	public void bloodSugarIsSavedAtThePreselectedMeasuringPoint() {
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("issaveinfor", Context.MODE_PRIVATE)
				.edit().putString("saveinfor", "hadsave").commit();
		DbtBloodSugarActivity record = Robolectric.buildActivity(DbtBloodSugarActivity.class).setup().get();
		// the point shown for the current hour is kept; the wheel is not touched
		int point = java.util.Arrays.asList("早餐前", "早餐后2小时", "午餐前", "午餐后2小时", "晚餐前", "晚餐后2小时",
				"睡前", "夜间", "空腹", "随机时间").indexOf(text(record, R.id.dbt_record_Measure)) + 1;
		((TextView) record.findViewById(R.id.dbt_recordFood_tv)).setText("6.0");
		((TextView) record.findViewById(R.id.dbt_record_time)).setText(
				new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		record.findViewById(R.id.save).performClick();
		TestSupport.waitUntil(() -> StubServer.list("dmDaily").size() == 1);
		assertEquals(6.0, today().get("bloodSugar_" + point).getAsDouble(), 0.001);
	}

	@Test
	public void profileSavedWithoutAHeightAsksForIt() {
		// Seeds a weight for today so the profile's weight check passes and the missing height is
		// the first problem reported.
		JsonObject day = new JsonObject(); // one weight recorded
		day.addProperty("userId", "13800000000");
		day.addProperty("recordDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		day.addProperty("weight", 65.5);
		StubServer.list("dmDaily").add(day);
		TargetDMPersonInfoActivity profile = Robolectric.buildActivity(TargetDMPersonInfoActivity.class).setup().get();
		TestSupport.waitUntil(() -> "".equals(text(profile, R.id.diabetes_tv)));
		profile.findViewById(R.id.diabetes_type).performClick();
		pickOnWheel(1);
		profile.findViewById(R.id.sport).performClick();
		pickOnWheel(1);
		((EditText) profile.findViewById(R.id.height_ed)).setText("");
		profile.findViewById(R.id.iv_wenhao).performClick();
		assertEquals("请输入身高", ShadowToast.getTextOfLatestToast());
	}
}
