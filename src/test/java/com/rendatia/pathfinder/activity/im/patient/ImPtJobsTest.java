/*
 * Robolectric tests that walk a signed-in patient through the consultation screens against a stub
 * server: finding doctors, favourites, asking, chatting, rating and booking phone slots. Each test
 * builds a screen, clicks or types into its views, then uses follow to open whatever screen that
 * action started, since Robolectric only records started intents. Results are checked in the shown
 * list rows or in the records the app wrote to StubServer lists, which the app and the test both
 * read and change. The default locale is process-wide, so it is saved per test instance and
 * restored after each test.
 */
package com.rendatia.pathfinder.activity.im.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bh.sydey.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Consulting a doctor: find him, his page and favourites, asking, my consultation account. */
@RunWith(RobolectricTestRunner.class)
public class ImPtJobsTest {

	/**
	 * JUnit makes a new instance for each test method, so this holds the locale from before that
	 * test changed it.
	 */
	private final java.util.Locale locale = java.util.Locale.getDefault();

	@org.junit.After
	public void tearDown() {
		// Without this, the CHINA or US default set by the booking tests would leak into later
		// tests and change how weekday names are read.
		java.util.Locale.setDefault(locale);
	}

	@Before
	public void setUp() {
		// Runs before every test, so each one starts from the same seeded stub data and a
		// signed-in user; counts such as the three questions or one favourite depend on this.
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
	}

	/**
	 * Resolves the next screen: the shadow only records the intent, so this checks the intent
	 * exists and targets cls, then builds that activity from the same intent so its extras arrive.
	 * getNextStartedActivity takes the intent off the queue, so calling follow twice on one screen
	 * needs two starts.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** The data rows of a list (without its header/footer rows). */
	static int rows(ListView l) {
		ListAdapter a = l.getAdapter();
		// Returns -1 while no adapter is set, so waits such as rows(x) == 0 cannot pass before
		// loading; e.g. an adapter count of 4 with one header and one footer gives 2 data rows.
		return a == null ? -1 : a.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static String rowText(ListView l, int row, int id) {
		// Adapter positions include header rows, so row 0 is shifted past them; a null convertView
		// makes the adapter build a fresh row view to read.
		View v = l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void clickRow(ListView l, int row) {
		int p = row + l.getHeaderViewsCount();
		// Both position and id are passed as the adapter position, so a listener reading either
		// sees the same header-shifted index.
		l.performItemClick(l.getAdapter().getView(p, null, l), p, p);
	}

	static ImPtMain doctorList() {
		ImPtMain main = Robolectric.buildActivity(ImPtMain.class).setup().get();
		final ListView l = (ListView) main.findViewById(R.id.Refresh_im_pt_listview);
		// The list loads asynchronously; the wait blocks until the default department's two
		// doctors are shown.
		TestSupport.waitUntil(() -> rows(l) == 2); // the first department, 内分泌科
		return main;
	}

	@Test
	public void findADoctorByDepartmentAndKeyword() {
		ImPtMain main = doctorList();
		ListView l = (ListView) main.findViewById(R.id.Refresh_im_pt_listview);
		assertEquals("内分泌科", ((TextView) main.findViewById(R.id.im_pt_main_xzks_bar_tv)).getText().toString());
		assertEquals("赵敏", rowText(l, 0, R.id.expert_doctor_name));

		main.findViewById(R.id.im_pt_main_xzks_bar_tv).performClick();
		// The department chooser is a popup window, found as the latest one the application shadow
		// saw.
		PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView departs = (ListView) pop.getContentView().findViewById(R.id.impt_xzks_pop_list);
		// The popup list has no header, so position 1 is the second department directly.
		departs.performItemClick(departs.getAdapter().getView(1, null, departs), 1, 1);
		TestSupport.waitUntil(() -> rows(l) == 1);
		assertEquals("钱进", rowText(l, 0, R.id.expert_doctor_name));

		// search by keyword: doctors, then answered questions
		main.findViewById(R.id.prj_top_adv_search).performClick();
		ImPtSearchActivity search = follow(main, ImPtSearchActivity.class);
		final ListView found = (ListView) search.findViewById(R.id.Refresh_im_pt_listview);
		// The right tab is chosen before typing, so the search runs over doctors; the left tab
		// below searches answered questions.
		search.findViewById(R.id.clink_button_right).performClick();
		((EditText) search.findViewById(R.id.prj_search_edittext)).setText("甲状腺");
		search.findViewById(R.id.prj_search_button).performClick();
		TestSupport.waitUntil(() -> rows(found) == 1);
		assertEquals("孙丽", rowText(found, 0, R.id.expert_doctor_name));
		search.findViewById(R.id.clink_button_left).performClick();
		((EditText) search.findViewById(R.id.prj_search_edittext)).setText("空腹血糖");
		search.findViewById(R.id.prj_search_button).performClick();
		// The row count alone could still match the earlier doctor row, so the wait also requires
		// the first item to be something other than a doctor model.
		TestSupport.waitUntil(() -> rows(found) == 1 && found.getAdapter().getItem(found.getHeaderViewsCount()) != null
				&& !(found.getAdapter().getItem(found.getHeaderViewsCount()) instanceof com.rendatia.pathfinder.model.im.patient.ImPtMainDoctorListModel));
	}

	@Test
	public void eachSortOptionSortsByItsOwnRating() {
		// Each entry is a doctor id then the four rating columns in the order added below; imdoc1
		// and imdoc3 alternate high and low values, so every sort option puts a different doctor
		// first only if it reads its own column.
		String[][] rated = { { "imdoc1", "8", "2", "8", "2" }, { "imdoc3", "4", "6", "4", "6" } };
		for (String[] d : rated) {
			JsonObject a = new JsonObject();
			a.addProperty("doctorId", d[0]);
			a.addProperty("synthesizeAssess", d[1]);
			a.addProperty("inquiryEffect", d[2]);
			a.addProperty("serviceAndttitude", d[3]);
			a.addProperty("regenerationRate", d[4]);
			StubServer.list("doctorAssessments").add(a);
		}
		ImPtMain main = doctorList();
		ListView l = (ListView) main.findViewById(R.id.Refresh_im_pt_listview);
		// 赵敏 is imdoc1 (the ask test files her question under it), so 孙丽 is the other doctor here;
		// e.g. the overall sort compares 8 against 4 and puts 孙丽 first.
		String[] lowestFirst = { "孙丽", "赵敏", "孙丽", "赵敏" }; // overall, popularity, attitude, efficiency
		for (int i = 0; i < lowestFirst.length; i++) {
			main.findViewById(R.id.im_pt_main_mrsx_bar_tv).performClick();
			PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView orders = (ListView) pop.getContentView().findViewById(R.id.impt_mrsx_pop_list);
			// The first row is read right after the click with no wait, so this expects the loaded
			// rows to be re-sorted without another server round trip.
			orders.performItemClick(orders.getAdapter().getView(i, null, orders), i, i);
			assertEquals(lowestFirst[i], rowText(l, 0, R.id.expert_doctor_name));
		}
	}

	@Test
	public void aDoctorsPageFavouritesAndHisAnsweredConsultations() {
		ImPtMain main = doctorList();
		ListView l = (ListView) main.findViewById(R.id.Refresh_im_pt_listview);
		clickRow(l, 0);
		ImPtDoctorDetailActivity doctor = follow(main, ImPtDoctorDetailActivity.class);
		assertEquals("赵敏", ((TextView) doctor.findViewById(R.id.impt_Specific_doctor_name)).getText().toString());

		CheckBox fav = (CheckBox) doctor.findViewById(R.id.impt_Specific_doctor_collect);
		// Clicking the checkbox toggles the favourite; the wait confirms the app wrote one
		// imCollects record.
		fav.performClick();
		TestSupport.waitUntil(() -> StubServer.list("imCollects").size() == 1);

		// his answered consultations, one opened and kept as a favourite
		doctor.findViewById(R.id.impt_specific_doctor_zxjl_tv).performClick();
		ImPtDoctorAskToListActivity asked = follow(doctor, ImPtDoctorAskToListActivity.class);
		final ListView al = (ListView) asked.findViewById(R.id.Refresh_im_pt_listview);
		TestSupport.waitUntil(() -> rows(al) == 1);
		clickRow(al, 0);
		ImPtDoctorAskToDetailActivity detail = follow(asked, ImPtDoctorAskToDetailActivity.class);
		TestSupport.waitUntil(() -> StubServer.list("imCollects").size() == 1);

		// my account's favourites: the doctor
		ImPtAccount account = Robolectric.buildActivity(ImPtAccount.class).setup().get();
		account.findViewById(R.id.impt_account_collect).performClick();
		// Runs the work the favourites click posted to the main looper before the doctor tab is
		// chosen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		account.findViewById(R.id.im_pt_main_doctor_bar_tv).performClick();
		final ListView cl = (ListView) account.findViewById(R.id.Refresh_im_pt_listview);
		TestSupport.waitUntil(() -> rows(cl) == 1);
		assertEquals("赵敏", rowText(cl, 0, R.id.expert_doctor_name));

		// unfavourite
		fav.performClick();
		TestSupport.waitUntil(() -> StubServer.list("imCollects").size() == 0);
	}

	@Test
	public void askADoctorInTextAndTheQuestionAppearsInMyAccount() {
		ImPtMain main = doctorList();
		clickRow((ListView) main.findViewById(R.id.Refresh_im_pt_listview), 0);
		ImPtDoctorDetailActivity doctor = follow(main, ImPtDoctorDetailActivity.class);
		doctor.findViewById(R.id.impt_specific_doctor_twwz_btn).performClick();
		ImPtBasicInformationActivity ask = follow(doctor, ImPtBasicInformationActivity.class);
		((EditText) ask.findViewById(R.id.im_pt_basic_name)).setText("张三");
		((TextView) ask.findViewById(R.id.im_pt_basic_brithtime)).setText("1970-01-01");
		((RadioButton) ask.findViewById(R.id.im_pt_basic_rbtn_nan)).setChecked(true);
		((EditText) ask.findViewById(R.id.im_pt_basic_illnessname)).setText("妊娠糖尿病");
		((EditText) ask.findViewById(R.id.im_pt_basic_illness_describe)).setText("餐后血糖偏高怎么办");
		ask.findViewById(R.id.im_pt_commit_btn).performClick();
		// The form finishes once the question is saved, so the stub record can be looked up only
		// after this.
		TestSupport.waitUntil(ask::isFinishing);
		// The disease name is unique in the seeded data, so it finds the record just created.
		JsonObject q = StubServer.find("imConsults", "consultIll", "妊娠糖尿病");
		assertEquals("imdoc1", q.get("asktoRelationId").getAsString());
		assertEquals("13800000000", q.get("createUid").getAsString());

		// After saving, the form itself starts the account screen, so that screen is followed from
		// the form.
		ImPtAccount account = follow(ask, ImPtAccount.class);
		final ListView ql = (ListView) account.findViewById(R.id.Refresh_im_pt_listview);
		// The new question is expected as the first data row, checked by comparing its id with the
		// saved record.
		TestSupport.waitUntil(() -> rows(ql) == 3); // two asked before, and this one first
		assertEquals(q.get("id").getAsString(), ((com.rendatia.pathfinder.model.im.patient.ImPtAccountAskToListModel)
				ql.getAdapter().getItem(ql.getHeaderViewsCount())).getId());

		// the same list under 我的问题
		main.findViewById(R.id.im_pt_main_question_tv).performClick();
		ImPtMeAskQuestionActivity mine = follow(main, ImPtMeAskQuestionActivity.class);
		final ListView ml = (ListView) mine.findViewById(R.id.Refresh_im_pt_listview);
		TestSupport.waitUntil(() -> rows(ml) == 3);
		mine.findViewById(R.id.impt_me_question_phone_tv).performClick();
		// Lets the tab switch finish before the list is re-read; the phone tab is expected to be
		// empty.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ListView pl = (ListView) mine.findViewById(R.id.Refresh_im_pt_listview);
		TestSupport.waitUntil(() -> rows(pl) == 0);
	}
	/**
	 * Counts stored chat messages of one type for one consultation; e.g. imc3 with "text" gives 3
	 * after the reply below is sent.
	 */
	static int messages(String consultId, String newsType) {
		int n = 0;
		for (com.google.gson.JsonElement e : StubServer.list("imMessages")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("relationConsultId").getAsString().equals(consultId)
					&& m.get("newsType").getAsString().equals(newsType)) n++;
		}
		return n;
	}

	@Test
	public void continueAConsultationWithTextPhotoAndVoice() throws Exception {
		// Opens the chat directly with an askStatus of 1; the status-0 case in another test hides
		// the input bar.
		ImPtMessage_new chat = Robolectric.buildActivity(ImPtMessage_new.class, new Intent()
				.putExtra("IMPT_CONSULTID", "imc3").putExtra("ASKSTATUS", "1")).setup().get();
		final ListView l = (ListView) chat.findViewById(R.id.chat_listview);
		TestSupport.waitUntil(() -> rows(l) == 2);

		((EditText) chat.findViewById(R.id.chat_sendmessage_edt)).setText("三天的记录已整理好");
		chat.findViewById(R.id.chat_send_btn).performClick();
		TestSupport.waitUntil(() -> rows(l) == 3);
		assertEquals(3, messages("imc3", "text")); // the question, the doctor's answer, mine

		// a photo from the album
		chat.findViewById(R.id.impt_camera_btn).performClick();
		PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.photo_album).performClick();
		// The album pick is started for a result, so the test keeps that intent and answers it
		// itself.
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		java.io.File png = new java.io.File(chat.getCacheDir(), "meal.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// Replies with a file Uri to a real 40x30 PNG so the app has an image it can read and
		// upload.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
		TestSupport.waitUntil(() -> messages("imc3", "image") == 1 && rows(l) == 4);

		// a voice note held for more than a second (Robolectric's recorder writes no file: the
		// test puts the recording in its place)
		chat.findViewById(R.id.impt_chat_msg_voice_PopUp).performClick();
		View talk = chat.findViewById(R.id.chat_voice_playing_imgbtn);
		long t = android.os.SystemClock.uptimeMillis();
		// The press starts recording and sets mFileName, which is why the private field is read
		// only after this event.
		talk.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		java.lang.reflect.Field f = ImPtMessage_new.class.getDeclaredField("mFileName");
		f.setAccessible(true);
		java.io.File voice = new java.io.File((String) f.get(chat));
		// The recorder writes nothing under Robolectric, so the test creates the directory and
		// file the app expects to send.
		voice.getParentFile().mkdirs();
		java.nio.file.Files.write(voice.toPath(), "#!AMR\n0123456789".getBytes("ISO-8859-1"));
		// A real wait is used together with the later event time so the hold counts as more than
		// one second.
		Thread.sleep(1100);
		talk.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		TestSupport.waitUntil(() -> messages("imc3", "voice") == 1 && rows(l) == 5);
		JsonObject v = null;
		for (com.google.gson.JsonElement e : StubServer.list("imMessages")) {
			// Keeps the last voice message found, which is the one this test sent.
			if (e.getAsJsonObject().get("newsType").getAsString().equals("voice")) v = e.getAsJsonObject();
		}
		// Only the suffix of the stored info is checked, so the part before the slash may vary.
		assertTrue(v.get("consultOtherInfo").getAsString().endsWith("/1.0"));
	}

	@Test
	public void rateAFinishedConsultation() {
		// The imagetext list type limits the account list to the two seeded text consultations.
		ImPtAccount account = Robolectric.buildActivity(ImPtAccount.class,
				new Intent().putExtra("ListType", "imagetext")).setup().get();
		final ListView ql = (ListView) account.findViewById(R.id.Refresh_im_pt_listview);
		TestSupport.waitUntil(() -> rows(ql) == 2); // imc3 (in progress), imc2 (finished)
		// Row 1 is imc2, the finished one, so the rating button is expected to be visible.
		clickRow(ql, 1);
		ImPtCompleteAskToActivity done = follow(account, ImPtCompleteAskToActivity.class);
		assertEquals(View.VISIBLE, done.findViewById(R.id.add_assess_btn).getVisibility());
		done.findViewById(R.id.add_assess_btn).performClick();
		ImPtPhoneWaitRateServeEvaluateActivity rate = follow(done, ImPtPhoneWaitRateServeEvaluateActivity.class);
		((android.widget.RatingBar) rate.findViewById(R.id.user_ratingBar2)).setRating(4);
		((android.widget.RatingBar) rate.findViewById(R.id.user_ratingBar3)).setRating(5);
		((android.widget.RatingBar) rate.findViewById(R.id.user_ratingBar4)).setRating(3);
		((EditText) rate.findViewById(R.id.im_pt_et)).setText("解答很及时");
		rate.findViewById(R.id.btn_commit).performClick();
		TestSupport.waitUntil(rate::isFinishing);
		JsonObject q = StubServer.find("imConsults", "id", "imc2");
		// Submitting the rating moves the consultation to askStatus 4.
		assertEquals("4", q.get("askStatus").getAsString());
		JsonObject a = StubServer.find("doctorAssessments", "relationItemId", "imc2");
		assertEquals("解答很及时", a.get("assessInfo").getAsString());
		// The stored inquiryEffect is 8 although every bar was set to 5 or less, so the stored
		// values are on a different scale from the bars.
		assertEquals("8", a.get("inquiryEffect").getAsString());

		// the doctor's page lists the assessment
		ImPtDoctorAssessListActivity assessed = Robolectric.buildActivity(ImPtDoctorAssessListActivity.class,
				new Intent().putExtra("ImPtMain_doctorId", "imdoc2").putExtra("IMPT_DOCTOR_NAME", "钱进")).setup().get();
		final ListView al = (ListView) assessed.findViewById(R.id.Refresh_im_pt_listview);
		TestSupport.waitUntil(() -> rows(al) == 1);
		View row = al.getAdapter().getView(al.getHeaderViewsCount(), null, al);
		assertEquals("测试用户  男   60岁", ((TextView) row.findViewById(R.id.impt_account_list_ks_docter)).getText().toString());
		// The row text is compared exactly, including the spacing and currency sign the adapter
		// builds.
		assertEquals("￥0元", ((TextView) row.findViewById(R.id.impt_account_list_type)).getText().toString());
	}
	@Test
	public void bookAPhoneConsultationInAFreeSlot() {
		java.util.Locale.setDefault(java.util.Locale.CHINA); // the weekday is read in Chinese (周一 ..)
		ImPtMain main = doctorList();
		clickRow((ListView) main.findViewById(R.id.Refresh_im_pt_listview), 0);
		ImPtDoctorDetailActivity doctor = follow(main, ImPtDoctorDetailActivity.class);
		doctor.findViewById(R.id.impt_specific_doctor_dhwz_btn).performClick();
		ImPtBasicInformationActivity info = follow(doctor, ImPtBasicInformationActivity.class);
		((EditText) info.findViewById(R.id.im_pt_basic_name)).setText("张三");
		((TextView) info.findViewById(R.id.im_pt_basic_brithtime)).setText("1970-01-01");
		((RadioButton) info.findViewById(R.id.im_pt_basic_rbtn_nan)).setChecked(true);
		((EditText) info.findViewById(R.id.im_pt_basic_illnessname)).setText("高血糖");
		((EditText) info.findViewById(R.id.im_pt_basic_illness_describe)).setText("想电话咨询用药");
		((EditText) info.findViewById(R.id.im_pt_basic_phonenum)).setText("13900001111");
		info.findViewById(R.id.im_pt_commit_btn).performClick();

		// the doctor's phone hours of today's weekday
		ImPtPhoneWaitRateSelectTimeActivity slots = follow(info, ImPtPhoneWaitRateSelectTimeActivity.class);
		final ListView times = (ListView) slots.findViewById(R.id.impt_select_time_list);
		// Three slots are expected for today's weekday; the second is chosen, which the booking
		// record later shows as 0930.
		TestSupport.waitUntil(() -> rows(times) == 3);
		clickRow(times, 1);
		slots.findViewById(R.id.select_time_btn_commit).performClick();

		ImPtPhoneWaitRateAffirmPayActivity confirm = follow(slots, ImPtPhoneWaitRateAffirmPayActivity.class);
		confirm.findViewById(R.id.im_pt_phone_rate_mfyy_btn).performClick();
		// A lambda can only capture effectively final locals, so a one-slot array lets the wait
		// store the intent it polls for.
		final Intent[] next = new Intent[1];
		// Saving the booking is asynchronous, so the next screen is polled for instead of read at
		// once.
		TestSupport.waitUntil(() -> (next[0] = shadowOf(confirm).getNextStartedActivity()) != null);
		assertEquals(ImPtPhoneWaitRatePhoneConsultActivity.class.getName(), next[0].getComponent().getClassName());
		// Setting up the phone-consult screen lets any work it does on opening run before the
		// booking record is checked.
		Robolectric.buildActivity(ImPtPhoneWaitRatePhoneConsultActivity.class, next[0]).setup();
		JsonObject q = StubServer.find("imConsults", "consultIll", "高血糖");
		assertEquals("phone", q.get("askType").getAsString());
		assertEquals("0930", q.get("startConsultTime").getAsString());
		assertEquals("13900001111", q.get("consulterPhone").getAsString());

		// the same slot on the same day cannot be booked twice
		int before = StubServer.list("imConsults").size();
		confirm.findViewById(R.id.im_pt_phone_rate_mfyy_btn).performClick();
		// Waits for whichever comes first, the failure toast or a new record; the assertion after
		// it fails if a record was added.
		TestSupport.waitUntil(() -> "保存不成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
				|| StubServer.list("imConsults").size() != before);
		assertEquals(before, StubServer.list("imConsults").size());
	}
	@Test
	public void aQuestionNeedsItsDetailsAndAnUnansweredOneCannotBeContinued() {
		ImPtBasicInformationActivity ask = Robolectric.buildActivity(ImPtBasicInformationActivity.class, new Intent()
				.putExtra("ListType", "phone").putExtra("ASKTOTYOE_KEY", "doctor").putExtra("ImPtMain_doctorId", "imdoc1")
				.putExtra("ImPtMain_doctor_name", "赵敏").putExtra("CHARGES", "30").putExtra("DEPTART", "内分泌科"))
				.setup().get();
		ask.findViewById(R.id.im_pt_commit_btn).performClick();
		// With an empty form the first check reported is the disease name.
		assertEquals("请填写疾病名称", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.im_pt_basic_name)).setText("张三");
		((TextView) ask.findViewById(R.id.im_pt_basic_brithtime)).setText("1970-01-01");
		((RadioButton) ask.findViewById(R.id.im_pt_basic_rbtn_nv)).setChecked(true);
		((EditText) ask.findViewById(R.id.im_pt_basic_illnessname)).setText("糖尿病");
		((EditText) ask.findViewById(R.id.im_pt_basic_illness_describe)).setText("想电话咨询");
		ask.findViewById(R.id.im_pt_commit_btn).performClick();
		// The phone list type also needs a phone number, so this second submit is still refused.
		assertEquals("请填写手机号码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(ask).getNextStartedActivity());

		// a question not yet taken up by the doctor shows no message bar
		JsonObject q = StubServer.find("imConsults", "id", "imc3");
		// The stub record is changed before the chat opens so the loaded consultation matches the
		// status-0 extra.
		q.addProperty("askStatus", "0");
		ImPtMessage_new chat = Robolectric.buildActivity(ImPtMessage_new.class, new Intent()
				.putExtra("IMPT_CONSULTID", "imc3").putExtra("ASKSTATUS", "0")).setup().get();
		assertEquals(View.INVISIBLE, chat.findViewById(R.id.send_bottom_Layout).getVisibility());
	}

	@Test
	public void searchResultsStayOpenableAfterTheTabIsSwitched() {
		ImPtSearchActivity search = Robolectric.buildActivity(ImPtSearchActivity.class).setup().get();
		EditText box = (EditText) search.findViewById(R.id.prj_search_edittext);
		box.setText("空腹血糖x");
		// Deleting through the Editable fires the text watchers, which must keep the clear icon
		// visible while text remains.
		box.getText().delete(4, 5);
		assertEquals(View.VISIBLE, search.findViewById(cn.smssdk.R.id.iv_clear).getVisibility());
		final ListView found = (ListView) search.findViewById(R.id.Refresh_im_pt_listview);
		search.findViewById(R.id.prj_search_button).performClick();
		TestSupport.waitUntil(() -> rows(found) == 1);
		// the doctor tab, not searched yet: the row shown is still the consultation
		search.findViewById(R.id.clink_button_right).performClick();
		clickRow(found, 0);
		assertEquals(ImPtDoctorAskToDetailActivity.class.getName(),
				shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Depth-first search of the view tree for the first GridView backed by the calendar adapter;
	 * returns null if none is found.
	 */
	static android.widget.GridView days(View v) {
		if (v instanceof android.widget.GridView
				&& ((android.widget.GridView) v).getAdapter() instanceof com.roomorama.caldroid.CaldroidGridAdapter) {
			return (android.widget.GridView) v;
		}
		// The instanceof check in the loop condition stops leaf views from being treated as
		// groups.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.widget.GridView g = days(((android.view.ViewGroup) v).getChildAt(i));
			if (g != null) return g;
		}
		return null;
	}

	@Test
	public void todayCanBeTappedAndBookedInAnyLanguage() {
		// An English locale checks that today's slots are found when weekday names are not
		// Chinese.
		java.util.Locale.setDefault(java.util.Locale.US);
		ImPtPhoneWaitRateSelectTimeActivity slots = Robolectric.buildActivity(ImPtPhoneWaitRateSelectTimeActivity.class,
				new Intent().putExtra("ImPtMain_doctorId", "imdoc1").putExtra("ImPtMain_doctor_name", "赵敏")
						.putExtra("DEPTART", "内分泌科").putExtra("IMPT_SUBINFR",
								new com.rendatia.pathfinder.model.im.patient.SubmitConsultInfoModel())).setup().get();
		final ListView times = (ListView) slots.findViewById(R.id.impt_select_time_list);
		TestSupport.waitUntil(() -> rows(times) == 3);
		android.widget.GridView days = days(slots.getWindow().getDecorView());
		// Locates today's cell by its date in the grid's own date list, so the position matches
		// what the adapter shows.
		int today = ((com.roomorama.caldroid.CaldroidGridAdapter) days.getAdapter()).getDatetimeList()
				.indexOf(hirondelle.date4j.DateTime.today(java.util.TimeZone.getDefault()));
		days.performItemClick(null, today, today);
		// Waits for the reload that tapping a day starts: the progress dialog field is cleared and
		// the three slots are back.
		TestSupport.waitUntil(() -> slots.mProgressDialog == null && rows(times) == 3);
		clickRow(times, 1);
		slots.findViewById(R.id.select_time_btn_commit).performClick();
		assertEquals(ImPtPhoneWaitRateAffirmPayActivity.class.getName(),
				shadowOf(slots).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void theSlotScreenSurvivesARotation() {
		ImPtPhoneWaitRateSelectTimeActivity slots = Robolectric.buildActivity(ImPtPhoneWaitRateSelectTimeActivity.class,
				new Intent().putExtra("ImPtMain_doctorId", "imdoc1").putExtra("ImPtMain_doctor_name", "赵敏")
						.putExtra("DEPTART", "内分泌科").putExtra("IMPT_SUBINFR",
								new com.rendatia.pathfinder.model.im.patient.SubmitConsultInfoModel())).setup().recreate().get();
		TestSupport.waitUntil(() -> rows((ListView) slots.findViewById(R.id.impt_select_time_list)) == 3);
	}

	@Test
	public void theImageTextRatingScreenOpensWithItsRatingList() {
		ImPtImageTextWaitRateServeEvaluateActivity rate = Robolectric
				.buildActivity(ImPtImageTextWaitRateServeEvaluateActivity.class).setup().get();
		android.widget.ExpandableListView l = (android.widget.ExpandableListView) rate
				.findViewById(R.id.im_pt_evaluate_listview);
		// The rating list is expected to show a single group when opened without extras.
		assertEquals(1, l.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void anImageTextRatingIsFiledAgainstTheRatedConsultation() {
		ImPtImageTextWaitRateServeEvaluateActivity rate = Robolectric.buildActivity(ImPtImageTextWaitRateServeEvaluateActivity.class,
				new Intent().putExtra("CONSULTID", "imc2")).setup().get();
		rate.findViewById(R.id.btn_commit).performClick();
		// Even with no rating entered, submitting moves imc2 to askStatus 4.
		TestSupport.waitUntil(() -> "4".equals(StubServer.find("imConsults", "id", "imc2").get("askStatus").getAsString()));
	}

	@Test
	public void thePicturePopupOpensAgainAfterBackClosedIt() {
		ImPtBasicInformationActivity ask = Robolectric.buildActivity(ImPtBasicInformationActivity.class, new Intent()
				.putExtra("ListType", "imagetext").putExtra("ImPtMain_doctorId", "imdoc1")).setup().get();
		ask.findViewById(R.id.take_picture).performClick();
		PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Closing the popup outside the app's own handlers must not stop the button from showing
		// it again.
		pop.dismiss(); // as the Back key does
		ask.findViewById(R.id.take_picture).performClick();
		assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
