// Stand-in for the Easemob chat SDK's EMChat: start-up of the chat client. Events for the app
// wait until the app says it is ready.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();

    private boolean appInited;

    public static EMChat getInstance() {
        return instance;
    }

    /**
     * Conversations and messages are kept in memory for the process, so there is nothing to open:
     * the process starts with none, no user and no listeners.
     */
    public void init(Context context) {
        appInited = false;
        EMChatManager.getInstance().init();
    }

    /** This client writes no log, so the mode changes nothing. */
    public void setDebugMode(boolean debugMode) {
    }

    /** The app's listeners are in place: events held back until now are delivered. */
    public void setAppInited() {
        appInited = true;
        EMChatManager.getInstance().deliverPendingEvents();
    }

    boolean isAppInited() {
        return appInited;
    }
}
