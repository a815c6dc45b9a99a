/*
 * Syncs four kinds of account data from the server: user info, friend list, registrations and
 * cards. onStartCommand starts the requested fetches through the model objects. Each model
 * callback clears that part's in-progress flag and records whether it succeeded. A MyThread
 * started per run polls those shared volatile flags until none is pending, then broadcasts one
 * result intent. The callbacks must be registered in onCreate before any fetch starts, and a start
 * request that arrives while a run is pending is refused with a broadcast.
 */
package im.huiyijia.app.system.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import im.huiyijia.app.model.CardModel;
import im.huiyijia.app.model.ChatGroupModel;
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.CardEntry;
import im.huiyijia.app.model.entry.FriendEntry;
import im.huiyijia.app.model.entry.RegistrationEntry;
import im.huiyijia.app.model.entry.UserEntry;

import java.util.List;

public class SynchronousService extends Service {

    /**
     * The *Start flags mark a fetch that has not yet called back; isStart and the polling thread
     * test them. The *Flag fields record whether that fetch succeeded. The callbacks write both
     * sets and MyThread reads them, so they are volatile.
     */
    private volatile boolean userInfoStart, friendsStart, registrationesStart, cardsStart, userInfoFlag, friendsFlag, registrationesFlg, cardsFlag;
    private UserModel newUserModel;
    private FriendModel friendModel;
    private ChatGroupModel groupModel;
    private CardModel cardModel;

    private Intent intent;
    private StringBuilder stringBuilder;
    private MyThread myThread;

    public SynchronousService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stringBuilder = new StringBuilder();
        newUserModel = new UserModel(this);
        friendModel = new FriendModel(this);
        cardModel = new CardModel(this);
        groupModel = new ChatGroupModel(this);
        // One fixed-action intent is reused for the final result of every run. Each run overwrites
        // the same two extras on it rather than building a fresh intent.
        intent = new Intent("im.huiyijia.app.SYNCHRONOUS_SERVICE");

        // Callbacks are registered once, before any fetch can be started, so every later fetch
        // reports back into the flags.
        newUserModel.putCallback(UserModel.GetUserInfoCallBack.class, new MyGetUserInfoCallBack());
        friendModel.putCallback(FriendModel.OnGetFriendListCallback.class, new MyOnGetFriendListCallback());
        newUserModel.putCallback(UserModel.GetRegistrationsCallBack.class, new MyGetRegistrationsCallBack());
        cardModel.putCallback(CardModel.GetCardsCallBack.class, new MyGetCardsCallBack());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts nothing and sends no broadcast.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            // The busy reply is put on the caller's own intent and broadcast with it. The shared
            // result intent is left alone, so the pending run's outcome is not disturbed.
            if (isStart()) {   //正在同步就直接退出
                intent.putExtra(RsKey.RS_CODE.toString(), RsType.FAILURE.value());
                intent.putExtra(RsKey.RS_MESSAGE.toString(), "服务忙碌中！");
                sendBroadcast(intent);
                return super.onStartCommand(intent, flags, startId);
            } else {
                myThread = new MyThread();
                // This must run before the fetches below. It clears the start flags and presets
                // every success flag to true, so parts that were not requested count as succeeded.
                initFlag();
                // A missing "type" extra defaults to ALL. Each branch sets its start flag before
                // calling the fetch, so a callback that fires during the call clears the flag
                // afterwards instead of being overwritten by it.
                if (intent.getIntExtra("type", IntentType.ALL.value()) == IntentType.ALL.value()) {
                    userInfoStart = true;
                    friendsStart = true;
                    registrationesStart = true;
                    cardsStart = true;
                    newUserModel.getUser(UserModel.QueryType.FROM_SERVICE);
                    friendModel.getFriendList();
                    newUserModel.getRegistration();
                    cardModel.getCards();
                } else if (intent.getIntExtra("type", IntentType.ALL.value()) == IntentType.USERINFO.value()) {
                    userInfoStart = true;
                    newUserModel.getUser(UserModel.QueryType.FROM_SERVICE);
                } else if (intent.getIntExtra("type", IntentType.ALL.value()) == IntentType.FRIENDS.value()) {
                    friendsStart = true;
                    friendModel.getFriendList();
                } else if (intent.getIntExtra("type", IntentType.ALL.value()) == IntentType.REGISTRATIONES.value()) {
                    registrationesStart = true;
                    newUserModel.getRegistration();
                } else if (intent.getIntExtra("type", IntentType.ALL.value()) == IntentType.CARD.value()) {
                    cardsStart = true;
                    cardModel.getCards();
                }
                // If the type matched no branch, no start flag is set: the thread finds isStart
                // false at once and broadcasts SUCCESS.
                myThread.start();
            }

            return super.onStartCommand(intent, flags, startId);
        }

    }

    private void initFlag() {
        userInfoStart = false;
        friendsStart = false;
        registrationesStart = false;
        cardsStart = false;
        userInfoFlag = true;
        friendsFlag = true;
        registrationesFlg = true;
        cardsFlag = true;
    }

    /**
     * True while any requested fetch has not called back. It is both the busy test in
     * onStartCommand and the loop condition of MyThread.
     */
    private boolean isStart() {
        return userInfoStart || friendsStart || registrationesStart || cardsStart;
    }

    /**
     * Unrequested parts stay true from initFlag, so only fetched parts can cause failure; for
     * example, the friend list failing alone makes this true.
     */
    private boolean isFailure() {
        return !(userInfoFlag && friendsFlag && registrationesFlg && cardsFlag);
    }

    /**
     * Polls every 500 ms. An interrupt is only printed and the loop keeps polling until every
     * pending part has called back.
     */
    private class MyThread extends Thread {
        @Override
        public void run() {
            while (isStart()) {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.i("fuwu", "同步检查中");
            }
            // One broadcast once every requested fetch has called back: FAILURE if any part
            // failed, else SUCCESS.
            boolean failure = isFailure();
            intent.putExtra(RsKey.RS_CODE.toString(), failure ? RsType.FAILURE.value() : RsType.SUCCESS.value());  //判断什么时候执行完，完成最后的回调
            intent.putExtra(RsKey.RS_MESSAGE.toString(), failure ? "同步数据失败" : "");
            sendBroadcast(intent);
        }
    }

    private class MyGetUserInfoCallBack implements UserModel.GetUserInfoCallBack {
        @Override
        public void onSuccess(UserEntry userEntry) {
            userInfoStart = false;
            userInfoFlag = true;
        }

        @Override
        public void onFailure(String rs) {
            userInfoStart = false;
            userInfoFlag = false;
        }
    }

    private class MyOnGetFriendListCallback implements FriendModel.OnGetFriendListCallback {

        /**
         * The locally stored list does not end the friends part; only the fetched result or its
         * failure clears friendsStart.
         */
        @Override
        public void whenLocalFriendListSuccess(List<FriendEntry> friendsList) {

        }

        @Override
        public void whenGetFriendListSuccess(List<FriendEntry> friendsList) {
            friendsStart = false;
            friendsFlag = true;
        }

        @Override
        public void whenGetFriendListFailed() {
            friendsStart = false;
            friendsFlag = false;
        }

    }

    private class MyGetRegistrationsCallBack implements UserModel.GetRegistrationsCallBack {
        @Override
        public void onSuccess(List<RegistrationEntry> ls) {
            registrationesStart = false;
            registrationesFlg = true;
        }

        @Override
        public void onFailure(String rs) {
            registrationesStart = false;
            registrationesFlg = false;
        }
    }

    private class MyGetCardsCallBack implements CardModel.GetCardsCallBack {
        @Override
        public void onSuccess(List<CardEntry> cards) {
            cardsStart = false;
            cardsFlag = true;
        }

        @Override
        public void onFailure(String rs) {
            cardsStart = false;
            cardsFlag = false;
        }
    }

    //定义码，返回码，服务启动的时候可以有不同的启动方式
    public enum RsKey {
        /**
         * Extra names for the result broadcast; toString returns the key string that putExtra and
         * receivers use.
         */
        RS_CODE("RS_CODE"),
        RS_MESSAGE("RS_MESSAGE");

        RsKey(String value) {
            this.value = value;
        }

        private String value;

        @Override
        public String toString() {
            return value;
        }
    }

    public enum RsType {
        /**
         * Values of the RS_CODE extra: SUCCESS is 1, FAILURE is 0.
         */
        SUCCESS(1),

        FAILURE(0);

        private Integer integer;

        RsType(Integer integer) {
            this.integer = integer;
        }

        public int value() {
            return this.integer;
        }
    }

    /**
     * Values of the "type" extra on the start intent. ALL (0) is also used when the extra is
     * absent, and it starts all four fetches.
     */
    public enum IntentType {

        ALL(0),
        USERINFO(1),
        FRIENDS(2),
        REGISTRATIONES(3),
        CARD(4);

        private Integer integer;

        IntentType(Integer integer) {
            this.integer = integer;
        }

        public int value() {
            return this.integer;
        }
    }
}
