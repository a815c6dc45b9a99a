/*
 * Tests the ticket screen's three tabs, which the tab, list and empty helpers reach through the
 * activity's fragments field. One test opens a ticket's QR code from its row. Another calls
 * TestSteps.signIn, broadcasts the sign-success action, and waits for the ticket to move from the
 * first tab to the second. The last checks that with no tickets every tab shows its empty panel,
 * whose link opens the main screen and finishes this one.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.signIn;
import static im.huiyijia.app.TestSteps.signUp;
import static im.huiyijia.app.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.entry.TicketEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 25: my tickets in three tabs (not signed in, signed in, expired). */
@RunWith(RobolectricTestRunner.class)
public class MyTicketActivityTest {

	private View tab(MyTicketActivity activity, int index) {
		// Each tab is a fragment whose root view is read; the fragment's view must already be
		// created.
		return activity.fragments.get(index).getView();
	}

	private ListView list(MyTicketActivity activity, int index) {
		return (ListView) tab(activity, index).findViewById(R.id.pslv_meeting);
	}

	/**
	 * A tab counts as empty when its no-ticket panel is visible, whatever the list's row count is.
	 */
	private boolean empty(MyTicketActivity activity, int index) {
		return tab(activity, index).findViewById(R.id.rl_no_ticket).getVisibility() == View.VISIBLE;
	}

	@Test
	public void ticketRowOpensItsQrCode() throws Exception {
		TestSupport.login("13830000030");
		signUp(1, "13830000030", "褚五");
		final MyTicketActivity activity = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
		final ListView list = list(activity, 0);
		// Polls until TestSupport.rows reports one, since the list is filled after setup returns.
		TestSupport.await(() -> rows(list) == 1);
		// The header count is the position of the first data row.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("智能制造峰会", ((TextView) row.findViewById(R.id.tv_conf_name)).getText().toString());
		assertEquals("普通票", ((TextView) row.findViewById(R.id.tv_ticket)).getText().toString());
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent qr = shadowOf(activity).getNextStartedActivity();
		assertEquals(TicketQRCodeActivity.class.getName(), qr.getComponent().getClassName());
		// The ticket arrives as a Serializable extra and still carries its conference entry.
		assertEquals("智能制造峰会", ((TicketEntry) qr.getSerializableExtra("ticketEntey")).getConferenceEntry().getConfName());
	}

	@Test
	public void signInSuccessMovesTicketToSignedTab() throws Exception {
		TestSupport.login("13830000031");
		signUp(3, "13830000031", "褚五");
		final MyTicketActivity activity = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
		// Waiting until the second tab is also empty means the later check sees a change, not the
		// starting state.
		TestSupport.await(() -> rows(list(activity, 0)) == 1 && empty(activity, 1));
		signIn(3);
		// The tabs are expected to reload on this action rather than on signIn alone.
		activity.sendBroadcast(new Intent("im.huiyijia.app.ACTION_SIGN_SUCCESS"));
		// both tabs refresh; the ticket leaves the first and shows in the second
		TestSupport.await(() -> rows(list(activity, 1)) == 1 && rows(list(activity, 0)) == 0);
		assertTrue(empty(activity, 0));
	}

	@Test
	public void noTicketShowsEmptyPanelLeadingToConferences() throws Exception {
		TestSupport.login("13830000032");
		final MyTicketActivity activity = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
		// A newly logged-in user with no sign-ups has no tickets, so all three tabs must show the
		// empty panel.
		TestSupport.await(() -> empty(activity, 0) && empty(activity, 1) && empty(activity, 2));
		tab(activity, 0).findViewById(R.id.tv_see_conf).performClick();
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("seeMoreConf", false));
		assertTrue(activity.isFinishing());
	}
}
