/*
 * Walks through the older community screens using the CommunityScreens helpers, which prepare the
 * stub and account before each test and settle pending work after it. One flow covers the newest
 * topics, a topic's group link, my groups, a group's topic list, a topic and a posted reply.
 * Another searches groups by tag and browses group types. A third joins a group and leaves it
 * again, checking membership directly in the stub's forumMembers list. Assertions mostly wait for
 * texts to appear, because the screens fill in the background.
 */
package com.rendatia.pathfinder.activity.community;

import static com.rendatia.pathfinder.activity.forum.CommunityScreens.follow;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.open;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.texts;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.waitText;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bh.sydey.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.activity.forum.CommunityScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The older community screens: topics, my groups, a group's topics, a topic and its replies, group types, search. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

	@Before
	public void setUp() {
		// Sets up the stub and account for each test.
		CommunityScreens.start();
	}

	@org.junit.After
	public void tearDown() {
		// Lets pending work of the opened screens finish so none of it carries into the next test.
		CommunityScreens.settle();
	}

	private static boolean member(String groupId, String uid) {
		// Scans the stub's member records for this exact group and user pair; it returns false
		// when none matches.
		for (JsonElement e : StubServer.list("forumMembers")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("groupId").getAsString().equals(groupId) && m.get("uid").getAsString().equals(uid)) return true;
		}
		return false;
	}

	@Test
	public void myGroupOpensItsTopicsATopicAndAReply() {
		CommunityActivity home = open(CommunityActivity.class);
		home.findViewById(R.id.community_bar_newtopic_tv).performClick();
		// the newest topic: its own text under the header, and the header's group link opens its group
		CommunityScreens.tap(CommunityScreens.listWith(home, "孕早期需要注意什么"), 1);
		CommunityTopicDetailActivity newest = follow(home, CommunityTopicDetailActivity.class);
		waitText(newest, "明天第一次产检，需要空腹吗？");
		AdapterView<?> rows = (AdapterView<?>) newest.findViewById(R.id.reply_topicXListView);
		// Row 1 is built straight from the adapter because the group link lives inside that row's
		// view.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.group_name_layout).performClick();
		// The group link starts the topic list of the topic's group, identified by the GROUPID
		// extra.
		assertEquals("101", CommunityScreens.started(newest, CommunityTopicListActivity.class).getStringExtra("GROUPID"));
		home.findViewById(R.id.community_bar_mygroup_tv).performClick();
		waitText(home, "宝宝成长圈");
		CommunityScreens.tap((AdapterView<?>) home.findViewById(R.id.community_myGroup_gridview), 0);
		CommunityTopicListActivity topics = follow(home, CommunityTopicListActivity.class);
		waitText(topics, "宝宝夜里哭闹怎么办");
		AdapterView<?> list = (AdapterView<?>) topics.findViewById(R.id.topicXListView);
		// On a group's topic list the right button starts topic creation; only the started intent
		// is checked.
		topics.findViewById(R.id.community_TopBar_rightBtn).performClick();
		CommunityScreens.started(topics, CommunityCreateTopicActivity.class);
		CommunityScreens.tap(list, 1);
		CommunityTopicDetailActivity topic = follow(topics, CommunityTopicDetailActivity.class);
		waitText(topic, "可以试试建立规律的作息。");
		assertTrue(texts(topic).contains("宝宝两个月，夜里总是哭闹。"));
		topic.findViewById(R.id.community_TopBar_rightBtn).performClick();
		CommunityReplyTopicActivity reply = follow(topic, CommunityReplyTopicActivity.class);
		((EditText) reply.findViewById(R.id.replytopic_content_edt)).setText("我家也是这样");
		// Posting the reply waits for the success alert, and only then is the stored reply looked
		// up by its text.
		reply.findViewById(R.id.community_TopBar_rightBtn).performClick();
		CommunityScreens.waitAlert("回复成功！");
		// The reply is stored under the id of the topic it was written from.
		assertEquals("202", StubServer.find("forumReplies", "content", "我家也是这样").get("topicId").getAsString());
	}

	@Test
	public void searchGroupsByTagAndBrowseGroupTypes() {
		CommunityActivity home = open(CommunityActivity.class);
		home.findViewById(R.id.community_top_search_rightBtn).performClick();
		CommunitySearchGroupActivity search = follow(home, CommunitySearchGroupActivity.class);
		waitText(search, "产检");
		AdapterView<?> tags = (AdapterView<?>) search.findViewById(R.id.searchGroup_gridview);
		// The tag is found by name rather than by a fixed position; if it is missing the index
		// stays -1 and the tap fails.
		int tagIndex = -1;
		for (int i = 0; i < tags.getAdapter().getCount(); i++) {
			if ("产检".equals(((com.rendatia.pathfinder.model.community.TeamGroupMode) tags.getAdapter().getItem(i)).getTagName())) tagIndex = i;
		}
		CommunityScreens.tap(tags, tagIndex);
		waitText(search, "孕期交流圈");
		// Results for a tag include only groups carrying it, so a group without the tag must not
		// appear.
		assertFalse(CommunityScreens.rowsText((AdapterView<?>) search.findViewById(R.id.searchGroup_Result_List)).contains("宝宝成长圈"));

		CommunityGroupTypeActivity types = open(CommunityGroupTypeActivity.class);
		waitText(types, "育儿");
		// the first type's groups come before the tap, so their reply can't overwrite the tapped type's
		waitText(types, "孕期交流圈");
		// Row 1 is the second group type.
		CommunityScreens.tap((AdapterView<?>) types.findViewById(R.id.Community_groupType_List), 1);
		waitText(types, "宝宝成长圈");
	}

	@Test
	public void joinAndLeaveAGroupFromItsTopicList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicListActivity.class)
				.putExtra("GROUPID", "101").putExtra("GROUPNAME", "孕期交流圈").putExtra("FLAGING", "joingroup");
		CommunityTopicListActivity topics = open(CommunityTopicListActivity.class, intent);
		waitText(topics, "孕早期需要注意什么");
		// The account is not a member before the click, so the join is what adds the record.
		assertFalse(member("101", "13800000000"));
		topics.findViewById(R.id.community_TopBar_rightBtn).performClick();
		waitToast("成功加入该圈子");
		assertTrue(member("101", "13800000000"));

		// A fresh screen is opened so it reads the account's groups again, now including this one.
		CommunityTopicListActivity again = open(CommunityTopicListActivity.class, intent);
		View leave = again.findViewById(R.id.community_TopBar_rightBtn);
		// the button turns into "leave" once the page has found the group among the account's groups
		TestSupport.waitUntil(() -> leave.getBackground() != null
				&& org.robolectric.Shadows.shadowOf(leave.getBackground()).getCreatedFromResId() == R.drawable.community_top_delete_btn);
		leave.performClick();
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("成功退出该圈子");
		// Confirming removes the membership record from the stub.
		assertFalse(member("101", "13800000000"));
	}
}
