/*
 * Shows the user's appointments as tabbed pages: a ViewPager backed by
 * VipAppointmentViewPagerAdapter, with a TabLayout linked to it.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.VipAppointmentViewPagerAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_vip_appointment)
public class VipAppointmentActivity extends TopBaseActivity {

    @ViewById
    TabLayout tb_title;
    @ViewById
    ViewPager vp_content;

    VipAppointmentViewPagerAdapter vipAppointmentViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("我的预约");
        vipAppointmentViewPagerAdapter = new VipAppointmentViewPagerAdapter(getSupportFragmentManager());
        vp_content.setAdapter(vipAppointmentViewPagerAdapter);

        // Reads the adapter set above to create one tab per page, titled from its page titles, and
        // keeps the selected tab and the visible page in step.
        tb_title.setupWithViewPager(vp_content);
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }
}
