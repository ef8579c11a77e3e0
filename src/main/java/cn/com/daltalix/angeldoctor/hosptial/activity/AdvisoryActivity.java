/*
 * Hosts a two-page pager: page 0 is the answering fragment and page 1 is the question library. The
 * two tab labels switch pages. Each page change disables the tab of the current page and swaps the
 * header background. When the views are first ready, it fills the app-wide notification cache with
 * the current user's NotificationInfo rows, but only if the cache is still empty. It refreshes the
 * answering list on restart. The right button opens AdvisoryOverActivity_.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.BaseFragmentActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.NotificationInfo;
import cn.com.daltalix.angeldoctor.hosptial.db.DBHelper;
import cn.com.daltalix.angeldoctor.hosptial.fragment.AnsweringFragment;
import cn.com.daltalix.angeldoctor.hosptial.fragment.AnsweringFragment_;
import cn.com.daltalix.angeldoctor.hosptial.fragment.QuestionlibFragment;
import cn.com.daltalix.angeldoctor.hosptial.fragment.QuestionlibFragment_;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import com.android.volley.bean.Result;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EActivity(R.layout.activity_advisory)
public class AdvisoryActivity extends BaseFragmentActivity implements View.OnClickListener {

    @ViewById
    LinearLayout llTop_;
    @ViewById
    TextView tvAnswering;
    @ViewById
    TextView tvQuestionlib;
    @ViewById
    ImageButton btnLeft;
    @ViewById
    ImageButton btnRight;
    @ViewById
    ViewPager pager;
    private View view;
    private ArrayList<Fragment> fragments;
    private AnsweringFragment fragment;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The generated AdvisoryActivity_ releases the DBHelper use behind DaoNotification.
        L.e("AdvisoryActivity  onDestroy ");
    }

    /**
     * Only onPageSelected does anything. The disabled tab marks the current page, and the header
     * image matches it.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // 页卡切换
            switch (position) {
                // For example, swiping to position 1 re-enables the answering tab, disables the
                // question-library tab and shows the question-library header.
                case 0:
                    tvAnswering.setEnabled(false);
                    tvQuestionlib.setEnabled(true);
                    llTop_.setBackgroundResource(R.mipmap.advisory_reply);
                    break;
                case 1:
                    tvAnswering.setEnabled(true);
                    tvQuestionlib.setEnabled(false);
                    llTop_.setBackgroundResource(R.mipmap.advisory_questionlibrary);
                    break;
            }
        }

    }

    /**
     * Injected before afterView runs, so the query below can use it directly.
     */
    @OrmLiteDao(helper = DBHelper.class)
    Dao<NotificationInfo, Integer> DaoNotification;

    @AfterViews
    void afterView() {
        btnLeft.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.mipmap.advisory_but_replied);
        tvAnswering.setOnClickListener(this);
        tvQuestionlib.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        initViewPager();
        // The query runs only while the cache is null. An empty result list still fills the cache,
        // so the query is not repeated on the next visit.
        if (MyApp.getInstance().getNotificationInfo() == null) {
            try {
                QueryBuilder<NotificationInfo, Integer> builder = DaoNotification.queryBuilder();
                builder.where().eq("userId", MyApp.getInstance().getUserId());
                MyApp.getInstance().setNotificationInfo(builder.query());
                L.e("sql:" + builder.toString());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The order of the list sets the page order, and the tab clicks and onPageSelected both rely
     * on index 0 being answering and index 1 the question library. The list must be filled before
     * setAdapter, because the adapter reads it.
     */
    private void initViewPager() {

        fragments = new ArrayList<Fragment>();

        fragment = new AnsweringFragment_();
        fragments.add(fragment);
        QuestionlibFragment fm = new QuestionlibFragment_();

        fragments.add(fm);

        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(fragmentPagerAdapter);
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        pager.setCurrentItem(0);
        // Set directly because page 0 is already current, so selecting it changes no tab state
        // through the listener.
        tvAnswering.setEnabled(false);
    }

    /**
     * Serves pages straight from the fragments list, so the page count follows its size.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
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

    @Override
    protected void onRestart() {
        super.onRestart();
         // Reloads the answering list from its first page when the user comes back from another
         // activity. It relies on afterView having set fragment.
         fragment.getAdvisoryListNew(1);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager. The tab enabled state is then updated by the listener
        // when the page changes.
        switch (v.getId()) {
            case R.id.tvAnswering:
                pager.setCurrentItem(0);
                break;

            case R.id.tvQuestionlib:
                pager.setCurrentItem(1);
                break;
            case R.id.btnRight:
                startActivity(new Intent(this, AdvisoryOverActivity_.class));
                break;
            case R.id.btnLeft:
                finish();
                break;
        }

    }

    private void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        sendBroadcast(intent);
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
