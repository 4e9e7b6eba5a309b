package cn.bh.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import cn.bh.test.activity.HomeActivity;
import cn.bh.test.activity.MainActivity;
import cn.bh.test.activity.login.LoginActivity;

import com.bh.sydey.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sydey.test.TestSupport;

/**
 * The start command: runs the app from its launcher against the stub server, as a user would.
 * Splash, login with the seeded account, the main screen and each of its tabs; for every screen
 * it prints the class and the texts shown and saves a picture under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	private int shot = 0;

	@Test
	public void start() throws Exception {
		System.out.println("stub server: " + TestSupport.server());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		show(home);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Activity login = follow(home);
		show(login);
		((EditText) login.findViewById(R.id.account_input)).setText("13800000000");
		((EditText) login.findViewById(R.id.pwd_input)).setText("123456");
		login.findViewById(R.id.login_login).performClick();
		TestSupport.waitUntil(login::isFinishing);

		MainActivity main = (MainActivity) follow(login);
		show(main);
		// The tab bar's buttons choose the TabHost's tab; the host (here) builds the tab's screen
		// from the tab's intent, as the TabHost does on a device.
		int[] tabs = { R.id.cloud_health, R.id.main_community, R.id.main_user };
		for (int tab : tabs) {
			main.findViewById(tab).performClick();
			TabHost.TabSpec spec = shadowOf(main.getTabHost()).getCurrentTabSpec();
			Intent content = shadowOf(spec).getContentAsIntent();
			Activity screen = build(content);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			show(screen);
		}
	}

	static Activity build(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Builds the activity that the given one started last. */
	static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		return build(next);
	}

	/** Prints the screen's class and the texts it shows, and saves a picture of it. */
	private void show(Activity shown) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder texts = new StringBuilder();
		collect(shown.getWindow().getDecorView(), texts);
		System.out.println("== " + shown.getClass().getName() + texts);
		save(shown);
	}

	private void save(Activity a) throws Exception {
		View root = a.getWindow().getDecorView().getRootView();
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bmp));
			File dir = new File("target/screens");
			dir.mkdirs();
			File png = new File(dir, String.format("%02d-%s.png", ++shot,
					a.getClass().getSimpleName()));
			try (OutputStream out = new FileOutputStream(png)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   picture: " + png.getPath());
		}
	}

	private static void collect(View v, StringBuilder out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t == null || t.length() == 0) {
				t = ((TextView) v).getHint();
			}
			if (t != null && t.length() > 0) {
				out.append(" | ").append(t);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
