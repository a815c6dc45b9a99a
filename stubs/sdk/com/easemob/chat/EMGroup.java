// Stand-in for the Easemob chat SDK's EMGroup: a chat group's members and whether its messages
// are blocked.
package com.easemob.chat;

import java.util.List;

public class EMGroup {

    private final String groupId;
    private final List<String> members;
    private boolean msgBlocked;

    EMGroup(String groupId, List<String> members) {
        this.groupId = groupId;
        this.members = members;
    }

    String getGroupId() {
        return groupId;
    }

    public List<String> getMembers() {
        return members;
    }

    public boolean isMsgBlocked() {
        return msgBlocked;
    }

    public void setMsgBlocked(boolean msgBlocked) {
        this.msgBlocked = msgBlocked;
    }
}
