/*
 * Checks that EncyclopediaDetailActivity keeps a disease entry it has shown and shows it again
 * from the device after the server's record is removed. The helper sets the entry id through
 * GlobalParams and opens the screen with a "from" extra of 81. The second open checks its text
 * without waiting, so the stored entry must be on screen right after opening.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import static cn.bh.test.cure3.TriageScreens.open;
import static cn.bh.test.cure3.TriageScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bh.sydey.R;
import com.rendatia.pathfinder.utilities.GlobalParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** An encyclopedia entry once read is kept on the device and shown from there next time. */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaRulesTest {

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
	}

	private static EncyclopediaDetailActivity disease(String id) {
		GlobalParams.getInstance().setSymOrDiseOrOperID(id);
		return open(EncyclopediaDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				EncyclopediaDetailActivity.class).putExtra("from", 81));
	}

	@Test
	public void aReadEntryIsShownFromTheDeviceWhenTheServerNoLongerHasIt() {
		EncyclopediaDetailActivity first = disease("104");
		TestSupport.waitUntil(() -> text(first, R.id.disease_detail_instroduce).equals("反复发作的一侧头痛。"));

		// Index 3 of medDiseases is the record for id 104, so the second open cannot get it from
		// the server.
		StubServer.list("medDiseases").remove(3); // 偏头痛 gone from the server
		EncyclopediaDetailActivity again = disease("104");
		assertEquals("反复发作的一侧头痛。", text(again, R.id.disease_detail_instroduce));
		assertEquals("避免巧克力、酒。", text(again, R.id.disease_detail_diet_text));
	}
}
