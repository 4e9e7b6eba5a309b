/*
 * Walks the visit guide's routine check screens against a reset stub server, first reading the
 * server's lists, then after removing them from the stub data so the screens must show what they
 * stored locally. Rows are read by map key once they appear, through the local shown helper, and
 * tapped by data index, so list headers are skipped. Further tests cover the pregnancy period
 * lists, an unknown period id, a kept list missing a name, a refresh the server refuses, and the
 * vaccine detail table keeping one entry per name.
 */
package cn.bh.test.treatmentguide;

import static cn.bh.test.hospital.Screens.follow;
import static cn.bh.test.hospital.Screens.open;
import static cn.bh.test.hospital.Screens.rows;
import static cn.bh.test.hospital.Screens.started;
import static cn.bh.test.hospital.Screens.tapRow;
import static cn.bh.test.hospital.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.bh.test.treatmentguide.commontest.children.ChildrenTestListActivity;
import cn.bh.test.treatmentguide.commontest.marry.MarryTestListActivity;
import cn.bh.test.treatmentguide.commontest.marry.SubMarryTestListActivity;
import cn.bh.test.treatmentguide.commontest.pregnancy.PregnancyTestInfoActivity;
import cn.bh.test.treatmentguide.commontest.pregnancy.PregnancyTestListActivity;
import cn.bh.test.treatmentguide.commontest.pregnancy.SubPregnancyTestListActivity;
import cn.bh.test.treatmentguide.commontest.vaccine.VaccineTestInfoActivity;
import cn.bh.test.treatmentguide.commontest.vaccine.VaccineTestListActivity;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.WebViewActivity;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.model.Treatment.entity.VaccineEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.Config;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Visit guide (就诊指南): the routine check lists from the server, then from the local cache. */
@RunWith(RobolectricTestRunner.class)
public class VisitGuideJobsTest {

	/**
	 * Each test points the app at the stub server and resets its data; no sign-in is done.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
	}

	/**
	 * Rows load asynchronously, so this waits until a read under key is non-empty and then returns
	 * a fresh read.
	 */
	private static List<String> shown(ListView list, String key) {
		TestSupport.waitUntil(() -> !rows(list, key).isEmpty());
		return rows(list, key);
	}

	@Test
	public void routineChecksFromServerThenFromCacheAndRecordCopyPage() {
		TreatmentGuideActivity guide = open(TreatmentGuideActivity.class);
		ListView categories = (ListView) guide.findViewById(R.id.information_listview);
		// Category 0 opens the routine exams screen; category 2 is tapped at the end for the
		// record copy page.
		tapRow(categories, 0);
		RoutineExamActivity routine = follow(guide, RoutineExamActivity.class);
		ListView exams = (ListView) routine.findViewById(R.id.routine_exam_listview);

		// Exam rows 0, 2 and 3 open the marriage, children and vaccine check lists; each follow
		// reads the latest intent the routine screen started.
		tapRow(exams, 0);
		MarryTestListActivity marry = follow(routine, MarryTestListActivity.class);
		ListView marryList = (ListView) marry.findViewById(R.id.marry_listview);
		assertEquals(Arrays.asList("一般检查", "实验室检查", "生殖系统检查"), shown(marryList, "name"));
		// Data row 1 is 实验室检查, whose sub-list holds the four lab items.
		tapRow(marryList, 1);
		SubMarryTestListActivity items = follow(marry, SubMarryTestListActivity.class);
		assertEquals(Arrays.asList("血常规", "尿常规", "乙肝五项", "梅毒筛查"),
				shown((ListView) items.findViewById(R.id.marry_listview), "content"));

		tapRow(exams, 2);
		ChildrenTestListActivity children = follow(routine, ChildrenTestListActivity.class);
		assertEquals(5, shown((ListView) children.findViewById(R.id.marry_listview), "content").size());

		tapRow(exams, 3);
		VaccineTestListActivity vaccines = follow(routine, VaccineTestListActivity.class);
		ListView vaccineList = (ListView) vaccines.findViewById(R.id.pregnancy_listview);
		assertEquals("乙肝疫苗", shown(vaccineList, "name").get(0));
		tapRow(vaccineList, 0);
		VaccineTestInfoActivity vaccine = follow(vaccines, VaccineTestInfoActivity.class);
		// The vaccine detail fills its use text after loading, so the test waits for non-empty
		// text before comparing.
		TestSupport.waitUntil(() -> text(vaccine, R.id.vaccine_use).length() > 0);
		assertEquals("预防乙型病毒性肝炎", text(vaccine, R.id.vaccine_use));

		// the server's lists are gone: the screens show what they kept
		StubServer.data().remove("marryTests");
		StubServer.data().remove("childChecks");
		// Reopened without the server's lists, the screens still show 3 groups, 4 lab items and 5
		// children checks, which can only come from what the earlier visits stored.
		MarryTestListActivity again = open(MarryTestListActivity.class);
		assertEquals(3, rows((ListView) again.findViewById(R.id.marry_listview), "name").size());
		// The sub screen is opened by hand with the id and title that a tap on 实验室检查 passes.
		Intent sub = new Intent().putExtra("id", "2").putExtra("title", "实验室检查");
		SubMarryTestListActivity itemsAgain = open(SubMarryTestListActivity.class, sub);
		assertEquals(4, rows((ListView) itemsAgain.findViewById(R.id.marry_listview), "content").size());
		ChildrenTestListActivity childrenAgain = open(ChildrenTestListActivity.class);
		assertEquals(5, rows((ListView) childrenAgain.findViewById(R.id.marry_listview), "content").size());

		// The record copy category starts WebViewActivity with the recheck URL and the title as
		// extras instead of a native screen.
		tapRow(categories, 2);
		Intent copy = started(guide, WebViewActivity.class);
		assertEquals(Config.getRecheckUrl(), copy.getStringExtra("url_key"));
		assertEquals("病案复印资料", copy.getStringExtra("title_key"));
	}

	@Test
	public void pregnancyChecksFollowThePeriodChosen() {
		PregnancyTestListActivity periods = open(PregnancyTestListActivity.class);
		ListView periodList = (ListView) periods.findViewById(R.id.pregnancy_listview);
		assertEquals(3, shown(periodList, "name").size());

		tapRow(periodList, 0);
		SubPregnancyTestListActivity early = follow(periods, SubPregnancyTestListActivity.class);
		assertEquals(Arrays.asList("首次产检", "NT检查"),
				shown((ListView) early.findViewById(R.id.pregnancy_listview), "name"));

		tapRow(periodList, 1);
		SubPregnancyTestListActivity middle = follow(periods, SubPregnancyTestListActivity.class);
		ListView checks = (ListView) middle.findViewById(R.id.pregnancy_listview);
		// The wait is for the last expected row, not just any row, so the full list is compared
		// only after it has loaded.
		TestSupport.waitUntil(() -> rows(checks, "name").contains("糖耐量试验"));
		assertEquals(Arrays.asList("唐氏筛查", "大排畸", "糖耐量试验"), rows(checks, "name"));

		// Data row 2 is 糖耐量试验; its detail lists three items, 空腹血糖 among them.
		tapRow(checks, 2);
		PregnancyTestInfoActivity info = follow(middle, PregnancyTestInfoActivity.class);
		List<String> items = shown((ListView) info.findViewById(R.id.marry_listview), "content");
		assertEquals(3, items.size());
		assertTrue(items.contains("空腹血糖"));
	}

	@Test
	public void unknownPeriodGetsTheServersErrorAndNoRows() {
		// Period id 99 is absent from the stub data, so the server answers with an error and no
		// rows are shown.
		Intent intent = new Intent().putExtra("id", "99").putExtra("title", "未知");
		SubPregnancyTestListActivity none = open(SubPregnancyTestListActivity.class, intent);
		ListView checks = (ListView) none.findViewById(R.id.pregnancy_listview);
		// mProgressDialog returning to null marks the request as finished, success or failure, so
		// the empty check is not made too early.
		TestSupport.waitUntil(() -> none.mProgressDialog == null);
		assertTrue(rows(checks, "name").isEmpty());
	}

	@Test
	public void keptChecksWithoutANameStillOpenTheTappedCheck() {
		// the server lists 唐氏筛查 with no name: it is shown blank, then left out of the kept list
		StubServer.data().getAsJsonArray("pregnancyPeriods").get(1).getAsJsonObject()
				.getAsJsonArray("checks").get(0).getAsJsonObject().addProperty("type", "");
		// The blanked type is set in period 2's first check before any screen opens, so the first
		// screen loads it from the server and keeps what it gets.
		Intent middle = new Intent().putExtra("id", "2").putExtra("title", "孕中期");
		SubPregnancyTestListActivity fromServer = open(SubPregnancyTestListActivity.class, middle);
		// The second screen opens only after the first has finished loading, so it shows the kept
		// rows: 唐氏筛查 is missing and 大排畸 and 糖耐量试验 move up to positions 0 and 1.
		TestSupport.waitUntil(() -> fromServer.mProgressDialog == null);
		SubPregnancyTestListActivity kept = open(SubPregnancyTestListActivity.class, middle);
		ListView checks = (ListView) kept.findViewById(R.id.pregnancy_listview);
		assertEquals(Arrays.asList("大排畸", "糖耐量试验"), rows(checks, "name"));

		// Data row 1 of the kept list is 糖耐量试验; in the server's list index 1 is 大排畸, so the title
		// proves the tap opened the row that was shown.
		tapRow(checks, 1);
		PregnancyTestInfoActivity info = follow(kept, PregnancyTestInfoActivity.class);
		assertEquals("糖耐量试验", text(info, R.id.prj_top_text));
		assertTrue(shown((ListView) info.findViewById(R.id.marry_listview), "content").contains("空腹血糖"));
	}

	@Test
	public void aRefreshTheServerRefusesStillEndsTheIndicator() {
		// yjid 99 with yqid 2 names no check, so the first load fails; a pull to refresh follows.
		Intent unknown = new Intent().putExtra("yjid", "99").putExtra("yqid", "2").putExtra("title", "未知");
		PregnancyTestInfoActivity info = open(PregnancyTestInfoActivity.class, unknown);
		TestSupport.waitUntil(() -> info.mProgressDialog == null);
		PullToRefreshListView list = (PullToRefreshListView) info.findViewById(R.id.marry_listview);
		list.prepareForRefresh(); // the pull
		// After the refused refresh the progress dialog is cleared again, and the header at
		// adapter position 0, the refresh indicator, is hidden.
		TestSupport.waitUntil(() -> info.mProgressDialog == null);
		View header = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, header.getVisibility());
	}

	/**
	 * Builds a vaccine detail with a name and a use text derived from it, e.g. 乙肝疫苗 gives 预防乙肝疫苗.
	 */
	private static VaccineEntity vaccine(String name) {
		VaccineEntity v = new VaccineEntity();
		v.setName(name);
		v.setZuoyong("预防" + name);
		return v;
	}

	@Test
	public void aVaccineDetailSavedAgainIsKeptOnceAndOthersStay() {
		// Saving 乙肝疫苗 twice with 卡介苗 in between must leave one row for each name: a repeat save
		// adds no second row and removes no other name.
		AssessDao dao = new AssessDao(BHOpenHelper.getInstance());
		dao.saveVaccineDetailEntity(null, vaccine("乙肝疫苗"));
		dao.saveVaccineDetailEntity(null, vaccine("卡介苗"));
		dao.saveVaccineDetailEntity(null, vaccine("乙肝疫苗"));
		assertEquals(1, dao.getVaccineDetailEntity(null, "乙肝疫苗").size());
		assertEquals(1, dao.getVaccineDetailEntity(null, "卡介苗").size());
	}
}
