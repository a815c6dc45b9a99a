/*
 * Keeps the user's exchanged business cards in the local database and records the time of the last
 * card update. updateAll applies a server card list: sendType 1 deletes the card and a sendStatus
 * of 1 stores it, which matches the rows queryAll returns (sendType 0 and sendStatus 1). update
 * and insert work as a pair: update carries over the local sendId of the same user's card and
 * insert then writes it.
 */
package im.huiyijia.app.manage;

import android.content.Context;

import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.db.dao.CardEntryDao;
import im.huiyijia.app.model.entry.CardEntry;

import java.util.List;

public class CardManager extends BaseManager {

    private CardEntryDao cardEntryDao;
    private Context mContext;

    public CardManager(Context context) {
        super(context);
        mContext = context;
        cardEntryDao = mDaoSession.getCardEntryDao();
    }

    /**
     * 更新全部名片
     * @param cardEntries
     */
    public void updateAll(List<CardEntry> cardEntries){
        // Cards with sendType other than 1 and sendStatus other than 1, for example sendType 0
        // with sendStatus 0, are neither stored nor deleted, so an older local row for them stays.
        for (CardEntry entry : cardEntries) {
            if (entry.getSendType() == 1) {
                deleteById(entry.getSendId());
            } else {
                if (entry.getSendStatus() == 1) {
                    cardEntryDao.insertOrReplace(entry);
                }
            }
        }
    }

    /**
     * 获取全部名片
     * @return
     */
    public List<CardEntry> queryAll(){
        return cardEntryDao
                .queryBuilder()
                .where(CardEntryDao.Properties.SendType.eq(0), CardEntryDao.Properties.SendStatus.eq(1))
                .list();
    }

    /**
     * 根据名片id获取名片
     * @param sendId
     * @return
     */
    public CardEntry queryById(long sendId) {
        // Returns the first matching card, or null when none matches.
        List<CardEntry> entries = cardEntryDao.queryBuilder()
                .where(CardEntryDao.Properties.SendId.eq(sendId))
                .list();
        if (entries != null && entries.size()!= 0) {
            return entries.get(0);
        }
        return null;
    }

    /**
     * 根据用户id获取名片
     * @param sendUserId
     * @return
     */
    public CardEntry queryByUserId(long sendUserId) {
        List<CardEntry> entries = cardEntryDao.queryBuilder()
                .where(CardEntryDao.Properties.SendUserId.eq(sendUserId))
                .list();
        if (entries != null && entries.size()!= 0) {
            return entries.get(0);
        }
        return null;
    }

    /**
     * 沿用本地已有名片的sendId
     * @param entry
     */
    public void update(CardEntry entry) {
        // Only changes the passed entry in memory and writes nothing; reusing the stored sendId
        // makes a following insert replace that row instead of adding another.
        CardEntry oldEntry = queryByUserId(entry.getSendUserId());
        if (oldEntry != null) {
            entry.setSendId(oldEntry.getSendId());     // 设置sendId
        }
    }

    /**
     * 插入名片
     * @param entry
     */
    public void insert(CardEntry entry) {
        // A sendId of 0 is skipped, so a card with no local match and no sendId from elsewhere is
        // never stored.
        if (entry.getSendId() != 0) {
            cardEntryDao.insertOrReplace(entry);
        }
    }

    /**
     * 根据id删除名片
     * @param id
     */
    public void deleteById(long id){
        cardEntryDao.deleteByKey(id);
    }

    /**
     * 获取名片的更新时间
     * @return
     */
    public Long getUpdatTime() {
        // Returns the boxed value from LocalDataManager as is, which may be null.
        return LocalDataManager.LoginManager.getCardUpdatTime(mContext);
    }

    /**
     * 设置名片的更新时间
     * @param time
     */
    public void setUpdatTime(long time) {
        LocalDataManager.LoginManager.setCardUpdatTime(mContext, time);
    }
}
