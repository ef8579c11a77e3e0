/*
 * Collects a phone number and password for sign-up, checks them locally, then requests an SMS
 * code. Once the server accepts, both values go into the shared registration object in MyApp and
 * the step-two screen opens. afterView wires the two click targets, builds a tappable agreement
 * link under the form and restricts password input. onClick handles the show-password toggle and
 * the ordered validation. getCode makes the network call, and its success and error listeners lead
 * either to the next screen or to a toast.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.request.RegistDoctorInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.MyInputFilter;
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
 * 注册Activity
 */
@EActivity(R.layout.activity_register)
public class RegisterActivity extends TopBaseActivity implements View.OnClickListener {

    @Bean
    DataServiceBase dataService;

    @ViewById
    EditText etPhone;
    @ViewById
    EditText etPassword;
    @ViewById
    CheckedTextView ctPassword;
    @ViewById
    Button btnRegister;
    @ViewById
    TextView tvTip;

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(R.string.register_title);
        btnRegister.setOnClickListener(this);
        ctPassword.setOnClickListener(this);
        // The agreement text becomes a SpannableString so that a click span and a colour span can
        // each cover its full length, from index 0 to the string's length.
        SpannableString spanStr = new SpannableString(getString(R.string.register_rule));
        MyClickableSpan clickableSpan = new MyClickableSpan(getString(R.string.register_rule), this);
        spanStr.setSpan(clickableSpan, 0, getString(R.string.register_rule).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_rule)), 0, getString(R.string.register_rule).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(getString(R.string.register_bottom_tip));
        // The plain tip is set first and the span text is appended after it, so the link sits at
        // the end of the tip.
        tvTip.append(spanStr);
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpan,
        // and tapping the agreement would do nothing.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        String string = getString(R.string.login_txtdigits);//允许输入的内容
        // MyInputFilter is built from the permitted-characters resource. LengthFilter(12) caps
        // typed or pasted text at 12 characters, the same upper bound the register check uses.
        // setFilters replaces any filters declared in the layout.
        InputFilter inputFilter = new MyInputFilter(string);
        InputFilter lengthFilter = new InputFilter.LengthFilter(12);
        InputFilter[] fArray = {inputFilter, lengthFilter};
        etPassword.setFilters(fArray);

    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctPassword:
                // A checked ctPassword means the password is currently shown. Tapping a checked
                // box hides it and unchecks; tapping an unchecked one reveals it and checks.
                if (ctPassword.isChecked()) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ctPassword.setChecked(false);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ctPassword.setChecked(true);
                }
                // Changing the input type moves the cursor, so it is put back at the end, measured
                // on the trimmed text.
                etPassword.setSelection(etPassword.getText().toString().trim().length());
                break;
            case R.id.btnRegister:
                // Checks run in order and stop at the first failure: empty phone, malformed phone,
                // empty password, then a trimmed length outside 6 to 12. For example, "abc12"
                // trims to 5 characters and shows the length toast. Only input passing all four
                // checks reaches getCode.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    MyApp.getInstance().showToast("请输入手机号");
                } else if (!Tools.isMobileNO(etPhone.getText().toString())) {
                    MyApp.getInstance().showToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    MyApp.getInstance().showToast("请输入密码");
                } else if (etPassword.getText().toString().trim().length() < 6 || etPassword.getText().toString().trim().length() > 12) {
                    MyApp.getInstance().showToast("密码长度为6-12位");
                } else {
                    getCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    void getCode() {
        // The trimmed phone is used both as the request value and as input to the signature,
        // paired with "0" and 0, so the signed value matches what is sent.
        NewDataService.sendSmsCode(etPhone.getText().toString().trim(), "0", SmsCodeHelper.getSign(etPhone.getText().toString().trim(), 0), new Response.Listener<SingleResult>() {
            @Override
            public void onResponse(SingleResult smsResult) {
                // msg equal to 1 means the code was sent. Only then are the phone and password
                // copied into the shared RegistDoctorInfo, so a failed send leaves it unchanged.
                // The next screen receives isReset false so it runs for registration.
                if (smsResult.msg == 1) {
                    RegistDoctorInfo temRegist = MyApp.getInstance().getRegistDoctorInfo();
                    temRegist.mobile = etPhone.getText().toString().trim();
                    temRegist.password = etPassword.getText().toString().trim();
                    startActivity(new Intent(RegisterActivity.this, PasswordResetStep2Activity_.class).putExtra("isReset", false));//注册与重置密码公用一个页面

                } else {
                    // For any other msg the server's own message text is shown.
                    MyApp.getInstance().showToast(smsResult.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelLoading();
                MyApp.getInstance().showToast("网络异常");

            }
        });
    }

    @Override
    public void onError(String method) {
        // Only failures of the get_phone_code method add a toast here, after the base class has
        // done its own handling.
        super.onError(method);
        if ("get_phone_code".equals(method))
            MyApp.getInstance().showToast("网络异常");
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return true;
    }

    /**
     * Link span for the agreement text; a tap opens ProtocolActivity_ from the enclosing activity.
     */
    class MyClickableSpan extends android.text.style.ClickableSpan {

        String text;
        Context context;

        public MyClickableSpan(String mStr, Context context) {
            this.text = mStr;
            this.context = context;
        }

        /*
         * 改变文本的颜色
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // The base ClickableSpan applies the link colour and an underline; overriding without
            // calling super paints the text plain blue with no underline.
            ds.setColor(Color.BLUE);
        }

        @Override
        public void onClick(View widget) {
            startActivity(new Intent(RegisterActivity.this, ProtocolActivity_.class));
        }
    }


}
