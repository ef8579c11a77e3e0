/*
 * Serves the patient chat screen's pager from a fragment list built by the caller, one page per
 * entry in list order. FragmentPagerAdapter keeps the fragments it has made in the
 * FragmentManager, so getItem is asked for a position only when no fragment is held for it yet.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the patient chat screen, one fragment each.
 */
public class FmPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public FmPageAdapter(FragmentManager fm, List<Fragment> fragments) {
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
