/*
 * Lets the user set, change or reset a withdrawal password after confirming an SMS code. The
 * "type" intent extra decides which of two input layouts is shown and which trio of EditTexts
 * onClick validates. Each of the two code buttons requests a code for the stored mobile number and
 * starts its own one-second countdown. The finish button validates the inputs and then submits the
 * code with the confirmed password. The countdown methods are delayed only when they run through
 * the subclass AndroidAnnotations generates for the @UiThread methods.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.SmsCodeHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * The annotation names no layout because onCreate sets it and finds the views by hand; it is still
 * what makes the generated subclass give setTimeText and setTimeTexts their delayed overrides.
 */
@EActivity
public class SecurityPasswordSettingsActivity extends TopBaseActivity implements View.OnClickListener{

    /**
     * ll_modify holds the inputs used for types 2 and 3, and ll_setting holds those used for type
     * 1.
     */
    LinearLayout ll_modify, ll_setting;

    TextView tv_codes_setting;

    /**
     * Type 1 inputs: the SMS code, the first password entry and the confirmation entry.
     */
    EditText ed_code_setting, ed_password_setting, ed_new_password_setting;

    /**
     * Type 2 and 3 inputs: ed_password is the first entry, ed_new_password the confirmation and
     * ed_code the SMS code.
     */
    EditText ed_password, ed_new_password, ed_code;

    TextView tv_finish, tv_codes;

    TextView phone;

    /**
     * onClick fills these: newPassword gets the first entry and password the confirmation. Only
     * password is sent, and it equals newPassword once the checks pass.
     */
    public String password, newPassword, code;

    /**
     * Mode from the "type" extra: 1 sets, 2 modifies and 3 resets the password. It is 0 when the
     * extra is absent, and then no title or layout visibility is set here.
     */
    public int type;

    String mobile;

    /**
     * Seconds left on the tv_codes_setting countdown; it goes back to 60 when the countdown ends.
     */
    private int timeCount = 60;

    /**
     * A separate counter for tv_codes, so each button keeps its own countdown.
     */
    private int timeCounts = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_password_setting);

        ll_modify = (LinearLayout) findViewById(R.id.ll_modify);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);

        tv_codes_setting = (TextView) findViewById(R.id.tv_codes_setting);
        ed_code_setting = (EditText) findViewById(R.id.ed_code_setting);
        ed_password_setting = (EditText) findViewById(R.id.ed_password_setting);
        ed_new_password_setting = (EditText) findViewById(R.id.ed_new_password_setting);

        ed_password = (EditText) findViewById(R.id.ed_password);
        ed_new_password = (EditText) findViewById(R.id.ed_new_password);
        ed_code = (EditText) findViewById(R.id.ed_code);

        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);

        tv_codes = (TextView) findViewById(R.id.tv_codes);
        tv_codes.setOnClickListener(this);

        phone = (TextView) findViewById(R.id.phone);
        tv_codes_setting.setOnClickListener(this);

        type = getIntent().getIntExtra("type", 0);

        setBackOn();

        if (type == 1) {
            setTopTitle("设置安全密码");
            ll_modify.setVisibility(View.GONE);
            ll_setting.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            setTopTitle("修改安全密码");
            ll_modify.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.GONE);
        } else if (type == 3) {
            setTopTitle("重置安全密码");
            ll_modify.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.GONE);
        }

        // The logged-in user's mobile number, used both for the masked hint and as the target of
        // every code and reset request.
        mobile = MyApp.getInstance().getUserInfo().mobile;

        if(mobile!=null && !mobile.equals("")) {

            // Keeps the first three characters and everything from index 9 on, so an 11-digit
            // number such as 13812345678 shows as 138******78.
            String str = mobile.substring(0, 3) + "******" + mobile.substring(9, mobile.length());

            phone.setText("短信验证码将发送至手机号" + str);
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
        switch (v.getId()) {
            // For each type, checks run in this order: the code is present, the first entry is
            // present, it has at least six characters, the confirmation is present, and the two
            // entries are equal. The first failed check shows a toast and returns before any
            // request. The length check only rejects fewer than six characters, so longer or
            // non-digit input passes.
            case R.id.tv_finish:
                if (type == 1) {
                    code = ed_code_setting.getText().toString().trim();
                    newPassword = ed_password_setting.getText().toString().trim();
                    password = ed_new_password_setting.getText().toString().trim();

                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(this, "请先输入短信验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(newPassword)) {
                        Toast.makeText(this, "请输入提现密码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (newPassword.length() < 6) {
                        Toast.makeText(this, "密码为6位数字", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(password)) {
                        Toast.makeText(this, "请再次输入提现密码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!newPassword.equals(password)) {
                        Toast.makeText(this, "两次输入密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (type == 2) {
                    code = ed_code.getText().toString().trim();
                    newPassword = ed_password.getText().toString().trim();
                    password = ed_new_password.getText().toString().trim();

                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(this, "请先输入短信验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(newPassword)) {
                        Toast.makeText(this, "请输入新的提现密码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (newPassword.length() < 6) {
                        Toast.makeText(this, "密码为6位数字", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(password)) {
                        Toast.makeText(this, "请再次输入新的提现密码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!newPassword.equals(password)) {
                        Toast.makeText(this, "两次输入密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (type == 3) {
                    code = ed_code.getText().toString().trim();
                    newPassword = ed_password.getText().toString().trim();
                    password = ed_new_password.getText().toString().trim();

                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(this, "请先输入短信验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(newPassword)) {
                        Toast.makeText(this, "请输入新的提现密码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (newPassword.length() < 6) {
                        Toast.makeText(this, "密码为6位数字", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(password)) {
                        Toast.makeText(this, "请再次输入新的提现密码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!newPassword.equals(password)) {
                        Toast.makeText(this, "两次输入密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Sends the confirmation value, which at this point equals the first entry.
                resetWithdrawalPassword(code, password);

                break;

            case R.id.tv_codes:

                // Disabling the button first means repeated taps cannot start a second countdown
                // or request until setTimeTexts re-enables it.
                tv_codes.setEnabled(false);
                setTimeTexts();

                // Both code buttons request SMS type 1, whatever the screen's type is.
                getCode(mobile, 1);
                break;

            case R.id.tv_codes_setting:
                tv_codes_setting.setEnabled(false);
                setTimeText();
                getCode(mobile, 1);
                break;

        }

    }

    /**
     * Each run schedules the next one before it updates the label, so ticks come once a second.
     * The first tick, after 1s, shows "60s" and the sixtieth shows "1s" and leaves the counter at
     * 0. The 61st tick re-enables the button and resets the counter. The countdown runs whether or
     * not the SMS request succeeds.
     */
    @UiThread(delay = 1000)
    void setTimeText() {
        if (timeCount > 0) {
            setTimeText();
            tv_codes_setting.setText(timeCount + "s");
            timeCount -= 1;
        } else {
            enableButton();
            timeCount = 60;
        }

    }

    /**
     * Same countdown as setTimeText, driving tv_codes with timeCounts.
     */
    @UiThread(delay = 1000)
    void setTimeTexts() {
        if (timeCounts > 0) {
            setTimeTexts();
            tv_codes.setText(timeCounts + "s");
            timeCounts -= 1;
        } else {
            enableButtons();
            timeCounts = 60;
        }

    }

    /**
     * 激活点击按钮
     */
    private void enableButton() {
        tv_codes_setting.setEnabled(true);
        tv_codes_setting
                .setText("获取验证码");
    }

    private void enableButtons() {
        tv_codes.setEnabled(true);
        tv_codes.setText("获取验证码");
    }

    /**
     * 获取验证码
     */
    void getCode(String mobile, int type) {
        // The type is sent as a string and signed together with the mobile number by
        // SmsCodeHelper.getSign. A response msg of 1 means the code was sent; any other value
        // shows the server's msgbox text.
        NewDataService.sendSmsCode(
                mobile,
                "" + type,
                SmsCodeHelper.getSign(
                        mobile,
                        type),
                new Response.Listener<SingleResult>() {
                    @Override
                    public void onResponse(
                            SingleResult smsResult) {

                        if (smsResult.msg == 1) {
                            Toast.makeText(SecurityPasswordSettingsActivity.this,
                                    "发送验证码成功", Toast.LENGTH_SHORT).show();

                        } else {
                            MyApp.getInstance().showToast(
                                    smsResult.msgbox);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure only shows a toast; the countdown already started
                        // keeps running.
                        cancelLoading();
                        MyApp.getInstance().showToast("网络异常");
                    }
                });
    }

    public void resetWithdrawalPassword(String code, String Password) {
        // The loading indicator is shown before the request and hidden in both listeners, so it is
        // cleared after success, rejection or a network error.
        showLoading();
        NewDataService.resetWithdrawalPassword(mobile, code, Password, new Response.Listener<SingleResult<Object>>() {
            @Override
            public void onResponse(SingleResult<Object> resetResult) {
                // On success (msg 1) it shows a toast and closes the screen. Otherwise the screen
                // stays open with the server's msgbox text so the user can try again.
                if (resetResult.msg == 1) {

                    Toast.makeText(SecurityPasswordSettingsActivity.this,
                            "设置成功", Toast.LENGTH_SHORT).show();

                    finish();

                } else {
                    MyApp.getInstance().showToast(
                            resetResult.msgbox);
                }
                cancelLoading();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelLoading();
                // The error path shows Volley's exception message rather than a fixed text.
                MyApp.getInstance().showToast(
                        volleyError.getMessage());
            }
        });

    }

}
