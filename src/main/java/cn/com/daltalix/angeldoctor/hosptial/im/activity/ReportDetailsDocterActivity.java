/*
 * Shows one monitoring report on the doctor side. The launching Intent's extras are copied into
 * fields and locals and passed in one call to ReportDetailTopDoctorFragment.newInstance, and that
 * single fragment becomes the only page of a vertical pager. The top bar shows the realname extra
 * as its title. Unless the viewer is marked as a user, a right button opens WebViewPageActivity_
 * with a URL that carries the logged-in doctor's id, the hospital id, and this report's userId and
 * mobile. AfterViews builds the top bar before initViews fills userId and mobile; this works
 * because the click listener reads those fields only when tapped.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.RepMonitor;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.ReportDetailTopDoctorFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.view.VerticalViewPager;

import com.android.volley.bean.Result;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 监护报告详情，医生端
 */
@EActivity(R.layout.activity_report_details)
public class ReportDetailsDocterActivity extends TopBaseActivity {
    public static final String EXTRA_FHR = "hospitalFhr";
    private String realname;
    private String mobile; // 姓名，手机号
    private int userId; // 用户id
    private ReportDetailTopDoctorFragment topFragment;
    private int doctorAdminId;
    private String reportType; // 报告类型
    private int age; // 年龄
    private String pregnantWeek; // 孕周
    private int fetalMoveTimes;  // 胎动次数
    private int autoFetalMoveTimes;
    private String autoFetalMoveValue;
    public int doctorSignature;
    /**
     * Starts as an empty list, but initViews overwrites it with the Intent extra, so it becomes
     * null when the caller did not put signatureList.
     */
    private List<RepMonitor.HospitalDoctors> signatureList = new ArrayList<>(); //签名列表
    private boolean isShowSeries;
    private String img;
    private int monitorResult;

    @ViewById
    VerticalViewPager verticalViewPager;   //上，下移动的控件

    /**
     * Integer report type read from the ReportType extra; it is separate from the String
     * reportType field, and both are passed to the fragment.
     */
    private int ReportType;
    private String tocoPath;


    @AfterViews
    void afterViews() {

        initTopView();
        initViews();

    }

    private void initViews() {

        // Absent extras fall back to defaults: -1 for recordId, id, age and fetalMoveTimes, 0 for
        // the other int extras, and false for the booleans.
        int recorId = getIntent().getIntExtra("recordId", -1);
        int id = getIntent().getIntExtra("id", -1);
        doctorAdminId = getIntent().getIntExtra("doctorAdminId", 0);
        reportType = getIntent().getStringExtra("reportType");//获取报告类型

        age = getIntent().getIntExtra("age", -1);
        fetalMoveTimes = getIntent().getIntExtra("fetalMoveTimes", -1);
        boolean isHospital = getIntent().getBooleanExtra("isHospital", false);
        pregnantWeek = getIntent().getStringExtra("pregnantWeek");
        String jsonPath = getIntent().getStringExtra("jsonPath");
        String filePath = getIntent().getStringExtra("filePath");

        autoFetalMoveValue = getIntent().getStringExtra("autoFetalMoveValue");
        autoFetalMoveTimes = getIntent().getIntExtra("autoFetalMoveTimes", 0);
        String fmJson = getIntent().getStringExtra("fmJson");

        tocoPath = getIntent().getStringExtra("tocoPath");


        mobile = getIntent().getStringExtra("mobile");
        userId = getIntent().getIntExtra("userId", 0);
        img = getIntent().getStringExtra("img");

        String commentInfo = getIntent().getStringExtra("commentInfo"); //评论
        String addTime = getIntent().getStringExtra("addTime");  //时间
        isShowSeries = getIntent().getBooleanExtra("isShowSeries", false);

        monitorResult = getIntent().getIntExtra("monitorResult",0);

        doctorSignature = getIntent().getIntExtra("doctorSignature", 0);

        ReportType  = getIntent().getIntExtra("ReportType",0);
        // Unchecked cast of the serialized extra; the elements must be RepMonitor.HospitalDoctors,
        // or a later typed access throws ClassCastException.
        signatureList = (List<RepMonitor.HospitalDoctors>) getIntent().getSerializableExtra("signatureList");


        // The argument order must match newInstance's parameters exactly, because many neighbours
        // share int or String types, so swapping two would still compile and pass wrong values.
        topFragment = ReportDetailTopDoctorFragment.newInstance(
                doctorAdminId,autoFetalMoveTimes,autoFetalMoveValue,age, pregnantWeek,fetalMoveTimes,
                filePath,jsonPath,fmJson,tocoPath,recorId,id,reportType,isHospital,mobile,userId, commentInfo,addTime,isShowSeries,
                doctorSignature,signatureList, monitorResult,ReportType);

        // The adapter is set only after topFragment exists, because getItem returns that field.
        verticalViewPager.setOffscreenPageLimit(2);
        verticalViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));

    }



    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public void onResult(Result<?> result) {
        if (result.method.equals("")) {

        }

    }

    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the same fragment for every position; with getCount at 1, only position 0 is
         * ever requested.
         */
        @Override
        public Fragment getItem(int position) {
            return topFragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    private void initTopView() {
        setBackOn();
        realname = getIntent().getStringExtra("realname");
        boolean isUser = getIntent().getBooleanExtra("isUser", false);
        setTopTitle(realname);
        // The right button is added only when the isUser extra is false or missing.
        if (!isUser) {
            setRight(R.mipmap.nav_btn_bg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The doctor id and hospital are read from MyApp at click time, and userId and
                    // mobile come from the fields that initViews set.
                    String url = "https://mobile.clinic-portal.example/clinic/doctor_page/index.html#/userHomePage?doctorId=" + MyApp.getInstance().getUserId() + "&userId=" + userId +
                            "&hospitalId=" + MyApp.getInstance().getUserInfo().hospitalId + "&isShowGroupBtn=1&mobile=" + mobile;
                    startActivity(new Intent(ReportDetailsDocterActivity.this, WebViewPageActivity_.class)
                            .putExtra("url", url));
                }
            });

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

}
