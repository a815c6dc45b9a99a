/*
 * Tests the conference scene screen for a user signed up for conference 3. It covers sending a
 * group message, where each menu entry leads, the unread mark raised by interaction-message
 * broadcasts, and the lucky-draw bar driven by LUCK_DRAW broadcasts. signUpForOngoing logs in to
 * the app and the chat, signs up and fetches the conference, and open builds the activity with the
 * same extras the enter button sends. menu and menuItems open the popup through the edit button
 * and click a row. tick sends one lucky-draw broadcast and drains the main looper, so the activity
 * has handled it before the assertions run.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.conference;
import static im.huiyijia.app.TestSteps.signIn;
import static im.huiyijia.app.TestSteps.signUp;
import static im.huiyijia.app.TestSupport.chatLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.SceneModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.InteractionEntry;
import im.huiyijia.app.model.entry.SceneMessageEntry;
import im.huiyijia.app.system.service.LuckDrawService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Jobs 28, 29 and 31 (what the scene shows of a lucky draw): the conference scene group chat for
 * one user, its menu, the unread mark of interaction messages and the lucky-draw countdown bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneActivityTest {

	/** Logs in (and into the chat) and signs up for conference 3 (ongoing, ticket 13); answers the conference as the server then gives it. */
	private ConferenceEntry signUpForOngoing(String mobile, String name) throws Exception {
		// chatLogin takes what login returns, so the app session and the chat session belong to
		// the same user.
		chatLogin(TestSupport.login(mobile));
		signUp(3, mobile, name);
		return conference(3);
	}

	/** The scene as "进入现场" opens it. */
	private SceneActivity open(ConferenceEntry conference) {
		// These extras match what MySignUpConferenceActivityTest expects from the enter button:
		// the group id as userId and chat type 2.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneActivity.class);
		intent.putExtra("conference", conference);
		intent.putExtra("userId", conference.getGroupid());
		intent.putExtra("chatName", conference.getConfName());
		intent.putExtra("chatType", 2);
		return Robolectric.buildActivity(SceneActivity.class, intent).setup().get();
	}

	/** Opens the menu and taps its row at index; answers the screen that opened. */
	private Intent menu(SceneActivity activity, int index) {
		ListView items = menuItems(activity);
		// Takes a list position and fires the list's item click listener.
		shadowOf(items).performItemClick(index);
		// Each call removes the intent it reads, so successive menu calls see only their own
		// screen.
		return shadowOf(activity).getNextStartedActivity();
	}

	private ListView menuItems(SceneActivity activity) {
		activity.findViewById(R.id.rl_edit).performClick();
		// Draining the main looper lets any posted work run before the popup is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// getLatestPopupWindow would still return a popup from an earlier call, so isShowing
		// guards against reading a stale one.
		assertTrue(pop.isShowing());
		return (ListView) pop.getContentView().findViewById(R.id.list_view);
	}

	@Test
	public void sentMessageShowsInTheGroupChat() throws Exception {
		ConferenceEntry conference = signUpForOngoing("13830000070", "韩九");
		signIn(3);
		SceneActivity activity = open(conference);
		assertEquals("新零售大会", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		final ListView list = (ListView) activity.findViewById(R.id.list);
		EditText input = (EditText) activity.findViewById(R.id.et_sendmessage);
		input.setText("大家好");
		activity.findViewById(R.id.btn_send).performClick();
		// The row appears after the send, so the count is polled.
		TestSupport.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("", input.getText().toString());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("大家好", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
		// The conversation is keyed by the group id, and its last message is the one just sent.
		List<EMMessage> messages = EMChatManager.getInstance().getConversation("group3").getAllMessages();
		EMMessage sent = messages.get(messages.size() - 1);
		assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
		assertEquals("group3", sent.getTo());
		// Waiting for either final status first means a failed send fails on the assertion below
		// with a clear value rather than by timing out.
		TestSupport.await(() -> sent.status == EMMessage.Status.SUCCESS || sent.status == EMMessage.Status.FAIL);
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
		// The row is rebuilt with a null convertView so it reflects the status after delivery.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.msg_status).getVisibility());
		// the sender shows as registered for the conference
		assertEquals("韩九", sent.getStringAttribute("nk", ""));
		assertEquals("测试公司", sent.getStringAttribute("cn", ""));
	}

	@Test
	public void menuOpensDocumentsDetailsInteractionAttendeesAndSettings() throws Exception {
		ConferenceEntry conference = signUpForOngoing("13830000071", "杨十");
		SceneActivity activity = open(conference);
		// The indices follow the menu order: documents, details, interaction, attendees and
		// settings, as the asserted classes show.
		Intent data = menu(activity, 0);
		assertEquals(ConferenceDataActivity.class.getName(), data.getComponent().getClassName());
		assertEquals(3L, ((ConferenceEntry) data.getSerializableExtra("conference")).getConfId());
		assertEquals(ConferenceDetailActivity.class.getName(), menu(activity, 1).getComponent().getClassName());
		Intent interaction = menu(activity, 2);
		assertEquals(InteractionActivity.class.getName(), interaction.getComponent().getClassName());
		assertEquals(3L, ((ConferenceEntry) interaction.getSerializableExtra("conference")).getConfId());
		Intent attendees = menu(activity, 3);
		assertEquals(AttendeeListActivity.class.getName(), attendees.getComponent().getClassName());
		Intent settings = menu(activity, 4);
		assertEquals(ChatSetActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals("group3", settings.getStringExtra("userId"));
		// Picking an entry must also dismiss the popup.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	/** An interaction message for this conference (SEND_INTER_MSG, stored by the chat helper) marks the menu. */
	@Test
	public void interactionMessageMarksMenuUntilOpened() throws Exception {
		ConferenceEntry conference = signUpForOngoing("13830000072", "朱一");
		SceneActivity activity = open(conference);
		SceneMessageEntry vote = new SceneMessageEntry();
		vote.setConfId(3L);
		vote.setType(SceneMessageEntry.Type.VOTE.value());
		vote.setTitle("最喜欢的议题");
		vote.setTime(System.currentTimeMillis());
		new SceneModel(activity).insertSceneMessage(vote);
		Intent received = new Intent("im.huiyijia.app.SEND_INTER_MSG");
		received.putExtra("sceneMessageEntry", vote);
		activity.sendBroadcast(received);
		// Draining the looper lets the receiver run before the mark is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_unread).getVisibility());
		ListView items = menuItems(activity);
		// Row 2 is the interaction entry, and its rl_more view is the marker inside the menu.
		View interactionRow = items.getAdapter().getView(2, null, items);
		assertEquals("互动消息", ((TextView) interactionRow.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, interactionRow.findViewById(R.id.rl_more).getVisibility());
		// Opening the interaction entry clears the mark on the title bar.
		shadowOf(items).performItemClick(2);
		assertEquals(View.GONE, activity.findViewById(R.id.iv_unread).getVisibility());

		// another conference's message leaves the mark off
		SceneMessageEntry other = new SceneMessageEntry();
		// Conference 1 is not the scene's conference 3, so this message must not raise the mark.
		other.setConfId(1L);
		other.setType(SceneMessageEntry.Type.VOTE.value());
		other.setTime(System.currentTimeMillis());
		new SceneModel(activity).insertSceneMessage(other);
		Intent elsewhere = new Intent("im.huiyijia.app.SEND_INTER_MSG");
		elsewhere.putExtra("sceneMessageEntry", other);
		activity.sendBroadcast(elsewhere);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.iv_unread).getVisibility());
	}

	/** LuckDrawService's ticks (LUCK_DRAW): countdown, drawing, and gone after the last tick at -60 s. */
	@Test
	public void luckyDrawTicksDriveTheCountdownBar() throws Exception {
		ConferenceEntry conference = signUpForOngoing("13830000073", "秦二");
		SceneActivity activity = open(conference);
		View bar = activity.findViewById(R.id.rl_interaction);
		TextView remaining = (TextView) activity.findViewById(R.id.tv_time_remaining);
		InteractionEntry draw = new InteractionEntry();
		// Draw 401 belongs to this scene's conference 3; draw 402 below belongs to conference 1
		// and must be ignored.
		draw.setIaId(401L);
		draw.setConfId(3L);
		InteractionEntry elsewhere = new InteractionEntry();
		elsewhere.setIaId(402L);
		elsewhere.setConfId(1L);

		// A tick for another conference's draw leaves the bar hidden.
		tick(activity, LuckDrawService.BEFORE_LUCK_DRAW, 5, elsewhere);
		assertEquals(View.GONE, bar.getVisibility());
		tick(activity, LuckDrawService.BEFORE_LUCK_DRAW, 125, draw);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// 125 seconds shows as minutes and seconds: 125 = 2 × 60 + 5, hence 02:05.
		assertEquals("距离抽奖开始 02:05", remaining.getText().toString());
		// During the drawing phase the time is negative, and -1 already shows the in-progress
		// text.
		tick(activity, LuckDrawService.LUCK_DRAWING, -1, draw);
		assertEquals("抽奖进行中", remaining.getText().toString());
		// The drawing phase ends at -60, so the bar is hidden again.
		tick(activity, LuckDrawService.LUCK_DRAWING, -60, draw);
		assertEquals(View.GONE, bar.getVisibility());
	}

	/** One broadcast as LuckDrawService sends it every second. */
	private void tick(SceneActivity activity, int type, int time, InteractionEntry entry) {
		// The action must match the filter the activity registers; the phase, seconds and draw
		// travel as extras.
		Intent intent = new Intent("im.huiyijia.app.LUCK_DRAW");
		intent.putExtra("type", type);
		intent.putExtra("time", time);
		intent.putExtra("entry", entry);
		activity.sendBroadcast(intent);
		// Draining the main looper lets the receiver handle the tick before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
