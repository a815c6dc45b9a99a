/*
 * Shows tickets in three tabs, each a TicketsFragment built with type 1, 2 or 3. A receiver
 * registered on resume listens for the sign-success broadcast and refreshes the fragments of the
 * first two tabs through the adapter; the third is left unchanged.
 */
package im.huiyijia.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.MyFragmentPageAadpter;
import im.huiyijia.app.fragment.TicketsFragment;

public class MyTicketActivity extends BaseTabActivity {

    private MyFragmentPageAadpter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value 3 is already in place while the parent's
        // onCreate runs; rb_third is labelled below.
        this.count = 3;
        super.onCreate(savedInstanceState);
        setTitle("我的门票");
        initFragment();
        setTabText();
    }

    public void setTabText() {
        rb_first.setText(getResources().getString(R.string.no_registration));
        rb_second.setText(getResources().getString(R.string.registrationed));
        rb_third.setText(getResources().getString(R.string.expired));
    }

    private void initFragment() {
        fragments.add(TicketsFragment.getInstance(1));
        fragments.add(TicketsFragment.getInstance(2));
        fragments.add(TicketsFragment.getInstance(3));
        mAdapter = new MyFragmentPageAadpter(getSupportFragmentManager(), fragments);
        vp_tab.setAdapter(mAdapter);
        // With three pages, a limit of 2 keeps every other page within range of the current one,
        // so all three fragments stay created while another tab is shown.
        vp_tab.setOffscreenPageLimit(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("im.huiyijia.app.ACTION_SIGN_SUCCESS");
        // Registered on each resume but unregistered only in onDestroy.
        registerReceiver(mSignConfSuccessReceiver, intentFilter);
    }

    private BroadcastReceiver mSignConfSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("im.huiyijia.app.ACTION_SIGN_SUCCESS")) {
                ((TicketsFragment) mAdapter.getItem(0)).refresh();
                ((TicketsFragment) mAdapter.getItem(1)).refresh();
            }
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(mSignConfSuccessReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
