/*
 * Shows a doctor's clinic settings screen: the cached profile and certification state, plus the
 * per-service switches and expertise text fetched from the server. On each resume it re-reads the
 * certification status from the app-wide user info, fills the profile views and requests the
 * settings; the response callback stores them in settingsInfo, which setFhrShow, the click
 * handlers and the dialog then read. A broadcast receiver, registered after the views are bound
 * and unregistered in onDestroy, reacts to pushed status changes by refreshing after a one-second
 * delay. Service buttons open the matching project screen only when the user's status is
 * CERTIFICATION_YES; otherwise they show a hint toast.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daltalix.angeldoctor.hosptial.Manifest;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.MyAppInfo;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.ClinicSettingsInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.RemindDialog;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.android.volley.tool.VolleyErrorListener;
import com.bumptech.glide.Glide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 诊所设置
 */
@EActivity(R.layout.activity_clinic_settings)
public class ClinicSettingsActivity extends TopBaseActivity {
    private String TAG = getClass().getSimpleName();
    /**
     * Intent extra; when true, afterView marks the user as certified in the app-wide state before
     * the status is first read.
     */
    @Extra("isIdentity")
    boolean isIdentity;

    /**
     * Last settings returned by the server; stays null until the first successful response, so
     * click handlers that read it must check for null.
     */
    private ClinicSettingsInfo settingsInfo;
    @ViewById
    ImageView ibtn_open_consulting;
    @ViewById
    ImageView ibtn_open_doctor;
    @ViewById
    ImageView ibtn_open_plus;
    @ViewById
    ImageView ibtn_open_fhr;
    @ViewById
    TextView tv_name;
    @ViewById
    TextView tv_title;
    @ViewById
    TextView tv_hospitalName;
    @ViewById
    TextView tv_content;
    @ViewById
    TextView tv_docMajor;
    @ViewById
    TextView tv_ranking;
    @ViewById
    TextView tv_certification;
    @ViewById
    CircleImageView cimg_head;
    @ViewById
    RelativeLayout rl_no_good_at;
    @ViewById
    TextView tv_good_at;
    @ViewById
    TextView tv_no_consulting;
    @ViewById
    TextView tv_no_doctor;
    @ViewById
    TextView tv_no_plus;
    @ViewById
    TextView tv_no_fhr;
    @Bean
    DataService dataService;
    /**
     * Ranking percentage as shown, at most five characters; also passed to the ranking screen.
     */
    private String weekRanking;

    /**
     * Local copy of the certification status that selects the label and note text; refreshed on
     * resume and from the status broadcast.
     */
    private int certificationState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e("xinjianle");

    }

    /**
     * Runs once the views are bound. The status write must come before the read on the last line,
     * so that an isIdentity launch shows the certified state at once.
     */
    @AfterViews
    void afterView() {
        setTopTitle(getString(R.string.miinfo_title));
        setBackOn();
        initReceiver();
        if (isIdentity) {
            MyApp.getInstance().setStatus(MyAppInfo.CERTIFICATION_YES);
        }
        certificationState = MyApp.getInstance().getUserInfo().status;
    }

    /**
     * Listens for two push actions. Only senders holding the JPUSH_MESSAGE permission can deliver
     * them, because the permission is passed to registerReceiver.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.daltalix.angeldoctor.hospitalfhr_doctor_status");
        intentFilter.addAction("cn.com.daltalix.angeldoctor.hospital_fhr_status");
        registerReceiver(myReceive, intentFilter, Manifest.permission.JPUSH_MESSAGE, null);
    }


    /**
     * Fills the name, title, major, hospital and avatar from the cached user info. Glide falls
     * back to the default head image if loading fails. It then redraws the certification label
     * from certificationState.
     */
    private void getData() {
        tv_name.setText(MyApp.getInstance().getUserInfo().doctorName);
        tv_title.setText(MyApp.getInstance().getUserInfo().title);
        tv_docMajor.setText(MyApp.getInstance().getUserInfo().majorName);
        tv_hospitalName.setText(MyApp.getInstance().getUserInfo().hospitalName);
        Glide.with(this).load(MyApp.getInstance().getUserInfo().imgUrl).error(R.mipmap.ic_head_me).into(cimg_head);
        getCertificationState();
    }

    /**
     * Maps certificationState to a label and a note. An unknown value blanks the label but leaves
     * the note text unchanged.
     */
    private void getCertificationState() {
        if (certificationState == MyAppInfo.CERTIFICATION_DOING) {
            tv_certification.setText("认证中");
            tv_content.setText("注：正在审核,请耐心等待");
        } else if (certificationState == MyAppInfo.CERTIFICATION_YES) {
            tv_certification.setText("认证通过");
            tv_content.setText("注：您已通过审核,姓名及医院不可再修改");
        } else if (certificationState == MyAppInfo.CERTIFICATION_FAILURE) {
            tv_certification.setText("认证失败");
            tv_content.setText("注：您提交的审核资料未通过");
        } else if (certificationState == MyAppInfo.CERTIFICATION_NO) {
            tv_certification.setText("未认证");
            tv_content.setText("注：您还未提交审核资料");
        } else if (certificationState == MyAppInfo.CERTIFICATION_DISABLE) {
            tv_certification.setText("已禁用");
            tv_content.setText("注：已禁用");
        } else {
            tv_certification.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the status before drawing, because another screen (for example the
        // certification flow) may have changed it while this one was paused.
        certificationState = MyApp.getInstance().getUserInfo().status;
        getData();
        getClinicSettingsInfo();
    }

    /***
     * 获取诊所设置信息
     */
    private void getClinicSettingsInfo() {
        DataService_new.find_doctor_clinic(new Response.Listener<SingleResult<ClinicSettingsInfo>>() {
            @Override
            public void onResponse(SingleResult<ClinicSettingsInfo> result) {
                // Only msg == 1 counts as success; any other value leaves every view unchanged.
                if (result.msg == 1) {
                    settingsInfo = result.data;
                    // The string is truncated to five characters, so a weekRanking of 87.654321
                    // becomes "87.65" and shows as "超过全国87.65%". Shorter values such as 9.5 are
                    // kept whole.
                    weekRanking = settingsInfo.weekRanking + "";
                    if (weekRanking.length() >= 5) {
                        weekRanking = weekRanking.substring(0, 5);
                    }
                    tv_ranking.setText("超过全国" + weekRanking + "%");
                    // The placeholder row is shown only when all three texts are empty. Otherwise
                    // the expertise text is always shown first, and education and achievement are
                    // appended on their own lines only when they are non-empty.
                    if ((TextUtils.isEmpty(settingsInfo.expert)) &&
                            (TextUtils.isEmpty(settingsInfo.education)) &&
                            (TextUtils.isEmpty(settingsInfo.achievement))) {
                        rl_no_good_at.setVisibility(View.VISIBLE);
                        tv_good_at.setVisibility(View.GONE);
                    } else {
                        rl_no_good_at.setVisibility(View.GONE);
                        tv_good_at.setVisibility(View.VISIBLE);
                        if ((TextUtils.isEmpty(settingsInfo.education)) && (TextUtils.isEmpty(settingsInfo.achievement))) {
                            tv_good_at.setText(settingsInfo.expert);
                        } else if (!TextUtils.isEmpty(settingsInfo.education) && TextUtils.isEmpty(settingsInfo.achievement)) {
                            tv_good_at.setText(settingsInfo.expert + "\n" +
                                    settingsInfo.education);
                        } else if (TextUtils.isEmpty(settingsInfo.education) && !TextUtils.isEmpty(settingsInfo.achievement)) {
                            tv_good_at.setText(settingsInfo.expert + "\n" +
                                    settingsInfo.achievement);
                        } else {
                            tv_good_at.setText(settingsInfo.expert + "\n" +
                                    settingsInfo.education + "\n" + settingsInfo.achievement);
                        }
                    }
                    setFhrShow();
                    // For each service, a flag of 1 shows the active icon and hides the "not open"
                    // label. Any other value shows the greyed icon and the label.
                    if (settingsInfo.consult == 1) {
                        ibtn_open_consulting.setBackgroundResource(R.mipmap.myclinic_photo_advisory);
                        tv_no_consulting.setVisibility(View.GONE);
                    } else {
                        ibtn_open_consulting.setBackgroundResource(R.mipmap.myclinic_photo_advisory_no);
                        tv_no_consulting.setVisibility(View.VISIBLE);
                    }
                    if (settingsInfo.privateDoctor == 1) {
                        ibtn_open_doctor.setBackgroundResource(R.mipmap.myclinic_private_doctors);
                        tv_no_doctor.setVisibility(View.GONE);
                    } else {
                        ibtn_open_doctor.setBackgroundResource(R.mipmap.myclinic_private_doctors_no);
                        tv_no_doctor.setVisibility(View.VISIBLE);
                    }
                    if (settingsInfo.plusSignService == 1) {
                        ibtn_open_plus.setBackgroundResource(R.mipmap.myclinic_plus_services);
                        tv_no_plus.setVisibility(View.GONE);
                    } else {
                        ibtn_open_plus.setBackgroundResource(R.mipmap.myclinic_plus_services_no);
                        tv_no_plus.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new VolleyErrorListener());
    }

    /**
     * Draws the remote fetal-heart service button from verifyStatus and fetalHeart. verifyStatus
     * -1 means review failed, 0 means under review, 2 means not applied, and 1 means approved, in
     * which case fetalHeart tells whether the service is running or stopped.
     */
    void setFhrShow() {
        int bgres = 0;
        String tipString = "";
        switch (settingsInfo.verifyStatus) {
            case -1:
                bgres = R.drawable.shape_gray_bg;
                tipString = getString(R.string.string_tip_check_fail);
                break;
            case 0:
                bgres = R.drawable.shape_red_bg;
                tipString = getString(R.string.string_tip_check);
                break;
            // Approved with fetalHeart 1 leaves the background resource 0 and the tip empty; the
            // label is hidden below in that case anyway.
            case 1:
                if (settingsInfo.fetalHeart.intValue() == 0) {
                    bgres = R.drawable.shape_gray_bg;
                    tipString = getString(R.string.string_tip_service_stop);
                }
                break;
            case 2:
                bgres = R.drawable.shape_gray_bg;
                tipString = getString(R.string.string_tip_not_open);
                break;
        }
        // && binds tighter than ||, so the active icon is used when the service is approved and
        // on, or whenever review is pending. For example, verifyStatus 0 with fetalHeart 0 still
        // gets the active icon.
        ibtn_open_fhr.setBackgroundResource(settingsInfo.fetalHeart.intValue() == 1
                && settingsInfo.verifyStatus.intValue() == 1
                || settingsInfo.verifyStatus.intValue() == 0 ? R.mipmap.myclinic_fhr_read : R.mipmap.myclinic_fhr_read_no);
        // The tip label is hidden only in the approved-and-on case, so a pending review shows the
        // active icon together with the "checking" tip.
        tv_no_fhr.setVisibility(settingsInfo.fetalHeart.intValue() == 1
                && settingsInfo.verifyStatus.intValue() == 1 ? View.GONE : View.VISIBLE);
        tv_no_fhr.setBackgroundResource(bgres);
        tv_no_fhr.setText(tipString);
    }

    /**
     * On the doctor-status action, a settings refresh is scheduled. The certification becomes YES
     * if the isSkip extra is true and FAILURE otherwise, including when the extra is missing. The
     * result is stored app-wide and the label is redrawn at once. The other action only schedules
     * the refresh.
     */
    private BroadcastReceiver myReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.com.daltalix.angeldoctor.hospitalfhr_doctor_status")) {
                getSettingInfo();
                certificationState = intent.getBooleanExtra("isSkip", false) ? MyAppInfo.CERTIFICATION_YES :
                        MyAppInfo.CERTIFICATION_FAILURE;
                MyApp.getInstance().setStatus(certificationState);
                getCertificationState();
            } else if (intent.getAction().equals("cn.com.daltalix.angeldoctor.hospital_fhr_status")) {
                getSettingInfo();
            }
        }
    };

    /***查看排行本诊所的排行填*/
    @Click
    void rl_see_ranking() {
        // Passes the truncated ranking string; it is null if no settings response has arrived yet.
        startActivity(new Intent(this, RankingActivity_.class).putExtra("weekRanking", weekRanking));
    }

    /***点击用户头像，编辑个人信息*/
    @Click
    void lluser() {
        startActivity(new Intent(this, MyInfoActivity_.class));
    }

    /***图文咨询开通*/
    @Click
    void ibtn_open_consulting() {
        // The consulting, private-doctor and plus-service handlers differ only in the project type
        // passed to ServiceProjectActivity_. Each checks the live app-wide status rather than
        // certificationState.
        if (MyApp.getInstance().getUserInfo().status == MyAppInfo.CERTIFICATION_YES) {
            Intent intent = new Intent(this, ServiceProjectActivity_.class);
            intent.putExtra("type", MyAppInfo.PROJECT_CONSULTING);
            startActivity(intent);
        } else {
            MyApp.getInstance().showToast(getString(R.string.certification_hint));
        }
    }

    /***开通签约私人医生*/
    @Click
    void ibtn_open_doctor() {
        if (MyApp.getInstance().getUserInfo().status == MyAppInfo.CERTIFICATION_YES) {
            Intent intent = new Intent(this, ServiceProjectActivity_.class);
            intent.putExtra("type", MyAppInfo.PROJECT_DOCTOR);
            startActivity(intent);
        } else {
            MyApp.getInstance().showToast(getString(R.string.certification_hint));
        }
    }

    /***开通加号服务*/
    @Click
    void ibtn_open_plus() {
        if (MyApp.getInstance().getUserInfo().status == MyAppInfo.CERTIFICATION_YES) {
            Intent intent = new Intent(this, ServiceProjectActivity_.class);
            intent.putExtra("type", MyAppInfo.PROJECT_PLUS);
            startActivity(intent);
        } else {
            MyApp.getInstance().showToast(getString(R.string.certification_hint));
        }
    }

    /***开通胎心远程监护*/
    @Click
    void ibtn_open_fhr() {
        // Certification is checked first. What happens next depends on the fetal-heart review
        // state in fhrClickCheck.
        if (MyApp.getInstance().getUserInfo().status == MyAppInfo.CERTIFICATION_YES) {
            fhrClickCheck();
        } else {
            MyApp.getInstance().showToast(getString(R.string.certification_hint));
        }
    }

    /**
     * Does nothing until settings have loaded. A failed review offers to resubmit and shows the
     * refusal reason; no application yet offers to apply. Both paths go through the dialog, whose
     * confirm button calls openDocStatus. A pending review only shows a toast, and an approved one
     * opens the project screen.
     */
    void fhrClickCheck() {
        if (settingsInfo != null)
            switch (settingsInfo.verifyStatus) {
                case -1:
                    createDialog(String.format(getString(R.string.string_tip_failed), settingsInfo.refuseReason), getString(R.string.string_tip_cancel), getString(R.string.string_tip_commit_aging));
                    break;
                case 0://不跳转审核中
                    Toast.makeText(this,"正在审核中",Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Intent intent = new Intent(this, ServiceProjectActivity_.class);
                    intent.putExtra("type", MyAppInfo.PROJECT_FHR_READ);
                    startActivity(intent);
                    break;
                case 2:
                    createDialog(getString(R.string.string_tip_not_open_des), getString(R.string.string_tip_cancel), getString(R.string.string_tip_commit));
                    break;
            }
    }

    /**
     * Created on first use and then reused for both the resubmit and apply prompts.
     */
    private RemindDialog remindDialog;

    /***
     * 创建提示框
     */
    void createDialog(final String content, String cancleString, String sureString) {
        // On reuse, the dialog is shown first and its text updated afterwards. An empty content
        // string keeps the previous message, while the button texts are always replaced.
        if (remindDialog != null) {
            remindDialog.show();
            if (!TextUtils.isEmpty(content))
                remindDialog.setContent(content);
            remindDialog.setBtnText(cancleString, sureString);
        } else {
            remindDialog = new RemindDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        // The right (confirm) button submits the application and closes the
                        // dialog; the left one only closes it.
                        case R.id.btnRight://提交申请
                            openDocStatus();
                            remindDialog.cancel();
                            break;
                        case R.id.btnLeft://取消
                            remindDialog.cancel();
                            break;
                    }
                }
            }, RemindDialog.DialogType.Fhr);
            remindDialog.setContent(content);
            remindDialog.setBtnText(cancleString, sureString);
            remindDialog.setCanceledOnTouchOutside(true);
            // Called after setCanceledOnTouchOutside, so the back key cannot dismiss the dialog;
            // the user must pick one of the two buttons.
            remindDialog.setCancelable(false);
            remindDialog.show();
        }
    }

    /***申请开通*/
    private void openDocStatus() {
        // On success the review state is set to pending (0) locally and the button redrawn, so the
        // screen shows "checking" without waiting for another fetch.
        DataService_new.find_doctor_verify(new Response.Listener<SingleResult<Object>>() {
            @Override
            public void onResponse(SingleResult<Object> result) {
                if (result.msg == 1) {
                    Toast.makeText(ClinicSettingsActivity.this, "您的申请已成功提交", Toast.LENGTH_SHORT).show();
                    settingsInfo.verifyStatus = 0;
                    setFhrShow();
                }
            }
        }, new VolleyErrorListener());
    }

    /***
     * 设置医生擅长信息
     */
    @Click
    void ll_set_good_at() {
        // The expertise editor is reachable only when certified. Its fields are sent with nulls
        // replaced by empty strings, or not at all if settings have not loaded.
        if (MyApp.getInstance().getUserInfo().status != MyAppInfo.CERTIFICATION_YES) {
            MyApp.getInstance().showToast("认证通过方可进入");
        } else {
            Intent intent = new Intent(this, GoodAtActivity_.class);
            if (settingsInfo != null) {
                intent.putExtra("goodAt", (settingsInfo.expert == null) ? "" : settingsInfo.expert);
                intent.putExtra("education", (settingsInfo.education == null) ? "" : settingsInfo.education);
                intent.putExtra("achievement", settingsInfo.achievement == null ? "" : settingsInfo.achievement);
            }
            startActivity(intent);
        }
    }

    /***
     * 进入个人认证页面（认证待审、已审、未认证）
     */
    @Click
    void rl_set_certification() {
        // Disabled accounts get no navigation at all. Certified users see the success page, and
        // every other status opens the certification form.
        if (MyApp.getInstance().getUserInfo().status != MyAppInfo.CERTIFICATION_DISABLE) {
            if (MyApp.getInstance().getUserInfo().status == MyAppInfo.CERTIFICATION_YES) {
                startActivity(new Intent(this, CertificationSuccessActivity_.class));
            } else {
                startActivity(new Intent(this, CertificationActivity_.class));
            }
        }

    }

    /**
     * Left empty: this screen's request results are handled in the listeners passed to
     * DataService_new.
     */
    @Override
    public void onResult(Result<?> result) {
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceive);
    }

    /**
     * Runs on the UI thread one second after being called. The request is skipped if the activity
     * is already finishing, so late broadcasts do not trigger a fetch on a closing screen.
     */
    @UiThread(delay = 1000)
    void getSettingInfo() {
        if (!isFinishing())
            getClinicSettingsInfo();
    }
}
