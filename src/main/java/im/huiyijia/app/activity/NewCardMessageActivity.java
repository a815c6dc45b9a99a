/*
 * Shows received card messages in a list with an empty-state layout. On creation it marks all
 * messages read, sets up the list, loads every message from CardMessageManager into messageEntries
 * and registers a receiver that reloads the whole list when a card-message broadcast arrives. A
 * tap opens CardInfoActivity with the tapped entry. A long press asks for confirmation, then
 * deletes the entry from storage and from the list. The receiver stays registered until onDestroy.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.NewCardMessageAdapter;
import im.huiyijia.app.manage.CardMessageManager;
import im.huiyijia.app.model.NewCardMessageModel;
import im.huiyijia.app.model.entry.CardMessageEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewCardMessageActivity extends BaseFragmentActivity {
    private NewCardMessageAdapter mAdapter;
    /**
     * This is the list handed to mAdapter; the code changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<CardMessageEntry> messageEntries = new ArrayList<>();
    @Bind(R.id.list_view)
    ListView list_view;
    @Bind(R.id.rl_no_conf)
    RelativeLayout rl_no_conf;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver is wrapped, so a failure during destroy is printed instead of thrown.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_avtivity_list);
        // ButterKnife.bind has to follow setContentView so list_view and rl_no_conf can be found;
        // configViews and loadCardMessage both use them.
        ButterKnife.bind(this);
        setAllMessageRead();
        setTitle("新的名片");
        configViews();
        loadCardMessage();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("im.huiyijia.app.RECEIVE_CARD_MESSAGE");
        registerReceiver(receiver, intentFilter);
    }

    private void configViews() {
        mAdapter = new NewCardMessageAdapter(this, messageEntries);
        list_view.setAdapter(mAdapter);
        list_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                showDeleteDialog(messageEntries.get(position));
                // Returning true consumes the long press, so the item click that opens
                // CardInfoActivity does not also fire.
                return true;
            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The entry is cast to Serializable to go into the bundle under the "cardMessage"
                // key.
                bundle.putSerializable("cardMessage", (Serializable) messageEntries.get(position));
                toActivity(CardInfoActivity.class, bundle, false);
            }
        });
    }

    private void showDeleteDialog(final CardMessageEntry messageEntry) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定删除该消息么？")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        NewCardMessageModel messageModel = new NewCardMessageModel(NewCardMessageActivity.this);
                        messageModel.deleteCardMessage(messageEntry);
                        messageEntries.remove(messageEntry);
                        // When the last entry is removed, the adapter is notified and the empty
                        // view is shown.
                        if(messageEntries.size() > 0) {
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

    private void loadCardMessage() {
        // Clearing first makes each call a full reload, so a broadcast that arrives twice does not
        // add duplicate rows.
        messageEntries.clear();
        CardMessageManager messageManager = new CardMessageManager(this);
        messageEntries.addAll(messageManager.queryAllMessage());
        mAdapter.notifyDataSetChanged();
        // This path both shows and hides the empty layout, while the delete path only ever shows
        // it.
        if (messageEntries.size() == 0) {
            rl_no_conf.setVisibility(View.VISIBLE);
        } else {
            rl_no_conf.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("im.huiyijia.app.RECEIVE_CARD_MESSAGE")) {
                loadCardMessage();
            }
        }
    };

    private void setAllMessageRead(){
        NewCardMessageModel messageModel = new NewCardMessageModel(this);
        messageModel.updateAllMessageRead();
    }
}
