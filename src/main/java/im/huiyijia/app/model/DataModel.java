/*
 * Wraps the data endpoints of DataService. Each request method looks up its listener through
 * getCallback when its JsonCallback is built, parses the JSON body with Gson, and reports success
 * or failure through one of the nested listener interfaces. List results are cached in the shared
 * MyApplication.DataMapEntries map and only their ids are handed on, so list listeners must read
 * entries back from that map. Local reads and saves go through DataManager, not the network. The
 * picture size sent with list and search requests is the smaller of 360 px and half the given
 * size.
 */
package im.huiyijia.app.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.manage.DataManager;
import im.huiyijia.app.model.entry.CommentEntry;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.model.entry.gson.CommentList;
import im.huiyijia.app.model.entry.gson.DataList;
import im.huiyijia.app.service.DataService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据模块相关操作
 */
public class DataModel extends BaseModel {

    /**
     * Service proxy created once per model through RestAdapterHelper and shared by every request
     * method below.
     */
    private DataService mRequest = RestAdapterHelper.create(DataService.class);

    /**
     * Page size sent as the item count with both the list and the search requests.
     */
    public static final int LIST_NUM = 10;

    /**
     * Local store used by shareSave; queryDataFromLoc builds its own DataManager from the context
     * it receives instead.
     */
    private DataManager manager;

    /**
     * 初始化
     */
    public DataModel(Context context) {
        manager = new DataManager(context);
    }

    /**
     * 数据列表
     */
    public void getDataList(HashMap<String, String> maps, int picSize) {

        // The size sent is the smaller of 360 and picSize / 2, using integer division: picSize 500
        // gives 250, and picSize 1000 gives 500, which is over 360, so 360 is kept; picSize 721
        // gives 360 either way.
        int maxSize = 360;   //最大尺寸为360 px
        int mWidth = picSize / 2;
        if (maxSize >= mWidth) {
            maxSize = picSize / 2;
        }

        mRequest.getConfDataList(maps, LIST_NUM, maxSize, new JsonCallback() {

            // This is an instance initializer of the anonymous class, so the listener is looked up
            // once when getDataList is called, not when the response arrives; if it is null, every
            // branch below skips notification.
            OnGetDataListCallback callback = getCallback(OnGetDataListCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                // Gson returns null for a null or JSON-null body, and that case takes the failure
                // branch below.
                DataList dataList = gson.fromJson(json, DataList.class);
                List<Long> mDataIds = new ArrayList<>();
                if (dataList != null) {
                    List<DataEntry> dataEntries = dataList.getDataEntries();
                    // Each entry is cached by id in the app-wide map, so a repeated id overwrites
                    // the earlier entry while the id still appears twice in mDataIds, in server
                    // order.
                    for (DataEntry dataEntry : dataEntries) {
                        MyApplication.DataMapEntries.put(dataEntry.getId(), dataEntry);
                        mDataIds.add(dataEntry.getId());
                    }
                    if (callback != null) {
                        // Only the ids and the response's lastId reach the listener; the entries
                        // themselves must be read from MyApplication.DataMapEntries.
                        callback.whenGetDataListSuccess(mDataIds, dataList.getLastId());
                    }
                } else if (callback != null) {
                    callback.whenGetDataListFailed();
                }
            }

            @Override
            protected void onError(String code, String message) {
                // The base handling runs first, then the listener gets the same failure signal as
                // for a transport failure or a null body; the code and message are not passed on.
                super.onError(code, message);
                if (callback != null) {
                    callback.whenGetDataListFailed();
                }
            }

            @Override
            protected void onFailure(String message) {
                // Unlike onError, this does not call the base implementation before notifying.
                if (callback != null) {
                    callback.whenGetDataListFailed();
                }
            }
        });
    }

    /**
     * 查看评论
     *
     * @param fileId 文件Id
     */
    public void getCommentList(long fileId, String lastId) {
        // Sends fileId and lastId to the service along with the fixed values 1 and 10; the
        // listener is captured when the call is made.
        mRequest.getComment(1, fileId, 10, lastId, new JsonCallback() {
            OnGetDataCommentCallBack onGetDataCommentCallBack = getCallback(OnGetDataCommentCallBack.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                // The parsed list is passed to success even when Gson yields null, so listeners
                // must accept a null CommentList.
                CommentList commentList = gson.fromJson(json, CommentList.class);
                if (onGetDataCommentCallBack != null) {
                    onGetDataCommentCallBack.success(commentList);
                }
            }

            @Override
            protected void onError(String code, String message) {
                super.onError(code, message);
                // Only the server message reaches the listener; the error code is dropped.
                if (onGetDataCommentCallBack != null) {
                    onGetDataCommentCallBack.failed(message);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (onGetDataCommentCallBack != null) {
                    onGetDataCommentCallBack.failed(message);
                }
            }
        });
    }

    /**
     * 查看评论的回调接口
     */
    public interface OnGetDataCommentCallBack {
        void failed(String msg);

        void success(CommentList commentList);
    }

    /**
     * 发评论
     *
     * @param tType    目标类型
     * @param targetId 目标ID
     * @param cPid     评论父id
     * @param content  评论内容
     */
    public void comment(int tType, long targetId, Long cPid, String content) {
        // cPid is a boxed Long, so a caller may pass null for it.
        mRequest.comment(tType, targetId, cPid, content, new JsonCallback() {
            OnCommentCallBack callBack = getCallback(OnCommentCallBack.class);

            @Override
            protected void onSuccess(JsonElement json) {
                // 成功评论
                Gson gson = new Gson();
                // The body is parsed as the single created comment, and that entry, or null for an
                // empty body, is handed to the listener.
                CommentEntry commentEntry = gson.fromJson(json, CommentEntry.class);
                if (callBack != null) {
                    callBack.success(commentEntry);
                }
            }

            @Override
            protected void onError(String code, String message) {
                super.onError(code, message);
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

    /**
     * 评论点赞接口
     */
    public void commentLike() {

    }

    /**
     * 标记可靠，不可靠
     */
    public void mark(final int type, final int enable, long targetId, String content, int tType) {
        // type and enable are final so the anonymous callback can capture them and echo them back,
        // letting the listener tell which mark request finished; targetId and content are not
        // echoed, and the success body is ignored.
        mRequest.mark(type, enable, targetId, content, tType, new JsonCallback() {
            OnMarkCallBack callBack = getCallback(OnMarkCallBack.class);

            @Override
            protected void onSuccess(JsonElement json) {
                // 成功标记
                if (callBack != null) {
                    callBack.success(type, enable);
                }
            }

            @Override
            protected void onError(String code, String message) {
                super.onError(code, message);
                if (callBack != null) {
                    callBack.failed(message, type, enable);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callBack != null) {
                    callBack.failed(message, type, enable);
                }
            }
        });
    }

    /**
     * 标记的回调接口
     */
    public interface OnMarkCallBack {
        void failed(String msg, int type, int enable);

        void success(int type, int enable);
    }

    /**
     * 获取数据详情
     */
    public void getDataInfo(long fileId, int size) {
        // size is forwarded unchanged, unlike the list and search calls, which clamp their picture
        // size first.
        mRequest.dataInfo(fileId, size, new JsonCallback() {
            OnGetDataInfoCallBack getDataInfo = getCallback(OnGetDataInfoCallBack.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                // The body is parsed into one DataEntry and is not cached in the shared map,
                // unlike list results.
                DataEntry dataEntry = gson.fromJson(json, DataEntry.class);
                if (getDataInfo != null) {
                    getDataInfo.success(dataEntry);
                }
            }

            @Override
            protected void onError(String code, String message) {
                super.onError(code, message);
                if (getDataInfo != null) {
                    getDataInfo.failed(message);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (getDataInfo != null) {
                    getDataInfo.failed(message);
                }
            }
        });
    }

    /**
     * 获取数据详情的回调
     */
    public interface OnGetDataInfoCallBack {
        void failed(String msg);

        void success(DataEntry dataEntry);
    }

    /**
     * 本地查询某一条数据的操作
     *
     * @param mDataEntryId 数据的id
     */
    public void queryDataFromLoc(long mDataEntryId, Context context) {
        // Runs synchronously on the caller's thread; when no listener is registered, the database
        // is not queried at all.
        OnQueryDataFromLocCallBack dataFromLocCallBack = getCallback(OnQueryDataFromLocCallBack.class);
        if (dataFromLocCallBack != null) {
            // A fresh DataManager is built from the supplied context instead of reusing the field.
            DataManager manager = new DataManager(context);
            DataEntry dataEntry = manager.queryData(mDataEntryId);
            // A null result is reported through failed(), which carries no id or message.
            if (dataEntry == null) {
                dataFromLocCallBack.failed();
            } else {
                dataFromLocCallBack.success(dataEntry);
            }
        }
    }

    /**
     * 本地查询数据的回调
     */
    public interface OnQueryDataFromLocCallBack {
        void failed();

        void success(DataEntry dataEntry);
    }

    /**
     * 更新数据的本地保存
     */
    public void shareSave(DataEntry dataEntries) {
        // Delegates to the field's DataManager; no request is sent and no listener is notified.
        manager.update(dataEntries);
    }

    /**
     * 回调接口
     */
    public interface OnGetDataListCallback {

        /**
         * Receives only ids, in the order the server returned them, plus lastId as the response
         * gives it.
         */
        void whenGetDataListSuccess(List<Long> mDataIds, String lastId);

        void whenGetDataListFailed();
    }

    /**
     * 获取数据搜索列表
     */
    public void getDataSearchList(HashMap<String, String> maps, int picSize, String searchWord, String type) {

        // Same cap as getDataList: the smaller of 360 and picSize / 2.
        int maxSize = 360;   //最大尺寸为360 px
        int mWidth = picSize / 2;
        if (maxSize >= mWidth) {
            maxSize = picSize / 2;
        }

        mRequest.getSearchList(maps, LIST_NUM, maxSize, searchWord, type, new JsonCallback() {

            // Looked up once when getDataSearchList runs, through the anonymous class's instance
            // initializer.
            OnGetDataSearchCallback callback = getCallback(OnGetDataSearchCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                DataList dataList = gson.fromJson(json, DataList.class);
                // Full entries go to the listener here and are not cached in
                // MyApplication.DataMapEntries; if the body parses to null, neither listener
                // method is called.
                if (dataList != null && callback != null) {
                    callback.whenGetDataSearchSuccess(dataList.getDataEntries(), dataList.getLastId());
                }
            }

            @Override
            protected void onError(String code, String message) {
                super.onError(code, message);
                if (callback != null) {
                    callback.whenGetDataSearchFailed();
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callback != null) {
                    callback.whenGetDataSearchFailed();
                }
            }
        });
    }

    /**
     * 回调接口
     */
    public interface OnGetDataSearchCallback {

        void whenGetDataSearchSuccess(List<DataEntry> dataEntries, String lastId);

        void whenGetDataSearchFailed();
    }

    public interface OnCommentCallBack {
        void success(CommentEntry commentEntry);

        void failed(String message);
    }
}
