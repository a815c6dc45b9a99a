/*
 * Orders FriendEntry objects by the strings that the supplied map holds for their friend names,
 * comparing those strings with String.compareTo.
 */
package im.huiyijia.app.util;

import im.huiyijia.app.model.entry.FriendEntry;

import java.util.Comparator;
import java.util.HashMap;

/** 联系人列表排序比较器 
 */
public class FriendListComparator implements Comparator {
	public HashMap<String, String> mHashMap = new HashMap<String, String>();

	public FriendListComparator(HashMap<String, String> hashMap) {
		mHashMap = hashMap;
	}

	@Override
	public int compare(Object object1, Object object2) {
		// The raw Comparator casts both arguments to FriendEntry, and each friend name needs an
		// entry in the map.
		String str1 = mHashMap.get(((FriendEntry) object1).getFriendName());
		String str2 = mHashMap.get(((FriendEntry) object2).getFriendName());
		// 指定String的比较算法
		return str1.compareTo(str2);
	}

}
