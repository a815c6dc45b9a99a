/*
 * Covers the settings screen: logging out from a screen reached through the main activity's mine
 * tab, the three notification switches and the preferences they store, the version row, and the
 * about and feedback links. Most tests open SetActivity directly after logging in. icon reads
 * which drawable resource an ImageView was built from, so each switch's state can be checked by
 * its picture.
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
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.common.LocalDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: log out; jobs 71 and 72: the notification, sound and vibration switches, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	private SetActivity open() throws Exception {
		TestSupport.login("13860000020");
		return Robolectric.buildActivity(SetActivity.class, new Intent()).setup().get();
	}

	private static int icon(SetActivity activity, int id) {
		// Robolectric's drawable shadow keeps the resource id a drawable was created from, which
		// tells the open and close pictures apart.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void exitLogsOutAndShowsLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.login("13810000501");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_tab)).check(R.id.rb_mine);
		// Pending transactions are run so the mine fragment, which holds the settings button, is
		// attached before the tap.
		main.getSupportFragmentManager().executePendingTransactions();
		tap(main.findViewById(R.id.ib_setting));
		// Idling the main looper runs whatever the tap posted, so SetActivity has been started
		// before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(SetActivity.class.getName(), settings.getComponent().getClassName());
		SetActivity set = Robolectric.buildActivity(SetActivity.class, settings).setup().get();

		tap(set.findViewById(R.id.exit));
		// Peek does not consume the intent, so the next line can still take it and check that it
		// is LoginActivity.
		TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertTrue(set.isFinishing());
		// Logout must also clear the stored access token, not only close both screens.
		assertNull(LocalDataManager.LoginManager.getLoginInfo(app).getAccessToken());
	}

	@Test
	public void switchesFlipTheirIconAndTheSetting() throws Exception {
		SetActivity activity = open();
		int[] ids = {R.id.slidebutton, R.id.iv_voice, R.id.iv_vibrate};
		// Every switch starts on and shows the close icon after a single tap; once all three are
		// off, each stored flag reads false.
		for (int id : ids) {
			assertEquals(R.drawable.ic_button_open, icon(activity, id));
			tap(activity.findViewById(id));
			assertEquals(R.drawable.ic_button_close, icon(activity, id));
		}
		assertFalse(LocalDataManager.getNeedNotification(activity));
		assertFalse(LocalDataManager.isNoticedBySound(activity));
		assertFalse(LocalDataManager.isNoticedByVibrate(activity));
		// A second tap turns the sound back on; a new screen shows the stored state.
		tap(activity.findViewById(R.id.iv_voice));
		assertTrue(LocalDataManager.isNoticedBySound(activity));
		// A new screen reads the stored flags, so only sound, turned back on, shows the open icon.
		SetActivity again = Robolectric.buildActivity(SetActivity.class, new Intent()).setup().get();
		assertEquals(R.drawable.ic_button_close, icon(again, R.id.slidebutton));
		assertEquals(R.drawable.ic_button_open, icon(again, R.id.iv_voice));
		assertEquals(R.drawable.ic_button_close, icon(again, R.id.iv_vibrate));
	}

	@Test
	public void updateCheckFindsNoUpdate() throws Exception {
		SetActivity activity = open();
		assertEquals(RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(activity.getPackageName(), 0).versionName, ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
		// With no newer version, the tap shows no dialog, starts nothing and keeps the screen
		// open.
		tap(activity.findViewById(R.id.rl_version));
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aboutAndFeedbackOpenTheirScreens() throws Exception {
		SetActivity activity = open();
		tap(activity.findViewById(R.id.tv_about));
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		tap(activity.findViewById(R.id.tv_feedback));
		assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
