/*
 * Runs the observation-plan flows against StubServer. These flows pick a department and a plan,
 * keep the plan as a favourite, record a day's value, read guidance and tips, and add a health
 * log, and they sync records and logs up and down through the four sync services. The tests check
 * what the screens and services stored by reading the app's ORMLite tables through BHOpenHelper.
 * They check or change what the server holds through StubServer's JSON lists and objects. setUp
 * resets the server data and clears GlobalParams before signing in, so each test starts from the
 * seeded server state.
 */
package com.rendatia.pathfinder.activity.observation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView;
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.model.curecenter.entity.CHCureFavoriteEntity;
import com.rendatia.pathfinder.model.curecenter.service.CureFavoriteService;
import com.rendatia.pathfinder.model.observation.entity.ItemRecordVo;
import com.rendatia.pathfinder.model.observation.entity.TEMPHealthLog;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemRecordInfo;
import com.rendatia.pathfinder.model.observation.service.DailyObservationService;
import com.rendatia.pathfinder.model.observation.service.ObservationService;
import com.rendatia.pathfinder.model.observation.sync.CalendarDownloadService;
import com.rendatia.pathfinder.model.observation.sync.CalendarUploadService;
import com.rendatia.pathfinder.model.observation.sync.LogDownloadService;
import com.rendatia.pathfinder.model.observation.sync.LogUploadService;
import com.rendatia.pathfinder.utilities.GlobalParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The observation plans. */
@RunWith(RobolectricTestRunner.class)
public class ObservationJobsTest {

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		// Clears the GlobalParams singleton so that state from an earlier test is not carried into
		// the new sign-in.
		GlobalParams.setInstance(null);
		TestSupport.signIn();
	}

	/**
	 * Delegates the timing to TestSupport.waitUntil. On a timeout it rethrows with the latest
	 * toast text added to the message, because screens report server errors as toasts. Only the
	 * message is kept, not the original error as a cause.
	 */
	static void waitFor(java.util.function.BooleanSupplier condition) {
		try {
			TestSupport.waitUntil(condition);
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + "; last toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Idles the main looper first so pending adapter updates are applied before the position is
	 * resolved. It then builds that row through getView with no recycled view and passes the row,
	 * its position and its item id to performItemClick. The position counts header views, so
	 * callers add getHeaderViewsCount.
	 */
	static void clickRow(AdapterView<?> list, int position) {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	@Test
	public void followAPlanAndRecordAValue() throws Exception {
		// With external storage reported as mounted, a write there during the flow would succeed,
		// so the later check for debug.txt would see such a file.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		SelectTemplateActivity select = Robolectric.buildActivity(SelectTemplateActivity.class).setup().get();
		GridView departments = ((PullToRefreshGridView) select.findViewById(R.id.departView)).getRefreshableView();
		// two departments, padded to a full row of three
		waitFor(() -> departments.getAdapter() != null && departments.getAdapter().getCount() == 3);
		// Position 0 is the first real department, and its name is handed on as the departmentName
		// extra.
		clickRow(departments, 0);
		Intent toList = shadowOf(select).getNextStartedActivity();
		assertEquals("心内科", toList.getStringExtra("departmentName"));

		ObservationExpertListActivity plans = Robolectric.buildActivity(ObservationExpertListActivity.class, toList).setup().get();
		ListView planList = plans.findViewById(R.id.departListview);
		// Waits until at least one row exists beyond the header views, meaning the plans have
		// loaded.
		waitFor(() -> planList.getAdapter() != null && planList.getAdapter().getCount() > planList.getHeaderViewsCount());
		// a collected plan is kept among the favourites on the phone
		planList.getAdapter().getView(planList.getHeaderViewsCount(), null, planList).findViewById(R.id.cure_favorite_button).performClick();
		// The favourite is read back from the local table, not from the screen: one row, template
		// 7001.
		List<CHCureFavoriteEntity> kept = new CureFavoriteService<CHCureFavoriteEntity>(plans).getListByClass(CHCureFavoriteEntity.class);
		assertEquals(1, kept.size());
		assertEquals(7001, kept.get(0).getTemplateId());
		// updating the kept favourite writes over its row instead of adding another
		kept.get(0).setTemplateType("8");
		new CureFavoriteService<CHCureFavoriteEntity>(plans).update(kept.get(0));
		// A fresh service reads the table again, so the count reflects what is stored rather than
		// the object in memory.
		kept = new CureFavoriteService<CHCureFavoriteEntity>(plans).getListByClass(CHCureFavoriteEntity.class);
		assertEquals(1, kept.size());
		assertEquals("8", kept.get(0).getTemplateType());
		// The first row after the headers is plan 7001, and its id is passed on as a string.
		clickRow(planList, planList.getHeaderViewsCount());
		Intent toPlan = shadowOf(plans).getNextStartedActivity();
		assertEquals("7001", toPlan.getStringExtra("templateId"));

		DailyObserveActivity plan = Robolectric.buildActivity(DailyObserveActivity.class, toPlan).setup().get();
		ListView today = plan.findViewById(R.id.daily_observe2_rczd_leap_listview);
		waitFor(() -> today.getAdapter() != null && today.getAdapter().getCount() == 1);
		// the stored plan lets the day's item be recorded
		waitFor(() -> {
			clickRow(today, 0);
			return shadowOf(plan).peekNextStartedActivity() != null;
		});
		// the plan's data stays out of the shared storage other apps can read
		assertTrue(!new java.io.File(android.os.Environment.getExternalStorageDirectory(), "debug.txt").exists());
		Intent toRecord = shadowOf(plan).getNextStartedActivity();
		assertEquals(RecordValueActivity.class.getName(), toRecord.getComponent().getClassName());

		RecordValueActivity record = Robolectric.buildActivity(RecordValueActivity.class, toRecord).setup().get();
		ListView values = record.findViewById(R.id.observation2_select_record_value_listview);
		// The value screen offers two choices. Tapping the second one saves a record whose value
		// starts with 偏高.
		assertEquals(2, values.getAdapter().getCount());
		clickRow(values, 1);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Exactly one record row is expected, so the tap saved once.
		List<TEMPItemRecordInfo> saved = BHOpenHelper.getInstance().getDao(TEMPItemRecordInfo.class).queryForAll();
		assertEquals(1, saved.size());
		assertTrue(saved.get(0).getValue().startsWith("偏高"));
		// a high value leads to the item's guidance
		Intent toGuide = shadowOf(record).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
		// The high value's answer id 712 is passed to the guidance screen. That screen loads its
		// HTML through loadDataWithBaseURL, which is what getLastLoadDataWithBaseURL reads.
		assertEquals("712", toGuide.getStringExtra("itemAnswerId"));
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
		assertTrue(shadowOf((android.webkit.WebView) guide.findViewById(R.id.observation2_item_guide_webview))
				.getLastLoadDataWithBaseURL().data.contains("请休息15分钟后复测"));

		// the plan's expert tips: what to do about its adverse effects
		((android.widget.RadioButton) plan.findViewById(R.id.daily_observe2_other_radio)).setChecked(true);
		clickRow((ListView) plan.findViewById(R.id.daily_observe2_other_listview), 0);
		Intent toTips = shadowOf(plan).getNextStartedActivity();
		OtherActivity tips = Robolectric.buildActivity(OtherActivity.class, toTips).setup().get();
		ListView effects = tips.findViewById(R.id.lv_observation2_other_detail);
		waitFor(() -> effects.getAdapter() != null && effects.getAdapter().getCount() == 1);
		assertEquals("头晕", ((android.widget.TextView) effects.getAdapter().getView(0, null, effects)
				.findViewById(R.id.tv_title)).getText().toString());

		// the plan's health log: add one
		((android.widget.RadioButton) plan.findViewById(R.id.daily_observe2_jkrz_radio)).setChecked(true);
		// performClick returns true only when a click listener is attached. The new log is opened
		// with id "-1".
		assertTrue(plan.findViewById(R.id.prj_top_favorite).performClick());
		Intent toLog = shadowOf(plan).getNextStartedActivity();
		assertEquals("-1", toLog.getStringExtra("id"));
		// the new log's time is on the 24-hour clock: in the afternoon it reads 15:xx, not 03:xx
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		DailyObserveHealthLogActivity log;
		try {
			int utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
			// Picks an offset that puts local time at 15 o'clock. For example, UTC hour 3 gives an
			// offset of +12, so local time is 15:xx. Across UTC hours 0 to 23 the offset ranges
			// from +15 to −8, within Java's ±18 limit. 16: is also accepted in case the hour turns
			// over before the screen reads the clock.
			java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(15 - utcHour)));
			log = Robolectric.buildActivity(DailyObserveHealthLogActivity.class, toLog).setup().get();
			String time = ((android.widget.TextView) log.findViewById(R.id.observe_health_log_time)).getText().toString();
			assertTrue(time, time.startsWith("15:") || time.startsWith("16:"));
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
		((android.widget.EditText) log.findViewById(R.id.observe_health_log_name)).setText("晨起血压");
		((android.widget.EditText) log.findViewById(R.id.observe_health_log_value)).setText("150/95");
		((android.widget.TextView) log.findViewById(R.id.observe_health_log_type)).setText("血压");
		((android.widget.TextView) log.findViewById(R.id.observe_health_log_unit)).setText("mmHg");
		// Saving finishes the screen and leaves one log row with the typed value.
		assertTrue(log.findViewById(R.id.prj_top_requestion).performClick());
		assertTrue(log.isFinishing());
		List<com.rendatia.pathfinder.model.observation.entity.TEMPHealthLog> logs =
				BHOpenHelper.getInstance().getDao(com.rendatia.pathfinder.model.observation.entity.TEMPHealthLog.class).queryForAll();
		assertEquals(1, logs.size());
		assertEquals("150/95", logs.get(0).getValue());
	}

	@Test
	public void recordsAndLogsUploadedComeBackOnAFreshInstall() throws Exception {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// Today's date is formatted in the default zone, the same form the record's date field
		// takes.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		ItemRecordVo vo = new ItemRecordVo();
		vo.setItemId(71L);
		vo.setRecordDate(today);
		vo.setRecordTime("08:00");
		vo.setRecordValue("正常 (低于140/90)");
		vo.setUnit("mmHg");
		vo.setUid("13800000000");
		// saveItemRecord and saveHealthLog report success as a boolean.
		assertTrue(ObservationService.saveItemRecord(app, vo));
		assertTrue(DailyObservationService.saveHealthLog(app, new TEMPHealthLog("13800000000", "血压", "晨起血压",
				new java.util.Date(), new java.util.Date(), "128/82", "mmHg", "服药后", null)));

		// startCommand takes flags and a start id. Each service is given its own id.
		Robolectric.buildService(CalendarUploadService.class).create().startCommand(0, 1);
		Robolectric.buildService(LogUploadService.class).create().startCommand(0, 2);
		// Waits until the server holds entries with the account's uid in both lists, meaning both
		// uploads completed.
		waitFor(() -> StubServer.find("obsItemRecords", "uid", "13800000000") != null
				&& StubServer.find("obsHealthLogs", "uid", "13800000000") != null);
		assertEquals("正常 (低于140/90)", StubServer.find("obsItemRecords", "uid", "13800000000").get("value").getAsString());
		// the device keeps the server's ids, so a second upload changes nothing on the server
		com.j256.ormlite.dao.Dao<TEMPItemRecordInfo, Integer> records = BHOpenHelper.getInstance().getDao(TEMPItemRecordInfo.class);
		com.j256.ormlite.dao.Dao<TEMPHealthLog, Integer> logs = BHOpenHelper.getInstance().getDao(TEMPHealthLog.class);
		// Waits until the local rows carry the ids the server assigned. SQLException is wrapped
		// because a BooleanSupplier cannot throw checked exceptions.
		waitFor(() -> {
			try {
				return records.queryForAll().get(0).getServerID() != null && logs.queryForAll().get(0).getObservationID() != null;
			} catch (java.sql.SQLException e) {
				throw new RuntimeException(e);
			}
		});

		// a fresh install: nothing on the device until the downloads run
		records.deleteBuilder().delete();
		logs.deleteBuilder().delete();
		Robolectric.buildService(CalendarDownloadService.class).create().startCommand(0, 3);
		Robolectric.buildService(LogDownloadService.class).create().startCommand(0, 4);
		waitFor(() -> {
			try {
				return records.queryForAll().size() == 1 && logs.queryForAll().size() == 1;
			} catch (java.sql.SQLException e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals("正常 (低于140/90)", records.queryForAll().get(0).getValue());
		assertEquals(Long.valueOf(71), records.queryForAll().get(0).getItemId());
		assertEquals("128/82", logs.queryForAll().get(0).getValue());
		// After the uploads and the downloads, the server still holds a single item record.
		assertEquals(1, StubServer.list("obsItemRecords").size());
		assertEquals("mmHg", records.queryForAll().get(0).getUnit());
	}

	@Test
	public void aCalendarGivenAsJsonIsKept() throws Exception {
		// saveCalendarWithJson parses a JSON array of log objects. One object here yields one
		// stored health log carrying its value.
		new com.rendatia.pathfinder.model.observation.dao.ObservationOperator(BHOpenHelper.getInstance(),
				org.robolectric.RuntimeEnvironment.getApplication()).saveCalendarWithJson(
				"[{\"uid\":\"13800000000\",\"name\":\"晨起血压\",\"value\":\"128/82\",\"recordDate\":\"2026-01-10 08:00:00\"}]");
		List<TEMPHealthLog> logs = BHOpenHelper.getInstance().getDao(TEMPHealthLog.class).queryForAll();
		assertEquals(1, logs.size());
		assertEquals("128/82", logs.get(0).getValue());
	}

	@Test
	public void theTappedPlanIsTheOneHandedOn() {
		// a second plan whose doctor files under A, listed by the server after 7001 (王建国, W)
		com.google.gson.JsonObject other = StubServer.find("obsTemplates", "id", "7001").deepCopy();
		other.addProperty("id", 7003);
		other.addProperty("doctorName", "安宁");
		StubServer.list("obsTemplates").add(other);
		com.rendatia.pathfinder.model.observation.entity.TEMPDepartment heart =
				new com.rendatia.pathfinder.model.observation.entity.TEMPDepartment();
		heart.setDepart("心内科");
		Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ObservationExpertListActivity.class);
		open.putExtra("departmentName", "心内科");
		open.putExtra("department", heart);
		ObservationExpertListActivity plans = Robolectric.buildActivity(ObservationExpertListActivity.class, open).setup().get();
		ListView planList = plans.findViewById(R.id.departListview);
		// Waits for at least two plan rows beyond the headers, so both plans have arrived before
		// the tap.
		waitFor(() -> planList.getAdapter() != null && planList.getAdapter().getCount() >= planList.getHeaderViewsCount() + 2);
		clickRow(planList, planList.getHeaderViewsCount());
		Intent toPlan = shadowOf(plans).getNextStartedActivity();
		// The tapped plan must be the one handed on, both in the templateId string and in the
		// serialized template info.
		assertEquals("7003", toPlan.getStringExtra("templateId"));
		assertEquals(Long.valueOf(7003), ((com.rendatia.pathfinder.model.observation.entity.TEMPAdDepartmentTemplateInfo)
				toPlan.getSerializableExtra("adDepartmentTemplateInfo")).getId());
	}

	@Test
	public void aPlanWithNothingDueTodayStillTakesAHealthLog() {
		// the plan's only item starts tomorrow
		StubServer.find("obsTemplates", "id", "7001").getAsJsonArray("itemList").get(0).getAsJsonObject().addProperty("delay", 1);
		Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DailyObserveActivity.class);
		open.putExtra("templateId", "7001");
		// The extras supply the template id, update time and type that the plan screen reads.
		open.putExtra("updateTime", "2026-01-10 10:00:00");
		open.putExtra("templateType", "7");
		DailyObserveActivity plan = Robolectric.buildActivity(DailyObserveActivity.class, open).setup().get();
		((android.widget.RadioButton) plan.findViewById(R.id.daily_observe2_jkrz_radio)).setChecked(true);
		// The add-log tap is repeated until a screen starts, since the plan may still be loading
		// when the first tap lands.
		waitFor(() -> {
			plan.findViewById(R.id.prj_top_favorite).performClick();
			return shadowOf(plan).peekNextStartedActivity() != null;
		});
		assertEquals(DailyObserveHealthLogActivity.class.getName(),
				shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
		// Today's list stays empty because the only item starts tomorrow, and no dialog is left
		// showing.
		assertEquals(0, ((ListView) plan.findViewById(R.id.daily_observe2_rczd_leap_listview)).getAdapter().getCount());
		assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}
}
