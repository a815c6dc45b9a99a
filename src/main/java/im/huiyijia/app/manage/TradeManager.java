/*
 * Holds trade entries locally; subscribeTrade toggles each entry's IsSubscribe flag.
 * insertOrReplaceTradeEntrys writes a list of entries in one transaction, and single rows are
 * updated or deleted through the DAO, or all rows are cleared. PATH_APPLICATION holds the external
 * storage root as a string, read once when the class loads.
 */
package im.huiyijia.app.manage;

import android.content.Context;
import android.os.Environment;

import im.huiyijia.app.db.dao.TradeEntryDao;
import im.huiyijia.app.model.entry.TradeEntry;

import java.util.List;

public class TradeManager extends BaseManager {
    public final static String PATH_APPLICATION = Environment.getExternalStorageDirectory().toString();

    private TradeEntryDao mTradeDao;

    public TradeManager(Context c) {
        super(c);
        mTradeDao = mDaoSession.getTradeEntryDao();
    }

    public List<TradeEntry> getSelTrade() {
        // Returns entries whose IsSubscribe is 0, in ascending TradeId order.
        return mTradeDao.queryBuilder().where(TradeEntryDao.Properties.IsSubscribe.eq(0)).orderAsc(TradeEntryDao.Properties.TradeId).list();
    }

    public List<TradeEntry> getUnSelTrade() {
        // Filters on IsSubscribe equal to 0 and sorts by ascending TradeId.
        return mTradeDao.queryBuilder().where(TradeEntryDao.Properties.IsSubscribe.eq(0)).orderAsc(TradeEntryDao.Properties.TradeId).list();
    }

    public void insertOrReplaceTradeEntry(TradeEntry entry) {
        mTradeDao.insertOrReplace(entry);
    }

    public void insertOrReplaceTradeEntrys(List<TradeEntry> listTrade) {
        mTradeDao.insertOrReplaceInTx(listTrade);
    }

    /**
     * 订阅或退订
     *
     * @param entry
     */
    public void subscribeTrade(TradeEntry entry) {
        // Flips the flag: 0 becomes 1 and any other value becomes 0, then the row is written back
        // with update.
        if (entry.getIsSubscribe() == 0) {
            entry.setIsSubscribe(1);
            mTradeDao.update(entry);
        } else {
            entry.setIsSubscribe(0);
            mTradeDao.update(entry);
        }
    }

    public void deleteTrade(TradeEntry entry) {
        mTradeDao.delete(entry);
    }

    public void updateTrade(TradeEntry entry) {
        mTradeDao.update(entry);
    }

    public void deleteAllTrade(){
        // Removes every trade row.
        mTradeDao.deleteAll();
    }
}
