/*
 * Shows a two-page ViewPager that switches between an answering page and a question-library page,
 * with two tab labels and a top-bar background that follow the selected page. onCreateView
 * inflates the layout once and caches it, and the annotation-generated subclass then injects the
 * views and calls afterView. afterView wires the click listeners, builds the pager and fills the
 * app-wide notification cache from the ORMLite DAO when that cache is empty. Tapping a label moves
 * the pager, and the page listener then sets which label is disabled and which background shows.
 * The right button opens AdvisoryOverActivity_.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.AdvisoryOverActivity_;
import cn.com.daltalix.angeldoctor.hosptial.bean.NotificationInfo;
import cn.com.daltalix.angeldoctor.hosptial.db.DBHelper;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EFragment
public class AdvisoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view is cached across onCreateView calls so the same hierarchy comes back after the
     * fragment's view is torn down and rebuilt.
     */
    private View view;
    @ViewById
    LinearLayout llTop_;
    @ViewById
    TextView tvAnswering, tvQuestionlib;
    @ViewById
    ViewPager pager;
    private ArrayList<Fragment> fragments;
    /**
     * Same instance as fragments.get(0).
     */
    private AnsweringFragment fragment;
    @ViewById
    ImageButton btnRight;
    /**
     * Injected DAO backed by DBHelper, read only in afterView.
     */
    @OrmLiteDao(helper = DBHelper.class)
    Dao<NotificationInfo, Integer> DaoNotification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null only on the first call; later calls reuse the cached hierarchy, which can still be
        // attached to the container used earlier.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_advisory, container, false);
        } else {
            // Reuse the cached view; detach it from its previous parent first
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.e("AdvisoryFragment  onDestroyView ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        L.e("AdvisoryFragment  onDestroy ");
    }

    @AfterViews
    void afterView() {
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.mipmap.advisory_but_replied);
        tvAnswering.setOnClickListener(this);
        tvQuestionlib.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        initViewPager();
        // Load the current user's notifications once if not cached yet
        if (MyApp.getInstance().getNotificationInfo() == null) {
            try {
                QueryBuilder<NotificationInfo, Integer> builder = DaoNotification.queryBuilder();
                // Matches rows whose userId column equals the current user's id, and query()
                // returns all of them as a list.
                builder.where().eq("userId", MyApp.getInstance().getUserId());

                MyApp.getInstance().setNotificationInfo(builder.query());

                L.e("sql:" + builder.toString());

            } catch (SQLException e) {
                // On failure the cache stays null, so the next afterView run tries the query
                // again.
                e.printStackTrace();
            }
        }
    }

    private void initViewPager() {
        fragments = new ArrayList<Fragment>();
        // The order in this list sets the page indexes: 0 is answering and 1 is the question
        // library, and onClick and onPageSelected both rely on these numbers.
        fragment = new AnsweringFragment_();
        fragments.add(fragment);
        QuestionlibFragment fm = new QuestionlibFragment_();
        fragments.add(fm);
        // Child fragment manager, because the pages are nested inside this fragment.
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        pager.setAdapter(fragmentPagerAdapter);
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        pager.setCurrentItem(0);
        // Disabling the answering label by hand matches the state onPageSelected sets for position
        // 0.
        tvAnswering.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAnswering:
                pager.setCurrentItem(0);
                break;
            case R.id.tvQuestionlib:
                pager.setCurrentItem(1);
                break;
            case R.id.btnRight:
                startActivity(new Intent(getActivity(), AdvisoryOverActivity_.class));
                break;
            default:
                break;
        }
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The ViewPager asks only for positions from 0 to getCount() - 1, which here means 0
            // or 1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // The disabled label marks the current page. For example, swiping to position 1
            // enables tvAnswering, disables tvQuestionlib and switches the top bar to the
            // question-library image.
            switch (position) {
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
                default:
                    break;

            }
        }

    }

    private void sendBroadcast(String action) {
        getActivity().sendBroadcast(new Intent(action));
    }


}
