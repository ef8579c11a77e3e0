/*
 * Lets a doctor switch one paid service on or off and set its price, the service being chosen by
 * the "type" extra (1, 2, 5 or 8). After the views are bound it sets the per-type labels and asks
 * the server for the current service record, which displyData copies into the shared fields
 * status, service_cost, service_cost_month and the toggle. The switch, the two type-5 checkboxes
 * and the price screens opened for a result then change those local fields only. btn_save sends
 * them through DataService_new or, for type 8, through FhrReadService, whose reply comes back via
 * onResult or onError matched by the "/record/save" path.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorServiceInfo;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.activity.ProjectFhrReadMoneyActivity_;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.activity.SettingServiceTimeActivity_;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepServiceStatus;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.service.FhrReadService;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;

import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.android.volley.tool.VolleyErrorListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 各种项目状态的开启和关闭
 */
@EActivity(R.layout.activity_service_project)
public class ServiceProjectActivity extends TopBaseActivity {
    @ViewById ToggleButton mTogBtn;
    @ViewById TextView tv_open_type;
    @ViewById TextView tv_service_money;
    @ViewById LinearLayout ll_service;
    @ViewById CheckBox ck_hospital_report;
    @ViewById CheckBox ck_fhr_report;
    @ViewById
    RelativeLayout rlSetTime;
    @ViewById RelativeLayout rl_set_money;
    @Bean DataService dataService;
    @ViewById TextView tv_money;
    @ViewById TextView tv_terms_hint;
    /**
     * Set once in onCreate from the "type" extra; it picks the labels, the price screen and the
     * request code used by onActivityResult.
     */
    private int project_type;
    /**
     * Null until the query reply arrives, so every reader checks it first; when the server says
     * the service is off its costs are zeroed after the first display.
     */
    private DoctorServiceInfo serviceInfo;
    private int service_cost = 0;
    private int service_cost_month;
    /**
     * 1 means on and 0 off; it follows the switch but is also set to 1 by displyData whenever the
     * server record is on.
     */
    private int status;
    private int reportFree,monitorFree;//包周包月是否提报告，是否拉动胎心
    private int fhrReadAmount;
    /**
     * The status sent in the last type-8 save, read by fhrOnError to know which UI change to undo.
     */
    private int fhrStatus;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        project_type = intent.getIntExtra("type", 0);
        fhrReadAmount = intent.getIntExtra("amount",0);
    }


    @AfterViews
    void afterView() {
        setBackOn();
        // Each known type gets its own title and texts; any other type keeps the layout's
        // defaults.
        if (project_type == 1) {
            setTopTitle(getString(R.string.by_consulting));
            tv_open_type.setText(getString(R.string.project_open_by_consulting));
            tv_service_money.setText(getString(R.string.project_consulting_money));
            tv_terms_hint.setText(getString(R.string.project_terms_hint1));
        } else if (project_type == 5) {
            // Only the private-doctor type shows the block holding the two checkboxes.
            ll_service.setVisibility(View.VISIBLE);
            setTopTitle(getString(R.string.private_doctors));
            tv_open_type.setText(getString(R.string.project_open_private_doctors));
            tv_service_money.setText(getString(R.string.project_private_money));
            tv_terms_hint.setText(getString(R.string.project_terms_hint2));
        } else if (project_type == 2) {
            setTopTitle(getString(R.string.plus_service));
            tv_open_type.setText(getString(R.string.project_open_plus));
            tv_service_money.setText(getString(R.string.project_plus_money));
            tv_terms_hint.setText(getString(R.string.project_terms_hint3));
        }else if(project_type==8){
            setTopTitle(getString(R.string.home_fhr_read));
            tv_open_type.setText(getString(R.string.project_open_fhr_read));
            tv_service_money.setText(getString(R.string.project_private_money));
            tv_terms_hint.setText(getString(R.string.project_terms_hint4));
            // Only type 8 shows the row that opens the service time screen.
            rlSetTime.setVisibility(View.VISIBLE);
        }
        // The reply is delivered later on the main thread, after the listener below is attached,
        // so displyData's setChecked(true) fires it once; its own displyData call then sets the
        // same checked state, which fires nothing more.
        query_doctor_service();
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching on reloads the prices from the server record; switching off clears
                // them locally only, and the server is not told until save.
                if (isChecked) {
                    status = 1;
                    rl_set_money.setClickable(true);
                    displyData();
                } else {
                    status = 0;
                    rl_set_money.setClickable(false);
                    tv_money.setText("");
                    service_cost = 0;
                    service_cost_month = 0;
                }
            }
        });
    }

    /**
     * 打开服务时间设置
     */
    @Click
    void rlSetTime() {
        startActivity(new Intent(this, SettingServiceTimeActivity_.class));
    }

    /**
     * 打开自定义金额
     */
    @Click
    void rl_set_money() {
        // The request code equals project_type so onActivityResult can tell which screen answered;
        // the current text is passed with its unit suffix, e.g. "30元".
        if (project_type == 1) {
            Intent intent = new Intent(this, ProjectConsultingMoneyActivity_.class);
            intent.putExtra("servicecost", tv_money.getText().toString());
            startActivityForResult(intent, 1);

        } else if (project_type == 5) {
            Intent intent = new Intent(this, ProjectDoctorMoneyActivity_.class);
            intent.putExtra("servicecost", tv_money.getText().toString());
            startActivityForResult(intent, 5);

        } else if (project_type == 2) {
            Intent intent = new Intent(this, ProjectPlusMoneyActivity_.class);
            intent.putExtra("servicecost", tv_money.getText().toString());
            startActivityForResult(intent, 2);
        }else if(project_type==8){
            Intent intent = new Intent(this, ProjectFhrReadMoneyActivity_.class);
            intent.putExtra("servicecost", tv_money.getText().toString());
            startActivityForResult(intent, 8);
        }
    }

    @Click
    void btn_save() {
        // && binds tighter than ||, so this goes on when the server record exists and is not off,
        // or the switch is on; only a service that is off both locally and on the server is
        // refused.
        if (serviceInfo != null && serviceInfo.status != 0 || status != 0) {//保存
            // Refuses a no-change save of an already open service at the same price; type 5 is
            // left out because its monthly price and checkboxes can change while service_cost
            // stays the same.
            if (serviceInfo != null && serviceInfo.status == status && status == 1
                    && (service_cost == serviceInfo.serviceCost)&&project_type!=5) {
                MyApp.getInstance().showToast("您已经开启这项服务了");
            } else {
                if (status == 1) {
                    // A zero price is refused for every type but 1, which may be free.
                    if (service_cost != 0) {
                        if(project_type==8){
                            fhrStatus =1;
                            // Type 8 goes to a separate endpoint; fhrStatus is remembered so a
                            // failed reply can roll the switch back.
                            FhrReadService.recordSave("/record/save", MyApp.getInstance().getUserInfo().doctorId,
                                service_cost,fhrStatus);
                        }else {
                            add_orupdate_service();
                        }
                    } else if (project_type == 1) {// 咨询服务可不收费
                        add_orupdate_service();
                    } else {
                        MyApp.getInstance().showToast("请选择您需要收取的费用");
                    }
                } else {
                    // Closing a service needs no price check.
                    if(project_type==8){
                        fhrStatus=0;
                        FhrReadService.recordSave("/record/save", MyApp.getInstance().getUserInfo().doctorId,
                            service_cost,fhrStatus);
                    }else {
                        add_orupdate_service();
                    }
                }
            }
        }else {// 开启服务
            MyApp.getInstance().showToast("请先开启服务");
        }
    }


    /**
     * 开启或更新服务
     */
    private void add_orupdate_service() {
        // Sends every local field at once; monitorFree and reportFree only change through the
        // type-5 checkboxes or the server query, so other types send the values the query
        // returned.
        DataService_new.add_orupdate_service(project_type, service_cost, service_cost_month,
                status, monitorFree, reportFree, new Response.Listener<Result<?>>() {
                    @Override
                    public void onResponse(Result<?> result) {
                        // Every reply posts CancelLoading, so a loading indicator is ended whether
                        // the save worked or not; msg 1 closes the screen, anything else shows the
                        // server's msgbox.
                        MyApp.getInstance().BUS.post(new CancelLoading());
                        if (result.msg == 1) {
                            MyApp.getInstance().showToast("提交成功");
                            finish();
                        } else MyApp.getInstance().showToast(result.msgbox);

                    }
                }, new VolleyErrorListener());
    }

    /**
     * 查询开了那些服务
     */
    private void query_doctor_service() {
        DataService_new.query_doctor_service(project_type,new Response.Listener<SingleResult<DoctorServiceInfo>>() {

            @Override
            public void onResponse(SingleResult<DoctorServiceInfo> result) {
                if (result.msg == 1) {
                    serviceInfo = result.data;
                    status = serviceInfo.status;
                    reportFree = serviceInfo.reportFree;
                    monitorFree = serviceInfo.monitorFree;
                    // The display runs before the costs are zeroed, so zeroing only affects later
                    // redraws: if the server has the service off at 20, switching on later loads 0
                    // and a price must be picked again (except type 1).
                    displyData();
                    if(status==0){
                        serviceInfo.serviceCost=0;
                        serviceInfo.serviceCostMonth=0;
                    }
                }

            }
        }, new VolleyErrorListener());
    }


    @Override
    public void onError(String method) {
        super.onError(method);
        // Only the type-8 save has a failure path here; other failed methods are left to the base
        // class.
        if(method.equals("/record/save")){
            fhrOnError();
            MyApp.getInstance().showToast("操作异常");
        }
    }

    @Override
    public void onResult(Result<?> result) {
        // Replies are told apart by method name, and the first item of data is taken as the
        // payload.
        if (result.msg == 1 && "doctor_service".equals(result.method)) { // 查询开启了那些服务
            serviceInfo = (DoctorServiceInfo) result.data.get(0);
            displyData();
        }
        if (result.msg == 1 && "add＿for_update_doctor_service".equals(result.method)) {// 保存
            MyApp.getInstance().showToast("提交成功");
            finish();
        }
        if(result.method.equals("/record/save")){//胎心抄送服务开启
            if(result.msg==1){//上报成功
                RepServiceStatus rep = (RepServiceStatus) result.data.get(0);
                // A reply status of -1 means the service was not closed: the screen redraws from
                // serviceInfo and shows the hint popup instead of finishing.
                if(rep.status==-1){//给医院上报要关闭服务
                   displyData();
                    reportHint();
                }else if(rep.status==1){
                    MyApp.getInstance().showToast("提交成功");
                    finish();
                }
            }else if(result.msg==0){//上报失败
                MyApp.getInstance().showToast(result.msgbox);
                fhrOnError();
            }
        }
    }

    /**
     * Undoes the UI step of a failed type-8 save: a failed close redraws the stored state, a
     * failed open unchecks the switch, whose listener also sets status to 0 and zeroes the prices.
     */
    private void fhrOnError() {
        //改变状态
        if(fhrStatus==0){//从开启到关闭
            displyData();
        }else{
           mTogBtn.setChecked(false);
            rl_set_money.setClickable(false);
            tv_money.setText("");
        }
    }

    /**
     * 弹窗提示胎心抄送关闭后怎样上报医院
     */
    private void reportHint() {
        // Inflated with no parent, then shown full screen and focusable over the switch; the
        // confirm button dismisses it.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_fhr_read_hint_close_service, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(mTogBtn, Gravity.CENTER, 0, 0);
        }
        Button btn_confirm= (Button) view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 显示出各种服务的信息
     */
    private void displyData() {
        // Overwrites service_cost and service_cost_month from the server record on every call, so
        // a price picked in the price screen is lost when the switch is turned off and on again;
        // it only ever checks the switch, never unchecks it.
        if (serviceInfo != null) {
            service_cost = serviceInfo.serviceCost;
            service_cost_month = serviceInfo.serviceCostMonth;
            if (project_type == 1 && serviceInfo.status == 1) {
                tv_money.setText(serviceInfo.serviceCost + "元");
                mTogBtn.setChecked(true);
                status = 1;

            } else if (project_type == 5) {
                if (serviceInfo.status == 1) {
                    tv_money.setText(serviceInfo.serviceCost + "元/周" + " " + serviceInfo.serviceCostMonth + "元/月");
                    mTogBtn.setChecked(true);
                    status = 1;

                }
                // The checkboxes mirror the server flags even when the service is off; their
                // listeners are attached only afterwards, so this first setChecked leaves
                // reportFree and monitorFree as the query set them.
                ck_hospital_report.setChecked(serviceInfo.reportFree == 1 ? true : false);
                ck_fhr_report.setChecked(serviceInfo.monitorFree == 1 ? true : false);
                checkBoxClick();

            } else if (project_type == 2 && serviceInfo.status == 1) {
                tv_money.setText(serviceInfo.serviceCost + "元/次");
                mTogBtn.setChecked(true);
                status = 1;
            }else if(project_type==8){
                if(serviceInfo.status ==1) {
                    tv_money.setText(serviceInfo.serviceCost + "元/次");
                    mTogBtn.setChecked(true);
                    status = 1;
                }
            }
        }
    }

    private void checkBoxClick() {
        ck_hospital_report.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reportFree = 1;
                } else {
                    reportFree = 0;
                }
            }
        });
        ck_fhr_report.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    monitorFree = 1;
                } else {
                    monitorFree = 0;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returned strings are parsed as whole numbers and an empty one becomes 0; for example
        // money "30" makes service_cost 30 and the text "30元".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String money = data.getExtras().getString("money");
                    service_cost = TextUtils.isEmpty(money) ? 0 : Integer.parseInt(money);
                    tv_money.setText(service_cost + "元");
                    break;
                // Type 5 returns both a weekly and a monthly price, shown as e.g. "10元/周 40元/月".
                case 5:
                    String week = data.getExtras().getString("week");
                    String month = data.getExtras().getString("month");
                    service_cost = TextUtils.isEmpty(week) ? 0 : Integer.parseInt(week);
                    service_cost_month = Integer.parseInt(month);
                    tv_money.setText(service_cost + "元/周" + " " + service_cost_month + "元/月");
                    break;
                case 2:
                    String money2 = data.getExtras().getString("money");
                    service_cost = TextUtils.isEmpty(money2) ? 0 : Integer.parseInt(money2);
                    tv_money.setText(service_cost + "元/次");
                    break;
                case 8:
                    String money3 = data.getExtras().getString("money");
                    service_cost = TextUtils.isEmpty(money3) ? 0 : Integer.parseInt(money3);
                    tv_money.setText(service_cost + "元/次");
                    break;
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

}
