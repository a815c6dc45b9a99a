/*
 * Stores small app settings and session data in Android SharedPreferences through static helpers.
 * Each helper opens a named file, reads or writes one group of keys, and commits. Device-level
 * state lives in the huiyijiaConfig file: location, first-run and prompt flags, notification
 * toggles, the version check time and the entered conference scene. The nested LoginManager keeps
 * login credentials, list update stamps, ticket counters and blocked groups in huimaiLogin.
 * Several outer methods only forward to LoginManager, so those values share the login file's
 * lifetime: loginOut wipes them and clear leaves them. Every write uses commit, which finishes
 * synchronously before the method returns.
 */
package im.huiyijia.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import im.huiyijia.app.model.entry.CityEntry;
import im.huiyijia.app.model.entry.EnterSceneEntry;
import im.huiyijia.app.model.entry.LoginInfoEntry;
import im.huiyijia.app.model.entry.LoginInfoEntry.Key;
import im.huiyijia.app.model.entry.LoginInfoEntry.LoginType;
import im.huiyijia.app.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class LocalDataManager {

	/**
	 * Name of the settings file used by the outer class; LoginManager uses its own files, so
	 * values kept here survive loginOut.
	 */
	public static final String HUIYIJIA_CONFIG = "huiyijiaConfig";

	/**
	 * 获取当前城市的代码
	 */
	public static CityEntry getLocation(Context context) {
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		// Missing fields come back as coordinates 0, region code 0 and city name "全国", so a caller
		// that never saved a location still gets a filled, non-null entry.
		CityEntry locationInfo = new CityEntry();
		//设置最新地理位置信息
		locationInfo.setLatitude(sp.getFloat("latitude", 0));
		locationInfo.setLongitude(sp.getFloat("longitude", 0));
		//设置最新城市代码
		locationInfo.setRegionCode(sp.getInt("citycode", 0));
        locationInfo.setCityName(sp.getString("cityname", "全国"));
		return locationInfo;
	}

	/**
	 * 保存当前城市代码
	 */
	public  static void  saveLocation(Context context, CityEntry locationInfo) {
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		//保存当前定位的地理位置信息
		editor.putFloat("longitude", (float)locationInfo.getLongitude());
		editor.putFloat("latitude", (float)locationInfo.getLatitude());
		//保存当前定位城市的代码
		editor.putInt("citycode", locationInfo.getRegionCode());
		editor.putString("cityname", locationInfo.getCityName());
		editor.commit();
	}
	
	/**
	 * Trade and friend update stamps are kept by LoginManager in huimaiLogin, so loginOut and exit
	 * reset them but clear does not.
	 */
	public static void saveTradeListUpdateTime(Context context, String updateTime) {
		LoginManager.saveTradeListUpdateTime(context, updateTime);
	}

	public static String getTradeListUpdateTime(Context context) {
		return LoginManager.getTradeListUpdateTime(context);
	}

	public static void saveFriendListUpdateTime(Context context, String updateTime) {
		LoginManager.saveFriendListUpdateTime(context, updateTime);
	}

	public static String getFriendListUpdateTime(Context context) {
		return LoginManager.getFriendListUpdateTime(context);
	}
	
	public static boolean isFirstInstall(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		// Defaults to true, so a first install is reported until setFirstInstallFalse writes
		// false; changing the key string would make every existing install look new again.
		return sp.getBoolean("isFirstInstall1.8", true);
	}
	public static void setFirstInstallFalse(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isFirstInstall1.8", false);
		editor.commit();
		
	}
	public static boolean needShowLocationDialog(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		// True until setNeedShowLocationDailogFalse stores false; only clear, by removing the key,
		// brings back the true default.
		return sp.getBoolean("needShowLocation", true);
	}
	public static void setNeedShowLocationDailogFalse(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("needShowLocation", false);
		editor.commit();
	}
	public static void clear(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Removes every key in huiyijiaConfig, including location, flags, notification settings
		// and the scene; data in huimaiLogin is untouched.
		editor.clear();
		editor.commit();
	}
	public static void setNeedNotification(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		// Toggles rather than sets: on a fresh file the default true is read and false is written,
		// and the next call writes true again.
		boolean need = sp.getBoolean("needNotication", true);
		Editor editor = sp.edit();
		if(need){
			editor.putBoolean("needNotication", false);
		}else{
			editor.putBoolean("needNotication", true);
		}
		editor.commit();
		
	}
	
	public static void setNoticedByVibrate(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		// Same toggle written as a negation; the first call on a fresh file stores false.
		boolean need = sp.getBoolean("needVibrate", true);
		Editor editor = sp.edit();
		editor.putBoolean("needVibrate", !need);
		editor.commit();
	}
	
	public static void setNoticedBySound(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		// The default read here must match the one in isNoticedBySound, or the first toggle would
		// not flip what callers see.
		boolean need = sp.getBoolean("needSound", true);
		Editor editor = sp.edit();
		editor.putBoolean("needSound", !need);
		editor.commit();
	}
	public static boolean getNeedNotification(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		// Reads the same key and default as isShowNotificationInBackgroud, so both methods give
		// the same answer.
		return sp.getBoolean("needNotication", true);
	}
	
	public static void setVersionUpdateTime(Context context, long time){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putLong("versionUpdateTime", time);
		editor.commit();
	}
	
	public static long getVersionUpdateTime(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		// 0 means no time has been stored yet.
		return sp.getLong("versionUpdateTime", 0);
	}
	
	/**
	 * Resets only the friend and trade stamps to empty strings, the same value their getters
	 * return when nothing is stored; the login credentials stay in place.
	 */
	public static void exit(Context context){
		saveFriendListUpdateTime(context, "");
		saveTradeListUpdateTime(context, "");
	}
	
	public static boolean isInApp(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		// False until setIsInApp stores a value, and again after clear.
		return sp.getBoolean("isInApp", false);
	}
	
	public static void setIsInApp(Context context , boolean isInApp){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isInApp", isInApp);
		editor.commit();
	}
	
	public static void saveEnterScene(Context context , EnterSceneEntry enterSceneEntry){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Writes the same eight keys that clearEnterScene removes and getEnterScene reads, so a
		// new field has to be added to all three.
		editor.putString("startTime", enterSceneEntry.getStartTime());
		editor.putString("endTime", enterSceneEntry.getEndTime());
		// getEnterScene treats an empty or absent confName as no scene, and putString with null
		// removes the key, so an entry saved with a null or empty name reads back as null.
		editor.putString("confName", enterSceneEntry.getConfName());
		editor.putLong("confId", enterSceneEntry.getConfId());
		editor.putInt("sceneId", enterSceneEntry.getSceneId());
		editor.putString("groupId", enterSceneEntry.getGroupId());
		editor.putInt("isSign", enterSceneEntry.getIsSign());
		editor.putLong("ticketId", enterSceneEntry.getTicketId());
		editor.commit();
	}
	
	public static EnterSceneEntry getEnterScene(Context context){
		EnterSceneEntry enterSceneEntry = new EnterSceneEntry();
		
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		
		String startTime = sp.getString("startTime", "");
		enterSceneEntry.setStartTime(startTime);
		enterSceneEntry.setEndTime(sp.getString("endTime", ""));
		String confName = sp.getString("confName", "");
		// An empty confName, including the missing-key default, drops the partly filled entry and
		// returns null, so callers must check for null.
		if(confName.equals("")){
			enterSceneEntry = null;
		}else{
			enterSceneEntry.setConfName(confName);
			// Absent numeric fields come back as 0 and an absent groupId as an empty string.
			enterSceneEntry.setConfId(sp.getLong("confId", 0));
			enterSceneEntry.setSceneId(sp.getInt("sceneId", 0));
			enterSceneEntry.setGroupId(sp.getString("groupId", ""));
			enterSceneEntry.setIsSign(sp.getInt("isSign", 0));
			enterSceneEntry.setTicketId(sp.getLong("ticketId", 0));
		}

		return enterSceneEntry;
	}
	
	public static void clearEnterScene(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove("startTime");
		editor.remove("endTime");
		editor.remove("confName");
		editor.remove("confId");
		editor.remove("sceneId");
		editor.remove("groupId");
		editor.remove("isSign");
		editor.remove("ticketId");
		editor.commit();
	}
	
	public static void saveTicketUnReadStatus(Context context,boolean isUnRead){
		// The ticket unread flag and count live in huimaiLogin, so after loginOut they read as
		// false and 0.
		LoginManager.saveTicketUnReadStatus(context, isUnRead);
	}
	
	public static boolean isTicketUnRead(Context context){
		return LoginManager.isTicketUnRead(context);
	}
	
	public static void saveTicketNum(Context context , int num){
		LoginManager.saveTicketNum(context, num);
	}
	
	public static int getTicketNum(Context context){
		return LoginManager.getTicketNum(context);
	}
	
	/**
	 * true 后台展示notification
	 */
	public static boolean isShowNotificationInBackgroud(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		// Same key and default as getNeedNotification, so setNeedNotification toggles this result
		// too.
		return sp.getBoolean("needNotication", true);
	}
	/**
	 * true 需要震动
	 */
	public static boolean isNoticedByVibrate(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		return sp.getBoolean("needVibrate", true);
	}
	/**
	 * true 需要声音提醒
	 */
	public static boolean isNoticedBySound(Context context){
		SharedPreferences sp = context.getSharedPreferences(HUIYIJIA_CONFIG,
				Context.MODE_PRIVATE);
		return sp.getBoolean("needSound", true);
	}
	
	/**
	 * Keeps per-account data in huimaiLogin and opens the older huimaiConfig file only in
	 * getLoginInfo, to move login fields out of it.
	 */
	public static class LoginManager {

		private static SharedPreferences initSp(Context context) {
			return context.getSharedPreferences("huimaiLogin",
					Context.MODE_PRIVATE);
		}
		
		private static SharedPreferences initConfigSp(Context context){
			return context.getSharedPreferences("huimaiConfig",
					Context.MODE_PRIVATE);
		}

		public static void login(LoginInfoEntry entry,
				Context context) {
			SharedPreferences sp = initSp(context);
			Editor edit = sp.edit();
			// Writes all six login fields in one commit; getLoginInfo treats the presence of the
			// access token key as proof that the data is in this file.
			edit.putString(Key.ACCESSTOKEN, entry.getAccessToken());
			edit.putString(Key.RONGTOKEN, entry.getRongToken());
			edit.putLong(Key.USERID, entry.getUserId());
			edit.putString(Key.MOBILE, entry.getMobile());
			edit.putString(Key.LOGINTIME, entry.getLoginTime());
			edit.putInt(Key.LOGINTYPE, entry.getLoginType());
			edit.commit();
		}

		public static void setMobile(String mobile, Context c) {
			SharedPreferences sp = initSp(c);
			Editor edit = sp.edit();
			edit.putString(Key.MOBILE, mobile);
			edit.commit();
		}

		public static void loginOut(Context context) {
			SharedPreferences sp = initSp(context);
			Editor edit = sp.edit();
			// This separate commit writes into the same file that the following clear then
			// empties, so after logout no huimaiLogin key remains, including blocked groups and
			// ticket data.
			saveFriendListUpdateTime(context, "");
			edit.clear();
			edit.commit();
		}

		public static LoginInfoEntry getLoginInfo(Context context) {
			LoginInfoEntry entry = new LoginInfoEntry();
			SharedPreferences sp = initSp(context);
			// The access token key picks the source: if present, this file is read; if absent, the
			// migration branch runs.
			if (sp.contains(Key.ACCESSTOKEN)) {
				entry.setAccessToken(sp.getString(Key.ACCESSTOKEN, null));
				entry.setRongToken(sp.getString(Key.RONGTOKEN, null));
				entry.setUserId(sp.getLong(Key.USERID, 0));
				entry.setMobile(sp.getString(Key.MOBILE , null));
				entry.setLoginTime(sp.getString(Key.LOGINTIME, null));
				entry.setLoginType(sp.getInt(Key.LOGINTYPE, LoginType.MOBILE.value()));
			} else {
				// 从旧的配置文件迁移登录信息
				SharedPreferences configSp = initConfigSp(context);
				
				entry.setAccessToken(configSp.getString(Key.ACCESSTOKEN, null));
				entry.setRongToken(configSp.getString(Key.RONGTOKEN, null));
				entry.setUserId(configSp.getLong(Key.USERID, 0));
				entry.setMobile(configSp.getString(Key.MOBILE , null));
				entry.setLoginTime(configSp.getString(Key.LOGINTIME, null));
				entry.setLoginType(configSp.getInt(Key.LOGINTYPE, LoginType.MOBILE.value()));
				
				// Overwrites the old login values, and putString with null removes those string
				// keys from huimaiConfig, so a stored old login is moved only once.
				Editor edit = configSp.edit().putString(Key.ACCESSTOKEN, null)
						.putString(Key.RONGTOKEN, null)
						.putLong(Key.USERID, 0)
						.putString(Key.MOBILE, null)
						.putString(Key.LOGINTIME, null)
						.putInt(Key.LOGINTYPE, LoginType.MOBILE.value());
				edit.commit();

				// Copies the entry into huimaiLogin. If the old file had no token either, the null
				// token removes the key again, so later calls repeat this branch and return null
				// strings and user id 0.
				login(entry, context);
			}
			return entry;
		}

		public static Long getRegistrationUpdatTime(Context context) {
			SharedPreferences sp = initSp(context);
			// -1 marks that no registration list time was stored; the value is autoboxed, so the
			// returned Long is never null.
			return sp.getLong("REGISTRATION_LIST_UPDATE_TIME", -1);
		}

		public static void setRegistrationUpdatTime(Context context, long time) {
			SharedPreferences sp = initSp(context);
			Editor edit = sp.edit();
			edit.putLong("REGISTRATION_LIST_UPDATE_TIME", time);
			edit.commit();
		}

		public static Long getCardUpdatTime(Context context) {
			SharedPreferences sp = initSp(context);
			// -1 likewise marks that no card list time was stored.
			return sp.getLong("CARD_LIST_UPDATE_TIME", -1);
		}

		public static void setCardUpdatTime(Context context, long time) {
			SharedPreferences sp = initSp(context);
			Editor edit = sp.edit();
			edit.putLong("CARD_LIST_UPDATE_TIME", time);
			edit.commit();
		}
		
		public static void saveTradeListUpdateTime(Context context, String updateTime) {
			SharedPreferences sp = initSp(context);
			Editor edit = sp.edit();
			edit.putString("TRADE_LIST_UPDATE_TIME", updateTime);
			edit.commit();
		}

		public static String getTradeListUpdateTime(Context context) {
			SharedPreferences sp = initSp(context);
			// An empty string means nothing stored, the same value exit and loginOut write.
			return sp.getString("TRADE_LIST_UPDATE_TIME", "");
		}

		public static void saveFriendListUpdateTime(Context context, String updateTime){
			SharedPreferences sp = initSp(context);
			Editor editor = sp.edit();
			editor.putString("FRIEND_LIST_UPDATE_TIME", updateTime);
			editor.commit();
		}
		
		public static String getFriendListUpdateTime(Context context){
			SharedPreferences sp = initSp(context);
			return sp.getString("FRIEND_LIST_UPDATE_TIME", "");
		}
		
		public static void saveTicketUnReadStatus(Context context,boolean isUnRead){
			SharedPreferences sp = initSp(context);
			Editor editor = sp.edit();
			editor.putBoolean("isTicketUnread", isUnRead);
			editor.commit();
		}
		
		public static boolean isTicketUnRead(Context context){
			SharedPreferences sp = initSp(context);
			// False when the key is absent, including after loginOut.
			return sp.getBoolean("isTicketUnread", false);
		}
		
		public static void saveTicketNum(Context context , int num) {
			SharedPreferences sp = initSp(context);
			Editor editor = sp.edit();
			editor.putInt("ticketNum", num);
			editor.commit();
		}
		
		public static int getTicketNum(Context context){
			SharedPreferences sp = initSp(context);
			return sp.getInt("ticketNum", 0);
		}
		
		public static void setBlockGroup(Context context , String groupId){
			// Ids rejected by StringUtils.isNotNull are ignored and storage is left untouched.
			if(StringUtils.isNotNull(groupId)){
				SharedPreferences sp = initSp(context);
				// Copies the set because the instance returned by getStringSet must not be
				// modified; adding an id that is already present leaves the set as it was.
				Set<String> groups = new HashSet<String>(sp.getStringSet("blockGroup", new HashSet<String>()));
				groups.add(groupId);
				Editor editor = sp.edit();
				editor.putStringSet("blockGroup", groups);
				editor.commit();
			}
			
		}
		
		public static Boolean inBlockGroup(Context context , String groupId){
			SharedPreferences sp = initSp(context);
			Set<String> groups = sp.getStringSet("blockGroup", new HashSet<String>());
			// Linear scan; a null groupId never matches, because equals on a stored id returns
			// false for null, so the result is false.
			for(String id : groups){
				if(id.equals(groupId)){
					return true;
				}
			}
			
			return false;
		}
		
		public static void removeBlockGroup(Context context , String groupId){
			if(StringUtils.isNotNull(groupId)){
				SharedPreferences sp = initSp(context);
				Set<String> groups = new HashSet<String>(sp.getStringSet("blockGroup", new HashSet<String>()));
				// Checks membership through a second read and writes only when the id is present,
				// so removing an unknown id costs no commit.
				if(inBlockGroup(context, groupId)){
					groups.remove(groupId);
					Editor editor = sp.edit();
					editor.putStringSet("blockGroup", groups);
					editor.commit();
				}
			}
		}
	}

}
