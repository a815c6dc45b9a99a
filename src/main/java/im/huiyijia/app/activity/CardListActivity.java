/*
 * Shows the card folder in the shared fragment container. Without type 1 the screen holds only a
 * CardListFragment. With type 1 the title gives way to two tabs, and each tap swaps the
 * container's fragment between CardListFragment and FriendListFragemnt, both built from the same
 * launch extras. Analytics sessions follow onResume and onPause.
 */
package im.huiyijia.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.fragment.CardListFragment;
import im.huiyijia.app.fragment.FriendListFragemnt;

/**
 * 名片夹. With type 1 (sending a card into the chat "chat_id") the title switches between my
 * cards and my friends' cards; the fragment that sends the card finishes this screen.
 */
public class CardListActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Set only on the type 1 path. onClick reads them, and it is only registered as a listener on
     * that path.
     */
    private TextView tv_my_card;
    private TextView tv_my_friend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        setTitle("名片夹");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getInt("type", 0) == 1) {
            findViewById(R.id.tv_title).setVisibility(View.GONE);
            tv_my_card = (TextView) findViewById(R.id.tv_my_card);
            tv_my_friend = (TextView) findViewById(R.id.tv_my_friend);
            tv_my_card.setVisibility(View.VISIBLE);
            tv_my_friend.setVisibility(View.VISIBLE);
            tv_my_card.setOnClickListener(this);
            tv_my_friend.setOnClickListener(this);
            // Selects the my-cards tab at start, which both colours the tabs and shows the first
            // fragment.
            onClick(tv_my_card);
        } else {
            showFragment(CardListFragment.newInstance(bundle));
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = getIntent().getExtras();
        // The chosen tab is plain white and the other is white with alpha 0x99, about 60 percent
        // opacity.
        tv_my_card.setTextColor(v == tv_my_card ? Color.WHITE : Color.parseColor("#99FFFFFF"));
        tv_my_friend.setTextColor(v == tv_my_friend ? Color.WHITE : Color.parseColor("#99FFFFFF"));
        if (v == tv_my_card) {
            showFragment(CardListFragment.newInstance(bundle));
        } else {
            showFragment(FriendListFragemnt.newInstance(bundle));
        }
    }

    private void showFragment(Fragment fragment) {
        // replace rather than add, so switching tabs leaves one fragment in the container instead
        // of stacking them.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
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
