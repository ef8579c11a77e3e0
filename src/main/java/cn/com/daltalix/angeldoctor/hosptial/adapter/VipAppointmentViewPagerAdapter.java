/*
 * Supplies six appointment list pages to a ViewPager. Each page is a VipAppointmentFragment built
 * up front with a "time" argument and a tab title, paired by index, and every page is kept for the
 * adapter's life.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.com.daltalix.angeldoctor.hosptial.fragment.VipAppointmentFragment;

import java.util.ArrayList;
import java.util.List;

public class VipAppointmentViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Entry i goes with titleList entry i and is passed unchanged as the fragment's "time"
     * argument; for example the second tab gets 3.
     */
    private List<Integer> integerList = new ArrayList<>();
    ArrayList<String> titleList = new ArrayList<>();
    Fragment fragment=null;
    private List<Fragment>mFragment;

    public VipAppointmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
        titleList.add("今日预约");
        titleList.add("未来3日");
        titleList.add("未来7日");
        titleList.add("过去3日");
        titleList.add("过去7日");
        titleList.add("全部预约");

        integerList.add(0);
        integerList.add(3);
        integerList.add(7);
        integerList.add(-3);
        integerList.add(-7);
        integerList.add(1);

        mFragment=new ArrayList<>();
        // The fixed bound of 6 must match both lists' sizes, since getCount returns titleList's
        // size and getItem indexes mFragment.
        for (int i = 0; i < 6; i++) {
            VipAppointmentFragment vipAppointmentFragment=new VipAppointmentFragment();
            Bundle bundle=new Bundle();
            bundle.putInt("time",integerList.get(i));
            vipAppointmentFragment.setArguments(bundle);
            mFragment.add(vipAppointmentFragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragment.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the fragment of the page currently shown, updated each time the pager changes
        // its primary item.
        fragment = (Fragment) object;
        super.setPrimaryItem(container,position,object);
    }

    @Override
    public int getCount() {
        return titleList.size();
    }
    /**
     * Does not call super, so page fragments are not detached when they scroll out of range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept, never destroyed
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
