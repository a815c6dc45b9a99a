// Stand-in for the Easemob chat SDK's EMChatOptions: the chat settings, kept in memory.
package com.easemob.chat;

import java.util.List;

public class EMChatOptions {

    /**
     * The stub only stores each flag below and has no getter for them, so setting them changes
     * nothing here, unlike the SDK, whose chat behavior follows these options.
     */
    private boolean acceptInvitationAlways;
    private boolean useRoster;
    private boolean requireAck;
    private boolean requireDeliveryAck;
    private int numberOfMessagesLoaded;
    private boolean notifyBySoundAndVibrate;
    private boolean showNotificationInBackgroud;
    private boolean noticedByVibrate;
    private boolean noticeBySound;
    /** Ids of the groups whose messages make no sound; null until set. */
    private List<String> usersOfNotificationDisabled;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setUseRoster(boolean value) {
        useRoster = value;
    }

    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }

    public void setNumberOfMessagesLoaded(int value) {
        numberOfMessagesLoaded = value;
    }

    public void setNotifyBySoundAndVibrate(boolean value) {
        notifyBySoundAndVibrate = value;
    }

    public void setShowNotificationInBackgroud(boolean value) {
        showNotificationInBackgroud = value;
    }

    public void setNoticedByVibrate(boolean value) {
        noticedByVibrate = value;
    }

    public void setNoticeBySound(boolean value) {
        noticeBySound = value;
    }

    public List<String> getUsersOfNotificationDisabled() {
        return usersOfNotificationDisabled;
    }

    public void setUsersOfNotificationDisabled(List<String> users) {
        usersOfNotificationDisabled = users;
    }
}
