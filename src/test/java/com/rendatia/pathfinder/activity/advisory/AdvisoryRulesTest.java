/*
 * Checks how the question screen picks its outcome from a template id against the reset stub
 * server. An answer leads to advice that is listed for several answers, a template with no
 * questions jumps straight to advice, and an unknown id leaves the list empty with nothing
 * started. The ask helper opens the question screen with the id extra and returns it before any
 * data has loaded, so each test waits for what it needs.
 */
package com.rendatia.pathfinder.activity.advisory;

import static cn.bh.test.cure3.TriageScreens.dialog;
import static cn.bh.test.cure3.TriageScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.bh.sydey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Which advice an answer leads to, templates without questions, and an unknown template. */
@RunWith(RobolectricTestRunner.class)
public class AdvisoryRulesTest {

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
	}

	private static AdvisorQuestionActivity ask(String templateId) {
		return open(AdvisorQuestionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				AdvisorQuestionActivity.class).putExtra("id", templateId));
	}

	@Test
	public void anAnswerListedAmongOthersGetsItsAdvice() {
		AdvisorQuestionActivity asked = ask("801");
		ExpandableListView qa = (ExpandableListView) asked.findViewById(R.id.question_listview);
		TestSupport.waitUntil(() -> qa.getExpandableListAdapter() != null);
		// Flat position 2 is the second answer. Its advice is listed for answers "2,4", so this
		// checks a match inside a comma-separated list, not only an exact one.
		qa.performItemClick(null, 2, 0); // 38.5℃以上: advice suitable for "2,4"
		Intent advice = shadowOf(asked).getNextStartedActivity();
		assertEquals("体温较高或精神差，请尽快到儿科就诊。", advice.getStringExtra("content"));
	}

	@Test
	public void aTemplateWithoutQuestionsShowsItsAdviceAtOnce() {
		AdvisorQuestionActivity asked = ask("803");
		// Peeking leaves the intent in place for getNextStartedActivity to take on the next line.
		TestSupport.waitUntil(() -> shadowOf(asked).peekNextStartedActivity() != null);
		Intent advice = shadowOf(asked).getNextStartedActivity();
		assertEquals(AdvisorAdviceActivity.class.getName(), advice.getComponent().getClassName());
		// The stored content ends with a newline, and the comparison is exact, so it must be
		// included.
		assertEquals("孕期腹痛伴阴道出血请立即就医。\n", advice.getStringExtra("content"));
	}

	@Test
	public void anUnknownTemplateShowsNoQuestions() {
		AdvisorQuestionActivity asked = ask("999");
		ExpandableListView qa = (ExpandableListView) asked.findViewById(R.id.question_listview);
		// the answer (flag 1) has arrived once the progress dialog is gone
		TestSupport.waitUntil(() -> !dialog().isShowing());
		// With no template, no adapter is ever set and no advice screen is started.
		assertNull(qa.getExpandableListAdapter());
		assertNull(shadowOf(asked).getNextStartedActivity());
	}
}
