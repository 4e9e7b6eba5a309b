/*
 * Robolectric tests for rules the community and health-channel screens keep, each run against a
 * reset stub server with the seeded account signed in. Most tests open a screen through
 * CommunityScreens, click views by id, then check a toast, the stub server's stored lists, shared
 * preferences or the intent of the next started screen. Two tests go below the screens: one posts
 * a request straight through the app's HTTP client and response handler, and one builds a review
 * adapter on a bare host activity.
 */
package com.rendatia.pathfinder.activity.forum;

import static com.rendatia.pathfinder.activity.forum.CommunityScreens.follow;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.open;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.waitToast;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bh.sydey.R;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.activity.healtheducation.HealthChannelActivity;
import com.rendatia.pathfinder.activity.healtheducation.HealthChannelDetailActivity;
import com.rendatia.pathfinder.model.forum.ForumGroupListEntry;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Rules the community and health-channel tests rest on: refusals, the search history, extras handed on. */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest {

	/**
	 * Runs before each test so that follows, reviews or memberships written by one test do not
	 * carry into the next: start() resets the stub store, clears the global params instance and
	 * signs in again.
	 */
	@Before
	public void setUp() {
		CommunityScreens.start();
	}

	/**
	 * Idles the main looper for about 0.3 s so that replies still in flight reach this test's
	 * screens, not screens opened after the next reset.
	 */
	@org.junit.After
	public void tearDown() {
		CommunityScreens.settle();
	}

	/**
	 * Opens a group page directly from an intent extra rather than through the group list. amIIn
	 * is passed through unchanged, so a test can give the page a membership flag that disagrees
	 * with the store. The creator uid is fixed.
	 */
	private static ForumExpertGroupMainActivity groupPage(Long id, String name, String type, String amIIn) {
		ForumGroupListEntry g = new ForumGroupListEntry();
		g.setGroupId(id);
		g.setGroupName(name);
		g.setType(type);
		g.setAmIIn(amIIn);
		g.setCreateUid("doc_li");
		return open(ForumExpertGroupMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ForumExpertGroupMainActivity.class)
						.putExtra("FORUM_GROUPLISTBYTYPE_DATA", g));
	}

	@Test
	public void joiningAGroupAlreadyJoinedShowsTheServersRefusal() {
		// the page was handed a stale "not a member" while the account is in group 102
		ForumExpertGroupMainActivity page = groupPage(102L, "宝宝成长圈", "people", "no");
		// The join tap goes to the server anyway, and the test waits until the server's refusal is
		// the latest toast.
		page.findViewById(R.id.forum_expertgroup_concentgroup_tv).performClick();
		waitToast("您已加入该圈子");
	}

	@Test
	public void anEmptyReviewIsRefusedAndNothingIsSent() {
		ForumExpertGroupMainActivity page = groupPage(102L, "宝宝成长圈", "people", "yes");
		// Counts the stored group reviews first, so the final check compares against whatever the
		// reset store seeds rather than a fixed number.
		int before = StubServer.list("forumGroupReviews").size();
		page.findViewById(R.id.forum_expert_publicgroup_addComment).performClick();
		// After the tap, the comment dialog is the latest dialog. Sending with its message field
		// untouched is the empty case.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.message_send).performClick();
		waitToast("不可发送空内容~");
		TestSupport.waitUntil(() -> true);
		// The count must be unchanged: the refused empty content added no review to the store.
		assertEquals(before, StubServer.list("forumGroupReviews").size());
	}

	@Test
	public void searchHistoryKeepsEachKeywordOnceAndClearsAll() {
		ForumSearchActivity search = open(ForumSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ForumSearchActivity.class).putExtra("FORUM_SEARCH_TYPE", "搜圈子"));
		// The third keyword repeats the first, so the stored history must hold each keyword once,
		// comma-joined in the order first entered: three searches give two entries.
		for (String k : new String[] {"宝宝", "孕期", "宝宝"}) {
			((EditText) search.findViewById(R.id.forum_main_search_edt)).setText(k);
			search.findViewById(R.id.forum_main_search_btn).performClick();
		}
		assertEquals("宝宝,孕期", SharedPreferencesUtils.getForumHistorySearch(search));
		// Clear-all must empty the stored history string itself, not just the shown list.
		search.findViewById(R.id.forum_clear_history_all).performClick();
		assertEquals("", SharedPreferencesUtils.getForumHistorySearch(search));
	}

	@Test
	public void anArticlesCommentCountReachesItsDetailScreen() {
		// Seeds one review on news id 801, which the test expects to be the article titled below,
		// so that article's comment count becomes one.
		JsonObject c = new JsonObject();
		c.addProperty("id", "9902");
		c.addProperty("newsId", "801");
		c.addProperty("type", "3");
		c.addProperty("uid", "user_zhang");
		c.addProperty("content", "谢谢分享");
		StubServer.list("newsReviews").add(c);
		HealthChannelActivity channel = open(HealthChannelActivity.class);
		AdapterView<?> list = CommunityScreens.listWith(channel, "孕早期的饮食建议");
		// Builds each row view from the adapter and clicks the converview_ll container of the row
		// whose title matches, rather than using the list's item click.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.title);
			if (title != null && "孕早期的饮食建议".contentEquals(title.getText())) row.findViewById(R.id.converview_ll).performClick();
		}
		HealthChannelDetailActivity detail = follow(channel, HealthChannelDetailActivity.class);
		// The count must arrive both as the int extra reviewcount, which reads 0 if absent, and as
		// the detail screen's displayed text.
		assertEquals(1, detail.getIntent().getIntExtra("reviewcount", 0));
		assertEquals("1", ((TextView) detail.findViewById(R.id.review_count_tv)).getText().toString());
	}

	@Test
	public void upgradeCountsNewTopicsOfFollowedPeopleAndMyGroupsSinceTheTimeSent() {
		// Seeds a follow from the signed-in account to the author of one topic, so that author's
		// newer topic counts toward the account.
		JsonObject follow = new JsonObject();
		follow.addProperty("userId", "13800000000");
		follow.addProperty("attentionUid", "user_zhang");
		StubServer.list("personalFollows").add(follow);
		// A one-slot array lets the anonymous handler hand its result back; waitUntil polls until
		// the slot is set.
		String[] count = new String[1];
		// Posts the upgrade request through the app's own request helper, client and handler, with
		// a reference time and two empty arguments. This checks the server's count without any
		// screen.
		new com.loopj.android.http.AsyncHttpClient().post(RuntimeEnvironment.getApplication(),
				com.rendatia.pathfinder.constant.NetLayerConfigParams.BASE_URL, null,
				com.rendatia.pathfinder.helper.RequestParamsHelper.getMyAttentionHasUpgrade("2026-12-01 12:00:00", "", ""),
				com.rendatia.pathfinder.constant.NetLayerConfigParams.CONTENT_TYPE,
				new com.rendatia.pathfinder.model.BHResponseHandler(cn.bh.test.data.net.ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, cn.bh.test.data.net.ReturnInfo r) {
						// mainData carries the count as a string, hence the comparison with "2".
						count[0] = r.mainData;
					}
				});
		TestSupport.waitUntil(() -> count[0] != null);
		// 202 in the account's group 102 and 203 by the followed user_zhang; 201 is older
		assertEquals("2", count[0]);
	}

	@Test
	public void aReviewsLoadMoreOpensTheReviewedExpertsReviews() {
		// A bare activity hosts the adapter, so the started intent can be read from its shadow
		// without any forum screen.
		android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		java.util.List<com.rendatia.pathfinder.model.forum.ForumExpertAssessEntry> reviews = new java.util.ArrayList<>();
		// Four reviews, all about the same expert uid. The load-more view is checked on the last
		// row, index 3.
		for (int i = 0; i < 4; i++) {
			com.rendatia.pathfinder.model.forum.ForumExpertAssessEntry e = new com.rendatia.pathfinder.model.forum.ForumExpertAssessEntry();
			e.setConsulterName("用户" + i);
			e.setRelationItemId("doc_wang");
			reviews.add(e);
		}
		com.rendatia.pathfinder.adapter.forum.ForumExpertReviewContentAdapter adapter =
				new com.rendatia.pathfinder.adapter.forum.ForumExpertReviewContentAdapter(host, reviews);
		// Position 3 is the fourth row. Clicking its load_more must start the review detail screen
		// with the reviewed expert's uid as the uid extra.
		adapter.getView(3, null, new android.widget.ListView(host)).findViewById(R.id.load_more).performClick();
		Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(ForumExpertReviewDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("doc_wang", next.getStringExtra("uid"));
	}
}
