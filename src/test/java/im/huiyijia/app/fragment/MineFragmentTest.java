/*
 * Checks the mine tab of the main screen. openMineTab builds MainActivity, checks the mine radio
 * button and flushes fragment transactions, so the tab's views can be found by id. One test reads
 * the profile and counters after a synced conference sign-up; the other sets the stored
 * ticket-unread flag and shows that opening the ticket list clears both red points and the flag.
 */
package im.huiyijia.app.fragment;

import static im.huiyijia.app.TestSteps.serverUser;
import static im.huiyijia.app.TestSteps.signUp;
import static im.huiyijia.app.TestSupport.tap;
import static im.huiyijia.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.activity.MainActivity;
import im.huiyijia.app.activity.MyTicketActivity;
import im.huiyijia.app.common.LocalDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 66: the "mine" tab shows the profile, the counters and the red points. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	private MainActivity openMineTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_tab)).check(R.id.rb_mine);
		main.getSupportFragmentManager().executePendingTransactions();
		return main;
	}

	@Test
	public void showsProfileAndTheServersTicketCount() throws Exception {
		TestSupport.login("13860000010");
		signUpWithSync(1, "王小明");
		MainActivity main = openMineTab();
		assertEquals("王小明", text(main, R.id.tv_name));
		assertEquals("暂无个性签名", text(main, R.id.tv_business_title));
		// A new account has the assistant as its one friend.
		assertEquals("1", text(main, R.id.tv_number_friend));
		assertEquals("0", text(main, R.id.tv_number_card));
		// The ticket count comes from the server after the tab opens, so it is awaited; the stored
		// count must then agree.
		TestSupport.await(() -> "1".equals(text(main, R.id.tv_number_ticket)));
		assertEquals(1, LocalDataManager.getTicketNum(main));
	}

	@Test
	public void openingTicketsClearsTheUnreadPoints() throws Exception {
		TestSupport.login("13860000011");
		// The unread flag is stored before the tab is built, so both the ticket point and the main
		// screen's red point start visible.
		LocalDataManager.saveTicketUnReadStatus(RuntimeEnvironment.getApplication(), true);
		MainActivity main = openMineTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_point_ticket).getVisibility());
		assertEquals(View.VISIBLE, main.getMyRedPoint().getVisibility());
		tap(main.findViewById(R.id.rl_number_my_ticket));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyTicketActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(View.GONE, main.findViewById(R.id.iv_point_ticket).getVisibility());
		assertEquals(View.GONE, main.getMyRedPoint().getVisibility());
		assertEquals(false, LocalDataManager.isTicketUnRead(main));
	}

	/** Signs up for a free conference with "sync to my profile", then reloads the profile as the app does. */
	private static void signUpWithSync(long confId, String name) throws Exception {
		// The true argument asks for the sign-up data to be synced to the profile; serverUser then
		// reloads the profile, so the tab shows the signed-up name.
		signUp(confId, "13860000010", name, null, true);
		serverUser();
	}
}
