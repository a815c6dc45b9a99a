package im.huiyijia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.AttendeeEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.UserEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Job 29 (参会人员): the attendees signed in at the scene, and their profiles. */
@RunWith(RobolectricTestRunner.class)
public class AttendeeListActivityTest {

	/** Signs up for conference 3 (ongoing, ticket 13) as ConferenceSignUpActivity does. */
	private void signUp(String mobile) throws Exception {
		final AtomicReference<Object> result = new AtomicReference<>();
		ConferenceListModel model = new ConferenceListModel(RuntimeEnvironment.getApplication());
		model.putCallback(ConferenceListModel.OnJoinConfCallback.class, new ConferenceListModel.OnJoinConfCallback() {
			public void whenJoinSuccess(UserEntry userEntry) {
				result.set(userEntry);
			}

			public void whenJoinFailed(String code, String message) {
				fail(code + " " + message);
			}

			public void whenJoinError(String message) {
				fail(message);
			}
		});
		Map<String, String> form = new HashMap<>();
		form.put("姓名", "许三");
		form.put("手机", mobile);
		form.put("公司", "测试公司");
		model.joinConference("", 3, 13, 1, false, form);
		TestSupport.await(() -> result.get() != null);
	}

	/** Checks in at conference 3's sign-in address, as QRScanActivity does after decoding it. */
	private void signIn() throws Exception {
		final AtomicReference<String> result = new AtomicReference<>();
		UserModel model = new UserModel(RuntimeEnvironment.getApplication());
		model.putCallback(UserModel.OnSignConferenceCallBack.class, new UserModel.OnSignConferenceCallBack() {
			public void whenSignConferenceSuccess() {
				result.set("ok");
			}

			public void whenSignConferenceError(String code) {
				result.set(code);
			}

			public void whenSignConferenceFailed() {
				result.set("failed");
			}
		});
		model.signConference(TestSupport.server().signUrl(3));
		TestSupport.await(() -> result.get() != null);
		assertEquals("ok", result.get());
	}

	/** The list position of the attendee, or -1. */
	private int position(ListView list, String userId) {
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			if (userId.equals(((AttendeeEntry) list.getAdapter().getItem(i)).getUserId())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void signedInAttendeesListedAndOpenTheirProfiles() throws Exception {
		String notSignedIn = String.valueOf(TestSupport.login("13830000081").getUserId());
		signUp("13830000081");
		String me = String.valueOf(TestSupport.login("13830000080").getUserId());
		signUp("13830000080");
		signIn();
		ConferenceEntry conference = new ConferenceEntry();
		conference.setConfId(3);
		conference.setConfName("新零售大会");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendeeListActivity.class);
		intent.putExtra("conference", conference);
		AttendeeListActivity activity = Robolectric.buildActivity(AttendeeListActivity.class, intent).setup().get();
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
		final ListView list = (ListView) fragment.getView().findViewById(R.id.lv_list);
		TestSupport.await(() -> position(list, me) >= 0);
		// the seeded attendee 10003 signed in; a registration without check-in is not at the scene
		assertTrue(position(list, "10003") >= 0);
		assertEquals(-1, position(list, notSignedIn));

		shadowOf(list).performItemClick(position(list, "10003"));
		Intent other = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("10003", ((AttendeeEntry) other.getSerializableExtra("attendeeEntry")).getUserId());
		assertEquals(3L, ((ConferenceEntry) other.getSerializableExtra("conference")).getConfId());

		shadowOf(list).performItemClick(position(list, me));
		Intent own = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), own.getComponent().getClassName());
		assertEquals(me, own.getStringExtra("user_id"));
		assertFalse(own.hasExtra("attendeeEntry"));
	}
}
