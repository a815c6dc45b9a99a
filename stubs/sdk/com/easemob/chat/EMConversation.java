// Stand-in for the Easemob chat SDK's EMConversation: the messages exchanged with one user or in
// one group, oldest first, kept in memory for the process.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EMConversation {

    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    /** The peer's user id, or the group id. */
    public String getUserName() {
        return userName;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return messages;
    }

    /** Every message of the conversation is in memory, so this is the same as getMsgCount. */
    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    /** The newest message, or null when there is none. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    public synchronized void resetUnreadMsgCount() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
    }

    /** Appends the message unless the conversation already holds it. */
    public synchronized void addMessage(EMMessage message) {
        for (EMMessage held : messages) {
            if (held.getMsgId().equals(message.getMsgId())) {
                return;
            }
        }
        messages.add(message);
    }

    public synchronized void removeMessage(String msgId) {
        Iterator<EMMessage> it = messages.iterator();
        while (it.hasNext()) {
            if (it.next().getMsgId().equals(msgId)) {
                it.remove();
                return;
            }
        }
    }

    /** Every message is in memory already; there are no older ones to load. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return Collections.emptyList();
    }

    /** Every message is in memory already; there are no older ones to load. */
    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return Collections.emptyList();
    }

    synchronized void clear() {
        messages.clear();
    }
}
