package cn.bh.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;

import cn.bh.test.activity.HomeActivity;
import cn.bh.test.activity.MainActivity;

import com.bh.sydey.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sydey.test.TestSupport;

/**
 * The way in from the launcher on a phone of 360 by 740 dp, by touch: sign-in, the tab bar, each tab and the
 * first entry of each tab. On every screen on the way, each control has a size, lies on the screen (scrolled into
 * view where it scrolls) and takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartWalkTest.PHONE)
public class StartWalkTest {
	static final String PHONE = "w360dp-h740dp";
	private final List<String> faults = new ArrayList<>();

	@Test
	public void everyControlOnTheWayInTakesATouch() {
		TestSupport.server();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Activity login = Launch.follow(home);
		checkControls(login);
		((EditText) login.findViewById(R.id.account_input)).setText("13800000000");
		((EditText) login.findViewById(R.id.pwd_input)).setText("123456");
		touch(login.findViewById(R.id.login_login));
		TestSupport.waitUntil(login::isFinishing);

		MainActivity main = (MainActivity) Launch.follow(login);
		checkControls(main);
		// A tab's screen has the tab content's room, above the tab bar.
		View room = main.findViewById(android.R.id.tabcontent);
		String tabQualifiers = "+w" + dp(room.getWidth()) + "dp-h" + dp(room.getHeight()) + "dp";
		int[] tabs = { R.id.cloud_health, R.id.main_community, R.id.main_user };
		for (int tab : tabs) {
			touch(main.findViewById(tab));
			TabHost.TabSpec spec = shadowOf(main.getTabHost()).getCurrentTabSpec();
			RuntimeEnvironment.setQualifiers(tabQualifiers);
			Activity screen = Launch.build(shadowOf(spec).getContentAsIntent());
			List<View> reached = checkControls(screen);
			assertTrue(screen.getClass().getSimpleName() + " offers no entry", !reached.isEmpty());
			touch(reached.get(0));
			Intent next = shadowOf(screen).getNextStartedActivity();
			RuntimeEnvironment.setQualifiers("+" + PHONE);
			if (next != null) {
				checkControls(Launch.build(next));
			}
		}
		assertEquals("controls that a touch does not reach", "", String.join("\n", faults));
	}

	/** A whole tap at the view's centre, which must reach it. */
	private void touch(View v) {
		View root = v.getRootView();
		int[] at = centre(v);
		assertTrue(name(v) + " is not reached by a touch", at != null && pressedBy(root, v, at));
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Every control that shows: its size, its place on the screen, and a touch at its centre.
	 * Returns the controls of the screen's content that a touch reaches.
	 */
	private List<View> checkControls(Activity a) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		List<View> controls = new ArrayList<>();
		List<View> reached = new ArrayList<>();
		collect(a.findViewById(android.R.id.content), controls);
		for (View c : controls) {
			String where = a.getClass().getSimpleName() + ": " + name(c);
			int[] at = centre(c);
			if (at == null) {
				faults.add(where + " is " + c.getWidth() + "x" + c.getHeight() + " px");
			} else if (at[0] < 0 || at[0] >= c.getRootView().getWidth() || at[1] < 0 || at[1] >= c.getRootView().getHeight()) {
				faults.add(where + " lies off the screen at " + at[0] + "," + at[1]);
			} else if (!pressedBy(c.getRootView(), c, at)) {
				faults.add(where + " is covered at " + at[0] + "," + at[1]);
			} else {
				reached.add(c);
			}
		}
		return reached;
	}

	private static void collect(View v, List<View> out) {
		if (!v.isShown() || v.getClass().getName().contains("ViewPager")) {
			return;
		}
		if (v.hasOnClickListeners() && v.isClickable()) {
			out.add(v);
		}
		if (v instanceof AdapterView) {
			// Its first item that shows, as a grid may hold rows that it keeps out of sight.
			for (int i = 0; ((AdapterView<?>) v).getOnItemClickListener() != null && i < ((ViewGroup) v).getChildCount(); i++) {
				if (((ViewGroup) v).getChildAt(i).getGlobalVisibleRect(new Rect())) {
					out.add(((ViewGroup) v).getChildAt(i));
					break;
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The view's centre in its window once it is scrolled into view, or null when it has no size. */
	private static int[] centre(View v) {
		if (v.getWidth() <= 0 || v.getHeight() <= 0) {
			return null;
		}
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return new int[] { at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2 };
	}

	/** Presses at the point and lets go (cancelled): true when the press went to the view or a control in it. */
	private static boolean pressedBy(View root, View v, int[] at) {
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
		boolean pressed = pressedIn(v);
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_CANCEL, at[0], at[1], 0));
		shadowOf(Looper.getMainLooper()).idle();
		return pressed;
	}

	private static boolean pressedIn(View v) {
		if (v.isPressed()) {
			return true;
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				if (child.isPressed() && child.hasOnClickListeners() || pressedIn(child)) {
					return true;
				}
			}
		}
		return false;
	}

	private static int dp(int px) {
		return Math.round(px / RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
	}

	private static String name(View v) {
		String id = v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
		return v.getClass().getSimpleName() + (id.isEmpty() ? "" : "#" + id);
	}
}
