/*
 * Keeps the trade list in step between the server, reached through TradeService, and a local store
 * managed by TradeManager, and reports results to listener interfaces obtained with getCallback.
 * getSelTradeList can answer first from the local store and then refresh it from the server,
 * rewriting the stored trades and numbering the subscribed ones; getMyTradeList and getTradeLists
 * pass server lists straight to their listeners without writing to TradeManager. All three list
 * fetches save the response's update time through LocalDataManager using the constructor's
 * context. Subscription changes go either to the server through tradeSubscribe or directly to the
 * local store through subscribeTrade and updateTrade.
 */
package im.huiyijia.app.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.manage.TradeManager;
import im.huiyijia.app.model.entry.MyTradeEntry;
import im.huiyijia.app.model.entry.TradeEntry;
import im.huiyijia.app.model.entry.TradeListEntry;
import im.huiyijia.app.model.entry.gson.MyTradeList;
import im.huiyijia.app.model.entry.gson.TradeList;
import im.huiyijia.app.model.entry.gson.TradeListNew;
import im.huiyijia.app.service.TradeService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public class TradeModel extends BaseModel {

    private TradeService mRequest;
    /**
     * Used only to build the TradeManager and to save the trade-list update time through
     * LocalDataManager.
     */
    private Context mContext;
    /**
     * Local trade store built from the same context; it serves every read that does not go to the
     * server.
     */
    private TradeManager tradeManager;

    public TradeModel(Context mContext) {
        mRequest = RestAdapterHelper.create(TradeService.class);
        this.mContext = mContext;
        tradeManager = new TradeManager(mContext);
    }

    public void getSelTradeList(TradeListEnum tradeListEnum) {
        // Looked up once per call; with SERVICE_FIRST and no listener, no request is sent at all.
        GetTradeListCallback callback = getCallback(GetTradeListCallback.class);
        if (tradeListEnum == TradeListEnum.SERVICE_FIRST) {
            if (callback != null) {
                List<TradeEntry> selTradeList = tradeManager.getSelTrade();
                // Stored selections are reported first, synchronously and before the request, but
                // only when there is at least one; an empty store just waits for the server.
                if (selTradeList.size() > 0)
                    callback.whenGetTradeListFromLocalSuccess(selTradeList);
                //同步更新trademanager
                mRequest.getMyTradeList("", new JsonCallback() {
                    @Override
                    protected void onSuccess(JsonElement json) {
                        Gson gson = new Gson();
                        TradeList tradeList = gson.fromJson(json, TradeList.class);
                        // A null parse result ends the refresh silently: nothing is stored and the
                        // listener is not told.
                        if (tradeList == null)
                            return;
                        // Saved before the entry list is checked, so the update time is recorded
                        // even when the list turns out empty.
                        LocalDataManager.saveTradeListUpdateTime(mContext, tradeList.getUpdateTime());
                        List<TradeEntry> tradeEntryList = tradeList.getTradeEntries();
                        List<TradeEntry> selTradeList = new ArrayList<TradeEntry>();
                        // An empty or missing list leaves the local trades as they were and sends
                        // no callback, so the listener keeps only the local result, if one was
                        // sent.
                        if (tradeEntryList != null && tradeEntryList.size() > 0) {
                            // Clearing before the insert below keeps trades that are absent from
                            // this response out of the local store.
                            tradeManager.deleteAllTrade();
                            // Example: subscribe flags 1, 0, 1 in server order give positions 1
                            // and 2 to the first and third entries, while the unsubscribed one
                            // keeps whatever position it was parsed with.
                            int position = 1;//已订阅的行业position从1开始依次递增
                            for (int i = 0; i < tradeEntryList.size(); i++) {
                                TradeEntry tradeEntry = tradeEntryList.get(i);
                                if (tradeEntry.getIsSubscribe() == 1) {
                                    tradeEntry.setPosition(position);
                                    selTradeList.add(tradeEntry);
                                    position++;
                                }
                            }
                            // Every entry, subscribed or not, is stored; the subscribed entry
                            // objects already carry their new positions when written.
                            tradeManager.insertOrReplaceTradeEntrys(tradeEntryList);
                            // The listener receives only the subscribed entries, in server order.
                            callback.whenGetTradeListSuccess(selTradeList);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String message) {
                        super.onError(errorCode, message);
                        // Error and failure both call whenGetTradeListFailed, possibly after a
                        // local result has already been delivered.
                        callback.whenGetTradeListFailed();
                    }

                    @Override
                    protected void onFailure(String message) {
                        callback.whenGetTradeListFailed();
                    }
                });
            }
        } else if (tradeListEnum == TradeListEnum.ONLY_LOCAL) {
            if (callback != null) {
                // ONLY_LOCAL reports the stored selection even when it is empty; any value other
                // than these two falls through and reports nothing.
                callback.whenGetTradeListFromLocalSuccess(tradeManager.getSelTrade());
            }
        }
    }

    /**
     * With SERVICE_FIRST a listener may first get whenGetTradeListFromLocalSuccess and later
     * whenGetTradeListSuccess or whenGetTradeListFailed when the refresh ends.
     */
    public interface GetTradeListCallback {

        void whenGetTradeListSuccess(List<TradeEntry> selTradeList);

        void whenGetTradeListFromLocalSuccess(List<TradeEntry> selTradeList);

        void whenGetTradeListFailed();
    }

    public void getMyTradeList() {
        mRequest.getMyTradeList("", new JsonCallback() {
            GetMyTradeListCallback callback = getCallback(GetMyTradeListCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                if (callback != null) {
                    Gson gson = new Gson();
                    // Parsing, and saving the update time, happen only when a listener is
                    // registered; the update time is saved before the listener receives the list.
                    MyTradeList entry = gson.fromJson(json, MyTradeList.class);
                    LocalDataManager.saveTradeListUpdateTime(mContext, entry.getUpdateTime());
                    callback.success(entry.getMyTrade());
                }
            }

            @Override
            protected void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                if (callback != null) {
                    callback.failed(message);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callback != null) {
                    callback.failed(message);
                }
            }
        });
    }

    public interface GetMyTradeListCallback {
        void success(List<MyTradeEntry> myTradeEntryList);

        void failed(String errMsg);
    }

    public void tradeSubscribe(String tradeIdsStr) {
        // tradeIdsStr is sent as given; success carries no data from the response.
        mRequest.tradeSubscribe(tradeIdsStr, new JsonCallback() {
            DoSubscribeCallBack callBack = getCallback(DoSubscribeCallBack.class);

            @Override
            protected void onSuccess(JsonElement json) {
                if (callBack != null) {
                    callBack.success();
                }
            }

            @Override
            protected void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                if (callBack != null) {
                    callBack.failed(message);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callBack != null) {
                    callBack.failed(message);
                }
            }
        });
    }

    public interface DoSubscribeCallBack {
        void success();

        void failed(String errMsg);
    }

    public List<TradeEntry> getUnSelTradeList() {
        // Reads the local store only; no request is made.
        return tradeManager.getUnSelTrade();
    }

    public void subscribeTrade(TradeEntry tradeEntry) {
        // Changes only the local store; nothing reaches the server, unlike tradeSubscribe.
        tradeManager.subscribeTrade(tradeEntry);
    }

    public void updateTrade(TradeEntry tradeEntry) {
        tradeManager.updateTrade(tradeEntry);
    }


    /**
     *
     * 对service接口
     */
    public void getTradeLists(TradeListEnum tradeListEnum) {
        // Only SERVICE_FIRST sends a request; every other value returns without calling the
        // listener.
        GetTradeListsCallback callback = getCallback(GetTradeListsCallback.class);
        if (tradeListEnum == TradeListEnum.SERVICE_FIRST) {
            mRequest.getTradeList("", new JsonCallback() {
                @Override
                protected void onSuccess(JsonElement json) {
                    Gson gson = new Gson();
                    TradeListNew tradeList = gson.fromJson(json, TradeListNew.class);
                    // The timestamp comes from getUpdateTimestamp, not the getUpdateTime used by
                    // the other fetches, and is saved before the listener runs.
                    LocalDataManager.saveTradeListUpdateTime(mContext, tradeList.getUpdateTimestamp());
                    List<TradeListEntry> tradeEntryList = tradeList.getTradeMap();
                    // The list goes to the listener as parsed; nothing is written to the local
                    // trade store.
                    callback.success(tradeEntryList);
                }

                @Override
                protected void onError(String errorCode, String message) {
                    super.onError(errorCode, message);
                    if (callback != null) {
                        callback.failed(message);
                    }
                }

                @Override
                protected void onFailure(String message) {
                    if (callback != null) {
                        callback.failed(message);
                    }
                }
            });
        }
    }

    public interface GetTradeListsCallback {
        void success(List<TradeListEntry> tradeEntries);

        void failed(String msg);
    }

    /**
     * getSelTradeList and getTradeLists branch on these values; in the shown code only
     * SERVICE_FIRST and ONLY_LOCAL change what those methods do.
     */
    public enum TradeListEnum {
        ONLY_LOCAL,
        ONLY_SERVICE,
        LOCAL_FIRST,
        SERVICE_FIRST;
    }
}
