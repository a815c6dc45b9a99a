/*
 * Keeps chat groups in the local database through ChatGroupManager and refreshes them from the
 * server through ChatGroupService. Local reads run synchronously. Server calls answer later
 * through JsonCallback and store what arrives before telling the caller. Results go to the
 * callback that getCallback returns for the interface type; when there is none the result is
 * dropped, and needSign and queryLocGroupAll then skip their work entirely. updateGroupFromService
 * reports through the same querySuccess as queryLocGroupByGroupId, so one listener can take the
 * local copy first and the server's copy after.
 */
package im.huiyijia.app.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import im.huiyijia.app.manage.ChatGroupManager;
import im.huiyijia.app.model.entry.ChatGroupEntry;
import im.huiyijia.app.model.entry.NeedSignGroupEntry;
import im.huiyijia.app.model.entry.gson.NeedSignGroupList;
import im.huiyijia.app.service.ChatGroupService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.util.List;

/**
 * 群聊相关操作
 */
public class ChatGroupModel extends BaseModel {

    /**
     * Built once per model by RestAdapterHelper; every server call in this class goes through it.
     */
    private ChatGroupService mRequest = RestAdapterHelper.create(ChatGroupService.class);
    private ChatGroupManager mManager;

    public ChatGroupModel(Context context) {
        mManager = new ChatGroupManager(context);
    }

    public void insertOrReplace(ChatGroupEntry entry) {
        mManager.insertOrReplace(entry);
    }

    public void insertOrReplace(List<ChatGroupEntry> entries) {
        mManager.insertOrReplace(entries);
    }

    public void deleteGroup(String groupId) {
        mManager.delete(groupId);
    }

    /**
     * 从本地获取群组，没有则返回null
     */
    public ChatGroupEntry queryLocGroup(String groupId) {
        // Returns directly, unlike the callback-based queries below.
        return mManager.query(groupId);
    }

    /**
     * 从本地获取全部群组，同步回调
     */
    public void queryLocGroupAll() {
        // The callback is looked up before the database is read, so with none registered nothing
        // is queried.
        QueryChatGroupEntryAllCallBack callBack = getCallback(QueryChatGroupEntryAllCallBack.class);
        if (callBack != null) {
            callBack.queryAllSuccess(mManager.queryAll());
        }
    }

    /**
     * 从本地按群组ID获取群组，没有时回调null
     */
    public void queryLocGroupByGroupId(String groupId) {
        QueryChatGroupEntryCallBack callBack = getCallback(QueryChatGroupEntryCallBack.class);
        if (callBack != null) {
            // queryByGroupId reports through the callback, and a group that is not stored is
            // passed on as null.
            callBack.querySuccess(mManager.queryByGroupId(groupId));
        }
    }

    /**
     * 从服务器获取全部群组并存入数据库
     */
    public void updateGroupEntryAllFromService() {
        // The callback is fetched before the request. Even when it is null the request runs and
        // the result is stored; only the notification is skipped.
        final UpdateChatGroupEntryAllCallBack callBack = getCallback(UpdateChatGroupEntryAllCallBack.class);
        mRequest.baseInfos(new JsonCallback() {
            @Override
            protected void onSuccess(JsonElement json) {
                // RS_DATA: {"chatgroup_list":[...]}, the same key FriendList uses for groups
                List<ChatGroupEntry> entries = new Gson().fromJson(json.getAsJsonObject().get("chatgroup_list"),
                        new TypeToken<List<ChatGroupEntry>>() {
                        }.getType());
                // The groups are stored before updateSuccess is called, so a listener that
                // re-reads the database sees the new list.
                mManager.insertOrReplace(entries);
                if (callBack != null) {
                    callBack.updateSuccess();
                }
            }

            @Override
            protected void onError(String code, String message) {
                // Errors with a code pass through the base handling first and then reach the
                // caller as updateError. onFailure, below, skips the base handling and passes on
                // only the message.
                super.onError(code, message);
                if (callBack != null) {
                    callBack.updateError(message);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callBack != null) {
                    callBack.updateError(message);
                }
            }
        });
    }

    /**
     * 从服务器获取群组信息并存入数据库
     */
    public void updateGroupFromService(String groupId) {
        final QueryChatGroupEntryCallBack callBack = getCallback(QueryChatGroupEntryCallBack.class);
        mRequest.chatgroups(groupId, new JsonCallback() {
            @Override
            protected void onSuccess(JsonElement json) {
                // The whole response element maps to one ChatGroupEntry, which is stored and then
                // handed to querySuccess.
                ChatGroupEntry entry = new Gson().fromJson(json, ChatGroupEntry.class);
                mManager.insertOrReplace(entry);
                if (callBack != null) {
                    callBack.querySuccess(entry);
                }
            }

            @Override
            protected void onError(String code, String message) {
                super.onError(code, message);
                if (callBack != null) {
                    callBack.queryError(message);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callBack != null) {
                    callBack.queryError(message);
                }
            }
        });
    }

    /**
     * 获取需要签到的群组
     */
    public void needSign() {
        // Without a callback the request is not sent at all.
        final NeedSignCallBack callBack = getCallback(NeedSignCallBack.class);
        if (callBack != null) {
            mRequest.needSign(new JsonCallback() {
                @Override
                protected void onSuccess(JsonElement json) {
                    // The response wraps the list in NeedSignGroupList. Only its chatgroup list
                    // reaches the callback, and nothing is stored locally.
                    NeedSignGroupList list = new Gson().fromJson(json, NeedSignGroupList.class);
                    callBack.onSuccess(list.getChatgroupList());
                }

                @Override
                protected void onError(String code, String message) {
                    super.onError(code, message);
                    callBack.onFailure(message);
                }

                @Override
                protected void onFailure(String message) {
                    callBack.onFailure(message);
                }
            });
        }
    }

    /**
     * 需要签到的群组回调
     */
    public interface NeedSignCallBack {
        void onSuccess(List<NeedSignGroupEntry> list);

        void onFailure(String error);
    }

    /**
     * 查询全部群组回调
     */
    public interface QueryChatGroupEntryAllCallBack {
        void queryAllSuccess(List<ChatGroupEntry> entries);

        void queryAllError(String error);
    }

    /**
     * 从服务器更新全部群组回调
     */
    public interface UpdateChatGroupEntryAllCallBack {
        void updateSuccess();

        void updateError(String error);
    }

    /**
     * 查询单个群组回调
     */
    public interface QueryChatGroupEntryCallBack {
        void querySuccess(ChatGroupEntry entry);

        void queryError(String error);
    }
}
