/*
 * Drives the health-timeline screens through Robolectric, much as a user would, and checks the
 * results against the records the stub server holds. Each test opens the main timeline and waits
 * for its stage rows to load. It follows each tap to the activity it starts, using a helper that
 * pops the next started intent and builds that activity from it. Network work finishes in the
 * background, so every check that depends on it polls with TestSupport.waitUntil and does not read
 * the screen straight away.
 */
package com.rendatia.pathfinder.activity.timescale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bh.sydey.R;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.activity.target.TargetTreatActivity;
import com.rendatia.pathfinder.utilities.GlobalParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Follow the health timeline, tick a step done, read it, set a reminder, open its templates. */
@RunWith(RobolectricTestRunner.class)
public class TimelineJobsTest {

	/**
	 * Runs before each test, so every test starts from the same server, reset, global-params and
	 * sign-in sequence.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		GlobalParams.setInstance(null);
		TestSupport.signIn();
	}

	/**
	 * Pops the next started intent, since Robolectric's getNextStartedActivity removes it from the
	 * queue. It asserts the intent targets type, then builds and sets up that activity from the
	 * same intent so the new screen receives its extras.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Opens the timeline named by TIMESCALE_YUNQI and returns only once the stage layout holds
	 * three rows. Callers can then index into those rows without racing the load.
	 */
	private static TimeScaleMainActivity timeline() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TimeScaleMainActivity.class);
		open.putExtra(TimeScaleMainActivity.TIMESCALETYPE, TimeScaleMainActivity.TIMESCALE_YUNQI);
		TimeScaleMainActivity main = Robolectric.buildActivity(TimeScaleMainActivity.class, open).setup().get();
		LinearLayout stages = main.findViewById(R.id.main_timescale_Layout);
		// The rows arrive after an asynchronous load; tapping before this point would find an
		// empty layout.
		TestSupport.waitUntil(() -> stages.getChildCount() == 3);
		return main;
	}

	@Test
	public void tickAStepDoneReadItSetAReminderAndOpenItsTemplate() {
		TimeScaleMainActivity main = timeline();
		LinearLayout stages = main.findViewById(R.id.main_timescale_Layout);
		// Taps the second stage row, which should start the detail pager.
		stages.getChildAt(1).findViewById(R.id.list_item_Layout).performClick();
		TimeScaleDetailViewPageActivity detail = next(main, TimeScaleDetailViewPageActivity.class);
		ViewPager pager = detail.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The page fragment's views are created after the activity; reading the checkbox earlier
		// would return null.
		TestSupport.waitUntil(() -> pager.findViewById(R.id.choose_complete) != null);

		CheckBox done = pager.findViewById(R.id.choose_complete);
		done.setChecked(true);
		// Ticking the step should store exactly one time record; polling for size 1 also proves a
		// single tick does not post twice.
		TestSupport.waitUntil(() -> StubServer.list("timeRecords").size() == 1);
		JsonObject record = StubServer.list("timeRecords").get(0).getAsJsonObject();
		assertEquals("93021", record.get("itemId").getAsString());
		assertEquals("13800000000", record.get("userId").getAsString());
		TestSupport.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		pager.findViewById(R.id.detail_fragment_info).performClick();
		TimeScaleContentActivity content = next(detail, TimeScaleContentActivity.class);
		WebView text = content.findViewById(R.id.timescale_content_tv);
		assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("孕15-20周做唐氏筛查"));
		text.performClick();
		// Makes the dialog fragment added by the tap visible to findFragmentByTag at once; without
		// it the lookup can return null.
		content.getFragmentManager().executePendingTransactions();
		DialogFragment reminder = (DialogFragment) content.getFragmentManager().findFragmentByTag("AdviceDialog");
		TestSupport.waitUntil(() -> reminder.getDialog() != null && reminder.getDialog().isShowing());
		reminder.getDialog().findViewById(R.id.user_advice_OK).performClick();
		// Passes once OK has dismissed the dialog, whether the dialog object was cleared or only
		// hidden.
		TestSupport.waitUntil(() -> reminder.getDialog() == null || !reminder.getDialog().isShowing());

		// The expert button lives on the same detail pager, so this step reuses detail as the
		// launching activity.
		pager.findViewById(R.id.detail_fragment_expert).performClick();
		ExpertTemplateListActivity templates = next(detail, ExpertTemplateListActivity.class);
		ListView list = templates.findViewById(R.id.hospital_listview);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// Only the intent is checked; the tree activity itself is not built here.
		Intent tree = shadowOf(templates).getNextStartedActivity();
		assertEquals(TargetTreatActivity.class.getName(), tree.getComponent().getClassName());
		assertEquals("u-9103", tree.getStringExtra("uuidkey"));

		// opened again, the step shows done and can no longer be unticked
		TimeScaleMainActivity again = timeline();
		((LinearLayout) again.findViewById(R.id.main_timescale_Layout)).getChildAt(1)
				.findViewById(R.id.list_item_Layout).performClick();
		// The reopened screen reads the record stored earlier in this same test, because setUp
		// runs only between tests.
		TimeScaleDetailViewPageActivity detail2 = next(again, TimeScaleDetailViewPageActivity.class);
		ViewPager pager2 = detail2.findViewById(R.id.pager);
		TestSupport.waitUntil(() -> pager2.findViewById(R.id.choose_complete) != null);
		CheckBox done2 = pager2.findViewById(R.id.choose_complete);
		assertTrue(done2.isChecked());
		assertTrue(!done2.isClickable());
	}

	/**
	 * Checks the fallback when no timeline type is passed, then checks that an unknown type shows
	 * a toast and no rows.
	 */
	@Test
	public void theDefaultTimelineIsTheChildrensVaccinesAndAnUnknownOneIsReported() {
		// opened with no name, as MyPage opens it
		TimeScaleMainActivity vaccines = Robolectric.buildActivity(TimeScaleMainActivity.class).setup().get();
		// Polls for the same three-row count that timeline() waits for.
		LinearLayout stages = vaccines.findViewById(R.id.main_timescale_Layout);
		TestSupport.waitUntil(() -> stages.getChildCount() == 3);
		assertEquals("1月龄", ((android.widget.TextView) stages.getChildAt(1).findViewById(R.id.timescale_title_tv))
				.getText().toString());

		Intent open = new Intent(RuntimeEnvironment.getApplication(), TimeScaleMainActivity.class);
		open.putExtra(TimeScaleMainActivity.TIMESCALETYPE, "成人体检");
		TimeScaleMainActivity main = Robolectric.buildActivity(TimeScaleMainActivity.class, open).setup().get();
		TestSupport.waitUntil(() -> "没有找到时间轴".equals(ShadowToast.getTextOfLatestToast()));
		// No rows are added when the named timeline is not found.
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.main_timescale_Layout)).getChildCount());
	}
}
