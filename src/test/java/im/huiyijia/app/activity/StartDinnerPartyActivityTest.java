/*
 * Starts a party from a private chat. The chat's party button opens StartDinnerPartyActivity, and
 * each form row is filled through EditTextActivity or through the date, time and fee dialogs. The
 * confirmed party must reach the server and also arrive in the chat as a message carrying the
 * party as JSON. A second test checks that a form with the name left empty is refused by a toast
 * before any confirmation dialog. myParties reads the created parties back through PartyModel's
 * callback.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.friends;
import static im.huiyijia.app.TestSteps.named;
import static im.huiyijia.app.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.PartyModel;
import im.huiyijia.app.model.entry.PartyEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Job 39: a party started from a private chat is created on the server and sent into the chat. */
@RunWith(RobolectricTestRunner.class)
public class StartDinnerPartyActivityTest {

	@Test
	public void partyStartedFromAChatIsSentThere() throws Exception {
		// The returned value is the friend's id; it keys both the chat's userId extra and the
		// conversation read below.
		long friend = friends("13840000401", "13840000402", "冯程");
		Intent chatIntent = new Intent(MyApplication.app, PrivateChatActivity.class);
		chatIntent.putExtra("userId", String.valueOf(friend));
		PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class, chatIntent).setup().get();
		tap(chat.findViewById(R.id.btn_more));
		tap(chat.findViewById(R.id.btn_party));
		Intent next = shadowOf(chat).getNextStartedActivity();
		assertEquals(StartDinnerPartyActivity.class.getName(), next.getComponent().getClassName());

		StartDinnerPartyActivity party = Robolectric.buildActivity(StartDinnerPartyActivity.class, next).setup().get();
		edit(party, R.id.rl_name, "周末羽毛球");
		edit(party, R.id.rl_location, "体育中心三号馆");
		edit(party, R.id.rl_invite, "4");
		edit(party, R.id.rl_detail, "自带球拍");
		pickTomorrowAtSeven(party);
		tap(party.findViewById(R.id.rl_fee));
		AlertDialog fee = (AlertDialog) ShadowDialog.getLatestDialog();
		// The fee dialog needs both the AA row and its OK button before the form shows AA.
		tap(fee.findViewById(R.id.rl_aa));
		tap(fee.findViewById(R.id.tv_ok));
		assertEquals("AA", ((TextView) party.findViewById(R.id.tv_fee)).getText().toString());

		tap(party.findViewById(R.id.tv_start_part));
		// Starting asks for confirmation first; the positive button sends the party.
		tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("发起成功", ShadowToast.getTextOfLatestToast());
		assertTrue(party.isFinishing());

		EMMessage message = EMChatManager.getInstance().getConversation(String.valueOf(friend)).getLastMessage();
		assertEquals("发起了一个会一会", ((TextMessageBody) message.getBody()).getMessage());
		assertEquals(EMMessage.ChatType.Chat, message.getChatType());
		// The party message is a text message marked by text_type 1, with the party itself in
		// extend_message_content.
		assertEquals(1, message.getIntAttribute("text_type", 0));
		PartyEntry sent = new Gson().fromJson(message.getStringAttribute("extend_message_content", ""), PartyEntry.class);
		assertEquals("周末羽毛球", sent.getPartyName());
		// The AA fee choice is expected to arrive as pay type 2.
		assertEquals(2, sent.getPartyPayType());

		// The server holds it among my parties, as the message says.
		List<PartyEntry> mine = myParties();
		// The first entry of the first page must be the party just sent, matched by id.
		assertEquals(sent.getPartyId(), mine.get(0).getPartyId());
		assertEquals("体育中心三号馆", mine.get(0).getPartyAddress());
		assertEquals(4, mine.get(0).getPartyNum());
	}

	/** The form names the first empty field and sends nothing. */
	@Test
	public void emptyFormAsksForTheName() throws Exception {
		named("13840000411", "王五");
		Intent intent = new Intent(MyApplication.app, StartDinnerPartyActivity.class);
		intent.putExtra("chat_id", "1");
		StartDinnerPartyActivity party = Robolectric.buildActivity(StartDinnerPartyActivity.class, intent).setup().get();
		edit(party, R.id.rl_location, "体育中心");
		tap(party.findViewById(R.id.tv_start_part));
		assertEquals("请输入饭局名称", ShadowToast.getTextOfLatestToast());
		// No confirmation dialog was opened, so nothing was sent.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	// ---------------------------------------------------------------- helpers

	/** Taps a row of the form, types the value into EditTextActivity, saves, and hands the result back. */
	private void edit(StartDinnerPartyActivity party, int row, String value) {
		tap(party.findViewById(row));
		// Each row starts EditTextActivity for a result; the recorded request supplies both the
		// intent to build that screen and the key for handing the answer back.
		ShadowActivity.IntentForResult request = shadowOf(party).getNextStartedActivityForResult();
		EditTextActivity edit = Robolectric.buildActivity(EditTextActivity.class, request.intent).setup().get();
		((EditText) edit.findViewById(R.id.et_info)).setText(value);
		tap(edit.findViewById(R.id.rl_edit));
		assertTrue(edit.isFinishing());
		// The edit screen's result code and intent are fed back as if the system delivered them,
		// which is how the form row gets its value.
		shadowOf(party).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	/** tv_time: the date dialog (tomorrow), then the time dialog (19:00). */
	private void pickTomorrowAtSeven(StartDinnerPartyActivity party) {
		tap(party.findViewById(R.id.tv_time));
		// Pending fragment transactions are run so the dialog opened by the tap exists before the
		// latest dialog is read.
		party.getSupportFragmentManager().executePendingTransactions();
		Calendar tomorrow = Calendar.getInstance();
		// Adding a day rolls over month and year ends, and Calendar's zero-based month matches
		// what updateDate expects.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
		// Confirming the date opens the time dialog, which becomes the latest dialog.
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(19, 0);
		tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(((TextView) party.findViewById(R.id.tv_time)).getText().length() > 0);
	}

	/** The parties I started, first page, from the server. */
	private List<PartyEntry> myParties() throws Exception {
		// The callback may run off the test thread, so the result is passed through an
		// AtomicReference that the await polls; a failure leaves it null and the await never
		// succeeds.
		AtomicReference<List<PartyEntry>> result = new AtomicReference<>();
		PartyModel model = new PartyModel();
		model.putCallback(PartyModel.OnGetPartiesCallback.class, new PartyModel.OnGetPartiesCallback() {
			public void whenGetPartiesSuccess(List<PartyEntry> entry, long updateTimes) {
				result.set(entry);
			}

			public void whenGetPartiesFailed() {
			}
		});
		model.getParties(0, 0);
		TestSupport.await(() -> result.get() != null);
		return result.get();
	}
}
