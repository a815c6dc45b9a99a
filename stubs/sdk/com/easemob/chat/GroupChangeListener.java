// Stand-in for the Easemob chat SDK's GroupChangeListener: told of changes to the user's groups.
package com.easemob.chat;

/**
 * EMGroupManager here only stores these listeners, never calling them, unlike the SDK.
 */
public interface GroupChangeListener {

    void onUserRemoved(String groupId, String groupName);

    void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

    void onInvitationDeclined(String groupId, String invitee, String reason);

    void onInvitationAccpted(String groupId, String inviter, String reason);

    void onGroupDestroy(String groupId, String groupName);

    void onApplicationReceived(String groupId, String groupName, String applyer, String reason);

    void onApplicationAccept(String groupId, String groupName, String accepter);

    void onApplicationDeclined(String groupId, String groupName, String decliner, String reason);
}
