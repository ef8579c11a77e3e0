/*
 * Drives the login screen. After views are injected it wires the click listeners, refills the
 * phone number and password from preferences, restricts what the password field accepts, and shows
 * a privacy consent dialog until the user agrees. Pressing login checks the phone and password
 * locally, saves the phone number, then calls NewDataService.doctorLogin. On success its listener
 * stores the password, an auto-login flag, the access key and the token, hands the user to MyApp,
 * opens the main screen and finishes. Both of its listeners post CancelLoading on MyApp's bus, and
 * failures show a toast. onResult and onError act only on results tagged "user_login".
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.BaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.requestheader.RequestHeader;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.MyInputFilter;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;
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
 * 登录Activity
 *
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @ViewById
    ImageView ivClose; // 关闭
    @ViewById
    EditText etPhone; // 手机号
    @ViewById
    EditText etPassword; // 密码
    @ViewById
    TextView tvForgetPw; // 忘记密码
    @ViewById
    Button btnLogin; // 登录按钮
    @ViewById
    TextView tvRegister; // 注册
    @ViewById
    CheckedTextView ctPassword; // 显示密码

    @Bean
    DataServiceBase dataService;  //数据服务基类

    /**
     * Holds the "showAgree" preference read in afterView; while it is false the consent dialog is
     * shown again on every visit.
     */
    private boolean isShowAgree;//是否显示协议框

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        ivClose.setOnClickListener(this);
        tvForgetPw.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        ctPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // Refills the phone number stored under "uu", which the login button saves before each
        // request, so it comes back even after a failed attempt.
        etPhone.setText(PreferencesUtils.getString(this, "uu"));
        // The cursor goes to the trimmed length, so it sits at the end of the number unless the
        // stored text has trailing spaces.
        etPhone.setSelection(etPhone.getText().toString().trim().length());
        // Refills the password stored under "pp", which is written only after a successful login.
        etPassword.setText(PreferencesUtils.getString(this, "pp"));
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit resets the number to the normal colour, undoing the red applied when
                // the login check rejects the number.
                etPhone.setTextColor(getResources().getColor(R.color.black_5));
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        String digits = getString(R.string.login_txtdigits);
        // Only characters from login_txtdigits pass MyInputFilter, and input is capped at 12
        // characters, the upper bound that the length check on login also enforces.
        InputFilter[] filters = {new MyInputFilter(digits), new InputFilter.LengthFilter(12)};
        etPassword.setFilters(filters);

        //隐私协议
        isShowAgree = PreferencesUtils.getBoolean(LoginActivity.this, "showAgree");
        // The dialog opens as soon as the views are ready, so the user meets it before being able
        // to log in.
        if (!isShowAgree) {
            showUserPrivacyDialog();
        }

    }

    /**
     * 用户隐私合同
     */
    private void showUserPrivacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so back presses and outside touches are ignored; only the two buttons in
        // the layout can close it.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        View dialogView = View.inflate(LoginActivity.this, R.layout.activity_dialog_userprivacy, null);
        dialog.setView(dialogView);
        // The dialog is shown before the findViewById lookups, because the AlertDialog installs
        // its content view only once it is shown.
        dialog.show();

        TextView view = dialog.findViewById(R.id.userTitle);
        TextView userContent = dialog.findViewById(R.id.userContent);
        TextView userCancel = dialog.findViewById(R.id.userCancel);
        TextView userLogin = dialog.findViewById(R.id.userLogin);

        final String autoLinkText = "《服务协议》";
        final String autoLinkTexts = "《隐私政策》";
        // The body mentions both policies in plain quotes and leaves two %s slots that receive the
        // bracketed link labels.
        String allText = "请您务必审慎阅读，充分理解\"服务协议\"和\"隐私政策\"各条款，包括但不限于：收集你的设备信息，用户信息等个人信息。你可阅读%s和%s了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。";

        SpannableString ss = new SpannableString(String.format(allText, autoLinkText, autoLinkTexts));

        // indexOf runs on the formatted text and matches the bracketed label, not the plain quoted
        // mention earlier in the sentence. Each label is 6 characters, brackets included, so if it
        // starts at index k the span covers [k, k+6).
        int start = ss.toString().indexOf(autoLinkText);
        int end = start + autoLinkText.length();

        int starts = ss.toString().indexOf(autoLinkTexts);
        int ends = starts + autoLinkTexts.length();

        // Tapping the first label opens the agreement page in WebViewPageActivity_.
        // updateDrawState gives the link the button colour and removes the underline.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(LoginActivity.this, WebViewPageActivity_.class).
                        putExtra("url", "http://docs.example/doctor/agreement.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorButtonNormal));
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Same as the first span, but it covers the second label and opens the privacy page.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(LoginActivity.this, WebViewPageActivity_.class).
                        putExtra("url", "http://docs.example/doctor/privacy.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorButtonNormal));
                ds.setUnderlineText(false);
            }
        }, starts, ends, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        userContent.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans, and
        // the links would not respond.
        userContent.setMovementMethod(LinkMovementMethod.getInstance());

        userCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining ends the whole process, not just this screen.
                System.exit(0);
            }
        });
        userLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreeing stores the flag, so afterView skips the dialog from then on.
                PreferencesUtils.putBoolean(LoginActivity.this, "showAgree", true);
                dialog.cancel();
            }
        });
    }

    @Override
    public void onResult(Result<?> result) {
        // A msg of 1 means success. This path takes the user from result.data.get(0) and, unlike
        // doctorLogin's listener, saves neither the token nor the mobile number.
        if (result.msg == 1) {
            if ("user_login".equals(result.method)) {
                PreferencesUtils.putString(this, "pp", etPassword.getText().toString().trim());
                PreferencesUtils.putBoolean(this, "auto_login", true);
                startActivity(new Intent(this, MainActivity_.class));
                UserInfo userInfo = (UserInfo) result.data.get(0);
                RequestHeader.saveAccessTokenKey(userInfo.accessKey);
                MyApp.getInstance().LoginUpData(userInfo);
                finish();
            }
        } else {
            if ("user_login".equals(result.method)) {
                MyApp.getInstance().showToast(result.msgbox);
            }
        }
    }

    @Override
    public void onError(String method) {
        super.onError(method);
        // Only login failures get the network-error toast; super.onError handles every method
        // first.
        if ("user_login".equals(method))
            MyApp.getInstance().showToast("网络异常");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctPassword:
                // A checked state means the password is currently visible. The click hides it and
                // unchecks the view, or else shows it and checks the view.
                if (ctPassword.isChecked()) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ctPassword.setChecked(false);
                } else {
                    etPassword
                            .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                    | InputType.TYPE_CLASS_TEXT);
                    ctPassword.setChecked(true);
                }
                // After the input type changes, the cursor is put back at the end of the trimmed
                // password.
                etPassword.setSelection(etPassword.getText().toString().trim()
                        .length());
                break;
            case R.id.btnLogin:
                // The checks run in order and each failure breaks out of the switch, so at most
                // one toast appears and no request is sent.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    MyApp.getInstance().showToast("请输入手机号");
                    break;
                }
                if (!Tools.isMobileNO(etPhone.getText().toString())) {
                    MyApp.getInstance().showToast("请输入正确的手机号");
                    // The red colour stays until the next edit, when the TextWatcher resets it.
                    etPhone.setTextColor(getResources().getColor(R.color.red));
                    break;
                }
                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    MyApp.getInstance().showToast("请输入密码");
                    break;
                }
                // Length is measured after trimming. A password of "  12345 " passes the empty
                // check but counts as 5 characters and is rejected.
                if (etPassword.getText().toString().trim().length() < 6 || etPassword.getText().toString().trim().length() > 12) {
                    MyApp.getInstance().showToast("密码长度为6-12位");
                    break;
                }
                // The number is saved before the request, whatever the outcome.
                PreferencesUtils.putString(this, "uu", etPhone.getText().toString().trim());


                //调用新版的登录接口
                doctorLogin(etPhone.getText().toString().trim(), etPassword.getText().toString().trim());

                break;
            case R.id.ivClose:
                finish();
                break;
            case R.id.tvForgetPw:
                startActivity(new Intent(this, PasswordResetStep1Activity_.class));
                break;
            case R.id.tvRegister:
                startActivity(new Intent(this, RegisterActivity_.class));
                break;
        }

    }


    /**
     * 新版的登录方法
     *
     * @param mobile
     * @param password
     */
    private void doctorLogin(final String mobile, String password) {
        // Sends the trimmed credentials to the "/doctorInfo/login" path. A msg of 0 shows the
        // server's msgbox; any other value is treated as success.
        NewDataService.doctorLogin(mobile, password,
                "/doctorInfo/login",
                new Response.Listener<SingleResult<UserInfo>>() {
                    @Override
                    public void onResponse(SingleResult<UserInfo> userInfoSingleResult) {
                        // Posted before the outcome is checked, so it goes out for success and for
                        // a server-side refusal alike.
                        MyApp.getInstance().BUS.post(new CancelLoading());
                        if (userInfoSingleResult.msg == 0) {
                            MyApp.getInstance().showToast(userInfoSingleResult.msgbox);
                        } else {
                            //登陆成功进入主界面
                            PreferencesUtils.putString(LoginActivity.this, "pp", etPassword.getText().toString().trim());
                            PreferencesUtils.putBoolean(LoginActivity.this, "auto_login", true);
                            startActivity(new Intent(LoginActivity.this, MainActivity_.class));
                            UserInfo userInfo = userInfoSingleResult.data;
                            // The returned user is stamped with the mobile number that was sent
                            // rather than one from the response.
                            userInfo.mobile = mobile;
                            RequestHeader.saveAccessTokenKey(userInfo.accessKey);
                            MyApp.getInstance().LoginUpData(userInfo);
                            // The token is kept under "token" in preferences, in addition to the
                            // access key saved through RequestHeader.
                            PreferencesUtils.putString(LoginActivity.this, "token", userInfo.token);
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        MyApp.getInstance().showToast("网络异常");
                        MyApp.getInstance().BUS.post(new CancelLoading());
                    }
                });

    }
}
