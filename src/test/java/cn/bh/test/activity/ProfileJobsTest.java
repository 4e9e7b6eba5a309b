/*
 * Drives the signed-in user's settings page under Robolectric against a stub server. It checks
 * that name and password changes reach both the server's account record and the locally stored
 * login, that a refused password change leaves both untouched, and that logging out ends the page
 * with the logout result. Each test gets a page built only after setUp has reset the stub data,
 * cleared GlobalParams and signed in as 13800000000. The helpers open a settings dialog by
 * clicking its entry row and read that account back from the stub server.
 */
package cn.bh.test.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bh.test.activity.login.LoginService;

import com.bh.sydey.R;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.activity.mypage.MyPageSYDEYActivity;
import com.rendatia.pathfinder.utilities.GlobalParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The signed-in user's settings: display name, password, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	/**
	 * Page under test, built in setUp after sign-in; one test replaces it with a page built after
	 * a fresh login.
	 */
	private MyPageSYDEYActivity page;

	@Before
	public void setUp() {
		// The order matters: stub data and GlobalParams are reset before signIn, and the activity
		// is built last so it starts with the signed-in account.
		TestSupport.server();
		StubServer.reset();
		GlobalParams.setInstance(null);
		TestSupport.signIn();
		page = Robolectric.buildActivity(MyPageSYDEYActivity.class).setup().get();
	}

	/**
	 * Returns the record in the stub server's accounts collection whose account field is
	 * 13800000000; tests read the stored name and password from it.
	 */
	private static JsonObject account() {
		return StubServer.find("accounts", "account", "13800000000");
	}

	/**
	 * Clicks a settings row and returns the newest dialog Robolectric recorded, so it relies on
	 * the click showing its dialog at once.
	 */
	private Dialog open(int entry) {
		page.findViewById(entry).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void changeDisplayNameAndPassword() {
		// The rename is checked in three places: the local login store, the server record and the
		// name view. The test waits on the local store because the save completes asynchronously.
		Dialog name = open(R.id.chnage_name_linear);
		((EditText) name.findViewById(R.id.chnage_name_edit)).setText("新名字");
		name.findViewById(R.id.sure).performClick();
		TestSupport.waitUntil(() -> "新名字".equals(new LoginService().getName()));
		assertEquals("新名字", account().get("name").getAsString());
		assertEquals("新名字", ((TextView) page.findViewById(R.id.profile_name)).getText()
				.toString());

		// Both password fields hold the same value, and the test waits until LoginService holds it
		// before checking the server record and the success toast.
		Dialog pwd = open(R.id.chnage_passsword_linear);
		((EditText) pwd.findViewById(R.id.input_password)).setText("abcdef1");
		((EditText) pwd.findViewById(R.id.input_password_again)).setText("abcdef1");
		pwd.findViewById(R.id.sure_tv).performClick();
		TestSupport.waitUntil(() -> "abcdef1".equals(new LoginService().getPwd()));
		assertEquals("abcdef1", account().get("password").getAsString());
		assertEquals("密码修改成功~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nameGivenLaterShowsOnAPageOpenedWithoutOne() {
		// Logs in afresh with the last two arguments empty and rebuilds the page, giving the page
		// opened without a name that the test's name describes.
		new LoginService().login("13800000000", "123456", "", "");
		page = Robolectric.buildActivity(MyPageSYDEYActivity.class).setup().get();
		Dialog name = open(R.id.chnage_name_linear);
		((EditText) name.findViewById(R.id.chnage_name_edit)).setText("新名字");
		name.findViewById(R.id.sure).performClick();
		TestSupport.waitUntil(() -> "新名字".equals(new LoginService().getName()));
		// Only visibility is asserted: the name view must become VISIBLE once a name is given.
		assertEquals(View.VISIBLE, page.findViewById(R.id.profile_name).getVisibility());
	}

	@Test
	public void passwordChangeRefusedKeepsTheStoredPassword() {
		// The two entries differ (abcdef1 vs abcdef2), so the change must be stopped on the device
		// with the mismatch toast, with no wait needed.
		Dialog pwd = open(R.id.chnage_passsword_linear);
		((EditText) pwd.findViewById(R.id.input_password)).setText("abcdef1");
		((EditText) pwd.findViewById(R.id.input_password_again)).setText("abcdef2");
		pwd.findViewById(R.id.sure_tv).performClick();
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

		// Changing the server's password to elsewhere means the 123456 the app holds no longer
		// matches. The server must refuse with the wrong-original-password toast, and both stores
		// must keep their values.
		account().addProperty("password", "elsewhere");
		((EditText) pwd.findViewById(R.id.input_password_again)).setText("abcdef1");
		pwd.findViewById(R.id.sure_tv).performClick();
		TestSupport.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("123456", new LoginService().getPwd());
		assertEquals("elsewhere", account().get("password").getAsString());
	}

	@Test
	public void logOut() {
		// Logout is checked without waiting: toast, logged-out state, page finishing, and result
		// code RESULT_LOGOUT for whichever screen started the page.
		page.findViewById(R.id.logout).performClick();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertFalse(new LoginService().getLoggedInState());
		assertTrue(page.isFinishing());
		assertEquals(MyPageSYDEYActivity.RESULT_LOGOUT, shadowOf(page).getResultCode());
	}
}
