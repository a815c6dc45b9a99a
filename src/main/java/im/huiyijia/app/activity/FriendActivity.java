/*
 * Shows the friend list. The layout itself declares the fragment, so onCreate only sets the layout
 * and title, and onResume and onPause report the session to Umeng analytics.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;

/**
 * 我的好友: the friend list of FriendFragment (fg_user_detail in the layout).
 */
public class FriendActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        setTitle("我的好友");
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
}
