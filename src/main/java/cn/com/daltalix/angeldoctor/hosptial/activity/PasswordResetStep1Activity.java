/*
 * Collects a phone number for a password reset, checks it, and asks the server to send an SMS
 * code. On success it stores the trimmed number in the registration info held by MyApp and opens
 * the second step with isReset set to true and the isBank flag passed on. Step two can be opened
 * from two places: the direct NewDataService callback in getCode, and onResult for method
 * "get_phone_code", which also forwards a checkCode taken from the first PhoneCode. Step two reads
 * the phone number from MyApp, so the number must be written before startActivity.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.PhoneCode;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.SmsCodeHelper;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Description 获取验证码Activity
 *
 */
@EActivity(R.layout.activity_password_reset_step1)
public class PasswordResetStep1Activity extends TopBaseActivity {

    @ViewById
    Button btnNext;

    @ViewById
    EditText etPhone;

    @Bean
    DataServiceBase dataService;

    /**
     * Read from the incoming "isBank" extra, with 0 when the extra is absent, and passed unchanged
     * to step two.
     */
    int isBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBank = getIntent().getIntExtra("isBank",0);
    }

    @Override
    public void onResult(Result<?> result) {
        // Only the "get_phone_code" method is handled here, and msg == 1 marks success. Results
        // for other methods are ignored.
        if (result.msg == 1) {
            if (result.method.equals("get_phone_code")) {
                // Written before starting step two because step two reads the phone from MyApp in
                // its afterView.
                MyApp.getInstance().getRegistDoctorInfo().mobile = etPhone.getText().toString().trim();
                // Expects result.data to hold at least one element and expects the first one to be
                // a PhoneCode.
                String checkCode =  ((PhoneCode) result.data.get(0)).code;
                startActivity(new Intent(this, PasswordResetStep2Activity_.class)
                        .putExtra("checkCode", checkCode)
                        .putExtra("isReset", true).putExtra("isBank",isBank));
            }
        }else if(result.msg != 1 && result.method.equals("get_phone_code")){
            // A failed code request shows the server's own message text.
            MyApp.getInstance().showToast(result.msgbox);
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return true;
    }

    @AfterViews
    void afterView() {
        setTopTitle(getString(R.string.resetpw_title));
        setBackOn();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty field first, then the format check with
                // Tools.isMobileNO. Only a number that passes both sends a request.
                if(TextUtils.isEmpty(etPhone.getText().toString().trim())){
                    MyApp.getInstance().showToast("请输入手机号");
                }else if(!Tools.isMobileNO(etPhone.getText().toString().trim())){
                    MyApp.getInstance().showToast("请输入正确的手机号");
                }else{
                    // Type 1 asks for a reset code. Step two uses the same value when resending in
                    // reset mode and 0 for registration.
                    getCode(1);
                }
            }
        });
    }

    /**
     * Sends the trimmed phone, the type as a string, and a signature that SmsCodeHelper builds
     * from the same phone and type. On success it stores the phone and opens step two, with no
     * checkCode extra on this path.
     */
    void getCode(int type){
        NewDataService.sendSmsCode(etPhone.getText().toString().trim(),
                ""+type, SmsCodeHelper.getSign(etPhone.getText().toString().trim(), type), new Response.Listener<SingleResult>() {
                    @Override
                    public void onResponse(SingleResult singleResult) {
                        if (singleResult.msg == 1) {
                            MyApp.getInstance().getRegistDoctorInfo().mobile = etPhone.getText().toString().trim();
                            startActivity(new Intent(PasswordResetStep1Activity.this, PasswordResetStep2Activity_.class).putExtra("isReset", true).putExtra("isBank", isBank));
                        } else {
                            MyApp.getInstance().showToast(singleResult.msgbox);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure the loading indicator is dismissed before the toast is
                // shown.
                cancelLoading();
                MyApp.getInstance().showToast("网络异常");

            }
        });
    }



    @Override
    public void onError(String method) {
        super.onError(method);
        // After the base handling, only "get_phone_code" failures show the network toast on this
        // screen.
        if ("get_phone_code".equals(method)) {
            MyApp.getInstance().showToast("网络异常");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
