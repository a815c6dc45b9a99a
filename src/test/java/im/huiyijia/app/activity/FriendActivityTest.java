/*
 * Tests the friend list and the friend-request screen. Users come from the TestSteps helpers
 * friends and named, and request hands a FRIEND_REQUEST command message straight to
 * HuiMaiHXSDKHelper's handler. The handled request then appears in NewFriendMessageModel. The
 * friend list shows synced friends and the assistant, each with a section letter. Its new-friend
 * badge counts unread requests and clears when tapped. Accepting a request goes to the server and
 * updates the stored status, while a request the server does not hold fails and keeps its pending
 * text.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.addFriend;
import static im.huiyijia.app.TestSteps.friends;
import static im.huiyijia.app.TestSteps.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.chat.HuiMaiHXSDKHelper;
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.NewFriendMessageModel;
import im.huiyijia.app.model.entry.FriendEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 43 and 44: 我的好友 lists my friends A-Z, and 新的朋友 answers friend requests. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {

	/** Job 43: the synced friends, sorted by pinyin with section letters; a friend opens the profile, the assistant its page. */
	@Test
	public void friendsListedAToZ() throws Exception {
		// friends returns the friend's id, which is later compared with the entry passed to the
		// profile screen.
		long friend = friends("13840000701", "13840000702", "陈晨");
		FriendActivity activity = Robolectric.buildActivity(FriendActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_friend);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Two rows: the one friend and the assistant, sorted so the friend falls under C and the
		// assistant under H.
		assertEquals(2, rows.getCount());
		View first = rows.getView(0, null, list), second = rows.getView(1, null, list);
		assertEquals("陈晨", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("C", ((TextView) first.findViewById(R.id.tv_section)).getText().toString());
		assertEquals("会议小助手", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("H", ((TextView) second.findViewById(R.id.tv_section)).getText().toString());

		first.findViewById(R.id.ll_item).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
		// The profile screen is opened with type 1 and the friend's entry.
		assertEquals(1, next.getIntExtra("type", 0));
		assertEquals(friend, ((FriendEntry) next.getSerializableExtra("entry")).getFriendId().longValue());
		second.findViewById(R.id.ll_item).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HuimaiAssistantActivity.class.getName(), next.getComponent().getClassName());
		// The assistant row opens its own page, and its entry has friend type 1.
		assertEquals(1, ((FriendEntry) next.getSerializableExtra("entry")).getFriendType().intValue());
	}

	/**
	 * Job 44: another user's request (REST add_friend) counts on "新的朋友"; accepting it there makes us
	 * friends on the server and the row reads "已添加".
	 */
	@Test
	public void acceptARequest() throws Exception {
		long me = named("13840000711", "王五");
		long asker = named("13840000712", "钱七");
		// addFriend runs between the two named calls for the first number, so the server holds the
		// request that the pushed message announces.
		addFriend(me, "我是钱七");
		named("13840000711", "王五");
		request(asker, "钱七", "我是钱七");

		FriendActivity activity = Robolectric.buildActivity(FriendActivity.class).setup().get();
		TextView count = (TextView) activity.findViewById(R.id.tv_count_new_friend);
		assertEquals(View.VISIBLE, count.getVisibility());
		// The badge shows one unread request.
		assertEquals("1", count.getText().toString());
		activity.findViewById(R.id.ll_new_friend).performClick();
		// Opening the request screen hides the badge and marks the stored requests read, as the
		// zero count below confirms.
		assertEquals(View.GONE, count.getVisibility());
		// The request screen is started for a result, so the intent is read from the for-result
		// queue.
		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(NewFriendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, new NewFriendMessageModel(MyApplication.app).getUnReadNum());

		ActivityController<NewFriendActivity> newFriends = Robolectric.buildActivity(NewFriendActivity.class, next).setup();
		ListView list = (ListView) newFriends.get().findViewById(R.id.lv_new_friend);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("钱七", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("我是钱七", ((TextView) row.findViewById(R.id.tv_validmsg)).getText().toString());
		assertEquals("接受", ((TextView) row.findViewById(R.id.tv_friend_status)).getText().toString());
		row.findViewById(R.id.tv_friend_status).performClick();
		// Accepting calls the server, so the test polls until the stored status becomes 1.
		TestSupport.await(() -> Integer.valueOf(1).equals(new NewFriendMessageModel(MyApplication.app).getAllMessage().get(0).getFriendStatus()));
		// The row is rebuilt from the adapter to read the updated status text.
		row = list.getAdapter().getView(0, null, list);
		assertEquals("已添加", ((TextView) row.findViewById(R.id.tv_friend_status)).getText().toString());

		// Leaving it broadcasts ACTION_NEW_FRIEND: the friend list syncs and shows the new friend.
		newFriends.pause();
		ListView friends = (ListView) activity.findViewById(R.id.lv_friend);
		// A count of 2 means the new friend plus the assistant, so the resync after leaving has
		// completed.
		TestSupport.await(() -> ((HeaderViewListAdapter) friends.getAdapter()).getWrappedAdapter().getCount() == 2);
		assertNotNull(new FriendModel(MyApplication.app).getFriendEntryFromLocal(asker));
	}

	/** A request that the server does not hold fails with a toast; a long press deletes a request locally. */
	@Test
	public void failedAcceptAndDelete() throws Exception {
		named("13840000721", "王五");
		long stranger = named("13840000722", "孔明");
		named("13840000721", "王五");
		request(stranger, "孔明", "你好");
		// No addFriend ran for this pair, so the server has no request to accept.
		NewFriendActivity newFriends = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
		ListView list = (ListView) newFriends.findViewById(R.id.lv_new_friend);
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_friend_status).performClick();
		TestSupport.await(() -> "添加失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed accept the row keeps its pending text rather than showing the friend as
		// added.
		assertEquals("请求验证中", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_friend_status)).getText().toString());

		// The long-click listener is called directly, which opens the delete dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the deletion and the list refresh run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, new NewFriendMessageModel(MyApplication.app).getAllMessage().size());
		// With no requests left the empty panel is shown.
		assertEquals(View.VISIBLE, newFriends.findViewById(R.id.rl_no_conf).getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * The FRIEND_REQUEST push of a request reaches the app's handler as the chat service hands it
	 * over (delivering it is the chat relay's part): the requester as "data", the greeting as "msg".
	 */
	private void request(long asker, String name, String message) {
		// The message is a received CMD message whose body action is FRIEND_REQUEST, the form the
		// handler inspects.
		EMMessage push = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
		push.addBody(new CmdMessageBody("FRIEND_REQUEST"));
		// The "data" attribute is a JSON object with the requester's id and name, an empty avatar
		// path and sex 0.
		push.setAttribute("data", "{\"friend_id\":" + asker + ",\"friend_name\":\"" + name + "\",\"avatar_path\":\"\",\"friend_sex\":0}");
		push.setAttribute("msg", message);
		// The handler is called directly, without going through the chat connection.
		HuiMaiHXSDKHelper.getInstance().cmdMessgaeFriendRequest(push);
	}
}
