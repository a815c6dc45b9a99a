package im.huiyijia.app.activity;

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
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.SocialModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.LoginInfoEntry;
import im.huiyijia.app.model.entry.UserEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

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

	/**
	 * Me ("王五", mobile) and a friend (name, at 星辰科技, friendMobile): the friend asks, I accept, my
	 * friend list is synced, and I am logged in to the chat as LoginActivity does. Answers the friend's id.
	 */
	private long friends(String mobile, String friendMobile, String name) throws Exception {
		long me = named(mobile, "王五");
		long friend = named(friendMobile, name);
		SocialModel ask = new SocialModel();
		AtomicBoolean done = new AtomicBoolean();
		ask.putCallback(SocialModel.OnAddFriendCallback.class, new SocialModel.OnAddFriendCallback() {
			public void whenAddFriendSuccess() {
				done.set(true);
			}

			public void whenAddFriendFailed() {
			}

			public void whenAddFriendError(String code) {
			}
		});
		ask.addFriend(0, 0, me, "你好");
		TestSupport.await(done::get);
		named(mobile, "王五");
		done.set(false);
		SocialModel agree = new SocialModel();
		agree.putCallback(SocialModel.OnAgreeFriendCallback.class, new SocialModel.OnAgreeFriendCallback() {
			public void whenAgreeFriendSuccess() {
				done.set(true);
			}

			public void whenAgreeFriendFailed() {
			}
		});
		agree.agreeFriend(friend, 0);
		TestSupport.await(done::get);
		done.set(false);
		FriendModel sync = new FriendModel(MyApplication.app);
		sync.putCallback(FriendModel.OnGetFriendListCallback.class, new FriendModel.OnGetFriendListCallback() {
			public void whenGetFriendListSuccess(java.util.List<im.huiyijia.app.model.entry.FriendEntry> friendEntries) {
				done.set(true);
			}

			public void whenLocalFriendListSuccess(java.util.List<im.huiyijia.app.model.entry.FriendEntry> friendEntries) {
			}

			public void whenGetFriendListFailed() {
			}
		});
		sync.getFriendList();
		TestSupport.await(done::get);
		return friend;
	}

	/** Logs in (and into the chat) and sets the profile's name, company 星辰科技 and title 经理. */
	private long named(String mobile, String name) throws Exception {
		LoginInfoEntry login = TestSupport.login(mobile);
		AtomicBoolean done = new AtomicBoolean();
		EMChatManager.getInstance().login(String.valueOf(login.getUserId()), login.getRongToken(), new com.easemob.EMCallBack() {
			public void onSuccess() {
				done.set(true);
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		TestSupport.await(done::get);
		done.set(false);
		UserModel model = new UserModel(MyApplication.app);
		UserEntry user = model.getLocalUser();
		user.setName(name);
		user.setCompanyName("星辰科技");
		user.setTitle("经理");
		model.putCallback(UserModel.UpdateUserInfoCallBack.class, new UserModel.UpdateUserInfoCallBack() {
			public void onSuccess() {
				done.set(true);
			}

			public void onFailure(String message) {
			}
		});
		model.doUpdate(user);
		TestSupport.await(done::get);
		return login.getUserId();
	}
}
