package com.rendatia.pathfinder.activity.advisory;

import static cn.bh.test.cure3.P5.follow;
import static cn.bh.test.cure3.P5.open;
import static cn.bh.test.cure3.P5.rows;
import static cn.bh.test.cure3.P5.shown;
import static cn.bh.test.cure3.P5.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.advisory.QuestionList.AdvisoryQuestions;

import java.util.Arrays;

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
		TestSupport.server();
		StubServer.reset();
	}

	@Test
	public void questionsByKeywordSexAndAgeAnsweredToAnAdvice() {
		Intent search = new Intent(RuntimeEnvironment.getApplication(), AdvisoryDepartmentActivity.class)
				.putExtra("searchKey", "发烧").putExtra("department", "")
				.putExtra("sexCode", "1").putExtra("ageIds", "2");
		AdvisoryDepartmentActivity found = open(AdvisoryDepartmentActivity.class, search);
		ListView questions = (ListView) found.findViewById(R.id.advisory_depart_resultlist_c1);
		TestSupport.waitUntil(() -> questions.getAdapter().getCount() > 0);
		assertEquals("孩子发烧怎么办", ((AdvisoryQuestions) questions.getAdapter().getItem(0)).getName());
		tap(questions, 0);

		AdvisorQuestionActivity asked = follow(found, AdvisorQuestionActivity.class);
		ExpandableListView qa = (ExpandableListView) asked.findViewById(R.id.question_listview);
		TestSupport.waitUntil(() -> qa.getExpandableListAdapter() != null);
		assertEquals("体温是多少？", ((AdvisorQuestionAdapter) qa.getExpandableListAdapter()).getCurrentQuestionList().getQuestion());
		qa.performItemClick(null, 1, 0); // 38.5℃以下 -> next question
		assertEquals("精神状态如何？", ((AdvisorQuestionAdapter) qa.getExpandableListAdapter()).getCurrentQuestionList().getQuestion());
		qa.performItemClick(null, 1, 0); // 精神好 -> advice
		Intent advice = org.robolectric.Shadows.shadowOf(asked).getNextStartedActivity();
		assertEquals(AdvisorAdviceActivity.class.getName(), advice.getComponent().getClassName());
		assertEquals("多饮水，物理降温，观察体温变化。", advice.getStringExtra("content"));
	}
}
