/*
 * Thin synchronous wrapper over CardMessageManager for the local card-message store: the unread
 * count, marking all messages read, and lookup, update and deletion of single messages. No network
 * calls are made and no listeners are used, although the class extends BaseModel.
 */
package im.huiyijia.app.model;

import android.content.Context;

import im.huiyijia.app.manage.CardMessageManager;
import im.huiyijia.app.model.entry.CardMessageEntry;

/**
 *
 * 名片夹模块
 */
public class NewCardMessageModel  extends BaseModel{

    private CardMessageManager manager;


    public NewCardMessageModel(Context context) {
        // The manager is bound to the context given here and used by every method.
        manager =new CardMessageManager(context);
    }


    /**
     * 返回有多少个未读消息
     */
    public int getUnReadCount() {
        return manager.getUnReadNum();
    }

    /**
     * 将所有消息置为已读
     */
    public void updateAllMessageRead(){
        manager.updateAllMessageRead();
    }


    /**
     * 删除消息
     * @param cardMessageEntry 消息
     */
    public void deleteCardMessage(CardMessageEntry cardMessageEntry){
        manager.deleteCardMessage(cardMessageEntry);
    }


    /**
     * 根据发送者id找到对应的消息
     * @param sendId 发送者id
     */
    public CardMessageEntry queryMessageBySendID(long sendId) {
        // Looks up by sender id only; the result for a missing sender is whatever
        // CardMessageManager returns.
        return manager.queryMessageBySendID(sendId);
    }

    /**
     * 更新消息
     * @param cardMessageEntry 消息
     */
    public void updateCardMessage(CardMessageEntry cardMessageEntry){
        manager.updateMessage(cardMessageEntry);
    }

}
