/*
 * Runs two searches against the search service, a suggestion list for a keyword and a paged result
 * list, and delivers each parsed list to a listener. Each request uses a fresh instance of a
 * private JsonCallback subclass, whose listener field is read from getCallback when that instance
 * is built at request time. Both subclasses parse with Gson, skip the listener when the parse
 * result is null, and report failure and error through separate listener methods, passing the
 * service code only for errors.
 */
package im.huiyijia.app.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.TipEntry;
import im.huiyijia.app.model.entry.gson.ConferenceList;
import im.huiyijia.app.model.entry.gson.TipList;
import im.huiyijia.app.service.SearchService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.util.HashMap;
import java.util.List;

public class SearchModel extends BaseModel {
    public final static int LIST_NUM = 10;
    public static HashMap<Long, TipEntry> mConferenceEntryHashMap = new HashMap<Long, TipEntry>();
    public static long changeTime = 0;
    private SearchService mRequest;
    private Context mContext;

    public SearchModel(Context context) {
        mRequest = RestAdapterHelper.create(SearchService.class);
        this.mContext = context;
    }

    /**
     * 关键字提示列表
     *
     * @param key
     */
    public void getTipList(String key) {
        // The empty anonymous subclass behaves the same as a direct instance of
        // MyTipListJsonCallback.
        mRequest.tipList(key, new MyTipListJsonCallback() {
        });
    }

    /**
     * 搜索列表
     */
    public void getSearchList(int pattern, String lastId, int listNun, String searchWord) {
        //请求回调
        mRequest.searchList(pattern,lastId,listNun,searchWord,new MyResultListJsonCallback());
    }

    /**
     * Suggestion reply handler: parses a TipList and forwards its entries. onFailure passes the
     * fixed text "onFailure" instead of the server message.
     */
    private class MyTipListJsonCallback extends JsonCallback {
        OnGetTipListCallback callback = getCallback(OnGetTipListCallback.class);

        @Override
        protected void onSuccess(JsonElement data) {
            Gson gson = new Gson();
            TipList entry = gson.fromJson(data, TipList.class);
            if (entry != null) {
                List<TipEntry> conferenceEntries = entry.getTipEntries();
                callback.whengetTipListSuccess(conferenceEntries);
            }
        }

        @Override
        protected void onFailure(String msg) {
            callback.whengetTipListFailed("onFailure");
        }

        /**
         * Errors pass on both the code and the message, unlike failures; the base handling runs
         * first.
         */
        @Override
        protected void onError(String code, String msg) {
            super.onError(code, msg);
            callback.whengetTipListError(code, msg);
        }
    }

    /**
     * Result reply handler that mirrors the suggestion handler but parses a ConferenceList; the
     * whole payload is written to the debug log before parsing.
     */
    private class MyResultListJsonCallback extends JsonCallback {
        OnGetResultListCallback callback = getCallback(OnGetResultListCallback.class);

        @Override
        protected void onSuccess(JsonElement data) {
            Log.d("anqisx", data.toString());
            Gson gson = new Gson();
            ConferenceList entry = gson.fromJson(data, ConferenceList.class);
            if (entry != null) {
                List<ConferenceEntry> conferenceEntries = entry.getConferenceEntries();
                callback.whenGetResultListSuccess(conferenceEntries);
            }
        }

        @Override
        protected void onFailure(String msg) {
            callback.whenGetResultListFailed("onFailure");
        }

        @Override
        protected void onError(String code, String msg) {
            super.onError(code, msg);
            callback.whenGetResultListError(code, msg);
        }
    }


    /**
     * Suggestion listener: failure and error arrive through different methods, and only the error
     * method receives the service code.
     */
    public interface OnGetTipListCallback {

        public void whengetTipListSuccess(List<TipEntry> entry);

        /**
         * 请求失败
         *
         * @param msg
         */
        public void whengetTipListFailed(String msg);

        public void whengetTipListError(String code, String msg);
    }

    public interface OnGetResultListCallback {
        /**
         * 请求成功
         *
         * @param entry
         */
        public void whenGetResultListSuccess(List<ConferenceEntry> entry);

        /**
         * 请求失败
         *
         * @param msg
         */
        public void whenGetResultListFailed(String msg);

        /**
         * 请求错误
         *
         * @param code
         * @param msg
         */
        public void whenGetResultListError(String code, String msg);
    }
}
