/*
 * Robolectric tests that drive the health channel screens against the stub server. Each test opens
 * a screen through CommunityScreens, directly or with an intent built by intent(). It then waits
 * for list text or a toast, clicks rows, checkboxes or popup buttons, and checks either what the
 * screen shows or the records StubServer now holds. setUp runs CommunityScreens.start before every
 * test and tearDown runs CommunityScreens.settle after it. The helpers follows, row and wrap turn
 * server lists and adapter rows into simple checks.
 */
package com.rendatia.pathfinder.activity.healtheducation;

import static com.rendatia.pathfinder.activity.forum.CommunityScreens.follow;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.open;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.texts;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.waitText;
import static com.rendatia.pathfinder.activity.forum.CommunityScreens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.bh.sydey.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.activity.forum.CommunityScreens;
import com.rendatia.pathfinder.component.pullrefreshListview.PullRefreshAndLoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The health channel: tabs, followed categories, search, an article, its comments, topic lists. */
@RunWith(RobolectricTestRunner.class)
public class HealthChannelJobsTest {

	@Before
	public void setUp() {
		CommunityScreens.start();
	}

	@org.junit.After
	public void tearDown() {
		// JUnit calls @After methods even when the test body throws, so settle runs after failing
		// tests as well.
		CommunityScreens.settle();
	}

	/**
	 * Builds an explicit intent for the given screen on the Robolectric application; tests add
	 * extras to it and pass it to open.
	 */
	private static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/**
	 * Checks on the server side rather than on the checkbox: true only if hcAttentions holds an
	 * entry whose uid is 13800000000 and whose subType string equals subType, for example
	 * follows("5301"). An entry without uid or subType makes get return null and getAsString
	 * throw.
	 */
	private static boolean follows(String subType) {
		for (JsonElement e : StubServer.list("hcAttentions")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("uid").getAsString().equals("13800000000") && a.get("subType").getAsString().equals(subType)) return true;
		}
		return false;
	}

	/** The row view of `list` whose texts hold `text` (built from the adapter). */
	private static View row(AdapterView<?> list, String text) {
		// Each row is built fresh with a null convertView, so rows that are not on screen are
		// searched too. The first row whose text contains the string wins and later matches are
		// ignored.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			// rowsText works on an AdapterView, so the lone row view is wrapped in a one-row list
			// before its text is read.
			if (CommunityScreens.rowsText(wrap(v)).contains(text)) return v;
		}
		throw new AssertionError("no row with " + text);
	}

	/**
	 * Puts an existing view into a ListView whose adapter always reports one item and hands back
	 * that same view for any position. The list is never attached to a window; it only lets
	 * AdapterView-based helpers read a single row.
	 */
	private static AdapterView<?> wrap(View v) {
		android.widget.ListView l = new android.widget.ListView(v.getContext());
		l.setAdapter(new android.widget.BaseAdapter() {
			public int getCount() {
				return 1;
			}

			public Object getItem(int p) {
				return v;
			}

			public long getItemId(int p) {
				return p;
			}

			public View getView(int p, View c, android.view.ViewGroup g) {
				return v;
			}
		});
		return l;
	}

	@Test
	public void channelShowsNewestFollowedAndFavouriteTabs() {
		HealthChannelActivity channel = open(HealthChannelActivity.class);
		// Waiting for the 孕早期 tab makes sure the channel's categories have loaded before any text
		// is read.
		waitText(channel, "孕早期");
		assertTrue(texts(channel).contains("收藏"));
		// The returned list is not kept; the call only checks that some list shows this article
		// title.
		CommunityScreens.listWith(channel, "孕早期的饮食建议");
		assertTrue(texts(channel).contains("孕期营养专题"));
	}

	@Test
	public void followAndUnfollowCategories() {
		HealthChannelActivity channel = open(HealthChannelActivity.class);
		waitText(channel, "孕早期");
		// The tap goes to the first child of add_classify, not to add_classify itself. It swaps
		// the pager for the category grid, as the next two assertions check.
		TestSupport.tap(((android.view.ViewGroup) channel.findViewById(R.id.add_classify)).getChildAt(0));
		AdapterView<?> child = (AdapterView<?>) channel.findViewById(R.id.child_grid_view);
		assertTrue(child.isShown());
		assertFalse(channel.findViewById(R.id.target_treat_pager).isShown());
		// The grid's adapter is filled after the screen opens, so the test waits for at least one
		// row before searching it.
		TestSupport.waitUntil(() -> child.getAdapter() != null && child.getAdapter().getCount() > 0);
		View newborn = row(child, "新生儿");
		((CompoundButton) newborn.findViewById(R.id.checkbox_classify)).setChecked(true);
		// Ticking the row's checkbox sends the follow request; the toast and the hcAttentions
		// entry for 5301 both confirm it.
		waitToast("关注成功");
		assertTrue(follows("5301"));

		// HealthTopicClassfiy gets its categories through the DATA extra instead of loading them.
		// The test hand-builds one type with two subtypes: 孕早期 already selected (1) and 孕晚期 not
		// (0).
		com.rendatia.pathfinder.model.healthchannel.HealthChannelEntity pregnancy =
				new com.rendatia.pathfinder.model.healthchannel.HealthChannelEntity();
		pregnancy.setType("preganancy");
		pregnancy.setName("孕产");
		java.util.List<com.rendatia.pathfinder.model.healthchannel.HealthChannelSubEntity> subs = new java.util.ArrayList<>();
		// Each row is {subType, name, selected}; subType goes through Long.valueOf and selected
		// through Long.parseLong, so both strings must be numeric.
		for (String[] s : new String[][] {{"5201", "孕早期", "1"}, {"5202", "孕晚期", "0"}}) {
			com.rendatia.pathfinder.model.healthchannel.HealthChannelSubEntity sub =
					new com.rendatia.pathfinder.model.healthchannel.HealthChannelSubEntity();
			sub.setSubType(Long.valueOf(s[0]));
			sub.setName(s[1]);
			sub.setSelected(Long.parseLong(s[2]));
			subs.add(sub);
		}
		pregnancy.setSubTypes(subs);
		java.util.ArrayList<com.rendatia.pathfinder.model.healthchannel.HealthChannelEntity> types = new java.util.ArrayList<>();
		types.add(pregnancy);
		HealthTopicClassfiy classify = open(HealthTopicClassfiy.class,
				intent(HealthTopicClassfiy.class).putExtra(HealthTopicClassfiy.DATA, types));
		AdapterView<?> grid = (AdapterView<?>) classify.findViewById(R.id.topic_classfiy_gridview);
		((CompoundButton) row(grid, "孕早期").findViewById(R.id.checkbox_classify)).setChecked(false);
		// Unticking the preselected 5201 sends an unfollow, and its hcAttentions entry is gone
		// afterwards.
		waitToast("取消关注成功");
		assertFalse(follows("5201"));
		((CompoundButton) row(grid, "孕晚期").findViewById(R.id.checkbox_classify)).setChecked(true);
		// Ticking the unselected 5202 follows it.
		waitToast("关注成功");
		assertTrue(follows("5202"));
	}

	@Test
	public void searchAndReadAnArticleLikeAndFavouriteIt() {
		// The keyword comes in as the keywords extra rather than typed text. The results must show
		// the 黄疸 article and leave out the unrelated one.
		HealthChannelSearchActivity search = open(HealthChannelSearchActivity.class,
				intent(HealthChannelSearchActivity.class).putExtra("keywords", "黄疸"));
		AdapterView<?> list = CommunityScreens.listWith(search, "新生儿黄疸怎么护理");
		assertFalse(CommunityScreens.rowsText(list).contains("孕早期的饮食建议"));
		// The row is built outside the list, so this click reaches only the title view's own
		// listener, not the list's item click.
		TestSupport.tap(row(list, "新生儿黄疸怎么护理").findViewById(R.id.title));
		// follow takes the activity that the search screen started and opens it.
		HealthChannelDetailActivity detail = follow(search, HealthChannelDetailActivity.class);
		WebView web = (WebView) detail.findViewById(R.id.education_content_text);
		// The article reaches the WebView through loadDataWithBaseURL after a request, so the test
		// waits until the loaded data holds the body text.
		TestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
				&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains("多晒太阳"));
		assertFalse(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("\"body\""));

		// click_more opens a PopupWindow. The latest popup known to the application shadow holds
		// the like, favourite and font buttons used below.
		detail.findViewById(R.id.click_more).performClick();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.zan).performClick();
		waitToast("点赞成功！");
		// The like and the favourite are each checked as a server record keyed by the article id
		// 803.
		assertNotNull(StubServer.find("hcUps", "id", "803"));
		more.getContentView().findViewById(R.id.shoucang).performClick();
		waitToast("收藏成功!");
		assertNotNull(StubServer.find("hcCollections", "templateId", "803"));
		more.getContentView().findViewById(R.id.shoucang).performClick(); // a second tap takes it back
		// The second tap removes the collection entry again.
		waitToast("成功取消收藏！");
		assertNull(StubServer.find("hcCollections", "templateId", "803"));
		// btn_add raises the stored font size by one but not past 4. For example 2 becomes 3,
		// while 4 stays 4.
		int size = com.rendatia.pathfinder.utilities.SharedPreferencesUtils.getEducationFontSize(detail);
		more.getContentView().findViewById(R.id.btn_add).performClick();
		assertEquals(Math.min(4, size + 1), com.rendatia.pathfinder.utilities.SharedPreferencesUtils.getEducationFontSize(detail));

		// The share icon must show a ShareDialog as the latest dialog.
		detail.findViewById(R.id.health_channel_share_icon).performClick();
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.rendatia.pathfinder.utilities.ShareDialog);
	}

	@Test
	public void commentsListAndLike() {
		// Seeds one review of news 801 straight into newsReviews before the screen opens, with
		// upCount stored as the string "0".
		JsonObject c = new JsonObject();
		c.addProperty("id", "9901");
		c.addProperty("newsId", "801");
		c.addProperty("type", "3");
		c.addProperty("uid", "user_zhang");
		c.addProperty("fullName", "张三");
		c.addProperty("content", "很实用的建议");
		c.addProperty("createTime", "2026-12-10 10:00");
		c.addProperty("upCount", "0");
		StubServer.list("newsReviews").add(c);
		// The news id is set in GlobalParams as well as passed in the id extra.
		com.rendatia.pathfinder.utilities.GlobalParams.getInstance().setNewsID("801");
		HealthChannelCommentContentActivity comments = open(HealthChannelCommentContentActivity.class,
				intent(HealthChannelCommentContentActivity.class).putExtra("title", "孕早期的饮食建议").putExtra("id", "801"));
		AdapterView<?> list = CommunityScreens.listWith(comments, "很实用的建议");
		// The like goes through the row's support_imageview. The server's upCount goes from "0" to
		// "1", still a string.
		row(list, "很实用的建议").findViewById(R.id.support_imageview).performClick();
		waitToast("点赞成功");
		assertEquals("1", StubServer.find("newsReviews", "id", "9901").get("upCount").getAsString());
	}

	@Test
	public void topicAndSubCategoryLists() {
		// Topic 901 lists both pregnancy articles, while the subtype list for 5202 shows the late
		// one and not the early one.
		HealthChannelTopicListActivity topic = open(HealthChannelTopicListActivity.class,
				intent(HealthChannelTopicListActivity.class).putExtra("id", 901).putExtra("title", "孕期营养专题"));
		AdapterView<?> list = CommunityScreens.listWith(topic, "孕晚期如何准备分娩");
		assertTrue(CommunityScreens.rowsText(list).contains("孕早期的饮食建议"));

		HealthChannelSubEssayListActivity sub = open(HealthChannelSubEssayListActivity.class,
				intent(HealthChannelSubEssayListActivity.class).putExtra("subtype", 5202).putExtra("collection", ""));
		AdapterView<?> subList = CommunityScreens.listWith(sub, "孕晚期如何准备分娩");
		assertFalse(CommunityScreens.rowsText(subList).contains("孕早期的饮食建议"));
	}

	@Test
	public void topicListShowsAnArticleWithATwoDigitId() {
		// deepCopy keeps the seeded article 802 unchanged. The copy gets the numeric id 42 and a
		// new title, and 42 is appended to subject 901's articles, so the topic list must load an
		// article with a two-digit id.
		JsonObject article = StubServer.find("hcArticles", "id", "802").deepCopy();
		article.addProperty("id", 42);
		article.addProperty("title", "孕期补钙");
		StubServer.list("hcArticles").add(article);
		StubServer.find("hcSubjects", "id", "901").getAsJsonArray("articles").add(42);
		HealthChannelTopicListActivity topic = open(HealthChannelTopicListActivity.class,
				intent(HealthChannelTopicListActivity.class).putExtra("id", 901).putExtra("title", "孕期营养专题"));
		CommunityScreens.listWith(topic, "孕期补钙");
	}

	@Test
	public void topicListLoadsItsNextPageOnce() {
		for (int i = 0; i < 10; i++) { // twelve articles: a page of ten and one of two
			JsonObject article = StubServer.find("hcArticles", "id", "802").deepCopy();
			article.addProperty("id", 60 + i);
			StubServer.list("hcArticles").add(article);
			StubServer.find("hcSubjects", "id", "901").getAsJsonArray("articles").add(60 + i);
		}
		HealthChannelTopicListActivity topic = open(HealthChannelTopicListActivity.class,
				intent(HealthChannelTopicListActivity.class).putExtra("id", 901).putExtra("title", "孕期营养专题"));
		PullRefreshAndLoadMoreListView list = topic.findViewById(R.id.health_education_fragment_listview);
		// The list wraps its adapter in a HeaderViewListAdapter; counting the wrapped adapter
		// leaves out header and footer views.
		android.widget.Adapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		TestSupport.waitUntil(() -> rows.getCount() == 10);
		// The arguments are first visible 5, visible count 6 and total 11, so 5 + 6 reaches the
		// total and the scroll is at the end. The total of 11 is the ten rows plus one extra view.
		list.onScroll(list, 5, 6, 11); // scrolled to the last row
		TestSupport.waitUntil(() -> rows.getCount() > 10);
		// Exactly 12 means the second page of two was added once; loading it twice would give 14.
		assertEquals(12, rows.getCount());
	}
}
