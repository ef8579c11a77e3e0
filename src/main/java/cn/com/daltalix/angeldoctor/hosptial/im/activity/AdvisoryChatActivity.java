/*
 * Chat screen for one consultation, chosen by the problem_id extra and built on ChatBaseActivity
 * with a C2C conversation. Each load, at creation or on a new intent, resets the views, fetches
 * the consultation detail, and only on success stores it, resets push state, starts the chat and
 * builds the panels for its status. The identity, nickname, photo and business-code hooks read
 * advisoryDetailInfo, so they return null until the detail has loaded. Pick, accept and refuse
 * actions arrive through onClick, call the server, and on success broadcast "answering_update".
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.SMDMessage;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.AdvisoryDetailInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.constant.AdvisoryType;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.im.util.IMPreferences;
import cn.com.daltalix.angeldoctor.hosptial.im.view.CommentView;
import cn.com.daltalix.angeldoctor.hosptial.im.view.CommentView_;
import cn.com.daltalix.angeldoctor.hosptial.im.view.PickProblemView;
import cn.com.daltalix.angeldoctor.hosptial.im.view.PickProblemView_;
import cn.com.daltalix.angeldoctor.hosptial.im.view.PregnantInfoView;
import cn.com.daltalix.angeldoctor.hosptial.im.view.PregnantInfoView_;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.RemindDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.daltalix.fhrinstruments.im.base.ChatBaseActivity;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.daltalix.fhrinstruments.im.utils.PushUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;

/**
 * 咨询的聊天窗口
 */
@EActivity
public class AdvisoryChatActivity extends ChatBaseActivity implements View.OnClickListener {

    @Extra("identify")
    String identify;
    @Extra("username")
    String username;
    @Extra("userphoto")
    String userphoto;
    /**
     * The consultation id. It is sent to findDoctorConsultDetail and updateConsultant, and as a
     * string it becomes the business code id attached to sent messages.
     */
    @Extra("problem_id")
    int problem_id;
    @Extra("Unclaimed")
    boolean unclaimed;
    @Bean
    DataServiceBase dataService;
    /**
     * Assigned only by a successful detail response and null before that; the chat hooks below
     * check for null before reading it.
     */
    AdvisoryDetailInfo advisoryDetailInfo;


    /**
     * The built intent carries only problem_id; the other extras are not set by this helper.
     */
    public static Intent getToChatIntent(Context mContext, int problem_id) {
        return AdvisoryChatActivity_.intent(mContext)
                .problem_id(problem_id)
                .get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IMPreferences.resetPreferencesNumAD(AdvisoryChatActivity.this);
        //请求接口  getAdvisoryDetail（）
        getAdvisoryDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the detail and rebuilds the views each time the activity is brought back with a
        // new intent; setIntent injects its extras, such as problem_id, again.
        setIntent(intent);
        getAdvisoryDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected TIMConversationType getTIMConversationType() {
        //返回聊天类型
        return TIMConversationType.C2C;
    }

    /**
     * 获取咨询详情
     */
    private void getAdvisoryDetail() {
        // resetViews runs before the request, so a reload starts from hidden input, empty panels
        // and no remind dialog. A network error only hides the progress dialog and leaves the
        // screen in that reset state.
        showProgressDialog("加载中...");
        resetViews();
        NewDataService.findDoctorConsultDetail(problem_id + "",
                new Response.Listener<SingleResult<AdvisoryDetailInfo>>() {
                    @Override
                    public void onResponse(SingleResult<AdvisoryDetailInfo> response) {
                        // A missing body, null data or msg equal to 0 all count as bad data: the
                        // screen shows a toast and closes instead of rendering.
                        if (response != null && response.data != null && response.msg != 0) {
                            // The field is set before PushUtil.reset and initChat because
                            // getIdentify, getBusCode and the other chat hooks read it.
                            advisoryDetailInfo = response.data;
                            Log.e("@@", "@@@@advisoryDetailInfo@@@@:" + advisoryDetailInfo.toString());
                            sendBroadcast(new Intent("answering_update"));
                            PushUtil.getInstance().reset(getIdentify(), getBusCode(), getBusCodeId());
                            initChat();
                            viewShow();
                        } else {
                            MyApp.getInstance().showToast("咨询详情数据异常");
                            AdvisoryChatActivity.this.finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 重置view
     */
    private void resetViews() {
        // The input panel is hidden here; viewShow decides by status whether defaultView shows it
        // again.
        initChatViews();
        advisory_rl.removeAllViews();
        top_rl.removeAllViews();
        dismissRemindDialog();
    }

    /**
     * 重置弹窗
     */
    private void dismissRemindDialog() {
        if (mRemindDialog != null) {
            mRemindDialog.dismiss();
            mRemindDialog = null;
        }
    }

    private void initChatViews() {
        input.setVisibility(View.GONE);
        layout_xjwj.setVisibility(View.GONE);
        input.initView(AdvisoryChatActivity.this);
        input.setChatView(AdvisoryChatActivity.this);
        input.initMoreGridView(0);
    }

    /**
     * 根据status展示信息
     */
    private void viewShow() {
        // PRIVATE_DOCTOR consultations also get a PregnantInfoView at the top. Status 0 shows the
        // pick panel and keeps the input hidden; status 4 shows the remind dialog and the input; 5
        // and 6 show the closed notice and the comment panel with no input; any other status only
        // shows the input.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //serviceType 为 5 的咨询顶上展示孕期信息
        if (advisoryDetailInfo.serviceType == AdvisoryType.PRIVATE_DOCTOR) {
            top_rl.setVisibility(View.VISIBLE);
            PregnantInfoView pregnantInfoView = PregnantInfoView_.build(AdvisoryChatActivity.this);
            pregnantInfoView.setViews(advisoryDetailInfo);
            top_rl.addView(pregnantInfoView, params);
        }

        switch (advisoryDetailInfo.status) {
            case 0://等待回复
                advisory_rl.setVisibility(View.VISIBLE);
                PickProblemView pickProblemView = PickProblemView_.build(AdvisoryChatActivity.this);
                pickProblemView.setClickListener(AdvisoryChatActivity.this);
                advisory_rl.addView(pickProblemView, params);
                break;
            case 4://待领取
                // showRemindDialog may return without showing anything for other service types;
                // the input is shown either way.
                showRemindDialog();
                defaultView();
                break;
            case 5://完成
            case 6://死亡
                showSimpleDialog();
                CommentView commentView = CommentView_.build(AdvisoryChatActivity.this);
                advisory_rl.setVisibility(View.VISIBLE);
                // evaluate equal to 1 means the consultation was already rated, so the comment
                // view is built in its rated form.
                if (advisoryDetailInfo.evaluate == 1) {//评价过
                    commentView.initOverBottomView(advisoryDetailInfo, true);
                } else {
                    commentView.initOverBottomView(advisoryDetailInfo, false);
                }
                advisory_rl.addView(commentView);
                break;
            default:
                defaultView();
                break;
        }
    }

    /**
     * 默认显示输入框
     */
    private void defaultView() {
        input.setVisibility(View.VISIBLE);
    }

    /**
     * 提示窗
     */
    @UiThread
    public void showSimpleDialog() {
        // showAllowingStateLoss lets the notice appear even when the activity's state has already
        // been saved, for example when the response lands while the screen is in the background.
        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle("天使医生端")
                .setMessage("您的问题已关闭")
                .setPositiveButtonText("知道了")
                .setCancelable(false)
                .showAllowingStateLoss();
    }

    /**
     * Held so dismissRemindDialog can close it on a reload or after the problem is accepted.
     */
    private RemindDialog mRemindDialog;

    private void showRemindDialog() {
        // The activity is passed as the second argument; onClick handles the btnRight and btnLeft
        // ids, mapping them to accept and refuse.
        mRemindDialog = new RemindDialog(AdvisoryChatActivity.this, this, RemindDialog.DialogType.PickTip);
        if (advisoryDetailInfo.serviceType == AdvisoryType.IMAGETEXT_CONSULT) {
            mRemindDialog.setContent(getString(R.string.consultation_pick_tip));
            mRemindDialog.setBtnText("拒绝回复", "进行解答");
        } else if (advisoryDetailInfo.serviceType == AdvisoryType.PRIVATE_DOCTOR) {
            mRemindDialog.setContent("如果您没有过多的时间给患者服务，可以拒绝患者申请。");
            mRemindDialog.setBtnText("拒绝申请", "同意回复");
        } else {
            // Service types without pick wording get no dialog, and the field is cleared so
            // dismissRemindDialog finds nothing to close.
            mRemindDialog = null;
            return;
        }

        // Touching outside does not close the dialog; cancelling it, for example with the back
        // key, finishes the activity.
        mRemindDialog.setCanceledOnTouchOutside(false);
        mRemindDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                AdvisoryChatActivity.this.finish();
            }
        });
        // Showing a dialog on an activity that is finishing can throw a window token error, so it
        // is skipped in that case.
        if (!AdvisoryChatActivity.this.isFinishing()) {
            if (!mRemindDialog.isShowing()) {
                mRemindDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // tvPickProblem comes from the PickProblemView of status 0; btnRight and btnLeft come from
        // the remind dialog of status 4.
        switch (v.getId()) {
            case R.id.tvPickProblem://领取问题
                pickProblem();
                break;
            case R.id.btnRight://回复患者
                getProblem();
                break;
            case R.id.btnLeft://拒绝领取
                refuseProblem();
                break;
        }
    }

    //拒绝问题，发送消息到患者端
    private void sendMessageWithRefuseProblem() {
        // Builds a custom message of type 12 whose datas is the quoted string "RefuseProblem" and
        // whose content is the refund notice, then sends it through sendMess so it carries this
        // consultation's business code and id.
        CUSInfo cusInfo = new CUSInfo();
        cusInfo.type = 12;
        cusInfo.data = (new CUSInfo()).new Data();
        cusInfo.data.datas = "\"RefuseProblem\"";
        cusInfo.data.content = "对不起，您的咨询已被医生拒绝，咨询费用已全额退款，退款已返回您的账户中，请注意查收。";

        SMDMessage sMDMessage = new SMDMessage(cusInfo);
        sendMess(sMDMessage.getMessage());
    }

    /**
     * 拒绝领取
     */
    private void refuseProblem() {
        // The first argument 0 marks a refusal (getProblem passes 1). On success the patient
        // message is sent before finish, while the chat is still open.
        showProgressDialog("拒绝中...");
        DataService_new.upadate_agree_service(0, advisoryDetailInfo.orderNo, advisoryDetailInfo.serviceType, new Response.Listener<Result<?>>() {
            @Override
            public void onResponse(Result<?> result) {
                dismissProgressDialog();
                if (result.msg == 1) {
                    sendMessageWithRefuseProblem();
                    MyApp.getInstance().showToast("拒绝成功");
                    AdvisoryChatActivity.this.sendBroadcast(new Intent("answering_update"));
                    finish();
                } else {
                    MyApp.getInstance().showToast("拒绝失败，稍后重试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
            }
        });

    }

    /**
     * 领取问题
     */
    private void getProblem() {
        // On success only the remind dialog is dismissed; the input was already made visible when
        // the status 4 view was built.
        showProgressDialog("认领中...");
        DataService_new.upadate_agree_service(1, advisoryDetailInfo.orderNo, advisoryDetailInfo.serviceType, new Response.Listener<Result<?>>() {
            @Override
            public void onResponse(Result<?> result) {
                dismissProgressDialog();
                if (result.msg == 1) {
                    MyApp.getInstance().showToast("已领取问题");
                    AdvisoryChatActivity.this.sendBroadcast(new Intent("answering_update"));
                    dismissRemindDialog();
                } else {
                    MyApp.getInstance().showToast("领取失败，稍后重试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 领取问题
     */
    private void pickProblem() {
        // Only users whose status is 1 may pick. A successful pick reloads the detail, which
        // rebuilds the views for the new status. A rejected pick still broadcasts
        // "questionlib_update" so the question list can refresh.
        if (MyApp.getInstance().getUserInfo().status != 1) {//用户未认证
            MyApp.getInstance().showToast("您还未通过认证，快去认证吧！");
            return;
        }
        showProgressDialog("认领中...");
        NewDataService.updateConsultant(problem_id, new Response.Listener<Result>() {
            @Override
            public void onResponse(Result response) {
                dismissProgressDialog();
                if (response.msg == 1) {
                    getAdvisoryDetail();
                    sendBroadcast(new Intent("questionlib_update"));
                    sendBroadcast(new Intent("answering_update"));
                } else {
                    MyApp.getInstance().showToast(response.msgbox);
                    sendBroadcast(new Intent("questionlib_update"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyApp.getInstance().showToast("领取失败，请重试");
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void sendMess(TIMMessage message) {
        L.e("@getBusCodeId" + getBusCodeId());
        // Every message from this screen goes out with the business code and id of the current
        // consultation.
        presenter.sendMessage(message, getBusCode(), getBusCodeId());
    }

    @Override
    protected boolean getFromMsglist() {
        return false;
    }

    @Override
    protected int getMsgType() {
        return 1000002;
    }

    /**
     * Maps the service type to a business code; for example PRIVATE_DOCTOR gives "10151". It
     * returns null before the detail has loaded or for a service type not listed.
     */
    @Override
    protected String getBusCode() {
        String code = null;
        if (advisoryDetailInfo != null) {
            switch (advisoryDetailInfo.serviceType) {
                case AdvisoryType.VOLUNTEER_CLINIC:
                    code = "10153";
                    break;
                case AdvisoryType.IMAGETEXT_CONSULT:
                    code = "10150";
                    break;
                case AdvisoryType.HOSPITAL_INQUIRY:
                    code = "10152";
                    break;
                case AdvisoryType.FREE_ADVISORY:
                    code = "10154";
                    break;
                case AdvisoryType.PRIVATE_DOCTOR:
                    code = "10151";
                    break;
            }
        }
        return code;
    }

    @Override
    protected String getBusCodeId() {
        // Concatenation turns the int into text, so problem_id 42 becomes "42".
        return problem_id + "";
    }

    @Override
    protected String getNickName() {
        return advisoryDetailInfo == null ? null : advisoryDetailInfo.userName;
    }

    @Override
    protected String getUserPhoto() {
        return advisoryDetailInfo == null ? null : advisoryDetailInfo.userImg;
    }

    @Override
    protected String getMyHeadUrl() {
        return MyApp.getInstance().getUserInfo().imgUrl;
    }

    @Override
    protected String getIdentify() {
        // The chatId from the detail is the peer identity used by the chat and by PushUtil.reset.
        return advisoryDetailInfo == null ? null : advisoryDetailInfo.chatId;
    }
}
