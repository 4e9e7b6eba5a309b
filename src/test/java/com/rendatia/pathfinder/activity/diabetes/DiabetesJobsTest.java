package com.rendatia.pathfinder.activity.diabetes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Diabetes care: medication reminders, blood sugar. */
@RunWith(RobolectricTestRunner.class)
public class DiabetesJobsTest {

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

	/** Hands a finished screen's result back to the screen that started it. */
	static void returnTo(Activity caller, Activity finished) {
		ShadowActivity s = shadowOf(finished);
		Intent started = shadowOf(caller).peekNextStartedActivityForResult() == null
				? new Intent(caller, finished.getClass())
				: shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(started, s.getResultCode(), s.getResultIntent());
	}

	static int rows(ListView l) {
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount();
	}

	@Test
	public void medicationRemindersAreAddedEditedSwitchedAndDeleted() {
		TargetDMMedicineRemindActivity list = Robolectric.buildActivity(TargetDMMedicineRemindActivity.class).setup().get();
		final ListView l = (ListView) list.findViewById(R.id.phonetime_listview);
		TestSupport.waitUntil(() -> rows(l) == 0);

		list.findViewById(R.id.add_remind_btn).performClick();
		TargetDMMedicineRemindEditActivity add = follow(list, TargetDMMedicineRemindEditActivity.class);
		add.findViewById(R.id.monday_tv).performClick();
		add.findViewById(R.id.wednesday_tv).performClick();
		((EditText) add.findViewById(R.id.memo_content)).setText("二甲双胍");
		add.findViewById(R.id.iv_wenhao).performClick();
		TestSupport.waitUntil(add::isFinishing);
		shadowOf(list).receiveResult(new Intent(list, TargetDMMedicineRemindEditActivity.class),
				shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		TestSupport.waitUntil(() -> rows(l) == 1);
		View row = l.getAdapter().getView(0, null, l);
		assertEquals("一、三", ((TextView) row.findViewById(R.id.cycle_tv)).getText().toString());
		assertEquals("二甲双胍", ((TextView) row.findViewById(R.id.remark_tv)).getText().toString());

		// edit: the row opens the reminder; a new memo is saved on the same reminder
		l.performItemClick(row, 0, 0);
		TargetDMMedicineRemindEditActivity edit = follow(list, TargetDMMedicineRemindEditActivity.class);
		assertEquals("二甲双胍", ((EditText) edit.findViewById(R.id.memo_content)).getText().toString());
		((EditText) edit.findViewById(R.id.memo_content)).setText("二甲双胍 饭后");
		edit.findViewById(R.id.iv_wenhao).performClick();
		TestSupport.waitUntil(edit::isFinishing);
		JsonArray stored = StubServer.list("dmReminders");
		assertEquals(1, stored.size());
		JsonObject reminder = stored.get(0).getAsJsonObject();
		assertEquals("二甲双胍 饭后", reminder.get("memo").getAsString());
		assertEquals("0,2", reminder.get("cycle").getAsString());

		// switch off and on again
		CheckBox onOff = (CheckBox) row.findViewById(R.id.on_off_check);
		onOff.setChecked(false);
		TestSupport.waitUntil(() -> "1".equals(reminder.get("isClose").getAsString()));
		onOff.setChecked(true);
		TestSupport.waitUntil(() -> "0".equals(reminder.get("isClose").getAsString()));

		// delete in edit mode
		list.findViewById(R.id.prj_top_bar_save).performClick();
		View delRow = l.getAdapter().getView(0, null, l);
		assertEquals(View.VISIBLE, delRow.findViewById(R.id.deleta_icon).getVisibility());
		delRow.findViewById(R.id.deleta_icon).performClick();
		TestSupport.waitUntil(() -> StubServer.list("dmReminders").size() == 0);
		TestSupport.waitUntil(() -> rows(l) == 0);
	}
}
