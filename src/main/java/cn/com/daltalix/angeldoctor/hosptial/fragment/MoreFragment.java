/*
 * A settings ("more") page for a doctor account that routes each menu row to its screen, gated on
 * the user's certification status, and adds a security-password check in front of the wallet.
 * Tapping the wallet row asks the server whether a security password exists; if so, a six-digit
 * entry dialog sends the code for verification, and the reply opens the wallet page or one of two
 * error dialogs. A broadcast receiver and a per-user preference string together show or hide a red
 * dot on the refund row. Each time the page is resumed or shown again, it fetches a service switch
 * list that toggles the wallet row. A one-time guide overlay is positioned against the
 * account-security row after first layout.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.AboutActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.BackMoneyActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.BingBankCardActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.CertificationActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.CertificationSuccessActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.FastReplyActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.FeedbackActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.FollowUpBindActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.SafetyLockActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.SecurityPasswordSettingsActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_new_;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseFragment;
import cn.com.daltalix.angeldoctor.hosptial.bean.ServiceControl;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.VerifyPassword;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.H5RequestTools;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;
import cn.com.daltalix.angeldoctor.hosptial.widget.MyFragmentDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.daltalix.fhrinstruments.im.umeng.UmengStatisticsConst;

import eu.inmite.android.lib.dialogs.AttestationDialog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class MoreFragment extends TopBaseFragment {
    @ViewById
    LinearLayout ll_accounts_security, ll_my_money;
    @ViewById
    TextView tvmoney;
    @ViewById
    LinearLayout ll_follow_up;
    /**
     * Dialog shown in place of a target screen whenever an action requires the account to be
     * certified (status 1) and it is not.
     */
    AttestationDialog mDialog;
    private AlertDialog.Builder builder;
    private AlertDialog.Builder builderError;
    private AlertDialog.Builder passwordError;
    private SharedPreferences pref;
    /**
     * Cached value of the "isMoreGuide" preference; true means the guide overlay has not been
     * shown yet.
     */
    private boolean isMoreGuide = true;
    /**
     * Full display size in pixels, captured in onCreateView and applied to the guide dialog so it
     * covers the whole screen.
     */
    public int width, height;
    /**
     * Latest list from getServiceControlList; it is replaced by each successful response.
     */
    List<ServiceControl> serviceControlList;
    @ViewById
    ImageView ivBackMoneyPointer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // childView is assigned before the base class is called, and the base class returns the
        // view this fragment uses.
        childView = inflater.inflate(R.layout.fragment_more, container, false);
        mDialog = new AttestationDialog(getActivity(), R.style.myDialog);
        DisplayMetrics dm2 = getActivity().getResources().getDisplayMetrics();
        // Full-screen size kept for the one-time guide dialog in showGuideOnce.
        width = dm2.widthPixels;
        height = dm2.heightPixels;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        ll_follow_up.setVisibility(View.GONE);//隐藏首页  “更多”页面中云随访的入口
        // Reveals the top spacer and sizes it to the status bar height so the page content starts
        // below the system status bar.
        text_ti.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) text_ti.getLayoutParams();
        // The params object is changed in place and no further layout request is made here.
        lp.height = (int) getStatusBarHeight();
        showGuideOnce();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a change to the service switches on the server shows up when
        // the user returns to this page.
        getServiceControlList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments toggled with show/hide get no onResume, so the switch list is also reloaded
        // when the page becomes visible again.
        if (!hidden) {
            getServiceControlList();
        }
    }

    public float getStatusBarHeight() {
        float result = 0;
        // Looks up the platform's own status_bar_height dimension; if it is not found the id is 0
        // and the method returns 0, which collapses the spacer.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // getDimension returns pixels as a float, for example 24dp at density 3.0 gives 72.0,
            // and afterViews truncates it to an int.
            result = getResources().getDimension(resourceId);
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTopTitle(getString(R.string.main_more_title));

        // Registered here and unregistered in onDestroyView, so the two calls must stay paired to
        // avoid leaking the receiver across view recreation.
        myReceive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("cn.com.daltalix.angeldoctor.jks.hosptial.showohiddenredpointer")) {
                    // A missing "show" extra defaults to false, so a broadcast without it hides
                    // the dot.
                    if (intent.getBooleanExtra("show", false)) {
                        showBackMoneyRedPointer();
                    } else {
                        hiddenBackMoneyRedPointer();
                    }
                }
            }
        };
        getActivity().registerReceiver(myReceive, new IntentFilter("cn.com.daltalix.angeldoctor.jks.hosptial.showohiddenredpointer"));

        //检查是否有退费的点
        String s = PreferencesUtils.getString(getActivity(), "more_back_money_red_point_showinfo");
        // The saved value has the form "userId,0", written by showBackMoneyRedPointer; the dot is
        // restored only when the first field matches the logged-in user and the second is "0", so
        // one user's dot is never shown for another account.
        if (!TextUtils.isEmpty(s)
                && s.split(",")[0].equals(MyApp.getInstance().getUserId() + "")
                && "0".equals(s.split(",")[1])) {
            showBackMoneyRedPointer();
        }
    }

    private BroadcastReceiver myReceive;

    @Click({R.id.ll_accounts_security, R.id.ll_my_money, R.id.ll_my_earnings, R.id.ll_certification_services, R.id.ll_back_money, R.id.ll_follow_up, R.id.ll_UpdataPassword, R.id.ll_PayPassword, R.id.ll_fast_reply, R.id.ll_feedback, R.id.ll_about})
    void onClick(View view) {
        // Most rows open their target only when status is 1 and otherwise show mDialog; the
        // certification row picks between the success screen and the application screen, and the
        // quick-reply, feedback and about rows open with no status check.
        switch (view.getId()) {
            case R.id.ll_accounts_security: // 帐号与安全
                if (MyApp.getInstance().getUserInfo().status == 1) {
                    startActivity(new Intent(getActivity(), SafetyLockActivity.class));
                } else {
                    mDialog.show();
                }
                break;
            case R.id.ll_my_money://我的钱包
                if (MyApp.getInstance().getUserInfo().status == 1) {
                    // For a certified user the wallet is not opened directly; the server is first
                    // asked whether a security password exists.
                    haveSetWithdrawalPassword();
                } else {
                    mDialog.show();
                }
                break;
            case R.id.ll_my_earnings://我的银行卡
                UmengStatisticsConst.putUmeng(getActivity(), "Gengduo_yinhang");
                if (MyApp.getInstance().getUserInfo().status == 1) {
                    startActivity(new Intent(getActivity(), BingBankCardActivity_.class));
                } else {
                    mDialog.show();
                }
                break;
            case R.id.ll_certification_services://认证服务
                UmengStatisticsConst.putUmeng(getActivity(), "Gengduo_renzheng");
                if (MyApp.getInstance().getUserInfo().status == 1) {
                    startActivity(new Intent(getActivity(), CertificationSuccessActivity_.class));
                } else {
                    startActivity(new Intent(getActivity(), CertificationActivity_.class));
                }
                break;
            case R.id.ll_back_money://我的退费
                UmengStatisticsConst.putUmeng(getActivity(), "Gengduo_tuifei");
                if (MyApp.getInstance().getUserInfo().status == 1) {
                    startActivity(new Intent(getActivity(), BackMoneyActivity_.class));
                } else {
                    mDialog.show();
                }
                break;
            case R.id.ll_follow_up://云随访
                UserInfo userInfo = MyApp.getInstance().getUserInfo();
                // Unlike the other rows, a null user info here does not block navigation; only a
                // known non-certified status stops it with a toast.
                if (userInfo != null && userInfo.status != 1) {
                    MyApp.getInstance().showToast("你还未认证通过，暂不能绑定云随访");
                    return;
                }
                startActivity(new Intent(getActivity(), FollowUpBindActivity_.class));
                break;
            case R.id.ll_UpdataPassword://修改密码
                if (MyApp.getInstance().getUserInfo().status == 1) {
                    // The password web page takes the doctor id and mobile from the current user
                    // info, and type=modify selects the change-password flow.
                    String url = "https://mobile.doctor-portal.example/clinic/doctor_page/index.html#/password?type=modify&doctorId=" + MyApp.getInstance().getUserInfo().doctorId + "&mobile=" + MyApp.getInstance().getUserInfo().mobile;
                    startActivity(new Intent(getActivity(), WebViewPageActivity_.class).putExtra("url", url));
                } else {
                    mDialog.show();
                }
                break;
            case R.id.ll_PayPassword://安全密码
                if (MyApp.getInstance().getUserInfo().status == 1) {
                    // Same page as the change-password row, but type=reset selects the reset flow.
                    String url = "https://mobile.doctor-portal.example/clinic/doctor_page/index.html#/password?type=reset&doctorId=" + MyApp.getInstance().getUserInfo().doctorId + "&mobile=" + MyApp.getInstance().getUserInfo().mobile;
                    startActivity(new Intent(getActivity(), WebViewPageActivity_.class).putExtra("url", url));
                } else {
                    mDialog.show();
                }
                break;
            case R.id.ll_fast_reply://快捷回复
                UmengStatisticsConst.putUmeng(getActivity(), "Gengduo_kuaijie");
                startActivity(new Intent(getActivity(), FastReplyActivity_.class));
                break;
            case R.id.ll_feedback: // 意见反馈
                UmengStatisticsConst.putUmeng(getActivity(), "Gengduo_yijian");
                startActivity(new Intent(getActivity(), FeedbackActivity_.class));
                break;
            case R.id.ll_about: // 关于
                UmengStatisticsConst.putUmeng(getActivity(), "Gengduo_guanyu");
                startActivity(new Intent(getActivity(), AboutActivity_.class));
                break;
        }
    }

    private void gotoBackMoneyPage() {
        // An empty refund URL ends in a toast asking the user to log in again, and no page is
        // opened.
        String url = MyApp.getInstance().getRefundUrl();
        if (TextUtils.isEmpty(url)) {
            MyApp.getInstance().showToast("首页数据获取异常,请重新登录");
        } else {
            // Appends the signed request parameters as a query string, so the stored URL must not
            // already contain a "?".
            url += "?params=" + H5RequestTools.getParams() + "&sign=" + H5RequestTools.getSign();
            startActivity(new Intent(getActivity(), WebViewPageActivity_.class).putExtra("url", url));
        }
    }

    private void showBackMoneyRedPointer() {
        // Shows the dot and saves "userId,0" so onActivityCreated can restore it for the same user
        // after the view is recreated.
        ivBackMoneyPointer.setVisibility(View.VISIBLE);
        //user,showcount
        PreferencesUtils.putString(getActivity(), "more_back_money_red_point_showinfo", MyApp.getInstance().getUserId() + ",0");
    }

    private void hiddenBackMoneyRedPointer() {
        ivBackMoneyPointer.setVisibility(View.GONE);
        // An empty string makes the TextUtils.isEmpty check in onActivityCreated skip the restore,
        // so the dot stays hidden.
        PreferencesUtils.putString(getActivity(), "more_back_money_red_point_showinfo", "");
    }

    /**
     * Kept as a field because the verifyPassword callbacks dismiss it after the server answers.
     */
    AlertDialog setPasswordDialog;

    private void showSetPasswordDialog() {//设置安全密码弹出界面
        // A new builder and dialog are made on each call, so the previous instance in the field is
        // simply replaced.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_more_setpassword_dialog, null);
        builder = new AlertDialog.Builder(getActivity()).setView(view);
        setPasswordDialog = builder.create();
        // Non-cancelable so back or an outside tap cannot close it; only the ll_close row or a
        // verify response dismisses it.
        setPasswordDialog.setCancelable(false);
        setPasswordDialog.show();

        LinearLayout linearLayout = (LinearLayout) setPasswordDialog.findViewById(R.id.ll_close);
        final EditText passwordEdittext = (EditText) setPasswordDialog.findViewById(R.id.passwordEdittext);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordDialog.dismiss();
            }
        });
        // Focus is forced onto the input and the soft keyboard is kept visible so the user can
        // type the code at once.
        passwordEdittext.setFocusable(true);
        passwordEdittext.setFocusableInTouchMode(true);
        passwordEdittext.requestFocus();

        setPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        passwordEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("onTextChanged", s.length() + "");
                // Verification fires when exactly the sixth character is entered; shorter input
                // sends nothing.
                if (s.length() == 6) {
                    verifyPassword(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Window window = setPasswordDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Dialog width is four fifths of the screen, for example 1080 px wide gives 864 px; the
        // transparent window background lets the inflated layout's own shape show.
        params.width = width * 4 / 5;
        window.setAttributes(params);
    }

    AlertDialog setPasswordErrorDialog;

    private void showSetPasswordErrorDialog() {//设置安全密码错误提示弹出界面
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.show_setpassword_error_dialog, null);
        builderError = new AlertDialog.Builder(getActivity()).setView(view);
        setPasswordErrorDialog = builderError.create();
        setPasswordErrorDialog.setCancelable(false);
        setPasswordErrorDialog.show();

        // Shown after a wrong code with fewer than five errors: tv_know reopens the entry dialog
        // for another try, and tv_cannel opens the security-password settings screen.
        TextView tv_know = (TextView) setPasswordErrorDialog.findViewById(R.id.tv_know);
        TextView tv_cannel = (TextView) setPasswordErrorDialog.findViewById(R.id.tv_cannel);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetPasswordDialog();
                setPasswordErrorDialog.dismiss();
            }
        });
        tv_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SecurityPasswordSettingsActivity_.class);
                // Type 3 is the mode value this page passes to the security-password settings
                // screen from both error dialogs.
                intent.putExtra("type", 3);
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

    AlertDialog passwordErrorDialog;

    /**
     * Lockout dialog shown once the server reports five or more errors; second is the remaining
     * wait that the server sends, shown as minutes and seconds.
     */
    private void setPasswordErrorDialog(int second) { //5次及以上密码错误提示
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.set_password_error_dialog, null);
        passwordError = new AlertDialog.Builder(getActivity()).setView(view);
        passwordErrorDialog = passwordError.create();
        passwordErrorDialog.setCancelable(false);
        passwordErrorDialog.show();

        TextView tv_know = (TextView) passwordErrorDialog.findViewById(R.id.tv_know);
        TextView tv_cannel = (TextView) passwordErrorDialog.findViewById(R.id.tv_cannel);
        TextView tv_title = (TextView) passwordErrorDialog.findViewById(R.id.tv_title);
        // For example, second = 90 shows a wait of "1分30秒" in the message.
        tv_title.setText("安全密码输入不正确已错误5次，请点击忘记密码进行找回或" + timeConversion(second) + "后重试");
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here tv_know only closes the dialog and does not reopen password entry, unlike
                // the dialog for fewer errors.
                passwordErrorDialog.dismiss();
            }
        });
        tv_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SecurityPasswordSettingsActivity_.class);
                intent.putExtra("type", 3);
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

    public String timeConversion(int time) {   //秒数转为“X分X秒”
        int minutes = 0;
        int sencond = 0;
        // For input above one hour, whole hours become 60 minutes each and the remainder adds
        // minutes and seconds; for example 3725 gives temp 125, minutes 60 + 2 = 62 and seconds 5,
        // so "62分5秒".
        int temp = time % 3600;
        if (time > 3600) {
            int hour = time / 3600;
            minutes = hour * 60;
            if (temp != 0) {
                if (temp > 60) {
                    minutes += temp / 60;
                    if (temp % 60 != 0) {
                        sencond = temp % 60;
                    }
                } else {
                    sencond = temp;
                }
            }
        } else {
            // One hour or less is split directly, for example 3600 gives "60分0秒" and 75 gives
            // "1分15秒".
            minutes = time / 60;
            if (time % 60 != 0) {
                sencond = time % 60;
            }
        }

        return minutes + "分" + sencond + "秒";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated.
        getActivity().unregisterReceiver(myReceive);
    }

    public void haveSetWithdrawalPassword() { // 是否设置过安全密码
        NewDataService.haveSetWithdrawalPassword(MyApp.getInstance().getUserId(), new Response.Listener<SingleResult<Object>>() {
            @Override
            public void onResponse(SingleResult<Object> response) {
                // data is cast to Boolean; true means a password exists, so the entry dialog is
                // shown, and false sends the user to SafetyLockActivity to set one up. A failed
                // request opens nothing.
                boolean isSetting = (Boolean) response.data;
                if (isSetting) {
                    showSetPasswordDialog();
                } else {
                    startActivity(new Intent(getActivity(), SafetyLockActivity.class));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    /**
     * Holds the last verification result from the server.
     */
    VerifyPassword verifyPassword;

    public void verifyPassword(String password) { //校验安全密码
        NewDataService.verifyPassword(MyApp.getInstance().getUserId(), password, new Response.Listener<SingleResult<VerifyPassword>>() {
            @Override
            public void onResponse(SingleResult<VerifyPassword> response) {
                // The entry dialog is closed on every reply, success or error, so a further
                // attempt needs a new dialog from the retry dialog or the wallet row.
                setPasswordDialog.dismiss();
                // Only msg 1 is handled; any other msg leaves the screen with the entry dialog
                // closed and nothing else shown.
                if (response.msg == 1) {
                    verifyPassword = response.data;
                    if (verifyPassword.rightFlag) {
                        UmengStatisticsConst.putUmeng(getActivity(), "Gengduo_qianbao");
                        // Certification is checked again before the wallet web page opens with the
                        // doctor id in its URL.
                        if (MyApp.getInstance().getUserInfo().status == 1) {
                            String url = "https://mobile.doctor-portal.example/clinic/doctor_page/index.html#/myWallet?doctorId=" + MyApp.getInstance().getUserInfo().doctorId;
                            startActivity(new Intent(getActivity(), WebViewPageActivity_new_.class).putExtra("url", url));
                        } else {
                            mDialog.show();
                        }
                    } else {
                        // Five or more wrong attempts switch to the lockout dialog with the
                        // server's wait time; fewer offer a retry.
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
                setPasswordDialog.dismiss();
            }
        });
    }

    public void showGuideOnce() { //提示引导层
        // The flag is stored in its own private preferences file, separate from the values kept
        // through PreferencesUtils.
        pref = getActivity().getSharedPreferences("isMoreGuide",
                getActivity().MODE_PRIVATE);
        isMoreGuide = pref.getBoolean("isMoreGuide", true);
        if (isMoreGuide) {
            // The flag is cleared before the overlay is shown, so it appears at most once for as
            // long as these preferences are kept, even if the user leaves before dismissing it.
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("isMoreGuide", false);
            editor.commit();
            // Posted to the view's queue so it runs after layout, when getLocationInWindow returns
            // the row's real position and not zeros.
            ll_accounts_security.post(new Runnable() {
                @Override
                public void run() {
                    int[] position = new int[2];
                    ll_accounts_security.getLocationInWindow(position);
                    Log.e("tv_health_data", "宽:" + position[0] + "高:" + position[1]);
                    final MyFragmentDialog dialog = new MyFragmentDialog(getActivity());
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.show();
                    // The top margin is set after show() and equals the row's window y, so the
                    // guide lines up with the account-security row.
                    dialog.setTopMargin(position[1]);
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = width;
                    params.height = height;
                    dialog.getWindow().setAttributes(params);
                }
            });
        }
    }

    /**
     * Called from onResume and onHiddenChanged; a failed request or a null or empty list leaves
     * the current row visibility unchanged.
     */
    public void getServiceControlList() {
        NewDataService.getServiceControlList(new Response.Listener<Result<ServiceControl>>() {
            @Override
            public void onResponse(Result<ServiceControl> response) {
                serviceControlList = response.data;
                if (serviceControlList != null && serviceControlList.size() != 0) {
                    for (int i = 0; i < serviceControlList.size(); i++) {
                        // Only service id 4 (the wallet) is acted on: its openFlag shows or hides
                        // both the wallet row and tvmoney together, and other ids are ignored.
                        switch (serviceControlList.get(i).id) {
                            case 4: // 我的钱包
                                if (serviceControlList.get(i).openFlag) {
                                    ll_my_money.setVisibility(View.VISIBLE);
                                    tvmoney.setVisibility(View.VISIBLE);
                                } else {
                                    ll_my_money.setVisibility(View.GONE);
                                    tvmoney.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }
}
