package cn.bh.test.hospital;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** Drives the hospital, department, doctor and booking screens in tests: open a screen, follow the screen it starts, read and tap rows. */
public final class Screens {

	private Screens() {
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The screen `from` started last; asserts it is `screen`. */
	public static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Opens the screen `from` started last, asserting it is `screen`. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		return open(screen, started(from, screen));
	}

	/** The rows' values under `key` (map rows) or the rows themselves (other rows), headers skipped. */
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

	/** The list's items of type `type`, headers skipped. */
	public static <T> List<T> items(AdapterView<?> list, Class<T> type) {
		List<T> out = new ArrayList<>();
		Adapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object item = a.getItem(i);
			if (type.isInstance(item)) out.add(type.cast(item));
		}
		return out;
	}

	/** The row views as the list's adapter draws them, headers skipped. */
	public static List<View> rowViews(android.widget.ListView list) {
		List<View> out = new ArrayList<>();
		Adapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
			out.add(a.getView(i, null, list));
		}
		return out;
	}

	/** The text of view `id` in each row view. */
	public static List<String> rowTexts(android.widget.ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (View row : rowViews(list)) out.add(text(row, id));
		return out;
	}

	/** Taps the row at `position` as the list counts it (headers included). */
	public static void tap(AdapterView<?> list, int position) {
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	/** Taps the data row `index` (after the list's headers). */
	public static void tapRow(android.widget.ListView list, int index) {
		tap(list, index + list.getHeaderViewsCount());
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
