/*
 * Lists parties in two PartyFragment tabs, the first from getInstance(1) and the second from
 * getInstance(0), labelled by setTabText. configViewPager adds both to the parent's fragments list
 * before attaching the adapter, so the tab order follows the order in which they are added.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.MyFragmentPageAadpter;
import im.huiyijia.app.fragment.PartyFragment;

public class MyPartiesActivity extends BaseTabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabText();
        configViewPager();
        setTitle(getResources().getString(R.string.party_from_me));
    }

    public void setTabText() {
        rb_first.setText(getResources().getString(R.string.my_party_join));
        rb_second.setText(getResources().getString(R.string.my_party));
    }

    public void configViewPager() {
        fragments.add(PartyFragment.getInstance(1));
        fragments.add(PartyFragment.getInstance(0));
        vp_tab.setAdapter(new MyFragmentPageAadpter(getSupportFragmentManager(), fragments));
    }
}
