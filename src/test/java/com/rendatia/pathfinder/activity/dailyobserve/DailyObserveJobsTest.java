/*
 * Tests the personal health profile screens against StubServer. Each test builds a screen, waits
 * until its fragment page has a view, fills or taps widgets, commits, and then checks both the
 * JSON the server stored and what a newly built screen reads back. Several tests then delete the
 * server's copy to show that the page falls back to a locally saved copy of the signed-in user's
 * data. The helpers find pages, their widgets and stored past-history records. setUp resets the
 * server data and GlobalParams before signing in.
 */
package com.rendatia.pathfinder.activity.dailyobserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bh.sydey.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.fragments.dailyobserve.BasicinformationFragment1;
import com.rendatia.pathfinder.fragments.dailyobserve.EnvironmentFragment1;
import com.rendatia.pathfinder.fragments.dailyobserve.HistoryFragment2;
import com.rendatia.pathfinder.fragments.dailyobserve.LifeStyleFragment1;
import com.rendatia.pathfinder.fragments.dailyobserve.UnwellDisease;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.view.seekbar.RangeBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The personal health profile and the past history. */
@RunWith(RobolectricTestRunner.class)
public class DailyObserveJobsTest {

	/**
	 * StubServer is reset and GlobalParams set to null before signIn, so every test starts with
	 * empty profiles and history for a freshly signed-in user.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		GlobalParams.setInstance(null);
		TestSupport.signIn();
	}

	/**
	 * Returns the first fragment of that class that already has a view, or null. Skipping
	 * fragments without a view lets callers poll until the page is laid out.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T fragment(Activity a, Class<T> type) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) return (T) f;
		}
		return null;
	}

	/**
	 * The caller must pass a fragment whose view exists, as fragment() ensures before returning
	 * one.
	 */
	static View view(Fragment f, int id) {
		return f.getView().findViewById(id);
	}

	/**
	 * Keeps the server's phrHistory records whose kind string matches, e.g. "Disease", in stored
	 * order, so get(0) is the first saved record.
	 */
	static List<JsonObject> history(String kind) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : StubServer.list("phrHistory")) {
			JsonObject o = e.getAsJsonObject();
			if (kind.equals(o.get("kind").getAsString())) out.add(o);
		}
		return out;
	}

	/** Builds the screen and returns its page once the page has its view. */
	static <T extends Fragment> T open(Class<? extends Activity> screen, Class<T> page) {
		// Each call builds a new activity instance, so calling open again models reopening the
		// screen.
		Activity a = Robolectric.buildActivity(screen).setup().get();
		TestSupport.waitUntil(() -> fragment(a, page) != null);
		return fragment(a, page);
	}

	@Test
	public void basicInformationIsSavedAndReadBackOnReopening() {
		DailyObserveCenter center = Robolectric.buildActivity(DailyObserveCenter.class).setup().get();
		ListView modules = center.findViewById(R.id.dailyobserve_listview);
		// Tapping the first module only starts DailyObserveInfo; the intent is checked and
		// dropped, and open() builds the screen itself.
		shadowOf(modules).performItemClick(0);
		assertEquals(DailyObserveInfo.class.getName(),
				shadowOf(center).getNextStartedActivity().getComponent().getClassName());

		BasicinformationFragment1 page = open(DailyObserveInfo.class, BasicinformationFragment1.class);
		((EditText) view(page, R.id.basic_info_name)).setText("测试用户");
		((RadioButton) view(page, R.id.basic_info_sex1)).setChecked(true);
		((EditText) view(page, R.id.basic_info_hight_edit)).setText("172");
		((EditText) view(page, R.id.basic_info_weight_edit)).setText("65");
		// performClick returns true only when a click listener handled the tap.
		assertTrue(view(page, R.id.fragment_commit).performClick());
		TestSupport.waitUntil(() -> "数据保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful save finishes the screen.
		assertTrue(page.getActivity().isFinishing());
		// The profile is stored under the signed-in user's key, with the basic fields in baseInfo
		// and the height kept as a number.
		JsonObject saved = StubServer.map("phrProfiles").getAsJsonObject("13800000000").getAsJsonObject("baseInfo");
		assertEquals("测试用户", saved.get("name").getAsString());
		assertEquals(172f, saved.get("height").getAsFloat(), 0.01);

		BasicinformationFragment1 again = open(DailyObserveInfo.class, BasicinformationFragment1.class);
		TestSupport.waitUntil(() -> "测试用户".equals(((EditText) view(again, R.id.basic_info_name)).getText().toString()));
		// The height comes back as "172.0" because it was stored as a float and formatted back
		// from one.
		assertEquals("172.0", ((EditText) view(again, R.id.basic_info_hight_edit)).getText().toString());
		assertTrue(((RadioButton) view(again, R.id.basic_info_sex1)).isChecked());

		// the server's copy gone: the copy saved locally is read back
		StubServer.map("phrProfiles").remove("13800000000");
		BasicinformationFragment1 local = open(DailyObserveInfo.class, BasicinformationFragment1.class);
		assertEquals("172.0", ((EditText) view(local, R.id.basic_info_hight_edit)).getText().toString());
	}

	@Test
	public void completionWheelsFillOnReturningToTheCentre() throws InterruptedException {
		// The profile holds only a modeOfWay entry, so the lifestyle wheel should reach 100% while
		// basic information stays at 0%.
		JsonObject profile = new JsonObject();
		profile.addProperty("modeOfWay", "1");
		StubServer.map("phrProfiles").add("13800000000", profile);
		DailyObserveCenter center = Robolectric.buildActivity(DailyObserveCenter.class).setup().get();
		// Request code 1 with RESULT_CANCELED acts as the return that makes the centre refill its
		// wheels.
		shadowOf(center).callOnActivityResult(1, Activity.RESULT_CANCELED, null); // back from the feedback screen
		View lifestyle = center.findViewById(R.id.dailyobserve_lifestyle);
		TestSupport.waitUntil(() -> lifestyle.getContentDescription() != null);
		assertEquals("生活方式 100%", lifestyle.getContentDescription().toString());
		assertEquals("基本信息 0%", center.findViewById(R.id.dailyobserve_basic_info).getContentDescription().toString());
		// the wheels' threads run on for 361 steps each: let them end here, not inside the next test
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Each wheel thread is joined for at most 30 seconds.
			if (t.getClass().getName().endsWith("DailyObserveCenter$ProgressThread")) t.join(30_000);
		}
	}

	@Test
	public void livingEnvironmentIsReadBackLocallyWhenTheServerHasNoCopy() {
		EnvironmentFragment1 first = open(DailyObserveHabit.class, EnvironmentFragment1.class);
		((Spinner) view(first, R.id.kitchen_spinner)).setSelection(1);
		assertTrue(view(first, R.id.fragment_commit).performClick());
		TestSupport.waitUntil(() -> "数据保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toasts keeps the next wait from being satisfied by the first save's toast.
		ShadowToast.reset();
		// the kitchen answer changed and saved again
		EnvironmentFragment1 page = open(DailyObserveHabit.class, EnvironmentFragment1.class);
		((Spinner) view(page, R.id.kitchen_spinner)).setSelection(2);
		assertTrue(view(page, R.id.fragment_commit).performClick());
		TestSupport.waitUntil(() -> "数据保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Spinner position 2 is stored as kitchenFacilities "2" under environment.
		assertEquals("2", StubServer.map("phrProfiles").getAsJsonObject("13800000000")
				.getAsJsonObject("environment").get("kitchenFacilities").getAsString());

		// the server's copy gone: the copy saved locally is read back
		StubServer.map("phrProfiles").remove("13800000000");
		// a real spinner reports a selection made before layout only after layout (Robolectric's
		// default reports it at once, before the page has its commit button)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// try/finally clears the property so later tests keep Robolectric's default spinner
		// behaviour even if the assertion fails.
		try {
			assertEquals(2, ((Spinner) view(open(DailyObserveHabit.class, EnvironmentFragment1.class), R.id.kitchen_spinner)).getSelectedItemPosition());
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	@Test
	public void pastIllnessIsListedAddedAndEdited() {
		DailyObserveUnwell unwell = Robolectric.buildActivity(DailyObserveUnwell.class).setup().get();
		// Waits until the page exists and its search_result_none view is hidden, and only then
		// fills the form.
		TestSupport.waitUntil(() -> fragment(unwell, UnwellDisease.class) != null
				&& view(fragment(unwell, UnwellDisease.class), R.id.search_result_none).getVisibility() == View.GONE);
		UnwellDisease disease = fragment(unwell, UnwellDisease.class);
		// nothing recorded: a blank form opens
		((EditText) view(disease, R.id.name)).setText("高血压");
		((EditText) view(disease, R.id.hospital)).setText("市人民医院");
		((TextView) view(disease, R.id.time)).setText("2020-05-01");
		((RadioButton) view(disease, R.id.injury_uncured)).setChecked(true);
		assertTrue(view(disease, R.id.fragment_save).performClick());
		// One saved illness gives one row in the page's list.
		TestSupport.waitUntil(() -> ((ListView) view(disease, R.id.do_listview)).getCount() == 1);
		JsonObject saved = history("Disease").get(0);
		assertEquals("高血压", saved.get("diseaseName").getAsString());
		assertEquals("2020-05-01", saved.get("startDate").getAsString());

		// open it, change the hospital, save: the same record is updated
		shadowOf((ListView) view(disease, R.id.do_listview)).performItemClick(0);
		TestSupport.waitUntil(() -> "市人民医院".equals(((EditText) view(disease, R.id.hospital)).getText().toString()));
		assertTrue(((RadioButton) view(disease, R.id.injury_uncured)).isChecked());
		((EditText) view(disease, R.id.hospital)).setText("省医院");
		assertTrue(view(disease, R.id.fragment_save).performClick());
		TestSupport.waitUntil(() -> "省医院".equals(history("Disease").get(0).get("hospital").getAsString()));
		// Still one Disease record after the second save, so editing replaced the record instead
		// of adding another.
		assertEquals(1, history("Disease").size());
	}

	@Test
	public void aNewPastIllnessStartsBlankAfterViewingOne() {
		// One Disease record, id 900, is seeded for the signed-in user before the screen loads, so
		// the list opens with one row.
		JsonObject old = new JsonObject();
		old.addProperty("id", 900L);
		old.addProperty("userId", "13800000000");
		old.addProperty("kind", "Disease");
		old.addProperty("diseaseName", "高血压");
		StubServer.list("phrHistory").add(old);
		DailyObserveUnwell unwell = Robolectric.buildActivity(DailyObserveUnwell.class).setup().get();
		TestSupport.waitUntil(() -> fragment(unwell, UnwellDisease.class) != null
				&& ((ListView) view(fragment(unwell, UnwellDisease.class), R.id.do_listview)).getCount() == 1);
		UnwellDisease disease = fragment(unwell, UnwellDisease.class);
		// save tapped while the list shows: nothing to save yet
		assertTrue(view(disease, R.id.fragment_save).performClick());
		shadowOf((ListView) view(disease, R.id.do_listview)).performItemClick(0);
		TestSupport.waitUntil(() -> "高血压".equals(((EditText) view(disease, R.id.name)).getText().toString()));
		// Remove, then add: the add must not carry over the fields of the record just viewed.
		assertTrue(view(disease, R.id.fragment_remove).performClick());
		assertTrue(view(disease, R.id.fragment_add).performClick());
		assertEquals("", ((EditText) view(disease, R.id.name)).getText().toString());
	}

	@Test
	public void anEyeBarShowsASightValue() {
		HistoryFragment2 page = open(DailyObserveHistory.class, HistoryFragment2.class);
		((RangeBar) view(page, R.id.history_info_correct_lefteye_bar)).setThumbIndices(0, 12);
		assertEquals("1.0", ((TextView) view(page, R.id.history_info_correct_lefteye_edit)).getText().toString());
	}

	@Test
	public void lifestyleIsReadBackLocallyWhenTheServerHasNoCopy() {
		LifeStyleFragment1 page = open(DailyObserveLifeStyle.class, LifeStyleFragment1.class);
		((TextView) view(page, R.id.lifestyle_foodhabit_text)).setText("素食");
		assertTrue(view(page, R.id.fragment_commit).performClick());
		TestSupport.waitUntil(() -> "数据保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only modeOfWay is removed from the server profile, so the text just saved must come from
		// the local copy.
		StubServer.map("phrProfiles").getAsJsonObject("13800000000").remove("modeOfWay");
		assertEquals("素食", ((TextView) view(open(DailyObserveLifeStyle.class, LifeStyleFragment1.class), R.id.lifestyle_foodhabit_text)).getText().toString());
	}

	@Test
	public void theLocalLifestyleCopyReadBackIsTheSignedInUsers() {
		// Two users are signed in one after the other through LoginService, and each saves a
		// different food habit before the next login.
		for (String[] user : new String[][] {{"13800000000", "测试用户", "素食"}, {"13900000000", "李四", "偏辣"}}) {
			new cn.bh.test.activity.login.LoginService().login(user[0], "123456", user[1], "");
			LifeStyleFragment1 page = open(DailyObserveLifeStyle.class, LifeStyleFragment1.class);
			((TextView) view(page, R.id.lifestyle_foodhabit_text)).setText(user[2]);
			assertTrue(view(page, R.id.fragment_commit).performClick());
			// Waiting for the screen to finish ensures each user's save has completed before the
			// next login.
			TestSupport.waitUntil(page.getActivity()::isFinishing);
		}
		// With the second user still signed in and that user's server copy removed, the page must
		// read back that user's local value.
		StubServer.map("phrProfiles").getAsJsonObject("13900000000").remove("modeOfWay");
		assertEquals("偏辣", ((TextView) view(open(DailyObserveLifeStyle.class, LifeStyleFragment1.class), R.id.lifestyle_foodhabit_text)).getText().toString());
	}

	@Test
	public void pastHistoryQuestionnaireIsCommitted() {
		HistoryFragment2 page = open(DailyObserveHistory.class, HistoryFragment2.class);
		((RadioButton) view(page, R.id.history_info_eye_abnormal)).setChecked(true);
		assertTrue(view(page, R.id.fragment_commit).performClick());
		TestSupport.waitUntil(() -> "数据保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// The checked abnormal radio is stored as the first checkup entry: itemName historyInfoEye
		// with itemValue "1".
		JsonObject eye = StubServer.map("phrProfiles").getAsJsonObject("13800000000").getAsJsonObject("healthRecord")
				.getAsJsonArray("checkup").get(0).getAsJsonObject();
		assertEquals("historyInfoEye", eye.get("itemName").getAsString());
		assertEquals("1", eye.get("itemValue").getAsString());
	}

	@Test
	public void theProfileScreenCanTurnAfterItsLoadFailed() {
		// The current getBaseInfo handler is kept so the finally block can put it back after it is
		// replaced by one that replies 500.
		StubServer.Action load = StubServer.handler("capzulephr", "getBaseInfo");
		StubServer.action("capzulephr", "getBaseInfo", r -> StubServer.reply(500, "text/plain", "busy"));
		try {
			org.robolectric.android.controller.ActivityController<DailyObserveInfo> screen =
					Robolectric.buildActivity(DailyObserveInfo.class).setup();
			// The progress dialog clearing marks the end of the failed load.
			TestSupport.waitUntil(() -> screen.get().mProgressDialog == null);
			// no pages were built: turning the device saves and reopens the screen
			screen.recreate();
			TestSupport.waitUntil(() -> screen.get().mProgressDialog == null);
			// The recreated screen is still running; isFinishing stays false.
			assertTrue(!screen.get().isFinishing());
		} finally {
			StubServer.action("capzulephr", "getBaseInfo", load);
		}
	}
}
