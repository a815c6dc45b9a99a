/*
 * Fixed chat SDK options: group invitations are always accepted, while the SDK roster and read and
 * delivery receipts are off. Only the new-message setting is read, from local storage, through the
 * stored context.
 */
package im.huiyijia.app.chat;

import android.content.Context;

import im.huiyijia.app.common.LocalDataManager;

/**
 * 聊天SDK选项
 */
public class HuiMaiHXSDKModel {

    /**
     * Used only by getSettingMsgNotification, which passes it to LocalDataManager as it was given.
     */
    private Context mContext;

    public HuiMaiHXSDKModel(Context context) {
        mContext = context;
    }

    /**
     * 自动接受群组邀请
     */
    public boolean getAcceptInvitationAlways() {
        return true;
    }

    /**
     * 好友关系由应用服务器维护，不用SDK的好友体系
     */
    public boolean getUseHXRoster() {
        return false;
    }

    /**
     * 已读回执
     */
    public boolean getRequireReadAck() {
        return false;
    }

    /**
     * 送达回执
     */
    public boolean getRequireDeliveryAck() {
        return false;
    }

    /**
     * 新消息提醒，用户设置
     */
    public boolean getSettingMsgNotification() {
        return LocalDataManager.getNeedNotification(mContext);
    }
}
