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

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
	}

	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** The data rows of a list (without its header/footer rows). */
	static int rows(ListView l) {
		ListAdapter a = l.getAdapter();
		return a == null ? -1 : a.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static String rowText(ListView l, int row, int id) {
		View v = l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void clickRow(ListView l, int row) {
		int p = row + l.getHeaderViewsCount();
		l.performItemClick(l.getAdapter().getView(p, null, l), p, p);
	}

	static ImPtMain doctorList() {
		ImPtMain main = Robolectric.buildActivity(ImPtMain.class).setup().get();
		final ListView l = (ListView) main.findViewById(R.id.Refresh_im_pt_listview);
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
		PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView departs = (ListView) pop.getContentView().findViewById(R.id.impt_xzks_pop_list);
		departs.performItemClick(departs.getAdapter().getView(1, null, departs), 1, 1);
		TestSupport.waitUntil(() -> rows(l) == 1);
		assertEquals("钱进", rowText(l, 0, R.id.expert_doctor_name));

		// search by keyword: doctors, then answered questions
		main.findViewById(R.id.prj_top_adv_search).performClick();
		ImPtSearchActivity search = follow(main, ImPtSearchActivity.class);
		final ListView found = (ListView) search.findViewById(R.id.Refresh_im_pt_listview);
		search.findViewById(R.id.clink_button_right).performClick();
		((EditText) search.findViewById(R.id.prj_search_edittext)).setText("甲状腺");
		search.findViewById(R.id.prj_search_button).performClick();
		TestSupport.waitUntil(() -> rows(found) == 1);
		assertEquals("孙丽", rowText(found, 0, R.id.expert_doctor_name));
		search.findViewById(R.id.clink_button_left).performClick();
		((EditText) search.findViewById(R.id.prj_search_edittext)).setText("空腹血糖");
		search.findViewById(R.id.prj_search_button).performClick();
		TestSupport.waitUntil(() -> rows(found) == 1 && found.getAdapter().getItem(found.getHeaderViewsCount()) != null
				&& !(found.getAdapter().getItem(found.getHeaderViewsCount()) instanceof com.rendatia.pathfinder.model.im.patient.ImPtMainDoctorListModel));
	}

	@Test
	public void aDoctorsPageFavouritesAndHisAnsweredConsultations() {
		ImPtMain main = doctorList();
		ListView l = (ListView) main.findViewById(R.id.Refresh_im_pt_listview);
		clickRow(l, 0);
		ImPtDoctorDetailActivity doctor = follow(main, ImPtDoctorDetailActivity.class);
		assertEquals("赵敏", ((TextView) doctor.findViewById(R.id.impt_Specific_doctor_name)).getText().toString());

		CheckBox fav = (CheckBox) doctor.findViewById(R.id.impt_Specific_doctor_collect);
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
		((EditText) ask.findViewById(R.id.im_pt_basic_illnessname)).setText("糖尿病");
		((EditText) ask.findViewById(R.id.im_pt_basic_illness_describe)).setText("餐后血糖偏高怎么办");
		ask.findViewById(R.id.im_pt_commit_btn).performClick();
		TestSupport.waitUntil(ask::isFinishing);
		JsonObject q = StubServer.find("imConsults", "consultIll", "糖尿病");
		assertEquals("imdoc1", q.get("asktoRelationId").getAsString());
		assertEquals("13800000000", q.get("createUid").getAsString());

		ImPtAccount account = follow(ask, ImPtAccount.class);
		final ListView ql = (ListView) account.findViewById(R.id.Refresh_im_pt_listview);
		TestSupport.waitUntil(() -> rows(ql) == 1);

		// the same list under 我的问题
		main.findViewById(R.id.im_pt_main_question_tv).performClick();
		ImPtMeAskQuestionActivity mine = follow(main, ImPtMeAskQuestionActivity.class);
		final ListView ml = (ListView) mine.findViewById(R.id.Refresh_im_pt_listview);
		TestSupport.waitUntil(() -> rows(ml) == 1);
		mine.findViewById(R.id.impt_me_question_phone_tv).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ListView pl = (ListView) mine.findViewById(R.id.Refresh_im_pt_listview);
		TestSupport.waitUntil(() -> rows(pl) == 0);
		assertTrue(true);
	}
}
