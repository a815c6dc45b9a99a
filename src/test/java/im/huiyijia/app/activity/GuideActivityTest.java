/*
 * Runs the four-page guide through readAndStart, which pages forward, taps start and expects the
 * guide to finish, then checks where the app goes next. On a first run the guide clears the
 * first-install flag and opens login, or the main tabs when a login is stored. Opened with the
 * fromAbout extra it starts nothing and leaves the flag set.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.common.LocalDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the welcome guide's four pages, then "start now" opens login or the main tabs; from About it only closes. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Swipes through the four pages and taps "start now" on the last. */
	private GuideActivity readAndStart(Intent intent) {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_main);
		assertEquals(4, pager.getAdapter().getCount());
		// Page 0 is current at start, so only pages 1 to 3 are set; each move is checked to stick.
		for (int page = 1; page < 4; page++) {
			pager.setCurrentItem(page);
			assertEquals(page, pager.getCurrentItem());
		}
		// The start button sits on the last page; tapping it must finish the guide.
		tap(guide.findViewById(R.id.tv_start_now));
		assertTrue(guide.isFinishing());
		return guide;
	}

	@Test
	public void firstRunWithoutTokenEndsOnLogin() {
		readAndStart(new Intent(app, GuideActivity.class));
		assertFalse(LocalDataManager.isFirstInstall(app));
		// Screens started from the guide are read from the application's shadow.
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstRunWithStoredTokenEndsOnMainTabs() throws Exception {
		// Logging in first stores a token, which sends the guide to the main tabs instead of
		// login.
		TestSupport.login("13810000101");
		readAndStart(new Intent(app, GuideActivity.class));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fromAboutOnlyCloses() {
		readAndStart(new Intent(app, GuideActivity.class).putExtra("fromAbout", true));
		assertTrue(LocalDataManager.isFirstInstall(app));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
