/*
 * Checks BaseFragment.ChooseActivity, which is given a template kind, id, name and extra keys, and
 * must keep the template locally and then start the page for that kind. A viewless BaseFragment is
 * added to an AlipayTemplateDescriptionActivity host, and started intents are read from the host's
 * shadow. The tests also cover failure paths: leaving before the answer arrives, and an id with no
 * template, where nothing may start.
 */
package com.rendatia.pathfinder.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rendatia.pathfinder.activity.curecenter.AlipayTemplateDescriptionActivity;
import com.rendatia.pathfinder.activity.curecenter.SelectTypeActivity;
import com.rendatia.pathfinder.activity.curecenter.dao.CureHealthDaoOperator;
import com.rendatia.pathfinder.activity.healthforecast.QuestionActivity;
import com.rendatia.pathfinder.activity.target.TargetTreatActivity;
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.GlobalParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Open a template from any list through BaseFragment's helpers (download, keep, start). */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentJobsTest {

	private Activity host;
	private BaseFragment fragment;

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		// Clears the shared GlobalParams so a template id left by an earlier test cannot make the
		// id check below pass.
		GlobalParams.setInstance(null);
		TestSupport.signIn();
		host = Robolectric.buildActivity(AlipayTemplateDescriptionActivity.class).setup().get();
		// Added by tag only, with no container, so the fragment has no view; only its helpers are
		// used.
		fragment = new BaseFragment();
		host.getFragmentManager().beginTransaction().add(fragment, "lists").commitNow();
	}

	/**
	 * Waits with peek so the intent stays queued, then takes it with getNextStartedActivity, which
	 * removes it; a second call therefore waits for the next start.
	 */
	private Intent started() {
		TestSupport.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void careTemplateIsDownloadedKeptAndStartedAtItsCategories() {
		CureHealthDaoOperator cure = new CureHealthDaoOperator(BHOpenHelper.getInstance());
		// The template must be absent first, so the later check proves ChooseActivity stored it.
		assertFalse(cure.hasCureTemplate(host, "7001"));
		fragment.ChooseActivity("6", "7001", "感冒居家护理", "", "");
		Intent intent = started();
		assertEquals(SelectTypeActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(cure.hasCureTemplate(host, "7001"));
		assertEquals("7001", GlobalParams.getInstance().getTemplateID());
		// The usage count at the server may be updated after the page starts, so it is awaited
		// separately.
		TestSupport.waitUntil(() -> StubServer.find("cureTemplates", "id", "7001").get("useCount").getAsInt() == 13);
	}

	@Test
	public void assessmentTemplateOpensItsQuestionsAndAMindMapOpensItsTree() {
		fragment.ChooseActivity("1", "8001", "糖尿病风险评估", "", "");
		Intent intent = started();
		assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("8001", intent.getStringExtra(BaseFragment.PREDICTION_ID_KEY));
		assertTrue(new AssessDao(BHOpenHelper.getInstance()).hasTemplate(host, "8001"));

		// For this kind the fourth argument is passed on as the uuidkey extra.
		fragment.ChooseActivity("8", "9201", "慢性咳嗽综合诊断", "u-9201", "");
		Intent tree = started();
		assertEquals(TargetTreatActivity.class.getName(), tree.getComponent().getClassName());
		assertEquals("u-9201", tree.getStringExtra("uuidkey"));
	}

	@Test
	public void leavingBeforeTheTemplateArrivesOpensNothing() {
		fragment.ChooseActivity("1", "8001", "糖尿病风险评估", "", "");
		// The fragment is removed before the template's answer is handled; mProgressDialog going
		// null below marks the request as finished.
		host.getFragmentManager().beginTransaction().remove(fragment).commitNow();
		TestSupport.waitUntil(() -> fragment.mProgressDialog == null);
		assertEquals(null, shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void unknownTemplateOpensNothing() {
		// An id the stub data has no care template for must start nothing.
		fragment.ChooseActivity("6", "1", "无", "", "");
		TestSupport.waitUntil(() -> fragment.mProgressDialog == null);
		assertEquals(null, shadowOf(host).getNextStartedActivity());
		assertNotNull(fragment);
	}
}
