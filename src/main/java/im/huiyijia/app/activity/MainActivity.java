package im.huiyijia.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.common.MyIntents;
import im.huiyijia.app.fragment.CommunicationFragment;
import im.huiyijia.app.fragment.DiscoverFragment;
import im.huiyijia.app.fragment.MineFragment;
import im.huiyijia.app.fragment.SquareFragment;
import im.huiyijia.app.manage.UnReadManager;

/**
 * 主界面：会议家、交流、发现、我的四个标签
 */
public class MainActivity extends BaseFragmentActivity {

	private static final int REQUEST_CODE_CITY = 10;

	private RadioGroup rg_tab;
	private TextView tv_num_communication;
	private View iv_red_point_mine;
	private SquareFragment squareFragment;
	private MineFragment mineFragment;
	private Fragment[] fragments;
	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
		tv_num_communication = (TextView) findViewById(R.id.tv_num_communication);
		iv_red_point_mine = findViewById(R.id.iv_red_point_mine);
		squareFragment = new SquareFragment();
		mineFragment = new MineFragment();
		fragments = new Fragment[]{squareFragment, CommunicationFragment.newInstance(null), new DiscoverFragment(), mineFragment};
		rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_communication:
					showFragment(fragments[1]);
					break;
				case R.id.rb_discover:
					showFragment(fragments[2]);
					break;
				case R.id.rb_mine:
					showFragment(fragments[3]);
					break;
				default:
					showFragment(fragments[0]);
				}
			}
		});
		rg_tab.check(R.id.rb_square);
		showFragment(fragments[0]);
		findViewById(R.id.iv_send_dynamic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toActivity(SendDynamicActivity.class);
				toActivityAnimal();
			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction("im.huiyijia.app.REFRRESH_CHAT_NUM");
		filter.addAction("im.huiyijia.app.ACTION_NEW_FRIEND");
		filter.addAction("im.huiyijia.app.RECEIVE_CARD_MESSAGE");
		filter.addAction("im.huiyijia.app.TICKET_CREATED");
		registerReceiver(receiver, filter);
		refreshChatNum();
	}

	private void showFragment(Fragment fragment) {
		if (fragment == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			transaction.hide(current);
		}
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.fl_fragment, fragment);
		}
		transaction.commitAllowingStateLoss();
		current = fragment;
	}

	/**
	 * 我的标签上的红点，由 MineFragment 控制
	 */
	public View getMyRedPoint() {
		return iv_red_point_mine;
	}

	private void refreshChatNum() {
		int num = new UnReadManager(this).getChatAllUnRead();
		tv_num_communication.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
		tv_num_communication.setText(num > 99 ? "99+" : String.valueOf(num));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra(MyIntents.BooleanIntents.SEE_MORE_CONF, false)) {
			rg_tab.check(R.id.rb_square);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_CITY && resultCode == RESULT_OK) {
			squareFragment.changeCity(LocalDataManager.getLocation(this).getCityName());
			// 会议列表按新城市重新加载
			sendBroadcast(new Intent("im.huiyijia.app.LOCATION_CHANGE"));
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("im.huiyijia.app.REFRRESH_CHAT_NUM".equals(action)) {
				refreshChatNum();
			} else if (!mineFragment.isAdded()) {
				return;
			} else if ("im.huiyijia.app.ACTION_NEW_FRIEND".equals(action)) {
				mineFragment.getNewFriendMessage();
			} else if ("im.huiyijia.app.RECEIVE_CARD_MESSAGE".equals(action)) {
				mineFragment.getNewCardMessage();
			} else {
				mineFragment.checkTicket();
			}
		}
	};
}
