package im.huiyijia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import im.huiyijia.app.model.entry.TicketEntry;
import im.huiyijia.app.model.entry.UserEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Job 25: my tickets in three tabs (not signed in, signed in, expired). */
@RunWith(RobolectricTestRunner.class)
public class MyTicketActivityTest {

	/** Signs up for the conference's one ticket (seeded id 10 + confId) as ConferenceSignUpActivity does. */
	private void signUp(long confId, String mobile) throws Exception {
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
		form.put("姓名", "褚五");
		form.put("手机", mobile);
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

	private View tab(MyTicketActivity activity, int index) {
		return activity.fragments.get(index).getView();
	}

	private ListView list(MyTicketActivity activity, int index) {
		return (ListView) tab(activity, index).findViewById(R.id.pslv_meeting);
	}

	private int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private boolean empty(MyTicketActivity activity, int index) {
		return tab(activity, index).findViewById(R.id.rl_no_ticket).getVisibility() == View.VISIBLE;
	}

	@Test
	public void ticketRowOpensItsQrCode() throws Exception {
		TestSupport.login("13830000030");
		signUp(1, "13830000030");
		final MyTicketActivity activity = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
		final ListView list = list(activity, 0);
		TestSupport.await(() -> rows(list) == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("智能制造峰会", ((TextView) row.findViewById(R.id.tv_conf_name)).getText().toString());
		assertEquals("普通票", ((TextView) row.findViewById(R.id.tv_ticket)).getText().toString());
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent qr = shadowOf(activity).getNextStartedActivity();
		assertEquals(TicketQRCodeActivity.class.getName(), qr.getComponent().getClassName());
		assertEquals("智能制造峰会", ((TicketEntry) qr.getSerializableExtra("ticketEntey")).getConferenceEntry().getConfName());
	}

	@Test
	public void signInSuccessMovesTicketToSignedTab() throws Exception {
		TestSupport.login("13830000031");
		signUp(3, "13830000031");
		final MyTicketActivity activity = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
		TestSupport.await(() -> rows(list(activity, 0)) == 1 && empty(activity, 1));
		signIn(3);
		activity.sendBroadcast(new Intent("im.huiyijia.app.ACTION_SIGN_SUCCESS"));
		// both tabs refresh; the ticket leaves the first and shows in the second
		TestSupport.await(() -> rows(list(activity, 1)) == 1 && rows(list(activity, 0)) == 0);
		assertTrue(empty(activity, 0));
	}

	@Test
	public void noTicketShowsEmptyPanelLeadingToConferences() throws Exception {
		TestSupport.login("13830000032");
		final MyTicketActivity activity = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
		TestSupport.await(() -> empty(activity, 0) && empty(activity, 1) && empty(activity, 2));
		tab(activity, 0).findViewById(R.id.tv_see_conf).performClick();
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("seeMoreConf", false));
		assertTrue(activity.isFinishing());
	}
}
