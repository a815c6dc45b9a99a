package im.huiyijia.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a fixed list of fragments. getItem hands back the list's own instances, so a caller can
 * reach a page's fragment through it.
 */
public class MyFragmentPageAadpter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MyFragmentPageAadpter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
