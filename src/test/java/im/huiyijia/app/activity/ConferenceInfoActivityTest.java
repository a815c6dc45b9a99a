/*
 * Drives ConferenceInfoActivity under Robolectric. Each test logs in through TestSupport.login
 * with a mobile number that no other test in this class uses, then opens the screen through
 * open(). open() builds the activity from a conference entry fetched by TestSteps.conference and
 * waits until the intro fragment shows a name. The tests then act on views and check toasts,
 * started intents, broadcasts, or a freshly fetched copy of the conference. Server answers arrive
 * asynchronously, so every check of a network result comes after TestSupport.await polls for a
 * toast or view condition. intro() and page() reach the ViewPager's fragments through its adapter,
 * and nextStarted() pops the next activity intent that the shadow application recorded.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.conference;
import static im.huiyijia.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.fragment.ConferenceIntroFragment;
import im.huiyijia.app.fragment.ConferenceParticipantsFragment;
import im.huiyijia.app.model.entry.ConferenceEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Jobs 15-18 and 20: a conference's details, like and follow, share, venue map and attendees. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceInfoActivityTest {

	/** Job 15: the details page shows the conference the server holds and offers sign-up. */
	@Test
	public void detailsShowConference() throws Exception {
		TestSupport.login("13820000015");
		ConferenceInfoActivity info = open(1);
		View intro = intro(info).getView();
		assertEquals("智能制造峰会", text(intro, R.id.conference_name));
		assertEquals("免费", text(intro, R.id.conference_charge));
		assertEquals("智能制造", text(intro, R.id.conference_trade_name));
		assertEquals("021-60000001", text(intro, R.id.conference_mobile));
		// This counts every child view of tags_group, so conference 1 must yield exactly three
		// children there.
		assertEquals(3, ((ViewGroup) intro.findViewById(R.id.tags_group)).getChildCount());
		TextView register = (TextView) info.findViewById(R.id.btn_registration);
		assertEquals("我要报名", register.getText().toString());
		register.performClick();
		// The sign-up button only starts the next activity. nextStarted() takes that intent off
		// the shadow application's queue, so a second call would return the following intent or
		// null.
		assertEquals(ConferenceSignUpActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** Job 15: an ended conference cannot be signed up for, neither from the bar nor from the intro. */
	@Test
	public void endedConferenceClosesRegistration() throws Exception {
		TestSupport.login("13820000016");
		// Conference 4 is expected to be closed. Both the bottom bar button and the intro's own
		// button must carry the closed label and be unclickable, because either one could
		// otherwise start a sign-up.
		ConferenceInfoActivity info = open(4);
		TextView register = (TextView) info.findViewById(R.id.btn_registration);
		assertEquals("报名已截止", register.getText().toString());
		assertFalse(register.isClickable());
		TextView introRegister = (TextView) intro(info).getView().findViewById(R.id.btn_registration);
		assertEquals("报名已截止", introRegister.getText().toString());
		assertFalse(introRegister.isClickable());
	}

	/** Job 15: the hotline popup dials the service number. */
	@Test
	public void consultDialsHotline() throws Exception {
		TestSupport.login("13820000017");
		ConferenceInfoActivity info = open(1);
		info.findViewById(R.id.ll_consult).performClick();
		// The consult click shows a PopupWindow rather than a dialog, so its content view is taken
		// from the shadow application's latest popup.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.tv_hot_phone).performClick();
		Intent call = nextStarted();
		// ACTION_CALL, not ACTION_DIAL, is expected, with the number passed as a tel: URI.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());
	}

	/** Job 16: like and collect in the intro reach the server, the counter counts the like, collect can be taken back. */
	@Test
	public void likeAndCollectFromIntro() throws Exception {
		TestSupport.login("13820000018");
		ConferenceInfoActivity info = open(6);
		View intro = intro(info).getView();
		CheckBox like = (CheckBox) intro.findViewById(R.id.conference_like);
		// The like count is the CheckBox's own text. It is parsed before the click and must rise
		// by exactly one after the success toast; for example, 7 becomes 8.
		int before = Integer.parseInt(like.getText().toString());
		like.performClick();
		TestSupport.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(before + 1), like.getText().toString());
		CheckBox collect = (CheckBox) intro.findViewById(R.id.chb_collect);
		collect.performClick();
		TestSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// conference(6) fetches a fresh copy for the logged-in user, so isLike and isCollect show
		// what the server stored, not the checkbox state.
		ConferenceEntry fresh = conference(6);
		assertTrue(fresh.isLike());
		assertTrue(fresh.isCollect());
		// A second click on the checked collect box takes the collect back. This is confirmed by
		// its own toast and by another refetch.
		collect.performClick();
		TestSupport.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(conference(6).isCollect());
	}

	/** Job 16: following from the bottom bar marks the icon, tells the lists and reaches the server. */
	@Test
	public void followFromBottomBar() throws Exception {
		TestSupport.login("13820000019");
		ConferenceInfoActivity info = open(5);
		View follow = info.findViewById(R.id.btn_attention);
		// The follow state is read from btn_attention's selected flag, while the click goes to
		// ll_attention.
		assertFalse(follow.isSelected());
		info.findViewById(R.id.ll_attention).performClick();
		TestSupport.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(follow.isSelected());
		// Following from the bar sets the same server flag that collecting from the intro sets:
		// isCollect turns true after a follow.
		assertTrue(conference(5).isCollect());
		boolean told = false;
		// Every broadcast sent so far is scanned, and any single one with the refresh action is
		// enough, so the order and number of broadcasts do not matter.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= "im.huiyijia.app.REFRUSH_CONFERENCE".equals(sent.getAction());
		}
		assertTrue(told);
		info.findViewById(R.id.ll_attention).performClick();
		TestSupport.await(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(follow.isSelected());
		assertFalse(conference(5).isCollect());
	}

	/** Job 17: the share sheet hands the conference to WeChat; the stand-in reports that nothing was shared. */
	@Test
	public void shareToWeChat() throws Exception {
		TestSupport.login("13820000020");
		ConferenceInfoActivity info = open(1);
		final AtomicReference<SHARE_MEDIA> reported = new AtomicReference<>();
		final AtomicReference<Integer> code = new AtomicReference<>();
		// The listener is registered on the share service under the "com.umeng.share" descriptor.
		// onComplete stores the platform and status in AtomicReferences, which lets the await
		// lambda and the assertions read them.
		UMServiceFactory.getUMSocialService("com.umeng.share").registerListener(new SocializeListeners.SnsPostListener() {
			public void onStart() {
			}

			public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
				reported.set(platform);
				code.set(status);
			}
		});
		info.findViewById(R.id.iv_share).performClick();
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		sheet.findViewById(R.id.weixin_moment).performClick();
		// Picking a platform dismisses the sheet at once, before any share result arrives.
		assertFalse(sheet.isShowing());
		TestSupport.await(() -> reported.get() != null);
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, reported.get());
		// The status is only required to differ from 200: the test expects the platform to be
		// reported but the share not to succeed here.
		assertNotEquals(200, code.get().intValue());
	}

	/** Job 18: without the map app the venue opens in the in-app map page, at the conference's location. */
	@Test
	public void venueOpensInAppMap() throws Exception {
		TestSupport.login("13820000021");
		ConferenceInfoActivity info = open(1);
		View intro = intro(info).getView();
		assertEquals("上海市浦东新区世纪大道100号国际会议中心", text(intro, R.id.conference_address));
		intro.findViewById(R.id.conference_address).performClick();
		Intent map = nextStarted();
		assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
		// The location extra is the coordinate pair as one comma-separated string, and the in-app
		// map page is expected to put it into its marker URL unchanged.
		assertEquals("121.50,31.24", map.getStringExtra("location"));
		// The captured intent is fed into a real BaiduMapActivity so that the WebView's last
		// loaded URL can be checked. Only the URL's prefix is asserted, so the title part may
		// vary.
		BaiduMapActivity page = Robolectric.buildActivity(BaiduMapActivity.class, map).setup().get();
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://api.map.baidu.com/marker?location=121.50,31.24&title="));
	}

	/** Job 18: with the map app installed the venue is handed to it. */
	@Test
	public void venueOpensMapApp() throws Exception {
		TestSupport.login("13820000022");
		// A PackageInfo with just a package name is enough for the shadow package manager to list
		// the app. It is installed before the screen opens, so the app is already present whenever
		// the activity checks for it.
		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
		ConferenceInfoActivity info = open(1);
		intro(info).getView().findViewById(R.id.conference_address).performClick();
		Intent map = nextStarted();
		assertEquals("com.baidu.BaiduMap", map.getPackage());
		assertTrue(map.getDataString(), map.getDataString().contains("location=121.50,31.24"));
	}

	/** Job 18: the map page without a place says so and closes. */
	@Test
	public void mapWithoutPlaceCloses() {
		// Built with no intent extras, the map page has no location. It is expected to show the
		// failure toast and finish itself during setup.
		BaiduMapActivity page = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
		assertEquals("抱歉，定位失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
	}

	/** Job 20: the participants tab lists who signed up, counts them in the tab, and a row opens the person. */
	@Test
	public void attendeesListed() throws Exception {
		TestSupport.login("13820000023");
		final ConferenceInfoActivity info = open(1);
		// rb_second is the second tab; its fragment is page 1 of the ViewPager.
		info.findViewById(R.id.rb_second).performClick();
		final ConferenceParticipantsFragment participants = (ConferenceParticipantsFragment) page(info, 1);
		final View view = participants.getView();
		// The wait requires both the label prefix and a count other than zero, so a label still
		// showing 已报名(0) does not end it.
		TestSupport.await(() -> text(view, R.id.participants_text).startsWith("已报名(") && !text(view, R.id.participants_text).equals("已报名(0)"));
		// Removing every non-digit leaves the count; for example, 已报名(5) gives 5.
		int attendees = Integer.parseInt(text(view, R.id.participants_text).replaceAll("\\D", ""));
		TestSupport.await(() -> text(view, R.id.honored_guest_text).equals("嘉宾(2)"));
		// The tab label counts guests plus signed-up attendees: two guests and five attendees make
		// 参会人员(7).
		assertEquals("参会人员(" + (2 + attendees) + ")", ((TextView) info.findViewById(R.id.rb_second)).getText().toString());
		view.findViewById(R.id.participants_title).performClick();
		ListView list = (ListView) view.findViewById(R.id.attendee_list);
		View row = null;
		// Header and footer positions are skipped so that getView builds only attendee rows. If no
		// row carries the name, row stays null and the click below throws.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View candidate = list.getAdapter().getView(i, null, list);
			if ("李娜".equals(text(candidate, R.id.participants_name))) {
				row = candidate;
			}
		}
		row.performClick();
		Intent person = nextStarted();
		assertEquals(UserInfoActivity.class.getName(), person.getComponent().getClassName());
		// getIntExtra defaults to 0, so a missing type extra fails this check rather than passing
		// silently.
		assertEquals(2, person.getIntExtra("type", 0));
		assertEquals("10002", person.getStringExtra("user_id"));
	}

	/** Job 15: a conference the server no longer has: its message is shown and sign-up stays shut. */
	@Test
	public void missingConferenceShowsMessage() throws Exception {
		TestSupport.login("13820000028");
		ConferenceEntry gone = conference(1);
		// Changing only the id keeps every other field renderable while making the screen ask the
		// server for a conference id it is expected not to have.
		gone.setConfId(999L);
		// open() is not used because it waits for a filled intro name. Here the activity is built
		// directly and the test waits for the server's message toast instead.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceInfoActivity.class);
		intent.putExtra("conference", gone);
		ConferenceInfoActivity info = Robolectric.buildActivity(ConferenceInfoActivity.class, intent).setup().get();
		TestSupport.await(() -> "会议不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(intro(info).getView().findViewById(R.id.btn_registration).isClickable());
	}

	/** Job 16: a like the server refuses (the login has lapsed) is taken back. */
	@Test
	public void refusedLikeIsTakenBack() throws Exception {
		TestSupport.login("13820000029");
		ConferenceInfoActivity info = open(3);
		// Logging out after the screen has opened leaves the page as it is but is expected to make
		// the server refuse the like request.
		LocalDataManager.LoginManager.loginOut(RuntimeEnvironment.getApplication());
		final CheckBox like = (CheckBox) intro(info).getView().findViewById(R.id.conference_like);
		like.performClick();
		// The box checks itself immediately, before any answer arrives; the refusal must then
		// uncheck it again.
		assertTrue(like.isChecked());
		TestSupport.await(() -> ShadowToast.showedToast("点赞失败，请检查网络后再试"));
		assertFalse(like.isChecked());
		// fetchAs logs in again before fetching, since the lapsed session is not used to read the
		// conference, and confirms that no like was stored.
		assertFalse(fetchAs("13820000029", 3).isLike());
	}

	/** The conference as the user of mobile sees it, after logging in again. */
	private static ConferenceEntry fetchAs(String mobile, long confId) throws Exception {
		// Logging in makes every later server call in the test run as this user.
		TestSupport.login(mobile);
		return conference(confId);
	}

	/** Opens the details as a list row does (with the row's entry) and waits for the intro to load. */
	static ConferenceInfoActivity open(long confId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceInfoActivity.class);
		// The fetched entry goes in as the "conference" extra, the same form in which a list row
		// opens the screen.
		intent.putExtra("conference", conference(confId));
		final ConferenceInfoActivity info = Robolectric.buildActivity(ConferenceInfoActivity.class, intent).setup().get();
		// intro(info) is evaluated again on each poll, and both a created view and a non-empty
		// name are required before the screen counts as loaded.
		TestSupport.await(() -> intro(info).getView() != null && text(intro(info).getView(), R.id.conference_name).length() > 0);
		return info;
	}

	static ConferenceIntroFragment intro(ConferenceInfoActivity info) {
		return (ConferenceIntroFragment) page(info, 0);
	}

	static Fragment page(ConferenceInfoActivity info, int index) {
		ViewPager pager = (ViewPager) info.findViewById(R.id.vp_tab);
		// The index must be a page the adapter has: 0 gives the intro and 1 the participants
		// fragment, as the callers cast them.
		return (Fragment) pager.getAdapter().instantiateItem(pager, index);
	}

	static Intent nextStarted() {
		// Each call removes one intent from the queue and returns null once the queue is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
