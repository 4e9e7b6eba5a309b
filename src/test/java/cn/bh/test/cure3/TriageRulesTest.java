/*
 * Checks two input guards on the triage screens under Robolectric, against a reset stub server
 * with a signed-in user. The test opens the department-guide center and searches first with
 * nothing typed, then with a complaint. It follows the query screen the search starts and reads
 * the ranked diagnosis list once its adapter appears. From the first row it opens the feedback
 * dialog, where an empty text must be refused on the device and whitespace-only text must leave
 * the stored feedback list empty.
 */
package cn.bh.test.cure3;

import static cn.bh.test.cure3.TriageScreens.click;
import static cn.bh.test.cure3.TriageScreens.dialog;
import static cn.bh.test.cure3.TriageScreens.follow;
import static cn.bh.test.cure3.TriageScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import cn.bh.test.cure3.activity.DiagnoseListAdapter;
import cn.bh.test.cure3.activity.GuidePatientCenterActivity;
import cn.bh.test.cure3.activity.GuidePatientParams;
import cn.bh.test.cure3.activity.GuidePatientQueryActivity;

import com.bh.sydey.R;
import com.rendatia.pathfinder.view.StickyExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The triage screens' guards: nothing typed, and a feedback left empty. */
@RunWith(RobolectricTestRunner.class)
public class TriageRulesTest {

	/**
	 * The app is pointed at the stub server, its data reset and a user signed in; the static guide
	 * params are cleared so guide info and keys set earlier in the run do not reach this test.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
		GuidePatientParams.guideInfo = null;
		GuidePatientParams.attachedKeys.clear();
		GuidePatientParams.inputKeys.clear();
	}

	@Test
	public void emptyQueryIsRefusedAndEmptyFeedbackIsNotSent() {
		// The center is opened with the intent TriageJobsTest.center builds for the
		// department-guide mode.
		GuidePatientCenterActivity center = open(GuidePatientCenterActivity.class,
				TriageJobsTest.center(GuidePatientCenterActivity.DEPARTMENT_GUIDE));
		click(center.findViewById(R.id.diagnose_query_search));
		// With the disease field empty the search button only toasts; the null next-started intent
		// shows no query screen was launched.
		assertEquals("请输入病情", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(center).getNextStartedActivity());

		((AutoCompleteTextView) center.findViewById(R.id.guide_patient_disease)).setText("腹痛");
		click(center.findViewById(R.id.diagnose_query_search));
		GuidePatientQueryActivity query = follow(center, GuidePatientQueryActivity.class);
		StickyExpandableListView list = (StickyExpandableListView) query.findViewById(R.id.diagnose_query_listview);
		// The adapter is set only when the ranked results arrive, so the test waits for it before
		// casting.
		TestSupport.waitUntil(() -> list.getExpandableListAdapter() != null);
		DiagnoseListAdapter ranked = (DiagnoseListAdapter) list.getExpandableListAdapter();
		assertEquals("急性胃炎", ranked.getData(0).get(0).getIllName());

		// The child row view is built through the adapter directly, so its feedback button can be
		// clicked without the list laying out rows.
		click(ranked.getChildView(0, 0, false, null, list).findViewById(R.id.diagnose_feedback_btn));
		Dialog feedback = dialog();
		// OK with no text is refused before sending: a toast, the dialog still open, no
		// medFeedbacks entry.
		click(feedback.findViewById(R.id.feedback_alert_ok));
		assertEquals("请填写反馈意见", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isShowing());
		assertEquals(0, StubServer.list("medFeedbacks").size());
		((EditText) feedback.findViewById(R.id.feedback_alert_content)).setText(" ");
		click(feedback.findViewById(R.id.feedback_alert_ok));
		// sent, refused by the server: no "saved" toast, nothing stored
		TestSupport.waitUntil(() -> dialog() != feedback && !dialog().isShowing());
		// The latest toast is still the earlier refusal, so no newer toast appeared after the
		// send.
		assertEquals("请填写反馈意见", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StubServer.list("medFeedbacks").size());
	}
}
