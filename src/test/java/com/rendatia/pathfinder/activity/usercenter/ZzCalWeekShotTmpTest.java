package com.rendatia.pathfinder.activity.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bh.sydey.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sydey.test.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzCalWeekShotTmpTest {
	static void shot(View root, String name) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target-cal/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void dump(View v, String ind) {
		System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof ViewGroup && !(v instanceof GridView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
		}
	}

	@Test
	public void weekShot() throws Exception {
		TestSupport.server();
		TestSupport.signIn();
		UserCenter a = Robolectric.buildActivity(UserCenter.class).setup().get();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		View cal = a.findViewById(R.id.usercenter_calendar);
		System.out.println("WEEK container h=" + cal.getHeight());
		dump(cal, "");
		shot(a.getWindow().getDecorView().getRootView(), "week.png");
		a.findViewById(R.id.tv_controller).performClick();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		System.out.println("MONTH container h=" + cal.getHeight());
		dump(cal, "");
		shot(a.getWindow().getDecorView().getRootView(), "month.png");
	}
}
