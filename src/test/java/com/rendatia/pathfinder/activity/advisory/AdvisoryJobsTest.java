/*
 * Drives the advisory screens end to end under Robolectric, against a stub server whose data each
 * test resets first. The flows covered are a keyword, sex and age search that lists questions, and
 * a question tree answered step by step until an advice screen is started. They also cover a
 * department's keywords leading to a question list, and an ask form whose choices become the
 * extras of the search screen. Each test opens a screen with open and waits with
 * TestSupport.waitUntil for background data to reach an adapter. It then taps a row and uses
 * follow to continue on the activity that tap started.
 */
package com.rendatia.pathfinder.activity.advisory;

import static cn.bh.test.cure3.TriageScreens.follow;
import static cn.bh.test.cure3.TriageScreens.open;
import static cn.bh.test.cure3.TriageScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.advisory.QuestionList.AdvisoryQuestions;
import com.rendatia.pathfinder.view.GridSpinner;

import com.rendatia.pathfinder.activity.encyclopedia.DepartmentQuestion;
import com.rendatia.pathfinder.activity.encyclopedia.DepartmentQuestionList;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Health FAQ: questions found by keyword, sex and age; answering them leads to the advice. */
@RunWith(RobolectricTestRunner.class)
public class AdvisoryJobsTest {

	@Before
	public void setUp() {
		// server() comes before reset() so each test begins from the stub's starting data,
		// whatever an earlier test changed in it.
		TestSupport.server();
		StubServer.reset();
	}

	@Test
	public void questionsByKeywordSexAndAgeAnsweredToAnAdvice() {
		// The search criteria travel as four string extras, the same keys that
		// askByDepartmentSexAgeAndKeyword later finds set by the ask form; here the department is
		// left empty.
		Intent search = new Intent(RuntimeEnvironment.getApplication(), AdvisoryDepartmentActivity.class)
				.putExtra("searchKey", "发烧").putExtra("department", "")
				.putExtra("sexCode", "1").putExtra("ageIds", "2");
		AdvisoryDepartmentActivity found = open(AdvisoryDepartmentActivity.class, search);
		ListView questions = (ListView) found.findViewById(R.id.advisory_depart_resultlist_c1);
		// The list is filled in the background, so its count is polled; asserting right after open
		// could see an empty adapter.
		TestSupport.waitUntil(() -> questions.getAdapter().getCount() > 0);
		assertEquals("孩子发烧怎么办", ((AdvisoryQuestions) questions.getAdapter().getItem(0)).getName());
		tap(questions, 0);

		// Tapping a question row started the question screen; follow continues on it so its own
		// views can be read.
		AdvisorQuestionActivity asked = follow(found, AdvisorQuestionActivity.class);
		ExpandableListView qa = (ExpandableListView) asked.findViewById(R.id.question_listview);
		TestSupport.waitUntil(() -> qa.getExpandableListAdapter() != null);
		// The adapter exposes the question currently being asked. Flat position 1 is the row just
		// below the question, its first answer, and answering moves the same adapter on to the
		// next question rather than opening a new screen.
		assertEquals("体温是多少？", ((AdvisorQuestionAdapter) qa.getExpandableListAdapter()).getCurrentQuestionList().getQuestion());
		qa.performItemClick(null, 1, 0); // 38.5℃以下 -> next question
		assertEquals("精神状态如何？", ((AdvisorQuestionAdapter) qa.getExpandableListAdapter()).getCurrentQuestionList().getQuestion());
		qa.performItemClick(null, 1, 0); // 精神好 -> advice
		// The last answer starts the advice screen with the advice text in the content extra;
		// getNextStartedActivity also consumes that recorded intent.
		Intent advice = org.robolectric.Shadows.shadowOf(asked).getNextStartedActivity();
		assertEquals(AdvisorAdviceActivity.class.getName(), advice.getComponent().getClassName());
		assertEquals("多饮水，物理降温，观察体温变化。", advice.getStringExtra("content"));
	}

	@Test
	public void aQuestionWithOnlyAnAdviceShowsItAndClosesItsDialog() {
		// Template 803 has no questions in the stub (see
		// aTemplateWithoutQuestionsShowsItsAdviceAtOnce), so the screen goes straight to advice
		// and finishes itself; the test waits for isFinishing rather than for a list.
		AdvisorQuestionActivity asked = open(AdvisorQuestionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AdvisorQuestionActivity.class).putExtra("id", "803"));
		TestSupport.waitUntil(asked::isFinishing);
		assertEquals(AdvisorAdviceActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(asked).getNextStartedActivity().getComponent().getClassName());
		// The loading dialog must have been dismissed before the screen finished, or it would
		// still report showing here.
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void keywordsByDepartmentLeadToTheirQuestions() {
		DepartmentQuestion departs = open(DepartmentQuestion.class,
				new Intent(RuntimeEnvironment.getApplication(), DepartmentQuestion.class));
		ExpandableListView list = (ExpandableListView) departs.findViewById(R.id.department_question_listview);
		// Both the adapter and all three department groups must be there before the groups are
		// read by index.
		TestSupport.waitUntil(() -> list.getExpandableListAdapter() != null
				&& list.getExpandableListAdapter().getGroupCount() == 3);
		ExpandableListAdapter keywords = list.getExpandableListAdapter();
		assertEquals(Arrays.asList("产科", "儿科", "呼吸内科"), Arrays.asList(keywords.getGroup(0),
				keywords.getGroup(1), keywords.getGroup(2)));
		// Each child is a list of clickable keyword spans, whose toString gives the keywords.
		// Calling onClick on the first span stands in for touching that word, and it is what opens
		// the question list for the keyword.
		List<?> respiratory = (List<?>) keywords.getChild(2, 0);
		assertEquals("[咳嗽, 咳痰]", respiratory.toString());
		((ClickableSpan) respiratory.get(0)).onClick(list);

		DepartmentQuestionList questions = follow(departs, DepartmentQuestionList.class);
		ListView found = (ListView) questions.findViewById(R.id.fragment_list);
		TestSupport.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		assertEquals("咳嗽需要吃什么药", ((AdvisoryQuestions) found.getAdapter().getItem(0)).getName());
		tap(found, 0);
		// Tapping a question only records an intent for the question screen carrying the template
		// id as its id extra; that screen is not opened here.
		Intent asked = org.robolectric.Shadows.shadowOf(questions).getNextStartedActivity();
		assertEquals(AdvisorQuestionActivity.class.getName(), asked.getComponent().getClassName());
		assertEquals("802", asked.getStringExtra("id"));
	}

	@Test
	public void askByDepartmentSexAgeAndKeyword() {
		// This flow runs signed in, before the form is opened.
		TestSupport.signIn();
		AdvisoryActivity ask = open(AdvisoryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AdvisoryActivity.class));
		Spinner departs = (Spinner) ask.findViewById(R.id.sp_provincia);
		// The department spinner's four entries come from the stub; entry 1 is then selected.
		TestSupport.waitUntil(() -> departs.getAdapter() != null && departs.getAdapter().getCount() == 4);
		assertEquals("儿科", departs.getAdapter().getItem(1));
		departs.setSelection(1);
		// The second sex button arrives at the search screen as sexCode 2, checked below.
		ask.findViewById(R.id.advisory_btn_1).performClick(); // 女
		GridSpinner ages = (GridSpinner) ask.findViewById(R.id.spinner_list);
		TestSupport.waitUntil(() -> ages.getAdapter() != null && ages.getAdapter().getCount() == 4);
		// Age row 1 arrives as age id 2, checked below.
		tap(ages, 1); // 1-14岁
		((EditText) ask.findViewById(R.id.prj_search_keyword)).setText("发烧");
		ask.findViewById(R.id.prj_search_button).performClick();

		AdvisoryDepartmentActivity found = follow(ask, AdvisoryDepartmentActivity.class);
		// The form's choices reach the search screen only as extras, so they are read from its
		// intent.
		assertEquals("儿科", found.getIntent().getStringExtra("department"));
		assertEquals("2", found.getIntent().getStringExtra("sexCode"));
		assertEquals("2", found.getIntent().getStringExtra("ageIds"));
		ListView questions = (ListView) found.findViewById(R.id.advisory_depart_resultlist_c1);
		TestSupport.waitUntil(() -> questions.getAdapter().getCount() > 0);
		assertEquals("孩子发烧怎么办", ((AdvisoryQuestions) questions.getAdapter().getItem(0)).getName());
	}
}
