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

/** Job 8: a request the server answers with RS_CODE "98" (the user logged in on another phone) signs the user out. */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void code98ClosesTheScreensAndOpensLogin() throws Exception {
		LoginInfoEntry here = TestSupport.login("13810000601");
		// the same user logs in on another phone; this phone keeps its own login
		TestSupport.login("13810000601");
		LoginManager.login(here, app);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(main.isFinishing());
		assertNull(LoginManager.getLoginInfo(app).getAccessToken());
	}
}
