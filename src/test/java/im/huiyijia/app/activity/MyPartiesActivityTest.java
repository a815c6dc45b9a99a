/*
 * Checks that the parties screen shows a party the user joined on one PartyFragment tab and a
 * party they started on the other, and that each row opens the party detail screen with its own
 * type. The test gets two party ids from TestSteps.party and joins the first through PartyModel.
 * It waits on an AtomicBoolean that the join callback sets, so the join is finished before the
 * activity loads. It then reads each tab's rows through the rows helper, clicks them and checks
 * the intents the activity started.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.party;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.fragment.PartyFragment;
import im.huiyijia.app.model.PartyModel;
import im.huiyijia.app.model.entry.PartyEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/** Job 42: 我的会一会 lists the parties I joined on the first tab and those I started on the second. */
@RunWith(RobolectricTestRunner.class)
public class MyPartiesActivityTest {

	@Test
	public void joinedAndStartedPartiesOnTheirTabs() throws Exception {
		// party() yields each party's id; the first is joined below, and the second is expected on
		// the started tab.
		long joined = party("13840000601", "篮球赛", 10);
		long started = party("13840000602", "咖啡聊", 4);
		// Only the success callback sets this flag. A failed join leaves it false, so the await
		// below never sees true.
		AtomicBoolean done = new AtomicBoolean();
		PartyModel model = new PartyModel();
		model.putCallback(PartyModel.OnJoinPartyCallback.class, new PartyModel.OnJoinPartyCallback() {
			public void whenJoinPartySuccess() {
				done.set(true);
			}

			public void whenJoinPartyFailed(String msg) {
			}
		});
		// The join has to finish before the activity is built, or the joined tab could load
		// without it.
		model.joinParty(joined, 1);
		TestSupport.await(done::get);

		MyPartiesActivity parties = Robolectric.buildActivity(MyPartiesActivity.class).setup().get();
		ListAdapter joinedList = rows(parties, 1);
		ListAdapter startedList = rows(parties, 0);
		// Both adapters fill after setup returns, so the test polls until each holds exactly one
		// row instead of asserting at once.
		TestSupport.await(() -> joinedList.getCount() == 1 && startedList.getCount() == 1);
		assertEquals(joined, ((PartyEntry) joinedList.getItem(0)).getPartyId());
		assertEquals(started, ((PartyEntry) startedList.getItem(0)).getPartyId());
		assertEquals("会后聊聊", ((TextView) joinedList.getView(0, null, null).findViewById(R.id.tv_party_detail)).getText().toString());

		// A row opens the party's page: joined parties as type 2, my own as type 3 (no sign-up).
		joinedList.getView(0, null, null).performClick();
		// getNextStartedActivity removes the intent it returns, so the second click below reads
		// its own intent and not this one.
		Intent next = shadowOf(parties).getNextStartedActivity();
		assertEquals(DinnerPartyDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(joined, next.getLongExtra("partyId", 0));
		assertEquals(2, next.getIntExtra("type", 0));
		startedList.getView(0, null, null).performClick();
		next = shadowOf(parties).getNextStartedActivity();
		assertEquals(started, next.getLongExtra("partyId", 0));
		assertEquals(3, next.getIntExtra("type", 0));
	}

	/** The party rows (without the list's headers) of the PartyFragment of this type (1 joined, 0 started). */
	private ListAdapter rows(MyPartiesActivity parties, int type) {
		// Walks every fragment the support manager holds and takes the PartyFragment whose
		// arguments carry the wanted type. The instanceof check runs first, so getArguments is
		// never read on fragments of other classes.
		for (Fragment fragment : parties.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PartyFragment && fragment.getArguments().getInt("type") == type) {
				ListView list = (ListView) fragment.getView().findViewById(R.id.lv_my_parties);
				// The list has header views, so its adapter is a HeaderViewListAdapter. Unwrapping
				// it makes index 0 the first party row rather than a header.
				return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			}
		}
		// Reached only when no tab matches, which fails the test and names the type that was asked
		// for.
		throw new AssertionError("no tab of type " + type);
	}
}
