/*
 * Tracks unread counts per user name in two preference files, one for chat and one for interactive
 * messages, each storing an int under the user's key. Adding reads the current value and writes
 * back the sum. Clearing writes 0 rather than removing the key, and logOut empties both files.
 * Totals walk every value in the chat file.
 */
package im.huiyijia.app.manage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class UnReadManager {
	private SharedPreferences chatUnRead;
    private SharedPreferences interactiveUnRead;
    
	public UnReadManager(Context c){
		// Mode 0 is Context.MODE_PRIVATE.
		chatUnRead = c.getSharedPreferences("huimaiChatUnRead", 0);
		interactiveUnRead = c.getSharedPreferences("huimaiInteractiveUnRead", 0);
	}
	
	/**
	 * 添加未读数
	 * @param userName
	 * @param unReadCount
	 */
	public void addChatUnRead(String userName,Integer unReadCount){
		// A missing key reads as 0, so the first add stores unReadCount itself; for example, 2
		// stored plus 3 gives 5. commit writes synchronously. unReadCount is unboxed, so a null
		// value throws.
		int count=chatUnRead.getInt(userName ,0);
		chatUnRead.edit().putInt(userName, count+unReadCount).commit();
	}
	
	/**
	 * 获得未读数
	 * @param userName
	 * @return
	 */
	public int getChatUnRead(String userName){
		return chatUnRead.getInt(userName, 0);
	}
	
	/**
	 * 获得未读总数
	 * @return
	 */
	public int getChatAllUnRead(){
		@SuppressWarnings("unchecked")
		Map<String ,Integer> map=(Map<String ,Integer>)chatUnRead.getAll();
		Integer unRead=0;
		for (Integer i : map.values()) {
			// Sums all counts; users cleared to 0 add nothing.
			unRead+=i;
		}
		return unRead;
	}
	
	/**
	 * 获得有未读人的数目
	 * @return
	 */
	public int getChatUserNum(){
		@SuppressWarnings("unchecked")
		Map<String ,Integer> map=(Map<String ,Integer>)chatUnRead.getAll();
		Integer users=0;
		for (Integer i : map.values()) {
			// Only positive values count, so users cleared to 0 are left out.
			if (i > 0) {
				users++;
			}
		}
		return users;
	}
	
	
	/**
	 * 清除未读数
	 * @param userName
	 */
	public void clearChatUnRead(String userName){
		// Writes 0 instead of removing the key; getChatUserNum skips zero entries.
		chatUnRead.edit().putInt(userName, 0).commit();
	}
	
	/**
	 * 添加未读数
	 * @param userName
	 * @param unReadCount
	 */
	public void addInteractiveUnRead(String userName,Integer unReadCount){
		int count=interactiveUnRead.getInt(userName, 0);
		interactiveUnRead.edit().putInt(userName, count+unReadCount).commit();
	}
	
	/**
	 * 获得未读数
	 * @param userName
	 * @return
	 */
	public int getInteractiveUnRead(String userName){
		return interactiveUnRead.getInt(userName, 0);
	}
	
	/**
	 * 清除未读数
	 * @param userName
	 */
	public void clearInteractiveUnRead(String userName){
		interactiveUnRead.edit().putInt(userName, 0).commit();
	}
	
	/**
	 * 退出登录 清理本地数据
	 */
	public void logOut(){
		chatUnRead.edit().clear().commit();
		// Both files are emptied with clear, which removes every key.
		interactiveUnRead.edit().clear().commit();
	}
	
}
