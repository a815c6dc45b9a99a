/*
 * Keeps the local friend table in step with the server and exposes local friend lookups.
 * getFriendList first reports the cached friends, then sends the stored update time to
 * FriendService, applies the returned entries to the FriendManager table, reports the refreshed
 * table and stores the returned chat groups. deleteFriend removes a friend on the server and, only
 * after success, clears that friend from the database, the new-friend messages, the EaseMob
 * conversation and the unread count. The remaining methods are synchronous pass-throughs to
 * FriendManager.
 */
package im.huiyijia.app.model;

import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.manage.ChatGroupManager;
import im.huiyijia.app.manage.FriendManager;
import im.huiyijia.app.model.entry.ChatGroupEntry;
import im.huiyijia.app.model.entry.FriendEntry;
import im.huiyijia.app.model.entry.gson.FriendList;
import im.huiyijia.app.service.FriendService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.util.List;

/**
 * 朋友相关操作
 */
public class FriendModel extends BaseModel {

    /**
     * Service proxy created once per model through RestAdapterHelper.
     */
    private FriendService mRequest = RestAdapterHelper.create(FriendService.class);
    /**
     * Kept for LocalDataManager and for the managers and models built inside the network
     * callbacks.
     */
    private Context mContext;
    private FriendManager mManager;

    public FriendModel(Context context) {
        mContext = context;
        mManager = new FriendManager(context);
    }

    /**
     * 本地数据库插入好友信息
     *
     * @param friendEntry 好友信息
     */
    public void insertFriend(FriendEntry friendEntry) {
        mManager.insertFriend(friendEntry);
    }

    /**
     * 获取朋友信息
     */
    public void getFriendList() {
        // Looked up once and captured as final by the anonymous callback; with no listener
        // registered, nothing is read or requested.
        final OnGetFriendListCallback callback = getCallback(OnGetFriendListCallback.class);
        if (callback != null) {
            // The cached table is delivered before the network call, so the listener gets
            // whenLocalFriendListSuccess right away and, if the sync succeeds,
            // whenGetFriendListSuccess later.
            callback.whenLocalFriendListSuccess(mManager.queryAllFriend());
            // Sends the update time saved by the previous successful sync; the second argument is
            // always 0 here.
            mRequest.getFriendList(LocalDataManager.getFriendListUpdateTime(mContext), 0, new JsonCallback() {
                @Override
                protected void onSuccess(JsonElement json) {
                    Gson gson = new Gson();
                    FriendList friendList = gson.fromJson(json, FriendList.class);
                    // If the body parses to null, no listener method is called, the saved update
                    // time is unchanged and the groups are left untouched.
                    if (friendList != null) {
                        // The new update time is saved before any entry is applied, so the next
                        // call sends this response's time.
                        LocalDataManager.saveFriendListUpdateTime(mContext, friendList.getUpdateTime());
                        List<FriendEntry> friendEntries = friendList.getFriendEntries();
                        for (FriendEntry friendEntry : friendEntries) {
                            // 是否是自己好友，如果是则保存到数据库，如果不是则移除
                            if (friendEntry.getIsMyFriend() == 0)
                                mManager.deleteFriend(friendEntry);
                            else
                                mManager.insertFriend(friendEntry);
                        }
                        // The listener gets the whole table re-read after the changes, not just
                        // the entries returned by the server.
                        callback.whenGetFriendListSuccess(mManager.queryAllFriend());
                        List<ChatGroupEntry> groupEntries = friendList.getGroupEntries();
                        ChatGroupManager manager = new ChatGroupManager(mContext);
                        // Group entries from the same response are written after the friend
                        // listener has been notified.
                        manager.insertOrReplace(groupEntries);
                    }
                }

                @Override
                protected void onError(String code, String message) {
                    super.onError(code, message);
                    // Base handling runs first; callback cannot be null here, because the request
                    // is only sent when a listener exists.
                    callback.whenGetFriendListFailed();
                }

                @Override
                protected void onFailure(String message) {
                    callback.whenGetFriendListFailed();
                }
            });
        }
    }

    /**
     * 从本地数据库中获取朋友信息列表
     */
    public List<FriendEntry> getFriendListFromLocal() {
        // Synchronous read of the whole local table, with no network request.
        return mManager.queryAllFriend();
    }

    /**
     * 通过朋友ID获取朋友从本地
     *
     * @param friendId 朋友ID
     */
    public FriendEntry getFriendEntryFromLocal(long friendId) {
        return mManager.queryFriendEntryFromLoc(friendId);
    }

	public void deleteFriend(final FriendEntry entry){
		// The friend id is sent as a string; entry is final so the callback can still use it after
		// the server confirms.
		mRequest.delete(String.valueOf(entry.getFriendId()), new JsonCallback(){

			// Looked up when deleteFriend runs; a null listener only suppresses notification, and
			// the local cleanup still happens.
			OnDeleteFriendCallBack mOnDeleteFriendCallBack=getCallback(OnDeleteFriendCallBack.class);
			@Override
			protected void onSuccess(JsonElement json) {

				// 1. 数据库删除
				FriendManager manager = new FriendManager(mContext);
				manager.deleteFriend(entry);

				// 2. 消息历史中更新状态
				NewFriendMessageModel model = new NewFriendMessageModel(mContext);
				// Sets the stored message state for this user to 0.
				model.updateUserMessageState(entry.getFriendId(), 0);

				// 3. 清除环信的会话
				EMChatManager.getInstance().clearConversation(String.valueOf(entry.getFriendId()));

				// 4. 清除未读消息数
                ChatModel chatModel=new ChatModel(mContext);
                // The unread count is keyed by the same string id used for the conversation.
                chatModel.clearUnReadCount(String.valueOf(entry.getFriendId()));

				if(mOnDeleteFriendCallBack!=null){
					// The listener hears of success only after all four cleanup steps have run.
					mOnDeleteFriendCallBack.whenDeleteFriendSucess();
				}
			}
			
			@Override
			protected void onFailure(String message) {
				if(mOnDeleteFriendCallBack!=null){
					// On failure, local data is left untouched and only the message is passed on.
					mOnDeleteFriendCallBack.whenDeleteFriendFailed(message);
				}
			}
			
			@Override
			protected void onError(String code, String message) {
				super.onError(code, message);
				if(mOnDeleteFriendCallBack!=null){
					mOnDeleteFriendCallBack.whenDeleteFriendFailed(message);
				}
			}
			
		});
	}

    /**
     * 更新本地好友信息
     *
     * @param entry 好友信息
     */
    public void update(FriendEntry entry){
    	mManager.updateFriend(entry);
    }

	/**
	 * 根据friendId获取好友信息
	 * @param friendId 好友ID
     */
    public FriendEntry getFriendById(long friendId) {
        // Uses a different FriendManager method from getFriendEntryFromLocal, although both take
        // the friend id.
        return mManager.getFriendById(friendId);
    }

	/**
	 * 删除好友的回调
	 */
	public interface OnDeleteFriendCallBack{
		void whenDeleteFriendSucess();
		void whenDeleteFriendFailed(String failStr);
	}
	
    /**
     * 获取朋友信息回调接口
     */
    public interface OnGetFriendListCallback {
        void whenGetFriendListSuccess(List<FriendEntry> friendEntries);

        void whenLocalFriendListSuccess(List<FriendEntry> friendEntries);

        void whenGetFriendListFailed();
    }

    /**
     * 获取需要好友请求的消息的回调接口
     */
    public interface OnGetRequestFriendListCallback {
        void whenGetRequestFriendSuccess(List<FriendEntry> friendEntries);

        void whenGetRequestFriendFailed();
    }

}
