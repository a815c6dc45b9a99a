package im.huiyijia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.UserModel;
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

/** Job 23: my signed-up conferences, and the way into an ongoing one: check in first, then the scene. */
@RunWith(RobolectricTestRunner.class)
public class MySignUpConferenceActivityTest {

	/** Signs up for the conference's one ticket (seeded id 10 + confId) as ConferenceSignUpActivity does. */
	private void signUp(long confId, String name) throws Exception {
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
		form.put("姓名", name);
		form.put("手机", "13830000020");
		form.put("公司", "测试公司");
		model.joinConference("", confId, (int) (10 + confId), 1, false, form);
		TestSupport.await(() -> result.get() != null);
	}

	/** Checks in at the conference's sign-in address, as QRScanActivity does after decoding it. */
	private void signIn(long confId) throws Exception {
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
		model.signConference(TestSupport.server().signUrl(confId));
		TestSupport.await(() -> result.get() != null);
		assertEquals("ok", result.get());
	}

	/** The list of the first (not ended) tab, once it holds a row. */
	private ListView ongoingList(final MySignUpConferenceActivity activity) throws Exception {
		final ListView list = (ListView) activity.fragments.get(0).getView().findViewById(R.id.pslv_meeting);
		TestSupport.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	/** The row of the conference, made by the list's adapter as the list makes it. */
	private View row(ListView list, long confId) {
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			if (((ConferenceEntry) list.getAdapter().getItem(i)).getConfId() == confId) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row for conference " + confId);
	}

	@Test
	public void ongoingConferenceLeadsToCheckInThenToScene() throws Exception {
		TestSupport.login("13830000020");
		signUp(3, "冯三");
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
		long ticketId = qr.getLongExtra("ticketId", 0);
		assertEquals(ConferenceListModel.mConferenceEntryHashMap.get(3L).getTicketId(), ticketId);

		signIn(3);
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
		signUp(6, "陈四");
		MySignUpConferenceActivity activity = Robolectric.buildActivity(MySignUpConferenceActivity.class).setup().get();
		ListView list = ongoingList(activity);
		// starts in twenty days: no way into the scene yet
		assertEquals(View.GONE, row(list, 6).findViewById(R.id.tv_enter_site).getVisibility());
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConferenceInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(6L, ((ConferenceEntry) info.getSerializableExtra("conference")).getConfId());
	}
}
