/*
 * Robolectric tests of the group chat settings screen. open() builds it with the group id under
 * "userId" and chat type 2, and the tests then act through TestSupport.tap and EMChatManager. The
 * notification switch is checked against the chat options' notification-disabled list. Clearing
 * history is checked against the conversation's message count and a refresh broadcast. An unknown
 * group id must produce error toasts and keep the screen open.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** Job 32: the conference group chat's settings (notifications, history, leaving). */
@RunWith(RobolectricTestRunner.class)
public class ChatSetActivityTest {

	/** The settings as the scene menu's "设置" opens them: with the scene's extras. */
	private ChatSetActivity open(String groupId) {
		// The group id travels under the "userId" extra, with chatType 2 selecting group handling.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSetActivity.class);
		intent.putExtra("userId", groupId);
		intent.putExtra("chatType", 2);
		return Robolectric.buildActivity(ChatSetActivity.class, intent).setup().get();
	}

	@Test
	public void notificationSwitchTogglesTheGroupInTheMutedList() throws Exception {
		TestSupport.login("13830000110");
		ChatSetActivity activity = open("group6");
		TextView label = (TextView) activity.findViewById(R.id.tv_has_notification);
		// The first tap adds the group to the muted list, and the label switches to the
		// no-notification text; a second tap reverses both.
		tap(activity.findViewById(R.id.iv_has_notification));
		assertTrue(EMChatManager.getInstance().getChatOptions().getUsersOfNotificationDisabled().contains("group6"));
		assertEquals(activity.getString(R.string.has_no_notification), label.getText().toString());
		tap(activity.findViewById(R.id.iv_has_notification));
		assertFalse(EMChatManager.getInstance().getChatOptions().getUsersOfNotificationDisabled().contains("group6"));
		assertEquals(activity.getString(R.string.has_notification), label.getText().toString());
	}

	@Test
	public void clearingHistoryEmptiesTheConversationAndRefreshesChats() throws Exception {
		TestSupport.login("13830000111");
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("会场见"));
		message.setReceipt("group5");
		message.setChatType(EMMessage.ChatType.GroupChat);
		// A stored message gives the clear step something to remove.
		EMChatManager.getInstance().getConversation("group5").addMessage(message);
		final AtomicBoolean refreshed = new AtomicBoolean();
		// The receiver listens for the chat-list refresh action exactly as spelled, and records
		// whether the screen broadcasts it.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				refreshed.set(true);
			}
		}, new IntentFilter("im.huiyijia.app.REFRRESH_CHAT_LIST"));
		ChatSetActivity activity = open("group5");
		tap(activity.findViewById(R.id.clear));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Clearing happens only after the confirm button in the dialog is pressed.
		dialog.findViewById(R.id.common_btn_enter).performClick();
		// Idling the main looper delivers the broadcast before the checks run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, EMChatManager.getInstance().getConversation("group5").getMsgCount());
		assertTrue(refreshed.get());
		assertFalse(dialog.isShowing());
	}

	/** A group the chat server does not hold: its settings cannot be read and leaving it fails. */
	@Test
	public void unknownGroupReportsFailures() throws Exception {
		TestSupport.login("13830000112");
		final ChatSetActivity activity = open("group999");
		// Reading an unknown group's info fails asynchronously, so the test waits for the toast.
		TestSupport.await(() -> "获取群信息失败".equals(ShadowToast.getTextOfLatestToast()));
		tap(activity.findViewById(R.id.exit));
		TestSupport.await(() -> "退出失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed leave keeps the screen open.
		assertFalse(activity.isFinishing());
	}
}
