package im.huiyijia.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.fragment.ChatFragment;
import im.huiyijia.app.model.SceneModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.SceneMessageEntry;
import im.huiyijia.app.ui.PopMenu;

public class SceneActivity extends BaseFragmentActivity {

    private final static String TAG = SceneActivity.class.getName();
    @Bind(R.id.tv_back)
    TextView tv_back;
    @Bind(R.id.rl_edit)
    RelativeLayout rl_edit;
    @Bind(R.id.tv_title)
    TextView tv_title;

    PopMenu mPopMenu;

    private ChatFragment mChatFragment;
    private ConferenceEntry mConferenceEntry;
    private int unRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat);
        ButterKnife.bind(this);
        mConferenceEntry = (ConferenceEntry) getIntent().getSerializableExtra("conference");
        configViews();
        initFragment();
        unRead = 0;
        registerBroadcast();
    }

    public ConferenceEntry getConf() {
        return mConferenceEntry;
    }

    private void configViews() {

        tv_title.setText(mConferenceEntry.getConfName());
        tv_back.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_edit).setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_back)
    public void onBack() {
        try {
            mChatFragment.hideKeyboard();
        } catch (Exception e) {

        }

        finish();
        baceActivityAnimal();
    }

    @OnClick(R.id.rl_edit)
    public void showMenu() {
        initMenu();
        mPopMenu.showAsDropDown(findViewById(R.id.iv_edit));
    }

    private void initMenu() {

        mPopMenu = new PopMenu(this);
        mPopMenu.addItemMenu(R.drawable.menu_data, "会议资料", new PopMenu.ItemOnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(SceneActivity.this, ConferenceDataActivity.class);
                intent.putExtra("conference", getIntent().getSerializableExtra("conference"));
                startActivity(intent);
                toActivityAnimal();
                mPopMenu.cancel();
            }
        });
        mPopMenu.addItemMenu(R.drawable.menu_details, "会议详情", new PopMenu.ItemOnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(SceneActivity.this, ConferenceDetailActivity.class);
                intent.putExtra("conference", getIntent().getSerializableExtra("conference"));
                startActivity(intent);
                toActivityAnimal();
                mPopMenu.cancel();
            }
        });
        if (unRead != 0) {
            mPopMenu.addItemMenu(R.drawable.menu_message, "互动消息", true, new PopMenu.ItemOnClickListener() {
                @Override
                public void onClick() {
                    unRead = 0;
                    findViewById(R.id.iv_unread).setVisibility(View.GONE);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("conference", mConferenceEntry);
                    Intent intent = new Intent(SceneActivity.this, InteractionActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    toActivityAnimal();
                    mPopMenu.cancel();
                }
            });
        } else {
            mPopMenu.addItemMenu(R.drawable.menu_message, "互动消息", new PopMenu.ItemOnClickListener() {

                @Override
                public void onClick() {
                    unRead = 0;
                    findViewById(R.id.iv_unread).setVisibility(View.GONE);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("conference", mConferenceEntry);
                    Intent intent = new Intent(SceneActivity.this, InteractionActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    toActivityAnimal();
                    mPopMenu.cancel();
                }
            });
        }
        mPopMenu.addItemMenu(R.drawable.menu_attendees, "参会人员", new PopMenu.ItemOnClickListener() {
            @Override
            public void onClick() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("conference", mConferenceEntry);
                Intent intent = new Intent(SceneActivity.this, AttendeeListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                toActivityAnimal();
                mPopMenu.cancel();
            }
        });
        mPopMenu.addItemMenu(R.drawable.icon_setting, "设置", new PopMenu.ItemOnClickListener() {
            @Override
            public void onClick() {
                Bundle bundle = getIntent().getExtras();
                Intent intent = new Intent(SceneActivity.this, ChatSetActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                toActivityAnimal();
                mPopMenu.cancel();
            }
        });
    }

    private void initFragment() {
        mChatFragment = ChatFragment.newInstance(getIntent().getExtras());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment, mChatFragment);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            baceActivityAnimal();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SceneMessageEntry entry = (SceneMessageEntry) intent.getSerializableExtra("sceneMessageEntry");
            if (entry.getConfId().equals(mConferenceEntry.getConfId())) {
                SceneModel sceneModel = new SceneModel(SceneActivity.this);
                unRead = sceneModel.getUnRead(mConferenceEntry.getConfId());
                if (unRead != 0) {
                    findViewById(R.id.iv_unread).setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("im.huiyijia.app.SHOW_LOTTERY_WIN");
        intentFilter.addAction("im.huiyijia.app.SEND_INTER_MSG");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

}
