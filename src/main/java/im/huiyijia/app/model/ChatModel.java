/*
 * Keeps per-conversation unread counts by handing each call straight to an UnReadManager built
 * from the given Context. The model holds no count of its own, so storage and defaults are
 * whatever UnReadManager does.
 */
package im.huiyijia.app.model;

import android.content.Context;

import im.huiyijia.app.manage.UnReadManager;

/**
 * 聊天未读数
 */
public class ChatModel extends BaseModel {

    private UnReadManager mManager;

    public ChatModel(Context context) {
        // Each model builds its own manager, and all three methods below go through it.
        mManager = new UnReadManager(context);
    }

    /**
     * 增加会话未读数
     *
     * @param userName 会话ID（用户ID或群组ID）
     * @param count    增加的数量
     */
    public void addUnReadCount(String userName, int count) {
        mManager.addChatUnRead(userName, count);
    }

    /**
     * 获取会话未读数，没有记录时为0
     */
    public Integer getUnReadCount(String userName) {
        return mManager.getChatUnRead(userName);
    }

    /**
     * 清除会话未读数
     */
    public void clearUnReadCount(String userName) {
        mManager.clearChatUnRead(userName);
    }
}
