/*
 * Checks disease prediction. Symptoms typed into the guide center, opened in disease mode, give a
 * list of diseases ranked by possibility, and a row leads through a detail screen to an
 * encyclopedia entry. The center intent comes from TriageJobsTest.center, and screens are opened,
 * clicked and followed with the shared TriageScreens helpers. setUp clears the static
 * GuidePatientParams fields, because static values otherwise carry over between tests run in the
 * same process.
 */
package cn.bh.test.cure3;

import static cn.bh.test.cure3.TriageScreens.click;
import static cn.bh.test.cure3.TriageScreens.follow;
import static cn.bh.test.cure3.TriageScreens.open;
import static cn.bh.test.cure3.TriageScreens.tap;
import static cn.bh.test.cure3.TriageScreens.text;
import static org.junit.Assert.assertEquals;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import cn.bh.test.cure3.activity.DiagnoseListProbabilityAdapter;
import cn.bh.test.cure3.activity.GuidePatientCenterActivity;
import cn.bh.test.cure3.activity.GuidePatientDetailActivity;
import cn.bh.test.cure3.activity.GuidePatientParams;
import cn.bh.test.cure3.activity.GuidePatientQueryProbabilityActivity;
import cn.bh.test.diagnose.entity.DiagnoseInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.encyclopedia.EncyclopediaDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Disease prediction (疾病预测): diseases with their possibility, one opened in the encyclopedia. */
@RunWith(RobolectricTestRunner.class)
public class PredictionJobsTest {

	/**
	 * GuidePatientParams holds guide info and key lists in static fields; clearing them keeps one
	 * test's query out of the next.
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

	/** Predicts from 腹痛 恶心 呕吐 and waits for the three diseases it finds. */
	private GuidePatientQueryProbabilityActivity predictFromThreeSymptoms() {
		GuidePatientCenterActivity center = open(GuidePatientCenterActivity.class,
				TriageJobsTest.center(GuidePatientCenterActivity.DISEASE_GUIDE));
		((AutoCompleteTextView) center.findViewById(R.id.guide_patient_disease)).setText("腹痛 恶心 呕吐");
		click(center.findViewById(R.id.diagnose_query_search));
		GuidePatientQueryProbabilityActivity result = follow(center, GuidePatientQueryProbabilityActivity.class);
		ListView list = (ListView) result.findViewById(R.id.diagnose_query_listview);
		// The result list is filled asynchronously; waiting for exactly three rows means the
		// prediction for the three symptoms has arrived.
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		return result;
	}

	@Test
	public void predictsDiseasesByPossibilityAndOpensOneInTheEncyclopedia() {
		GuidePatientQueryProbabilityActivity result = predictFromThreeSymptoms();
		ListView list = (ListView) result.findViewById(R.id.diagnose_query_listview);
		List<DiagnoseInfo> rows = ((DiagnoseListProbabilityAdapter) list.getAdapter()).getData();
		List<String> shown = new ArrayList<>();
		// Each row is rendered as name plus possibility, so the expected list also checks the sort
		// from 75% down to 33%.
		for (DiagnoseInfo d : rows) shown.add(d.getIllName() + " " + d.getPossibility());
		assertEquals(Arrays.asList("急性胃炎 75%", "偏头痛 50%", "小儿腹泻 33%"), shown);

		// Tapping the first row opens its detail. The disease name there starts the encyclopedia
		// screen asynchronously, so the test waits with peek, which leaves the intent for follow
		// to read.
		tap(list, 0);
		GuidePatientDetailActivity detail = follow(result, GuidePatientDetailActivity.class);
		assertEquals("名称: 急性胃炎", text(detail, R.id.diagnose_listview_item_disease_name));
		click(detail.findViewById(R.id.diagnose_listview_item_disease_name));
		TestSupport.waitUntil(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
		EncyclopediaDetailActivity entry = follow(detail, EncyclopediaDetailActivity.class);
		// The entry's text loads after the screen opens, so the introduction is waited for before
		// the diet text is read.
		TestSupport.waitUntil(() -> text(entry, R.id.disease_detail_instroduce).equals("胃黏膜的急性炎症。"));
		assertEquals("流质饮食。", text(entry, R.id.disease_detail_diet_text));
	}

	@Test
	public void filteringTheResultsAsksForAKeyAndKeepsTheMatchCounts() {
		GuidePatientQueryProbabilityActivity result = predictFromThreeSymptoms();
		ListView list = (ListView) result.findViewById(R.id.diagnose_query_listview);
		DiagnoseInfo gastritis = ((DiagnoseListProbabilityAdapter) list.getAdapter()).getData().get(0);
		// The top disease starts with three matching main symptoms, one per typed symptom.
		assertEquals(3, gastritis.getMatchingMainSymList().size());

		// an empty box asks for a key and filters nothing
		click(result.findViewById(R.id.prj_search_button));
		assertEquals("请输入筛选关键词", ShadowToast.getTextOfLatestToast());
		EditText box = (EditText) result.findViewById(R.id.prj_search_keyword);
		// Filtering by 胃炎 must keep 急性胃炎 first; emptying the box restores all three rows without
		// pressing the button again.
		box.setText("胃炎");
		click(result.findViewById(R.id.prj_search_button));
		assertEquals(gastritis, list.getAdapter().getItem(0));
		box.setText(""); // undoes the filter
		assertEquals(3, list.getAdapter().getCount());
		// 腹痛, 恶心 and 呕吐 each match once, however often the list is filtered
		assertEquals(3, gastritis.getMatchingMainSymList().size());
	}
}
