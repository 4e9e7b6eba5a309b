/*
 * Checks the rules behind the lecture screens against StubServer's store: keyword search and tab
 * switching on the lecture home, the sign-in gate and a failed comment-list load on the article
 * screen, and initial-letter grouping in DepartmentAdapter. setUp gives every test a reset store
 * and a signed-in user. A test that swaps a server handler keeps the old one and puts it back in a
 * finally block, so the swap cannot leak into later tests. Activities are built with Robolectric,
 * and each asynchronous load is awaited with waitUntil rather than assumed done after setup.
 */
package com.rendatia.pathfinder.activity.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static sydey.test.TestSupport.waitUntil;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.education.entity.HealthEducation;
import com.rendatia.pathfinder.utilities.GlobalParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The rules under the lecture tests: searching, signing in to comment, grouping departments. */
@RunWith(RobolectricTestRunner.class)
public class EducationRulesTest {

	/**
	 * Runs before every test: the server is reset first and the user is signed in after, so each
	 * test starts signed in; commentNeedsSignIn signs out again itself.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
	}

	/** A keyword narrows the lecture list to the titles holding it; each tab loads its own type. */
	@Test
	public void searchAndTabsFilterLectures() {
		HealthPulpitActivity home = Robolectric.buildActivity(HealthPulpitActivity.class).setup().get();
		ListView list = home.findViewById(R.id.news_listview);
		// The count of 3 is the pull-to-refresh header row plus two lectures. After the keyword
		// search it drops to 2, the header plus one match, which is why the match is read at
		// position 1.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		((EditText) home.findViewById(R.id.prj_search_keyword)).setText("糖尿病");
		home.findViewById(R.id.prj_search_button).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("糖尿病饮食讲座", ((HealthEducation) list.getAdapter().getItem(1)).getTitle());

		// The list already holds 2 rows after the search, so a count check alone would pass at
		// once; the wait also checks the title at row 1, which changes only once the tab's own
		// type has loaded.
		home.findViewById(R.id.tv_health_education).performClick(); // 健康教育
		waitUntil(() -> list.getAdapter().getCount() == 2
				&& "儿童疫苗接种须知".equals(((HealthEducation) list.getAdapter().getItem(1)).getTitle()));
	}

	/** Commenting needs a signed-in user: the sign-in screen opens and nothing is sent. */
	@Test
	public void commentNeedsSignIn() {
		// Undoes the sign-in from setUp, so the send click meets the sign-in check.
		GlobalParams.getInstance().loginOut();
		// The article id is set through GlobalParams; the intent carries only the type and title
		// extras.
		GlobalParams.getInstance().setNewsID("5001");
		Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EducationContentActivity.class)
				.putExtra("type_detail", "sbnk_jkjy").putExtra("type_sub_title", "高血压的日常管理");
		EducationContentActivity detail = Robolectric.buildActivity(EducationContentActivity.class, open).setup().get();
		((EditText) detail.findViewById(R.id.new_comment)).setText("想问一下");
		detail.findViewById(R.id.click_send_comment).performClick();
		// The click gives a toast and starts the login screen instead of sending; the null lookup
		// below confirms no comment reached newsReviews.
		assertEquals("该功能需要登录才能使用", ShadowToast.getTextOfLatestToast());
		assertEquals("cn.bh.test.activity.login.LoginActivity",
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertNull(StubServer.find("newsReviews", "content", "想问一下"));
	}

	/** A comment is still sent when the article's comment list failed to load. */
	@Test
	public void commentIsSentWhenTheCommentListFailed() {
		// Keeps the current handler so the finally block can restore it even if an assertion
		// fails.
		StubServer.Action list = StubServer.handler("NewsReview", "getNewsReviewList");
		java.util.concurrent.atomic.AtomicBoolean asked = new java.util.concurrent.atomic.AtomicBoolean();
		// The replacement flags that the list was asked for and answers with a server error, so
		// the screen's comment-list load is known to have failed.
		StubServer.action("NewsReview", "getNewsReviewList", r -> {
			asked.set(true);
			return StubServer.error("服务器忙");
		});
		try {
			GlobalParams.getInstance().setNewsID("5001");
			Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EducationContentActivity.class)
					.putExtra("type_detail", "sbnk_jkjy").putExtra("type_sub_title", "高血压的日常管理");
			EducationContentActivity detail = Robolectric.buildActivity(EducationContentActivity.class, open).setup().get();
			// Waiting on the flag makes sure the failing request has been made before the comment
			// is typed, so typing cannot race the load.
			waitUntil(asked::get);
			((EditText) detail.findViewById(R.id.new_comment)).setText("想问一下");
			detail.findViewById(R.id.click_send_comment).performClick();
			// Success is first judged by the toast; the stored record in newsReviews then shows
			// the send went through despite the failed list.
			waitUntil(() -> detail.getString(R.string.added_successfully).equals(ShadowToast.getTextOfLatestToast()));
			assertNotNull(StubServer.find("newsReviews", "content", "想问一下"));
		} finally {
			StubServer.action("NewsReview", "getNewsReviewList", list);
		}
	}

	/** Departments file under their pinyin initial, A to Z, with names without one last under "#". */
	@Test
	public void departmentsGroupByInitial() {
		// Built without setup(), so the activity's lifecycle methods do not run; it only serves as
		// the adapter's host.
		DepartmentActivity host = Robolectric.buildActivity(DepartmentActivity.class).get();
		// Four names give three groups: 儿科 and 耳鼻喉科 both file under E (two children), 中医科 under Z,
		// and 2号诊室, which starts with a digit, under "#", placed last. No name starts with A, so
		// indexOfKey("A") returns -1.
		DepartmentAdapter adapter = new DepartmentAdapter(host, Arrays.asList("中医科", "2号诊室", "儿科", "耳鼻喉科"));
		assertEquals(3, adapter.getGroupCount());
		assertEquals("E", adapter.getGroup(0));
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("Z", adapter.getGroup(1));
		assertEquals("#", adapter.getGroup(2));
		assertEquals(-1, adapter.getAssort().getHashList().indexOfKey("A"));
	}
}
