package im.huiyijia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.common.LocalDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Job 7: log out from the settings screen reached from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * ButterKnife's click binding lets a click through only after a runnable it posted for the last click has run;
	 * a test that ended before that leaves every bound view blocked in this JVM.
	 */
	@Before
	public void allowClicks() throws Exception {
		Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
	}

	@Test
	public void exitLogsOutAndShowsLogin() throws Exception {
		TestSupport.login("13810000501");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_tab)).check(R.id.rb_mine);
		main.getSupportFragmentManager().executePendingTransactions();
		main.findViewById(R.id.ib_setting).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(SetActivity.class.getName(), settings.getComponent().getClassName());
		SetActivity set = Robolectric.buildActivity(SetActivity.class, settings).setup().get();

		set.findViewById(R.id.exit).performClick();
		TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertTrue(set.isFinishing());
		assertNull(LocalDataManager.LoginManager.getLoginInfo(app).getAccessToken());
	}
}
