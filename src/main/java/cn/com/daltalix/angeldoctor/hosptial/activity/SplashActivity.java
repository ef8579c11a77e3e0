/*
 * Launch screen that decides where the app goes first. Once views are injected it waits two
 * seconds, asks the server for the latest app version, and then either shows an update dialog that
 * cannot be dismissed or moves on to the guide screen or login. Login is automatic when saved
 * credentials and the auto_login switch exist. Otherwise, or when that login fails, the login
 * screen opens. Tapping the update button opens the download address in a browser and sets
 * updataPress, so the next onResume carries on with automatic login. The exits start another
 * activity and finish this one.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.BaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.Version;
import cn.com.daltalix.angeldoctor.hosptial.bean.requestheader.RequestHeader;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.RemindDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {
    /**
     * Shared between the version callbacks and the click listener they create, which cancels it;
     * it is rebuilt on each version reply that reports a newer build.
     */
    RemindDialog updatadialog;
    String downUrl;
    /**
     * Set once the user chooses to update; onResume then runs autoLogin, so returning from the
     * browser moves on instead of leaving the splash on screen.
     */
    private boolean updataPress = false;
    private String TAG = getClass().getSimpleName();
    @Bean
    DataServiceBase dataService;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the version request, which is scheduled only after views are injected; the
        // logged string is whatever RequestHeader built from this save.
        RequestHeader.save(this);
        L.d(RequestHeader.getHeaderString());
    }

    /**
     * AndroidAnnotations calls this after view injection and posts it to the UI thread 2000 ms
     * later, which is how long the splash stays before the version check.
     */
    @AfterViews
    @UiThread(delay = 2000)
    void afterView() {
        getVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // updataPress is false on the first resume at launch, so nothing happens here and the
        // version check drives navigation instead.
        if (updataPress) {
            autoLogin();
        }
    }

    // 自动登录
    private void autoLogin() {
        // Credentials and the switch come from preferences under the keys uu, pp and auto_login;
        // TextUtils.isEmpty treats null and empty alike, so either one missing sends the user to
        // LoginActivity_.
        String username = PreferencesUtils.getString(SplashActivity.this,"uu");
        String pass = PreferencesUtils.getString(SplashActivity.this,"pp");
        boolean autoLoginEnabled = PreferencesUtils.getBoolean(SplashActivity.this,"auto_login");
        if (autoLoginEnabled && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pass)) {
            doctorLogin(username,pass);
        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity_.class));
            finish();
        }
    }
    /**
     * Logs in against /doctorInfo/login; success, a rejected login and a network error each start
     * another activity and finish this one.
     */
    private void doctorLogin(final String mobile, String password){
        NewDataService.doctorLogin(mobile,password,"/doctorInfo/login", new Response.Listener<SingleResult<UserInfo>>() {

            @Override
            public void onResponse(SingleResult<UserInfo> userInfoSingleResult) {
                // CancelLoading is posted on the app bus before branching, so a loading indicator
                // is dismissed whatever msg holds.
                MyApp.getInstance().BUS.post(new CancelLoading());
                if (userInfoSingleResult.msg == 1){
                    UserInfo userInfo = userInfoSingleResult.data;
                    // The record gets the mobile number used to log in before it is stored
                    // app-wide, and its token is also kept in preferences under the key token.
                    userInfo.mobile = mobile;
                    MyApp.getInstance().LoginUpData(userInfo);
                    PreferencesUtils.putString(SplashActivity.this, "token", userInfo.token);
                    startActivity(new Intent(SplashActivity.this, MainActivity_.class));
                    finish();
                }else {
                    // Shows the server's msgbox text, then falls back to manual login.
                    MyApp.getInstance().showToast(userInfoSingleResult.msgbox);
                    startActivity(new Intent(SplashActivity.this, LoginActivity_.class));
                    finish();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络错误,登录失败,请手动登录");
                startActivity(new Intent(SplashActivity.this, LoginActivity_.class));
                finish();
            }
        });
    }
    /**
     * 获取版本更新
     *
     * @param result
     */
    @Override
    public void onResult(final Result<?> result) {
        // Handles replies delivered through the base activity's Result callback, dispatching on
        // result.method; only the first element of result.data is read.
        if (result.msg == 1) {
            if ("user_login".equals(result.method)) {
                UserInfo userInfo = (UserInfo) result.data.get(0);
                MyApp.getInstance().LoginUpData(userInfo);
                startActivity(new Intent(SplashActivity.this, MainActivity_.class));
                finish();
            } else if ("get_app_version".equals(result.method)) {
                final Version version = (Version) result.data.get(0);
                // Compares integer version numbers: a server versionNo of 12 against an installed
                // 11 shows the dialog, while 11 or lower goes on to showGuiderOrLogin.
                if (version.versionNo > MyApp.getInstance().getVersion()) {
                    downUrl = version.downloadUrl;
                    updatadialog = new RemindDialog(SplashActivity.this,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.btnRight:
                                            // A forced update keeps its dialog, so coming back without updating does not log in.
                                            if (version.forcedUpdate <= 0) {
                                                updatadialog.cancel();
                                                updataPress = true;
                                            }
                                            getDwonload(version.downloadUrl);
                                            break;
                                        case R.id.btnLeft:
                                            updatadialog.cancel();
                                            autoLogin();
                                            break;
                                    }

                                }
                            }, RemindDialog.DialogType.CloseTip);
                    // setUpdateAppBtn is applied only when forcedUpdate is positive; zero or a
                    // negative value leaves the dialog as built.
                    if (version.forcedUpdate > 0) {
                        updatadialog.setUpdateAppBtn();
                    }
                    updatadialog.setContent("发现新的版本:" + version.versionName + "\n" + version.remark);
                    // Neither a touch outside nor Back closes the dialog, so one of its buttons is
                    // the way forward.
                    updatadialog.setCanceledOnTouchOutside(false);
                    updatadialog.setCancelable(false);
                    updatadialog.show();


                } else {
                    showGuiderOrLogin();
                }
            }
        } else {
            if ("user_login".equals(result.method)) {

            } else if ("get_app_version".equals(result.method)) {
                // A failed version check does not block startup; it continues as if no update
                // existed.
                showGuiderOrLogin();
            }
        }

    }

    /**
     * Opens the guide only when the stored versionid differs from the installed version and the
     * manifest enables it. Example: an unset versionid reads as 0, so against version 11 with
     * GUIDEPAGE_SHOW set to show it starts GuideActivity_; otherwise autoLogin runs.
     */
    private void showGuiderOrLogin() {
        if (PreferencesUtils.getInt(SplashActivity.this, "versionid", 0) != MyApp.getInstance().getVersion() && getGuideShow()) {
            startActivity(new Intent(SplashActivity.this, GuideActivity_.class));
            finish();
        } else {
            autoLogin();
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
     * 是否显示欢迎界面
     *
     * @return
     */
    public boolean getGuideShow() {
        try {
            // Reads this activity's own manifest meta-data; only the exact value show enables the
            // guide, and a missing key gives null, which compares false.
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String msg = activityInfo.metaData.getString("GUIDEPAGE_SHOW");
            return "show".equals(msg);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void getVersion(){
        // Requests /usercenter/appVersion; a null data field and a network error both go to
        // showGuiderOrLogin, so startup continues without the check.
        NewDataService.getVersionNum("/usercenter/appVersion", new Response.Listener<SingleResult<Version>>() {
            @Override
            public void onResponse(SingleResult<Version> versionResult) {
                if(versionResult.data != null){
                    final Version version = versionResult.data;
                    if (version.versionNo > MyApp.getInstance().getVersion()) {
                        downUrl = version.downloadUrl;
                        updatadialog = new RemindDialog(SplashActivity.this,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.btnRight:
                                                // In this listener the dialog is cancelled and
                                                // updataPress set whatever forcedUpdate is, so
                                                // coming back from the browser leads to autoLogin.
                                                updatadialog.cancel();
                                                updataPress = true;
                                                getDwonload(version.downloadUrl);
                                                break;
                                            case R.id.btnLeft:
                                                // The left button skips the update and logs in at
                                                // once.
                                                updatadialog.cancel();
                                                autoLogin();
                                                break;
                                        }

                                    }
                                }, RemindDialog.DialogType.CloseTip);
                        if (version.forcedUpdate > 0) {
                            updatadialog.setUpdateAppBtn();
                        }
                        updatadialog.setContent("发现新的版本:" + version.versionName + "\n" + version.remark);
                        updatadialog.setCanceledOnTouchOutside(false);
                        updatadialog.setCancelable(false);
                        updatadialog.show();
                    } else {
                        showGuiderOrLogin();
                    }
                }else {
                    showGuiderOrLogin();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showGuiderOrLogin();
            }
        });
    }
    @Override
    public void onError(String method) {
        super.onError(method);
        Log.d("Robin", "onerroro");
        if ("user_login".equals(method)) {

        }

    }

    /**
     * Hands the formatted address to an ACTION_VIEW intent so a browser or other handler fetches
     * it; this activity is not finished and stays behind it.
     */
    void getDwonload(String mUrl) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(frmatUrl(mUrl)));
        startActivity(intent);
    }

    /**
     * 格式化url地址
     *
     * @param url
     * @return
     */
    public static String frmatUrl(String url) {
        String result = url.trim().replace(" ", "");
        String lower = result.toLowerCase(java.util.Locale.US);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            result = "http://" + result;
        }
        return result;
    }
    @Override
    public boolean isSetSystemBarTin() {
        return false;
    }

    @Override
    public boolean getIsUnresgist() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
