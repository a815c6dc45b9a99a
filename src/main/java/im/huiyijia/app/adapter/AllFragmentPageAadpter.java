package im.huiyijia.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of a list of fragments that grows or is replaced. A state adapter removes the fragments of
 * pages it drops, so a new adapter on the same FragmentManager shows the new list's fragments
 * instead of reattaching the old ones. Pages appended to the list show after notifyDataSetChanged.
 */
public class AllFragmentPageAadpter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public AllFragmentPageAadpter(FragmentManager fm, List<Fragment> fragments) {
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
