/*
 * Stores new-friend request messages through a DAO taken from the shared mDaoSession of
 * BaseManager, with one row per friend id kept by addMessage. addMessage merges an incoming entry
 * with any stored row for the same friend, so the row id, read flag and friend status survive,
 * then writes it with insertOrReplace. The read-state helpers count or flip rows whose IsRead
 * equals "0". updateUserMessageState changes only the status of a row that already exists.
 */
package im.huiyijia.app.manage;

import android.content.Context;

import im.huiyijia.app.db.dao.NewFriendMessageEntryDao;
import im.huiyijia.app.model.entry.NewFriendMessageEntry;

import java.util.List;

public class NewFriendMessageManager extends BaseManager {

	private NewFriendMessageEntryDao newFriendMessageEntryDao = null;
	
	
	
	public NewFriendMessageManager(Context c) {
		super(c);
		newFriendMessageEntryDao = mDaoSession.getNewFriendMessageEntryDao();
		
	}
	
	/**
	 * 增加一条消息，请注意是否已存在消息
	 * @param entry
	 */
	public void addMessage(NewFriendMessageEntry entry){
		// Copying the first match's id onto entry makes insertOrReplace overwrite that row instead
		// of adding a second message for the same friend. Copying isRead and friendStatus keeps
		// those local states when the same friend sends again.
		List<NewFriendMessageEntry> list = newFriendMessageEntryDao.queryBuilder().where(NewFriendMessageEntryDao.Properties.FriendId.eq(entry.getFriendId())).list();
		if (list != null && list.size() > 0) {
			entry.setIsRead(list.get(0).getIsRead());
			entry.setId(list.get(0).getId());
			entry.setFriendStatus(list.get(0).getFriendStatus());
		}
		newFriendMessageEntryDao.insertOrReplace(entry);
	}
	
	/**
	 * 删除一条消息
	 * @param entry
	 */
	public void deleteMessage(NewFriendMessageEntry entry){
		newFriendMessageEntryDao.delete(entry);
	}
	
	/**
	 * 获取全部消息
	 * @return
	 */
	public List<NewFriendMessageEntry> getAllMessage(){
		// Newest first, by descending id.
		return newFriendMessageEntryDao.queryBuilder().orderDesc(NewFriendMessageEntryDao.Properties.Id).list();
	}
	
	/**
	 * 更新一条消息
	 * @param entry
	 */
	public void updateMessage(NewFriendMessageEntry entry){
		newFriendMessageEntryDao.update(entry);
	}
	
	public int getUnReadNum(){
		// Counts rows whose IsRead column equals "0"; an empty result gives 0.
		List<NewFriendMessageEntry> list = newFriendMessageEntryDao.queryBuilder().where(NewFriendMessageEntryDao.Properties.IsRead.eq("0")).list();
		return list != null ? list.size() : 0;
	}
	
	public void updateAllMessageRead(){
		List<NewFriendMessageEntry> list = newFriendMessageEntryDao.queryBuilder().where(NewFriendMessageEntryDao.Properties.IsRead.eq("0")).list();
		for (NewFriendMessageEntry entry : list) {
			// Each unread row is set to 1 and written back with its own update, not in a single
			// transaction.
			entry.setIsRead(1);
			updateMessage(entry);
		}
	}
	
	public void updateUserMessageState(long uid,int state){
		List<NewFriendMessageEntry> list = newFriendMessageEntryDao.queryBuilder().where(NewFriendMessageEntryDao.Properties.FriendId.eq(uid)).list();
		// Only the first matching row is changed; when no row exists for uid nothing is created.
		if (list != null && list.size() > 0) {//如果本地存在该消息，则更新状态
				NewFriendMessageEntry entry = list.get(0);
				entry.setFriendStatus(state);
				newFriendMessageEntryDao.update(entry);
		}
	}
	
}
