/*
 * Serves as the second step for both registration and password reset, chosen by the "isReset"
 * extra. It reads the phone from MyApp's registration info and starts a 60-second countdown on the
 * resend button as soon as the views are ready. In registration mode the password fields are
 * hidden, and the code is checked through verifedCode before InfoPerfect_ opens. In reset mode the
 * code and a new 6–12 character password are checked, then resetDcotorPass runs. The countdown and
 * the request callbacks share the seconds field, and the callbacks set it to 0 to end the
 * countdown early when a request fails.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.MyInputFilter;
import cn.com.daltalix.angeldoctor.hosptial.tools.SmsCodeHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Description 重置密码或注册第二步
 * <p/>
 * 当 rlNewPw 显示时，表示忘记密码重置，否则为注册
 *
 */
@EActivity(R.layout.activity_password_reset_step_new)
public class PasswordResetStep2Activity extends TopBaseActivity {

    private String TAG = getClass().getSimpleName();

    /**
     * Remaining countdown ticks. When another method sets it to 0, the next tick re-enables the
     * resend button and sets the value back to 60.
     */
    private int seconds = 60;

    @ViewById
    TextView tvPhone;

    @ViewById
    EditText etCheckCode;

    @ViewById
    TextView btnGetCheckCode;

    @ViewById
    RelativeLayout rlNewPw;

    @ViewById
    EditText etPassword;

    @ViewById
    Button btnOk;

    @ViewById
    TextView tvInputpw;

    @ViewById
    CheckedTextView ctvPwRight;

    @Bean
    DataServiceBase dataService;

    /**
     * Set from the "isReset" extra in afterView. It decides which click listener btnOk gets and
     * which SMS type a resend uses.
     */
    private boolean isResetPw = false;

    /**
     * Captured once in afterView from MyApp. Every request on this screen sends this value, not
     * the text shown in tvPhone.
     */
    String phone;
    String password;

    int isBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBank = getIntent().getIntExtra("isBank",0);
    }

    @Override
    public void onResult(Result<?> result) {
        if (result.msg == 1) {
            if (result.method.equals("register")) {
            }else if (result.method.equals("get_phone_code")){
                MyApp.getInstance().showToast("获取验证码成功");
                ArrayList<?> codes = result.data;

            }  else if (result.method.equals("reset_password")) {
                MyApp.getInstance().showToast("重置密码成功，请重新登录");
                startActivity(new Intent(this, LoginActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } else {
            if (result.method.equals("register")) {
                MyApp.getInstance().showToast("注册失败，请稍后重试");
            }
            else if (result.method.equals("get_phone_code")) {
                MyApp.getInstance().showToast("获取验证码失败，请重试");
                // Forcing 0 makes the next countdown tick end the countdown and let the user ask
                // again.
                seconds = 0;
            } else {
                MyApp.getInstance().showToast(result.msgbox);
            }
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
        setBackOn();
        // The button starts disabled with the countdown running because step one has just sent a
        // code.
        btnGetCheckCode.setEnabled(false);
        setTimeText();
        isResetPw = getIntent().getBooleanExtra("isReset", false);
        phone = MyApp.getInstance().getRegistDoctorInfo().mobile;
        password = MyApp.getInstance().getRegistDoctorInfo().password;
        tvPhone.setText(phone);

        if (!isResetPw) {
            tvInputpw.setVisibility(View.GONE);
            rlNewPw.setVisibility(View.GONE);
            btnOk.setText(getString(R.string.btn_next_step));
            btnOk.setOnClickListener(new registClickListener());
            setTopTitle(getString(R.string.register_title));
        } else {
            setTopTitle(getString(R.string.resetpw_title));
            btnOk.setOnClickListener(new resetpwdClickListener());
            // Both views share one listener class, whose onClick branches on the clicked view's
            // id.
            ctvPwRight.setOnClickListener(new resetpwdClickListener());
        }

        btnGetCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnGetCheckCode.setEnabled(false);
                setTimeText();
                // Type 1 is used for reset and 0 for registration. The same type is passed to
                // SmsCodeHelper.getSign.
                if(isResetPw) {
                    getCode(1);
                }else{
                    getCode(0);
                }

            }
        });

        String digits = getString(R.string.login_txtdigits);
        // MyInputFilter limits input to the characters in the login_txtdigits resource, and
        // LengthFilter caps the text at 12 characters.
        InputFilter[] pwFilters = {new MyInputFilter(digits), new InputFilter.LengthFilter(12)};
        etPassword.setFilters(pwFilters);
    }

    /**
     * With delay = 1000, each call runs on the UI thread one second later. While seconds > 0 it
     * schedules the next call itself. Starting from 60, the label shows "60s" down to "1s", and
     * the tick after that enables the button and resets seconds to 60.
     */
    @UiThread(delay = 1000)
    void setTimeText() {
        if (seconds > 0) {
            // The next tick is scheduled before the label updates. The chain stops only when
            // seconds reaches 0, either by counting down or by being forced.
            setTimeText();
            btnGetCheckCode.setText(seconds + "s");
            seconds--;
        } else {
            btnGetCheckCode.setEnabled(true);
            btnGetCheckCode.setText(getString(R.string.resetpw_get_code));
            seconds = 60;
        }
    }

    void getCode(int type) {
        NewDataService.sendSmsCode(phone,
                ""+type, SmsCodeHelper.getSign(phone, type), new Response.Listener<SingleResult>() {
                    @Override
                    public void onResponse(SingleResult singleResult) {
                        if (singleResult.msg == 1) {
                            // Success sets seconds back to a full 60, so the countdown restarts
                            // from the moment the response arrives.
                            seconds = 60;
                        } else {
                            // Failure sets seconds to 0, so the countdown ends on the next tick
                            // and the button becomes usable again.
                            seconds = 0;
                            MyApp.getInstance().showToast(singleResult.msgbox);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelLoading();
                MyApp.getInstance().showToast("网络异常");
                seconds = 0;
            }
        });
    }

    /**
     * Used on the registration path. It sends the phone with the entered code, and only a
     * successful check opens InfoPerfect_. This screen stays in the back stack.
     */
    private void verifedCode(String s){
        NewDataService.verifedCode(phone, s, new Response.Listener<SingleResult>() {
            @Override
            public void onResponse(SingleResult singleResult) {
                if (singleResult.msg == 1) {
                    startActivity(new Intent(PasswordResetStep2Activity.this, InfoPerfect_.class));
                } else {
                    MyApp.getInstance().showToast(singleResult.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");

            }
        });
    }

    /**
     * Used on the reset path. It sends the phone, the code, and the trimmed new password taken
     * from etPassword at call time.
     */
    private void resetDcotorPass(String s){
        NewDataService.resetDcotorPass(phone, s, etPassword.getText().toString().trim(), new Response.Listener<SingleResult>() {
            @Override
            public void onResponse(SingleResult singleResult) {
                if (singleResult.msg == 1) {
                    MyApp.getInstance().showToast("重置密码成功，请重新登录");
                    // When isBank is 1, the screen broadcasts the exit-login action and finishes
                    // without opening a screen. Otherwise it opens LoginActivity_ with
                    // FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing
                    // login screen in the task.
                    if(isBank == 1){
                        sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hosptial.exit_login"));
                        finish();
                    }else {
                        startActivity(new Intent(PasswordResetStep2Activity.this, LoginActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                } else {
                    MyApp.getInstance().showToast(singleResult.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");

            }
        });
    }


    @Override
    public void onError(String method) {
        super.onError(method);
        // Every failed method shows the network toast here. Only "get_phone_code" also ends the
        // countdown.
        cancelLoading();
        MyApp.getInstance().showToast("网络异常");
        if (method.equals("get_phone_code") ) {
            seconds = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class registClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only an empty code is rejected here. The trimmed text is what gets sent for
            // checking.
            if(TextUtils.isEmpty(etCheckCode.getText().toString())){
                MyApp.getInstance().showToast("请输入验证码");
            }else{
                verifedCode(etCheckCode.getText().toString().trim());
            }
        }
    }

    class resetpwdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ctvPwRight:
                    // A checked toggle means the password is currently visible, so a click
                    // switches between hidden and visible input types. Both branches then apply
                    // the same character and length filters that afterView set.
                    if (ctvPwRight.isChecked()) {
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        String digits = getString(R.string.login_txtdigits);
                        InputFilter[] pwFilters = {new MyInputFilter(digits), new InputFilter.LengthFilter(12)};
                        etPassword.setFilters(pwFilters);
                        ctvPwRight.setChecked(false);
                    } else {
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        String digits = getString(R.string.login_txtdigits);
                        InputFilter[] pwFilters = {new MyInputFilter(digits), new InputFilter.LengthFilter(12)};
                        etPassword.setFilters(pwFilters);
                        ctvPwRight.setChecked(true);
                    }
                    // Moves the cursor to the end of the text after the input type changes.
                    etPassword.setSelection(etPassword.getText().toString().trim().length());
                    break;
                case R.id.btnOk:
                    // Checks run in order: code present, password present, then length.
                    if (TextUtils.isEmpty(etCheckCode.getText().toString().trim())) {
                        MyApp.getInstance().showToast("请输入验证码");
                    } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                        MyApp.getInstance().showToast("请输入新密码");
                    } else if (etPassword.getText().toString().trim().length() < 6 || etPassword.getText().toString().trim().length() > 12) {
                        MyApp.getInstance().showToast("密码长度为6-12位");
                    } else {
                        resetDcotorPass(etCheckCode.getText().toString().trim());
                    }
                    break;
            }
        }
    }

}
