/*
 * End-to-end Robolectric tests of card exchange: several phone numbers log in through
 * TestSupport.login, and each login makes that account the one every later screen and helper acts
 * for. The send, held and save helpers each build a CardModel and register a callback that stores
 * the outcome in an AtomicReference. They then block in TestSupport.await until that reference is
 * set. The arrive helper rebuilds a held card as a CARD_SEND command message, feeds it to
 * EMRelay.receive, and waits until CardMessageManager has stored a message. The screens are then
 * checked against that shared state.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMRelay;
import com.google.gson.JsonObject;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.manage.CardManager;
import im.huiyijia.app.manage.CardMessageManager;
import im.huiyijia.app.model.CardModel;
import im.huiyijia.app.model.entry.CardEntry;
import im.huiyijia.app.model.entry.CardMessageEntry;
import im.huiyijia.app.ui.IndexableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Jobs 50-53: send my card, the card holder, received cards, and one card's page. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardTest {

	/**
	 * The greeting the send screen builds from the sender's profile; it matches the name, company
	 * and title that user() saves in the first test.
	 */
	private static final String GREETING = "你好，这是我的名片，我是东方精工的工程师周明";

	@Test
	public void sendCardPrefillsGreetingAndReachesTheOtherUser() throws Exception {
		// The recipient logs in first and user() then logs in the sender, so the send screen below
		// runs as the sender and targets the recipient's id.
		long to = TestSupport.login("13850000001").getUserId();
		long me = user("13850000002", "周明", "东方精工", "工程师");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCardActivity.class);
		intent.putExtra("user_id", to);
		SendCardActivity send = Robolectric.buildActivity(SendCardActivity.class, intent).setup().get();
		assertEquals(GREETING, ((EditText) send.findViewById(R.id.edt_message)).getText().toString());
		assertEquals("东方精工", ((TextView) send.findViewById(R.id.tv_company)).getText().toString());

		// The send is asynchronous; the screen finishes only on success, so the wait below also
		// proves the server accepted it.
		send.findViewById(R.id.btn_send_card).performClick();
		TestSupport.await(send::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		// Switching back to the recipient makes held() read the recipient's own record of the
		// sender's card.
		TestSupport.login("13850000001");
		CardEntry held = held(me);
		assertEquals(GREETING, held.getSendMsg());
		// A card that has been received but not yet saved has send status 0; after saving, the
		// later tests expect 1.
		assertEquals(Integer.valueOf(0), held.getSendStatus());
	}

	@Test
	public void sendingMyCardToMyselfFailsAndTheButtonComesBack() throws Exception {
		long me = TestSupport.login("13850000003").getUserId();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCardActivity.class);
		intent.putExtra("user_id", me);
		SendCardActivity send = Robolectric.buildActivity(SendCardActivity.class, intent).setup().get();
		Button button = (Button) send.findViewById(R.id.btn_send_card);
		button.performClick();
		// The label changes at once on click, before the asynchronous reply, which is why it is
		// read before the wait.
		assertEquals("名片发送中...", button.getText().toString());
		TestSupport.await(() -> "发送失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// On failure the screen stays open and restores the label and clickability, so the user
		// can retry.
		assertFalse(send.isFinishing());
		assertEquals("发送名片", button.getText().toString());
		assertTrue(button.isClickable());
	}

	@Test
	public void cardHolderListsSavedCardsAndCountsNewOnes() throws Exception {
		// Two other accounts each send this holder a card, but only the first one is saved, so
		// only that card belongs in the holder.
		long holder = TestSupport.login("13850000004").getUserId();
		long owner = user("13850000005", "王芳", "南方物流", "经理");
		// send() acts as the account logged in last, here the card owner.
		send(holder, "你好");
		long other = user("13850000006", "赵亮", "", "");
		send(holder, "认识一下");
		// The holder logs back in before saving, because save() accepts the card for whoever is
		// logged in.
		TestSupport.login("13850000004");
		save(held(owner));

		CardListActivity list = Robolectric.buildActivity(CardListActivity.class).setup().get();
		IndexableListView listView = (IndexableListView) list.findViewById(R.id.lv_friend);
		// The adapter reports two rows for one saved card; the card is at position 1, so position
		// 0 is another row.
		TestSupport.await(() -> listView.getAdapter().getCount() == 2);
		CardEntry row = (CardEntry) listView.getAdapter().getItem(1);
		assertEquals("王芳", row.getName());
		TextView unread = (TextView) list.findViewById(R.id.tv_count_new_card);
		// The unread counter stays hidden while no new card message has arrived.
		assertEquals(View.GONE, unread.getVisibility());

		// The second sender's card arrives while the holder screen is open, and the counter
		// updates live to 1.
		arrive(held(other));
		assertEquals(View.VISIBLE, unread.getVisibility());
		assertEquals("1", unread.getText().toString());

		listView.performItemClick(null, 1, 0);
		// The row's CardEntry travels to CardInfoActivity as a Serializable under "card"; it is
		// matched by send id.
		Intent info = shadowOf(list).getNextStartedActivity();
		assertEquals(CardInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(row.getSendId(), ((CardEntry) info.getSerializableExtra("card")).getSendId());
	}

	@Test
	public void receivedCardIsSavedFromTheMessageList() throws Exception {
		long holder = TestSupport.login("13850000007").getUserId();
		long owner = user("13850000008", "钱进", "北方电子", "销售");
		send(holder, "请多指教");
		TestSupport.login("13850000007");
		arrive(held(owner));

		NewCardMessageActivity messages = Robolectric.buildActivity(NewCardMessageActivity.class).setup().get();
		// Opening the message list marks its messages read, so the unread count is already 0 after
		// setup.
		assertEquals(0, new CardMessageManager(messages).getUnReadNum());
		ListView listView = (ListView) messages.findViewById(R.id.list_view);
		// The row is built straight from the adapter rather than from a laid-out child of the
		// list.
		View row = listView.getAdapter().getView(0, null, listView);
		TextView status = (TextView) row.findViewById(R.id.tv_card_status);
		assertEquals("钱进", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("保存", status.getText().toString());

		// The status label doubles as the save button.
		status.performClick();
		TestSupport.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// The row is rebound with the same view so it reflects the status the save wrote.
		row = listView.getAdapter().getView(0, row, listView);
		assertEquals("已保存", ((TextView) row.findViewById(R.id.tv_card_status)).getText().toString());
		// Saving updates both the server record (send status 1) and the locally stored message
		// status.
		assertEquals(Integer.valueOf(1), held(owner).getSendStatus());
		assertEquals(Integer.valueOf(1), new CardMessageManager(messages).queryAllMessage().get(0).getStatus());

		listView.performItemClick(null, 0, 0);
		// A message row opens the card page with the CardMessageEntry under "cardMessage", not a
		// CardEntry.
		Intent info = shadowOf(messages).getNextStartedActivity();
		assertEquals(CardInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("钱进", ((CardMessageEntry) info.getSerializableExtra("cardMessage")).getName());
	}

	@Test
	public void longPressDeletesAReceivedCardMessage() throws Exception {
		long holder = TestSupport.login("13850000009").getUserId();
		long owner = user("13850000010", "孙丽", "", "");
		send(holder, "你好");
		TestSupport.login("13850000009");
		arrive(held(owner));

		NewCardMessageActivity messages = Robolectric.buildActivity(NewCardMessageActivity.class).setup().get();
		ListView listView = (ListView) messages.findViewById(R.id.list_view);
		// The long-click listener is invoked directly for position 0.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// In this dialog the negative button confirms the deletion.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.await(() -> new CardMessageManager(messages).queryAllMessage().isEmpty());
		// Once no messages remain, the list shows its empty-state view.
		assertEquals(View.VISIBLE, messages.findViewById(R.id.rl_no_conf).getVisibility());
	}

	@Test
	public void cardFromAMessageIsSavedOnItsPage() throws Exception {
		long holder = TestSupport.login("13850000011").getUserId();
		long owner = user("13850000012", "吴刚", "西部能源", "总监");
		send(holder, "你好");
		TestSupport.login("13850000011");
		arrive(held(owner));
		// The message that arrive() stored is the only one for this holder, so index 0 is the
		// owner's card.
		CardMessageEntry message = new CardMessageManager(RuntimeEnvironment.getApplication()).queryAllMessage().get(0);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardInfoActivity.class);
		intent.putExtra("cardMessage", message);
		CardInfoActivity info = Robolectric.buildActivity(CardInfoActivity.class, intent).setup().get();
		TextView name = (TextView) info.findViewById(R.id.tv_name);
		Button save = (Button) info.findViewById(R.id.btn_save);
		// The card page fills the company asynchronously, so the test waits on it before reading
		// the other fields.
		TestSupport.await(() -> "西部能源".equals(((TextView) info.findViewById(R.id.tv_company)).getText().toString()));
		assertEquals("吴刚", name.getText().toString());
		assertEquals(View.VISIBLE, save.getVisibility());
		// For a card that is not yet saved, the page offers save and hides delete.
		assertEquals(View.GONE, info.findViewById(R.id.btn_delete).getVisibility());

		save.performClick();
		TestSupport.await(() -> "已保存".equals(save.getText().toString()));
		// A save from the page has the same server effect as a save from the message list.
		assertEquals(Integer.valueOf(1), held(owner).getSendStatus());
	}

	@Test
	public void savedCardGetsADescriptionAndIsDeleted() throws Exception {
		long holder = TestSupport.login("13850000013").getUserId();
		long owner = user("13850000014", "郑爽", "", "");
		send(holder, "会上聊过");
		TestSupport.login("13850000013");
		// The card is saved before the holder screen opens, so the list loads it on its first
		// query.
		save(held(owner));
		CardListActivity list = Robolectric.buildActivity(CardListActivity.class).setup().get();
		IndexableListView listView = (IndexableListView) list.findViewById(R.id.lv_friend);
		TestSupport.await(() -> listView.getAdapter().getCount() == 2);
		listView.performItemClick(null, 1, 0);

		ActivityController<CardInfoActivity> controller =
				Robolectric.buildActivity(CardInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		CardInfoActivity info = controller.get();
		TextView describe = (TextView) info.findViewById(R.id.tv_describe);
		// With no description yet, the page shows the placeholder label.
		TestSupport.await(() -> "添加描述".equals(describe.getText().toString()));
		assertEquals(View.VISIBLE, info.findViewById(R.id.btn_delete).getVisibility());

		info.findViewById(R.id.ll_add_describe).performClick();
		Intent edit = shadowOf(info).getNextStartedActivity();
		assertEquals(CardMarkEditActivity.class.getName(), edit.getComponent().getClassName());
		CardMarkEditActivity mark = Robolectric.buildActivity(CardMarkEditActivity.class, edit).setup().get();
		EditText text = (EditText) mark.findViewById(R.id.et_mark);
		// The editor starts from the greeting the owner sent with the card.
		assertEquals("会上聊过", text.getText().toString());
		text.setText("物流合作");
		mark.findViewById(R.id.rl_edit).performClick();
		TestSupport.await(mark::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// The page rereads the description on resume; without the pause and resume the edited text
		// would not appear.
		controller.pause().resume();
		TestSupport.await(() -> "物流合作".equals(describe.getText().toString()));

		Button delete = (Button) info.findViewById(R.id.btn_delete);
		delete.performClick();
		TestSupport.await(() -> "已删除".equals(delete.getText().toString()));
		// Deleting removes the card from local storage, and the server record's send type becomes
		// 1.
		assertEquals(null, new CardManager(info).queryById(held(owner).getSendId()));
		assertEquals(Integer.valueOf(1), held(owner).getSendType());
	}

	/** Logs in and saves name, company and title; answers the user id. */
	private long user(String mobile, String name, String company, String title) throws Exception {
		// Logging in makes this account current, so profile() saves its fields and later helpers
		// act for it.
		long id = TestSupport.login(mobile).getUserId();
		profile(name, company, title);
		return id;
	}

	/** The logged-in user sends their card to userId through CardModel. */
	private void send(long userId, String msg) throws Exception {
		CardModel model = new CardModel(MyApplication.app);
		// A null value means no callback has fired yet; true or false records the outcome.
		final AtomicReference<Boolean> sent = new AtomicReference<>();
		model.putCallback(CardModel.SendCardCallback.class, new CardModel.SendCardCallback() {
			public void whenSendCardSuccess() {
				sent.set(true);
			}

			public void whenSendCardFailed() {
				sent.set(false);
			}
		});
		model.sendCard(userId, msg);
		// The wait ends on either callback; the assertion then fails the test if the server
		// refused the send.
		TestSupport.await(() -> sent.get() != null);
		assertEquals(true, sent.get());
	}

	/** The logged-in user's record of ownerId's card, as GET /social/card (send_id "0") answers it. */
	private CardEntry held(long ownerId) throws Exception {
		CardModel model = new CardModel(MyApplication.app);
		final AtomicReference<Object> card = new AtomicReference<>();
		model.putCallback(CardModel.GetCardCallBack.class, new CardModel.GetCardCallBack() {
			public void onSuccess(CardEntry entry) {
				card.set(entry);
			}

			public void onFailure(String message) {
				card.set(message);
			}
		});
		// The owner id goes in as a string; the wait ends on success or failure.
		model.getCard("0", String.valueOf(ownerId));
		TestSupport.await(() -> card.get() != null);
		// If onFailure fired, the stored value is the error text and this cast throws
		// ClassCastException.
		return (CardEntry) card.get();
	}

	/** The logged-in user accepts a held card through CardModel.saveCard, as the message list does. */
	private void save(CardEntry card) throws Exception {
		CardModel model = new CardModel(MyApplication.app);
		// The value holds "ok" on success or the server's failure text, so a failed assertion
		// shows that text.
		final AtomicReference<Object> saved = new AtomicReference<>();
		model.putCallback(CardModel.SaveCardCallBack.class, new CardModel.SaveCardCallBack() {
			public void whenSaveSuccess() {
				saved.set("ok");
			}

			public void whenSaveFailure(String msg) {
				saved.set(msg);
			}
		});
		// The card's send id identifies the card; the other three arguments are passed empty and
		// zero.
		model.saveCard(String.valueOf(card.getSendId()), "", "", 0);
		TestSupport.await(() -> saved.get() != null);
		assertEquals("ok", saved.get());
	}

	/** The chat service hands in the server's CARD_SEND push (its data as SocialApi records it) for a held card. */
	private void arrive(CardEntry card) throws Exception {
		// Field names mirror the push's data payload; each value comes from the held card so the
		// stored message matches the server record.
		JsonObject data = new JsonObject();
		data.addProperty("send_msg", card.getSendMsg());
		data.addProperty("user_id", card.getSendUserId());
		data.addProperty("name", card.getName());
		data.addProperty("avatar_path", card.getAvatarPath());
		data.addProperty("send_id", card.getSendId());
		data.addProperty("company_name", card.getCompanyName());
		data.addProperty("title", card.getTitle());
		data.addProperty("tel", card.getMobile());
		// A fixed send time; these tests never read it back.
		data.addProperty("send_utime", "2024-01-01 10:00:00");
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
		message.setFrom("admin");
		// The command action string selects the card-received handling.
		message.addBody(new CmdMessageBody("CARD_SEND"));
		message.setAttribute("data", data.toString());
		// EMRelay.receive delivers the message as if it came from the chat service.
		EMRelay.receive(message);
		// The wait passes as soon as any message is stored, so it only proves delivery for a
		// holder with no earlier messages.
		TestSupport.await(() -> !new CardMessageManager(RuntimeEnvironment.getApplication()).queryAllMessage().isEmpty());
	}
}
