/*
 * Drives chat and push scenarios against the test server from end to end. Each test logs the app
 * in as user A with a REST login and a chat login, creates a second account B over the server's
 * HTTP routes, and has B act through the REST and /chat routes. It then waits with
 * TestSupport.await until the effect shows in the app's local models, views, broadcasts,
 * notifications or started components. Every server call goes through rest, which asserts an
 * RS_CODE of "0", so a refused call fails the test at that step.
 */
package im.huiyijia.app.chat;

import static im.huiyijia.app.TestSupport.chatLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.activity.LoginActivity;
import im.huiyijia.app.activity.MainActivity;
import im.huiyijia.app.activity.PrivateChatActivity;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.manage.CardMessageManager;
import im.huiyijia.app.model.ChatGroupModel;
import im.huiyijia.app.model.ChatModel;
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.NewFriendMessageModel;
import im.huiyijia.app.model.entry.FriendEntry;
import im.huiyijia.app.model.entry.LoginInfoEntry;
import im.huiyijia.app.model.entry.NewFriendMessageEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Jobs 37 (receive messages and notifications), 47 (receive social pushes) and 8 (signed out by a chat
 * login elsewhere): the app is logged in to the chat relay as user A, as LoginActivity does it; a second
 * user B acts through the server's REST and chat routes; what arrives passes through HuiMaiHXSDKHelper's
 * own listener.
 */
@RunWith(RobolectricTestRunner.class)
public class HuiMaiHXSDKHelperTest {

	/**
	 * Application context handed to the local models (ChatModel, FriendModel, ChatGroupModel and
	 * others) whose stored state the tests read back.
	 */
	private final Context app = MyApplication.app;

	/**
	 * Runs after each test. It resets the background flag that one test sets, then blocks until
	 * the chat logout callback reports, so the next test starts with no chat session.
	 */
	@After
	public void chatLogout() throws Exception {
		MyApplication.isRunInBackground = false;
		AtomicReference<String> done = new AtomicReference<>();
		// The callback stores "ok" or the error text; either non-null value ends the wait below,
		// so a failed logout still lets the test finish.
		EMChatManager.getInstance().logout(callback(done));
		TestSupport.await(() -> done.get() != null);
	}

	// ---------------------------------------------------------------- job 37

	@Test
	public void textFromFriendRaisesChatBadgeAndNotification() throws Exception {
		LoginInfoEntry a = appLogin("13870000001");
		JsonObject b = account("13870000002");
		befriend(a, b);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView badge = (TextView) main.findViewById(R.id.tv_num_communication);
		assertEquals(View.GONE, badge.getVisibility());
		// Set before B sends, so the incoming text is handled as if the app were in the
		// background; the test then expects a system notification as well as the badge.
		MyApplication.isRunInBackground = true;

		sendText(b, "Chat", String.valueOf(a.getUserId()), "你好");

		String peer = b.get("user_id").getAsString();
		// The badge is polled because the text arrives on the chat listener after the send
		// returns.
		TestSupport.await(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		assertEquals(1, new ChatModel(app).getUnReadCount(peer).intValue());
		EMConversation conversation = EMChatManager.getInstance().getConversation(peer);
		assertEquals("你好", ((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());
		// The app keeps its own unread count in ChatModel (1 here), while the chat conversation's
		// own count is 0; both are asserted so a change on either side shows up.
		assertEquals(0, conversation.getUnreadMsgCount());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification title is the sender's name as account set it: "B" followed by the
		// mobile number.
		assertEquals("B13870000002", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
	}

	@Test
	public void textFromStrangerIsDropped() throws Exception {
		LoginInfoEntry a = appLogin("13870000011");
		JsonObject b = account("13870000012");
		String peer = b.get("user_id").getAsString();
		// a friend's text after the stranger's shows that both were delivered in order
		JsonObject c = account("13870000013");
		// Only c is befriended, so b stays a stranger to A.
		befriend(a, c);
		sendText(b, "Chat", String.valueOf(a.getUserId()), "陌生人的消息");
		sendText(c, "Chat", String.valueOf(a.getUserId()), "朋友的消息");
		// Waiting for c's text, sent after b's, marks the point by which b's text would already
		// have been handled; b's conversation must then hold no message and no unread count.
		TestSupport.await(() -> new ChatModel(app).getUnReadCount(c.get("user_id").getAsString()) == 1);
		assertEquals(0, EMChatManager.getInstance().getConversation(peer).getMsgCount());
		assertEquals(0, new ChatModel(app).getUnReadCount(peer).intValue());
	}

	@Test
	public void textSentWhileOfflineArrivesAtLogin() throws Exception {
		// Logs in to the app only, not to chat, so what B sends next has to wait on the server
		// until chatLogin below.
		LoginInfoEntry a = TestSupport.login("13870000021");
		JsonObject b = account("13870000022");
		JsonObject self = new JsonObject();
		self.addProperty("access_token", a.getAccessToken());
		// Friendship is set up by hand instead of with befriend, which waits for a local friend
		// entry; here the agreement is meant to reach the app only at the chat login below.
		rest("PUT", "/social/add_friend", self, "source", "0", "id_type", "0", "id_num", b.get("user_id").getAsString(), "validmsg", "hi");
		rest("PUT", "/social/agree_friend", b, "user_id", String.valueOf(a.getUserId()), "opr_type", "0");
		sendText(b, "Chat", String.valueOf(a.getUserId()), "离线消息");

		// The late chat login is the point where both the held text and the held agreement are
		// delivered.
		chatLogin(a);

		String peer = b.get("user_id").getAsString();
		TestSupport.await(() -> new ChatModel(app).getUnReadCount(peer) == 1);
		assertEquals("离线消息", ((TextMessageBody) EMChatManager.getInstance().getConversation(peer).getLastMessage().getBody()).getMessage());
		// the agreement that waited with it made B a friend of the app (the FriendEntry of its data)
		assertEquals(1, new FriendModel(app).getFriendEntryFromLocal(Long.valueOf(peer)).getIsMyFriend().intValue());
	}

	@Test
	public void textTypedInPrivateChatReachesTheFriend() throws Exception {
		LoginInfoEntry a = appLogin("13870000031");
		JsonObject b = account("13870000032");
		befriend(a, b);
		// B logs in to chat over REST only to get a chat_token, which is used to poll B's own
		// inbox.
		JsonObject chat = chatLoginRest(b);
		// The extras are the ones PrivateChatActivity is started with; both friend flags are true,
		// so the screen treats B as a mutual friend.
		Intent intent = new Intent(app, PrivateChatActivity.class);
		intent.putExtra("userId", b.get("user_id").getAsString());
		intent.putExtra("chatName", "B13870000032");
		intent.putExtra("chatAvatarPath", "");
		intent.putExtra("isMyFriend", true);
		intent.putExtra("isHisFriend", true);
		intent.putExtra("userType", 0);
		intent.putExtra("sex", 0);
		PrivateChatActivity activity = Robolectric.buildActivity(PrivateChatActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.et_sendmessage)).setText("见面聊");
		activity.findViewById(R.id.btn_send).performClick();

		AtomicReference<JsonObject> got = new AtomicReference<>();
		// Each poll reads B's whole inbox from since=0 and keeps the last TXT message seen; the
		// wait ends once one has been found.
		TestSupport.await(() -> {
			JsonArray list = rest("GET", "/chat/poll?chat_token=" + chat.get("chat_token").getAsString() + "&since=0", null)
					.getAsJsonObject().getAsJsonArray("messages");
			for (JsonElement m : list) {
				if ("TXT".equals(m.getAsJsonObject().get("type").getAsString())) got.set(m.getAsJsonObject());
			}
			return got.get() != null;
		});
		assertEquals("见面聊", got.get().get("body").getAsString());
		assertEquals(String.valueOf(a.getUserId()), got.get().get("from").getAsString());
		// the sender's attributes keep their types (user_type is read with getIntAttribute)
		assertTrue(got.get().getAsJsonObject("attributes").has("nk"));
		assertTrue(got.get().getAsJsonObject("attributes").get("user_type").getAsJsonPrimitive().isNumber());
		// the sender's copy is marked sent
		TestSupport.await(() -> EMChatManager.getInstance().getConversation(b.get("user_id").getAsString()).getLastMessage().status
				== EMMessage.Status.SUCCESS);
	}

	@Test
	public void groupTextCountsForAKnownGroupUnlessBlocked() throws Exception {
		LoginInfoEntry a = appLogin("13870000041");
		JsonObject self = new JsonObject();
		self.addProperty("access_token", a.getAccessToken());
		JsonObject b = account("13870000042");
		JsonObject c = account("13870000043");
		// A, B and C all sign up for conference 6 and then sign in to it; the asserts below expect
		// this to make A and B members of chat group "group6".
		for (JsonObject user : new JsonObject[]{self, b, c}) {
			signUp(user, 6);
			rest("PUT", "/sign/6", user);
		}
		String group = "group6";
		// the sign-in's ADD_CHATGROUP puts the group into the app's list
		TestSupport.await(() -> new ChatGroupModel(app).queryLocGroup(group) != null);
		// The server's member list must hold both A and B before B writes to the group; otherwise
		// the unread check would fail for the wrong reason.
		List<String> members = EMGroupManager.getInstance().getGroupFromServer(group).getMembers();
		assertTrue(members.contains(String.valueOf(a.getUserId())) && members.contains(b.get("user_id").getAsString()));
		sendText(b, "GroupChat", group, "大家好");
		// One group text from B gives exactly one unread count under the group id.
		TestSupport.await(() -> new ChatModel(app).getUnReadCount(group) == 1);

		// as ChatSetActivity blocks a group
		EMGroupManager.getInstance().createOrUpdateLocalGroup(EMGroupManager.getInstance().getGroupFromServer(group));
		// The group fetched from the server is stored locally first, so blockGroupMessage has a
		// local group to act on.
		EMGroupManager.getInstance().blockGroupMessage(group);
		sendText(b, "GroupChat", group, "被屏蔽");
		// a friend's text sent after it arrives; the blocked one never does
		befriend(a, c);
		sendText(c, "Chat", String.valueOf(a.getUserId()), "之后");
		TestSupport.await(() -> new ChatModel(app).getUnReadCount(c.get("user_id").getAsString()) == 1);
		assertEquals(1, new ChatModel(app).getUnReadCount(group).intValue());
		assertTrue(EMGroupManager.getInstance().getGroupFromServer(group).isMsgBlocked());
	}

	// ---------------------------------------------------------------- job 47

	@Test
	public void friendRequestBecomesNewFriendMessageWithRedPoint() throws Exception {
		LoginInfoEntry a = appLogin("13870000101");
		JsonObject b = account("13870000102");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_tab)).check(R.id.rb_mine);
		main.getSupportFragmentManager().executePendingTransactions();
		View point = main.findViewById(R.id.iv_point_friend);
		assertEquals(View.GONE, point.getVisibility());

		// B asks A for friendship with the message "我是B" and A never answers, so the stored
		// request keeps friend status 0.
		rest("PUT", "/social/add_friend", b, "source", "0", "id_type", "0", "id_num", String.valueOf(a.getUserId()), "validmsg", "我是B");

		TestSupport.await(() -> point.getVisibility() == View.VISIBLE);
		List<NewFriendMessageEntry> messages = new NewFriendMessageModel(app).getAllMessage();
		// Exactly one new-friend message is stored for the single request, carrying B's id, name
		// and message.
		assertEquals(1, messages.size());
		assertEquals(b.get("user_id").getAsInt(), messages.get(0).getFriendId().intValue());
		assertEquals("B13870000102", messages.get(0).getFriendName());
		assertEquals("我是B", messages.get(0).getValidmsg());
		assertEquals(0, messages.get(0).getFriendStatus().intValue());
	}

	@Test
	public void agreementAndUnfriendingUpdateTheLocalFriend() throws Exception {
		LoginInfoEntry a = appLogin("13870000111");
		JsonObject b = account("13870000112");
		long peer = b.get("user_id").getAsLong();
		befriend(a, b);
		FriendEntry friend = new FriendModel(app).getFriendEntryFromLocal(peer);
		assertEquals("B13870000112", friend.getFriendName());
		assertEquals(1, friend.getIsHisFriend().intValue());
		// The agreement inside befriend reached the app as an AGREE_FRIEND_REQUEST broadcast.
		assertTrue(sent("im.huiyijia.app.AGREE_FRIEND_REQUEST"));

		// B removes A. The app hears this as ACTION_DELETE_FRIEND and keeps the local entry,
		// setting isMyFriend to 2 instead of deleting it.
		rest("PUT", "/social/del_friend", b, "user_id", String.valueOf(a.getUserId()));

		TestSupport.await(() -> sent("im.huiyijia.app.ACTION_DELETE_FRIEND"));
		assertEquals(2, new FriendModel(app).getFriendEntryFromLocal(peer).getIsMyFriend().intValue());
	}

	@Test
	public void cardSentArrivesAsCardMessage() throws Exception {
		LoginInfoEntry a = appLogin("13870000121");
		JsonObject b = account("13870000122");
		// B sends A a card with a note; the note is stored as the card message's send mark under
		// B's id.
		rest("POST", "/social/card", b, "send_user_id", String.valueOf(a.getUserId()), "send_msg", "请多指教");
		TestSupport.await(() -> sent("im.huiyijia.app.RECEIVE_CARD_MESSAGE"));
		assertEquals("请多指教", new CardMessageManager(app).queryMessageByUserID(b.get("user_id").getAsLong()).getSendMark());
	}

	@Test
	public void signUpAndSignInReachTheAppAsTicketSceneAndGroup() throws Exception {
		LoginInfoEntry a = appLogin("13870000131");
		JsonObject self = new JsonObject();
		self.addProperty("access_token", a.getAccessToken());
		// The ticket count is read before sign-up, so the check below is relative (+1) and holds
		// whatever tickets the account already had.
		int tickets = LocalDataManager.getTicketNum(app);

		// Signing up for conference 3 must raise both a new-ticket broadcast and a
		// conference-message broadcast; the saved enter scene then points at conference 3.
		signUp(self, 3);
		TestSupport.await(() -> sent("im.huiyijia.app.TICKET_CREATED") && sent("im.huiyijia.app.SHOW_CONFERENCE_MSG"));
		assertEquals(tickets + 1, LocalDataManager.getTicketNum(app));
		assertTrue(LocalDataManager.isTicketUnRead(app));
		assertEquals(3, LocalDataManager.getEnterScene(app).getConfId());

		// Signing in to conference 3 puts "group3" into the local group list and marks the saved
		// scene as signed (isSign 1).
		rest("PUT", "/sign/3", self);
		TestSupport.await(() -> sent("im.huiyijia.app.REGISTRATION_SUCCESS"));
		assertNotNull(new ChatGroupModel(app).queryLocGroup("group3"));
		assertEquals(1, LocalDataManager.getEnterScene(app).getIsSign());
		// the conference's interaction comes as a service text: a lucky draw is started, nothing is shown
		TestSupport.await(() -> shadowOf(MyApplication.app).peekNextStartedService() != null);
		Intent service = shadowOf(MyApplication.app).getNextStartedService();
		assertEquals("im.huiyijia.app.system.service.LuckDrawService", service.getComponent().getClassName());
		assertNull(EMChatManager.getInstance().getConversation("admin").getLastMessage());
	}

	@Test
	public void wrongChatPasswordIsRefused() throws Exception {
		LoginInfoEntry a = TestSupport.login("13870000141");
		AtomicReference<String> done = new AtomicReference<>();
		// The chat login uses the user id and the rong token with an extra "x" as password; done
		// receives the server's error text instead of "ok".
		EMChatManager.getInstance().login(String.valueOf(a.getUserId()), a.getRongToken() + "x", callback(done));
		TestSupport.await(() -> done.get() != null);
		assertEquals("用户名或密码错误", done.get());
	}

	// ---------------------------------------------------------------- job 8

	/** The app's own chat re-login goes on; a chat login of the user on another phone signs the app out. */
	@Test
	public void chatLoginElsewhereSignsOut() throws Exception {
		LoginInfoEntry a = appLogin("13870000081");
		chatLogin(a);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the main looper 50 times with 20 ms pauses, about a second, so the app's own chat
		// re-login and start-up work can run. No activity may be started by then, so the app's own
		// login did not sign it out.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNull(shadowOf(MyApplication.app).peekNextStartedActivity());

		// A second chat login over REST as the same user with the same token plays the part of the
		// other phone.
		JsonObject elsewhere = new JsonObject();
		elsewhere.addProperty("user_id", a.getUserId());
		elsewhere.addProperty("rong_token", a.getRongToken());
		chatLoginRest(elsewhere);
		// The app must then open LoginActivity, finish the main screen and clear the stored access
		// token.
		TestSupport.await(() -> shadowOf(MyApplication.app).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(MyApplication.app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertNull(LocalDataManager.LoginManager.getLoginInfo(app).getAccessToken());
	}

	// ---------------------------------------------------------------- helpers

	/** The app's login and its chat login, as LoginActivity does. */
	private LoginInfoEntry appLogin(String mobile) throws Exception {
		LoginInfoEntry entry = TestSupport.login(mobile);
		chatLogin(entry);
		return entry;
	}

	/**
	 * Adapts EMCallBack to the reference: "ok" on success, the error message on failure, and
	 * progress is ignored. The reference stays null until one of the first two runs, which is what
	 * every await on it checks.
	 */
	private static EMCallBack callback(AtomicReference<String> done) {
		return new EMCallBack() {
			public void onSuccess() {
				done.set("ok");
			}

			public void onError(int code, String message) {
				done.set(message);
			}

			public void onProgress(int progress, String status) {
			}
		};
	}

	/** A second user through the REST routes: SMS login, named "B" + mobile; answers the login data. */
	private static JsonObject account(String mobile) throws Exception {
		// Requests an SMS code, then logs in with the code the test server recorded for that
		// mobile. The returned login data carries access_token, user_id and rong_token, which
		// later helpers read.
		rest("GET", "/user/send_sms_code/login?user_mobile=" + mobile, null);
		JsonObject login = rest("POST", "/user/login", null, "user_mobile", mobile,
				"sms_code", TestSupport.server().lastSmsCode(mobile)).getAsJsonObject();
		rest("PUT", "/user/info", login, "name", "B" + mobile);
		// The name is also copied into the returned object, so sendText can put it into the nk
		// attribute.
		login.addProperty("name", "B" + mobile);
		return login;
	}

	/** The app's user asks b, b agrees: the app hears of it through AGREE_FRIEND_REQUEST. */
	private void befriend(LoginInfoEntry a, JsonObject b) throws Exception {
		// A asks B with A's own token, then B agrees. The wait ends when the agreement has
		// produced B's local friend entry, which needs A to be logged in to chat already.
		JsonObject self = new JsonObject();
		self.addProperty("access_token", a.getAccessToken());
		rest("PUT", "/social/add_friend", self, "source", "0", "id_type", "0", "id_num", b.get("user_id").getAsString(), "validmsg", "hi");
		rest("PUT", "/social/agree_friend", b, "user_id", String.valueOf(a.getUserId()), "opr_type", "0");
		long peer = b.get("user_id").getAsLong();
		TestSupport.await(() -> new FriendModel(app).getFriendEntryFromLocal(peer) != null);
	}

	private static void signUp(JsonObject user, long confId) throws Exception {
		// The ticket id is 10 plus the conference id, so conference 3 gives 13 and conference 6
		// gives 16; the remaining pairs are the sign-up form fields.
		rest("PUT", "/conference/do_dyn_attendee", user, "conf_id", String.valueOf(confId), "ticket_id", String.valueOf(10 + confId),
				"姓名", "某人", "手机", "13870000000", "公司", "某公司");
	}

	private static JsonObject chatLoginRest(JsonObject user) throws Exception {
		// The user id is the username and rong_token the password; the answer's RS_DATA object
		// holds the chat_token.
		return rest("POST", "/chat/login", null, "username", user.get("user_id").getAsString(),
				"password", user.get("rong_token").getAsString()).getAsJsonObject();
	}

	/** user sends a text through the chat routes (its own session each time). */
	private static void sendText(JsonObject user, String chatType, String to, String text) throws Exception {
		JsonObject attributes = new JsonObject();
		// nk carries the sender's name, or "" when the object has no name. user_type is added as a
		// number, because the receiver reads it with getIntAttribute.
		attributes.addProperty("nk", user.has("name") ? user.get("name").getAsString() : "");
		attributes.addProperty("user_type", 0);
		// Each send logs in to chat again and uses a random msg_id; the attributes go as one form
		// value holding JSON text.
		rest("POST", "/chat/send", null, "chat_token", chatLoginRest(user).get("chat_token").getAsString(), "msg_id",
				java.util.UUID.randomUUID().toString(), "to", to, "chat_type", chatType, "type", "TXT", "body", text,
				"attributes", attributes.toString());
	}

	private boolean sent(String action) {
		// Scans every broadcast made so far in the application; nothing is cleared, so a true
		// answer only means the action was sent at some point during the test.
		for (Intent intent : shadowOf(MyApplication.app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) return true;
		}
		return false;
	}

	/** One call of the server: form pairs, the access_token of user (if any); answers RS_DATA, fails on another code. */
	private static JsonElement rest(String method, String path, JsonObject user, String... form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().url() + path).openConnection();
		c.setRequestMethod(method);
		// The user's access_token is sent as a request header, not as a form field.
		if (user != null) c.setRequestProperty("access_token", user.get("access_token").getAsString());
		if (form.length > 0) {
			StringBuilder body = new StringBuilder();
			// form holds name and value in turn and must have an even length. For
			// ("a","1","b","2") the body is "a=1&b=2"; only the values are URL-encoded.
			for (int i = 0; i < form.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			}
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		// The answer is parsed as a JSON object; an RS_CODE other than "0" fails the assert, with
		// the path and the whole answer in the message.
		JsonObject answer = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
		assertEquals(path + ": " + answer, "0", answer.get("RS_CODE").getAsString());
		return answer.get("RS_DATA");
	}
}
