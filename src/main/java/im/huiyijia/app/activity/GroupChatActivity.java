/*
 * Lists the user's conference group chats from local storage and refreshes them from the server
 * while the screen is in front. onCreate finds the views, creates the ChatGroupModel and runs
 * initVal, which queries all stored groups on a background task and applies the result on the UI
 * thread. A filled list gets a new adapter and a count footer, and an empty one shows the no-group
 * panel. Each onResume registers a refresh receiver, reloads the local group list and asks the
 * model to pull groups from the server. A successful update, or the broadcast, reruns initVal.
 * Tapping a row opens SceneActivity for that group.
 */
package im.huiyijia.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.GroupChatAdapter;
import im.huiyijia.app.chat.HuiMaiHXSDKHelper;
import im.huiyijia.app.chat.video.util.AsyncTask;
import im.huiyijia.app.model.ChatGroupModel;
import im.huiyijia.app.model.entry.ChatGroupEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;

import java.util.List;

public class GroupChatActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Kept so that each rebuild can remove the previous footer before adding a new one; otherwise
     * footers would pile up under the list.
     */
    private TextView footView;
    private RelativeLayout rl_no_ticket;
    private TextView tv_see_conf;
    private ListView lv_group_chat;
    private LinearLayout ll_progressbar;
    private GroupChatAdapter adapter;
    private ChatGroupModel model;

    /**
     * The receiver may be called off the UI thread, so the reload is posted with runOnUiThread.
     */
    private BroadcastReceiver refreshChatListBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initVal();
                }
            });
        }
    };
    private static final String NAME_UMENG = "群聊列表";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        setTitle("会议群聊");
        // Views must be found before initVal runs, because its callbacks change their visibility
        // and adapter. The model is created for the same reason.
        intiViews();//初始化控件
        model = new ChatGroupModel(this);
        initVal();
    }


    /**
     * 初始化控件
     */
    private void intiViews() {
        lv_group_chat = (ListView) findViewById(R.id.lv_group_chat);
        rl_no_ticket = (RelativeLayout) findViewById(R.id.rl_no_ticket);
        tv_see_conf = (TextView) findViewById(R.id.tv_see_conf);
        ll_progressbar = (LinearLayout) findViewById(R.id.ll_progressbar);
        // Starts with the spinner showing and the empty-state panel hidden until the first query
        // result decides which view to show.
        rl_no_ticket.setVisibility(View.GONE);
        ll_progressbar.setVisibility(View.VISIBLE);
        lv_group_chat.setOnItemClickListener(this);
    }



    /**
     * Reads locally stored groups and rebuilds the list. A non-empty result replaces the adapter
     * and footer. A null or empty result shows the empty-state panel. An error hides the spinner
     * and shows the error message.
     */
    private void initVal() {
        // The query starts on a background task. Both callbacks post their view changes through
        // runOnUiThread, because they may run off the main thread.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // The callback is put again on every initVal call, so each reload registers it
                // before queryLocGroupAll is issued.
                model.putCallback(ChatGroupModel.QueryChatGroupEntryAllCallBack.class,
                        new ChatGroupModel.QueryChatGroupEntryAllCallBack() {
                            @Override
                            public void queryAllSuccess(final List<ChatGroupEntry> entries) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (entries != null && entries.size()!=0) {
                                            ll_progressbar.setVisibility(View.GONE);
                                            rl_no_ticket.setVisibility(View.GONE);
                                            adapter = new GroupChatAdapter(GroupChatActivity.this);
                                            adapter.setList(entries);
                                            lv_group_chat.setAdapter(adapter);
                                            // The old footer is removed before the new one is
                                            // added, so the list shows only one count line.
                                            if (footView != null) {
                                                lv_group_chat.removeFooterView(footView);
                                            }
                                            footView = new TextView(GroupChatActivity.this);
                                            // The footer shows the entry count followed by a fixed
                                            // suffix; for example, 3 entries give "3" plus that
                                            // suffix.
                                            footView.setText(entries.size() + "个群聊");
                                            footView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.margin_dpi_15dp), 0, getResources().getDimensionPixelSize(R.dimen.margin_dpi_15dp));
                                            footView.setGravity(Gravity.CENTER);
                                            footView.setTextColor(getResources().getColor(R.color.gray_light));
                                            footView.setTextSize(12);
                                            lv_group_chat.addFooterView(footView);
                                        } else {
                                            // A null list is treated like an empty one: the
                                            // spinner goes and the no-group panel shows.
                                            rl_no_ticket.setVisibility(View.VISIBLE);
                                            ll_progressbar.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void queryAllError(final String errorInfo) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_progressbar.setVisibility(View.GONE);
                                        // No toast is shown once the activity is finishing,
                                        // because it is about to close.
                                        if (!GroupChatActivity.this.isFinishing()) {
                                            toastShort(errorInfo);
                                        }
                                    }
                                });
                            }
                        });
                model.queryLocGroupAll();
                return null;
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(NAME_UMENG);
        // Listens for the group-member-count refresh action, and each broadcast reruns initVal.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("im.huiyijia.app.REFRESH_GROUP_MEMBER_NUM");
        registerReceiver(refreshChatListBroadcast, intentFilter);
        // Reloads the group list from local storage before the server update is requested.
        HuiMaiHXSDKHelper.getInstance().initLocGroupList();//从本地初始化群列表
        model.putCallback(ChatGroupModel.UpdateChatGroupEntryAllCallBack.class, new ChatGroupModel.UpdateChatGroupEntryAllCallBack() {

            @Override
            public void updateSuccess() {
                // A successful server update reruns initVal so the list reflects the stored
                // groups. Nothing happens if the activity is closing.
                if (!GroupChatActivity.this.isFinishing()) {
                    initVal();
                }
            }

            @Override
            public void updateError(String error) {
                if (!GroupChatActivity.this.isFinishing()) {
                    toastShort(error);
                }
            }

        });
        // The model pulls groups from the server and stores them in the database. The result
        // arrives through the callback registered just above.
        model.updateGroupEntryAllFromService();// 从服务器把群组存入数据库
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onResume registered.
        unregisterReceiver(refreshChatListBroadcast);
        super.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's entry supplies the chat id, name and conference id for the scene screen.
        ChatGroupEntry chatGroupEntry = adapter.getItem(position);
        Intent intent = new Intent(GroupChatActivity.this,
                SceneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", chatGroupEntry.getGroupid());
        bundle.putString("chatName", chatGroupEntry.getGroup_name());
        bundle.putInt("chatType", 2);
        ConferenceEntry mConferenceEntry = new ConferenceEntry();
        // Builds a ConferenceEntry from the group's conference id, parsed with Long.valueOf, and
        // uses the group name as the conference name.
        mConferenceEntry.setConfId(Long.valueOf(chatGroupEntry.getConf_id()));
        mConferenceEntry.setConfName(chatGroupEntry.getGroup_name());
        bundle.putSerializable("conference", mConferenceEntry);
        intent.putExtras(bundle);
        startActivity(intent);
        // Slides the new screen in from the right to match the push-left animations.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(NAME_UMENG);
    }
}
