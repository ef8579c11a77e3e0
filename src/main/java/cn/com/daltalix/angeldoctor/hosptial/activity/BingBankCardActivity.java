/*
 * Lets the logged-in doctor view, bind, edit or unbind a bank card. After the views are bound,
 * select_doctorbankcard fetches the stored card. getDoctorBankCardResult then takes one of two
 * paths. With a card, it shows the card read-only with masked numbers, a 修改 button and a menu for
 * unbinding. Without one, it leaves the form open with a 确定 button for a first binding. Editing is
 * unlocked only after verify_doctor_password succeeds, and saving goes through getEditextValues
 * and then bind_doctor_bankcard; unbinding checks the login password in verifyLoginPassword, then
 * calls unbindBankCard with the bankId kept from the loaded record, while wrong passwords lead to
 * a retry dialog or, from five errors, a lockout dialog.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.BankInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.VerifyPassword;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.BankUntils;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.BingBankCardDialog;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.BingBankPwdDailog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.android.volley.tool.VolleyErrorListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bing_bank_card)
public class BingBankCardActivity extends TopBaseActivity {
    /**
     * Views injected by AndroidAnnotations; with no explicit id, each is matched to the layout id
     * equal to its field name, so renaming a field means renaming the id too.
     */
    @ViewById
    EditText et_real_name;
    @ViewById
    EditText et_id_card;
    @ViewById
    RelativeLayout rl_select_bank;
    @ViewById
    EditText et_bank;
    @ViewById
    TextView tv_bank_name;
    @ViewById
    ImageView img_bank;
    @ViewById
    TextView tv_finish;
    /**
     * Form values captured by getEditextValues just before a bind request; bank_name is also set
     * when a bank is picked.
     */
    private String real_name;
    private String bank_card;
    private String id_card;
    private String bank_name;
    /**
     * Request code for BankSelectActivity_, matched again in onActivityResult.
     */
    private final static int SELECT_BANK = 1;
    /**
     * Full ID and card numbers from the loaded record; the fields show only their last four
     * characters until the password is verified, when these are written back into them.
     */
    private String real_id_card_no;
    private String real_bank_card_no;
    /**
     * Each dialog below is rebuilt every time it is shown, so these fields point at the latest
     * instance and the listeners dismiss through them.
     */
    private BingBankPwdDailog pwdDailog;
    private AlertDialog.Builder builder;
    private AlertDialog.Builder builderError;
    AlertDialog alertDialogBingBankCard;
    AlertDialog setPasswordErrorDialog;
    private AlertDialog.Builder passwordError;
    AlertDialog passwordErrorDialog;
    BingBankCardDialog bingBankCardDialog;
    /**
     * Latest password check result received in verifyLoginPassword.
     */
    VerifyPassword verifyPassword;
    /**
     * Id of the loaded card, passed to unbindBankCard; stays 0 when no card exists, and in that
     * case the unbind menu is never set up.
     */
    public int bankId;

    @Bean
    DataService dataService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(getString(R.string.bank_title));
        // The name is prefilled from the logged-in user. If a card record exists, it is replaced
        // in getDoctorBankCardResult by the name stored with the card.
        et_real_name.setText(MyApp.getInstance().getUserInfo().doctorName);
        select_doctorbankcard();
    }


    /**
     * Fetches the stored card; msg 1 hands the result to getDoctorBankCardResult, any other value
     * shows the server's msgbox, and network errors go to VolleyErrorListener.
     */
    private void select_doctorbankcard() {
        DataService_new.select_doctorbankcard(new Response.Listener<Result<BankInfo>>() {
            @Override
            public void onResponse(Result<BankInfo> result) {
                if (result.msg == 1) {
                    getDoctorBankCardResult(result);
                } else {
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        }, new VolleyErrorListener());
    }

    /**
     * Sends the ID number, card number and bank name; on msg 1 it requests the card again and
     * closes the screen, and the server's msgbox is toasted for success and failure alike.
     */
    private void bind_doctor_bankcard(String real_name, String id_card_number, String bank_card_number, String bank_info) {
        DataService_new.bind_doctor_bankcard(id_card_number, bank_card_number, bank_info, new Response.Listener<Result<?>>() {
            @Override
            public void onResponse(Result<?> result) {
                if (result.msg == 1) {
                    select_doctorbankcard();
                    BingBankCardActivity.this.finish();
                }
                MyApp.getInstance().showToast(result.msgbox);
            }
        }, new VolleyErrorListener());
    }

    /**
     * Checks the password typed into showLoginPasswordDialog. On msg 1 it restores the full
     * numbers, unlocks the fields and bank picker, and turns the button into 保存, which validates
     * and rebinds; msg 0 gives a wrong-password toast and other values change nothing.
     */
    private void verify_doctor_password(String pass) {
        DataService_new.verify_doctor_password(pass, new Response.Listener<Result<?>>() {
            @Override
            public void onResponse(Result<?> result) {
                if (result.msg == 1) {
                    et_id_card.setText(real_id_card_no);
                    et_bank.setText(real_bank_card_no);
                    et_real_name.setEnabled(true);
                    et_id_card.setEnabled(true);
                    et_bank.setEnabled(true);
                    rl_select_bank.setClickable(true);
                    tv_bank_name.setTextColor(getResources().getColor(R.color.black_3));
                    tv_finish.setText("保存");
                    tv_finish.setVisibility(View.VISIBLE);
                    tv_finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getEditextValues()) {
                                bind_doctor_bankcard(real_name, id_card, bank_card, bank_name);
                            }
                        }
                    });
                } else if (result.msg == 0) {
                    MyApp.getInstance().showToast("输入的密码有误");
                }

            }
        }, new VolleyErrorListener());
    }


    /**
     * Renders the card list, using only its first entry; a non-empty list switches to read-only
     * mode, an empty list leaves the form editable for a first binding.
     */
    private void getDoctorBankCardResult(Result<BankInfo> result) {
        ArrayList<BankInfo> list = result.data;
        if (list.size() > 0) {
            BankInfo bankInfo = list.get(0);
            bankId = bankInfo.id;
            et_real_name.setText(bankInfo.realName);
            // Precondition: both stored numbers have at least four characters for substring.
            // Example: a card number 6222021234567890 is shown as 尾号 7890.
            real_id_card_no = bankInfo.idCardNumber;
            et_id_card.setText("尾号 " + real_id_card_no.substring(real_id_card_no.length() - 4, real_id_card_no.length()));
            real_bank_card_no = bankInfo.bankCardNumber;
            et_bank.setText("尾号 " + real_bank_card_no.substring(real_bank_card_no.length() - 4, real_bank_card_no.length()));
            tv_bank_name.setText(bankInfo.bankInfo);
            // Locking the fields and the bank picker keeps the masked text from being edited or
            // submitted.
            et_real_name.setEnabled(false);
            et_id_card.setEnabled(false);
            et_bank.setEnabled(false);
            rl_select_bank.setClickable(false);
            tv_bank_name.setTextColor(getResources().getColor(R.color.black_9));
            // Picks the icon whose name resource equals the stored bank name; with no break the
            // last match wins, and with no match the image is left as it was.
            for (int i = 0; i < BankUntils.list_bank.size(); i++) {
                if (bankInfo.bankInfo.equals(getString(BankUntils.list_bank.get(i).get("bankname")))) {
                    img_bank.setBackgroundResource(BankUntils.list_bank.get(i).get("bankimg"));
                }
            }
            // In read-only mode the button leads to the password prompt before anything can be
            // edited.
            tv_finish.setText("修改");
            tv_finish.setVisibility(View.VISIBLE);
            tv_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoginPasswordDialog();
                }
            });
            // The top-right menu is added only in this branch, so unbinding is offered only when a
            // card was loaded and bankId is set.
            setRight(R.mipmap.nav_btn_more__, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bingBankCardDialog = new BingBankCardDialog(BingBankCardActivity.this);
                    bingBankCardDialog.setOnSave(new BingBankCardDialog.OnSave() {
                        @Override
                        public void onUnbind(String mString) {
                            // The string from the dialog is not used; unbinding always starts with
                            // the login password prompt.
                            showSetPasswordDialog();
                        }
                    });
                    bingBankCardDialog.show();
                }
            });
        } else {
            // No card on record: the fields keep their enabled state and the button submits a new
            // binding once getEditextValues passes.
            tv_finish.setText("确定");
            tv_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getEditextValues()) {
                        bind_doctor_bankcard(real_name, id_card, bank_card, bank_name);
                    }
                }
            });
        }
    }

    @Click
    void rl_select_bank() {
        // The chosen bank comes back in onActivityResult under SELECT_BANK.
        Intent intent = new Intent(this, BankSelectActivity_.class);
        startActivityForResult(intent, SELECT_BANK);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_BANK:
                    // bank_name set here is read again by getEditextValues from tv_bank_name,
                    // which shows the same text; bankImg is used directly as a drawable resource
                    // id.
                    bank_name = data.getExtras().getString("bankName");
                    Integer bank_img = data.getExtras().getInt("bankImg");
                    tv_bank_name.setText(bank_name);
                    img_bank.setBackgroundResource(bank_img);
                    break;
            }
        }
    }

    private void showLoginPasswordDialog() {
        pwdDailog = new BingBankPwdDailog(BingBankCardActivity.this, new BingBankPwdDailog.LeaveMyDialogListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancle:
                        pwdDailog.dismiss();
                        break;
                    case R.id.btn_sure:
                        String pwd = pwdDailog.getEditView().getText().toString();
                        // With an empty password the dialog stays open; dismiss and verification
                        // run only for non-empty input. This text is not trimmed, unlike the
                        // unbind password in showSetPasswordDialog.
                        if (TextUtils.isEmpty(pwd)) {
                            MyApp.getInstance().showToast("请输入密码");
                            break;
                        } else {
                            pwdDailog.dismiss();
                            verify_doctor_password(pwd);
                        }
                }
            }
        });
        //显示对话框
        pwdDailog.show();
    }

    @Override
    public void onResult(Result<?> result) {
        // Each block tests a different method string, so at most one runs per result; the cast
        // assumes bank_card_info results carry BankInfo data.
        if (result.msg == 1 && "bank_card_info".equals(result.method)) {
            getDoctorBankCardResult((Result<BankInfo>) result);
        }
        if (result.msg == 1 && "bind_bank_card".equals(result.method)) {
            // Records under the preference key bingBankCare that a card has been bound.
            PreferencesUtils.putBoolean(this, "bingBankCare", true);
            MyApp.getInstance().showToast("绑定成功");
            finish();
        }
        // Same outcomes as the verify_doctor_password callback: msg 1 unlocks editing, msg 0
        // reports a wrong password.
        if ("verify_pass".equals(result.method)) {
            if (result.msg == 1) {
                et_id_card.setText(real_id_card_no);
                et_bank.setText(real_bank_card_no);
                et_real_name.setEnabled(true);
                et_id_card.setEnabled(true);
                et_bank.setEnabled(true);
                rl_select_bank.setClickable(true);
                tv_bank_name.setTextColor(getResources().getColor(R.color.black_3));
                tv_finish.setText("保存");
                tv_finish.setVisibility(View.VISIBLE);
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getEditextValues()) {
                            bind_doctor_bankcard(real_name, id_card, bank_card, bank_name);
                        }
                    }
                });
            } else if (result.msg == 0) {
                MyApp.getInstance().showToast("输入的密码有误");
            }
        }
        // A successful update closes the screen after the toast.
        if (result.msg == 1 && "update_bank".equals(result.method)) {
            MyApp.getInstance().showToast("修改成功");
            finish();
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

    /**
     * Reads all four fields and checks in order: ID empty, ID format via Tools.isIDCard, card
     * empty, card length, bank name; the first failure is toasted and false is returned.
     */
    private boolean getEditextValues() {
        boolean flag = false;
        real_name = et_real_name.getText().toString();
        bank_card = et_bank.getText().toString();
        id_card = et_id_card.getText().toString();
        bank_name = tv_bank_name.getText().toString();
        if (TextUtils.isEmpty(id_card.trim())) {
            MyApp.getInstance().showToast("请输入身份证号码");
        } else if (!Tools.isIDCard(id_card)) {
            MyApp.getInstance().showToast("请输入正确的身份证号码");
        } else if (TextUtils.isEmpty(bank_card.trim())) {
            MyApp.getInstance().showToast("请输入银行卡号码");
        } else if (bank_card.length() < 16) {
            MyApp.getInstance().showToast("银行卡号码不能少于16位");
        } else if (TextUtils.isEmpty(bank_name)) {
            MyApp.getInstance().showToast("请选择开户银行");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Builds the unbind password dialog; it cannot be closed by back or an outside touch, only by
     * the cancel button or the response handlers in verifyLoginPassword and unbindBankCard.
     */
    private void showSetPasswordDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.bing_bank_card_show_password_dialog, null);
        builder = new AlertDialog.Builder(this).setView(view);
        alertDialogBingBankCard = builder.create();
        alertDialogBingBankCard.setCancelable(false);
        alertDialogBingBankCard.show();
        // The views are looked up after show(), once the dialog has installed the inflated layout.
        TextView tv_canner = (TextView) alertDialogBingBankCard.findViewById(R.id.tv_canner);
        TextView tv_submit = (TextView) alertDialogBingBankCard.findViewById(R.id.tv_submit);
        final EditText passwordEdittext = (EditText) alertDialogBingBankCard.findViewById(R.id.passwordEdittext);
        tv_canner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogBingBankCard.dismiss();
            }
        });

        passwordEdittext.setFocusable(true);
        passwordEdittext.setFocusableInTouchMode(true);
        passwordEdittext.requestFocus();
        alertDialogBingBankCard.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//自动弹出输入法

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is trimmed; an empty result keeps the dialog open with a toast and
                // sends nothing.
                String passwordString = passwordEdittext.getText().toString().trim();
                if (passwordString.isEmpty()) {
                    Toast.makeText(BingBankCardActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                verifyLoginPassword(passwordString);
            }
        });

        Window window = alertDialogBingBankCard.getWindow();
        // The window background is transparent, so the layout's own background is what appears.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Dialog width is four fifths of the screen width with integer division, e.g. 1080 px
        // gives 864 px and 1079 px gives 863 px.
        params.width = width * 4 / 5;
        window.setAttributes(params);
    }

    /**
     * 密码错误dialog
     */
    private void showSetPasswordErrorDialog() {
        // Retry dialog for a wrong password below five errors; tv_cannel opens password reset with
        // isBank set to 1.
        View view = LayoutInflater.from(this).inflate(R.layout.show_setpassword_error_dialog, null);
        builderError = new AlertDialog.Builder(this).setView(view);
        setPasswordErrorDialog = builderError.create();
        setPasswordErrorDialog.setCancelable(false);
        setPasswordErrorDialog.show();
        TextView tv_know = (TextView) setPasswordErrorDialog.findViewById(R.id.tv_know);
        TextView tv_title = (TextView) setPasswordErrorDialog.findViewById(R.id.tv_title);
        TextView tv_cannel = (TextView) setPasswordErrorDialog.findViewById(R.id.tv_cannel);
        tv_title.setText("登录密码错误，请重试");
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回到密码dialog 页面
                showSetPasswordDialog();
                // The new password dialog is built first and replaces alertDialogBingBankCard,
                // then this retry dialog is dismissed.
                setPasswordErrorDialog.dismiss();
            }
        });
        tv_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BingBankCardActivity.this, PasswordResetStep1Activity_.class);
                intent.putExtra("isBank", 1);
                startActivity(intent);
                setPasswordErrorDialog.dismiss();
            }
        });
        Window window = setPasswordErrorDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        params.width = width * 4 / 5;
        window.setAttributes(params);
    }

    /**
     * 密码错误5次dialog
     */
    private void setPasswordErrorDialog(int second) {
        // Lockout dialog for five or more errors; second is the wait time from the server,
        // formatted by timeConversion. Both buttons dismiss it, and tv_cannel also opens password
        // reset.
        View view = LayoutInflater.from(this).inflate(R.layout.set_password_error_dialog, null);
        passwordError = new AlertDialog.Builder(this).setView(view);
        passwordErrorDialog = passwordError.create();
        passwordErrorDialog.setCancelable(false);
        passwordErrorDialog.show();
        TextView tv_know = (TextView) passwordErrorDialog.findViewById(R.id.tv_know);
        TextView tv_cannel = (TextView) passwordErrorDialog.findViewById(R.id.tv_cannel);
        TextView tv_title = (TextView) passwordErrorDialog.findViewById(R.id.tv_title);
        tv_title.setText("登录密码输入不正确已错误5次，请点击忘记密码进行找回或" + timeConversion(second) + "后重试");
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordErrorDialog.dismiss();
            }
        });
        tv_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BingBankCardActivity.this, PasswordResetStep1Activity_.class);
                intent.putExtra("isBank", 1);
                startActivity(intent);
                passwordErrorDialog.dismiss();
            }
        });
        Window window = passwordErrorDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        params.width = width * 4 / 5;
        window.setAttributes(params);
    }


    /**
     * 验证密码
     *
     * @param password
     */
    public void verifyLoginPassword(String password) {
        // Checks the login password for the current user id; both the response and the error path
        // dismiss the password dialog first. rightFlag true leads to unbinding with the stored
        // bankId. Otherwise an errorCount of 5 or more shows the lockout dialog and a lower count
        // shows the retry dialog. A msg other than 1 closes the dialog with no message.
        NewDataService.verifyLoginPassword(MyApp.getInstance().getUserId(), password, new Response.Listener<SingleResult<VerifyPassword>>() {
            @Override
            public void onResponse(SingleResult<VerifyPassword> verifyResult) {
                alertDialogBingBankCard.dismiss();
                if (verifyResult.msg == 1) {
                    verifyPassword = verifyResult.data;
                    if (verifyPassword.rightFlag) {
                        unbindBankCard(bankId);
                    } else {
                        if (verifyPassword.errorCount >= 5) {
                            setPasswordErrorDialog(verifyPassword.second);
                        } else {
                            showSetPasswordErrorDialog();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                alertDialogBingBankCard.dismiss();
            }
        });
    }


    /**
     * Formats seconds as optional hours, then minutes and seconds. Example: 3725 gives hour 1 and
     * remainder 125, so 2 minutes and 5 seconds: 1小时2分5秒. Up to 3600 only minutes and seconds are
     * used, so 90 gives 1分30秒.
     */
    public String timeConversion(int time) {
        int minutes = 0;
        int sencond = 0;
        int hour = 0;
        // Remainder after whole hours, used only when time exceeds 3600.
        int temp = time % 3600;
        if (time > 3600) {
            hour = time / 3600;
            if (temp != 0) {
                if (temp > 60) {
                    minutes = temp / 60;
                    if (temp % 60 != 0) {
                        sencond = temp % 60;
                    }
                } else {
                    sencond = temp;
                }
            }
        } else {
            minutes = time / 60;
            if (time % 60 != 0) {
                sencond = time % 60;
            }
        }
        return (hour > 0 ? hour + "小时" : "") + minutes + "分" + sencond + "秒";
    }


    /**
     * 解绑银行卡
     *
     * @param bankId 银行卡ID
     */
    public void unbindBankCard(int bankId) {
        // Removes the card by id; msg 1 toasts success and closes the screen, other values show
        // nothing, and the error path dismisses the password dialog.
        NewDataService
                .unbindBankCard(bankId, new Response.Listener<SingleResult<Object>>() {
                    @Override
                    public void onResponse(SingleResult<Object> unbindResult) {
                        if (unbindResult.msg == 1) {
                            Toast.makeText(BingBankCardActivity.this, "解绑银行卡成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        alertDialogBingBankCard.dismiss();
                    }
                });
    }


}
