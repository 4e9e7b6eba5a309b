/*
 * Covers the expert features against StubServer with a signed-in user: departments into expert
 * lists, sorting and jumping by letter, name search, expert details and works, following and
 * unfollowing doctors, and adding or removing favourites. Screens are driven through the Screens
 * helpers, and each test checks both what the screen shows and what the server's store holds in
 * doctorFollows, templateCollects or personalFollows. Helpers at the top read list items, strip
 * padding from names, reach the sort popup by reflection, find the user's forum follow and confirm
 * the latest alert dialog.
 */
package com.rendatia.pathfinder.activity.expert;

import static cn.bh.test.hospital.Screens.follow;
import static cn.bh.test.hospital.Screens.items;
import static cn.bh.test.hospital.Screens.open;
import static cn.bh.test.hospital.Screens.rowTexts;
import static cn.bh.test.hospital.Screens.rowViews;
import static cn.bh.test.hospital.Screens.tap;
import static cn.bh.test.hospital.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bh.sydey.R;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.activity.community.CommunityActivity;
import com.rendatia.pathfinder.activity.forum.ForumExpertActivity;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView;
import com.rendatia.pathfinder.model.Expert.entity.DepartmentEntity;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;
import com.rendatia.pathfinder.view.Experts.PikerSideBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Find an expert, follow him, my favourites. */
@RunWith(RobolectricTestRunner.class)
public class ExpertJobsTest {

	/**
	 * The sign-in here ties every follow and favourite to the user id the tests check in the
	 * store.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
	}

	private static List<String> experts(ListView list) {
		List<String> out = new ArrayList<>();
		// Reads the ExpertEntity items behind the list and keeps only their full names.
		for (ExpertEntity e : items(list, ExpertEntity.class)) out.add(e.getFullname());
		return out;
	}

	/** Names as listed, without the full-width padding the list adds to two-character names. */
	private static List<String> trimmed(List<String> names) {
		List<String> out = new ArrayList<>();
		// Strips the full-width space (U+3000), so a padded two-character name compares equal to
		// the plain name.
		for (String n : names) out.add(n.replace("　", ""));
		return out;
	}

	private static PopupWindow popup(ExpertListActivity screen) throws Exception {
		// The sort popup sits in the private field mPopupWindow, so it is reached by reflection
		// after the sort text is tapped.
		Field f = ExpertListActivity.class.getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		return (PopupWindow) f.get(screen);
	}

	/** The signed-in user's follow of `uid` in the server's store, or null. */
	private static JsonObject myFollowOf(String uid) {
		for (com.google.gson.JsonElement e : StubServer.list("personalFollows")) {
			JsonObject f = e.getAsJsonObject();
			// Matches on both the user and the followed uid, so follows of the same uid by other
			// users are skipped; the first match is returned.
			if ("13800000000".equals(f.get("userId").getAsString()) && uid.equals(f.get("attentionUid").getAsString())) {
				return f;
			}
		}
		return null;
	}

	private static void confirm() {
		// Unfollowing and uncollecting ask first, so the test presses the positive button of the
		// latest dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void findAnExpertByDepartmentSortLetterAndName() throws Exception {
		DepartmentPageActivity page = open(DepartmentPageActivity.class);
		// The departments grid sits inside PullToRefreshGridView and is reached through
		// getRefreshableView.
		GridView departs = ((PullToRefreshGridView) page.findViewById(R.id.expert_departView)).getRefreshableView();
		TestSupport.waitUntil(() -> !items(departs, DepartmentEntity.class).isEmpty());
		assertEquals("呼吸内科", items(departs, DepartmentEntity.class).get(0).getDepartment());
		tap(departs, 0);
		ExpertListActivity list = follow(page, ExpertListActivity.class);
		ListView doctors = (ListView) list.findViewById(R.id.departListview);
		TestSupport.waitUntil(() -> !experts(doctors).isEmpty());
		assertEquals(Arrays.asList("王建国", "李敏"), trimmed(experts(doctors)));

		// sort by initial letter, then jump with the letter bar
		TestSupport.tap(list.findViewById(R.id.depart_order_rule_text));
		ListView orders = (ListView) popup(list).getContentView().findViewById(R.id.order_pop_list);
		// Option 1 sorts by initial letter, so the L name now comes before the W name.
		tap(orders, 1);
		assertEquals(Arrays.asList("李敏", "王建国"), trimmed(experts(doctors)));
		PikerSideBar bar = (PikerSideBar) list.findViewById(R.id.sidrbar);
		// The side bar gets a size first so the touch maps to a letter; y 225 of a 270-pixel bar
		// falls on W, and the list moves to position 1, the W doctor in the new order.
		bar.layout(0, 0, 20, 270);
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 225, 0));
		assertEquals("W", text(list, R.id.dialog));
		assertEquals(1, doctors.getSelectedItemPosition());

		// search by name
		EditText name = (EditText) page.findViewById(R.id.prj_search_keyword);
		shadowOf(page).setCurrentFocus(name);
		// A single-character keyword is enough to match one expert by name.
		name.setText("王");
		page.findViewById(R.id.prj_search_button).performClick();
		ExpertListActivity found = follow(page, ExpertListActivity.class);
		ListView hits = (ListView) found.findViewById(R.id.departListview);
		TestSupport.waitUntil(() -> !experts(hits).isEmpty());
		assertEquals(Arrays.asList("王建国"), trimmed(experts(hits)));

		tap(hits, 0);
		ExpertDetailPageActivity doctor = follow(found, ExpertDetailPageActivity.class);
		TestSupport.waitUntil(() -> "主任医师".equals(text(doctor, R.id.expert_detail_doctor_level)));
		assertEquals("呼吸内科", text(doctor, R.id.expert_detail_doctor_depart));
		// The profile view may not exist until its content loads, so the wait checks for null
		// before reading its text.
		TestSupport.waitUntil(() -> doctor.findViewById(R.id.tv_expert_detail) != null
				&& text(doctor, R.id.tv_expert_detail).contains("哮喘"));

		doctor.findViewById(R.id.bar_expert_works_tv).performClick();
		// The works list view may also be missing just after the tab click, hence the null check
		// inside the wait.
		TestSupport.waitUntil(() -> doctor.findViewById(R.id.bh_XPullToRefreshListView) != null
				&& !rowTexts((ListView) doctor.findViewById(R.id.bh_XPullToRefreshListView), R.id.works_item_title).isEmpty());
		assertEquals(Arrays.asList("感冒居家护理"),
				rowTexts((ListView) doctor.findViewById(R.id.bh_XPullToRefreshListView), R.id.works_item_title));
	}

	@Test
	public void doctorsProfileById() {
		ExpertDetailActivity detail = open(ExpertDetailActivity.class,
				new Intent().putExtra("doctorDetaiId", "1003").putExtra("doctorName", "张丽华"));
		TestSupport.waitUntil(() -> "主任医师".equals(text(detail, R.id.expert_doctorDetail_level)));
		assertEquals("张丽华", text(detail, R.id.expert_doctorDetail_name));
		assertEquals("星期四上午,星期一下午", text(detail, R.id.expertDetail1));

		// a doctor the server does not know: the spinner goes away
		ExpertDetailActivity nobody = open(ExpertDetailActivity.class,
				new Intent().putExtra("doctorDetaiId", "9").putExtra("doctorName", "无此人"));
		// For an unknown id the test only waits for the progress dialog field to be cleared; no
		// details are expected.
		TestSupport.waitUntil(() -> nobody.mProgressDialog == null);
	}

	@Test
	public void followAndUnfollowADoctorSeenInMyFollowedDoctors() {
		Intent intent = new Intent().putExtra("doctorDetaiId", "1001").putExtra("doctorName", "王建国");
		ExpertDetailPageActivity doctor = open(ExpertDetailPageActivity.class, intent);
		// The button reads "+关注" when not followed and "取消关注" once followed; the fan count and the
		// stored follow for doctor 1001 are checked after the click.
		TestSupport.waitUntil(() -> "+关注".equals(text(doctor, R.id.expert_detail_doctor_collect)));
		doctor.findViewById(R.id.expert_detail_doctor_collect).performClick();
		TestSupport.waitUntil(() -> "取消关注".equals(text(doctor, R.id.expert_detail_doctor_collect)));
		assertEquals("1粉丝", text(doctor, R.id.expert_detail_doctor_fans));
		JsonObject follow = StubServer.find("doctorFollows", "doctorInfoId", "1001");
		assertEquals("13800000000", follow.get("userId").getAsString());

		// The community screen lists the doctors the user follows, so the new follow must appear
		// there.
		CommunityActivity community = open(CommunityActivity.class);
		TestSupport.waitUntil(() -> community.findViewById(R.id.bh_XPullToRefreshListView) != null
				&& !rowTexts((ListView) community.findViewById(R.id.bh_XPullToRefreshListView), R.id.myconcern_item_doctor_name).isEmpty());
		assertEquals(Arrays.asList("王建国"),
				rowTexts((ListView) community.findViewById(R.id.bh_XPullToRefreshListView), R.id.myconcern_item_doctor_name));

		// A second click asks for confirmation; only after confirm() does the follow leave
		// doctorFollows.
		doctor.findViewById(R.id.expert_detail_doctor_collect).performClick();
		confirm();
		TestSupport.waitUntil(() -> "+关注".equals(text(doctor, R.id.expert_detail_doctor_collect)));
		assertNull(StubServer.find("doctorFollows", "doctorInfoId", "1001"));
	}

	@Test
	public void removeATemplateFromMyFavourites() {
		// A favourite of template 7001, type 6, is seeded before the screen opens so its first
		// load shows it.
		JsonObject collect = new JsonObject();
		collect.addProperty("userId", "13800000000");
		collect.addProperty("templateId", "7001");
		collect.addProperty("templateType", "6");
		StubServer.list("templateCollects").add(collect);

		MyCollectViewPageActivity mine = open(MyCollectViewPageActivity.class);
		TestSupport.waitUntil(() -> mine.findViewById(R.id.bh_XPullToRefreshListView) != null
				&& !rowViews((ListView) mine.findViewById(R.id.bh_XPullToRefreshListView)).isEmpty());
		ListView list = (ListView) mine.findViewById(R.id.bh_XPullToRefreshListView);
		assertEquals(Arrays.asList("感冒居家护理"), rowTexts(list, R.id.works_item_title));

		// The collect button on a favourite row asks before removing it; success is signalled by a
		// toast, and the store is then empty.
		rowViews(list).get(0).findViewById(R.id.works_item_collect).performClick();
		confirm();
		TestSupport.waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, StubServer.list("templateCollects").size());
	}

	@Test
	public void collectingAnExpertsWorkPutsItInMyFavourites() {
		ExpertDetailPageActivity doctor = open(ExpertDetailPageActivity.class,
				new Intent().putExtra("doctorDetaiId", "1001").putExtra("doctorName", "王建国"));
		TestSupport.waitUntil(() -> "主任医师".equals(text(doctor, R.id.expert_detail_doctor_level)));
		doctor.findViewById(R.id.bar_expert_works_tv).performClick();
		TestSupport.waitUntil(() -> doctor.findViewById(R.id.bh_XPullToRefreshListView) != null
				&& !rowViews((ListView) doctor.findViewById(R.id.bh_XPullToRefreshListView)).isEmpty());
		ListView works = (ListView) doctor.findViewById(R.id.bh_XPullToRefreshListView);
		// The collect count on the work goes from 3 to 4 once the favourite is stored.
		assertEquals("3", text(rowViews(works).get(0), R.id.works_item_collect_num));
		rowViews(works).get(0).findViewById(R.id.works_item_collect).performClick();
		TestSupport.waitUntil(() -> StubServer.list("templateCollects").size() == 1);
		TestSupport.waitUntil(() -> "4".equals(text(rowViews(works).get(0), R.id.works_item_collect_num)));

		MyCollectViewPageActivity mine = open(MyCollectViewPageActivity.class);
		TestSupport.waitUntil(() -> mine.findViewById(R.id.bh_XPullToRefreshListView) != null
				&& !rowViews((ListView) mine.findViewById(R.id.bh_XPullToRefreshListView)).isEmpty());
		assertEquals(Arrays.asList("感冒居家护理"),
				rowTexts((ListView) mine.findViewById(R.id.bh_XPullToRefreshListView), R.id.works_item_title));
	}

	@Test
	public void aSecondFollowIsRefusedAndAnUnknownDoctorCannotBeFollowed() {
		ExpertDetailPageActivity doctor = open(ExpertDetailPageActivity.class,
				new Intent().putExtra("doctorDetaiId", "1002").putExtra("doctorName", "李敏"));
		TestSupport.waitUntil(() -> "+关注".equals(text(doctor, R.id.expert_detail_doctor_collect)));
		// the follow was made elsewhere meanwhile: the server keeps one follow and refuses
		JsonObject earlier = new JsonObject();
		earlier.addProperty("userId", "13800000000");
		earlier.addProperty("doctorInfoId", "1002");
		// The follow is added behind the screen's back, so the screen still shows "+关注"; the click
		// is refused, the label stays and the store keeps one record.
		StubServer.list("doctorFollows").add(earlier);
		doctor.findViewById(R.id.expert_detail_doctor_collect).performClick();
		// Waits for the progress dialog to be gone or hidden, then for any toast, before checking
		// that nothing changed.
		TestSupport.waitUntil(() -> doctor.mProgressDialog == null || !doctor.mProgressDialog.isShowing());
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("+关注", text(doctor, R.id.expert_detail_doctor_collect));
		assertEquals(1, StubServer.list("doctorFollows").size());

		ExpertDetailPageActivity nobody = open(ExpertDetailPageActivity.class,
				new Intent().putExtra("doctorDetaiId", "9").putExtra("doctorName", "无此人"));
		// For an unknown doctor the click gives its toast at once, without waiting for the server.
		nobody.findViewById(R.id.expert_detail_doctor_collect).performClick();
		assertEquals("暂无此医生信息，无法添加关注！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void expertDepartmentsAndAllExpertsToTheDutyTable() {
		DepartmentActivity departs = open(DepartmentActivity.class);
		GridView grid = ((PullToRefreshGridView) departs.findViewById(R.id.departView)).getRefreshableView();
		TestSupport.waitUntil(() -> !items(grid, DepartmentEntity.class).isEmpty());
		assertEquals("妇产科", items(grid, DepartmentEntity.class).get(1).getDepartment());
		// Position 1 is the second department, 妇产科, whose two experts must be listed.
		tap(grid, 1);
		ExpertListActivity gyn = follow(departs, ExpertListActivity.class);
		ListView gynDoctors = (ListView) gyn.findViewById(R.id.departListview);
		TestSupport.waitUntil(() -> !experts(gynDoctors).isEmpty());
		assertEquals(Arrays.asList("张丽华", "陈晓"), trimmed(experts(gynDoctors)));

		// The expert tab lists all five experts; tapping the first one past the headers opens its
		// duty table in AppointmentExpertDetailActivity.
		departs.findViewById(R.id.prj_expert_tab).performClick();
		ListView all = (ListView) departs.findViewById(R.id.expertView);
		TestSupport.waitUntil(() -> experts(all).size() == 5);
		assertEquals("陈晓", trimmed(experts(all)).get(0));
		tap(all, all.getHeaderViewsCount());
		com.rendatia.pathfinder.activity.appointment.AppointmentExpertDetailActivity duty =
				follow(departs, com.rendatia.pathfinder.activity.appointment.AppointmentExpertDetailActivity.class);
		TestSupport.waitUntil(() -> "妇产科".equals(text(duty, R.id.tv_expert_department)));
		assertEquals("主治医师", text(duty, R.id.tv_expert_level));
	}

	@Test
	public void followADoctorsCommunityProfile() {
		// The forum profile is opened by the UID and NAME extras; the follow lands in
		// personalFollows with type "1".
		ForumExpertActivity profile = open(ForumExpertActivity.class,
				new Intent().putExtra(ForumExpertActivity.UID, "doc_wang").putExtra(ForumExpertActivity.NAME, "王医生"));
		TestSupport.waitUntil(() -> "王医生".equals(text(profile, R.id.forum_expertgroup_expertName)));
		profile.findViewById(R.id.expert_attention).performClick();
		TestSupport.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject follow = myFollowOf("doc_wang");
		assertEquals("1", follow.get("type").getAsString());

		// The second click unfollows without a confirmation dialog, and the record leaves the
		// store.
		profile.findViewById(R.id.expert_attention).performClick();
		TestSupport.waitUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(myFollowOf("doc_wang"));
	}

	@Test
	public void sharingADoctorWhoseDetailsDidNotLoad() {
		ExpertDetailPageActivity nobody = open(ExpertDetailPageActivity.class,
				new Intent().putExtra("doctorDetaiId", "9").putExtra("doctorName", "无此人"));
		TestSupport.waitUntil(() -> nobody.mProgressDialog == null);
		// Sharing a doctor whose details never loaded gives a refusal toast instead of sharing.
		nobody.findViewById(R.id.prj_top_favorite).performClick();
		assertEquals("暂无此医生信息，无法分享！", ShadowToast.getTextOfLatestToast());
	}
}
