package cn.bh.test.cure3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sydey.test.TestSupport;

/** Drives the triage, encyclopedia and health FAQ screens in tests: open, follow, read rows, pick from pop-ups and dialogs. */
public final class TriageScreens {

	private TriageScreens() {
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen `from` started last, asserting it is `screen`. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return open(screen, next);
	}

	/** The rows' values under `key` (map rows) or their text (other rows). */
	public static List<String> rows(AdapterView<?> list, String key) {
		List<String> out = new ArrayList<>();
		Adapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object item = a.getItem(i);
			if (item instanceof Map) {
				Object v = ((Map<?, ?>) item).get(key);
				if (v != null) out.add(String.valueOf(v));
			} else if (item != null) {
				out.add(String.valueOf(item));
			}
		}
		return out;
	}

	/** Waits until the list shows rows, then gives them. */
	public static List<String> shown(AdapterView<?> list, String key) {
		TestSupport.waitUntil(() -> !rows(list, key).isEmpty());
		return rows(list, key);
	}

	/** Taps the row at the adapter position (header rows count, as the screens read them). */
	public static void tap(AdapterView<?> list, int position) {
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		TestSupport.waitUntil(() -> true);
	}

	/** The list of the pop-up shown last (PopGridViewer, AssociateListShow). */
	public static ListView popupList(int id) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no pop-up shown", p);
		return (ListView) p.getContentView().findViewById(id);
	}

	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog shown", d);
		return d;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void click(View v) {
		v.performClick();
		TestSupport.waitUntil(() -> true);
	}
}
