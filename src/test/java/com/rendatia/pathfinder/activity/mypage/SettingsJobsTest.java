/*
 * Drives the my-page screen under Robolectric, with the test server running and an account signed
 * in, and checks that each settings entry starts the right screen and that the screen behaves. The
 * helper click taps a view and returns the intent it started. The test passes that intent to
 * Robolectric.buildActivity to bring up the next screen. The helper until pumps the main looper
 * while the test waits for work that finishes asynchronously, such as the version lookup.
 */
package com.rendatia.pathfinder.activity.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.WebViewActivity;
import com.rendatia.pathfinder.activity.shanxineryuan.ErYuanJkjyActivity;
import com.rendatia.pathfinder.utilities.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.bh.test.hospital.HospitalInfoActivity;
import sydey.test.TestSupport;

/** The settings screen: share, update check, user manual, about / disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@Before
	public void setUp() {
		TestSupport.server();
		TestSupport.signIn();
	}

	/**
	 * Polls the condition. Each round advances the main looper by 20 ms of virtual time so posted
	 * callbacks run, then sleeps 5 ms of real time so background threads can progress. It fails
	 * after 10 s of wall-clock time. If the condition already holds, it returns at once without
	 * idling.
	 */
	static void until(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met within 10 s");
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupted sleep becomes an assertion failure, because the loop has no way
				// to finish normally once it is interrupted.
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * performClick runs the click listener synchronously. getNextStartedActivity then removes the
	 * oldest queued started intent from the shadow and returns it, or null if none was started, so
	 * each intent can be read only once.
	 */
	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void settingsScreenOpensItsJobs() {
		MyPageSYDEYActivity page = Robolectric.buildActivity(MyPageSYDEYActivity.class).setup().get();
		// The name and the masked phone number come from the account signed in during setUp.
		assertEquals("测试用户", ((TextView) page.findViewById(R.id.profile_name)).getText().toString());
		assertEquals("138****0000", ((TextView) page.findViewById(R.id.profile_descriptor)).getText().toString());

		// share: the share sheet; copying the link puts it on the clipboard
		Intent share = click(page, R.id.shared_app);
		ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		// The share page is loaded with the source=2 query parameter, and the copied link is
		// expected to carry the same parameter.
		assertTrue(shadowOf((WebView) shareScreen.findViewById(R.id.share_webView)).getLastLoadedUrl().endsWith("source=2"));
		shareScreen.findViewById(R.id.prj_top_adv_search).performClick();
		// getLatestDialog returns the most recently shown dialog, so the sheet must be fetched
		// right after the tap that opens it.
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(R.id.share_tv_wx).performClick(); // the WeChat stand-in is not installed: nothing sent
		// Tapping any option closes the sheet, so it has to be opened again before the copy option
		// can be tapped.
		assertFalse(sheet.isShowing());
		shareScreen.findViewById(R.id.prj_top_adv_search).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_tv_copy).performClick();
		ClipboardManager clip = (ClipboardManager) shareScreen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("/popularization/index.jsf?source=2"));
		assertEquals("链接已经复制到剪贴板", ShadowToast.getTextOfLatestToast());

		// update check: the installed and the server's version
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, click(page, R.id.check_update)).setup().get();
		TextView header = update.findViewById(R.id.version_number);
		// The header is filled only after the server's version arrives, so the check waits rather
		// than reading it once.
		until(() -> header.getText().toString().contains("最新版本"));

		// user manual: its page's script bridge opens feature screens
		UserGuideWeb guide = Robolectric.buildActivity(UserGuideWeb.class, click(page, R.id.direction_for_use)).setup().get();
		// Fetches the object the page registered under the script name "Android", which is the
		// name the manual's scripts call.
		Object bridge = shadowOf((WebView) guide.findViewById(R.id.webview)).getJavascriptInterface("Android");
		((UserGuideWeb.WebAppInterface) bridge).bridgeCall("id=4");
		// Only the started intent's target is checked for id=4. The hospital screen itself is not
		// built.
		assertEquals(HospitalInfoActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		((UserGuideWeb.WebAppInterface) bridge).bridgeCall("id=7"); // 健康教育 opens with its type
		ErYuanJkjyActivity education = Robolectric.buildActivity(ErYuanJkjyActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
		assertEquals("请输入搜索内容", ((TextView) education.findViewById(R.id.prj_search_keyword)).getHint().toString());

		// about us / disclaimer pages
		Intent about = click(page, R.id.about_our);
		assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
		// About us and the disclaimer both open the generic web screen. The page is passed in the
		// extra url_key and its heading in title_key.
		assertEquals(Config.getAboutUsUrl(), about.getStringExtra("url_key"));
		assertEquals("免责声明", click(page, R.id.disclaimer).getStringExtra("title_key"));
	}
}
