package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.agreeFriend;
import static im.huiyijia.app.TestSteps.friends;
import static im.huiyijia.app.TestSteps.named;
import static im.huiyijia.app.TestSupport.tap;
import static im.huiyijia.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.entry.FriendEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Jobs 45, 46 and 48: a person's profile, adding them as a friend, and unfriending them. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	/** Job 45, an attendee (type 2): the registration's name and company@title, the profile's nick and signature. */
	@Test
	public void attendeeProfile() throws Exception {
		named("13840000801", "王五");
		UserInfoActivity info = attendee(10002, 1);
		assertEquals("李娜", text(info, R.id.tv_name));
		assertEquals("李娜", text(info, R.id.tv_nick_name));
		assertEquals("市场总监@南方数字银行", text(info, R.id.tv_group_info));
		assertEquals("连接更多同行", text(info, R.id.tv_mark));
		assertEquals(R.drawable.head_sex_woman, shadowOf(((android.widget.ImageView) info.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, info.findViewById(R.id.tv_more).getVisibility());
	}

	/** Job 45, a friend (type 1): refreshed from the server; 更多 hands the details on to UserInfoDetailActivity. */
	@Test
	public void friendProfileAndDetails() throws Exception {
		long friend = friends("13840000811", "13840000812", "陈晨");
		UserInfoActivity info = friend(friend);
		assertEquals("陈晨", text(info, R.id.tv_name));
		assertEquals("发消息", text(info, R.id.tv_add_friend));
		tap(info.findViewById(R.id.tv_more));
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("陈晨", next.getStringExtra("userName"));
		assertEquals("星辰科技", next.getStringExtra("company"));
		assertEquals("经理", next.getStringExtra("position"));
		assertEquals("13840000812", next.getStringExtra("mobile"));

		info.findViewById(R.id.ll_add_friend).performClick();
		next = shadowOf(info).getNextStartedActivity();
		assertEquals(PrivateChatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(friend), next.getStringExtra("userId"));
	}

	/** Job 46: 加好友 → the greeting from my profile → 发送: "已发送", and the server holds the request. */
	@Test
	public void addAFriend() throws Exception {
		long other = named("13840000822", "许仙");
		long me = named("13840000821", "王五");
		UserInfoActivity info = attendee(other, 0);
		info.findViewById(R.id.ll_add_friend).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(ValidationMessageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(other, next.getLongExtra("numId", 0));

		ValidationMessageActivity validation = Robolectric.buildActivity(ValidationMessageActivity.class, next).setup().get();
		assertEquals("你好，我是星辰科技的经理王五", ((EditText) validation.findViewById(R.id.edt_greeting)).getText().toString());
		validation.findViewById(R.id.tv_send_validation).performClick();
		TestSupport.await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(validation.isFinishing());

		// The request is pending on the server: accepted by the other user, we are friends.
		named("13840000822", "许仙");
		agreeFriend(me);
	}

	/** Job 46's error codes: 2 "添加好友请求已发送" and 3 "你们已经是好友"; both close the screen. */
	@Test
	public void addFriendErrorCodes() throws Exception {
		long other = named("13840000832", "白素");
		long friend = friends("13840000831", "13840000833", "小青");
		assertEquals("已发送", sendRequest(other));
		assertEquals("添加好友请求已发送", sendRequest(other));
		assertEquals("你们已经是好友", sendRequest(friend));
	}

	/** Job 48: menu → 删除好友: the screen closes, the friend and our conversation are gone, here and on the server. */
	@Test
	public void unfriend() throws Exception {
		long friend = friends("13840000841", "13840000842", "唐僧");
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new com.easemob.chat.TextMessageBody("你好"));
		message.setReceipt(String.valueOf(friend));
		EMChatManager.getInstance().getConversation(String.valueOf(friend)).addMessage(message);
		FriendEntry stored = entry(friend);
		UserInfoActivity info = friend(friend);
		deleteFromMenu(info);
		TestSupport.await(info::isFinishing);
		assertNull(new FriendModel(MyApplication.app).getFriendEntryFromLocal(friend));
		assertEquals(0, EMChatManager.getInstance().getConversation(String.valueOf(friend)).getAllMsgCount());

		// Deleting once more: the server says we are not friends, the toast says so, the screen stays.
		UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class, friendIntent(stored)).setup().get();
		deleteFromMenu(again);
		TestSupport.await(() -> "对方不是你的好友".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** An attendee's profile as attendee lists open it (type 2, user_id, confId), once the server has answered. */
	private UserInfoActivity attendee(long userId, long confId) throws Exception {
		Intent intent = new Intent(MyApplication.app, UserInfoActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("user_id", String.valueOf(userId));
		intent.putExtra("confId", confId);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		TestSupport.await(() -> text(info, R.id.tv_name).length() > 0);
		return info;
	}

	/** A friend's profile as the friend list opens it (type 1, the stored entry), once refreshed from the server. */
	private UserInfoActivity friend(long friendId) throws Exception {
		FriendEntry entry = entry(friendId);
		entry.setFriendName("");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, friendIntent(entry)).setup().get();
		TestSupport.await(() -> text(info, R.id.tv_name).length() > 0);
		return info;
	}

	private FriendEntry entry(long friendId) {
		return new FriendModel(MyApplication.app).getFriendEntryFromLocal(friendId);
	}

	private Intent friendIntent(FriendEntry entry) {
		Intent intent = new Intent(MyApplication.app, UserInfoActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("user_id", String.valueOf(entry.getFriendId()));
		intent.putExtra("entry", entry);
		return intent;
	}

	/** rl_edit → the menu's one item, 删除好友. */
	private void deleteFromMenu(UserInfoActivity info) {
		info.findViewById(R.id.rl_edit).performClick();
		PopupWindow menu = shadowOf(MyApplication.app).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.list_view);
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
	}

	/** ValidationMessageActivity for userId, 发送, and the toast it ends with. */
	private String sendRequest(long userId) throws Exception {
		Intent intent = new Intent(MyApplication.app, ValidationMessageActivity.class);
		intent.putExtra("sourse", 0);
		intent.putExtra("typeId", 0);
		intent.putExtra("numId", userId);
		ValidationMessageActivity validation = Robolectric.buildActivity(ValidationMessageActivity.class, intent).setup().get();
		ShadowToast.reset();
		validation.findViewById(R.id.tv_send_validation).performClick();
		TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(validation.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}
}
