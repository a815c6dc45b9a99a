package im.huiyijia.app.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import im.huiyijia.app.TestSupport;
import im.huiyijia.app.activity.LoginActivity;
import im.huiyijia.app.activity.MainActivity;
import im.huiyijia.app.common.LocalDataManager.LoginManager;
import im.huiyijia.app.model.entry.LoginInfoEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: a request the server answers with RS_CODE "98" (the token is no longer valid) signs the user out. */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void code98ClosesTheScreensAndOpensLogin() throws Exception {
		LoginInfoEntry entry = TestSupport.login("13810000601");
		// The token the server gave is not known to it any more, as after an expiry or a removal of the account.
		entry.setAccessToken("t1-no-longer-valid");
		LoginManager.login(entry, app);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(main.isFinishing());
		assertNull(LoginManager.getLoginInfo(app).getAccessToken());
	}
}
