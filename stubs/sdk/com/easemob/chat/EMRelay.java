// Stand-in for the Easemob chat server: the one place where messages leave this client and
// arrive in it. There is no chat server yet, so there is no other user: a message sent is taken
// here, nothing arrives unless handed in through receive, and no group is known.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMRelay {

    /** Passes a message to the server; answers whether it was taken. */
    static boolean send(EMMessage message) {
        return true;
    }

    /** Hands in a message that arrived for the logged-in user (any thread). */
    public static void receive(EMMessage message) {
        EMChatManager.getInstance().receive(message);
    }

    /** Asks the server for a group with its members. */
    static EMGroup getGroup(String groupId) throws EaseMobException {
        throw new EaseMobException("no chat server holds group " + groupId);
    }
}
