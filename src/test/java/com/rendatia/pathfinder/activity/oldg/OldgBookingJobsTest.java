/*
 * Covers online-consult booking against StubServer. book() walks from the home screen through the
 * department filter, the doctor's page, the patient form and the slot choice, and leaves one
 * subscription record and one order on the server. The tests then check the order list,
 * cancelling, refunds, evaluation, token changes, form checks and clashing slots. follow consumes
 * the next started intent, asserts its target and builds that screen. rows counts data rows
 * without headers or footers, so waits can poll before an adapter exists. Tests change server
 * state by editing the JSON objects StubServer returns, which later requests then see.
 */
package com.rendatia.pathfinder.activity.oldg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bh.test.activity.login.LoginService;

import com.bh.sydey.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.activity.SYDEYWiseCloudActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Online-consult booking and my consultation orders. */
@RunWith(RobolectricTestRunner.class)
public class OldgBookingJobsTest {

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		signIn("tok-consult");
	}

	/** Signs in the seeded account with a server token, as a sign-in through the app leaves it. */
	static void signIn(String token) {
		// The token is put on the server's account first, then LoginService stores the same token
		// on the device, so requests carrying it are accepted.
		StubServer.find("accounts", "account", "13800000000").addProperty("token", token);
		LoginService service = new LoginService();
		service.rememberPwd(true);
		service.login("13800000000", "123456", "测试用户", token);
	}

	/**
	 * Fails with the source screen's name if nothing was started, and checks the target class
	 * before building it.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/**
	 * Passes the position as the item id too, and does not idle the looper first.
	 */
	static void clickRow(ListView l, int position) {
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
	}

	/**
	 * Returns 0 while no adapter is set. For example, an adapter count of 3 with one header and no
	 * footers gives 2 rows.
	 */
	static int rows(ListView l) {
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount()
				- l.getFooterViewsCount();
	}

	/**
	 * Returns the last order in the server's list, or null when there is none. It is the live
	 * object, so adding a property to it changes what the server returns later.
	 */
	static JsonObject lastOrder() {
		int n = StubServer.list("oldgOrders").size();
		return n == 0 ? null : StubServer.list("oldgOrders").get(n - 1).getAsJsonObject();
	}

	/** Books 李秀英 (内分泌科) through the screens; returns the slot screen after the booking. */
	static OldgPhoneSelectTimeActivity book() {
		SYDEYWiseCloudActivity home = Robolectric.buildActivity(SYDEYWiseCloudActivity.class).setup().get();
		home.findViewById(R.id.home_zxwz_layout).performClick();
		OldgMainActivity main = follow(home, OldgMainActivity.class);
		main.findViewById(R.id.oldg_main_zxys_layout).performClick();
		OldgDoctorListActivity doctors = follow(main, OldgDoctorListActivity.class);
		final ListView doctorList = list(doctors, R.id.Refresh_im_pt_listview);
		TestSupport.waitUntil(() -> rows(doctorList) == 2); // 心内科 first: two doctors

		// Tapping the department bar opens its dropdown list. Choosing the second department
		// closes the list, renames the bar and reloads the doctors to one.
		doctors.findViewById(R.id.im_pt_main_xzks_bar_tv).performClick();
		ListView departs = list(doctors, R.id.oldg_ks_px_list);
		assertEquals(2, departs.getAdapter().getCount());
		clickRow(departs, 1);
		assertFalse(departs.isShown()); // the dropdown closes with its list
		assertEquals("内分泌科", ((TextView) doctors.findViewById(R.id.im_pt_main_xzks_bar_tv)).getText().toString());
		TestSupport.waitUntil(() -> rows(doctorList) == 1);
		// The first row after the headers is the only doctor left in that department.
		clickRow(doctorList, doctorList.getHeaderViewsCount());

		OldgDoctorDetailActivity detail = follow(doctors, OldgDoctorDetailActivity.class);
		final TextView name = (TextView) detail.findViewById(R.id.impt_Specific_doctor_name);
		// The doctor's page fills its fields asynchronously, so the test waits for the name before
		// tapping.
		TestSupport.waitUntil(() -> "李秀英".equals(name.getText().toString()));
		detail.findViewById(R.id.oldg_specific_doctor_dhwz_btn).performClick();

		OldgAddPersonalInfoActivity info = follow(detail, OldgAddPersonalInfoActivity.class);
		final TextView tips = (TextView) info.findViewById(R.id.oldg_add_tips_tv);
		// The form's tips text arrives from the server. The form is filled only once it has
		// loaded.
		TestSupport.waitUntil(() -> tips.getText().toString().startsWith("请如实填写患者资料"));
		((EditText) info.findViewById(R.id.im_pt_basic_name)).setText("张三");
		((TextView) info.findViewById(R.id.im_pt_basic_brithtime)).setText("1960-05-01");
		((RadioButton) info.findViewById(R.id.im_pt_basic_rbtn_nan)).setChecked(true);
		((EditText) info.findViewById(R.id.im_pt_basic_illnessname)).setText("糖尿病");
		((EditText) info.findViewById(R.id.im_pt_basic_illness_describe)).setText("血糖偏高");
		((EditText) info.findViewById(R.id.im_pt_basic_phonenum)).setText("13900001111");
		info.findViewById(R.id.im_pt_commit_btn).performClick();
		// The next screen is started only after the submission succeeds. By then the subscription
		// record with the disease name is on the server.
		TestSupport.waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals("糖尿病", StubServer.list("oldgSubscribeData").get(0).getAsJsonObject()
				.get("diseaseName").getAsString());

		OldgPhoneSelectTimeActivity slots = follow(info, OldgPhoneSelectTimeActivity.class);
		final ListView times = list(slots, R.id.oldg_select_time_list);
		// The doctor offers two slots that day. The second is picked, and confirming finishes the
		// screen with result code 110.
		TestSupport.waitUntil(() -> rows(times) == 2);
		clickRow(times, 1);
		slots.findViewById(R.id.oldg_select_time_ok_btn).performClick();
		TestSupport.waitUntil(slots::isFinishing);
		assertEquals(110, shadowOf(slots).getResultCode());
		return slots;
	}

	@Test
	public void bookAConsultationSlotLeavesAnUnpaidOrderAndTakesTheSlot() {
		book();
		JsonObject order = lastOrder();
		assertNotNull(order);
		assertEquals("李秀英", order.get("doctorName").getAsString());
		// The order's start time ends with 15:00, the second slot, and the order is left unpaid.
		assertTrue(order.get("startTime").getAsString().endsWith(" 15:00"));
		assertEquals("UNPAID", order.get("payStatus").getAsString());

		// the slot is taken now: the same day offers only the other one
		OldgPhoneSelectTimeActivity again = Robolectric.buildActivity(OldgPhoneSelectTimeActivity.class,
				new Intent().putExtra("OLDG_DOCTOR_USERID", "9021").putExtra("OLDG_ORDER_DATAID",
						order.get("dataId").getAsString())).setup().get();
		// Reopening the slot screen for the same doctor and subscription record now lists one
		// slot, because the booked one is taken.
		final ListView times = list(again, R.id.oldg_select_time_list);
		TestSupport.waitUntil(() -> rows(times) == 1);
	}

	@Test
	public void myOrdersShowTheUnpaidOrderWhichCanBeCancelled() {
		book();
		OldgMyRecordListActivity records = Robolectric.buildActivity(OldgMyRecordListActivity.class).setup().get();
		final ListView l = list(records, R.id.oldg_myrecord_list);
		// The unpaid order is the only row. Its state label offers cancelling, and its doctor
		// label shows the name with the department.
		TestSupport.waitUntil(() -> rows(l) == 1);
		View row = l.getAdapter().getView(0, null, l);
		TextView state = (TextView) row.findViewById(R.id.item_record_state_tv);
		assertEquals("取消订单", state.getText().toString());
		assertEquals("李秀英（内分泌科）",
				((TextView) row.findViewById(R.id.item_record_doctor_info_tv)).getText().toString());

		// Tapping the doctor label opens the order's page, which loads the patient's name from the
		// server.
		TestSupport.tap(row.findViewById(R.id.item_record_doctor_info_tv));
		OldgOrderDetailActivity detail = follow(records, OldgOrderDetailActivity.class);
		final TextView patient = (TextView) detail.findViewById(R.id.oldg_order_detail_patient_tv);
		TestSupport.waitUntil(() -> "张三".equals(patient.getText().toString()));

		// The state label asks for confirmation. The dialog's positive button cancels the order,
		// which empties the list and flags the server's order as cancelled.
		state.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> rows(l) == 0);
		assertTrue(lastOrder().get("cancelled").getAsBoolean());
	}

	@Test
	public void refundAndEvaluationFollowThePaidOrdersState() {
		book();
		JsonObject order = lastOrder();
		String id = order.get("orderId").getAsString();

		// unpaid: no refund
		OldgAPPREFActivity refund = Robolectric.buildActivity(OldgAPPREFActivity.class,
				new Intent().putExtra("OLDG_ORDER_ID", id)).setup().get();
		// A refund on an unpaid order is refused with a toast, and the screen stays open.
		clickRow(list(refund, R.id.oldg_appref_lv), 1);
		refund.findViewById(R.id.oldg_APPREF_btn).performClick();
		TestSupport.waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(refund.isFinishing());

		// paid (set by the test, as a payment would): the record offers the refund
		order.addProperty("payStatus", "SUCCESS");
		OldgMyRecordListActivity records = Robolectric.buildActivity(OldgMyRecordListActivity.class).setup().get();
		final ListView l = list(records, R.id.oldg_myrecord_list);
		TestSupport.waitUntil(() -> rows(l) == 1);
		TextView state = (TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.item_record_state_tv);
		assertEquals("申请退款", state.getText().toString());
		state.performClick();
		refund = follow(records, OldgAPPREFActivity.class);
		clickRow(list(refund, R.id.oldg_appref_lv), 1);
		((EditText) refund.findViewById(R.id.oldg_appref_cause_edit)).setText("时间冲突");
		refund.findViewById(R.id.oldg_APPREF_btn).performClick();
		// refund is reassigned above, so a final copy is needed for the method reference.
		final Activity r = refund;
		TestSupport.waitUntil(r::isFinishing);
		assertEquals("APPLYING", order.get("refundStatus").getAsString());
		// The stored reason joins the picked reason row's text and the typed cause with a space,
		// so the second row plus 时间冲突 gives "想换医生 时间冲突".
		assertEquals("想换医生 时间冲突", order.get("refundReason").getAsString());
		OldgMyRecordListActivity after = Robolectric.buildActivity(OldgMyRecordListActivity.class).setup().get();
		final ListView l2 = list(after, R.id.oldg_myrecord_list);
		TestSupport.waitUntil(() -> rows(l2) == 1);
		assertEquals("退款中", ((TextView) l2.getAdapter().getView(0, null, l2)
				.findViewById(R.id.item_record_state_tv)).getText().toString());

		// a finished consultation is evaluated on the order's page; the doctor's page counts it
		order.addProperty("refundStatus", "");
		order.addProperty("dealStatus", "FINISHED");
		OldgOrderDetailActivity detail = Robolectric.buildActivity(OldgOrderDetailActivity.class,
				new Intent().putExtra("OLDG_ORDER_ID", id).putExtra("OLDG_ORDER_STATE", "评价")).setup().get();
		((android.widget.RatingBar) detail.findViewById(R.id.ratingBar1)).setRating(4);
		((EditText) detail.findViewById(R.id.oldg_order_evaluate_edit)).setText("很耐心");
		detail.findViewById(R.id.oldg_order_detail_btn).performClick();
		// The evaluation sets the order's evaluate flag. The stored rating 4 becomes "4.0" because
		// the rating is a float.
		TestSupport.waitUntil(() -> order.get("evaluate").getAsBoolean());
		JsonElement ev = StubServer.list("oldgEvaluations").get(0);
		assertEquals("很耐心", ev.getAsJsonObject().get("textContent").getAsString());
		assertEquals("4.0", ev.getAsJsonObject().get("comprehensiveEvalute").getAsString());
	}
	@Test
	public void ordersFollowTheAccountSignedInNow() {
		book();
		// a new sign-in gets a new token; the requests carry the new one, not the first
		signIn("tok-consult-second");
		OldgMyRecordListActivity records = Robolectric.buildActivity(OldgMyRecordListActivity.class).setup().get();
		final ListView l = list(records, R.id.oldg_myrecord_list);
		TestSupport.waitUntil(() -> rows(l) == 1);

		// signed out on the server (an unknown token): the list is refused
		StubServer.find("accounts", "account", "13800000000").addProperty("token", "other");
		OldgMyRecordListActivity refused = Robolectric.buildActivity(OldgMyRecordListActivity.class).setup().get();
		TestSupport.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(list(refused, R.id.oldg_myrecord_list)));
	}
	@Test
	public void patientDetailsAreCheckedAndATakenSlotIsRefused() {
		// A five-digit phone number is rejected on the device. After idling, the server still has
		// no subscription record.
		OldgAddPersonalInfoActivity info = Robolectric.buildActivity(OldgAddPersonalInfoActivity.class,
				new Intent().putExtra("OLDG_DOCTOR_USERID", "9021").putExtra("OLDG_DOCTOR_NAME", "李秀英")
						.putExtra("OLDG_DOCTOR_DEPART", "内分泌科")).setup().get();
		((EditText) info.findViewById(R.id.im_pt_basic_name)).setText("张三");
		((TextView) info.findViewById(R.id.im_pt_basic_brithtime)).setText("1960-05-01");
		((RadioButton) info.findViewById(R.id.im_pt_basic_rbtn_nv)).setChecked(true);
		((EditText) info.findViewById(R.id.im_pt_basic_illnessname)).setText("糖尿病");
		((EditText) info.findViewById(R.id.im_pt_basic_illness_describe)).setText("血糖偏高");
		((EditText) info.findViewById(R.id.im_pt_basic_phonenum)).setText("12345");
		info.findViewById(R.id.im_pt_commit_btn).performClick();
		assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, StubServer.list("oldgSubscribeData").size());

		// two patients on the same slot: the second booking is refused and makes no order
		book();
		JsonObject first = lastOrder();
		OldgPhoneSelectTimeActivity second = openSlotsForASecondPatient();
		final ListView times = list(second, R.id.oldg_select_time_list);
		TestSupport.waitUntil(() -> rows(times) == 1);
		// The copied order takes the same day's remaining slot. substring(0, 11) keeps the date
		// and the space, and 10:00 is appended.
		first.addProperty("cancelled", false);
		JsonObject taken = first.deepCopy(); // the free 10:00 slot is taken meanwhile by another booking
		taken.addProperty("orderId", "x1");
		taken.addProperty("startTime", first.get("startTime").getAsString().substring(0, 11) + "10:00");
		StubServer.list("oldgOrders").add(taken);
		clickRow(times, 0);
		second.findViewById(R.id.oldg_select_time_ok_btn).performClick();
		// The server refuses the clash, no third order appears, and the slot screen stays open.
		TestSupport.waitUntil(() -> "该时间已被预约".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, StubServer.list("oldgOrders").size());
		assertFalse(second.isFinishing());
	}

	/** Opens doctor 9021's slots for a second patient's subscription (李四, data 42). */
	private OldgPhoneSelectTimeActivity openSlotsForASecondPatient() {
		JsonObject data = new JsonObject();
		data.addProperty("dataId", 42L);
		data.addProperty("owner", "13800000000");
		data.addProperty("patientName", "李四");
		StubServer.list("oldgSubscribeData").add(data);
		return Robolectric.buildActivity(OldgPhoneSelectTimeActivity.class,
				new Intent().putExtra("OLDG_DOCTOR_USERID", "9021").putExtra("OLDG_ORDER_DATAID", "42")).setup().get();
	}

	@Test
	public void aSlotPickedOnOneDayIsNotBookedOnTheNext() {
		// A slot is picked on the first day. Then the second day is tapped and OK is pressed
		// before that day's slots load. The pick does not carry over, so the screen asks for a
		// time and no order is made.
		OldgPhoneSelectTimeActivity slots = openSlotsForASecondPatient();
		final ListView times = list(slots, R.id.oldg_select_time_list);
		TestSupport.waitUntil(() -> rows(times) == 2);
		clickRow(times, 1);
		// the next day is tapped, and OK before its slots have come
		((android.view.ViewGroup) slots.findViewById(R.id.oldg_select_day_layout)).getChildAt(1).performClick();
		slots.findViewById(R.id.oldg_select_time_ok_btn).performClick();
		assertEquals("请选择咨询时间", ShadowToast.getTextOfLatestToast());
		TestSupport.waitUntil(() -> rows(times) == 2);
		assertEquals(0, StubServer.list("oldgOrders").size());
	}
}
