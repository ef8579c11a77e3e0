/*
 * Shows two health-information pages for one member of a group and lets the doctor share either
 * page back to the screen that opened this one. After the views are bound, two requests keyed by
 * the problem_id extra run: one fills userId from the group's members, and the other fills CharImg
 * from the group state. The select buttons open those pages in a web view. The share buttons open
 * a confirm dialog, and confirming packs the chosen link into the activity result and finishes.
 * The type field records which share button was pressed last, and it decides both whether the
 * dialog is reused and which payload is returned.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.GrouState;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.GroupUsers;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.bean.PersonalInfo;
import com.daltalix.fhrinstruments.im.utils.TimeUtils;

import eu.inmite.android.lib.dialogs.ShareServiceDiolog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_health_survey)
public class HealthSurveyActivity extends PullRefreshActivity implements ShareServiceDiolog.Interface {
    /**
     * Zero until getDataUsers succeeds, so any link opened or shared before then carries userId=0.
     */
    public int userId = 0;
    @Extra("problem_id")
    String problem_id;
    @Extra("CharTitle")
    String CharTitle;
    /**
     * Cover image for the share dialog, set by getState; it is null until that response arrives
     * with msg 1.
     */
    String CharImg;
    @ViewById
    TextView tv_select_1;
    @ViewById
    TextView tv_select_2;
    /**
     * One instance is reused for both share kinds; onPositiveClick overwrites each field it sets
     * before serializing it to JSON.
     */
    PersonalInfo personalInfo=new PersonalInfo();
    Gson gson=new Gson();
    private ShareServiceDiolog mShareServiceDiolog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public PullToRefreshListView getPullView() {
        return null;
    }

    @Click
    void tv_select_1() {
        // The userId is read at click time, so the page reflects whatever getDataUsers has stored
        // by then.
        startActivity(new Intent(this, WebViewPageActivity_.class).putExtra("url", "https://mobile.doctor.example/clinic/doctor_page/index.html#/personalHealthInfo?userId=" + userId + "&fromOrigin=doctorClient&healthGoH5=false"));
    }

    @Click
    void tv_select_2() {
        startActivity(new Intent(this, WebViewPageActivity_.class).putExtra("url", "https://mobile.doctor.example/clinic/doctor_page/index.html#/highRiskInfo?userId=" + userId + "&fromOrigin=doctorClient&healthGoH5=false"));
    }
    /**
     * 0 until a share button is pressed, then 1 for the basic-information share or 2 for the
     * high-risk share; onPositiveClick switches on it.
     */
    private int type;
    @Click
    void tv_shar1() {
        // Checked before type is overwritten, because if the kept dialog came from tv_shar2,
        // reusing it would show the high-risk content. Example: tv_shar2 then tv_shar1 gives
        // builtByOther true and a rebuilt dialog, while tv_shar1 twice reuses the first dialog.
        boolean builtByOther = type == 2;
        type = 1;
        // A dialog built here is kept and reshown, so its icon and title are the ones captured when
        // it was built.
        if (mShareServiceDiolog == null || builtByOther) {
            mShareServiceDiolog = new ShareServiceDiolog(this);
            mShareServiceDiolog.setIcon(CharImg);
            mShareServiceDiolog.seTitle(CharTitle);
            mShareServiceDiolog.setIconContent("【链接】基本信息,孕期信息及健康信息");
            mShareServiceDiolog.setInterface(HealthSurveyActivity.this);
            mShareServiceDiolog.show();
        } else
            mShareServiceDiolog.show();
    }

    @Click
    void tv_shar2() {
        type = 2;
        // Always builds a fresh dialog and replaces any dialog kept by tv_shar1, which is why
        // tv_shar1 rebuilds after this.
        mShareServiceDiolog = new ShareServiceDiolog(this);
        mShareServiceDiolog.setIcon(CharImg);
        mShareServiceDiolog.seTitle(CharTitle);
        mShareServiceDiolog.setIconContent("【链接】高危标签信息");
        mShareServiceDiolog.setInterface(HealthSurveyActivity.this);
        mShareServiceDiolog.show();
    }

    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("健康调查列表");
        // Both requests start together and may finish in either order; neither reads what the
        // other stores.
        getDataUsers();
        getState();
    }

    public void getState() {
        DataService_new.find_groupState(problem_id, new Response.Listener<SingleResult<GrouState>>() {

            @Override
            public void onResponse(SingleResult<GrouState> result) {
                GrouState gs = result.data;
                // Only msg 1 counts as success; any other value leaves CharImg unchanged.
                if (result.msg == 1) {
                    CharImg = gs.coverUrl;
                }
            }
        }, new com.android.volley.tool.VolleyErrorListener());
    }

    public void getDataUsers() {
        showLoading("加载中");
        NewDataService.GetGroupUsers(problem_id, new VolleyListener<Result<GroupUsers>>() {

            @Override
            public void onSuccess(Result<GroupUsers> result) {
                // The loading indicator is cleared here whether or not msg is 1.
                cancelLoading();
                if (result.msg == 1) {
                    // If the list is empty or no member has a nonzero userId, userId keeps its
                    // previous value.
                    List<GroupUsers> infos = result.data;
                    // take the first member that has a user id
                    for (GroupUsers gu : infos) {
                        if (gu.userId != 0) {
                            userId = gu.userId;
                            break;
                        }
                    }
                } else {
                    // Any msg other than 1 shows the server's msgbox text as a toast.
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }

        }, new VolleyErrorListener());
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

    @Override
    public void onNegativeClick() {
        if (mShareServiceDiolog != null)
            mShareServiceDiolog.dismiss();
    }

    @Override
    public void onPositiveClick() {
        // With type 0, when no share button has been pressed, nothing happens. Each case fills
        // personalInfo, returns it as JSON under the Pk extra along with the type, dismisses the
        // dialog and closes this screen with RESULT_OK.
        switch (type) {
            case 1: {
                Intent intent = new Intent();
                personalInfo.msgtype=1;
                // Case 1 sends type 40 with msgtype 1, and case 2 sends type 41 with msgtype 2.
                personalInfo.type=40;
                personalInfo.name="基本信息,孕期信息及健康信息";
                personalInfo.url="https://mobile.doctor.example/clinic/doctor_page/index.html#/personalHealthInfo?userId=" + userId + "&fromOrigin=doctorClient&healthGoH5=false";
                // The creation time is stamped when the share is confirmed, not when the dialog
                // opened.
                personalInfo.createTime= TimeUtils.NowData();
                intent.putExtra("Pk",gson.toJson(personalInfo));
                intent.putExtra("type",1);
                mShareServiceDiolog.dismiss();
                setResult(RESULT_OK,intent);
                finish();
                break;
            }
            case 2: {
                Intent intent = new Intent();
                personalInfo.type=41;
                personalInfo.msgtype=2;
                personalInfo.name="高危标签信息";
                personalInfo.url="https://mobile.doctor.example/clinic/doctor_page/index.html#/highRiskInfo?userId=" + userId + "&fromOrigin=doctorClient&healthGoH5=false";
                personalInfo.createTime= TimeUtils.NowData();
                intent.putExtra("Pk",gson.toJson(personalInfo));
                intent.putExtra("type",2);
                mShareServiceDiolog.dismiss();
                setResult(RESULT_OK,intent);
                finish();
                break;
            }
        }
    }
}
