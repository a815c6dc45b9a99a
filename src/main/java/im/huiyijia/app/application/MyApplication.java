/*
 * Holds process-wide state in static fields: the application instance, the open activities (closed
 * all together or by class name), a background flag, and two caches keyed by id. onCreate records
 * the instance first, because showAccessTokenOverdueToast uses it as its context, and then starts
 * the chat SDK helper.
 */
package im.huiyijia.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import im.huiyijia.app.chat.HuiMaiHXSDKHelper;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.model.entry.SquareEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：保存全局实例、打开的界面和资料/广场的缓存，并初始化环信
 */
public class MyApplication extends Application {

	public static MyApplication app;
	/**
	 * 打开过的界面，BaseFragmentActivity.onCreate 加入
	 */
	public static List<Activity> mActivitys = new ArrayList<>();
	/**
	 * 应用是否在后台，回到前台时 BaseFragmentActivity.onResume 置为 false
	 */
	public static boolean isRunInBackground;
	/**
	 * Caches keyed by a long id, shared by every screen for the life of the process.
	 */
	public static Map<Long, DataEntry> DataMapEntries = new HashMap<>();
	public static Map<Long, SquareEntry> SquareMapEntries = new HashMap<>();

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		new HuiMaiHXSDKHelper().onInit(this);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// TRIM_MEMORY_UI_HIDDEN and higher levels mean the app's UI is no longer visible.
		if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
			isRunInBackground = true;
		}
	}

	/**
	 * 退出环信登录
	 */
	public void logout(EMCallBack callBack) {
		EMChatManager.getInstance().logout(callBack);
	}

	/**
	 * 关闭所有打开的界面
	 */
	public static void finishAllSingle() {
		for (Activity activity : mActivitys) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop, not inside it, because removing entries during the for-each loop
		// would break the iteration.
		mActivitys.clear();
	}

	/**
	 * 关闭指定类名的界面
	 */
	public static void finishSingle(String className) {
		for (Activity activity : mActivitys) {
			if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void showAccessTokenOverdueToast() {
		Toast.makeText(app, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
	}
}
