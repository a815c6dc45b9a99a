/*
 * Fills the two tabs of BaseTabActivity with lists of joined conferences. Both pages are the same
 * fragment type, built with 0 for the first tab and 1 for the second, matching the un_over and
 * is_over labels.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.MyFragmentPageAadpter;
import im.huiyijia.app.fragment.ConferenceChildeSimpleFragment;

/**
 * The conferences I signed up for in two tabs, un_over first and is_over second.
 */
public class MySignUpConferenceActivity extends BaseTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的会议");
        rb_first.setText(getResources().getString(R.string.un_over));
        rb_second.setText(getResources().getString(R.string.is_over));
        fragments.add(ConferenceChildeSimpleFragment.newInstance(ConferenceChildeSimpleFragment.TYPE_JOIN, 0));
        fragments.add(ConferenceChildeSimpleFragment.newInstance(ConferenceChildeSimpleFragment.TYPE_JOIN, 1));
        // The adapter reads this same list, so pages added after this line would need
        // notifyDataSetChanged to appear.
        vp_tab.setAdapter(new MyFragmentPageAadpter(getSupportFragmentManager(), fragments));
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
