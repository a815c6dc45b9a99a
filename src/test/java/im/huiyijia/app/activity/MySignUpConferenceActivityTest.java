/*
 * Exercises the signed-up conferences screen. For an ongoing conference, the row's enter button
 * leads first to the ticket QR code screen, and after check-in to the scene group chat. For a
 * future conference, the button is hidden and tapping the row opens the conference info. Each test
 * logs in and signs up through TestSteps and builds the activity. It then waits on the first tab's
 * list with ongoingList and finds the row by conference id with row.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.signIn;
import static im.huiyijia.app.TestSteps.signUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.entry.ConferenceEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 23: my signed-up conferences, and the way into an ongoing one: check in first, then the scene. */
@RunWith(RobolectricTestRunner.class)
public class MySignUpConferenceActivityTest {

	/** The list of the first (not ended) tab, once it holds a row. */
	private ListView ongoingList(final MySignUpConferenceActivity activity) throws Exception {
		// Reads the activity's fragments field directly; index 0 is the first tab, and its view
		// must already exist.
		final ListView list = (ListView) activity.fragments.get(0).getView().findViewById(R.id.pslv_meeting);
		// The adapter count includes header and footer views, so a data row exists only once the
		// count exceeds both. For example, with one header and one footer the count must reach 3.
		TestSupport.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	/** The row of the conference, made by the list's adapter as the list makes it. */
	private View row(ListView list, long confId) {
		// Scans only the positions between the headers and the footers, so every item cast to
		// ConferenceEntry is a data item.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			if (((ConferenceEntry) list.getAdapter().getItem(i)).getConfId() == confId) {
				// A null convertView makes the adapter build a fresh row, which the assertions
				// then read.
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row for conference " + confId);
	}

	@Test
	public void ongoingConferenceLeadsToCheckInThenToScene() throws Exception {
		TestSupport.login("13830000020");
		signUp(3, "13830000020", "冯三");
		MySignUpConferenceActivity activity = Robolectric.buildActivity(MySignUpConferenceActivity.class).setup().get();
		ListView list = ongoingList(activity);
		View row = row(list, 3);
		assertEquals("新零售大会", ((TextView) row.findViewById(R.id.tv_conf_name)).getText().toString());
		TextView enter = (TextView) row.findViewById(R.id.tv_enter_site);
		assertEquals(View.VISIBLE, enter.getVisibility());
		assertEquals("去签到", enter.getText().toString());
		enter.performClick();
		Intent qr = shadowOf(activity).getNextStartedActivity();
		assertEquals(TicketQRCodeActivity.class.getName(), qr.getComponent().getClassName());
		// The ticket id in the intent must equal the one in ConferenceListModel's static map for
		// conference 3.
		long ticketId = qr.getLongExtra("ticketId", 0);
		assertEquals(ConferenceListModel.mConferenceEntryHashMap.get(3L).getTicketId(), ticketId);

		signIn(3);
		// A fresh activity is built after signIn so its list loads again and reflects the
		// check-in.
		MySignUpConferenceActivity again = Robolectric.buildActivity(MySignUpConferenceActivity.class).setup().get();
		TextView enterScene = (TextView) row(ongoingList(again), 3).findViewById(R.id.tv_enter_site);
		assertEquals("进入现场", enterScene.getText().toString());
		enterScene.performClick();
		Intent scene = shadowOf(again).getNextStartedActivity();
		assertEquals(SceneActivity.class.getName(), scene.getComponent().getClassName());
		assertEquals("group3", scene.getStringExtra("userId"));
		assertEquals(2, scene.getIntExtra("chatType", 0));
		assertEquals(3L, ((ConferenceEntry) scene.getSerializableExtra("conference")).getConfId());
	}

	@Test
	public void futureConferenceRowOpensItsDetails() throws Exception {
		TestSupport.login("13830000021");
		signUp(6, "13830000021", "陈四");
		MySignUpConferenceActivity activity = Robolectric.buildActivity(MySignUpConferenceActivity.class).setup().get();
		ListView list = ongoingList(activity);
		// starts in twenty days: no way into the scene yet
		assertEquals(View.GONE, row(list, 6).findViewById(R.id.tv_enter_site).getVisibility());
		// performItemClick takes a list position, so the header count is the position of the first
		// data row.
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConferenceInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(6L, ((ConferenceEntry) info.getSerializableExtra("conference")).getConfId());
	}
}
