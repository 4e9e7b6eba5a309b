/*
 * Robolectric tests for the daily health records (meals, exercise, medicine, discomfort), the
 * record hub, and the lifestyle assessments whose advice becomes reminders. Each test builds a
 * screen, waits through waitFor for its fragment and data, types into the form fields, clicks by
 * view id and then checks toasts, list rows and the server lists that mine() filters to user
 * 13800000000. fragment() finds live fragments, back() closes a picker, and openSeededRecord
 * stores a record and opens it in its form before a test goes on. shownAdvice and collect read the
 * text of an advice dialog. Several tests swap StubServer handlers and must put them back.
 */
package com.rendatia.pathfinder.activity.healthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.fragments.healthrecord.DietFragment1;
import com.rendatia.pathfinder.fragments.healthrecord.DietListFragment;
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentHealthIllnessQuestionFragment;
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentResultListFragment;
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentTopicFragment;
import com.rendatia.pathfinder.view.internal.XListView;
import com.rendatia.pathfinder.fragments.healthrecord.DiscomfortFragment;
import com.rendatia.pathfinder.fragments.healthrecord.PharmacyFragment;
import com.rendatia.pathfinder.fragments.healthrecord.SportsFragment;
import com.rendatia.pathfinder.fragments.healthrecord.SportsListFragment;
import com.rendatia.pathfinder.utilities.GlobalParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The daily records: meals, exercise, medicine, discomfort and the completion hub. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordJobsTest {

	@Before
	public void setUp() {
		// Every test starts with freshly reset server data and a cleared GlobalParams instance,
		// then signs in again.
		TestSupport.server();
		StubServer.reset();
		GlobalParams.setInstance(null);
		TestSupport.signIn();
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T fragment(Activity a, Class<T> type) {
		// Returns the first fragment of the given type that already has a view, so fragments that
		// have not created their view yet or have lost it are skipped. It returns null when none
		// qualifies, and tests use that both for waiting and for checking that a fragment has
		// closed.
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) return (T) f;
		}
		return null;
	}

	/** TestSupport.waitUntil, telling the last toast when the condition is not met. */
	static void waitFor(java.util.function.BooleanSupplier condition) {
		// On a timeout the error is rethrown with the latest toast text added, which is null if no
		// toast was shown. A failed save usually explains itself there.
		try {
			TestSupport.waitUntil(condition);
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + "; last toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * The picker's back button hands its picks to the host and calls onBackPressed. Robolectric's
	 * Activity shadow finishes the activity there instead of popping the fragment back stack as
	 * the platform does, so the pop is done here.
	 */
	static void back(Activity host, Fragment picker) {
		// The main looper is idled after the pop so that work posted by the pop runs before the
		// picker is checked to be gone.
		click(picker, R.id.fragment_back);
		host.getFragmentManager().popBackStackImmediate();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(fragment(host, picker.getClass()) == null);
	}

	static View view(Fragment f, int id) {
		// Throws NullPointerException if the fragment has no view; fragments obtained through
		// fragment() always have one.
		return f.getView().findViewById(id);
	}

	static void click(Fragment f, int id) {
		// performClick returns true only when a click listener ran, so a view without a listener
		// fails here instead of being ignored.
		assertTrue(view(f, id).performClick());
	}

	static List<JsonObject> mine(String key) {
		List<JsonObject> out = new java.util.ArrayList<>();
		// Keeps, in list order, the entries whose userId string equals 13800000000. An entry
		// without userId makes get return null and the call throw.
		for (com.google.gson.JsonElement e : StubServer.list(key)) {
			JsonObject o = e.getAsJsonObject();
			if ("13800000000".equals(o.get("userId").getAsString())) out.add(o);
		}
		return out;
	}

	@Test
	public void logBreakfastPickFoodsAndSeeItsNutrition() {
		com.rendatia.pathfinder.activity.usercenter.UserCenterHealthRecord entry = Robolectric
				.buildActivity(com.rendatia.pathfinder.activity.usercenter.UserCenterHealthRecord.class).setup().get();
		// Only the started intent's class is checked. A separate HealthRecordDiet is then built
		// without that intent.
		shadowOf((ListView) entry.findViewById(R.id.hospital_listview)).performItemClick(0);
		assertEquals(HealthRecordDiet.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
		HealthRecordDiet diet = Robolectric.buildActivity(HealthRecordDiet.class).setup().get();
		// Every daily-record test waits for search_result_none to be GONE before touching the
		// form; here the wait also needs DietFragment1 to have a view.
		waitFor(() -> fragment(diet, DietFragment1.class) != null
				&& view(fragment(diet, DietFragment1.class), R.id.search_result_none).getVisibility() == View.GONE);
		DietFragment1 breakfast = fragment(diet, DietFragment1.class);
		// no meal yet: the form opens to add one; the food picker lists the first food type
		click(breakfast, R.id.diet_info_foodname);
		// Clicking the food name field opens DietListFragment, and the test waits until its food
		// list has rows.
		waitFor(() -> fragment(diet, DietListFragment.class) != null
				&& ((ListView) view(fragment(diet, DietListFragment.class), R.id.listView2)).getCount() > 0);
		DietListFragment picker = fragment(diet, DietListFragment.class);
		// a picker has no records to add or go back to
		assertEquals(View.GONE, view(picker, R.id.fragment_add).getVisibility());
		assertEquals(View.GONE, view(picker, R.id.fragment_remove).getVisibility());
		ListView foods = (ListView) view(picker, R.id.listView2);
		((EditText) view(picker, R.id.diet_food_list_edit)).setText("200");
		// The row is built directly from the adapter, and the row view itself is the TextView
		// holding the food name.
		View rice = foods.getAdapter().getView(0, null, foods);
		assertEquals("米饭", ((TextView) rice).getText().toString());
		rice.performClick();
		// Picking a row does not close the picker by itself; back() returns the picks to the
		// breakfast form.
		back(diet, picker);
		((EditText) view(breakfast, R.id.diet_info_water_edit)).setText("300");
		// A single saved meal shows as one row in do_listview. The server record has type 早餐, the
		// 300 typed as waterIntake, and 米饭 as the first entry of fuel.
		click(breakfast, R.id.fragment_save);
		waitFor(() -> ((ListView) view(breakfast, R.id.do_listview)).getCount() == 1);
		assertEquals("数据保存成功", ShadowToast.getTextOfLatestToast());
		JsonObject saved = mine("dietRecords").get(0);
		assertEquals("早餐", saved.get("type").getAsString());
		assertEquals(300, saved.get("waterIntake").getAsInt());
		assertEquals("米饭", saved.getAsJsonArray("fuel").get(0).getAsJsonObject().get("foodName").getAsString());

		// reopen the saved meal, then ask for its nutrition: 200 g of rice is too little energy
		ListView meals = (ListView) view(breakfast, R.id.do_listview);
		// Opening the saved row loads it back, and the nutrition button only becomes usable once
		// it is visible and loading has finished.
		shadowOf(meals).performItemClick(0);
		waitFor(() -> view(breakfast, R.id.diet_nutrition1).getVisibility() == View.VISIBLE
				&& view(breakfast, R.id.search_result_none).getVisibility() == View.GONE);
		click(breakfast, R.id.diet_nutrition1);
		// The advice dialog is shown after a request, so the test waits until shownAdvice returns
		// text before checking for 能量.
		waitFor(() -> shownAdvice(diet) != null);
		assertTrue(shownAdvice(diet), shownAdvice(diet).contains("能量"));
	}

	@Test
	public void logExerciseAndReadTheExpertsGuidance() {
		HealthRecordSports sports = Robolectric.buildActivity(HealthRecordSports.class).setup().get();
		waitFor(() -> fragment(sports, SportsFragment.class) != null
				&& view(fragment(sports, SportsFragment.class), R.id.search_result_none).getVisibility() == View.GONE);
		SportsFragment log = fragment(sports, SportsFragment.class);
		// guidance needs a saved record
		click(log, R.id.sports_guide);
		// Asking for guidance with no saved record gives the 记录不存在 toast.
		waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));

		click(log, R.id.diet_info_foodname);
		waitFor(() -> fragment(sports, SportsListFragment.class) != null
				&& ((ListView) view(fragment(sports, SportsListFragment.class), R.id.listView2)).getCount() > 0);
		SportsListFragment picker = fragment(sports, SportsListFragment.class);
		// a picker has no records to add or go back to
		assertEquals(View.GONE, view(picker, R.id.fragment_add).getVisibility());
		assertEquals(View.GONE, view(picker, R.id.fragment_remove).getVisibility());
		((EditText) view(picker, R.id.diet_food_list_edit)).setText("30");
		ListView exercises = (ListView) view(picker, R.id.listView2);
		// As with foods, the first exercise row is itself the TextView, and it reads 快走.
		View walk = exercises.getAdapter().getView(0, null, exercises);
		assertEquals("快走", ((TextView) walk).getText().toString());
		walk.performClick();
		back(sports, picker);
		((EditText) view(log, R.id.diet_info_water_edit)).setText("70");
		((EditText) view(log, R.id.diet_info_consumption_edit)).setText("110");
		// On this form diet_info_water_edit is the heart-rate field: the 70 typed there is stored
		// as commonHeartRate. The 30 typed in the picker is the duration behind the calorie figure
		// below.
		click(log, R.id.fragment_save);
		waitFor(() -> ((ListView) view(log, R.id.do_listview)).getCount() == 1);
		JsonObject saved = mine("sportRecords").get(0);
		assertEquals(70, saved.get("commonHeartRate").getAsInt());
		// 4 MET x 60 kg x 0.5 h
		assertEquals(120.0, saved.get("calorie").getAsDouble(), 0.01);

		shadowOf((ListView) view(log, R.id.do_listview)).performItemClick(0);
		// The heart rate coming back as 70 shows that the saved record was reopened into the form.
		waitFor(() -> "70".equals(((EditText) view(log, R.id.diet_info_water_edit)).getText().toString())
				&& view(log, R.id.search_result_none).getVisibility() == View.GONE);
		click(log, R.id.sports_guide);
		waitFor(() -> shownAdvice(sports) != null);
		// The guidance for this record says 运动量偏少.
		assertTrue(shownAdvice(sports).contains("运动量偏少"));
	}

	/** The text of the advice dialog a daily-record screen shows, or null. */
	static String shownAdvice(Activity a) {
		// Looks up the dialog fragment by the tag DetialDialog, spelled as the screens use it. It
		// returns null until that fragment exists and has a view; after that it returns every
		// TextView text in tree order, each followed by a newline.
		android.app.Fragment f = a.getFragmentManager().findFragmentByTag("DetialDialog");
		if (f == null || f.getView() == null) return null;
		StringBuilder sb = new StringBuilder();
		collect(f.getView(), sb);
		return sb.toString();
	}

	static void collect(View v, StringBuilder sb) {
		// collect walks the view tree depth first. EditText and Button are TextView subclasses, so
		// their text is included too.
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
		}
	}

	@Test
	public void logMedicationAndReopenIt() {
		HealthRecordPharmacy pharmacy = Robolectric.buildActivity(HealthRecordPharmacy.class).setup().get();
		waitFor(() -> fragment(pharmacy, PharmacyFragment.class) != null
				&& view(fragment(pharmacy, PharmacyFragment.class), R.id.search_result_none).getVisibility() == View.GONE);
		PharmacyFragment f = fragment(pharmacy, PharmacyFragment.class);
		// On the medicine form diet_info_water_edit holds the medicine name. The compliance_gap
		// radio is saved as the frequency 间断.
		click(f, R.id.fragment_add);
		((EditText) view(f, R.id.diet_info_water_edit)).setText("阿司匹林");
		((EditText) view(f, R.id.diet_pharmacy_dosage)).setText("100mg");
		((android.widget.RadioButton) view(f, R.id.diet_pharmacy_compliance_gap)).setChecked(true);
		click(f, R.id.fragment_save);
		waitFor(() -> ((ListView) view(f, R.id.do_listview)).getCount() == 1);
		assertEquals("间断", mine("medicineRecords").get(0).get("frequency").getAsString());

		((EditText) view(f, R.id.diet_info_water_edit)).setText("");
		// The name field was emptied just above, so seeing it filled with 阿司匹林 again proves the
		// record was loaded back, along with its dosage and radio choice.
		shadowOf((ListView) view(f, R.id.do_listview)).performItemClick(0);
		waitFor(() -> "阿司匹林".equals(((EditText) view(f, R.id.diet_info_water_edit)).getText().toString()));
		assertEquals("100mg", ((EditText) view(f, R.id.diet_pharmacy_dosage)).getText().toString());
		assertTrue(((android.widget.RadioButton) view(f, R.id.diet_pharmacy_compliance_gap)).isChecked());

		// the opened record, edited and saved, is replaced
		((EditText) view(f, R.id.diet_pharmacy_dosage)).setText("50mg");
		click(f, R.id.fragment_save);
		// The edited dosage reaches the stored amount, and the count stays at one, so the save
		// replaced the opened record instead of adding another.
		waitFor(() -> "50mg".equals(mine("medicineRecords").get(0).get("amount").getAsString()));
		assertEquals(1, mine("medicineRecords").size());
	}

	/** Seeds one record of the user's under key, opens the screen and that record, and closes the list. */
	static <T extends Fragment> T openSeededRecord(Class<? extends Activity> screen, Class<T> type, String key,
			JsonObject record, String shown) {
		// The id comes from StubServer.newId and goes through Long.parseLong, so a non-numeric id
		// would throw NumberFormatException. The caller's JsonObject is changed in place and that
		// same object is added to the server list.
		record.addProperty("id", Long.parseLong(StubServer.newId()));
		record.addProperty("userId", "13800000000");
		StubServer.list(key).add(record);
		Activity host = Robolectric.buildActivity(screen).setup().get();
		waitFor(() -> fragment(host, type) != null
				&& ((ListView) view(fragment(host, type), R.id.do_listview)).getCount() == 1);
		T f = fragment(host, type);
		shadowOf((ListView) view(f, R.id.do_listview)).performItemClick(0);
		// The awaited text in diet_info_water_edit shows that the record's fields reached the
		// form; the field means name or heart rate depending on the screen.
		waitFor(() -> shown.equals(((EditText) view(f, R.id.diet_info_water_edit)).getText().toString()));
		click(f, R.id.fragment_remove);
		return f;
	}

	@Test
	public void addingAMedicationAfterOpeningOneKeepsBoth() {
		JsonObject old = new JsonObject();
		old.addProperty("name", "阿司匹林");
		old.addProperty("startTime", "2020-01-01");
		PharmacyFragment f = openSeededRecord(HealthRecordPharmacy.class, PharmacyFragment.class, "medicineRecords", old, "阿司匹林");
		// The seeded JsonObject is the very object the server holds. If the new save overwrote the
		// opened record, old's name would change, so the name check together with the count of two
		// catches that.
		click(f, R.id.fragment_add);
		((EditText) view(f, R.id.diet_info_water_edit)).setText("二甲双胍");
		click(f, R.id.fragment_save);
		waitFor(() -> mine("medicineRecords").size() == 2);
		assertEquals("阿司匹林", old.get("name").getAsString());
	}

	@Test
	public void aFormWhoseListFailedToLoadCanStillBeSaved() {
		// Each handler is saved before its own override so that the finally block can put it back.
		// The symptom handler is saved and restored but never replaced.
		StubServer.Action medicines = StubServer.handler("dailyRecord", "getOrSearchMedicineList");
		StubServer.Action sportList = StubServer.handler("dailyRecord", "getSportList");
		StubServer.action("dailyRecord", "getOrSearchMedicineList", r -> StubServer.error("服务器忙"));
		StubServer.Action symptoms = StubServer.handler("dailyRecord", "getSymptomList");
		StubServer.Action meals = StubServer.handler("dailyRecord", "getDietList");
		StubServer.action("dailyRecord", "getSportList", r -> StubServer.error("服务器忙"));
		StubServer.action("dailyRecord", "getDietList", r -> StubServer.error("服务器忙"));
		// The finally block restores the handlers even when an assertion fails partway through.
		try {
			// the list does not come, so the form stays open: what is typed there is saved
			HealthRecordPharmacy pharmacy = Robolectric.buildActivity(HealthRecordPharmacy.class).setup().get();
			waitFor(() -> fragment(pharmacy, PharmacyFragment.class) != null
					&& view(fragment(pharmacy, PharmacyFragment.class), R.id.search_result_none).getVisibility() == View.GONE);
			PharmacyFragment f = fragment(pharmacy, PharmacyFragment.class);
			((EditText) view(f, R.id.diet_info_water_edit)).setText("二甲双胍");
			click(f, R.id.fragment_save);
			waitFor(() -> mine("medicineRecords").size() == 1);
			assertEquals("二甲双胍", mine("medicineRecords").get(0).get("name").getAsString());

			// the exercise form answers its save too (no record was opened to update)
			HealthRecordSports sports = Robolectric.buildActivity(HealthRecordSports.class).setup().get();
			waitFor(() -> fragment(sports, SportsFragment.class) != null
					&& view(fragment(sports, SportsFragment.class), R.id.search_result_none).getVisibility() == View.GONE);
			click(fragment(sports, SportsFragment.class), R.id.fragment_save);
			// A sports save with nothing entered is refused with 数据保存不成功 rather than being left
			// unanswered.
			waitFor(() -> "数据保存不成功".equals(ShadowToast.getTextOfLatestToast()));

			HealthRecordDiscomfort discomfort = Robolectric.buildActivity(HealthRecordDiscomfort.class).setup().get();
			waitFor(() -> fragment(discomfort, DiscomfortFragment.class) != null
					&& view(fragment(discomfort, DiscomfortFragment.class), R.id.search_result_none).getVisibility() == View.GONE);
			((EditText) view(fragment(discomfort, DiscomfortFragment.class), R.id.diet_info_water_edit)).setText("头痛");
			click(fragment(discomfort, DiscomfortFragment.class), R.id.fragment_save);
			// The discomfort form saves its typed symptom even though its list request failed.
			waitFor(() -> mine("symptomRecords").size() == 1);

			// the breakfast form answers its save too (no food picked yet)
			HealthRecordDiet diet = Robolectric.buildActivity(HealthRecordDiet.class).setup().get();
			waitFor(() -> fragment(diet, DietFragment1.class) != null
					&& view(fragment(diet, DietFragment1.class), R.id.search_result_none).getVisibility() == View.GONE);
			click(fragment(diet, DietFragment1.class), R.id.fragment_save);
			// A breakfast save with no food picked gives the 请先选食物 toast.
			waitFor(() -> "请先选食物".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.action("dailyRecord", "getOrSearchMedicineList", medicines);
			StubServer.action("dailyRecord", "getSportList", sportList);
			StubServer.action("dailyRecord", "getSymptomList", symptoms);
			StubServer.action("dailyRecord", "getDietList", meals);
		}
	}

	@Test
	public void anExerciseAddedAfterViewingOneDoesNotTakeItsSports() {
		JsonObject old = new JsonObject();
		old.addProperty("startTime", "2020-01-01 08:00");
		old.addProperty("commonHeartRate", 70);
		// detailList holds one 快走 entry of 30, parsed from a JSON string so the seeded record
		// carries real sports.
		old.add("detailList", com.google.gson.JsonParser.parseString("[{\"type\":\"快走\",\"duration\":30}]"));
		SportsFragment log = openSeededRecord(HealthRecordSports.class, SportsFragment.class, "sportRecords", old, "70");
		click(log, R.id.fragment_add2);
		// an emptied heart rate is refused, not a crash
		((EditText) view(log, R.id.diet_info_water_edit)).setText("");
		click(log, R.id.fragment_save);
		// The refusal for an empty heart rate comes at once, so the toast is checked without
		// waiting.
		assertEquals("数据保存不成功", ShadowToast.getTextOfLatestToast());
		((EditText) view(log, R.id.diet_info_water_edit)).setText("72");
		click(log, R.id.fragment_save);
		// The second save is awaited through the toast count: the refusal plus this one. The
		// server still holds only the seeded record, so no record with the viewed record's sports
		// was added.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(1, mine("sportRecords").size());
	}

	@Test
	public void logDiscomfortAndReopenIt() {
		HealthRecordDiscomfort discomfort = Robolectric.buildActivity(HealthRecordDiscomfort.class).setup().get();
		waitFor(() -> fragment(discomfort, DiscomfortFragment.class) != null
				&& view(fragment(discomfort, DiscomfortFragment.class), R.id.search_result_none).getVisibility() == View.GONE);
		DiscomfortFragment f = fragment(discomfort, DiscomfortFragment.class);
		click(f, R.id.fragment_add);
		((EditText) view(f, R.id.diet_info_water_edit)).setText("头痛");
		((EditText) view(f, R.id.diet_info_detail_edit)).setText("下午开始，休息后缓解");
		click(f, R.id.fragment_save);
		waitFor(() -> ((ListView) view(f, R.id.do_listview)).getCount() == 1);
		assertEquals("数据保存成功", ShadowToast.getTextOfLatestToast());

		((EditText) view(f, R.id.diet_info_detail_edit)).setText("");
		// The detail field was emptied first, so its refill proves the record was loaded back,
		// along with the name 头痛.
		shadowOf((ListView) view(f, R.id.do_listview)).performItemClick(0);
		waitFor(() -> "下午开始，休息后缓解".equals(
				((EditText) view(f, R.id.diet_info_detail_edit)).getText().toString()));
		assertEquals("头痛", ((EditText) view(f, R.id.diet_info_water_edit)).getText().toString());

		// the opened record, edited and saved, is replaced
		((EditText) view(f, R.id.diet_info_detail_edit)).setText("晚上加重");
		click(f, R.id.fragment_save);
		// The edited detail is stored and the count stays at one, so the opened record was
		// replaced.
		waitFor(() -> "晚上加重".equals(mine("symptomRecords").get(0).get("detail").getAsString()));
		assertEquals(1, mine("symptomRecords").size());
	}

	@Test
	public void aDiscomfortWithoutANameIsRefused() {
		HealthRecordDiscomfort discomfort = Robolectric.buildActivity(HealthRecordDiscomfort.class).setup().get();
		waitFor(() -> fragment(discomfort, DiscomfortFragment.class) != null
				&& view(fragment(discomfort, DiscomfortFragment.class), R.id.search_result_none).getVisibility() == View.GONE);
		DiscomfortFragment f = fragment(discomfort, DiscomfortFragment.class);
		click(f, R.id.fragment_add);
		((EditText) view(f, R.id.diet_info_water_edit)).setText("  ");
		// A name of only spaces counts as missing: the save is refused and nothing is stored.
		click(f, R.id.fragment_save);
		waitFor(() -> "数据保存不成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, mine("symptomRecords").size());
	}

	@Test
	public void hubShowsDaysRecordedAndOpensEachRecord() throws InterruptedException {
		// Seeds three diet records, two for today and one for yesterday, so the hub shows two
		// distinct days (2天) for diet and 0天 for sports. LocalDate.now uses the default time zone.
		String today = java.time.LocalDate.now().toString();
		for (String day : new String[] {today, today, java.time.LocalDate.now().minusDays(1).toString()}) {
			JsonObject r = new JsonObject();
			r.addProperty("id", Long.parseLong(StubServer.newId()));
			r.addProperty("userId", "13800000000");
			r.addProperty("date", day);
			r.addProperty("startTime", day + " 08:00");
			StubServer.list("dietRecords").add(r);
		}
		HealthRecordCenter hub = Robolectric.buildActivity(HealthRecordCenter.class).setup().get();
		View diet = hub.findViewById(R.id.health_record_diet);
		waitFor(() -> String.valueOf(diet.getContentDescription()).contains("2天"));
		assertTrue(String.valueOf(hub.findViewById(R.id.health_record_sports).getContentDescription()).contains("0天"));
		// wheels and screens are paired by index: clicking wheels[i] must start screens[i].
		int[] wheels = {R.id.health_record_diet, R.id.health_record_sports, R.id.health_record_pharmacy,
				R.id.health_record_discomfort, R.id.health_record_guide};
		Class<?>[] screens = {HealthRecordDiet.class, HealthRecordSports.class, HealthRecordPharmacy.class,
				HealthRecordDiscomfort.class, HealthRecordGuide.class};
		for (int i = 0; i < wheels.length; i++) {
			hub.findViewById(wheels[i]).performClick();
			Intent next = shadowOf(hub).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		// the wheels' threads run on for 361 steps each: let them end here, not inside the next test
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// The threads are matched by the suffix of their class name. Each join waits at most
			// 30 seconds, and join can throw InterruptedException, which the test method declares.
			if (t.getClass().getName().endsWith("HealthRecordCenter$ProgressThread")) t.join(30_000);
		}
	}

	@Test
	public void lifestyleAssessmentGivesAdviceThatBecomesAReminder() {
		Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HealthRecordGuide.class);
		// The category extra 生活习惯 selects which topics the guide screen asks for.
		open.putExtra("category", "生活习惯");
		HealthRecordGuide guide = Robolectric.buildActivity(HealthRecordGuide.class, open).setup().get();
		// "生活习惯" is none of the two topic groups the request names, so every topic is listed
		waitFor(() -> fragment(guide, HealthRecordAssessmentTopicFragment.class) != null
				&& ((XListView) view(fragment(guide, HealthRecordAssessmentTopicFragment.class), R.id.list))
						.getAdapter().getCount() == StubServer.list("hrHabitTopics").size());
		XListView topics = (XListView) view(fragment(guide, HealthRecordAssessmentTopicFragment.class), R.id.list);
		// the second topic ("健康的饮食") asks no conditions: its questions open directly
		android.view.ViewGroup column = (android.view.ViewGroup) topics.getChildAt(0);
		assertTrue(column.getChildAt(1).performClick());
		waitFor(() -> fragment(guide, HealthRecordAssessmentHealthIllnessQuestionFragment.class) != null
				&& ((android.widget.ExpandableListView) view(fragment(guide,
						HealthRecordAssessmentHealthIllnessQuestionFragment.class), R.id.question_listview)).getExpandableListAdapter() != null);
		Fragment questions = fragment(guide, HealthRecordAssessmentHealthIllnessQuestionFragment.class);
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) view(questions, R.id.question_listview);
		android.widget.ExpandableListAdapter answers = list.getExpandableListAdapter();
		// groups: 饮食, 早餐?, 口味咸?, 运动, 每周运动?  -- skip breakfast (bad habit), eat lightly (good)
		assertEquals(5, answers.getGroupCount());
		((TextView) answers.getChildView(1, 0, false, null, list).findViewById(R.id.tv2)).performClick();
		((TextView) answers.getChildView(2, 0, false, null, list).findViewById(R.id.tv1)).performClick();
		// Skipping breakfast and eating lightly give one bad habit and one good one, shown in
		// badhabit_tv and goodhabit_tv.
		click(questions, R.id.submit_answer);
		waitFor(() -> fragment(guide, HealthRecordAssessmentResultListFragment.class) != null
				&& "1".equals(((TextView) view(fragment(guide, HealthRecordAssessmentResultListFragment.class),
						R.id.badhabit_tv)).getText().toString()));
		Fragment result = fragment(guide, HealthRecordAssessmentResultListFragment.class);
		assertEquals("1", ((TextView) view(result, R.id.goodhabit_tv)).getText().toString());
		// Clicking the bad-habit area starts the detail screen with the bad habit's id a10212 in
		// its ids extra.
		click(result, R.id.badhabit_ll);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent detail = shadowOf(guide).getNextStartedActivity();
		assertEquals("a10212", detail.getStringExtra("ids"));

		HealthRecordAssessmentResultDetailActivity advice =
				Robolectric.buildActivity(HealthRecordAssessmentResultDetailActivity.class, detail).setup().get();
		android.widget.LinearLayout rows = advice.findViewById(R.id.template_result_Layout);
		// The advice rows arrive after a request, and one row is expected: the breakfast advice.
		waitFor(() -> rows.getChildCount() == 1);
		assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.advice_id_tv)).getText().toString().contains("早餐"));
		((android.widget.CheckBox) rows.getChildAt(0).findViewById(R.id.choose_addAdvice)).setChecked(true);
		// Ticking the box posts the AdviceDialog, so the looper is idled before the dialog
		// fragment is looked up by tag.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.app.DialogFragment dialog = (android.app.DialogFragment) advice.getFragmentManager().findFragmentByTag("AdviceDialog");
		// remind on Mondays
		assertTrue(dialog.getDialog().findViewById(R.id.user_zhouqi_Monday_tv).performClick());
		assertTrue(dialog.getDialog().findViewById(R.id.user_advice_OK).performClick());
		// Pressing OK stores a reminder with itemId a10212 for user 13800000000, with the item
		// name 每天吃早餐 and templateType 8.
		waitFor(() -> StubServer.find("reminders", "itemId", "a10212") != null);
		JsonObject reminder = StubServer.find("reminders", "itemId", "a10212");
		assertEquals("13800000000", reminder.get("userId").getAsString());
		assertEquals("每天吃早餐", reminder.get("itemName").getAsString());
		assertEquals("8", reminder.get("templateType").getAsString());
	}

	@Test
	public void aMealWithoutFoodIsNotSent() {
		HealthRecordDiet diet = Robolectric.buildActivity(HealthRecordDiet.class).setup().get();
		waitFor(() -> fragment(diet, DietFragment1.class) != null
				&& view(fragment(diet, DietFragment1.class), R.id.search_result_none).getVisibility() == View.GONE);
		click(fragment(diet, DietFragment1.class), R.id.fragment_save);
		// The refusal toast is checked at once, before the looper runs, and after idling no diet
		// record exists, so nothing is sent later either.
		assertEquals("请先选食物", ShadowToast.getTextOfLatestToast());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, mine("dietRecords").size());
	}

	@Test
	public void aQuestionnaireWithoutAnswersIsNotSubmitted() {
		HealthRecordAssessment assessment = Robolectric.buildActivity(HealthRecordAssessment.class).setup().get();
		waitFor(() -> fragment(assessment, com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAccessmentFragment.class) != null
				&& ((android.widget.ExpandableListView) view(fragment(assessment,
						com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAccessmentFragment.class), R.id.question_listview))
						.getExpandableListAdapter() != null);
		Fragment questions = fragment(assessment, com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAccessmentFragment.class);
		assertTrue(((android.widget.ExpandableListView) view(questions, R.id.question_listview)).getExpandableListAdapter().getGroupCount() > 0);
		click(questions, R.id.submit_answer);
		// Submitting with no answers only shows 请回答问题, and no result fragment appears.
		assertEquals("请回答问题", ShadowToast.getTextOfLatestToast());
		assertTrue(fragment(assessment, HealthRecordAssessmentResultListFragment.class) == null);
	}

	@Test
	public void healthAssessmentShowsTheAdviceForABadHabit() {
		HealthRecordAssessment assessment = Robolectric.buildActivity(HealthRecordAssessment.class).setup().get();
		Class<com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAccessmentFragment> page =
				com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAccessmentFragment.class;
		waitFor(() -> fragment(assessment, page) != null && ((android.widget.ExpandableListView)
				view(fragment(assessment, page), R.id.question_listview)).getExpandableListAdapter() != null);
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) view(fragment(assessment, page), R.id.question_listview);
		android.widget.ExpandableListAdapter questions = list.getExpandableListAdapter();
		// answer the first question with its bad habit (the questions start at a random place)
		String question = ((com.rendatia.pathfinder.model.UserCenter.Healthrecord.AssessmentQuestions) questions.getGroup(0)).getQuestion();
		JsonObject seeded = StubServer.find("hrHabitQuestions", "question", question);
		// bad is the index of the bad answer: if the seeded first answer is good, the bad one is
		// the second, tv2; otherwise it is the first, tv1.
		int bad = seeded.getAsJsonArray("answers").get(0).getAsJsonObject().get("good").getAsBoolean() ? 1 : 0;
		View answers = questions.getChildView(0, 0, false, null, list);
		answers.findViewById(bad == 0 ? R.id.tv1 : R.id.tv2).performClick();
		click(fragment(assessment, page), R.id.submit_answer);
		waitFor(() -> fragment(assessment, HealthRecordAssessmentResultListFragment.class) != null
				&& "1".equals(((TextView) view(fragment(assessment, HealthRecordAssessmentResultListFragment.class),
						R.id.badhabit_tv)).getText().toString()));
		// Opening the bad habit shows the detail fragment with one advice group, whose title
		// starts with the question numbered from 1, as in "1. " plus the question text.
		click(fragment(assessment, HealthRecordAssessmentResultListFragment.class), R.id.badhabit_ll);
		Class<com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentResultDetailFragment> detail =
				com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentResultDetailFragment.class;
		waitFor(() -> fragment(assessment, detail) != null && ((android.widget.ExpandableListView)
				view(fragment(assessment, detail), R.id.result_detail_list)).getExpandableListAdapter() != null);
		android.widget.ExpandableListView advice = (android.widget.ExpandableListView) view(fragment(assessment, detail), R.id.result_detail_list);
		assertEquals(1, advice.getExpandableListAdapter().getGroupCount());
		TextView title = advice.getExpandableListAdapter().getGroupView(0, false, null, advice).findViewById(R.id.textview);
		assertTrue(title.getText().toString().startsWith("1. " + question));
	}

	@Test
	public void cancellingAReminderUnticksItsAdvice() {
		Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HealthRecordAssessmentResultDetailActivity.class);
		// a good habit (no advice, no row) before a bad one
		open.putExtra("ids", "a10221,a10212");
		HealthRecordAssessmentResultDetailActivity advice =
				Robolectric.buildActivity(HealthRecordAssessmentResultDetailActivity.class, open).setup().get();
		android.widget.LinearLayout rows = advice.findViewById(R.id.template_result_Layout);
		// Only one row appears because the good habit a10221 produces no advice row.
		waitFor(() -> rows.getChildCount() == 1);
		android.widget.CheckBox box = rows.getChildAt(0).findViewById(R.id.choose_addAdvice);
		box.setChecked(true);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.app.DialogFragment dialog = (android.app.DialogFragment) advice.getFragmentManager().findFragmentByTag("AdviceDialog");
		// Cancelling the reminder dialog unticks the checkbox that opened it.
		assertTrue(dialog.getDialog().findViewById(R.id.user_advice_cancel).performClick());
		assertTrue(!box.isChecked());
	}
}
