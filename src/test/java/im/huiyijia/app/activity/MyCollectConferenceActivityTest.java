/*
 * Follows conferences through the conference list model, opens the followed-conference screen and
 * checks its edit mode. Edit mode shows checkboxes, and deleting the checked row unfollows it on
 * the server, updates the model's static cache and leaves edit mode. With nothing followed, edit
 * is refused with a toast. Both server helpers wrap a model callback in an AtomicReference and
 * wait for it.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSupport.rows;
import static im.huiyijia.app.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.ListView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.gson.BaseConfList;
import im.huiyijia.app.model.entry.gson.CollectConfList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Job 24: followed conferences, edited and deleted from the list. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectConferenceActivityTest {

	/** Follows a conference as the conference page's collect button does. */
	private void collect(long confId) throws Exception {
		// Success stores "ok" and failure stores the server's message, so the assertion below
		// shows that message when a follow fails.
		final AtomicReference<String> result = new AtomicReference<>();
		ConferenceListModel model = new ConferenceListModel(RuntimeEnvironment.getApplication());
		model.putCallback(ConferenceListModel.OnCollectConferenceCallback.class, new ConferenceListModel.OnCollectConferenceCallback() {
			public void whenCollectSuccess() {
				result.set("ok");
			}

			public void whenCollectFailed(String message) {
				result.set(message);
			}
		});
		// The model takes the conference id as a string.
		model.collectConference(String.valueOf(confId));
		TestSupport.await(() -> result.get() != null);
		assertEquals("ok", result.get());
	}

	/** The ids the server lists as followed and not ended. */
	private List<Long> collectedOnServer() throws Exception {
		// A failed fetch fails the test through fail(); a success stores the list for the wait
		// below.
		final AtomicReference<BaseConfList> result = new AtomicReference<>();
		ConferenceListModel model = new ConferenceListModel(RuntimeEnvironment.getApplication());
		model.putCallback(ConferenceListModel.OnGetConferenceListCallback.class, new ConferenceListModel.OnGetConferenceListCallback() {
			public void whenGetConferenceListSuccess(BaseConfList conferenceList) {
				result.set(conferenceList);
			}

			public void whenGetConferenceListFailed() {
				fail();
			}
		});
		model.getCollectConferenceList(0, 0);
		TestSupport.await(() -> result.get() != null);
		List<Long> ids = new ArrayList<>();
		// The followed list answer is read as a CollectConfList to get its conference entries.
		for (ConferenceEntry entry : ((CollectConfList) result.get()).getConferenceEntries()) {
			ids.add(entry.getConfId());
		}
		return ids;
	}

	private long confId(ListView list, int row) {
		// Adapter positions include headers, so the header count is added to reach message row
		// indexes.
		return ((ConferenceEntry) list.getAdapter().getItem(list.getHeaderViewsCount() + row)).getConfId();
	}

	private View row(ListView list, int row) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
	}

	@Test
	public void editAndDeleteRemovesTheCheckedConference() throws Exception {
		TestSupport.login("13830000050");
		collect(1);
		// Conferences 1 and 6 are followed, so the screen should list two rows.
		collect(6);
		MyCollectConferenceActivity activity = Robolectric.buildActivity(MyCollectConferenceActivity.class).setup().get();
		// The first fragment page holds the list; rows arrive asynchronously, hence the wait for
		// two.
		final ListView list = (ListView) activity.fragments.get(0).getView().findViewById(R.id.pslv_meeting);
		TestSupport.await(() -> rows(list) == 2);
		// Outside edit mode the row checkboxes are hidden.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.ckb_conference).getVisibility());
		tap(activity.findViewById(R.id.tv_edit));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_delete).getVisibility());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ckb_conference).getVisibility());
		// Both ids are read before the delete, because afterwards the kept conference moves to row
		// 0.
		long deleted = confId(list, 0);
		long kept = confId(list, 1);
		row(list, 0).findViewById(R.id.ckb_conference).performClick();
		tap(activity.findViewById(R.id.tv_delete));
		// The delete goes through the server, so the test waits for the list to shrink to one row.
		TestSupport.await(() -> rows(list) == 1);
		assertEquals(kept, confId(list, 0));
		// After deleting, the screen leaves edit mode: the delete bar and the checkboxes are
		// hidden again.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_delete).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.ckb_conference).getVisibility());
		assertEquals(1, collectedOnServer().size());
		assertEquals(kept, (long) collectedOnServer().get(0));
		// The deleted conference's entry in the model's static cache must now say not collected.
		assertEquals(false, ConferenceListModel.mConferenceEntryHashMap.get(deleted).isCollect());
	}

	@Test
	public void nothingFollowedCannotBeEdited() throws Exception {
		TestSupport.login("13830000051");
		MyCollectConferenceActivity activity = Robolectric.buildActivity(MyCollectConferenceActivity.class).setup().get();
		// The wait lets the screen's pending work run while no toast has been shown yet.
		TestSupport.await(() -> ShadowToast.shownToastCount() == 0);
		tap(activity.findViewById(R.id.tv_edit));
		// With no followed conferences, tapping edit only shows the no-conference toast and does
		// not enter edit mode.
		assertEquals(activity.getString(R.string.str_toast_no_conference), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_delete).getVisibility());
	}
}
