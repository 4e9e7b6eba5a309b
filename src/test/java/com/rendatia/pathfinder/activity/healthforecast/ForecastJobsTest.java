/*
 * Robolectric tests of the health risk assessment flow. openDiabetesAssessment opens the
 * assessment list, waits for the templates and clicks the diabetes template. The tests then click
 * answers in the expanded questionnaire, press next, and follow the started intents to
 * AdviceActivity and AdviceLastActivity. Each step uses next(), which checks that the previous
 * screen started the expected class and builds it from that intent. One test reads AssessService's
 * static results directly, and another checks that a search with no match leaves no templates.
 */
package com.rendatia.pathfinder.activity.healthforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.healthforecast.entity.HFItemInfo;
import com.rendatia.pathfinder.model.healthforecast.entity.HFProgramInfo;
import com.rendatia.pathfinder.model.healthforecast.service.AssessService;
import com.rendatia.pathfinder.utilities.GlobalParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Health risk assessment (questionnaire, risk level from the answers, guidance). */
@RunWith(RobolectricTestRunner.class)
public class ForecastJobsTest {

	@Before
	public void setUp() {
		// Each test gets freshly reset server data and a cleared GlobalParams instance, then signs
		// in again.
		TestSupport.server();
		StubServer.reset();
		GlobalParams.setInstance(null);
		TestSupport.signIn();
	}

	/**
	 * Takes and consumes the next intent the shadow recorded for from. It fails if none was
	 * started or if it targets another class, and otherwise builds that activity through
	 * Robolectric's full setup lifecycle.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static QuestionActivity openDiabetesAssessment() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HealthForecastActivity.class);
		open.putExtra("from", 23);
		open.putExtra("HEALTHFORECAST_KEY", "CLOUD");
		HealthForecastActivity list = Robolectric.buildActivity(HealthForecastActivity.class, open).setup().get();
		ListView lv = list.findViewById(R.id.forecast_listview);
		// More than one row is awaited because the adapter can hold rows that are not templates;
		// only Map items carry a cureName.
		TestSupport.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
		// row stays -1 unless a Map row's cureName is 糖尿病风险评估; when several match, the last one is
		// used.
		int row = -1;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			if (item instanceof java.util.Map && "糖尿病风险评估".equals(((java.util.Map<?, ?>) item).get("cureName"))) row = i;
		}
		lv.performItemClick(null, row, 0);
		// The item click can start the questionnaire after more work, so the test waits using
		// peek, which leaves the intent for next() to consume.
		TestSupport.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		return next(list, QuestionActivity.class);
	}

	@Test
	public void assessRiskFromTheAnswersAndReadTheGuidance() {
		QuestionActivity q = openDiabetesAssessment();
		ExpandableListView lv = q.findViewById(R.id.assess_question_listview);
		// With every group expanded, each group takes a header row and two answer rows: group 0
		// uses positions 0 to 2, group 1 uses 3 to 5 and group 2 uses 6 to 8.
		assertEquals(3, lv.getExpandableListAdapter().getGroupCount());
		// over 40, overweight, family history: each single choice, groups expanded
		lv.performItemClick(null, 2, 0);
		lv.performItemClick(null, 5, 0);
		lv.performItemClick(null, 8, 0);
		TestSupport.tap(q.findViewById(R.id.tv_prj_top_next));

		AdviceActivity advice = next(q, AdviceActivity.class);
		ListView levels = advice.findViewById(R.id.health_resultLs);
		// The first result row opens the guidance for the high level, and the intent carries a
		// non-empty lastGuide list.
		levels.performItemClick(null, 0, 0);
		Intent last = shadowOf(advice).getNextStartedActivity();
		assertEquals(AdviceLastActivity.class.getName(), last.getComponent().getClassName());
		assertEquals("高风险等级因素", last.getStringExtra("level"));
		assertFalse(last.getStringArrayListExtra("lastGuide").isEmpty());
		// Building AdviceLastActivity from that intent checks that it starts up without throwing.
		Robolectric.buildActivity(AdviceLastActivity.class, last).setup();
	}

	@Test
	public void aSingleRiskFactorGivesAMiddleLevelOnly() {
		QuestionActivity q = openDiabetesAssessment();
		ExpandableListView lv = q.findViewById(R.id.assess_question_listview);
		// Position 2 is group 0's second answer, while 4 and 7 are the first answers of groups 1
		// and 2.
		lv.performItemClick(null, 2, 0); // over 40
		lv.performItemClick(null, 4, 0); // normal weight
		lv.performItemClick(null, 7, 0); // no family history
		TestSupport.tap(q.findViewById(R.id.tv_prj_top_next));
		List<String> levels = new ArrayList<>();
		// getAdvicesByAnswers and isMatchRule are static, so after the submit they reflect this
		// questionnaire's answers.
		for (HFProgramInfo p : AssessService.getAdvicesByAnswers()) levels.add(p.getLevel());
		assertFalse(levels.contains("高"));
		assertTrue(levels.contains("中"));
		assertTrue(AssessService.isMatchRule);
		// with no high level found, the first result row opens the middle level
		AdviceActivity advice = next(q, AdviceActivity.class);
		((ListView) advice.findViewById(R.id.health_resultLs)).performItemClick(null, 0, 0);
		Intent last = shadowOf(advice).getNextStartedActivity();
		assertEquals("中风险等级因素", last.getStringExtra("level"));
		assertFalse(last.getStringArrayListExtra("lastGuide").isEmpty());
	}

	@Test
	public void singleChoiceQuestionKeepsOneAnswer() {
		QuestionActivity q = openDiabetesAssessment();
		ExpandableListView lv = q.findViewById(R.id.assess_question_listview);
		// Positions 1 and 2 are both answers of group 0. After the second click only the second
		// answer, 40岁及以上, stays selected.
		lv.performItemClick(null, 1, 0);
		lv.performItemClick(null, 2, 0);
		List<HFItemInfo> chosen = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			HFItemInfo item = (HFItemInfo) lv.getExpandableListAdapter().getChild(0, i);
			if (item.getSelected()) chosen.add(item);
		}
		assertEquals(1, chosen.size());
		assertEquals("40岁及以上", chosen.get(0).getName());
	}

	@Test
	public void aSearchThatMatchesNothingEmptiesTheList() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HealthForecastActivity.class);
		open.putExtra("from", 23);
		open.putExtra("HEALTHFORECAST_KEY", "CLOUD");
		HealthForecastActivity list = Robolectric.buildActivity(HealthForecastActivity.class, open).setup().get();
		ListView lv = list.findViewById(R.id.forecast_listview);
		// templates counts only Map rows, so other rows in the adapter never count as a match.
		TestSupport.waitUntil(() -> templates(lv) > 0);
		android.widget.EditText keyword = list.findViewById(R.id.prj_search_keyword);
		keyword.setText("没有这个模板");
		list.findViewById(R.id.prj_search_button).performClick();
		// A keyword that matches no template name must bring the template count down to zero.
		TestSupport.waitUntil(() -> templates(lv) == 0);
	}

	private static int templates(ListView lv) {
		int n = 0;
		// The null check sits in the loop condition, so a list with no adapter yet counts as zero
		// templates.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof java.util.Map) n++;
		}
		return n;
	}
}
