/*
 * Walks the app's start path under Robolectric against a stub server. It covers splash routing,
 * log-in success and refusal, registration and its input checks, password reset, and automatic
 * re-login of a stored account. It also covers login gates on other screens, the newer-version
 * offer and the double back press. Activities are built one at a time and linked by reading the
 * intent each one started through its shadow, then building the next activity from that intent;
 * results between them are delivered by hand with receiveResult. Server-side effects are read from
 * the stub server's accounts collection and local ones through LoginService, with waitUntil
 * covering answers that arrive asynchronously.
 */
package cn.bh.test.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.bh.test.activity.login.LoginActivity;
import cn.bh.test.activity.login.LoginService;
import cn.bh.test.activity.login.RegistActivityTemp;
import cn.bh.test.activity.login.ResetPsdActivity;

import cn.smssdk.SMSSDK;

import com.bh.sydey.R;
import com.google.gson.JsonObject;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** The start path: splash, log in, register, reset password, stay signed in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Each test starts signed out. Stub data is reset, GlobalParams cleared and SMSSDK event
	 * handlers unregistered, so no handler registered by a screen in an earlier test still
	 * receives events.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		GlobalParams.setInstance(null);
		SMSSDK.unregisterAllEventHandler();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Pops the next intent the activity started and returns its target class name, or null when
	 * nothing was started. Each call consumes one intent, so a second call on the same activity
	 * reads the following one.
	 */
	private static String startedClass(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static LoginActivity loginScreen() {
		// Each call builds a new, fully set-up login screen.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Types the account and password and presses 登录; waits for the server's answer. */
	private static void logIn(LoginActivity login, String account, String pwd) {
		type(login, R.id.account_input, account);
		type(login, R.id.pwd_input, pwd);
		// Only clicks; callers that need the server's answer wait for it themselves with
		// waitUntil.
		login.findViewById(R.id.login_login).performClick();
	}

	private static JsonObject account(String phone) {
		// Returns the account record for the phone, or null when the stub server has none, as the
		// reset and registration tests assert.
		return StubServer.find("accounts", "account", phone);
	}

	@Test
	public void splashOpensLoginWhenSignedOutAndMainWhenSignedIn() {
		// With no one signed in, the splash must finish and start LoginActivity once the main
		// looper is idled forward three seconds.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(), startedClass(home));

		// After signIn, a second splash instance must route to MainActivity; the first splash's
		// intent was already consumed by startedClass.
		TestSupport.signIn();
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), startedClass(again));
	}

	@Test
	public void logInWithAccountAndPassword() {
		// A successful login finishes the screen, stores the logged-in state, the name and the
		// same token the server put on the account, and starts MainActivity.
		LoginActivity login = loginScreen();
		logIn(login, "13800000000", "123456");
		TestSupport.waitUntil(login::isFinishing);
		LoginService service = new LoginService();
		assertTrue(service.getLoggedInState());
		assertEquals("测试用户", service.getName());
		assertEquals(account("13800000000").get("token").getAsString(), service.getToken());
		assertEquals(MainActivity.class.getName(), startedClass(login));
	}

	@Test
	public void wrongPasswordIsRefusedAndEmptyFieldIsCaught() {
		LoginActivity login = loginScreen();
		// With the wrong password the test waits for the server's refusal toast; the screen must
		// stay open and nothing is stored.
		logIn(login, "13800000000", "654321");
		TestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(new LoginService().getLoggedInState());

		// An empty password is caught on the device: the toast is there at once without waiting,
		// and neither attempt left a token on the account.
		logIn(login, "13800000000", "");
		assertEquals("登录信息不得为空", ShadowToast.getTextOfLatestToast());
		assertFalse(account("13800000000").has("token"));
	}

	@Test
	public void registerNewAccountThenLogInWithIt() {
		LoginActivity login = loginScreen();
		// Register is opened for a result, so its intent is taken with
		// getNextStartedActivityForResult; the same intent is used later to hand the result back.
		login.findViewById(R.id.login_regist).performClick();
		Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
		RegistActivityTemp reg = Robolectric.buildActivity(RegistActivityTemp.class, toRegister)
				.setup().get();
		type(reg, R.id.register_phone, "13900000001");
		type(reg, R.id.register_password, "abcdef");
		type(reg, R.id.register_confirm_password, "abcdef");
		// Register finishes once the new account is stored; the password is then read straight
		// from the stub data.
		reg.findViewById(R.id.register_step1_ok).performClick();
		TestSupport.waitUntil(reg::isFinishing);
		assertEquals("abcdef", account("13900000001").get("password").getAsString());

		// The register screen's result intent is delivered to the login screen by hand. Login must
		// then sign the new account in and finish. The stored name keeps the first three digits
		// and masks the other eight, so 13900000001 becomes 139********.
		shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK,
				shadowOf(reg).getResultIntent());
		TestSupport.waitUntil(login::isFinishing);
		assertEquals("13900000001", new LoginService().getUsername());
		assertEquals("139********", new LoginService().getName());
	}

	@Test
	public void registrationRulesAreChecked() {
		// The checks fire in this order. abc (3 characters) fails the 6 to 14 length rule even
		// though the confirmation is empty. A mismatch is reported before the bad phone 12345. The
		// phone format comes next, and only a valid phone reaches the server's duplicate check.
		RegistActivityTemp reg = Robolectric.buildActivity(RegistActivityTemp.class).setup().get();
		type(reg, R.id.register_phone, "13900000002");
		type(reg, R.id.register_password, "abc");
		reg.findViewById(R.id.register_step1_ok).performClick();
		assertEquals("密码位数不是6~14位", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.register_phone, "12345");
		type(reg, R.id.register_password, "abcdef");
		type(reg, R.id.register_confirm_password, "abcdeg");
		reg.findViewById(R.id.register_step1_ok).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.register_confirm_password, "abcdef");
		reg.findViewById(R.id.register_step1_ok).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.register_phone, "13800000000");
		reg.findViewById(R.id.register_step1_ok).performClick();
		// The duplicate is reported by the server, so its toast is waited for; the screen stays
		// open and the existing password 123456 is untouched.
		TestSupport.waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.isFinishing());
		assertEquals("123456", account("13800000000").get("password").getAsString());
	}

	/** Opens 忘记密码 from the login screen and sets a new password for the phone. */
	private static ResetPsdActivity resetPassword(LoginActivity login, String phone, String pwd) {
		login.findViewById(R.id.reset_password).performClick();
		Intent toReset = shadowOf(login).getNextStartedActivity();
		// Asserts the reset screen was the next started activity, so a wrong link fails the
		// calling test here.
		assertEquals(ResetPsdActivity.class.getName(), toReset.getComponent().getClassName());
		ResetPsdActivity reset = Robolectric.buildActivity(ResetPsdActivity.class, toReset)
				.setup().get();
		type(reset, R.id.reset_psd_uid, phone);
		// Idling the main looper runs whatever the captcha tap posted before 4321 and the new
		// password (twice) are typed.
		reset.findViewById(R.id.captcha_image).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type(reset, R.id.reset_psd_old_psd, "4321");
		type(reset, R.id.reset_psd_new_psd1, pwd);
		type(reset, R.id.reset_psd_new_psd2, pwd);
		reset.findViewById(R.id.reset_psd_ok).performClick();
		// Returns right after the click; callers wait for the server's toast.
		return reset;
	}

	@Test
	public void resetForgottenPasswordThenLogInWithTheNewOne() {
		LoginActivity login = loginScreen();
		// After the reset the server holds 654321, and the same login screen can then log in with
		// it.
		resetPassword(login, "13800000000", "654321");
		TestSupport.waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("654321", account("13800000000").get("password").getAsString());

		logIn(login, "13800000000", "654321");
		TestSupport.waitUntil(login::isFinishing);
		assertTrue(new LoginService().getLoggedInState());
	}

	@Test
	public void leftRegistrationIsNotSentWhenTheResetScreenVerifiesItsCode() {
		LoginActivity login = loginScreen();
		// A registration is submitted with the agreement box unchecked and its screen is
		// destroyed. The later password reset must not cause that registration to reach the
		// server.
		ActivityController<RegistActivityTemp> left = Robolectric.buildActivity(RegistActivityTemp.class).setup();
		RegistActivityTemp reg = left.get();
		type(reg, R.id.register_phone, "13900000003");
		type(reg, R.id.register_password, "abcdef");
		type(reg, R.id.register_confirm_password, "abcdef");
		((android.widget.CheckBox) reg.findViewById(R.id.register_agree_argument)).setChecked(false);
		reg.findViewById(R.id.register_step1_ok).performClick();
		left.pause().stop().destroy();

		resetPassword(login, "13800000000", "654321");
		TestSupport.waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the reset succeeds, one more second of wall-clock time passes so that a late
		// registration would have arrived before 13900000003 is checked to be absent.
		long settled = System.currentTimeMillis() + 1000;
		TestSupport.waitUntil(() -> System.currentTimeMillis() > settled);
		assertNull(account("13900000003"));
	}

	@Test
	public void resetForUnknownPhoneFails() {
		// An unknown phone makes the reset fail and creates no account for that phone.
		resetPassword(loginScreen(), "13700000000", "654321");
		TestSupport.waitUntil(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, account("13700000000"));
	}

	@Test
	public void stayedSignedInAccountLogsInAgainAtStart() {
		// Starting MainActivity with a stored signed-in account logs in again. The test waits for
		// the server to issue a token, then for LoginService to hold that same token.
		TestSupport.signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitUntil(() -> account("13800000000").has("token"));
		TestSupport.waitUntil(() -> account("13800000000").get("token").getAsString()
				.equals(new LoginService().getToken()));
		assertTrue(new LoginService().getLoggedInState());
		assertFalse(main.isFinishing());
	}

	@Test
	public void savedUserInfoKeepsNoPlainPasswordYetKnowsTheSameUser() {
		TestSupport.signIn();
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// saveUserInfor must not keep 123456 verbatim as any value in the user preferences file,
		// yet isNewUser must still report a known user.
		SharedPreferencesUtils.saveUserInfor(app, "13800000000", "123456");
		assertFalse(app.getSharedPreferences("user", 0).getAll().containsValue("123456"));
		assertFalse(SharedPreferencesUtils.isNewUser(app));
	}

	@Test
	public void storedAccountRefusedByServerIsSignedOut() {
		TestSupport.signIn();
		// With the server's password changed, the stored credentials fail. MainActivity must
		// finish, toast the failed auto-login, clear the signed-in state and open LoginActivity.
		account("13800000000").addProperty("password", "changed1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitUntil(main::isFinishing);
		assertEquals("自动登录不成功", ShadowToast.getTextOfLatestToast());
		assertFalse(new LoginService().getLoggedInState());
		assertEquals(LoginActivity.class.getName(), startedClass(main));
	}

	@Test
	public void communityTabAsksSignedOutUserToLogInThenOpens() {
		TestSupport.signIn();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		// Waits until the start-up login has given the account a token before logging out locally,
		// so the local logout comes after it.
		TestSupport.waitUntil(() -> account("13800000000").has("token"));
		GlobalParams.getInstance().loginOut();
		main.findViewById(R.id.main_community).performClick();
		// Main is paused while the login screen is in front and resumed after login, matching the
		// lifecycle of a covered activity.
		c.pause();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		logIn(login, "13800000000", "123456");
		TestSupport.waitUntil(login::isFinishing);
		// A login opened from the gate returns RESULT_OK and starts nothing, unlike the plain
		// login that starts MainActivity; on resume, main must show the community tab.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertNull(shadowOf(login).getNextStartedActivity());
		c.resume();
		assertEquals("community", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void screenNeedingLoginReturnsToItselfAfterLogin() {
		com.rendatia.pathfinder.activity.WebViewActivity page = Robolectric
				.buildActivity(com.rendatia.pathfinder.activity.WebViewActivity.class).setup().get();
		// While signed out, validateUserState returns false and starts LoginActivity. After
		// logging in there, the login screen starts nothing else and the same page validates.
		assertFalse(page.validateUserState());
		Intent toLogin = shadowOf(page).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		logIn(login, "13800000000", "123456");
		TestSupport.waitUntil(login::isFinishing);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(page.validateUserState());
	}

	@Test
	public void startOffersANewerVersionFromTheServer() {
		TestSupport.signIn();
		// Raising the server's app version to 2 makes MainActivity start an ACTION_VIEW intent for
		// the server's download url. The test polls with peek so the intent is not consumed before
		// it is read.
		StubServer.data().getAsJsonObject("appVersion").addProperty("version", "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(StubServer.data().getAsJsonObject("appVersion").get("url").getAsString(),
				download.getDataString());
	}

	@Test
	public void backTwiceLeavesTheApp() {
		TestSupport.signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// One back key-down only shows the press-again toast; a second finishes MainActivity
		// without starting another screen.
		android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再点一下退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
