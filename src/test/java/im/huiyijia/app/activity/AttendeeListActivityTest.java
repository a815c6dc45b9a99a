/*
 * Checks that the attendee list of conference 3 shows only people who checked in, and that tapping
 * a row opens a profile. Two users sign up but only the second checks in; the list loads
 * asynchronously, so the test waits for the current user's row before asserting.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.signIn;
import static im.huiyijia.app.TestSteps.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.entry.AttendeeEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 29 (参会人员): the attendees signed in at the scene, and their profiles. */
@RunWith(RobolectricTestRunner.class)
public class AttendeeListActivityTest {

	/** The list position of the attendee, or -1. */
	private int position(ListView list, String userId) {
		// Iterates adapter positions between headers and footers, which are the same positions
		// ListView item clicks use.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// Compares user ids as strings, matching how AttendeeEntry stores them.
			if (userId.equals(((AttendeeEntry) list.getAdapter().getItem(i)).getUserId())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void signedInAttendeesListedAndOpenTheirProfiles() throws Exception {
		// This user signs up but never checks in, so it must not appear.
		String notSignedIn = String.valueOf(TestSupport.login("13830000081").getUserId());
		signUp(3, "13830000081", "许三");
		// A second login makes this user the current one, so the sign-in below and the list
		// request act for them.
		String me = String.valueOf(TestSupport.login("13830000080").getUserId());
		signUp(3, "13830000080", "许三");
		signIn(3);
		ConferenceEntry conference = new ConferenceEntry();
		conference.setConfId(3);
		conference.setConfName("新零售大会");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendeeListActivity.class);
		intent.putExtra("conference", conference);
		AttendeeListActivity activity = Robolectric.buildActivity(AttendeeListActivity.class, intent).setup().get();
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
		final ListView list = (ListView) fragment.getView().findViewById(R.id.lv_list);
		// await runs the main looper until the current user's row arrives.
		TestSupport.await(() -> position(list, me) >= 0);
		// the seeded attendee 10003 signed in; a registration without check-in is not at the scene
		assertTrue(position(list, "10003") >= 0);
		assertEquals(-1, position(list, notSignedIn));

		// The position includes headers, as performItemClick expects.
		shadowOf(list).performItemClick(position(list, "10003"));
		Intent other = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("10003", ((AttendeeEntry) other.getSerializableExtra("attendeeEntry")).getUserId());
		// The conference shown passes through to the profile screen.
		assertEquals(3L, ((ConferenceEntry) other.getSerializableExtra("conference")).getConfId());

		shadowOf(list).performItemClick(position(list, me));
		// Tapping the current user's own row opens the same screen with only their id.
		Intent own = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), own.getComponent().getClassName());
		assertEquals(me, own.getStringExtra("user_id"));
		// Own profile gets user_id instead of an attendee entry, so that extra must be absent.
		assertFalse(own.hasExtra("attendeeEntry"));
	}
}
