/*
 * Runs symptom triage end to end. In department mode the guide center loads age choices and takes
 * sex, province and symptoms, with the server suggesting symptoms as they are typed. The query
 * screen then shows departments with their diseases ranked. The same run checks that the query is
 * saved in the local GuidePatient table and shown again by a newly opened center. It also checks
 * that feedback on a result row is posted to the server and that a row opens its detail screen.
 * center builds the intent that both this class and PredictionJobsTest use to open the center in a
 * chosen mode.
 */
package cn.bh.test.cure3;

import static cn.bh.test.cure3.TriageScreens.click;
import static cn.bh.test.cure3.TriageScreens.dialog;
import static cn.bh.test.cure3.TriageScreens.follow;
import static cn.bh.test.cure3.TriageScreens.open;
import static cn.bh.test.cure3.TriageScreens.popupList;
import static cn.bh.test.cure3.TriageScreens.rows;
import static cn.bh.test.cure3.TriageScreens.tap;
import static cn.bh.test.cure3.TriageScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import cn.bh.test.cure3.activity.DiagnoseListAdapter;
import cn.bh.test.cure3.activity.GuidePatientCenterActivity;
import cn.bh.test.cure3.activity.GuidePatientDetailActivity;
import cn.bh.test.cure3.activity.GuidePatientParams;
import cn.bh.test.cure3.activity.GuidePatientQueryActivity;
import cn.bh.test.cure3.entity.GuidePatient;
import cn.bh.test.cure3.service.GuidePatientService;
import cn.bh.test.diagnose.entity.Group;

import com.bh.sydey.R;
import com.google.gson.JsonElement;
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.view.ClearableEditText;
import com.rendatia.pathfinder.view.GridSpinner;
import com.rendatia.pathfinder.view.StickyExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Symptom triage (导诊中心): symptoms, age, sex and district in; departments ranked out. */
@RunWith(RobolectricTestRunner.class)
public class TriageJobsTest {

	/**
	 * The static GuidePatientParams fields are cleared so each test begins without a query left in
	 * memory.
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

	/**
	 * Package-private so PredictionJobsTest can open the center too; the name passed under
	 * NAME_KEY picks department or disease guidance.
	 */
	static Intent center(String name) {
		return new Intent(RuntimeEnvironment.getApplication(), GuidePatientCenterActivity.class)
				.putExtra(GuidePatientCenterActivity.NAME_KEY, name);
	}

	@Test
	public void triageRanksDepartmentsKeepsTheQueryAndSavesFeedback() {
		GuidePatientCenterActivity center = open(GuidePatientCenterActivity.class,
				center(GuidePatientCenterActivity.DEPARTMENT_GUIDE));
		// age choices from DoctorDiagnosis/searchBaseData
		GridSpinner ages = (GridSpinner) center.findViewById(R.id.spinner_list);
		// Ages arrive from the server, so the test waits for all four choices. Index 2 is the
		// third choice, 15-60岁, which is later saved as age id 3.
		TestSupport.waitUntil(() -> ages.getAdapter() != null && ages.getAdapter().getCount() == 4);
		tap(ages, 2);
		assertEquals("15-60岁", ((ClearableEditText) center.findViewById(R.id.spinner_text)).getText());
		// Saved below as sex id 1.
		click(center.findViewById(R.id.btn_0)); // 男
		// Two provinces are offered. Picking the first, 湖南省, is saved as province 43 and leaves
		// only Hunan doctors' diseases in the results.
		click(center.findViewById(R.id.guide_patient_province));
		ListView provinces = popupList(R.id.pop_gridview);
		assertEquals(Arrays.asList("湖南省", "广东省"), rows(provinces, "title"));
		tap(provinces, 0);

		// typing suggests symptoms (DoctorDiagnosis/fillKey)
		AutoCompleteTextView input = (AutoCompleteTextView) center.findViewById(R.id.guide_patient_disease);
		// Setting the text twice makes the change to 发热 咳 raise suggestions. The wait ends once 咳痰
		// is listed, and picking 咳嗽 replaces the partial word, giving 发热 咳嗽.
		input.setText("发热");
		input.setText("发热 咳");
		TestSupport.waitUntil(() -> {
			ListView shown = popupList(R.id.associate_pop_listview);
			return shown != null && rows(shown, "title").contains("咳痰");
		});
		ListView suggestions = popupList(R.id.associate_pop_listview);
		tap(suggestions, rows(suggestions, "title").indexOf("咳嗽"));
		assertEquals("发热 咳嗽", input.getText().toString());

		click(center.findViewById(R.id.diagnose_query_search));
		GuidePatientQueryActivity query = follow(center, GuidePatientQueryActivity.class);
		StickyExpandableListView list = (StickyExpandableListView) query.findViewById(R.id.diagnose_query_listview);
		// The ranked adapter is set only once the server answers, hence the wait.
		TestSupport.waitUntil(() -> list.getExpandableListAdapter() != null);
		DiagnoseListAdapter ranked = (DiagnoseListAdapter) list.getExpandableListAdapter();
		// only adult diseases of Hunan doctors remain; 小儿腹泻 (Guangdong, children) is filtered out
		assertEquals(1, ranked.getGroupCount());
		assertEquals("呼吸内科", ((Group) ranked.getGroup(0)).getTitle());
		List<String> names = new ArrayList<>();
		// Collects the diseases of the single department in ranked order; the second, 感冒, is at
		// 50%.
		for (int i = 0; i < ranked.getChildrenCount(0); i++) names.add(ranked.getData(0).get(i).getIllName());
		assertEquals(Arrays.asList("急性支气管炎", "感冒"), names);
		assertEquals("50%", ranked.getData(0).get(1).getPossibility());

		// the query is kept in the local history (GuidePatient table)
		GuidePatient kept = new GuidePatientService(BHOpenHelper.getInstance()).getUserByName("13800000000");
		assertEquals("3", kept.getAgeIds());
		assertEquals("1", kept.getSexIds());
		assertEquals("43", kept.getProvinces());

		// feedback on a row
		click(ranked.getChildView(0, 1, false, null, list).findViewById(R.id.diagnose_feedback_btn));
		((EditText) dialog().findViewById(R.id.feedback_alert_content)).setText("描述很准确");
		click(dialog().findViewById(R.id.feedback_alert_ok));
		// Feedback is posted asynchronously; exactly one record must reach medFeedbacks, carrying
		// templateId 101 and the typed content.
		TestSupport.waitUntil(() -> StubServer.list("medFeedbacks").size() == 1);
		JsonElement saved = StubServer.list("medFeedbacks").get(0);
		assertEquals("101", saved.getAsJsonObject().get("templateId").getAsString());
		assertEquals("描述很准确", saved.getAsJsonObject().get("content").getAsString());

		// open a result
		tap(list, 0); // expand 呼吸内科
		// Once the group is expanded, flat position 0 is its header, 1 its first disease and 2 its
		// second, so this opens 感冒.
		tap(list, 2); // its second disease
		GuidePatientDetailActivity detail = follow(query, GuidePatientDetailActivity.class);
		assertEquals("医生: 王建国", text(detail, R.id.diagnose_listview_item_doctor_name));
		assertEquals("名称: 感冒", text(detail, R.id.diagnose_listview_item_disease_name));

		// the center shows the kept query when opened again
		GuidePatientCenterActivity again = open(GuidePatientCenterActivity.class,
				center(GuidePatientCenterActivity.DEPARTMENT_GUIDE));
		assertEquals("15-60岁", ((ClearableEditText) again.findViewById(R.id.spinner_text)).getText());
		assertEquals("湖南省", ((ClearableEditText) again.findViewById(R.id.guide_patient_province)).getText());
	}
}
