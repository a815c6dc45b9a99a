/*
 * Checks the launcher's choice of first screen: the guide on a first install, login without a
 * stored token, and the main screen when logged in, with one visible tab fragment per checked tab.
 * launch builds SplashActivity, which must finish at once, and returns the intent it started.
 */
package im.huiyijia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.fragment.CommunicationFragment;
import im.huiyijia.app.fragment.DiscoverFragment;
import im.huiyijia.app.fragment.MineFragment;
import im.huiyijia.app.fragment.SquareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the launcher opens the guide on a first install, the main tabs with a stored token, else login. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private Intent launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(splash.isFinishing());
		// The splash starts its next screen through the application, so the intent is read from
		// the application's shadow.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void firstInstallOpensGuide() {
		assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void noTokenOpensLogin() {
		// Clearing the first-install flag is what lets the launcher skip the guide.
		LocalDataManager.setFirstInstallFalse(RuntimeEnvironment.getApplication());
		assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void storedTokenOpensMainWithFourTabs() throws Exception {
		LocalDataManager.setFirstInstallFalse(RuntimeEnvironment.getApplication());
		TestSupport.login("13800000001");
		Intent intent = launch();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tab);
		// SquareFragment is shown before any tab is checked.
		assertTrue(shown(main) instanceof SquareFragment);
		tabs.check(R.id.rb_communication);
		assertTrue(shown(main) instanceof CommunicationFragment);
		tabs.check(R.id.rb_discover);
		assertTrue(shown(main) instanceof DiscoverFragment);
		tabs.check(R.id.rb_mine);
		assertTrue(shown(main) instanceof MineFragment);
	}

	/** The one tab fragment in the container that is not hidden. */
	private Fragment shown(MainActivity main) {
		// Tab switches are fragment transactions; running them first makes the hidden states
		// current.
		main.getSupportFragmentManager().executePendingTransactions();
		Fragment shown = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment.getId() == R.id.fl_fragment && !fragment.isHidden()) {
				// Only one fragment in the container may be visible; a second one fails here.
				assertEquals(null, shown);
				shown = fragment;
			}
		}
		return shown;
	}
}
