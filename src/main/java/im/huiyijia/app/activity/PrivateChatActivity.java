/*
 * Hosts a one-to-one chat: the launching Intent's extras give the peer's userId, the title and
 * friend flags, and are passed whole to a ChatFragment added to the layout. The action bar's menu
 * button opens a PopMenu; chat type 1, the default, gets a delete-history entry that, after
 * confirmation, clears the stored conversation and its unread count and refreshes the fragment. A
 * new Intent for the same peer is kept, and one for a different peer replaces this screen.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.fragment.ChatFragment;
import im.huiyijia.app.model.ChatModel;
import im.huiyijia.app.ui.CommonDialog;
import im.huiyijia.app.ui.PopMenu;

public class PrivateChatActivity extends BaseFragmentActivity {

	private ImageView iv_edit;
	private TextView tv_title, tv_back;
	private ChatFragment mChatFragment;
	private PopMenu mPopMenu;
	/** 对方账号 **/
	private String toChatUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_chat);
		Bundle mBundle = getIntent().getExtras();
		// Without extras there is no peer to chat with, so the screen closes at once and skips all
		// view setup.
		if(mBundle==null){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else {
			toChatUsername = mBundle.getString("userId");
			setActionBar();
			initFragment();
		}

	}

	private void setActionBar(){
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText("交流");
		iv_edit = (ImageView) findViewById(R.id.iv_edit);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("chatName"));

		tv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any exception from hiding the keyboard is ignored so the back action always
				// finishes the screen.
				try {
					mChatFragment.hideKeyboard();
				} catch (Exception e) {
				}
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		/** 弹出框显示 **/
		iv_edit.setImageResource(R.drawable.btn_add);
		iv_edit.setVisibility(View.VISIBLE);
		// Only type 1 adds the delete item; other types open a menu with no entries.
		int type = getIntent().getExtras().getInt("chatType", 1);
		mPopMenu = new PopMenu(PrivateChatActivity.this);
		if (type == 1)
			mPopMenu.addItemMenu(R.drawable.delete, "删除记录", new PopMenu.ItemOnClickListener() {
				@Override
				public void onClick() {
					showDialog(null, "确认要删除该聊天记录？", CommonDialog.BUTTON_TYPE_COMMON, null, new CommonDialog.EnterListener() {
						@Override
						public void onClickEnter(CommonDialog dialog) {
							// The SDK conversation, the unread count in ChatModel and the
							// fragment's list are all cleared or refreshed, so the screen and
							// badges match.
							EMChatManager.getInstance().clearConversation(toChatUsername);
							ChatModel model =new ChatModel(PrivateChatActivity.this);
							model.clearUnReadCount(toChatUsername);
							mChatFragment.refreshUIWithNewMessage();
							dialog.cancel();
						}
					});
					mPopMenu.cancel();
				}
			});
		findViewById(R.id.rl_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChatFragment.hideKeyboard();
				mPopMenu.showAsDropDown(iv_edit);
			}
		});
		
	}

	private void initFragment() {
		mChatFragment = ChatFragment.newInstance(getIntent().getExtras());
		// Both friend flags default to true when the caller omits them.
		mChatFragment.setIsMyFriendFlg(getIntent().getBooleanExtra("isMyFriend", true));
		mChatFragment.setIsHisFriendFlg(getIntent().getBooleanExtra("isHisFriend", true));
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fragment, mChatFragment);
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String username = intent.getStringExtra("userId");
		// Same peer: the running screen stays; different peer: this one closes and a new one
		// starts with the incoming Intent.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
