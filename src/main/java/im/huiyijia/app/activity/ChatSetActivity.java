/*
 * Shows chat settings for the group whose id comes in the "userId" extra: muting the group,
 * disabling its notifications, clearing its history and leaving it. getVal reads the
 * notification-disabled list, fetches the group on a background thread, then runs initView on the
 * UI thread to draw both switches. Block, unblock and exit each run on their own thread and report
 * back through runOnUiThread. Block and unblock flip the switch at once and restore it if the call
 * throws. The notification switch only edits the disabled list and writes it back to the chat
 * options.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import im.huiyijia.app.R;
import im.huiyijia.app.model.ChatModel;
import im.huiyijia.app.ui.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class ChatSetActivity extends BaseFragmentActivity {

    @Bind(R.id.iv_no_message)
    ImageView iv_no_message;
    @Bind(R.id.iv_has_notification)
    ImageView iv_has_notification;
    @Bind(R.id.ll_has_notification)
    LinearLayout ll_has_notification;
    @Bind(R.id.v_has_notification)
    View v_has_notification;
    @Bind(R.id.tv_has_notification)
    TextView tv_has_notification;
    @Bind(R.id.exit)
    TextView exit;
    @Bind(R.id.clear)
    TextView clear;
    /**
     * Ids with notifications disabled; getVal replaces a null result with an empty list, so it is
     * non-null afterwards.
     */
    List<String> list;
    /**
     * The group id, also used as the conversation name when clearing history and changing
     * notification settings.
     */
    String toChatUserName;
    /**
     * Null until the server fetch succeeds; setNoMessage ignores taps while it is null.
     */
    private EMGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_set);
        ButterKnife.bind(this);
        setTitle("群设置");

        getVal();
    }

    private void initView() {
        // A blocked group shows ic_button_open on the mute switch and hides the notification row
        // and its separator.
        if (group.isMsgBlocked()) {
            iv_no_message.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_open));
            ll_has_notification.setVisibility(View.GONE);
            v_has_notification.setVisibility(View.GONE);
        } else {
            iv_no_message.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_close));
        }

        // The images are inverted relative to the mute switch: an id in the disabled list shows
        // ic_button_close and the "no notification" text.
        if (list.contains(toChatUserName)) {
            iv_has_notification.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_close));
            tv_has_notification.setText(getString(R.string.has_no_notification));
        } else {
            iv_has_notification.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_open));
            tv_has_notification.setText(getString(R.string.has_notification));
        }
    }


    private void getVal() {
        // Falls back to "" when the key is missing, though getExtras() itself must return a
        // non-null bundle.
        toChatUserName = getIntent().getExtras().getString("userId", "");
        EMChatOptions emChatOptions = EMChatManager.getInstance().getChatOptions();
        list = emChatOptions.getUsersOfNotificationDisabled();
        if (list == null) {
            list = new ArrayList<String>();
        }

        // The server fetch runs off the main thread. group is assigned there and is read by
        // initView only after runOnUiThread posts it.
        new Thread(new Runnable() {
            public void run() {
                try {
                    group = EMGroupManager.getInstance().getGroupFromServer(toChatUserName);
                    EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a failed fetch, group stays null, so the mute switch does
                            // nothing.
                            if (!isFinishing()) {
                                toastShort("获取群信息失败");
                            }
                        }
                    });
                }

            }
        }).start();
    }


    @OnClick(R.id.iv_no_message)
    public void setNoMessage() {
        if (group == null) {
            return;
        }
        // The switch image and the notification row change before the server answers; the thread's
        // error branch puts them back. The progress dialog stays up until either branch calls
        // cancelPd.
        if (group.isMsgBlocked()) {
            // 变成已开启
            showPd();
            iv_no_message.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_close));
            ll_has_notification.setVisibility(View.VISIBLE);
            v_has_notification.setVisibility(View.VISIBLE);
            unBlockGroupMessage();
        } else {
            showPd();
            iv_no_message.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_open));
            ll_has_notification.setVisibility(View.GONE);
            v_has_notification.setVisibility(View.GONE);
            blockGroupMessage();
        }
    }

    @OnClick(R.id.iv_has_notification)
    public void setHasNotification() {
        // Toggles membership. For example, with list ["g1"] and id "g1" the list becomes [] and
        // notifications are on again; otherwise the id is appended. In both cases the whole list
        // is written back to the chat options.
        if (list.contains(toChatUserName)) {
            // 如果该会话在禁止通知列表里
            list.remove(toChatUserName);
            EMChatOptions emChatOptions = EMChatManager.getInstance().getChatOptions();
            emChatOptions.setUsersOfNotificationDisabled(list);
            iv_has_notification.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_open));
            tv_has_notification.setText(getString(R.string.has_notification));
        } else {
            list.add(toChatUserName);
            EMChatOptions emChatOptions = EMChatManager.getInstance().getChatOptions();
            emChatOptions.setUsersOfNotificationDisabled(list);
            iv_has_notification.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_close));
            tv_has_notification.setText(getString(R.string.has_no_notification));
        }
    }

    @OnClick(R.id.clear)
    public void clearMessage() {
        // The conversation is deleted only after the user confirms in the dialog.
        showDialog(null, "确认要删除该聊天记录？", CommonDialog.BUTTON_TYPE_COMMON, null, new CommonDialog.EnterListener() {
            @Override
            public void onClickEnter(CommonDialog dialog) {
                // 清空聊天
                EMChatManager.getInstance().clearConversation(toChatUserName);
                ChatModel chatModel = new ChatModel(ChatSetActivity.this);
                chatModel.clearUnReadCount(toChatUserName);
                // 刷新聊天界面
                sendBroadcast(new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST"));
                dialog.cancel();
            }
        });
    }

    @OnClick(R.id.exit)
    public void exitGroup() {
        // Success shows a toast and finishes this screen; failure only shows a toast and leaves
        // the screen open.
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMGroupManager.getInstance().exitFromGroup(toChatUserName);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toastShort("您已成功退出");
                            finish();
                            baceActivityAnimal();
                        }
                    });
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toastShort("退出失败");
                        }
                    });
                }
            }
        }).start();

    }

    // 屏蔽消息
    private void blockGroupMessage() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMGroupManager.getInstance().blockGroupMessage(toChatUserName);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                // The group's blocked flag changes only after the server call
                                // succeeds, so the next tap reads the confirmed state.
                                group.setMsgBlocked(true);
                                cancelPd();
                            }
                        }
                    });
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                cancelPd();
                                // Restores the unblocked look set before the call: close image,
                                // with the notification row and separator visible.
                                iv_no_message.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_close));
                                ll_has_notification.setVisibility(View.VISIBLE);
                                v_has_notification.setVisibility(View.VISIBLE);
                                toastShort("屏蔽群消息失败");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    // 取消屏蔽消息
    private void unBlockGroupMessage() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMGroupManager.getInstance().unblockGroupMessage(toChatUserName);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                // The flag is cleared only on success, matching the block path.
                                group.setMsgBlocked(false);
                                cancelPd();
                            }
                        }
                    });
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                cancelPd();
                                // Restores the blocked look: open image, with the notification row
                                // and separator hidden.
                                iv_no_message.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_open));
                                ll_has_notification.setVisibility(View.GONE);
                                v_has_notification.setVisibility(View.GONE);
                                toastShort("取消屏蔽群消息失败");
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
