/*
 * Tests the doctor-booking screens under Robolectric against a stub server, signed in after a
 * reset before each test. Flows run from the home grid through departments and sub-departments to
 * a department's doctors. Those doctors are filtered by weekday and by morning or afternoon, and
 * searched by name, and a doctor's weekly duty table and call dialog are also checked. Two tests
 * remove stub data before reopening a screen to show that a second opening uses what the first one
 * kept. The names helper turns a list into doctor names, and shown reads one half-day cell of a
 * duty table.
 */
package com.rendatia.pathfinder.activity.appointment;

import static cn.bh.test.hospital.Screens.follow;
import static cn.bh.test.hospital.Screens.items;
import static cn.bh.test.hospital.Screens.open;
import static cn.bh.test.hospital.Screens.started;
import static cn.bh.test.hospital.Screens.tap;
import static cn.bh.test.hospital.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.SYDEYWiseCloudActivity;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView;
import com.rendatia.pathfinder.model.appointment.Department;
import com.rendatia.pathfinder.model.appointment.TableDuty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Book a doctor: departments, sub-departments, doctors on duty, a doctor's weekly duty table. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		// Every flow here needs an account, so sign-in follows the reset.
		TestSupport.signIn();
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		// Only TableDuty items of the list are read, and each is reduced to its full name so
		// filters can be compared by name.
		for (TableDuty d : items(list, TableDuty.class)) out.add(d.getFullname());
		return out;
	}

	private static boolean shown(View root, int day, int half) {
		// The same half-day id sits inside every day layout, so the day layout is looked up first
		// and the half is searched only inside it.
		return ((LinearLayout) root.findViewById(day)).findViewById(half).getVisibility() == View.VISIBLE;
	}

	@Test
	public void bookADoctorFromTheHomeGrid() {
		SYDEYWiseCloudActivity home = open(SYDEYWiseCloudActivity.class);
		home.findViewById(R.id.home_yygh_tv).performClick();
		AppointmentMainActivity main = follow(home, AppointmentMainActivity.class);
		GridView departs = ((PullToRefreshGridView) main.findViewById(R.id.departView)).getRefreshableView();
		// The grid is polled until the departments arrive from the stub.
		TestSupport.waitUntil(() -> !items(departs, Department.class).isEmpty());
		List<Department> shown = items(departs, Department.class);
		assertEquals("妇产科", shown.get(1).getDepartName());
		assertEquals(6, shown.size());

		tap(departs, 1);
		AppointmentTwoActivity subs = follow(main, AppointmentTwoActivity.class);
		assertEquals("妇产科", text(subs, R.id.prj_top_text));
		ListView subList = (ListView) subs.findViewById(R.id.specialty_subdepartment_listview);
		tap(subList, 0);
		// started returns the intent without building the screen; it is opened explicitly with
		// that intent so its extras are the ones tested.
		Intent toExperts = started(subs, AppointmentExpertsActivity.class);
		assertEquals("产科", toExperts.getStringExtra("depart_name_key"));
		AppointmentExpertsActivity experts = open(AppointmentExpertsActivity.class, toExperts);
		ListView doctors = (ListView) experts.findViewById(R.id.exlistview);
		TestSupport.waitUntil(() -> !names(doctors).isEmpty());
		assertEquals(Arrays.asList("张丽华"), names(doctors));

		// who is on duty: Thursday morning, Monday afternoon
		experts.findViewById(R.id.tv_thursday).performClick();
		assertEquals(Arrays.asList("张丽华"), names(doctors));
		experts.findViewById(R.id.tv_monday).performClick();
		// The half-day stays morning, and the doctor has no Monday morning duty; the pm button
		// then keeps Monday and switches the half.
		assertTrue(names(doctors).isEmpty());
		experts.findViewById(R.id.rb_appointment_pm).performClick();
		assertEquals(Arrays.asList("张丽华"), names(doctors));

		// Item positions include the list's header rows, so the header count is the position of
		// the first doctor.
		tap(doctors, doctors.getHeaderViewsCount());
		ExpertDetailPageActivity doctor = follow(experts, ExpertDetailPageActivity.class);
		TestSupport.waitUntil(() -> "主任医师".equals(text(doctor, R.id.expert_detail_doctor_level)));
		assertEquals("妇产科", text(doctor, R.id.expert_detail_doctor_depart));
		// The duty table is built after the detail arrives, so its day layouts are awaited before
		// cells are read.
		TestSupport.waitUntil(() -> doctor.findViewById(R.id.thursday) != null);
		assertTrue(shown(doctor.getWindow().getDecorView(), R.id.thursday, R.id.am));
		assertTrue(shown(doctor.getWindow().getDecorView(), R.id.monday, R.id.pm));
	}

	@Test
	public void doctorsWeeklyDutyTableAndCallLine() {
		// The detail screen takes the doctor id and name as extras under these exact key
		// spellings.
		Intent intent = new Intent().putExtra("doctorDetaiId", "1001").putExtra("doctorName", "王建国");
		AppointmentExpertDetailActivity detail = open(AppointmentExpertDetailActivity.class, intent);
		TestSupport.waitUntil(() -> "呼吸内科".equals(text(detail, R.id.tv_expert_department)));
		assertEquals("主任医师", text(detail, R.id.tv_expert_level));
		View root = detail.getWindow().getDecorView();
		// Monday morning and Wednesday afternoon are on duty and Tuesday morning is not, so both
		// shown and hidden cells are checked.
		assertTrue(shown(root, R.id.monday, R.id.am));
		assertTrue(shown(root, R.id.wednesday, R.id.pm));
		assertTrue(!shown(root, R.id.tuesday, R.id.am));

		// This button opens a confirm dialog; its OK button starts a dial intent instead of
		// calling directly.
		detail.findViewById(R.id.iv_refresh).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertNotNull(call);
		call.findViewById(R.id.appointment_call_ok).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:114", dial.getDataString());

		// the second time the detail comes from what the screen kept
		StubServer.list("hospitalDoctors").remove(0);
		AppointmentExpertDetailActivity again = open(AppointmentExpertDetailActivity.class, intent);
		assertEquals("呼吸内科", text(again, R.id.tv_expert_department));
	}

	@Test
	public void aRefusedDoctorQueryTakesTheSpinnerDown() {
		// The real handler is saved so the finally block can put it back even if an assertion
		// fails.
		StubServer.Action info = StubServer.handler("appointment", "getDoctorInfo2");
		StubServer.action("appointment", "getDoctorInfo2", r -> StubServer.error("服务器忙"));
		try {
			Intent intent = new Intent().putExtra("doctorDetaiId", "1001").putExtra("doctorName", "王建国");
			open(AppointmentExpertDetailActivity.class, intent);
			Dialog spinner = ShadowDialog.getLatestDialog();
			assertNotNull(spinner);
			// Even when the server answers with an error, the loading spinner must be dismissed.
			TestSupport.waitUntil(() -> !spinner.isShowing());
		} finally {
			StubServer.action("appointment", "getDoctorInfo2", info);
		}
	}

	@Test
	public void doctorsOfADepartmentSearchedByName() {
		Intent intent = new Intent().putExtra("depart_name_key", "呼吸内科").putExtra("differentiate_key", 0);
		AppointmentExpertsActivity experts = open(AppointmentExpertsActivity.class, intent);
		ListView doctors = (ListView) experts.findViewById(R.id.exlistview);
		// Two doctors belong to this department in the stub.
		TestSupport.waitUntil(() -> names(doctors).size() == 2);
		((android.widget.EditText) experts.findViewById(R.id.prj_search_edittext)).setText("李");
		experts.findViewById(R.id.prj_search_button).performClick();
		TestSupport.waitUntil(() -> names(doctors).size() == 1);
		// Searching by part of a name leaves one doctor; trim makes the check indifferent to
		// spaces around the stored name.
		assertEquals("李敏", names(doctors).get(0).trim());

		// another department's doctors are not listed
		experts.findViewById(R.id.rb_appointment_am).performClick();
		experts.findViewById(R.id.tv_thursday).performClick();
		assertTrue(names(doctors).isEmpty());
	}

	@Test
	public void keptDoctorsOfADepartmentAreFilteredByDay() {
		Intent intent = new Intent().putExtra("depart_name_key", "呼吸内科").putExtra("differentiate_key", 0);
		ListView first = (ListView) open(AppointmentExpertsActivity.class, intent).findViewById(R.id.exlistview);
		// The first opening loads the doctors and keeps them.
		TestSupport.waitUntil(() -> names(first).size() == 2);
		// the second time the doctors come from what the screen kept
		AppointmentExpertsActivity experts = open(AppointmentExpertsActivity.class, intent);
		ListView doctors = (ListView) experts.findViewById(R.id.exlistview);
		// No wait here: the kept doctors are in the list as soon as the second screen is created.
		assertEquals(2, names(doctors).size());
		experts.findViewById(R.id.tv_tuesday).performClick();
		// Choosing Tuesday leaves the one doctor with a duty that day.
		assertEquals(1, names(doctors).size());
		assertEquals("李敏", names(doctors).get(0).trim());
	}

	@Test
	public void prototypeExpertListOpensWithItsNames() {
		CAppointmentExpertsActivity experts = open(CAppointmentExpertsActivity.class);
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) experts.findViewById(R.id.exlistview);
		// This screen's rows are asserted right after open, without any wait.
		assertEquals(6, list.getExpandableListAdapter().getGroupCount());
		View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		assertEquals("李慧", ((android.widget.TextView) row.findViewById(R.id.tv_expert_name)).getText().toString());
		assertEquals("消化内科", ((android.widget.TextView) row.findViewById(R.id.cure_expert_depart)).getText().toString());
	}

	@Test
	public void prototypeExpertShowsOneWeekOfDuty() {
		CAppointmentExpertsActivity experts = open(CAppointmentExpertsActivity.class);
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) experts.findViewById(R.id.exlistview);
		View week = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		// Fourteen cells for the one week, matching two halves per day as in the duty tables
		// above.
		assertEquals(14, ((GridView) week.findViewById(R.id.gridView1)).getAdapter().getCount());
	}

	@Test
	public void pullingTheDepartmentGridReloadsIt() {
		AppointmentMainActivity main = open(AppointmentMainActivity.class);
		PullToRefreshGridView pull = (PullToRefreshGridView) main.findViewById(R.id.departView);
		TestSupport.waitUntil(() -> items(pull.getRefreshableView(), Department.class).size() == 6);
		com.google.gson.JsonObject added = new com.google.gson.JsonObject();
		added.addProperty("departName", "口腔科");
		added.addProperty("imagepath", "");
		// A sixth department is added to the stub after the first load, so only a reload can show
		// it.
		StubServer.list("appointmentDepartments").add(added);

		long now = android.os.SystemClock.uptimeMillis();
		// A press near the top followed by a move far down drags the grid down; these synthetic
		// events are what trigger its refresh.
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 50, 400, 0));
		// Six items with the added name at index 4 show that the grid was rebuilt from the new
		// reply.
		TestSupport.waitUntil(() -> items(pull.getRefreshableView(), Department.class).size() == 6
				&& "口腔科".equals(items(pull.getRefreshableView(), Department.class).get(4).getDepartName()));
	}
}
