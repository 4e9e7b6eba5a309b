/*
 * Robolectric tests of the home tab, the community tab badge and the feedback screen, run against
 * the stub server with a signed-in user. Each test starts from the same setUp, so one test's
 * stored feedback or flags do not carry into the next as far as the reset covers them. Tests build
 * activities directly, wait with TestSupport.waitUntil for work that finishes after the
 * main-thread idle, and then check views, the intents the activities start, or what the stub
 * server recorded.
 */
package cn.bh.test.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.bh.sydey.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.activity.FeedbackActivity;
import com.rendatia.pathfinder.activity.SYDEYWiseCloudActivity;
import com.rendatia.pathfinder.activity.WebViewActivity;
import com.rendatia.pathfinder.adapter.CircularPagerAdapter;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The home tab and feedback. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Before
	public void setUp() {
		// Sign-in runs last, after the server reset and with GlobalParams set to null, so it
		// happens against that fresh state.
		TestSupport.server();
		StubServer.reset();
		GlobalParams.setInstance(null);
		TestSupport.signIn();
	}

	/**
	 * Stores lectureEndTime under the HealthEducation key before the activity is built, so the
	 * home screen compares the server's lectures against it when it starts; an early time lets
	 * lectures count as new, a far later one leaves none newer.
	 */
	private static SYDEYWiseCloudActivity home(String lectureEndTime) {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.setHasUpgradeEndTime(app, "HealthEducation", lectureEndTime);
		return Robolectric.buildActivity(SYDEYWiseCloudActivity.class).setup().get();
	}

	@Test
	public void homeShowsServerBannersAndNewLectureBadge() {
		SYDEYWiseCloudActivity home = home("2026-01-01 00:00:00");
		ViewPager pager = home.findViewById(R.id.home_image);
		// The pager gets its adapter only after the banners arrive, so the count is read after
		// this wait.
		TestSupport.waitUntil(() -> pager.getAdapter() != null);
		// Compares the adapter's getActualCount with the number of banners the stub server lists.
		assertEquals(StubServer.list("banners").size(),
				((CircularPagerAdapter) pager.getAdapter()).getActualCount());
		View badge = home.findViewById(R.id.home_jkjt_hint_img);
		TestSupport.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
	}

	@Test
	public void noBadgeWhenNothingIsNewer() {
		SYDEYWiseCloudActivity home = home("2099-01-01 00:00:00");
		ViewPager pager = home.findViewById(R.id.home_image);
		TestSupport.waitUntil(() -> pager.getAdapter() != null);
		// Waiting for the stored flag to read "0" makes the badge check run after the home screen
		// has finished its comparison, not before it had a chance to show the badge.
		TestSupport.waitUntil(() -> "0".equals(SharedPreferencesUtils.getIsUpdateHasUpgrade(
				home, "HealthEducation")));
		assertEquals(View.GONE, home.findViewById(R.id.home_jkjt_hint_img).getVisibility());
	}

	@Test
	public void communityTabBadgeShowsNewTopicsOfMyGroups() {
		Context app = RuntimeEnvironment.getApplication();
		// Same mechanism for the forum key; the badge is read only once the flag has turned to
		// "1".
		SharedPreferencesUtils.setHasUpgradeEndTime(app, "forum", "2026-01-01 00:00:00");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View badge = main.findViewById(R.id.main_community_hint_img);
		TestSupport.waitUntil(() -> "1".equals(SharedPreferencesUtils.getIsUpdateHasUpgrade(
				app, "forum")));
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	public void eachHomeEntryOpensItsScreen() {
		SYDEYWiseCloudActivity home = home("2099-01-01 00:00:00");
		// Each row pairs a home entry view with the activity class name its click must start; two
		// pairs of entries open the same screen.
		Object[][] entries = {
				{ R.id.home_zxwz_layout, "com.rendatia.pathfinder.activity.oldg.OldgMainActivity" },
				{ R.id.home_yygh_tv, "com.rendatia.pathfinder.activity.appointment.AppointmentMainActivity" },
				{ R.id.home_dzzx_tv, "cn.bh.test.cure3.activity.GuidePatientCenterActivity" },
				{ R.id.home_jbyc_tv, "cn.bh.test.cure3.activity.GuidePatientCenterActivity" },
				{ R.id.home_tjzx_tv, "com.rendatia.pathfinder.activity.shanxineryuan.ErYuanPhysicalCenterActivity" },
				{ R.id.home_zc_tv, "com.rendatia.pathfinder.activity.encyclopedia.BodyActivity2" },
				{ R.id.home_yyjs_tv, "cn.bh.test.hospital.HospitalInfoActivity" },
				{ R.id.home_jzzn_tv, "cn.bh.test.treatmentguide.TreatmentGuideActivity" },
				{ R.id.home_jkfxpg_tv, "com.rendatia.pathfinder.activity.healthforecast.HealthForecastActivity" },
				{ R.id.home_tsks_tv, "com.rendatia.pathfinder.activity.specialty.SpecialtyDepartmentActivity" },
				{ R.id.home_jkjt_layout, "com.rendatia.pathfinder.activity.education.HealthPulpitActivity" },
				{ R.id.home_ysbj_layout, "com.rendatia.pathfinder.activity.curecenter.mindertree.CureHealthCenter" },
				{ R.id.home_zhzd_layout, "com.rendatia.pathfinder.activity.curecenter.mindertree.CureHealthCenter" } };
		for (Object[] entry : entries) {
			home.findViewById((Integer) entry[0]).performClick();
			// getNextStartedActivity takes the intent off Robolectric's queue, so each turn of the
			// loop sees only the intent of its own click.
			Intent next = shadowOf(home).getNextStartedActivity();
			// The message names the expected class, so a failure shows which entry started
			// nothing.
			assertNotNull(entry[1].toString(), next);
			assertEquals(entry[1], next.getComponent().getClassName());
		}
	}

	@Test
	public void sendFeedback() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
				.putExtra("feedbackPage", "首页");
		FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class, i).setup().get();
		((EditText) fb.findViewById(R.id.feedback_qq)).setText("13800000000");
		((EditText) fb.findViewById(R.id.feedback_title)).setText("建议");
		((EditText) fb.findViewById(R.id.feedback_input)).setText("希望增加夜间模式");
		// After the click the test waits for the screen to finish, then reads the single entry the
		// stub server stored.
		fb.findViewById(R.id.prj_top_favorite).performClick();
		TestSupport.waitUntil(fb::isFinishing);
		JsonArray saved = StubServer.list("feedbacks");
		assertEquals(1, saved.size());
		JsonObject f = saved.get(0).getAsJsonObject();
		assertEquals("希望增加夜间模式", f.get("adviceContent").getAsString());
		assertEquals("首页", f.get("questionWay").getAsString());
		// patientId carries the text entered in feedback_qq.
		assertEquals("13800000000", f.get("patientId").getAsString());
	}

	@Test
	public void feedbackWithEmptyFieldIsNotSent() {
		// Only the title is filled; feedback_qq and feedback_input stay empty.
		FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) fb.findViewById(R.id.feedback_title)).setText("建议");
		fb.findViewById(R.id.prj_top_favorite).performClick();
		// Checked right after the click without waiting: the screen stays open and the stub server
		// stored nothing.
		assertFalse(fb.isFinishing());
		assertEquals(0, StubServer.list("feedbacks").size());
	}

	@Test
	public void shakingAScreenOpensFeedbackForIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager ssm = shadowOf(sm);
		// The accelerometer is registered with the shadow sensor manager before the page is built,
		// so it exists when the page is set up.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ssm.addSensor(accelerometer);
		Intent i = new Intent(app, WebViewActivity.class).putExtra("title_key", "关于我们");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
		// Eight readings 20 ms apart (timestamps are in nanoseconds) with large x and y
		// components, sent to every registered listener, form the shake.
		for (int n = 0; n < 8; n++) {
			SensorEvent e = SensorEventBuilder.newBuilder(accelerometer,
					new float[] { 20f, 15f, 9.8f }).setTimestamp(n * 20_000_000L).build();
			ssm.sendSensorEventToListeners(e);
		}
		// Feedback is started for a result; its intent must carry the page title as feedbackPage
		// and a bitmap extra.
		Intent fb = shadowOf(page).getNextStartedActivityForResult().intent;
		assertNotNull(fb);
		assertEquals(FeedbackActivity.class.getName(), fb.getComponent().getClassName());
		assertEquals("关于我们", fb.getStringExtra("feedbackPage"));
		assertTrue(fb.hasExtra("bitmap"));
	}
}
