/*
 * Checks DinnerPartyDetailActivity and the share flow into ShareSelectActivity. TestSteps.party
 * creates a party from a mobile, a name and a limit, and returns its id; named is called with a
 * mobile and a display name before acting as that account. open() builds the page from partyId and
 * type and waits until the join counter label is set. Sign-up goes through the tv_join button and
 * then the positive button of an AlertDialog. The share test reads the last message of a chat
 * conversation through EMChatManager and decodes its party payload with Gson.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.friends;
import static im.huiyijia.app.TestSteps.named;
import static im.huiyijia.app.TestSteps.party;
import static im.huiyijia.app.TestSupport.tap;
import static im.huiyijia.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.adapter.ChatMessageHistoryAdapter;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.entry.ChatFriendEntry;
import im.huiyijia.app.model.entry.PartyEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 40 and 41: a party's page, signing up for it, and sharing it into conversations. */
@RunWith(RobolectricTestRunner.class)
public class DinnerPartyDetailActivityTest {

	/** Job 40: the page shows the party and its organiser; signing up turns the button and grows the list. */
	@Test
	public void signUpForAParty() throws Exception {
		long partyId = party("13840000501", "读书会", 3);
		named("13840000502", "褚青");
		DinnerPartyDetailActivity detail = open(partyId, 0);
		assertEquals("读书会", text(detail, R.id.tv_party_name));
		assertEquals("王五", text(detail, R.id.tv_name));
		assertEquals("星辰科技@经理", text(detail, R.id.tv_company_position));
		assertEquals("AA", text(detail, R.id.tv_fee));
		// The counter reads joined over limit: the 3 given to party() is the denominator.
		assertEquals("报名人员(0/3)", text(detail, R.id.tv_num_join));

		tap(detail.findViewById(R.id.tv_join));
		// The sign-up button only raises a confirm dialog; the request is sent from its positive
		// button.
		tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		TestSupport.await(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已报名", text(detail, R.id.tv_join));
		assertEquals("报名人员(1/3)", text(detail, R.id.tv_num_join));
		assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recycler_view_join)).getAdapter().getItemCount());

		// Opened again, the page comes signed up from the server, with me in the list.
		DinnerPartyDetailActivity again = open(partyId, 0);
		assertEquals("已报名", text(again, R.id.tv_join));
		assertEquals("报名人员(1/3)", text(again, R.id.tv_num_join));
		TestSupport.await(() -> ((RecyclerView) again.findViewById(R.id.recycler_view_join)).getAdapter().getItemCount() == 1);
	}

	/** The server refuses the organiser and a full party; the toast says why and the button works again. */
	@Test
	public void refusedSignUpsSayWhy() throws Exception {
		long partyId = party("13840000511", "茶话会", 1);
		DinnerPartyDetailActivity own = open(partyId, 0);
		// No other account has been named yet, so the organiser is refused and the button is left
		// clickable for another try.
		join(own);
		assertEquals("这是您发起的聚会", ShadowToast.getTextOfLatestToast());
		assertTrue(own.findViewById(R.id.tv_join).isClickable());

		named("13840000512", "卫东");
		// With a limit of 1, this sign-up fills the party, so the next account is refused and the
		// counter stays 1/1.
		join(open(partyId, 0));
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		named("13840000513", "蒋南");
		DinnerPartyDetailActivity full = open(partyId, 0);
		join(full);
		assertEquals("人数已满", ShadowToast.getTextOfLatestToast());
		assertEquals("报名人员(1/1)", text(full, R.id.tv_num_join));
	}

	/** Opened as one of my own parties (type 3, from 我的会一会) the page offers no sign-up. */
	@Test
	public void myOwnPartyHasNoSignUp() throws Exception {
		long partyId = party("13840000521", "晨跑", 5);
		// type 3 hides tv_join entirely, whereas the pages opened with type 0 show it.
		assertEquals(View.GONE, open(partyId, 3).findViewById(R.id.tv_join).getVisibility());
	}

	/** Job 41: share → pick a conversation → "发送": the party goes there as a party message, the screen closes. */
	@Test
	public void shareThePartyIntoAConversation() throws Exception {
		// The returned friend id doubles as the chat user name and the conversation key.
		long friend = friends("13840000531", "13840000532", "沈佳");
		Intent chatIntent = new Intent(MyApplication.app, PrivateChatActivity.class);
		chatIntent.putExtra("userId", String.valueOf(friend));
		PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class, chatIntent).setup().get();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("周末有空吗");
		// Sending a message first makes the conversation exist, so the share list has a row for
		// the friend.
		tap(chat.findViewById(R.id.btn_send));
		long partyId = party("13840000533", "桌游夜", 6);
		// The party's creator and the sharing account differ; named sets the display name that the
		// message must carry as nk.
		named("13840000531", "王五");

		DinnerPartyDetailActivity detail = open(partyId, 0);
		tap(detail.findViewById(R.id.iv_share));
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShareSelectActivity.class.getName(), next.getComponent().getClassName());
		ShareSelectActivity share = Robolectric.buildActivity(ShareSelectActivity.class, next).setup().get();
		ListView list = (ListView) share.findViewById(R.id.list_view);
		int position = -1;
		// Each item's ChatFriendEntry user name is matched against the friend id; position stays
		// -1 if no item matches.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ChatMessageHistoryAdapter.Item item = (ChatMessageHistoryAdapter.Item) list.getAdapter().getItem(i);
			if (((ChatFriendEntry) item.value).getUsername().equals(String.valueOf(friend))) position = i;
		}
		// getView builds a row, and tapping its ll_item checks that row's box, which tv_save then
		// sends to.
		View row = list.getAdapter().getView(position, null, list);
		tap(row.findViewById(R.id.ll_item));
		assertTrue(((CheckBox) row.findViewById(R.id.ckb_select)).isChecked());
		tap(share.findViewById(R.id.tv_save));
		assertTrue(share.isFinishing());

		// Sending is asynchronous, so the test waits until the conversation's last message has
		// status SUCCESS.
		TestSupport.await(() -> EMChatManager.getInstance().getConversation(String.valueOf(friend)).getLastMessage().status == EMMessage.Status.SUCCESS);
		EMMessage message = EMChatManager.getInstance().getConversation(String.valueOf(friend)).getLastMessage();
		assertEquals("发起了一个会一会", ((TextMessageBody) message.getBody()).getMessage());
		// text_type 1 marks a party message. The party itself travels as JSON in
		// extend_message_content, which is parsed back into a PartyEntry to compare ids.
		assertEquals(1, message.getIntAttribute("text_type", 0));
		assertEquals("王五", message.getStringAttribute("nk", ""));
		assertEquals(partyId, new Gson().fromJson(message.getStringAttribute("extend_message_content", ""), PartyEntry.class).getPartyId());
	}

	// ---------------------------------------------------------------- helpers

	/** The party page as a party row opens it (partyId, type), once the party and its list have come. */
	private DinnerPartyDetailActivity open(long partyId, int type) throws Exception {
		Intent intent = new Intent(MyApplication.app, DinnerPartyDetailActivity.class);
		intent.putExtra("partyId", partyId);
		intent.putExtra("type", type);
		DinnerPartyDetailActivity detail = Robolectric.buildActivity(DinnerPartyDetailActivity.class, intent).setup().get();
		// The label is set only once the party has loaded, so its prefix shows that the page is
		// ready.
		TestSupport.await(() -> text(detail, R.id.tv_num_join).startsWith("报名人员("));
		return detail;
	}

	/** 报名 → 确定, until the server has answered. */
	private void join(DinnerPartyDetailActivity detail) throws Exception {
		// Resetting first means that a toast left by an earlier step cannot end the wait below.
		ShadowToast.reset();
		tap(detail.findViewById(R.id.tv_join));
		tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
	}
}
