/*
 * Shows one VIP appointment and lets staff postpone it or record its completion date. After the
 * views are bound, findById loads the record through NewDataService, fills the text views, and
 * enables or greys the two action buttons by status. Each button opens a TimeDailogs picker seeded
 * from the current time. The chosen value goes to a listener that rejects unfit values;
 * showMyStyle then asks for confirmation before calling editByDate or finishAppointment, and a
 * successful request closes the screen. The mTimeDialog field holds the open picker and is cleared
 * when it is dismissed.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.VipAppointmentDetails;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.TimeDailogs;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_vip_appointment_details)
public class VipAppointmentDetailsActivity extends TopBaseActivity {



    @ViewById
    TextView tv_userName;
    @ViewById
    TextView tv_userPhone;
    @ViewById
    TextView tv_state;
    @ViewById
    TextView tv_userYun;
    @ViewById
    TextView tv_time;
    @ViewById
    TextView tv_xiangmu;
    @ViewById
    TextView tv_doctor;
    @ViewById
    TextView tv_guan;
    @ViewById
    TextView tv_guanlian_dingdan;
    @ViewById
    TextView tv_end_time;
    @ViewById
    TextView tv_chan_zhong;
    @ViewById
    TextView tv_chan_nei;
    @ViewById
    TextView tv_yanqi;
    @ViewById
    TextView tv_finish;

    /**
     * Appointment id used by findById, editByDate and finishAppointment; it starts at 1 before any
     * extra is injected.
     */
    @Extra("id")
    int id=1;

    /**
     * Reset to the current time on every button click; it seeds the picker fields and the bounds
     * of its range.
     */
    public Date date;

    /**
     * The picker currently open. Each click builds a new one, and the dismiss listener sets this
     * back to null.
     */
    private TimeDailogs mTimeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Last record loaded; it is assigned only in findById's response callback.
     */
    VipAppointmentDetails vipAppointmentDetails;

    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("预约详情");



        // The request is asynchronous, so the detail views stay as laid out until the response
        // arrives, while the click listeners below are already active.
        findById(id);

        tv_yanqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    date = new Date();
                }catch (Exception ex){

                }
                // Date.getYear counts from 1900 and getMonth from zero, which is why the picker is
                // given getYear() + 1900 and getMonth() + 1.
                Log.e("date", date.getYear() + ";" + date.getMonth() + ";" + date.getDate());

                mTimeDialog = new TimeDailogs(VipAppointmentDetailsActivity.this, date.getYear() + 1900, date.getMonth() + 1, date.getDate(), date.getHours(),date.getMinutes(), onDataChangeListener);

                mTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mTimeDialog = null;
                    }
                });
                // Both calendars start at the same instant; calendar is moved ten years ahead, so
                // the postpone picker runs from now to ten years later.
                Calendar calendar = null;
                Calendar calendar1=null;
                try {
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar1 = Calendar.getInstance();
                    calendar1.setTime(date);
                    calendar.add(Calendar.YEAR, 10);
                }catch (Exception ex){

                }
                // The dialog is shown only while the activity is not finishing; its bounds and
                // title are applied after the show call.
                if (!VipAppointmentDetailsActivity.this.isFinishing() && !mTimeDialog.isShowing()) {
                    mTimeDialog.show();
                }
                mTimeDialog.setMinData(calendar1.getTimeInMillis());
                mTimeDialog.setMaxDate(calendar.getTimeInMillis());
                mTimeDialog.setTitle("请重新选择预约日期");
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    date = new Date();
                }catch (Exception ex){

                }
                Log.e("date", date.getYear() + ";" + date.getMonth() + ";" + date.getDate());

                // The completion picker uses the constructor without hour and minute, so only a
                // date is chosen.
                mTimeDialog = new TimeDailogs(VipAppointmentDetailsActivity.this, date.getYear() + 1900, date.getMonth() + 1, date.getDate(),onDataChangeListeners,true);

                mTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mTimeDialog = null;
                    }
                });

                // Only a lower bound ten years back is set here, so future dates are stopped later
                // by onDataChangeListeners rather than by the picker.
                Calendar calendar = null;
                try {
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.YEAR, -10);
                }catch (Exception ex){

                }
                if (!VipAppointmentDetailsActivity.this.isFinishing() && !mTimeDialog.isShowing()) {
                    mTimeDialog.show();
                }
                mTimeDialog.setMinDate(calendar.getTimeInMillis());
                mTimeDialog.setTitle("请选择完成日期");
            }
        });
    }

    /**
     * Postpone listener. It builds "yyyy-MM-dd HH:mm" text, parses it and subtracts it from now; a
     * positive difference means the chosen minute is already past, e.g. now 10:30 and chosen 10:29
     * gives 60000 ms and a toast. If parsing fails the check is skipped and the confirmation still
     * appears.
     */
    TimeDailogs.OnDateChangeListener onDataChangeListener = new TimeDailogs.OnDateChangeListener() {
        @Override
        public void onDateChange(int year, int monthOfYear, int dayOfMonth, int hours, int minutes) {
            // monthOfYear is zero-based here; getTimeText adds one when formatting.
            String times=getTimeText(year, monthOfYear, dayOfMonth);
            String timeText=getTimeText(hours, minutes);

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            String date=times+" "+timeText;
            Date dates = new Date(System.currentTimeMillis());
            Date beginTime;
            try {
                beginTime =  dateFormat.parse(date);
                long diffTime = dates.getTime() - beginTime.getTime();
                if(diffTime>0){
                    Toast.makeText(VipAppointmentDetailsActivity.this, "不可记录过去时间", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
            }

            try {
                showMyStyle(1,times+" "+timeText);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    /**
     * Completion listener. Only the date is parsed, which lands at midnight, and now is subtracted
     * from it; today's midnight is never after now and passes, while tomorrow's midnight is
     * positive and rejected. The hours and minutes arguments are ignored.
     */
    TimeDailogs.OnDateChangeListener onDataChangeListeners = new TimeDailogs.OnDateChangeListener() {
        @Override
        public void onDateChange(int year, int monthOfYear, int dayOfMonth, int hours, int minutes) {
            String times=getTimeText(year, monthOfYear, dayOfMonth);

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");
            Date dates = new Date(System.currentTimeMillis());
            Date beginTime;
            try {
                beginTime =  dateFormat.parse(times);
                long diffTime = beginTime.getTime()-dates.getTime();
                if(diffTime>0){
                    Toast.makeText(VipAppointmentDetailsActivity.this, "不可记录未来时间", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
            }

            try {
                showMyStyle(2,times);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    /**
     * Pads each part below 10 with a leading zero, so (9, 5) gives "09:05" and (14, 30) gives
     * "14:30".
     */
    public static String getTimeText(int hours, int minutes) {
        StringBuilder sb = new StringBuilder();
        if (hours < 10) {
            sb.append("0" + hours);
        } else {
            sb.append(hours);
        }
        sb.append(":");
        if (minutes < 10) {
            sb.append("0" + minutes);
        } else {
            sb.append(minutes);
        }
        return sb.toString();
    }

    /**
     * 获取日期字符串
     *
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     * @return
     */
    public static String getTimeText(int year, int monthOfYear, int dayOfMonth) {
        // The month is shifted from zero-based to one-based before padding, and the day is padded
        // as given, so month 0 and day 7 give "-01-07". The year is appended unpadded.
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        if (monthOfYear + 1 < 10) {
            sb.append("0" + (monthOfYear + 1));
        } else {
            sb.append(monthOfYear + 1);
        }
        sb.append("-");
        if (dayOfMonth < 10) {
            sb.append("0" + dayOfMonth);
        } else {
            sb.append(dayOfMonth);
        }
        return sb.toString();
    }

    /**
     * The base class's result hook is left empty; this screen handles its requests in its own
     * listeners below.
     */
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

    /**
     * Loads the appointment and fills the views from the response. An error response is only
     * logged, so the screen keeps its layout defaults and the buttons keep their layout state.
     */
    public void findById(int id){
        NewDataService.findById(id, new Response.Listener<SingleResult<VipAppointmentDetails>>() {
            @Override
            public void onResponse(SingleResult<VipAppointmentDetails> detailsResult) {
                vipAppointmentDetails = detailsResult.data;
                tv_userName.setText(vipAppointmentDetails.userName);
                tv_userYun.setText(vipAppointmentDetails.bredStatus);
                tv_userPhone.setText(vipAppointmentDetails.mobile);
                // Status 3 greys both buttons, dims the postpone text and disables both buttons.
                // Statuses 1, 2 and any other value enable them; 1 and unknown values show the
                // same label.
                switch (vipAppointmentDetails.appointmentStatus){
                    case 1:
                        tv_state.setText("待确认");
                        tv_yanqi.setBackgroundResource(R.drawable.appointment_delay_back);
                        tv_finish.setBackgroundResource(R.drawable.appointment_end_back);
                        tv_yanqi.setTextColor(Color.parseColor("#68ACFB"));
                        tv_yanqi.setEnabled(true);
                        tv_finish.setEnabled(true);
                        break;
                    case 2:
                        tv_state.setText("已确认");
                        tv_yanqi.setBackgroundResource(R.drawable.appointment_delay_back);
                        tv_finish.setBackgroundResource(R.drawable.appointment_end_back);
                        tv_yanqi.setTextColor(Color.parseColor("#68ACFB"));
                        tv_yanqi.setEnabled(true);
                        tv_finish.setEnabled(true);
                        break;
                    case 3:
                        tv_state.setText("已完成");
                        tv_yanqi.setBackgroundResource(R.drawable.appointment_delay_gay_back);
                        tv_finish.setBackgroundResource(R.drawable.appointment_end_gay_back);
                        tv_yanqi.setTextColor(Color.parseColor("#cccccc"));
                        tv_yanqi.setEnabled(false);
                        tv_finish.setEnabled(false);
                        break;
                    default:
                        tv_state.setText("待确认");
                        tv_yanqi.setBackgroundResource(R.drawable.appointment_delay_back);
                        tv_finish.setBackgroundResource(R.drawable.appointment_end_back);
                        tv_yanqi.setTextColor(Color.parseColor("#68ACFB"));
                        tv_yanqi.setEnabled(true);
                        tv_finish.setEnabled(true);
                        break;
                }
                tv_time.setText(vipAppointmentDetails.appointmentDate);
                tv_xiangmu.setText(vipAppointmentDetails.pregnantName);
                tv_doctor.setText(vipAppointmentDetails.doctorName);
                tv_guan.setText(vipAppointmentDetails.vipDoctorName);
                tv_guanlian_dingdan.setText(vipAppointmentDetails.orderNum);
                tv_end_time.setText(vipAppointmentDetails.finishDate);
                tv_chan_zhong.setText(vipAppointmentDetails.checkImportant);
                tv_chan_nei.setText(vipAppointmentDetails.remind);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.e("sdadada",String.valueOf(volleyError.getMessage()));
            }
        });
    };


    /**
     * Sends the id and the "yyyy-MM-dd" completion date. Any successful response closes the screen
     * without reading its body; a failure is only logged and the screen stays open.
     */
    public void finishAppointment(int id,String date){
        NewDataService.finishAppointment(id, date, new Response.Listener<SingleResult<Object>>() {
            @Override
            public void onResponse(SingleResult<Object> result) {
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.e("sdadada",String.valueOf(volleyError.getMessage()));
            }
        });
    };

    /**
     * Sends the id and the "yyyy-MM-dd HH:mm" new time. Success closes the screen; failure logs
     * and shows a toast, leaving the screen open so the user can pick again.
     */
    public void editByDate(int id,String date){
        NewDataService.editByDate(id, date, new Response.Listener<SingleResult<Object>>() {
            @Override
            public void onResponse(SingleResult<Object> result) {
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.e("sdadada",String.valueOf(volleyError.getMessage()));
                Toast.makeText(VipAppointmentDetailsActivity.this, "延期失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    };

    /**
     * Both are replaced on each showMyStyle call, and the click handlers read the alertDialog
     * field, so they always act on the most recent dialog.
     */
    private AlertDialog.Builder builder;
    AlertDialog alertDialog;

    /**
     * Builds the confirmation dialog for a picked value. type 1 labels it as a postpone and type 2
     * as a completion; any other type leaves the layout's title. It cannot be cancelled by back or
     * outside taps, so only its two buttons close it.
     */
    private void showMyStyle(int type,String times ) {

        View view = LayoutInflater.from(VipAppointmentDetailsActivity.this).inflate(R.layout.device_details_dialog, null);
        builder = new AlertDialog.Builder(VipAppointmentDetailsActivity.this)
                .setView(view);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        // These lookups come after show(), when the dialog's content view has been installed;
        // before that they would find nothing.
        TextView textView = (TextView) alertDialog.findViewById(R.id.tv_know);
        TextView tv_cannel = (TextView) alertDialog.findViewById(R.id.tv_cannel);
        TextView tv_title= (TextView) alertDialog.findViewById(R.id.tv_title);

        if(type==1){
            tv_title.setText("确认延期至"+times+"？");
        }else if(type==2){
            tv_title.setText("确认修改完成日期为"+times+"？");
        }
        // Cancelling only closes the dialog; no request is sent and the picked value is discarded.
        tv_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               alertDialog.dismiss();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 postpones the appointment and type 2 records its completion. Any other
                // type only closes the dialog. The dialog closes at once without waiting for the
                // request. On success the request closes this screen. On failure a postpone shows
                // a message, and a completion only logs.
                if(type==1){
                    editByDate(id, times);
                }else if(type==2){
                    finishAppointment(id, times);
                }

                alertDialog.dismiss();

            }
        });
        // The window is adjusted after show(), and it is given a transparent background so only
        // the inflated layout is drawn. The width is computed by multiplying first, e.g. 1080 px
        // wide gives 4320 / 5 = 864 px.
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 获取屏幕宽度，对话框占其 4/5
        int width = dm.widthPixels;
        params.width = width * 4 / 5;
        window.setAttributes(params);

    }
}
