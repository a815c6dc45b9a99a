/*
 * Stores card-exchange messages keyed by sendId and tracks their status and read flag.
 * insertCardMessage merges an incoming message with any stored one, keeping the local id, status
 * and read flag. updateCardListForMessageBySendId maps a card list onto message status, 0 for not
 * agreed and 1 for agreed. getUnReadNum and updateAllMessageRead count unread messages and mark
 * them read.
 */
package im.huiyijia.app.manage;

import android.content.Context;

import im.huiyijia.app.db.dao.CardMessageEntryDao;
import im.huiyijia.app.model.entry.CardEntry;
import im.huiyijia.app.model.entry.CardMessageEntry;

import java.util.List;

public class CardMessageManager extends BaseManager {
    private CardMessageEntryDao cardMessageEntryDao;

    public CardMessageManager(Context context) {
        super(context);
        cardMessageEntryDao = mDaoSession.getCardMessageEntryDao();
    }

    /**
     * 插入数据
     */
    public void insertCardMessage(CardMessageEntry cme) {
        // An existing message keeps its local id, status and read flag, so receiving the same
        // message again does not reset how the user handled it.
        CardMessageEntry oldME = queryMessageBySendID(cme.getSendId());
        if (oldME != null) {    // 已经存在
            cme.setCardMessageId(oldME.getCardMessageId());     // 设置message的id
            cme.setStatus(oldME.getStatus());   // 设置之前的状态
            cme.setIsRead(oldME.getIsRead());
            cardMessageEntryDao.update(cme);
        } else {        // 之前没有
            // A new message starts unhandled and unread.
            cme.setStatus(0);     // 默认为未处理
            cme.setIsRead(false);       // 未读
            cardMessageEntryDao.insert(cme);
        }
    }

    /**
     * 根据sendID查询名片消息
     */
    public CardMessageEntry queryMessageBySendID(long sendId) {
        // Returns the first match if several rows share the sendId, or null when none does.
        List<CardMessageEntry> temp = cardMessageEntryDao.queryBuilder()
                .where(CardMessageEntryDao.Properties.SendId.eq(sendId)).list();
        if (temp != null && temp.size() > 0) {
            return temp.get(0);
        }
        return null;
    }

    /**
     * 根据fromUserId查询名片消息
     */
    public CardMessageEntry queryMessageByUserID(long fromUserId) {
        List<CardMessageEntry> temp = cardMessageEntryDao.queryBuilder()
                .where(CardMessageEntryDao.Properties.FromUserId.eq(fromUserId)).list();
        if (temp != null && temp.size() > 0) {
            return temp.get(0);
        }
        return null;
    }


    /**
     * 获取所有的名片消息
     */
    public List<CardMessageEntry> queryAllMessage() {
        // Ordered by CardMessageId ascending.
        return cardMessageEntryDao.queryBuilder().orderAsc(CardMessageEntryDao.Properties.CardMessageId).list();
    }

    /**
     * 更新数据
     */
    public void updateMessage(CardMessageEntry cme) {
        cardMessageEntryDao.update(cme);
    }

    /**
     * 获取未读数
     */
    public int getUnReadNum() {
        // Counts by loading every unread row and taking the list size.
        List<CardMessageEntry> list = cardMessageEntryDao.queryBuilder()
                .where(CardMessageEntryDao.Properties.IsRead.eq(false)).list();
        int result = 0;
        if (list != null) result = list.size();
        return result;
    }

    /**
     * 设置全部未读消息为已读
     */
    public void updateAllMessageRead() {
        List<CardMessageEntry> list = cardMessageEntryDao.queryBuilder()
                .where(CardMessageEntryDao.Properties.IsRead.eq(false)).list();
        // Each row is updated with its own call, not in one transaction.
        for (CardMessageEntry cme : list) {
            cme.setIsRead(true);
            updateMessage(cme);
        }
    }

    /**
     * 更新status状态（根据名片的SendId）
     */
    public void updateMessageUnAgreeBySendId(long sendId) {
        CardMessageEntry cme = queryMessageBySendID(sendId);
        if (cme != null) {
            cme.setStatus(0);
            updateMessage(cme);
        }
    }

    public void updateMessageAgreeBySendId(long sendId) {
        CardMessageEntry cme = queryMessageBySendID(sendId);
        if (cme != null) {
            cme.setStatus(1);
            updateMessage(cme);
        }
    }

    public void updateCardListForMessageBySendId(List<CardEntry> cardList) {
        for (CardEntry cardEntry : cardList) {
            // sendType 1 or sendStatus 0 sets status 0, and sendType 0 with sendStatus 1 sets 1;
            // other pairs, such as sendType 2 with sendStatus 1, leave the message as it is. Cards
            // with no stored message are ignored.
            if (cardEntry.getSendType() == 1 || cardEntry.getSendStatus() == 0) {     // 不同意
                updateMessageUnAgreeBySendId(cardEntry.getSendId());
            } else if (cardEntry.getSendType() == 0 && cardEntry.getSendStatus() == 1) {
                updateMessageAgreeBySendId(cardEntry.getSendId());
            }
        }
    }

    public void deleteCardMessage(CardMessageEntry cme) {
        cardMessageEntryDao.delete(cme);
    }


}
