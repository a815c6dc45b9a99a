/*
 * Checks where each button of the sign-up success page leads, both with and without an audit
 * pending, using a ConferenceEntry with id 1 passed as the conference extra. The tap helper clicks
 * a view and returns the intent the page then started. One test also brings a stopped conference
 * details screen back through the attendee button and waits for the new attendee to appear in its
 * list.
 */
package im.huiyijia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSteps;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.entry.ConferenceEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 22: where the user goes from the sign-up success page. */
@RunWith(RobolectricTestRunner.class)
public class SignUpSuccessActivityTest {

	@Before
	public void login() throws Exception {
		TestSupport.login("13830000010");
	}

	private SignUpSuccessActivity open(int needAudit) {
		ConferenceEntry conference = new ConferenceEntry();
		conference.setConfId(1);
		conference.setConfName("智能制造峰会");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpSuccessActivity.class);
		intent.putExtra("conference", conference);
		intent.putExtra("needAudit", needAudit);
		return Robolectric.buildActivity(SignUpSuccessActivity.class, intent).setup().get();
	}

	private Intent tap(SignUpSuccessActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void buttonsLeadToTicketsAttendeesMoreConferencesAndBack() {
		// Every button gets a freshly opened page, since some of them finish it.
		SignUpSuccessActivity activity = open(0);
		Intent tickets = tap(activity, R.id.tv_check_ticket);
		assertEquals(MyTicketActivity.class.getName(), tickets.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		Intent attendees = tap(open(0), R.id.tv_check_attendee);
		assertEquals(ConferenceInfoActivity.class.getName(), attendees.getComponent().getClassName());
		assertTrue(attendees.getBooleanExtra("toAttendee", false));
		assertEquals(1L, ((ConferenceEntry) attendees.getSerializableExtra("conference")).getConfId());
		// Masking with the flag checks that the details screen is reordered to the front without
		// requiring the flags to be exactly this value.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, attendees.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		SignUpSuccessActivity more = open(0);
		Intent main = tap(more, R.id.tv_continue_conf);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(more.isFinishing());

		Intent done = tap(open(0), R.id.tv_compelete);
		assertEquals(ConferenceInfoActivity.class.getName(), done.getComponent().getClassName());
		assertTrue(!done.hasExtra("toAttendee"));

		SignUpSuccessActivity back = open(0);
		// The back key is sent straight to onKeyDown; it must open the details screen and finish
		// the page.
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ConferenceInfoActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
		assertTrue(back.isFinishing());
	}

	/** 查看参会人员 brings the conference, left open under the sign-up, back on its attendee tab with the new attendee. */
	@Test
	public void checkAttendeesShowsTheConferenceOnItsAttendeeTab() throws Exception {
		// This login replaces the one done before each test.
		TestSupport.login("13830000011");
		Intent details = new Intent(RuntimeEnvironment.getApplication(), ConferenceInfoActivity.class);
		details.putExtra("conference", TestSteps.conference(6));
		ActivityController<ConferenceInfoActivity> info = Robolectric.buildActivity(ConferenceInfoActivity.class, details).setup();
		final View participants = ConferenceInfoActivityTest.page(info.get(), 1).getView();
		// The participants page has loaded once its count text starts with 已报名(.
		TestSupport.await(() -> TestSupport.text(participants, R.id.participants_text).startsWith("已报名("));
		// Pausing and stopping leaves the details screen in the background, as it is while the
		// sign-up runs on top.
		info.pause().stop();
		TestSteps.signUp(6, "13830000011", "钱七");

		// The details intent already carries conference 6, so the success page is built from it
		// with needAudit 0 added.
		SignUpSuccessActivity success = Robolectric.buildActivity(SignUpSuccessActivity.class, details.putExtra("needAudit", 0)).setup().get();
		// The intent from the attendee button is delivered to the existing details screen, which
		// is then brought back to the foreground.
		info.newIntent(tap(success, R.id.tv_check_attendee)).restart().start().resume();
		assertEquals(1, ((ViewPager) info.get().findViewById(R.id.vp_tab)).getCurrentItem());
		final ListView list = (ListView) participants.findViewById(R.id.attendee_list);
		TestSupport.await(() -> {
			// Only adapter positions between the header and footer views are attendee rows.
			for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				if ("钱七".equals(TestSupport.text(list.getAdapter().getView(i, null, list), R.id.participants_name))) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void underReviewOnlyTheNoticeShows() {
		SignUpSuccessActivity activity = open(1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_need_audit).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_check_ticket).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_check_attendee).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_continue_conf).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_compelete).getVisibility());
	}
}
