/*
 * Lets a doctor link a cloud follow-up account by user name and password, shows the linked
 * department when there is one, and unlinks it. The starting layout comes from the visitorAccount
 * held on the app's UserInfo. Every successful bind or unbind rewrites that field and sends
 * BROADCAST_ACTION. Binding is handled in its own Volley listeners, while the unbind request
 * carries no listener and its outcome is picked up in onResult by the request path. Bind and
 * unbind share one tap timestamp, so a tap on either is ignored within 500 ms of the last accepted
 * one.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseFragmentActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.BindInfo;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.unit.PsNetInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_follow_up_bind)
public class FollowUpBindActivity extends TopBaseFragmentActivity implements View.OnClickListener, ISimpleDialogListener {
    @ViewById
    TextView tvCancelBind, tvSwitchAccout, tvAccout, tvAccoutName;
    @ViewById
    EditText etPhone, etPassword;
    @ViewById
    CheckedTextView ctPassword;
    @ViewById
    Button btnBind;
    @ViewById
    RelativeLayout rl_bind;
    @ViewById
    LinearLayout llbinded;
    /**
     * Sent after each successful bind and unbind so that components listening for it can react to
     * the changed account.
     */
    public static final String BROADCAST_ACTION = "JUMPER.ACTION.FOLLOW.UP";
    private static final long DOUBLE_PRESS = 500;
    /**
     * Time in milliseconds of the last accepted bind or unbind tap; both methods share it, so each
     * one debounces the other.
     */
    private long time =0;

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(getString(R.string.follow_up));
        tvCancelBind.setOnClickListener(this);
        tvSwitchAccout.setOnClickListener(this);
        ctPassword.setOnClickListener(this);
        btnBind.setOnClickListener(this);
        UserInfo info = MyApp.getInstance().getUserInfo();
        // A non-null visitorAccount means an account is already linked, so the account details are
        // shown instead of the login form.
        if (info != null && info.visitorAccount != null) {
            setUiText(info.visitorAccount);
            setBindUi(true);
        } else {
            setBindUi(false);
        }
        addTextChangedListener();
    }

    /**
     * Shows exactly one of the two containers: the login form when unbound, the account details
     * when bound.
     */
    public void setBindUi(boolean isBind) {
        rl_bind.setVisibility(isBind ? View.GONE : View.VISIBLE);
        llbinded.setVisibility(isBind ? View.VISIBLE : View.GONE);
    }

    void btnBind() {
        // Example: a bind accepted at 1000 ms stores 1000, so a tap at 1300 ms gives 300, which is
        // not above 500, and is dropped, while a tap at 1600 ms passes. The stamp is taken before
        // the fields are checked, so a tap with empty fields still blocks the next 500 ms.
        if((System.currentTimeMillis() - time )> DOUBLE_PRESS) {
            time = System.currentTimeMillis();
            String userNameStr = etPhone.getText().toString().trim();
            // Unlike the user name, the password is not trimmed, so its spaces are sent as typed.
            String passwordStr = etPassword.getText().toString();
            if (!TextUtils.isEmpty(userNameStr) && !TextUtils.isEmpty(passwordStr)) {
                PsNetInterface.bindCloudFollowUp(userNameStr, passwordStr, new Response.Listener<SingleResult<BindInfo>>() {
                    @Override
                    public void onResponse(SingleResult<BindInfo> result) {
                        // Ends the loading indicator whatever the outcome, since this listener
                        // receives both accepted and refused replies.
                        MyApp.getInstance().BUS.post(new CancelLoading());
                        hideKeyBoard(etPhone);
                        if (result.msgbox != null) {
                            MyApp.getInstance().showToast(result.msgbox);
                        }
                        BindInfo bindInfo = result.data;
                        // Only a reply carrying data counts as a bind; a reply without data shows
                        // its message and leaves the form in place.
                        if (bindInfo != null) {
                            setBindUi(true);
                            if (null != bindInfo) {
                                MyApp.getInstance().getUserInfo().setVisitorAccount(bindInfo.followBindInfo);
                                setUiText(bindInfo.followBindInfo);
                            }
                            sendBroadcast(new Intent(BROADCAST_ACTION));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        MyApp.getInstance().showToast("绑定失败");
                        MyApp.getInstance().BUS.post(new CancelLoading());
                    }
                });
            }
        }
    }

    void cancelBind() {
        if((System.currentTimeMillis() - time )> DOUBLE_PRESS) {
            time = System.currentTimeMillis();
            // Sends the unbind request without a listener; the screen changes only when onResult
            // sees msg 1 for the unbind path.
            PsNetInterface.cancelBindCloudFollowUp();

        }
    }
    @Override
    public void onResult(Result<?> result) {
        if ("/doctor/bindDocVisitorAccount.do".equals(result.method)) {
        } else if ("/doctor/cancelBindDocVisitorAccount.do".equals(result.method)) {
            // On success, returns the screen to an empty login form, clears the cached account and
            // sends BROADCAST_ACTION.
            if (result.msg == 1) {
                setBindUi(false);
                setUiText(null);
                etPassword.getText().clear();
                MyApp.getInstance().showToast("取消绑定成功");
                MyApp.getInstance().getUserInfo().setVisitorAccount(null);
                sendBroadcast(new Intent(BROADCAST_ACTION));
            }
        }
    }

    /**
     * A null account leaves both labels with their prefixes and no value, which is how the unbound
     * state is shown.
     */
    public void setUiText(BindInfo.VisitorAccount visitorAccount) {
        tvAccout.setText("随访账号：" + (visitorAccount == null ? "" : visitorAccount.deptCode));
        tvAccoutName.setText("科室：" + (visitorAccount == null ? "" : visitorAccount.deptName));
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctPassword:
                // A checked box means the password is shown as plain text; each tap flips the
                // input type and the checked state together.
                if (ctPassword.isChecked()) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ctPassword.setChecked(false);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ctPassword.setChecked(true);
                }
                // After the input type changes, puts the cursor at the end of the trimmed text.
                etPassword.setSelection(etPassword.getText().toString().trim().length());
                break;
            case R.id.btnBind:
                btnBind();
                break;
            case R.id.tvCancelBind:
                // Confirmation before unbinding; a positive answer calls cancelBind.
                SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                        .setMessage("取消绑定将无法操作云随访功能,是否取消绑定？")
                        .setPositiveButtonText("确定")
                        .setNegativeButtonText("取消")
                        .setRequestCode(1111)
                        .showAllowingStateLoss();
                break;
            // Switching account skips the confirmation dialog and unbinds at once; after a
            // successful unbind the login form is shown for the new account.
            case R.id.tvSwitchAccout:
                cancelBind();
                break;
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // The request code is not checked; the only dialog shown here uses 1111.
        cancelBind();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    private void addTextChangedListener() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bind button is enabled only while both fields hold at least one character,
                // spaces included. Each field's watcher checks the other field, so typing in
                // either order updates the button.
                if (s.toString().length() > 0 && etPhone.getText().toString().length() > 0) {
                    btnBind.setEnabled(true);
                    btnBind.setBackgroundResource(R.drawable.shape_item_green_bg);
                } else {
                    btnBind.setEnabled(false);
                    btnBind.setBackgroundResource(R.drawable.shape_item_gray_bg);
                }
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0 && etPassword.getText().toString().length() > 0) {
                    btnBind.setEnabled(true);
                    btnBind.setBackgroundResource(R.drawable.shape_item_green_bg);
                } else {
                    btnBind.setEnabled(false);
                    btnBind.setBackgroundResource(R.drawable.shape_item_gray_bg);
                }
            }
        });


    }
}
