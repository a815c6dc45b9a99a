package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.friends;
import static im.huiyijia.app.TestSteps.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 36 and 38 (and 35 from the chat's menu): a private chat as the sender sees it. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatActivityTest {

	/** Job 36: a friend's chat, as UserInfoActivity's "发消息" opens it; the text sent shows as a sent row. */
	@Test
	public void sentTextShowsInTheChat() throws Exception {
		long friend = friends("13840000201", "13840000202", "陈晨");
		PrivateChatActivity chat = open(friend, "陈晨", true);
		assertEquals("陈晨", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
		input.setText("明天见");
		chat.findViewById(R.id.btn_send).performClick();
		TestSupport.await(() -> EMChatManager.getInstance().getConversation(String.valueOf(friend)).getLastMessage().status == EMMessage.Status.SUCCESS);

		EMMessage sent = EMChatManager.getInstance().getConversation(String.valueOf(friend)).getLastMessage();
		assertEquals("明天见", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals("王五", sent.getStringAttribute("nk", ""));
		assertEquals("", input.getText().toString());
		View row = lastRow(chat);
		assertEquals("明天见", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.msg_status).getVisibility());
	}

	/** Job 38: "发名片" → the card folder's friends tab → a friend's card lands in the chat as a card row and is sent. */
	@Test
	public void friendsCardSharedIntoTheChat() throws Exception {
		long friend = friends("13840000211", "13840000212", "周舟");
		PrivateChatActivity chat = open(friend, "周舟", true);
		chat.findViewById(R.id.btn_card).performClick();
		Intent next = shadowOf(chat).getNextStartedActivity();
		assertEquals(CardListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(friend), next.getStringExtra("chat_id"));

		CardListActivity cards = Robolectric.buildActivity(CardListActivity.class, next).setup().get();
		cards.findViewById(R.id.tv_my_friend).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView list = (ListView) cards.findViewById(R.id.lv_friend);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			im.huiyijia.app.model.entry.FriendEntry entry = (im.huiyijia.app.model.entry.FriendEntry) list.getAdapter().getItem(i);
			assertTrue(entry.getFriendType() != 1);   // the assistant has no card to send
			if ("周舟".equals(entry.getFriendName())) position = i;
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		assertTrue(cards.isFinishing());

		EMMessage card = EMChatManager.getInstance().getConversation(String.valueOf(friend)).getLastMessage();
		assertEquals("王五发了一张名片", ((TextMessageBody) card.getBody()).getMessage());
		assertEquals(2, card.getIntAttribute("text_type", 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View row = lastRow(chat);
		assertEquals("周舟", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("星辰科技", ((TextView) row.findViewById(R.id.tv_company_name)).getText().toString());
		// the chat sends the card on to the friend
		TestSupport.await(() -> card.status == EMMessage.Status.SUCCESS);
	}

	/** Job 35 from the chat: menu "删除记录" → confirm → the history is gone. */
	@Test
	public void menuDeletesTheHistory() throws Exception {
		long friend = friends("13840000221", "13840000222", "吴越");
		PrivateChatActivity chat = open(friend, "吴越", true);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("在吗");
		chat.findViewById(R.id.btn_send).performClick();
		TestSupport.await(() -> lastRow(chat) != null);

		chat.findViewById(R.id.rl_edit).performClick();
		PopupWindow menu = shadowOf(MyApplication.app).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.list_view);
		assertEquals(1, items.getAdapter().getCount());
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_enter).performClick();

		assertEquals(0, EMChatManager.getInstance().getConversation(String.valueOf(friend)).getAllMsgCount());
		assertEquals(0, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
	}

	/** Someone who has not accepted me yet cannot be written to: a toast, nothing sent. */
	@Test
	public void noTextToSomeoneWhoIsNotMyFriendYet() throws Exception {
		long other = named("13840000232", "郑和");
		named("13840000231", "王五");
		PrivateChatActivity chat = open(other, "郑和", false);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals("你们还不是好友，不能发送消息", ShadowToast.getTextOfLatestToast());
		assertEquals(0, EMChatManager.getInstance().getConversation(String.valueOf(other)).getAllMsgCount());
		assertEquals("你好", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
	}

	// ---------------------------------------------------------------- helpers

	/** The private chat with userId, with the extras UserInfoActivity gives a friend (or a non-friend). */
	private PrivateChatActivity open(long userId, String name, boolean friend) {
		Intent intent = new Intent(MyApplication.app, PrivateChatActivity.class);
		intent.putExtra("userId", String.valueOf(userId));
		intent.putExtra("chatName", name);
		intent.putExtra("isMyFriend", friend);
		intent.putExtra("isHisFriend", friend);
		return Robolectric.buildActivity(PrivateChatActivity.class, intent).setup().get();
	}

	/** The newest row of the chat's message list, drawn, or null for an empty list. */
	private View lastRow(PrivateChatActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.list);
		int count = list.getAdapter().getCount();
		return count == 0 ? null : list.getAdapter().getView(count - 1, null, list);
	}
}
