// Stand-in for the Easemob chat SDK's EMChatManager: the login state and the conversations of
// this process. Login, messages and logout go through EMRelay on a background thread; callbacks and
// events reach the app on the main thread.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {

    /** The code onError gets for a message that was not sent. */
    private static final int ERROR_NOT_SENT = -1;
    /** The code onError gets for a login the chat server refused or could not take. */
    private static final int ERROR_NOT_LOGGED_IN = -1;

    private static final EMChatManager instance = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final EMChatOptions chatOptions = new EMChatOptions();
    private final List<EMEventListener> eventListeners = new ArrayList<EMEventListener>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    /** Events that came before EMChat.setAppInited; touched on the main thread only. */
    private final List<EMNotifierEvent> pendingEvents = new ArrayList<EMNotifierEvent>();
    private volatile String currentUser;
    private volatile String currentUserNick;

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * Logs in to the chat server with the user id and the chat password (the rong_token of the
     * app's login); from then on the user's messages arrive.
     */
    public void login(final String username, final String password, final EMCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMRelay.login(username, password);
                } catch (final EaseMobException e) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(ERROR_NOT_LOGGED_IN, e.getMessage());
                        }
                    });
                    return;
                }
                currentUser = username;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess();
                        for (EMConnectionListener listener : connectionListeners) {
                            listener.onConnected();
                        }
                    }
                });
            }
        }).start();
    }

    /** Ends the session on the chat server and forgets the user and the user's conversations. */
    public void logout(final EMCallBack callBack) {
        currentUser = null;
        currentUserNick = null;
        conversations.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMRelay.logout();
                } catch (EaseMobException e) {
                    // the server forgets the session by itself when it stops; this client has ended it
                }
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess();
                    }
                });
            }
        }).start();
    }

    /** The process starts (EMChat.init): no user, no conversations, no listeners yet. */
    void init() {
        EMRelay.stop();
        currentUser = null;
        currentUserNick = null;
        conversations.clear();
        eventListeners.clear();
        connectionListeners.clear();
        pendingEvents.clear();
    }

    String getCurrentUser() {
        return currentUser;
    }

    public void updateCurrentUserNick(String nick) {
        currentUserNick = nick;
    }

    /** The conversations are all in memory already. */
    public void loadAllConversations() {
    }

    /** The live table of conversations, keyed by user id or group id. */
    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversation with this user or group; an empty one is made for an id not seen yet. */
    public EMConversation getConversation(String username) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username);
                conversations.put(username, conversation);
            }
            return conversation;
        }
    }

    /** Deletes every message of the conversation. */
    public void clearConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation != null) {
            conversation.clear();
        }
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    /** Adds the message to its conversation, hands it to EMRelay and marks it sent or failed. */
    public void sendMessage(final EMMessage message, final EMCallBack callBack) {
        getConversation(message.getTo()).addMessage(message);
        message.status = EMMessage.Status.INPROGRESS;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = currentUser != null && EMRelay.send(message);
                message.status = sent ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sent) {
                            callBack.onSuccess();
                        } else {
                            callBack.onError(ERROR_NOT_SENT, "message not sent");
                        }
                    }
                });
            }
        }).start();
    }

    public void registerEventListener(EMEventListener listener) {
        eventListeners.add(listener);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /** The connection ended (from EMRelay): the connection listeners hear why, on the main thread. */
    void disconnected(final int error) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(error);
                }
            }
        });
    }

    /**
     * A message arrived (from EMRelay), offline if it was waiting on the server when the user logged
     * in. A chat message goes into its conversation (keyed by the sender, or by the group for a group
     * chat) as unread; a CMD message is only reported.
     */
    void receive(final EMMessage message, final boolean offline) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean appInited = EMChat.getInstance().isAppInited();
                EMNotifierEvent.Event event;
                if (message.getType() == EMMessage.Type.CMD) {
                    event = EMNotifierEvent.Event.EventNewCMDMessage;
                } else {
                    boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
                    String key = group ? message.getTo() : message.getFrom();
                    if (group && EMGroupManager.getInstance().isMsgBlocked(key)) {
                        return;
                    }
                    message.unread = true;
                    getConversation(key).addMessage(message);
                    event = appInited && !offline ? EMNotifierEvent.Event.EventNewMessage : EMNotifierEvent.Event.EventOfflineMessage;
                }
                EMNotifierEvent notifierEvent = new EMNotifierEvent(event, message);
                if (appInited) {
                    deliver(notifierEvent);
                } else {
                    pendingEvents.add(notifierEvent);
                }
            }
        });
    }

    void deliverPendingEvents() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (EMNotifierEvent event : pendingEvents) {
                    deliver(event);
                }
                pendingEvents.clear();
            }
        });
    }

    private void deliver(EMNotifierEvent event) {
        for (EMEventListener listener : eventListeners) {
            listener.onEvent(event);
        }
    }

    private static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
