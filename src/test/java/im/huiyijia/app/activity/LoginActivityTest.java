/*
 * Drives the login screen against the test server, for SMS codes and for WeChat. A sent code
 * disables the send button for a minute. The login button is enabled only when the fields are
 * valid. A good code starts SynchronousService, which the test has to run by hand, and only then
 * is the next screen started: profile completion for new users, the main tabs for known ones.
 * Wrong codes, lapsed logins and a refused WeChat reply all leave the user on login with no token
 * stored.
 */
package im.huiyijia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.common.LocalDataManager.LoginManager;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.LoginInfoEntry;
import im.huiyijia.app.system.service.SynchronousService;
import im.huiyijia.app.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 3 and 4: log in with phone + SMS code, or with WeChat (the stand-in always refuses). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * The application and its shadow are shared by the helpers, which read the started services
	 * and activities from them.
	 */
	private Application app;
	private ShadowApplication shadowApp;
	/**
	 * Reassigned in knownUserLogsInAndGoesToMainTabs so that the helpers act on the newly opened
	 * screen.
	 */
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		// The test server is started before the activity is built, so the screen's first requests
		// have somewhere to go.
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(app);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Types the mobile, asks for a code and waits until the server has sent it. */
	private String sendCode(String mobile) throws Exception {
		((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
		login.findViewById(R.id.btn_send).performClick();
		// The code is read from the server's record for that mobile, and the wait lasts until the
		// request has arrived there.
		TestSupport.await(() -> TestSupport.server().lastSmsCode(mobile) != null);
		return TestSupport.server().lastSmsCode(mobile);
	}

	/** Types the code and taps login. */
	private void enterCode(String code) {
		((EditText) login.findViewById(R.id.et_code)).setText(code);
		Button btnLogin = (Button) login.findViewById(R.id.btn_login);
		// The button is only enabled once mobile and code are both valid, so a failing assertion
		// here means typing left it disabled.
		assertTrue(btnLogin.isEnabled());
		btnLogin.performClick();
	}

	/** Runs the SynchronousService the login screen started, then waits for the next screen. */
	private Intent syncAndNextScreen() throws Exception {
		// Robolectric records started services without running them, so the test waits for the
		// login screen's start request and then builds the service itself.
		TestSupport.await(() -> shadowApp.peekNextStartedService() != null);
		Intent service = shadowApp.getNextStartedService();
		assertEquals(SynchronousService.class.getName(), service.getComponent().getClassName());
		// startCommand runs the sync; the next screen is only started after the sync, which is why
		// the activity wait comes afterwards.
		Robolectric.buildService(SynchronousService.class, service).create().startCommand(0, 1);
		TestSupport.await(() -> shadowApp.peekNextStartedActivity() != null);
		return shadowApp.getNextStartedActivity();
	}

	@Test
	public void newUserLogsInWithSmsCodeAndGoesToProfile() throws Exception {
		String code = sendCode("13810000201");
		Button btnSend = (Button) login.findViewById(R.id.btn_send);
		// Right after a send the button is disabled and shows the first second of the countdown,
		// 60s.
		assertFalse(btnSend.isEnabled());
		assertEquals("60s", btnSend.getText().toString());
		enterCode(code);
		Intent next = syncAndNextScreen();
		assertEquals(UserInfoReplenishActivity.class.getName(), next.getComponent().getClassName());
		// The login screen finishes itself as it hands over to the next screen.
		assertTrue(login.isFinishing());
		LoginInfoEntry stored = LoginManager.getLoginInfo(app);
		assertNotNull(stored.getAccessToken());
		assertEquals("13810000201", stored.getMobile());
	}

	@Test
	public void syncWhoseFetchesFailLogsOutInsteadOfGoingOn() throws Exception {
		enterCode(sendCode("13810000205"));
		TestSupport.await(() -> shadowApp.peekNextStartedService() != null);
		// The login lapses before the sync's fetches reach the server, so each of them fails.
		LoginManager.loginOut(app);
		Robolectric.buildService(SynchronousService.class, shadowApp.getNextStartedService()).create().startCommand(0, 1);
		TestSupport.await(() -> ShadowToast.showedToast("同步数据失败"));
		// Every screen started, whether zero or several, must be the login screen again; no other
		// screen is allowed.
		for (Intent next = shadowApp.getNextStartedActivity(); next != null; next = shadowApp.getNextStartedActivity()) {
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		}
		assertNull(LoginManager.getLoginInfo(app).getAccessToken());
	}

	@Test
	public void codeButtonCountsDownAMinuteBeforeAnotherCode() throws Exception {
		sendCode("13810000204");
		Button btnSend = (Button) login.findViewById(R.id.btn_send);
		// 58 seconds in, the countdown is still running and the button stays disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		assertFalse(btnSend.isEnabled());
		// Three more seconds brings the total to 61, past the minute, so the label and the enabled
		// state come back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("获取验证码", btnSend.getText().toString());
		assertTrue(btnSend.isEnabled());
	}

	@Test
	public void knownUserLogsInAndGoesToMainTabs() throws Exception {
		TestSupport.login("13810000202");
		// Logging out keeps the account on the server, so the next code login is for a known user.
		new UserModel(app).logOut();
		// Model callbacks are kept per callback type for the whole app: the screen opened now takes them back.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		enterCode(sendCode("13810000202"));
		Intent next = syncAndNextScreen();
		// A known account goes straight to the main tabs instead of the profile completion that
		// new users see.
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(LoginManager.getLoginInfo(app).getAccessToken());
	}

	@Test
	public void invalidMobileIsRefusedBeforeAnyCodeIsSent() throws Exception {
		((EditText) login.findViewById(R.id.et_mobile)).setText("1381000020");
		((EditText) login.findViewById(R.id.et_code)).setText("123456");
		assertFalse(login.findViewById(R.id.btn_login).isEnabled());
		login.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.btn_send).isEnabled());
		// The server has no code recorded for that number, which shows the request never left the
		// device.
		assertNull(TestSupport.server().lastSmsCode("1381000020"));
	}

	@Test
	public void wrongSmsCodeShowsTheServerMessageAndStaysOnLogin() throws Exception {
		String code = sendCode("13810000203");
		// The wrong code is the real one plus one, wrapped to six digits: 123456 becomes 123457,
		// and 999999 becomes 000000, so it always differs.
		enterCode(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
		assertNull(LoginManager.getLoginInfo(app).getAccessToken());
		assertFalse(login.isFinishing());
		// Neither the sync service nor another screen may have been started after a refused code.
		assertNull(shadowApp.getNextStartedService());
		assertNull(shadowApp.getNextStartedActivity());
	}

	@Test
	public void refusedWeChatSignInClosesTheWaitAndStaysOnLogin() throws Exception {
		// The WeChat tap shows a wait dialog and starts the WeChat entry screen.
		login.findViewById(R.id.iv_login_weixin).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		Intent answer = shadowApp.getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// Building the entry screen delivers the refusal; it finishes at once, and that is what
		// closes the wait dialog.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertTrue(entry.isFinishing());
		TestSupport.await(() -> !wait.isShowing());
		assertFalse(login.isFinishing());
		assertNull(LoginManager.getLoginInfo(app).getAccessToken());
		assertNull(shadowApp.getNextStartedActivity());
	}

	@Test
	public void weChatCodeLogsInANewUser() throws Exception {
		// This broadcast with a code is what the login screen treats as a WeChat success; it then
		// logs in with that code and starts the sync.
		Intent success = new Intent("im.huiyijia.app.WECHAT_LOGIN_SUCCESS");
		success.putExtra("code", "t1-wechat-code-1");
		app.sendBroadcast(success);
		Intent next = syncAndNextScreen();
		assertEquals(UserInfoReplenishActivity.class.getName(), next.getComponent().getClassName());
		LoginInfoEntry stored = LoginManager.getLoginInfo(app);
		assertNotNull(stored.getAccessToken());
		// The stored login type records that WeChat was used.
		assertEquals(Integer.valueOf(LoginInfoEntry.LoginType.WEIXIN.value()), stored.getLoginType());
	}
}
