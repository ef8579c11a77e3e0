/*
 * Shows one high-risk pregnant woman's record, chosen by the healthNum extra, and lets the doctor
 * either chat with her or invite her to register. The record request takes no listener; its answer
 * comes back through onResult, matched by method path, which fills the views and stores info,
 * telephone and the registered flag. Those fields drive the button: btn_tv opens a chat through
 * IMApiService when registered is true, otherwise a confirmation dialog sends an SMS invite.
 * ErrorClick repeats the record request.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.ErrorActivity;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.RiskFirstFactorAndScoreInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.service.HighRiskService;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.im.service.IMApiService;
import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView;

import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.android.volley.tool.VolleyErrorListener;
import com.daltalix.fhrinstruments.im.model.ChatSel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pregnant_details)
public class PregnantDetailsActivity extends ErrorActivity {
    @ViewById
    LoadingView loading_view;
    @ViewById
    TextView name_tv;
    @ViewById
    TextView age_tv;
    @ViewById
    TextView week_tv;
    @ViewById
    TextView riskFactor_tv;
    @ViewById
    TextView tsNo_tv;
    @ViewById
    TextView expectedDate_tv;
    @ViewById
    TextView careNum_tv;
    @ViewById
    TextView finallyCareDate_tv;
    @ViewById
    TextView establishHospital_tv;
    @ViewById
    TextView riskCase_tv;
    @ViewById
    TextView btn_tv;

    /**
     * Key of the record to load; when the extra is absent or empty no request is made and the
     * views stay as laid out.
     */
    private String healthNum;
    /**
     * Last loaded record; null until onResult succeeds, and getChatId reads its userId.
     */
    private RiskFirstFactorAndScoreInfo info;
    /**
     * True only when the loaded record has both a non-empty tsNo and userId; decides what a btn_tv
     * click does.
     */
    private boolean registered;
    private String telephone;

    @AfterViews
    void afterViews() {
        setBackOn();
        setTopTitle("孕妇详情");

        healthNum = getIntent().getStringExtra("healthNum");

        if (!TextUtils.isEmpty(healthNum)) {
            getData();
        }
    }


    private void getData() {
        HighRiskService.getRiskFirstFactorAndScoreInfo(healthNum);
    }

    @Override
    public void ErrorClick() {
        getData();
    }

    @Override
    public String getErrorMethod() {
        return "/doctorRisk/getRiskFirstFactorAndScoreInfo.do";
    }

    @Override
    public LoadingView getLoadingView() {
        return loading_view;
    }


    @Override
    public void onResult(Result<?> result) {
        // Only the first element of a successful, non-empty result is used; an empty data list
        // leaves the screen unchanged.
        if (result.msg == 1 && result.method.equals("/doctorRisk/getRiskFirstFactorAndScoreInfo.do")) {
            if (!result.data.isEmpty()) {
                RiskFirstFactorAndScoreInfo data = (RiskFirstFactorAndScoreInfo) result.data.get(0);
                info = data;
                name_tv.setText(data.name);
                age_tv.setText(data.age + "岁");
                week_tv.setText(getPregnancyWeek(data.week));
                riskFactor_tv.setText("高危因素：" + data.riskFactor);
                tsNo_tv.setText(data.tsNo);
                expectedDate_tv.setText(data.expectedDate);
                careNum_tv.setText(data.careNum);
                finallyCareDate_tv.setText(getFinallyCareDate(data.finallyCareDate));
                establishHospital_tv.setText(data.establishHospital);
                riskCase_tv.setText(data.riskCase);

                telephone = data.telephone;

                // Without both tsNo and userId, tsNo_tv is overwritten with the unregistered label
                // and the button switches to inviting.
                if (!TextUtils.isEmpty(data.tsNo) && !TextUtils.isEmpty(data.userId)) {
                    registered = true;
                    tsNo_tv.setText(data.tsNo);
                    btn_tv.setText("联系孕妇");
                } else {
                    tsNo_tv.setText("未注册");
                    btn_tv.setText("邀请注册");
                    registered = false;
                }

            }
        } else if (result.msg == 1 && result.method.equals("/sms/moveSendInviteRegister.do")) {

        }
    }

    /**
     * Replaces every '+' with the week character and appends the day character, e.g. "32+4"
     * becomes "32周4天"; a value with no '+' such as "32" becomes "32天". week must be non-null,
     * since contains is called on it.
     */
    public String getPregnancyWeek(String week) {
        String pregnancyWeek = "";
        if (week.contains("+")) {
            pregnancyWeek = week.replace("+", "周");
        } else {
            pregnancyWeek = week;
        }
        return pregnancyWeek + "天";
    }

    /**
     * Replaces every 'T' with a space so a date-time using a T separator reads as date then time;
     * text without 'T' is returned unchanged, and date must be non-null.
     */
    public String getFinallyCareDate(String date) {
        String newDate = "";
        if (date.contains("T")) {
            newDate = date.replace("T", " ");
        } else {
            newDate = date;
        }

        return newDate;
    }

    /**
     * Before onResult has succeeded, registered is false, so a click shows the invite dialog while
     * telephone is still null.
     */
    @Click
    void btn_tv() {
        if (registered) {
            getChatId();
        } else {
            showDialog();
        }
    }

    private void getChatId() {
        // Reached only when registered is true, which onResult sets together with info, so
        // info.userId is available here.
        IMApiService.getImChatId_accounts_user(info.userId, new Response.Listener<SingleResult<ChatSel>>() {

            @Override
            public void onResponse(SingleResult<ChatSel> result) {
                // CancelLoading is posted before msg is checked, so it goes out on success and on
                // failure alike.
                MyApp.getInstance().BUS.post(new CancelLoading());
                if (result.msg == 1) {
                    ChatSel info = result.data;

                    // 1000001: high-risk consultation message type
                    GoToChatAtyUtil.getInstance().gotoChatAtyForMsgList(PregnantDetailsActivity.this, 1000001,
                            info.chatId, info.nick, info.faceUrl);

                } else {
                    // On failure the server's msgbox text is shown as a toast.
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        }, new VolleyErrorListener());

    }

    /**
     * The button with the empty listener only dismisses the dialog; the other one sends the invite
     * to the telephone stored from the loaded record.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("确认邀请")
                .setMessage("确认邀请后，系统将通过短信的方式邀请用户进行注册。")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })

                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        HighRiskService.moveSendInviteRegister(telephone);
                    }
                }).show();
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

}
