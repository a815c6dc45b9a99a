package im.huiyijia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import backend.BackendServer;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.LoginInfoEntry;
import im.huiyijia.app.system.service.SynchronousService;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Shared by the tests: the backend replacement, waiting on the main looper, the app's and the chat's login, a
 * user's tap, and reading views. The steps a user takes through the app's models are in TestSteps.
 */
public final class TestSupport {

	private static BackendServer server;

	private TestSupport() {
	}

	/** Starts the backend replacement once per JVM on a free loopback port and points the app's setting at it. */
	public static synchronized BackendServer server() throws Exception {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("huiyijia.host", server.url());
		}
		return server;
	}

	/** Runs the main looper until done answers true (Retrofit calls back there), for at most thirty seconds (a slow machine). */
	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/**
	 * Logs in with an SMS code read from the server's log and syncs the account through SynchronousService, as
	 * LoginActivity does; the token is stored.
	 */
	public static LoginInfoEntry login(String mobile) throws Exception {
		server();
		final UserModel model = new UserModel(MyApplication.app);
		final AtomicReference<Object> result = new AtomicReference<>();
		model.putCallback(UserModel.SmsSendCodeCallBack.class, new UserModel.SmsSendCodeCallBack() {
			public void onSuccess() {
				result.set("sent");
			}

			public void onFailure(String message) {
				result.set(message);
			}
		});
		model.smsSendCode(UserModel.SmsSendType.login, mobile);
		await(() -> result.get() != null);
		result.set(null);
		model.putCallback(UserModel.LoginCallBack.class, new UserModel.LoginCallBack() {
			public void onSuccess(LoginInfoEntry loginInfo) {
				result.set(loginInfo);
			}

			public void onFailure(String message) {
				result.set(message);
			}
		});
		model.loginNoPassword(mobile, server.lastSmsCode(mobile));
		await(() -> result.get() != null);
		LoginInfoEntry entry = (LoginInfoEntry) result.get();
		final AtomicBoolean synced = new AtomicBoolean();
		MyApplication.app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				synced.set(true);
			}
		}, new IntentFilter("im.huiyijia.app.SYNCHRONOUS_SERVICE"));
		Robolectric.buildService(SynchronousService.class, new Intent()).create().startCommand(0, 1);
		await(synced::get);
		return entry;
	}

	/** Logs in to the chat service with the login's rong_token, as LoginActivity does after the login. */
	public static void chatLogin(LoginInfoEntry entry) throws Exception {
		final AtomicReference<String> result = new AtomicReference<>();
		EMChatManager.getInstance().login(String.valueOf(entry.getUserId()), entry.getRongToken(), new EMCallBack() {
			public void onSuccess() {
				result.set("ok");
			}

			public void onError(int code, String message) {
				result.set(message);
			}

			public void onProgress(int progress, String status) {
			}
		});
		await(() -> result.get() != null);
		assertEquals("ok", result.get());
	}

	/**
	 * A user's tap, then what it posted. ButterKnife's bound clicks share one static flag that a posted task re-arms
	 * after each click; it is re-armed first, as time passing would after another test's last click.
	 */
	public static void tap(View view) {
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the activity's TextView id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the TextView id inside parent. */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The list's rows without its headers and footers; 0 while it has no adapter. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
