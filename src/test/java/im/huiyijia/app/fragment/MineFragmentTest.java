package im.huiyijia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.activity.MainActivity;
import im.huiyijia.app.activity.MyTicketActivity;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.UserEntry;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Job 66: the "mine" tab shows the profile, the counters and the red points. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	private MainActivity openMineTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_tab)).check(R.id.rb_mine);
		main.getSupportFragmentManager().executePendingTransactions();
		return main;
	}

	@Test
	public void showsProfileAndTheServersTicketCount() throws Exception {
		TestSupport.login("13860000010");
		signUpWithSync(1, "王小明");
		MainActivity main = openMineTab();
		assertEquals("王小明", text(main, R.id.tv_name));
		assertEquals("暂无个性签名", text(main, R.id.tv_business_title));
		// A new account has the assistant as its one friend.
		assertEquals("1", text(main, R.id.tv_number_friend));
		assertEquals("0", text(main, R.id.tv_number_card));
		TestSupport.await(() -> "1".equals(text(main, R.id.tv_number_ticket)));
		assertEquals(1, LocalDataManager.getTicketNum(main));
	}

	@Test
	public void openingTicketsClearsTheUnreadPoints() throws Exception {
		TestSupport.login("13860000011");
		LocalDataManager.saveTicketUnReadStatus(RuntimeEnvironment.getApplication(), true);
		MainActivity main = openMineTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_point_ticket).getVisibility());
		assertEquals(View.VISIBLE, main.getMyRedPoint().getVisibility());
		tap(main.findViewById(R.id.rl_number_my_ticket));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyTicketActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(View.GONE, main.findViewById(R.id.iv_point_ticket).getVisibility());
		assertEquals(View.GONE, main.getMyRedPoint().getVisibility());
		assertEquals(false, LocalDataManager.isTicketUnRead(main));
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Signs up for a free conference with "sync to my profile", then reloads the profile as the app does. */
	private static void signUpWithSync(long confId, String name) throws Exception {
		final AtomicReference<Object> result = new AtomicReference<>();
		ConferenceListModel model = new ConferenceListModel(MyApplication.app);
		model.putCallback(ConferenceListModel.OnJoinConfCallback.class, new ConferenceListModel.OnJoinConfCallback() {
			public void whenJoinSuccess(UserEntry userEntry) {
				result.set(userEntry);
			}

			public void whenJoinFailed(String isSucceed, String errorMessage) {
				result.set(errorMessage);
			}

			public void whenJoinError(String errorMessage) {
				result.set(errorMessage);
			}
		});
		Map<String, String> form = new HashMap<>();
		form.put("姓名", name);
		form.put("手机", "13860000010");
		form.put("公司", "测试公司");
		model.joinConference("", confId, 11, 1, true, form);
		TestSupport.await(() -> result.get() != null);
		assertEquals(UserEntry.class, result.get().getClass());
		result.set(null);
		UserModel userModel = new UserModel(MyApplication.app);
		userModel.putCallback(UserModel.GetUserInfoCallBack.class, new UserModel.GetUserInfoCallBack() {
			public void onSuccess(UserEntry entry) {
				result.set(entry);
			}

			public void onFailure(String message) {
				result.set(message);
			}
		});
		userModel.getUser(UserModel.QueryType.FROM_SERVICE);
		TestSupport.await(() -> result.get() != null);
	}

	/** A user's tap: ButterKnife's click debouncing (one static flag, re-armed by a posted task) is re-armed as time passing would. */
	private static void tap(View view) {
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
		view.performClick();
	}
}
