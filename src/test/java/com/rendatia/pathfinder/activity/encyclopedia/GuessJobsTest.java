/*
 * Walks the guess path from body part to main symptom to likely diseases. BodyActivity is opened
 * with the BODY_IMG "from" extra, and its first part, 头部, opens SelectMainDiseaseActivity. Tapping
 * that screen's only symptom opens GuessResultActivity, whose disease name, rate and type are read
 * as row data.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import static cn.bh.test.cure3.TriageScreens.follow;
import static cn.bh.test.cure3.TriageScreens.open;
import static cn.bh.test.cure3.TriageScreens.rows;
import static cn.bh.test.cure3.TriageScreens.shown;
import static cn.bh.test.cure3.TriageScreens.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import cn.bh.test.activity.GuessResultActivity;
import cn.bh.test.activity.SelectMainDiseaseActivity;

import com.bh.sydey.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Guess a disease from a body part's main symptom (body list mode 0, reached by intent). */
@RunWith(RobolectricTestRunner.class)
public class GuessJobsTest {

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
	}

	@Test
	public void mainSymptomOfABodyPartGivesTheLikelyDiseases() {
		BodyActivity body = open(BodyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BodyActivity.class).putExtra("from", BodyActivity.BODY_IMG));
		ListView parts = (ListView) body.findViewById(R.id.body_listview);
		assertEquals("头部", rows(parts, "name").get(0));
		// Tap positions count header rows, so adding getHeaderViewsCount() reaches the first part,
		// 头部.
		tap(parts, parts.getHeaderViewsCount());

		SelectMainDiseaseActivity symptoms = follow(body, SelectMainDiseaseActivity.class);
		ListView main = (ListView) symptoms.findViewById(R.id.forecast_listview);
		assertEquals(Arrays.asList("头痛"), shown(main, "name"));
		tap(main, main.getHeaderViewsCount());

		GuessResultActivity guess = follow(symptoms, GuessResultActivity.class);
		ListView diseases = (ListView) guess.findViewById(R.id.guess_disease_listview);
		assertEquals(Arrays.asList("偏头痛"), shown(diseases, "name"));
		// The rate is shown as a percentage string, here "50%", and the type as a text label.
		assertEquals(Arrays.asList("50%"), rows(diseases, "rate"));
		assertEquals(Arrays.asList("原发性头痛"), rows(diseases, "type"));
	}
}
