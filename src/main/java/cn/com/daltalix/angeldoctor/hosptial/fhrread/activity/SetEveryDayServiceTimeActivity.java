/*
 * Edits one weekday's service hours for the doctor in the app's user info and saves them to the
 * server. initViews unpacks a ServiceTimeBean from the "serviceTime" bundle. Tapping either time
 * row opens a ChooseTimeDialog, whose pick is formatted as HH:mm into beginTime or endTime. The
 * top-right clear icon and a rejected submit both go through showRemindDialog, and the shared
 * whichDialog field tells the dialog button which case it is handling. Submitting posts the two
 * times with the bean's week, and the screen finishes only when the server reports success.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.IsSuccess;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.ServiceTimeBean;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.service.FhrReadService;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.widget.ChooseTimeDialog;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.widget.SubmitServiceDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_every_day_service_time)
public class SetEveryDayServiceTimeActivity extends TopBaseActivity implements View.OnClickListener {

    /**
     * Sentinel for an unset time; when both ends equal it, submitting sends "00:00" for both ends
     * instead of a range.
     */
    private static final String noSetServiceTime = "00:00";
    @ViewById
    LinearLayout llBeginTime;
    @ViewById
    LinearLayout llEndTime;
    @ViewById
    TextView tvBeginTime;
    @ViewById
    TextView tvEndTime;
    @ViewById
    TextView tvSubmitTime;

    private ServiceTimeBean bean;

    private ChooseTimeDialog mDialog;
    /**
     * 0 means the clear-schedule prompt and 1 the invalid-range warning. It must be set before
     * showRemindDialog, because the dialog reads it for its button type and again on click.
     */
    private int whichDialog;
    private SubmitServiceDialog dialog;

    /**
     * Both ends start at the sentinel, so a day that is not in service and is left untouched
     * submits as unset.
     */
    private String beginTime = noSetServiceTime;
    private String endTime = noSetServiceTime;

    @AfterViews
    void afterView() {
        setBackOn();
        initViews();
        initEvent();
    }

    private void initEvent() {

        setRight(R.mipmap.delete_service_time, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichDialog = 0;
                showRemindDialog("您确定要清除排班吗？\n清除排班后，您还可以重新设置时间。");
            }
        });
        llEndTime.setOnClickListener(this);
        llBeginTime.setOnClickListener(this);
    }

    private void initViews() {
        Bundle bundle = getIntent().getBundleExtra("serviceTime");
        bean = bundle.getParcelable("serviceTime");
        setTopTitle(bean.weekName);
        // A day with isService 0 shows empty fields and keeps the sentinel times. A serving day
        // shows the server's times and keeps them for submit.
        if (bean.isService == 0) {
            tvBeginTime.setText("");
            tvEndTime.setText("");
        } else {
            tvBeginTime.setText(bean.beginTime);
            tvEndTime.setText(bean.endTime);
            beginTime = bean.beginTime;
            endTime = bean.endTime;
        }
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
    public void onClick(View v) {
        // Both time rows share this listener, and the tapped row's view id later decides which end
        // the chosen time fills.
        showChooseTimeDialog(v.getId());
    }

    private void showChooseTimeDialog(final int whichTime) {
        mDialog = new ChooseTimeDialog(this, new ChooseTimeDialog.onClickListener() {
            @Override
            public void clickLeft() {
            }

            @Override
            public void clickRight(int hour, int minutes) {
                // whichTime is the id of the tapped row, captured when the dialog was built.
                switch (whichTime) {
                    case R.id.llBeginTime:
                        beginTime = getTime(hour, minutes);
                        tvBeginTime.setText(beginTime);
                        break;
                    case R.id.llEndTime:
                        endTime = getTime(hour, minutes);
                        tvEndTime.setText(endTime);
                        break;
                    default:
                        break;
                }
            }
        });
        mDialog.show();
    }

    /**
     * Pads each part to two digits, so hour 9 and minute 5 give "09:05", and hour 14 and minute 30
     * give "14:30". This keeps string order the same as clock order.
     */
    private String getTime(int hour, int minutes) {
        String h, m;
        if (hour > 9) {
            h = hour + "";
        } else {
            h = "0" + hour;
        }
        if (minutes > 9) {
            m = minutes + "";
        } else {
            m = "0" + minutes;
        }
        return h + ":" + m;
    }

    @Click
    void tvSubmitTime() {
        // When both ends are unset, the request is sent as-is to clear the day, skipping the range
        // check.
        if (beginTime.equals(noSetServiceTime) && endTime.equals(noSetServiceTime)) {
            submitServiceTime();
        } else {
            // Zero-padded HH:mm strings compare like clock times, so "09:30" before "14:00"
            // passes. If only one end is set, the other is still "00:00": begin "08:00" with no
            // end is rejected, while no begin with end "08:00" passes.
            if (beginTime.compareTo(endTime) >= 0) {
                whichDialog = 1;
                showRemindDialog("服务结束时间，必须大于服务开始时间。");
            } else {
                submitServiceTime();
            }
        }
    }

    private void showRemindDialog(String remindMsg) {
        dialog = new SubmitServiceDialog(this, new SubmitServiceDialog.OnClickListener() {
            @Override
            public void onClick() {
                // Case 0 only clears the local values and fields; nothing reaches the server until
                // the submit button is pressed.
                switch (whichDialog) {
                    case 0:
                        beginTime = endTime = noSetServiceTime;
                        tvBeginTime.setText("");
                        tvEndTime.setText("");
                        dialog.dismiss();
                        break;
                    case 1:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
        dialog.setTextView(remindMsg);
        dialog.setButtonType(whichDialog);
    }

    private void submitServiceTime() {
        // Sends the doctorId, the bean's week and the current begin and end strings, sentinels
        // included.
        FhrReadService.setServiceTime("/record/saveDoctorServieTime",
                MyApp.getInstance().getUserInfo().doctorId, bean.week, beginTime, endTime,
                new Response.Listener<SingleResult<IsSuccess>>() {
                    @Override
                    public void onResponse(SingleResult<IsSuccess> isSuccessSingleResult) {
                        IsSuccess isSuccess = isSuccessSingleResult.data;
                        // Success needs a non-null payload with a non-zero status. Otherwise the
                        // server's msgbox text is shown and the screen stays open for another try.
                        if (isSuccess != null && isSuccess.status != 0) {
                            showToast("提交成功", null);
                            finish();
                        } else {
                            showToast("", isSuccessSingleResult.msgbox);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showToast("网络异常", null);
                    }
                });
    }

    /**
     * Shows msg when it is non-empty, otherwise errorMsg; each caller fills exactly one of the
     * two.
     */
    private void showToast(String msg, String errorMsg) {
        if (msg != null && msg.length() != 0) {
            Toast.makeText(SetEveryDayServiceTimeActivity.this, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(SetEveryDayServiceTimeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
