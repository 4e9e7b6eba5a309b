package sydey.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import cn.bh.test.activity.login.LoginService;

import sydey.server.StubServer;

/** Shared test helpers: the stub server and waiting for answers on the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stub server (once per JVM) and returns its URL (also in sydey.server.url). */
	public static String server() {
		return StubServer.start();
	}

	/** Idles the main looper until the condition holds; fails after 10 s. */
	public static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10_000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("condition not met within 10 s");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				fail("interrupted");
			}
		}
	}

	/** Taps a view as a finger does: the nearest view from it upwards that has a click listener takes the click. */
	public static void tap(View v) {
		for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
			if (at.hasOnClickListeners()) {
				at.performClick();
				return;
			}
		}
		fail("nothing takes a tap on " + v);
	}

	/**
	 * Signs in the seeded account (13800000000 / 123456 / 测试用户) the way the login screen
	 * stores a successful sign-in (LoginService: preferences "pwd" and the current user).
	 */
	public static void signIn() {
		LoginService service = new LoginService();
		service.rememberPwd(true);
		service.login("13800000000", "123456", "测试用户", "");
	}
}
