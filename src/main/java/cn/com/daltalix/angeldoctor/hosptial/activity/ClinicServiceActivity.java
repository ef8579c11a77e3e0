/*
 * Lets a doctor switch a free-clinic service on or off and choose its start and end dates. On
 * start, query_doctor_service loads the current setting into serviceInfo and onto the screen. The
 * toggle sets status, enables or disables the date rows and the confirm button, and fills in
 * default dates. The date pickers write beginTime and endTime and keep startYear, startMonth and
 * startDay in step, so the default and limit end dates can be derived from them. The confirm
 * button, or switching off an active service, sends status and both dates through
 * add_orupdate_service, and onResult repeats the same handling for results identified by method
 * name.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorServiceInfo;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.TimeDailog;

import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.android.volley.tool.VolleyErrorListener;

import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 义诊管理设置界面
 */
@EActivity(R.layout.activity_clinic_service)
public class ClinicServiceActivity extends TopBaseActivity {
    @ViewById ToggleButton mTogBtn;
    @ViewById TextView tv_start_time,tv_end_time;
    @ViewById RelativeLayout rl_select_end_time,rl_select_start_time;
    @ViewById Button btn_sure_participate;
    private TimeDailog timeDailog;
    /**
     * Dates sent to the server, built as year, month and day joined by '-', with the month counted
     * from 1 and no zero padding.
     */
    private String endTime;
    private String beginTime;
    /**
     * Setting last loaded from the server; it stays null until query_doctor_service succeeds, and
     * a status of 1 means the service is on.
     */
    private DoctorServiceInfo serviceInfo;
    private int startYear;
    /**
     * Counted from 1, unlike Calendar months; every helper subtracts 1 before handing it to
     * Calendar.set.
     */
    private int startMonth;
    private int startDay;
    /**
     * Current toggle state sent to the server: 1 for on, 0 for off.
     */
    private int status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews void afterView(){
        setBackOn();
        setTopTitle(getString(R.string.home_clinic_service));
        // Until this request answers, serviceInfo is null, so the toggle listener treats the
        // service as off.
        query_doctor_service();
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    status = 1;
                    btn_sure_participate.setBackgroundResource(R.drawable.layout_red_cricle_select);
                    btn_sure_participate.setClickable(true);
                    rl_select_end_time.setClickable(true);
                    rl_select_start_time.setClickable(true);
                    // With no active server setting, the defaults are today as the start and seven
                    // days later as the end. With an active one, the stored dates are shown
                    // instead; that is the branch taken when showSeviceInfo checks the toggle.
                    if(serviceInfo==null ||serviceInfo.status == 0){
                        Calendar c = Calendar.getInstance();
                        startYear = c.get(Calendar.YEAR);
                        startMonth = (c.get(Calendar.MONTH)+1);
                        startDay = c.get(Calendar.DAY_OF_MONTH);
                        tv_start_time.setText(startYear+"-"+startMonth+"-"+startDay);
                        beginTime = startYear+"-"+startMonth+"-"+startDay;
                        int endmonth = defaultEndTime().get(Calendar.MONTH)+1;
                        if(endmonth==0){
                            endmonth = startMonth;
                        }
                        // A start on day 28 of a 30-day month gives an end on day 5 of the next
                        // month.
                        endTime = defaultEndTime().get(Calendar.YEAR)+"-"+endmonth+"-"+defaultEndTime().get(Calendar.DAY_OF_MONTH);
                        tv_end_time.setText(endTime);
                        L.e(defaultEndTime().get(Calendar.MONTH)+"");
                    }else{
                        tv_start_time.setText(""+serviceInfo.beginTime);
                        tv_end_time.setText(""+serviceInfo.endTime);
                    }
                }else{
                    status = 0;
                    btn_sure_participate.setBackgroundResource(R.drawable.layout_grey_cricle_select);
                    btn_sure_participate.setClickable(false);
                    rl_select_end_time.setClickable(false);
                    rl_select_start_time.setClickable(false);
                    tv_end_time.setText("");
                    tv_start_time.setText("");
                    // Switching off a service that the server has as on sends status 0 at once,
                    // without the confirm button; beginTime and endTime keep their old values,
                    // because only the labels are cleared.
                    if(serviceInfo!=null && serviceInfo.status == 1){
                        add_orupdate_service();
                    }
                }
            }
        });
    }

    private void add_orupdate_service() {
        DataService_new.add_orupdate_service(0,0,0,status,0,0,beginTime,endTime, new Response.Listener<Result<?>>() {
            @Override
            public void onResponse(Result<?> updateServiceInfo) {
                // Posted on the app's event bus for every reply, whether it succeeded or not.
                MyApp.getInstance().BUS.post(new CancelLoading());
                if(updateServiceInfo.msg==1){
                    if(status == 1){//1是打开
                        MyApp.getInstance().showToast("您已成功开通义诊服务");
                        // After switching on, the screen closes; after switching off it stays open
                        // and serviceInfo is replaced by a newly constructed object, dropping the
                        // loaded server record.
                        finish();
                    }else{
                        MyApp.getInstance().showToast("您已关闭义诊服务");
                        serviceInfo = new DoctorServiceInfo();
                    }
                }else{
                    // On failure only the server's msgbox text is shown and no state changes.
                    MyApp.getInstance().showToast(updateServiceInfo.msgbox);
                }
            }
        }, new VolleyErrorListener());
    }

    private void query_doctor_service() {
        DataService_new.query_doctor_service(0, new Response.Listener<SingleResult<DoctorServiceInfo>>() {
            @Override
            public void onResponse(SingleResult<DoctorServiceInfo> result) {
                // Any other msg leaves serviceInfo null and the screen in its first state.
                if(result.msg == 1){
                    serviceInfo = result.data;
                    showSeviceInfo();
                }
            }
        }, new VolleyErrorListener());
    }

    private void showSeviceInfo() {
        // For an active service the begin date is split on '-' so that the start fields match it;
        // the date must be in year-month-day form for parseInt to succeed.
        if(serviceInfo.status == 1){
            tv_start_time.setText(serviceInfo.beginTime);
            tv_end_time.setText(serviceInfo.endTime);
            // Checking the toggle runs its listener when the state changes, which takes the branch
            // that shows the stored dates.
            mTogBtn.setChecked(true);
            beginTime = serviceInfo.beginTime;
            endTime = serviceInfo.endTime;
            String[] time = beginTime.split("-");
            startYear = Integer.parseInt(time[0]);
            startMonth = Integer.parseInt(time[1]);
            startDay = Integer.parseInt(time[2]);
            btn_sure_participate.setBackgroundResource(R.drawable.layout_red_cricle_select);
            btn_sure_participate.setClickable(true);
            rl_select_end_time.setClickable(true);
            rl_select_start_time.setClickable(true);
        }else{
            L.v("data1","wu");
            btn_sure_participate.setBackgroundResource(R.drawable.layout_grey_cricle_select);
            btn_sure_participate.setClickable(false);
            rl_select_end_time.setClickable(false);
            rl_select_start_time.setClickable(false);
        }
    }

    @Override
    public void onResult(Result<?> result) {
        // Handles the service query when its result arrives here; data is cast to a list whose
        // first item is the setting.
        if(result.msg == 1 && "doctor_service".equals(result.method)){
            List<DoctorServiceInfo> list = (List<DoctorServiceInfo>) result.data;
            if(list.size() > 0 && list.get(0).status == 1){//1是打开
                serviceInfo = list.get(0);
                tv_start_time.setText(serviceInfo.beginTime);
                tv_end_time.setText(serviceInfo.endTime);
                mTogBtn.setChecked(true);
                beginTime = serviceInfo.beginTime;
                endTime = serviceInfo.endTime;
                String[] time = beginTime.split("-");
                startYear = Integer.parseInt(time[0]);
                startMonth = Integer.parseInt(time[1]);
                startDay = Integer.parseInt(time[2]);
                btn_sure_participate.setBackgroundResource(R.drawable.layout_red_cricle_select);
                btn_sure_participate.setClickable(true);
                rl_select_end_time.setClickable(true);
                rl_select_start_time.setClickable(true);
            }else{
                L.v("data1", "wu");
                btn_sure_participate.setBackgroundResource(R.drawable.layout_grey_cricle_select);
                btn_sure_participate.setClickable(false);
                rl_select_end_time.setClickable(false);
                rl_select_start_time.setClickable(false);
            }
        }
        // Same outcome as the add_orupdate_service response: close after switching on, reset
        // serviceInfo after switching off; a msg other than 1 is ignored here.
        if(result.msg == 1 && "add＿for_update_doctor_service".equals(result.method)){
            if(status == 1){//1是打开
                MyApp.getInstance().showToast("您已成功开通义诊服务");
                finish();
            }else{
                MyApp.getInstance().showToast("您已关闭义诊服务");
                serviceInfo = new DoctorServiceInfo();
            }
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }
    //默认截至时间（起始时间7天后）
    private Calendar defaultEndTime() {
        // startMonth is counted from 1, so 1 is subtracted for Calendar; the result is seven whole
        // days later and keeps the current time of day.
        return afterDay(startYear, startMonth-1, startDay, 7);
    }
    //截至时间范围设置（起始时间的3个月后）
    private Calendar qualifiedEndTime() {
        // Calendar.add keeps the day of month when it can and clamps it otherwise, so a start on
        // day 31 plus three months landing in a 30-day month ends on day 30.
        return afterMonth(startYear, startMonth-1, startDay, 3);
    }
    //起始时间范围设置（当前日期的2天后）
    private Calendar qualifiedStartTime(){
        Calendar c = Calendar.getInstance();
        // Calendar months here are already counted from 0, so nothing is subtracted.
        return afterDay(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH),2);
    }
    //当前选中的起始日期
    private Calendar getStartTime(){
        Calendar c = Calendar.getInstance();
        // Only year, month and day are set, so the time of day stays at the current time.
        c.set(startYear,startMonth-1,startDay);
        return c;
    }
    /**
     * 得到指定的日期的几天后的时间
     * @param startYear
     * @param startMonth
     * @param startDay afterday天数
     * @return Calendar
     */
    private Calendar afterDay(int startYear, int startMonth, int startDay,int afterDay) {
        Calendar c_start = Calendar.getInstance();
        c_start.set(startYear, startMonth, startDay);
        // Seven days gives 7 × 24 × 3600 × 1000 = 604,800,000 ms; the 24L makes the product a
        // long, so large day counts do not overflow int.
        long time = afterDay * 24L * 3600 * 1000;
        c_start.setTimeInMillis(time + c_start.getTimeInMillis());
        return c_start;
    }
    /**
     * 得到指定的日期的几个月后的日期
     * @param startYear
     * @param startMonth
     * @param startDay afterMonth 月份数
     * @return Calendar
     */
    private Calendar afterMonth(int startYear, int startMonth, int startDay,int afterMonth) {
        Calendar c_start = Calendar.getInstance();
        c_start.set(startYear, startMonth, startDay);
        // c_end is the same object as c_start, so add changes the one Calendar that is returned.
        Calendar c_end = c_start;
        c_end.add(Calendar.MONTH,afterMonth);
        return c_end;
    }
    @Click({R.id.rl_select_start_time,R.id.rl_select_end_time,R.id.btn_sure_participate})
    void onClick(View view){
        Calendar c = Calendar.getInstance();
        switch (view.getId()){
            case R.id.rl_select_start_time:
                // The start picker opens on today; a chosen date also resets the end to seven days
                // after it, replacing any earlier end choice.
                timeDailog = new TimeDailog(this,c.get(Calendar.YEAR),c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), new TimeDailog.OnDateChangeListener() {
                    @Override
                    public void onDateChange(int year, int monthOfYear, int dayOfMonth,int hours,int minutes) {
                        startYear = year;
                        startMonth = monthOfYear+1;
                        startDay = dayOfMonth;
                        beginTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        tv_start_time.setText(beginTime);
                        endTime = defaultEndTime().get(Calendar.YEAR)+"-"+(defaultEndTime().get(Calendar.MONTH)+1)+"-"+defaultEndTime().get(Calendar.DAY_OF_MONTH);
                        tv_end_time.setText(endTime);
                    }
                },true);
                timeDailog.show();
                // After showing the dialog, passes it today plus two days and the current time.
                timeDailog.setData(qualifiedStartTime().getTimeInMillis(),c.getTimeInMillis());
                timeDailog.setstartTime(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.rl_select_end_time:
                // The end picker opens on the default end date; its choice changes only endTime
                // and leaves the start fields alone.
                timeDailog = new TimeDailog(this, defaultEndTime().get(Calendar.YEAR),defaultEndTime().get(Calendar.MONTH),
                        defaultEndTime().get(Calendar.DAY_OF_MONTH), new TimeDailog.OnDateChangeListener() {
                    @Override
                    public void onDateChange(int year, int monthOfYear, int dayOfMonth,int hours,int minutes) {
                        endTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        tv_end_time.setText(endTime);
                    }
                },true);
                timeDailog.show();
                timeDailog.setstartTime(defaultEndTime().get(Calendar.YEAR),defaultEndTime().get(Calendar.MONTH),defaultEndTime().get(Calendar.DAY_OF_MONTH));
                // Passes the dialog the start plus three months and the chosen start.
                timeDailog.setData(qualifiedEndTime().getTimeInMillis(), getStartTime().getTimeInMillis());
                break;
            case R.id.btn_sure_participate:
                // When the service is off both on screen and on the server, or on in both with
                // dates unchanged from the server record, only a toast is shown; every other case
                // sends the current status and dates.
                if((serviceInfo == null || serviceInfo.status == 0) && status == 0){
                    MyApp.getInstance().showToast("请先开启服务");
                }
                else if(serviceInfo!= null && serviceInfo.status == 1 && status == 1 && beginTime.equals(serviceInfo.beginTime) && endTime.equals(serviceInfo.endTime)){
                    MyApp.getInstance().showToast("您已经开启这项服务了");
                }
                else {
                    add_orupdate_service();
                }
                break;
        }
    }
}
