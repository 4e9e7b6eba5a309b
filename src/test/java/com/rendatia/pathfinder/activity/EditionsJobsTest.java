/*
 * Covers the edition switch, several home and side screens, forum posting, the full-screen photo
 * view and push handling, each under Robolectric against a reset stub server with a signed-in
 * user. The stored hospital name is shared state: chooseHospital sets it, and the home screen
 * tests set it to the app's own name before building WiseActivity. Screens are driven by clicks;
 * clickOpens reads which activity a click started, and until runs the main looper until an
 * asynchronous result appears.
 */
package com.rendatia.pathfinder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bh.sydey.R;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.activity.emr.EmrMainActivity;
import com.rendatia.pathfinder.activity.manager.ManagerMainActivity;
import com.rendatia.pathfinder.activity.mypage.BaseUserGuideActivity;
import com.rendatia.pathfinder.activity.mypage.MyPage;
import com.rendatia.pathfinder.activity.usercenter.UCChooseAdvisor;
import com.rendatia.pathfinder.activity.usercenter.UserAnswersActivity;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.widget.DragImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import sydey.server.StubServer;
import sydey.test.TestSupport;

/**
 * The hospital edition, the other editions' homes and side screens, the photo view and push.
 */
@RunWith(RobolectricTestRunner.class)
public class EditionsJobsTest {

	/**
	 * Each test starts signed in against freshly reset stub data.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
	}

	/**
	 * Each round idles the main looper for 20 ms of simulated time so posted and delayed messages
	 * run, then sleeps 5 ms of real time so background threads can progress; a condition met after
	 * 3 rounds returns with 60 ms idled, and 10 s of wall-clock time without it fails.
	 */
	static void until(BooleanSupplier condition) {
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
	 * Returns the class name of the activity the click started, or null if it started none;
	 * reading the intent consumes it, so a later read gets the next one.
	 */
	static String clickOpens(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** ChooseHospital stores the edition's hospital name, which the hospital screens compare. */
	@Test
	public void chooseHospitalStoresTheHospitalName() {
		// An empty hospital name is stored first, so the introduction screen shows its menu before
		// the choice is made.
		SharedPreferencesUtils.setHospitalName(RuntimeEnvironment.getApplication(), "");
		Activity before = Robolectric.buildActivity(cn.bh.test.hospital.HospitalInfoActivity.class).setup().get();
		assertEquals(View.VISIBLE, before.findViewById(R.id.menu).getVisibility());

		// Building ChooseHospital is enough: it stores the hospital name resource, starts
		// HomeActivity and finishes, with no tap.
		ChooseHospital choose = Robolectric.buildActivity(ChooseHospital.class).setup().get();
		assertEquals(choose.getString(R.string.sydey_hospitalNames), SharedPreferencesUtils.getHospitalName(choose));
		assertEquals("cn.bh.test.activity.HomeActivity", shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
		assertTrue(choose.isFinishing());

		// this edition's hospital page has no map / building menu
		Activity after = Robolectric.buildActivity(cn.bh.test.hospital.HospitalInfoActivity.class).setup().get();
		assertEquals(View.GONE, after.findViewById(R.id.menu).getVisibility());
	}

	/** The other editions' homes and side screens open their screens. */
	@Test
	public void otherEditionsHomesOpenTheirScreens() {
		// The stored name must equal the app's own before WiseActivity is built, which decides the
		// tiles checked below.
		SharedPreferencesUtils.setHospitalName(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getString(R.string.sydey_hospitalNames));
		WiseActivity wise = Robolectric.buildActivity(WiseActivity.class).setup().get();
		// this edition's name is the app's: its news and lecture tiles
		wise.findViewById(R.id.xinwen).performClick();
		// Only the news tile's type extra is read here, not its target class.
		assertEquals("sbnk_xwdt", shadowOf(wise).getNextStartedActivity().getStringExtra("type"));
		assertEquals("cn.bh.test.hospital.HospitalInfoActivity", clickOpens(wise, R.id.yiyuandaohang));

		CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class).setup().get();
		assertEquals("com.rendatia.pathfinder.activity.healthforecast.HealthForecastActivity", clickOpens(cloud, R.id.jiankangyuce));

		MyPage myPage = Robolectric.buildActivity(MyPage.class).setup().get();
		assertEquals("com.rendatia.pathfinder.activity.mypage.UpdateActivity", clickOpens(myPage, R.id.check_update));

		// the user guide: a feature's guide page leads into the feature
		UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
		guide.findViewById(R.id.jiuzhenxuzhi).performClick();
		Intent page = shadowOf(guide).getNextStartedActivity();
		// The guide page is built from the intent the tap started, so it carries the feature whose
		// button is checked next.
		BaseUserGuideActivity guidePage = Robolectric.buildActivity(BaseUserGuideActivity.class, page).setup().get();
		assertEquals("cn.bh.test.treatmentguide.TreatmentGuideActivity", clickOpens(guidePage, R.id.target_btn));

		UCChooseAdvisor advisor = Robolectric.buildActivity(UCChooseAdvisor.class).setup().get();
		ListView advisors = advisor.findViewById(R.id.listview);
		assertEquals(5, advisors.getAdapter().getCount());
		// The advisor list has five rows; tapping position 2 passes 2 as the id extra.
		advisors.performItemClick(null, 2, 0);
		assertEquals(2, shadowOf(advisor).getNextStartedActivity().getIntExtra("id", -1));

		// The record home lists six entries; the manager and health care screens are only built,
		// checking that they start.
		assertEquals(6, ((ListView) Robolectric.buildActivity(EmrMainActivity.class).setup().get()
				.findViewById(R.id.emr_main_listview)).getAdapter().getCount());
		Robolectric.buildActivity(ManagerMainActivity.class).setup();
		Robolectric.buildActivity(com.rendatia.pathfinder.activity.usercenter.UserHealthCareActivity.class).setup();

		Activity terms = Robolectric.buildActivity(cn.bh.test.activity.login.LowServiceActivity.class).setup().get();
		assertEquals("服务条款", ((android.widget.TextView) terms.findViewById(R.id.prj_top_text)).getText().toString());
		// The terms screen's back button finishes it.
		terms.findViewById(R.id.service_rule_back).performClick();
		assertTrue(terms.isFinishing());
	}

	/** The banner's auto-advance goes on from a page the user swiped to. */
	@Test
	public void bannerAdvancesFromASwipedPage() {
		SharedPreferencesUtils.setHospitalName(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getString(R.string.sydey_hospitalNames));
		WiseActivity wise = Robolectric.buildActivity(WiseActivity.class).setup().get();
		ViewPager pager = wise.findViewById(R.id.home_image);
		// Looper time advances by WiseActivity.DELAY before and after the hand swipe, so the check
		// sees the pager one auto-advance interval after the swipe.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WiseActivity.DELAY));
		pager.setCurrentItem(pager.getCurrentItem() + 1); // one page on by hand
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WiseActivity.DELAY));
		assertEquals(2, pager.getCurrentItem());
	}

	/** UserAnswersActivity posts a topic to a group the user belongs to. */
	@Test
	public void userAnswersPostsATopic() {
		// The signed-in user is made a member of group 101 in the stub data, so the post goes to a
		// group the user belongs to.
		JsonObject member = new JsonObject();
		member.addProperty("groupId", "101");
		member.addProperty("uid", "13800000000");
		StubServer.list("forumMembers").add(member);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAnswersActivity.class).putExtra("GROUPID", "101");
		UserAnswersActivity answers = Robolectric.buildActivity(UserAnswersActivity.class, intent).setup().get();
		// The first send with no title only toasts.
		answers.findViewById(R.id.community_TopBar_rightBtn).performClick();
		assertEquals("请输入帖子的标题", ShadowToast.getTextOfLatestToast());
		((EditText) answers.findViewById(R.id.createtopic_title_edt)).setText("降压药什么时候吃");
		((EditText) answers.findViewById(R.id.createtopic_content_edt)).setText("早上还是晚上？");
		answers.findViewById(R.id.community_TopBar_rightBtn).performClick();
		// The post reaches the server asynchronously, so the test polls until the success alert
		// appears; its positive button then finishes the screen.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发帖成功！", shadowOf(done).getMessage().toString());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(answers::isFinishing);
		// The stored topic is looked up by its title, and its content must match the typed text.
		assertEquals("早上还是晚上？", StubServer.find("forumTopics", "title", "降压药什么时候吃").get("content").getAsString());
	}

	/** A photo from the server shown full screen; a double tap zooms it. */
	@Test
	public void photoIsShownAndZooms() {
		// The image URL points at the stub server's photo, which is 64 pixels wide once
		// downloaded.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
				.putExtra(PhotoViewActivity.IMGURL_STRING, TestSupport.server() + "images/photo.png");
		PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
		DragImageView image = photo.findViewById(R.id.drag_imageview);
		until(() -> image.getDrawable() != null);
		assertEquals(64, image.getDrawable().getIntrinsicWidth());
		long t = SystemClock.uptimeMillis();
		// Two down-up pairs at the same point, each 50 ms long and starting 150 ms apart, form a
		// double tap, after which the scale reads 2.
		for (long at : new long[] {0, 150}) {
			image.onTouchEvent(MotionEvent.obtain(t, t + at, MotionEvent.ACTION_DOWN, 20, 20, 0));
			image.onTouchEvent(MotionEvent.obtain(t, t + at + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		}
		assertEquals(2f, image.getScale(), 0.01f);
		photo.findViewById(R.id.photoview_close).performClick();
		assertTrue(photo.isFinishing());
	}

	/** The push receiver takes the push service's broadcasts; an opened notification is shown. */
	@Test
	public void pushNotificationOpened() {
		// The broadcast is sent to the app as the push service would send it; the receiver's toast
		// shows it handled the opened notification.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		until(() -> "用户点击打开了通知".equals(ShadowToast.getTextOfLatestToast()));
	}
}
