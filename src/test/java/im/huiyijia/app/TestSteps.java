package im.huiyijia.app;

import static im.huiyijia.app.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.manage.DataManager;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.DataModel;
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.PartyModel;
import im.huiyijia.app.model.SocialModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.model.entry.FriendEntry;
import im.huiyijia.app.model.entry.LoginInfoEntry;
import im.huiyijia.app.model.entry.PartyEntry;
import im.huiyijia.app.model.entry.UserEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Shared by the tests: the steps a user takes through the app's models before the screen under test opens. */
public final class TestSteps {

	private TestSteps() {
	}

	/** Saves the logged-in user's name, company and title through UserModel.doUpdate. */
	public static void profile(String name, String company, String title) throws Exception {
		UserModel model = new UserModel(MyApplication.app);
		UserEntry user = model.getLocalUser();
		user.setName(name);
		user.setCompanyName(company);
		user.setTitle(title);
		final AtomicReference<Object> done = new AtomicReference<>();
		model.putCallback(UserModel.UpdateUserInfoCallBack.class, new UserModel.UpdateUserInfoCallBack() {
			public void onSuccess() {
				done.set("ok");
			}

			public void onFailure(String message) {
				done.set(message);
			}
		});
		model.doUpdate(user);
		await(() -> done.get() != null);
		assertEquals("ok", done.get());
	}

	/** Logs in (and into the chat) and sets the profile's name, company 星辰科技 and title 经理; answers the user id. */
	public static long named(String mobile, String name) throws Exception {
		LoginInfoEntry login = TestSupport.login(mobile);
		TestSupport.chatLogin(login);
		profile(name, "星辰科技", "经理");
		return login.getUserId();
	}

	/** The logged-in user asks userId to be friends, through the server's REST add_friend. */
	public static void addFriend(long userId, String message) throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		SocialModel ask = new SocialModel();
		ask.putCallback(SocialModel.OnAddFriendCallback.class, new SocialModel.OnAddFriendCallback() {
			public void whenAddFriendSuccess() {
				done.set(true);
			}

			public void whenAddFriendFailed() {
			}

			public void whenAddFriendError(String code) {
			}
		});
		ask.addFriend(0, 0, userId, message);
		await(done::get);
	}

	/** The logged-in user accepts userId's friend request, through the server's REST agree_friend. */
	public static void agreeFriend(long userId) throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		SocialModel agree = new SocialModel();
		agree.putCallback(SocialModel.OnAgreeFriendCallback.class, new SocialModel.OnAgreeFriendCallback() {
			public void whenAgreeFriendSuccess() {
				done.set(true);
			}

			public void whenAgreeFriendFailed() {
			}
		});
		agree.agreeFriend(userId, 0);
		await(done::get);
	}

	/**
	 * Me ("王五", mobile) and a friend (name, at 星辰科技, friendMobile): the friend asks, I accept, my
	 * friend list is synced, and I am logged in to the chat as LoginActivity does. Answers the friend's id.
	 */
	public static long friends(String mobile, String friendMobile, String name) throws Exception {
		long me = named(mobile, "王五");
		long friend = named(friendMobile, name);
		addFriend(me, "你好");
		named(mobile, "王五");
		agreeFriend(friend);
		AtomicBoolean done = new AtomicBoolean();
		FriendModel sync = new FriendModel(MyApplication.app);
		sync.putCallback(FriendModel.OnGetFriendListCallback.class, new FriendModel.OnGetFriendListCallback() {
			public void whenGetFriendListSuccess(List<FriendEntry> friendEntries) {
				done.set(true);
			}

			public void whenLocalFriendListSuccess(List<FriendEntry> friendEntries) {
			}

			public void whenGetFriendListFailed() {
			}
		});
		sync.getFriendList();
		await(done::get);
		return friend;
	}

	/** A party of conference 1 started by the user of mobile (named "王五"), AA, for num people; its id. */
	public static long party(String mobile, String name, int num) throws Exception {
		named(mobile, "王五");
		PartyEntry entry = new PartyEntry();
		entry.setPartyName(name);
		entry.setPartyAddress("会议中心一楼");
		entry.setPartySTime("2030-01-01 19:00:00");
		entry.setPartyNum(num);
		entry.setPartyPayType(2);
		entry.setPartyDescript("会后聊聊");
		entry.setConfId(1);
		AtomicReference<PartyEntry> result = new AtomicReference<>();
		PartyModel model = new PartyModel();
		model.putCallback(PartyModel.OnStartPartCallback.class, new PartyModel.OnStartPartCallback() {
			public void whenStartPartySuccess(PartyEntry started) {
				result.set(started);
			}

			public void whenStartPartyFailed(String msg) {
			}
		});
		model.startParty(entry);
		await(() -> result.get() != null);
		return result.get().getPartyId();
	}

	/** Signs up as below with no 职位 and without sync. */
	public static void signUp(long confId, String mobile, String name) throws Exception {
		signUp(confId, mobile, name, null, false);
	}

	/**
	 * Signs up the logged-in user for the conference's one ticket (seeded id 10 + confId) as ConferenceSignUpActivity
	 * does: 姓名 name, 手机 mobile, 公司 测试公司 and, unless null, 职位 title; sync also copies them to the profile.
	 * A refusal fails the test.
	 */
	public static void signUp(long confId, String mobile, String name, String title, boolean sync) throws Exception {
		final AtomicReference<Object> result = new AtomicReference<>();
		ConferenceListModel model = new ConferenceListModel(MyApplication.app);
		model.putCallback(ConferenceListModel.OnJoinConfCallback.class, new ConferenceListModel.OnJoinConfCallback() {
			public void whenJoinSuccess(UserEntry userEntry) {
				result.set(userEntry);
			}

			public void whenJoinFailed(String code, String message) {
				fail(code + " " + message);
			}

			public void whenJoinError(String message) {
				fail(message);
			}
		});
		Map<String, String> form = new HashMap<>();
		form.put("姓名", name);
		form.put("手机", mobile);
		form.put("公司", "测试公司");
		if (title != null) {
			form.put("职位", title);
		}
		model.joinConference("", confId, (int) (10 + confId), 1, sync, form);
		await(() -> result.get() != null);
	}

	/** The conference as the server gives it to the logged-in user, through ConferenceListModel. */
	public static ConferenceEntry conference(long confId) throws Exception {
		final AtomicReference<ConferenceEntry> got = new AtomicReference<>();
		ConferenceListModel model = new ConferenceListModel(MyApplication.app);
		model.putCallback(ConferenceListModel.OnGetConfInfomationCallback.class, new ConferenceListModel.OnGetConfInfomationCallback() {
			public void whenSuccess(ConferenceEntry conferenceEntry) {
				got.set(conferenceEntry);
			}

			public void whenFailed(String message) {
				fail(message);
			}
		});
		model.getConferenceInformation(confId);
		await(() -> got.get() != null);
		return got.get();
	}

	/** Checks in at the conference's sign-in address, as QRScanActivity does after decoding it; it must succeed. */
	public static void signIn(long confId) throws Exception {
		final AtomicReference<String> result = new AtomicReference<>();
		UserModel model = new UserModel(MyApplication.app);
		model.putCallback(UserModel.OnSignConferenceCallBack.class, new UserModel.OnSignConferenceCallBack() {
			public void whenSignConferenceSuccess() {
				result.set("ok");
			}

			public void whenSignConferenceError(String code) {
				result.set(code);
			}

			public void whenSignConferenceFailed() {
				result.set("failed");
			}
		});
		model.signConference(TestSupport.server().signUrl(confId));
		await(() -> result.get() != null);
		assertEquals("ok", result.get());
	}

	/** The logged-in user's profile as the server holds it (GET /user/info), read through UserModel. */
	public static UserEntry serverUser() throws Exception {
		final AtomicReference<Object> result = new AtomicReference<>();
		UserModel model = new UserModel(MyApplication.app);
		model.putCallback(UserModel.GetUserInfoCallBack.class, new UserModel.GetUserInfoCallBack() {
			public void onSuccess(UserEntry entry) {
				result.set(entry);
			}

			public void onFailure(String message) {
				result.set(message);
			}
		});
		model.getUser(UserModel.QueryType.FROM_SERVICE);
		await(() -> result.get() != null);
		return (UserEntry) result.get();
	}

	/** Loads the first page of all documents into MyApplication.DataMapEntries, as the list screens do. */
	public static void loadDocuments() throws Exception {
		DataModel model = new DataModel(MyApplication.app);
		AtomicReference<List<Long>> ids = new AtomicReference<>();
		model.putCallback(DataModel.OnGetDataListCallback.class, new DataModel.OnGetDataListCallback() {
			public void whenGetDataListSuccess(List<Long> dataIds, String lastId) {
				ids.set(dataIds);
			}

			public void whenGetDataListFailed() {
			}
		});
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "0");
		model.getDataList(params, 720);
		await(() -> ids.get() != null);
	}

	/** A loaded document stored in the download table with a status, as an earlier download left it. */
	public static DataEntry storeDocument(long id, int status) {
		DataEntry entry = MyApplication.DataMapEntries.get(id);
		entry.setStatus(status);
		entry.setStartTime(System.currentTimeMillis());
		new DataManager(MyApplication.app).insert(entry);
		return entry;
	}
}
