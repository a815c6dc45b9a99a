/*
 * Wraps NewFriendMessageManager so callers can add, list, update and delete new-friend messages
 * and read or reset their unread state. Every method is a synchronous delegation. The class does
 * not extend BaseModel, so it has no listener lookup, and FriendModel builds one on demand after a
 * friend is deleted.
 */
package im.huiyijia.app.model;

import android.content.Context;

import im.huiyijia.app.manage.NewFriendMessageManager;
import im.huiyijia.app.model.entry.NewFriendMessageEntry;

import java.util.List;

public class NewFriendMessageModel {
    // Message Manager
    private NewFriendMessageManager mManager;

    public NewFriendMessageModel(Context context) {
        // Each instance builds its own manager from the given context.
        mManager = new NewFriendMessageManager(context);
    }

    /**
     * 删除消息
     *
     * @param newFriendMessageEntry 消息
     */
    public void deleteMessage(NewFriendMessageEntry newFriendMessageEntry) {
        mManager.deleteMessage(newFriendMessageEntry);
    }

    /**
     * 插入消息
     *
     * @param newFriendMessageEntry 消息
     */
    public void insertMessage(NewFriendMessageEntry newFriendMessageEntry) {
        mManager.addMessage(newFriendMessageEntry);
    }

    /**
     * 获取所有好友消息
     */
    public List<NewFriendMessageEntry> getAllMessage() {
        return mManager.getAllMessage();
    }


    /**
     * 更新消息
     *
     * @param newFriendMessageEntry 消息
     */
    public void update(NewFriendMessageEntry newFriendMessageEntry) {
        mManager.updateMessage(newFriendMessageEntry);
    }

    /**
     * 获取好友未读消息数
     */
    public int getUnReadNum() {
        return mManager.getUnReadNum();
    }

    /**
     * Delegates the bulk read update to the manager in one call.
     */
    public void updateAllMessageRead() {
        mManager.updateAllMessageRead();
    }

    /**
     * 改变某用户的消息状态
     * @param userId 用户id
     * @param isAgree 消息状态
     */
    public void updateUserMessageState(long userId, int isAgree) {
        // Changes the stored state for userId's messages; FriendModel passes 0 here after deleting
        // that friend.
        mManager.updateUserMessageState(userId, isAgree);
    }
}
