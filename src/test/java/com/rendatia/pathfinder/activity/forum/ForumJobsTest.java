/*
 * End-to-end Robolectric tests of the community screens against the stub server: home, group and
 * expert lists, search, a group's page, threads, messages, events and group creation. Each test
 * starts from a reset store with the seeded account signed in. It opens screens through
 * CommunityScreens, follows each started intent into the next screen, and checks both the shown
 * texts and the stub server's stored lists. Replies arrive asynchronously, so most checks wait
 * with waitText, waitToast or waitUntil instead of asserting at once. groupPage and loaded hold
 * the waits needed before a group page can be used, and member reads memberships straight from the
 * store.
 */
package com.rendatia.pathfinder.activity.forum;

import static com.rendatia.pathfinder.activity.forum.CommunityScreens.follow;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.open;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.texts;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.waitText;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bh.sydey.R;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The community (forum): home, groups, experts, search, a group's page, threads, messages, events. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

	/**
	 * Several tests join, follow or post, so each test needs a reset store and a fresh sign-in to
	 * keep those writes from changing later tests' expectations.
	 */
	@Before
	public void setUp() {
		CommunityScreens.start();
	}

	/**
	 * Drains replies still on their way for about 0.3 s, so they land on this test's screens
	 * rather than after the next reset.
	 */
	@org.junit.After
	public void tearDown() {
		CommunityScreens.settle();
	}

	private static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/**
	 * The category goes in as the FORUM_GROUPTYPE extra. The list then shows only that category's
	 * groups, as the category test checks.
	 */
	private static ForumGroupListActivity groups(String category) {
		return open(ForumGroupListActivity.class,
				intent(ForumGroupListActivity.class).putExtra("FORUM_GROUPTYPE", category));
	}

	/** Opens the group page of `name` from the group list of its category (doctors' groups: the expert tab). */
	private static ForumExpertGroupMainActivity groupPage(String category, String name, boolean doctors) {
		ForumGroupListActivity list = groups(category);
		ListView rows = (ListView) list.findViewById(R.id.forum_perhaps_expert_list);
		// the first list's reply comes before the tab is switched, so it can't overwrite the second's
		TestSupport.waitUntil(() -> rows.getAdapter() != null);
		// Doctors' groups are under the expert tab. The tab is switched only after the first list
		// has its adapter.
		if (doctors) list.findViewById(R.id.expert_circle).performClick();
		waitText(list, name);
		// Row 0 is tapped, so the named group must be the first row of the list shown.
		CommunityScreens.tap((ListView) list.findViewById(R.id.forum_perhaps_expert_list), 0);
		return follow(list, ForumExpertGroupMainActivity.class);
	}

	/** Waits until a people's group page has shown its creator and its members. */
	private static void loaded(ForumExpertGroupMainActivity page, String creator) {
		// Polls until the creator name text matches and the members pager has an adapter. A
		// missing name view keeps the wait going.
		TestSupport.waitUntil(() -> {
			android.widget.TextView name = (android.widget.TextView) page.findViewById(R.id.forum_expertpublicgroup_createName_Tv);
			android.support.v4.view.ViewPager members =
					(android.support.v4.view.ViewPager) page.findViewById(R.id.forum_main_expertgroup_data_groupMembers);
			return name != null && creator.contentEquals(name.getText()) && members.getAdapter() != null;
		});
	}

	/**
	 * Scans the stored forumMembers rows and compares both ids as strings. Returns true on the
	 * first match, and false if none matches or the list is empty.
	 */
	private static boolean member(String groupId, String uid) {
		for (com.google.gson.JsonElement e : StubServer.list("forumMembers")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("groupId").getAsString().equals(groupId) && m.get("uid").getAsString().equals(uid)) return true;
		}
		return false;
	}

	@Test
	public void communityHomeShowsHotGroupsHotExpertsAndDepartments() {
		ForumMainActivity home = open(ForumMainActivity.class);
		waitText(home, "孕期交流圈");
		waitText(home, "王医生");
		assertTrue(texts(home).contains("孕产"));
		// Showing the hot-experts tab lists the departments and stores a non-empty end time under
		// "attention".
		home.findViewById(R.id.forum_main_hotexpert_tab_tv).performClick();
		waitText(home, "妇产科");
		// the tab shown marks the community read; a topic of the account's group after that shows MainActivity's badge
		assertFalse(SharedPreferencesUtils.getHasUpgardeEndTime(home, "attention").isEmpty());
		// A topic in the account's group 102, created long after that stored time. MainActivity's
		// check must then store the forum flag as "1" and show the community hint image.
		JsonObject topic = new JsonObject();
		topic.addProperty("groupId", 102);
		topic.addProperty("createTime", "2099-01-01 00:00:00");
		StubServer.list("forumTopics").add(topic);
		cn.bh.test.activity.MainActivity main = open(cn.bh.test.activity.MainActivity.class);
		TestSupport.waitUntil(() -> "1".equals(SharedPreferencesUtils.getIsUpdateHasUpgrade(main, "forum")));
		assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.main_community_hint_img).getVisibility());
	}

	@Test
	public void groupsOfACategoryAndExpertsOfADepartment() {
		ForumGroupListActivity list = groups("育儿");
		waitText(list, "宝宝成长圈");
		// Groups of another category must be absent from this category's list.
		assertFalse(texts(list).contains("孕期交流圈"));

		ForumExpertListActivity experts = open(ForumExpertListActivity.class,
				intent(ForumExpertListActivity.class).putExtra("FORUM_DEPARTMENT", "儿科"));
		waitText(experts, "李医生");
		assertFalse(texts(experts).contains("王医生"));
		// Tapping the first expert must start ForumExpertActivity with that expert's uid as the
		// uid extra. That intent is then opened to check the title shows.
		CommunityScreens.tap((ListView) experts.findViewById(R.id.forum_perhaps_expert_list), 0);
		Intent expert = CommunityScreens.started(experts, ForumExpertActivity.class);
		assertEquals("doc_li", expert.getStringExtra("uid"));
		ForumExpertActivity profile = open(ForumExpertActivity.class, expert);
		waitText(profile, "副主任医师");
		// a hospital doctor's page: his title and his templates (in the store) are his two medals
		ForumExpertActivity doctor = open(ForumExpertActivity.class, intent(ForumExpertActivity.class).putExtra("uid", "d1001"));
		// Waits for medal_number to read 2, the doctor's two medals, before checking his name.
		TestSupport.waitUntil(() -> "2".contentEquals(((android.widget.TextView) doctor.findViewById(R.id.medal_number)).getText()));
		waitText(doctor, "王建国");
	}

	@Test
	public void searchFindsGroupsAndKeepsTheHistory() {
		ForumSearchActivity search = open(ForumSearchActivity.class,
				intent(ForumSearchActivity.class).putExtra("FORUM_SEARCH_TYPE", "搜圈子"));
		((EditText) search.findViewById(R.id.forum_main_search_edt)).setText("宝宝");
		search.findViewById(R.id.forum_main_search_btn).performClick();
		// listWith waits until a result list holds the matching group. The non-matching group must
		// be absent, and the keyword must be in the history.
		CommunityScreens.listWith(search, "宝宝成长圈");
		assertFalse(texts(search).contains("孕期交流圈"));
		assertTrue(SharedPreferencesUtils.getForumHistorySearch(search).contains("宝宝"));
	}

	@Test
	public void groupPageShowsItsDataAndTopicsAndJoinsAndLeaves() {
		// the topic with no reply, put years back in the stored format: its row counts the time, not 刚刚
		JsonObject noReply = StubServer.find("forumTopics", "id", "203");
		// Only the leading year is replaced, keeping the stored format. The row then shows an
		// elapsed time in years, checked at the end by the 年前 text.
		noReply.addProperty("createTime", noReply.get("createTime").getAsString().replaceFirst("^2026", "2020"));
		ForumExpertGroupMainActivity page = groupPage("孕产", "孕期交流圈", true);
		waitText(page, "孕期问题交流与答疑");
		waitText(page, "医生回答很专业");

		// The same view joins and leaves. The first tap adds a membership row. The second opens an
		// AlertDialog whose positive button removes it.
		page.findViewById(R.id.forum_expertgroup_concentgroup_tv).performClick();
		waitToast("加入圈子成功");
		assertTrue(member("101", "13800000000"));

		page.findViewById(R.id.forum_expertgroup_concentgroup_tv).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("成功退出该圈子");
		assertFalse(member("101", "13800000000"));

		// The new-topics tab lists the group's topics, including the one whose time was moved
		// back.
		page.findViewById(R.id.forum_expertgroup_main_tab_new_tv).performClick();
		waitText(page, "孕早期需要注意什么");
		waitText(page, "产检前需要空腹吗");
		waitText(page, "年前");
	}

	@Test
	public void followAndUnfollowTheGroupsDoctor() {
		// A people's group has no expert tab, so doctors is false.
		ForumExpertGroupMainActivity page = groupPage("育儿", "宝宝成长圈", false);
		loaded(page, "李医生");
		// The same view follows and then unfollows the creator. The stored follow row must appear
		// after the first tap and be gone after the second.
		page.findViewById(R.id.forum_expert_publicgroup_zan).performClick();
		waitToast("关注成功");
		TestSupport.waitUntil(() -> StubServer.find("personalFollows", "attentionUid", "doc_li") != null);
		page.findViewById(R.id.forum_expert_publicgroup_zan).performClick();
		waitToast("取消关注成功");
		assertEquals(null, StubServer.find("personalFollows", "attentionUid", "doc_li"));
	}

	@Test
	public void reviewAGroupAndReadAllReviews() {
		ForumExpertGroupMainActivity page = groupPage("育儿", "宝宝成长圈", false);
		loaded(page, "李医生");
		// Four reviews posted in turn. Each waits until the store holds it and the page shows it
		// before the next is sent, which keeps the posting order fixed.
		for (String review : new String[] {"圈子氛围很好", "第二条评价", "第三条评价", "最新的评价"}) {
			page.findViewById(R.id.forum_expert_publicgroup_addComment).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.message_content)).setText(review);
			dialog.findViewById(R.id.message_send).performClick();
			TestSupport.waitUntil(() -> StubServer.find("forumGroupReviews", "content", review) != null);
			waitText(page, review);
		}
		// three shown inline, the newest among them; the first one only under 更多
		assertFalse(texts(page).contains("圈子氛围很好"));

		// 更多 opens the full review list, which must put the last-posted review before the
		// first-posted one.
		page.findViewById(R.id.forum_expertpublicgroup_data_comment_more_tv).performClick();
		ForumUserReviewListActivity all = follow(page, ForumUserReviewListActivity.class);
		waitText(all, "圈子氛围很好");
		assertTrue(texts(all).indexOf("最新的评价") < texts(all).indexOf("圈子氛围很好"));
	}

	@Test
	public void readAThreadReplyAndPostANewTopic() {
		ForumExpertGroupMainActivity page = groupPage("育儿", "宝宝成长圈", false);
		loaded(page, "李医生");
		page.findViewById(R.id.forum_expertgroup_main_tab_new_tv).performClick();
		waitText(page, "宝宝夜里哭闹怎么办");
		ListView topics = (ListView) page.findViewById(R.id.forum_expertgroup_new_listview);
		// List positions count header views, so getHeaderViewsCount() is the position of the first
		// topic row.
		CommunityScreens.tap(topics, topics.getHeaderViewsCount());
		ForumThreadDetailsActivity thread = follow(page, ForumThreadDetailsActivity.class);
		waitText(thread, "可以试试建立规律的作息。");
		((EditText) thread.findViewById(R.id.comment_et)).setText("谢谢医生");
		thread.findViewById(R.id.send).performClick();
		TestSupport.waitUntil(() -> StubServer.find("forumReplies", "content", "谢谢医生") != null);
		CommunityScreens.listWith(thread, "谢谢医生");

		// The create-topic button is on the group page opened earlier, so the new topic must be
		// stored with that page's group id 102.
		page.findViewById(R.id.forum_expertgroup_createtopic_tv).performClick();
		ForumCreateTopicActivity create = follow(page, ForumCreateTopicActivity.class);
		((EditText) create.findViewById(R.id.createtopic_title_edt)).setText("辅食什么时候加");
		((EditText) create.findViewById(R.id.createtopic_content_edt)).setText("宝宝五个月了");
		create.findViewById(R.id.community_TopBar_rightBtn).performClick();
		CommunityScreens.waitAlert("发帖成功！");
		assertEquals("102", StubServer.find("forumTopics", "title", "辅食什么时候加").get("groupId").getAsString());
	}

	@Test
	public void myGroupsFollowedDoctorsAUsersPageAndAMedal() {
		JsonObject follow = new JsonObject();
		follow.addProperty("userId", "13800000000");
		follow.addProperty("attentionUid", "doc_li");
		StubServer.list("personalFollows").add(follow);
		// A bare activity hosts ForumGroupListFragment. commitNow attaches it before the first
		// wait.
		android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		host.getFragmentManager().beginTransaction()
				.add(android.R.id.content, new com.rendatia.pathfinder.fragments.forum.ForumGroupListFragment()).commitNow();
		waitText(host, "李医生");
		// The community tab switches the fragment to the account's groups.
		host.findViewById(R.id.community).performClick();
		waitText(host, "宝宝成长圈");
		// Back pops the fragment back stack before it leaves the screen: no tab is on it
		assertFalse(host.getFragmentManager().popBackStackImmediate());

		ForumSearchActivity search = open(ForumSearchActivity.class,
				intent(ForumSearchActivity.class).putExtra("FORUM_SEARCH_TYPE", "搜用户"));
		((EditText) search.findViewById(R.id.forum_main_search_edt)).setText("张三");
		search.findViewById(R.id.forum_main_search_btn).performClick();
		// Taps the first row of the user search results, which must open that user's page.
		CommunityScreens.tap(CommunityScreens.listWith(search, "张三"), 0);
		ForumMyPageActivity page = follow(search, ForumMyPageActivity.class);
		waitText(page, "准妈妈");

		ForumExpertGroupMainActivity group = groupPage("孕产", "孕期交流圈", true);
		waitText(group, "主任医师");
		// Tapping the doctor's level on the doctors' group page must open the medal detail screen.
		TestSupport.tap(group.findViewById(R.id.doctor_level_tv));
		ForumMedalDetailActivity medal = follow(group, ForumMedalDetailActivity.class);
		assertTrue(texts(medal).contains("医生级别勋章"));
	}

	@Test
	public void myMessagesAndTheRepliesToMyPosts() {
		ForumNotificationActivity inbox = open(ForumNotificationActivity.class);
		waitText(inbox, "您好，宝宝最近情况如何？");
		waitText(inbox, "可以试试建立规律的作息。");
		android.widget.AdapterView<?> chat = (android.widget.AdapterView<?>) inbox.findViewById(R.id.nestedListView_chat);
		// Builds the first chat row from the adapter and clicks its button, which opens the reply
		// dialog.
		chat.getAdapter().getView(0, null, chat).findViewById(R.id.button).performClick();
		Dialog reply = ShadowDialog.getLatestDialog();
		((EditText) reply.findViewById(R.id.message_content)).setText("宝宝好多了，谢谢");
		reply.findViewById(R.id.message_send).performClick();
		waitToast("发送成功");
		// The reply must be stored addressed to the sender of the first message.
		assertEquals("doc_li", StubServer.find("forumMessages", "content", "宝宝好多了，谢谢").get("acceptUid").getAsString());
		// The sent tab replaces the received list, so the received message's text must disappear.
		inbox.findViewById(R.id.emit_rb).performClick();
		TestSupport.waitUntil(() -> !texts(inbox).contains("您好，宝宝最近情况如何？"));
	}

	@Test
	public void eventsListDetailWithCommentsAndVideo() {
		ForumEventActivity events = open(ForumEventActivity.class);
		waitText(events, "孕妇学校公开课");
		CommunityScreens.tap((ListView) events.findViewById(R.id.forum_event_listview), 0);
		ForumEventDetailActivity detail = follow(events, ForumEventDetailActivity.class);
		waitText(detail, "讲得很清楚，很有收获");
		((EditText) detail.findViewById(R.id.review_content)).setText("期待下一期");
		detail.findViewById(R.id.send_review).performClick();
		TestSupport.waitUntil(() -> StubServer.find("forumEventReviews", "content", "期待下一期") != null);
		// The comment must be stored against the opened event's id 601.
		assertEquals("601", StubServer.find("forumEventReviews", "content", "期待下一期").get("activityId").getAsString());
		CommunityScreens.listWith(detail, "期待下一期");
		detail.findViewById(R.id.play_tv).performClick();
		// The play tap must start the video screen. The intent is only checked, not opened.
		CommunityScreens.started(detail, ForumEventPlayVideoActivity.class);
	}

	@Test
	public void createAGroup() {
		com.rendatia.pathfinder.activity.community.CommunityActivity community =
				open(com.rendatia.pathfinder.activity.community.CommunityActivity.class);
		// Taps the first child of the add-my-group layout, which must start the create-group
		// screen.
		TestSupport.tap(((android.view.ViewGroup) community.findViewById(R.id.community_add_myGroup_Layout)).getChildAt(0));
		com.rendatia.pathfinder.activity.community.CommunityCreateGroupActivity create =
				follow(community, com.rendatia.pathfinder.activity.community.CommunityCreateGroupActivity.class);
		((EditText) create.findViewById(R.id.create_group_name_edt)).setText("二胎妈妈圈");
		((EditText) create.findViewById(R.id.create_group_type_edt)).setText("孕产");
		create.findViewById(R.id.create_group_submit_btn).performClick();
		waitToast("创建圈子成功");
		// The new group's generated id is read back from the store. The creator must be a member,
		// and the group must then show in its category list.
		JsonObject made = StubServer.find("forumGroups", "groupName", "二胎妈妈圈");
		assertTrue(member(made.get("groupId").getAsString(), "13800000000"));
		ForumGroupListActivity list = groups("孕产");
		waitText(list, "二胎妈妈圈");
	}

	@Test
	public void loadMoreAfterTheThreadFailedToLoad() throws Exception {
		// Opens a thread id the store lacks, so loading fails.
		ForumThreadDetailsActivity thread = open(ForumThreadDetailsActivity.class,
				intent(ForumThreadDetailsActivity.class).putExtra("Thread_id", "nosuch").putExtra("Thread_title", "无"));
		// mProgressDialog is read directly. Null means the failed load has finished.
		TestSupport.waitUntil(() -> thread.mProgressDialog == null);
		// load_more is private, so reflection reaches it. Clicking it after the failed load must
		// leave the screen open rather than finishing.
		java.lang.reflect.Field more = ForumThreadDetailsActivity.class.getDeclaredField("load_more");
		more.setAccessible(true);
		((android.view.View) more.get(thread)).performClick();
		assertFalse(thread.isFinishing());
	}
}
