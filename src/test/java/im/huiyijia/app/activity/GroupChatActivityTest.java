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

/** Job 33: the list of my conference group chats (the groups of the conferences I checked in to). */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {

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
		form.put("姓名", "何四");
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

	private int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void checkedInConferenceGroupListedAndOpensScene() throws Exception {
		TestSupport.login("13830000100");
		signUp("13830000100");
		signIn();
		final GroupChatActivity activity = Robolectric.buildActivity(GroupChatActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_group_chat);
		TestSupport.await(() -> rows(list) == 1);
		assertEquals(View.GONE, activity.findViewById(R.id.ll_progressbar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_no_ticket).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("新零售大会", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		TextView footer = (TextView) list.getAdapter().getView(1, null, list);
		assertEquals("1个群聊", footer.getText().toString());

		shadowOf(list).performItemClick(0);
		Intent scene = shadowOf(activity).getNextStartedActivity();
		assertEquals(SceneActivity.class.getName(), scene.getComponent().getClassName());
		assertEquals("group3", scene.getStringExtra("userId"));
		assertEquals(2, scene.getIntExtra("chatType", 0));
		assertEquals(3L, ((ConferenceEntry) scene.getSerializableExtra("conference")).getConfId());
		assertEquals("新零售大会", ((ConferenceEntry) scene.getSerializableExtra("conference")).getConfName());
	}

	@Test
	public void noGroupShowsEmptyPanel() throws Exception {
		TestSupport.login("13830000101");
		final GroupChatActivity activity = Robolectric.buildActivity(GroupChatActivity.class).setup().get();
		TestSupport.await(() -> activity.findViewById(R.id.rl_no_ticket).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.ll_progressbar).getVisibility());
	}
}
