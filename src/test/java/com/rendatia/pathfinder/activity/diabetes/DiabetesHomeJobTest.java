package com.rendatia.pathfinder.activity.diabetes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.utilities.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Job 10: the diabetes home (DbtMainFragment on TargetDMYsbjActivity, diabetes edition). */
@RunWith(RobolectricTestRunner.class)
public class DiabetesHomeJobTest {

	@After
	public void edition() {
		Config.setHospital(Config.Hospital.SYDEY);
	}

	static void bloodSugar(DbtBloodSugarActivity record, String value, int point, String date) {
		((TextView) record.findViewById(R.id.dbt_recordFood_tv)).setText(value);
		record.findViewById(R.id.ll1).performClick();
		DiabetesJobsTest.pickOnWheel(point);
		((TextView) record.findViewById(R.id.dbt_record_time)).setText(date);
		record.findViewById(R.id.save).performClick();
	}

	@Test
	public void homeShowsTheDaysHighAndLowSugarAndPressureAndTheRecommendedArticles() {
		TestSupport.server();
		StubServer.reset();
		TestSupport.signIn();
		Config.setHospital(Config.Hospital.DIABETES);
		// the home reads the day before today (beforeYMD)
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd")
				.format(new java.util.Date(System.currentTimeMillis() - 86400000L));
		RuntimeEnvironment.getApplication().getSharedPreferences("issaveinfor", Context.MODE_PRIVATE)
				.edit().putString("saveinfor", "hadsave").commit();
		DbtBloodSugarActivity record = Robolectric.buildActivity(DbtBloodSugarActivity.class).setup().get();
		bloodSugar(record, "7.8", 0, day);
		bloodSugar(record, "5.2", 2, day);
		TestSupport.waitUntil(() -> StubServer.find("dmDaily", "recordDate", day) != null
				&& StubServer.find("dmDaily", "recordDate", day).has("bloodSugar_3"));
		TargetDMBloodPressureEditActivity bp = Robolectric.buildActivity(TargetDMBloodPressureEditActivity.class).setup().get();
		((EditText) bp.findViewById(R.id.hight_content_ed)).setText("135");
		((EditText) bp.findViewById(R.id.low_content_ed)).setText("85");
		((TextView) bp.findViewById(R.id.time_tv)).setText(day);
		bp.findViewById(R.id.ok_btn).performClick();
		TestSupport.waitUntil(bp::isFinishing);

		Activity home = Robolectric.buildActivity(TargetDMYsbjActivity.class).setup().get();
		TestSupport.waitUntil(() -> "7.8mmol/L".equals(text(home, R.id.xt_rise))
				&& "5.2mmol/L".equals(text(home, R.id.xt_decline)) && "135mmHg".equals(text(home, R.id.xy_rise)));
		assertEquals("85mmHg", text(home, R.id.xy_decline));
		ListView list = (ListView) home.findViewById(R.id.target_woman_listview);
		Adapter articles = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		TestSupport.waitUntil(() -> articles.getCount() == 3);
		assertEquals("运动降糖的注意事项", ((TextView) articles.getView(0, null, list)
				.findViewById(R.id.target_woman_jqll_adapter_title)).getText().toString());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
