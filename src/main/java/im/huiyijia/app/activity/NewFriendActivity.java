/*
 * Lists new-friend messages with an empty-state layout and looks up its views with findViewById.
 * onCreate sets the title and back label, finds the views, attaches NewFriendAdapter over
 * mFriendEntries, loads the messages from NewFriendMessageModel and registers a receiver for the
 * new-friend broadcast that reloads them on the UI thread. When the adapter reports a change,
 * onPause sends that same broadcast. The activity's own receiver, still registered until
 * onDestroy, then receives it and reloads. A long press on an item offers to delete it.
 */
package im.huiyijia.app.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.NewFriendAdapter;
import im.huiyijia.app.model.NewFriendMessageModel;
import im.huiyijia.app.model.entry.NewFriendMessageEntry;

import java.util.ArrayList;
import java.util.List;

public class NewFriendActivity extends BaseFragmentActivity {
    private TextView tv_edit;
    private List<NewFriendMessageEntry> mFriendEntries = new ArrayList<>();
    private ListView lv_new_friend;
    private NewFriendAdapter mAdapter;
    private RelativeLayout rl_no_conf;
    private static final String NAME_UMENG = "新的朋友";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        // intiViews only uses views it looks up itself, so it can run before findViews;
        // configViews and getNewFriend need the fields that findViews sets.
        intiViews();
        findViews();
        configViews();
        getNewFriend();
        IntentFilter filter = new IntentFilter();
        filter.addAction("im.huiyijia.app.ACTION_NEW_FRIEND");
        registerReceiver(newFriendReceiver, filter);
    }

    private void findViews() {
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        lv_new_friend = (ListView) findViewById(R.id.lv_new_friend);
        rl_no_conf = (RelativeLayout) findViewById(R.id.rl_no_conf);
    }

    private void intiViews() {
        setTitle(getResources().getString(R.string.new_friend));
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setText("会友");
    }

    private void configViews() {
        mAdapter = new NewFriendAdapter(this, mFriendEntries);
        lv_new_friend.setAdapter(mAdapter);
        lv_new_friend.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                showDeleteDialog(mFriendEntries.get(position));
                // Returning false reports the long press as not handled; no item click listener is
                // set on this list.
                return false;
            }
        });
    }

    private void showDeleteDialog(final NewFriendMessageEntry newFriendMessageEntry) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定删除该消息么？")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NewFriendMessageModel messageModel = new NewFriendMessageModel(NewFriendActivity.this);
                        messageModel.deleteMessage(newFriendMessageEntry);
                        mFriendEntries.remove(newFriendMessageEntry);
                        if(mFriendEntries.size() > 0) {
                            mAdapter.notifyDataSetChanged();
                        }else {
                            mAdapter.notifyDataSetChanged();
                            rl_no_conf.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .setPositiveButton("取消", null)
                .create().show();
    }

    private void getNewFriend() {
        NewFriendMessageModel newFriendMessageModel = new NewFriendMessageModel(this);
        List<NewFriendMessageEntry> allMessage = newFriendMessageModel.getAllMessage();
        // A null or empty result only shows the empty layout; mFriendEntries is cleared and
        // refilled only when at least one message comes back.
        if (allMessage != null && allMessage.size() > 0) {
            mFriendEntries.clear();
            mFriendEntries.addAll(allMessage);
            mAdapter.notifyDataSetChanged();
            rl_no_conf.setVisibility(View.GONE);
        } else {
            rl_no_conf.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // getChanged is checked before super.onPause; when it is true, the new-friend broadcast
        // goes out and also reaches newFriendReceiver, which triggers getNewFriend.
        if (mAdapter.getChanged()){
            Intent intent = new Intent();
            intent.setAction("im.huiyijia.app.ACTION_NEW_FRIEND");
            sendBroadcast(intent);
        }
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(NAME_UMENG);
    }

    @Override
    protected void onDestroy() {
        // Matches the single registration made in onCreate.
        unregisterReceiver(newFriendReceiver);
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(NAME_UMENG);
    }

    /**
     * Reacts to every intent delivered to it without checking the action, since its filter holds
     * only the new-friend action.
     */
    private BroadcastReceiver newFriendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // runOnUiThread posts the reload, or runs it at once when already on the UI thread,
            // where getNewFriend has to touch the adapter and views.
            NewFriendActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getNewFriend();
                }
            });
        }
    };
}
