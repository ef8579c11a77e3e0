/*
 * Shows one fetal heart report inside a vertical pager and, for some report types, adds an
 * automatic scoring action to the top bar. All Intent extras are read once in initViews and passed
 * to ReportDetailTopFragment.newInstance. That single fragment is both the pager's only page and
 * the target of the top-bar button. After the views are built, read and write storage permissions
 * are requested if write access has not been granted.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseFragmentActivity;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.fragment.ReportDetailTopFragment;
import cn.com.daltalix.angeldoctor.hosptial.widget.VerticalViewPager;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fhrread_report_details)
public class ReportDetailsActivity extends TopBaseFragmentActivity {

    @ViewById
    VerticalViewPager verticalViewPager;

    private String reportType;
    private ReportDetailTopFragment topFragment;

    private String tocoPath;

    @AfterViews
    void afterViews(){
        // The title and back button are set before initViews, which may add a right-side text
        // button to the same top bar.
        initTopView();
        initViews();

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    private void initViews() {
        // Missing numeric extras arrive as -1 and a missing isHospital as false, and the fragment
        // receives these defaults unchanged.
        int recorId = getIntent().getIntExtra("recordId", -1);
        int id = getIntent().getIntExtra("id",-1);
        reportType = getIntent().getStringExtra("reportType");
        int age = getIntent().getIntExtra("age", -1);
        int fetalMoveTimes = getIntent().getIntExtra("fetalMoveTimes", -1);
        boolean isHospital = getIntent().getBooleanExtra("isHospital",false);
        String pregnantWeek = getIntent().getStringExtra("pregnantWeek");
        String jsonPath = getIntent().getStringExtra("jsonPath");
        String filePath = getIntent().getStringExtra("filePath");
        String fmJson = getIntent().getStringExtra("fmJson");
        tocoPath = getIntent().getStringExtra("tocoPath");
        String addTime = getIntent().getStringExtra("addTime");
        topFragment = ReportDetailTopFragment.newInstance(age, pregnantWeek, fetalMoveTimes, filePath, jsonPath, fmJson,tocoPath, recorId, id, reportType, isHospital, addTime);
        // The adapter only ever has one page, so this limit keeps that fragment alive without
        // preloading anything else.
        verticalViewPager.setOffscreenPageLimit(2);
        verticalViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        // There is no auto-score button for report types "3" or "4", nor for type "2" without a
        // toco path. Any other value, null included, gets the button.
        if("3".equals(reportType) || "4".equals(reportType)
                || ("2".equals(reportType) &&TextUtils.isEmpty(tocoPath)))
                return;
        setRightTv("自动评分", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scoring is handed to the fragment that holds the report data.
                if (topFragment != null) {
                    topFragment.autoGetScore();
                }
            }
        });
    }

    private void initTopView() {
        setBackOn();
        setTopTitle(getIntent().getStringExtra("realname"));
    }

    /**
     * Lets other code hide the auto-score text button after initViews has added it.
     */
    public void setRightTextGone() {
        setRightTvVis(View.GONE);
    }

    @Override
    public void onResult(Result<?> result) {
        if (result.method.equals("")) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    /**
     * Single-page adapter in which every position maps to the same topFragment instance, so
     * topFragment has to be built before setAdapter is called.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return topFragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }
    //申请权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together under request code 1 whenever the write
     * check fails.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
}
