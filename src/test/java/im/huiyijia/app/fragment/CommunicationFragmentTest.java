package im.huiyijia.app.fragment;

import static im.huiyijia.app.TestSteps.friends;
import static im.huiyijia.app.TestSteps.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMRelay;
import com.easemob.chat.TextMessageBody;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.activity.MainActivity;
import im.huiyijia.app.activity.PrivateChatActivity;
import im.huiyijia.app.adapter.ChatMessageHistoryAdapter;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.entry.ChatFriendEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/** Jobs 34 and 35: the "交流" tab lists the conversations after sending, and deletes one on a long press. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationFragmentTest {

	/** Job 34: after writing to two friends, both show, the newest first, with the last text; a tap opens the chat. */
	@Test
	public void recentConversationsNewestFirst() throws Exception {
		long first = friends("13840000301", "13840000302", "孙丽");
		long second = friends("13840000301", "13840000303", "钱多");
		send(first, "第一条");
		send(second, "第二条");

		ListView list = chatList();
		int firstRow = row(list, first), secondRow = row(list, second);
		assertTrue(secondRow < firstRow);
		View view = list.getAdapter().getView(secondRow, null, list);
		assertEquals("钱多", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("第二条", ((TextView) view.findViewById(R.id.tv_message)).getText().toString());

		list.performItemClick(view, secondRow, secondRow);
		Intent next = shadowOf(MyApplication.app).getNextStartedActivity();
		assertEquals(PrivateChatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(second), next.getStringExtra("userId"));
		assertEquals("钱多", next.getStringExtra("chatName"));
		assertTrue(next.getBooleanExtra("isMyFriend", false) && next.getBooleanExtra("isHisFriend", false));
	}

	/** Job 35: a long press asks, and on "确定" the row and the conversation are gone. */
	@Test
	public void longPressDeletesTheConversation() throws Exception {
		long friend = friends("13840000311", "13840000312", "李雷");
		send(friend, "再见");
		ListView list = chatList();
		int position = row(list, friend);
		View view = list.getAdapter().getView(position, null, list);
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, view, position, position));
		ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_enter).performClick();

		assertEquals(-1, row(list, friend));
		assertEquals(0, EMChatManager.getInstance().getConversation(String.valueOf(friend)).getAllMsgCount());
	}

	/** A conversation with someone who is no longer my friend and holds only my own messages is dropped. */
	@Test
	public void formerFriendWithOnlyMySentMessagesIsDropped() throws Exception {
		long former = friends("13840000321", "13840000322", "韩梅");
		long friend = friends("13840000321", "13840000323", "赵敏");
		send(former, "你好");
		send(friend, "你好");
		// The former friend removes me (as on their profile screen); my next login syncs the friend away.
		long me = named("13840000321", "王五");
		named("13840000322", "韩梅");
		unfriend(me);
		named("13840000321", "王五");
		assertNull(new FriendModel(MyApplication.app).getFriendEntryFromLocal(former));

		ListView list = chatList();
		assertEquals(-1, row(list, former));
		assertTrue(row(list, friend) >= 0);
		assertEquals(0, EMChatManager.getInstance().getConversation(String.valueOf(former)).getAllMsgCount());
	}

	/** A former friend who wrote to me stays listed, under the name that their message carries. */
	@Test
	public void formerFriendWhoWroteStaysListed() throws Exception {
		long former = friends("13840000331", "13840000332", "周芷");
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom(String.valueOf(former));
		message.setAttribute("nk", "周芷");
		message.addBody(new TextMessageBody("在吗"));
		EMRelay.receive(message);
		TestSupport.await(() -> EMChatManager.getInstance().getConversation(String.valueOf(former)).getAllMsgCount() > 0);
		long me = named("13840000331", "王五");
		named("13840000332", "周芷");
		unfriend(me);
		named("13840000331", "王五");

		ListView list = chatList();
		int position = row(list, former);
		assertTrue(position >= 0);
		View view = list.getAdapter().getView(position, null, list);
		assertEquals("周芷", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
	}

	// ---------------------------------------------------------------- helpers

	/** The logged-in user removes userId from their friends. */
	private void unfriend(long userId) throws Exception {
		FriendModel model = new FriendModel(MyApplication.app);
		AtomicBoolean done = new AtomicBoolean();
		model.putCallback(FriendModel.OnDeleteFriendCallBack.class, new FriendModel.OnDeleteFriendCallBack() {
			public void whenDeleteFriendSucess() {
				done.set(true);
			}

			public void whenDeleteFriendFailed(String failStr) {
			}
		});
		im.huiyijia.app.model.entry.FriendEntry entry = new im.huiyijia.app.model.entry.FriendEntry();
		entry.setFriendId(userId);
		model.deleteFriend(entry);
		TestSupport.await(done::get);
	}

	/** The main screen on its "交流" tab; its conversation list. */
	private ListView chatList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_tab)).check(R.id.rb_communication);
		main.getSupportFragmentManager().executePendingTransactions();
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof CommunicationFragment) {
				return (ListView) fragment.getView().findViewById(R.id.list_view);
			}
		}
		throw new AssertionError("no 交流 tab");
	}

	/** The position of the chat row with userId, or -1. */
	private int row(ListView list, long userId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ChatMessageHistoryAdapter.Item item = (ChatMessageHistoryAdapter.Item) list.getAdapter().getItem(i);
			if (item.type == ChatMessageHistoryAdapter.Item.CHAT && ((ChatFriendEntry) item.value).getUsername().equals(String.valueOf(userId))) {
				return i;
			}
		}
		return -1;
	}

	/** Writes text to a friend through the private chat screen. */
	private void send(long friend, String text) throws Exception {
		Intent intent = new Intent(MyApplication.app, PrivateChatActivity.class);
		intent.putExtra("userId", String.valueOf(friend));
		intent.putExtra("chatName", "");
		PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class, intent).setup().get();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
		TestSupport.await(() -> EMChatManager.getInstance().getConversation(String.valueOf(friend)).getLastMessage().status == EMMessage.Status.SUCCESS);
	}
}
