// Stand-in for the Easemob chat SDK's EMGroupManager: the chat groups known in this process.
// Group data comes from the chat server through EMRelay.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    private final Map<String, EMGroup> groups = new Hashtable<String, EMGroup>();
    /** Told of group changes the chat server reports. */
    private final List<GroupChangeListener> groupChangeListeners = new ArrayList<GroupChangeListener>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** The groups are all in memory already. */
    public void loadAllGroups() {
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        return EMRelay.getGroup(groupId);
    }

    public void createOrUpdateLocalGroup(EMGroup group) {
        groups.put(group.getGroupId(), group);
    }

    public void exitFromGroup(String groupId) throws EaseMobException {
        if (groups.remove(groupId) == null) {
            throw new EaseMobException("unknown group " + groupId);
        }
    }

    /** The server sends the messages of a blocked group no more. */
    public void blockGroupMessage(String groupId) throws EaseMobException {
        EMGroup group = localGroup(groupId);
        EMRelay.blockGroup(groupId, true);
        group.setMsgBlocked(true);
    }

    public void unblockGroupMessage(String groupId) throws EaseMobException {
        EMGroup group = localGroup(groupId);
        EMRelay.blockGroup(groupId, false);
        group.setMsgBlocked(false);
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        groupChangeListeners.add(listener);
    }

    boolean isMsgBlocked(String groupId) {
        EMGroup group = groups.get(groupId);
        return group != null && group.isMsgBlocked();
    }

    private EMGroup localGroup(String groupId) throws EaseMobException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new EaseMobException("unknown group " + groupId);
        }
        return group;
    }
}
