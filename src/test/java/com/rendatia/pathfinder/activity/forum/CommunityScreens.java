package com.rendatia.pathfinder.activity.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Test helpers of the community and health-channel screens: open screens, follow the screen started, read all texts, tap rows. */
public final class CommunityScreens {

	private CommunityScreens() {
	}

	/** Fresh store, signed in as the seeded account. */
	public static void start() {
		TestSupport.server();
		StubServer.reset();
		com.rendatia.pathfinder.utilities.GlobalParams.setInstance(null);
		TestSupport.signIn();
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Opens the screen `from` started last, asserting it is `screen`. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		return open(screen, started(from, screen));
	}

	public static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Every text shown under the window, list and grid rows included (built from their adapters). */
	public static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v == null || v.getVisibility() == View.GONE) return;
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
		if (v instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) v;
			Adapter ad = av.getAdapter();
			for (int i = 0; ad != null && i < ad.getCount(); i++) {
				collect(ad.getView(i, null, av), sb);
			}
			return;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
		}
	}

	public static void waitText(Activity a, String text) {
		TestSupport.waitUntil(() -> texts(a).contains(text));
	}

	public static void waitToast(String text) {
		TestSupport.waitUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/** Taps the row `position` as the list counts it (headers included). */
	public static void tap(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
	}

	public static List<String> column(List<?> rows) {
		List<String> out = new ArrayList<>();
		for (Object o : rows) out.add(String.valueOf(o));
		return out;
	}

	/** The list views under the window. */
	public static List<android.widget.ListView> lists(Activity a) {
		List<android.widget.ListView> out = new ArrayList<>();
		findLists(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void findLists(View v, List<android.widget.ListView> out) {
		if (v instanceof android.widget.ListView) out.add((android.widget.ListView) v);
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) findLists(g.getChildAt(i), out);
		}
	}

	/** The texts of a list's rows. */
	public static String rowsText(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		collect(list, sb);
		return sb.toString();
	}

	/** Waits until a list under the window shows `text` in its rows and returns that list. */
	public static android.widget.ListView listWith(Activity a, String text) {
		android.widget.ListView[] found = new android.widget.ListView[1];
		TestSupport.waitUntil(() -> {
			for (android.widget.ListView l : lists(a)) {
				if (rowsText(l).contains(text)) {
					found[0] = l;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Waits until the latest alert dialog says `message`. */
	public static void waitAlert(String message) {
		TestSupport.waitUntil(() -> {
			android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
			return d != null && message.equals(String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage()));
		});
	}

	/** Lets answers still on their way reach the screens of this test (idles the main looper ~0.3 s). */
	public static void settle() {
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
