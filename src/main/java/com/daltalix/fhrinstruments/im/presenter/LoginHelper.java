/*
 * Logs the current IM account in and out and reports each result to the views. imLogin reads the
 * account from IMSDKInithelp and marks a login in progress there while the request runs. It clears
 * that mark on both success and failure before telling the view.
 */
package com.daltalix.fhrinstruments.im.presenter;

import android.content.Context;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.model.CurImInfo;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.LoginView;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.LogoutView;
import com.socks.library.KLog;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * IM 登录/登出
 * <p>
 * Logs in with the account of IMSDKInithelp.getCurImInfo(). Either view may be null.
 */
public class LoginHelper {

    private static final String TAG = "Alex_IM";

    private LoginView mLoginView;
    private LogoutView mLogoutView;

    public LoginHelper(Context context, LoginView loginView, LogoutView logoutView) {
        mLoginView = loginView;
        mLogoutView = logoutView;
    }

    /**
     * 登录IM
     */
    public void imLogin(String buildType) {
        CurImInfo info = IMSDKInithelp.getInstance().getCurImInfo();
        // Without account info no request is sent. The view hears of the failure at once, and the
        // in-progress flag is never set.
        if (info == null) {
            if (mLoginView != null) mLoginView.loginFail();
            return;
        }
        KLog.d(TAG, "imLogin " + info.userid + " (" + buildType + ")");
        // Set before the request, so other code can see a login is pending. Both callbacks reset
        // it before notifying the view, so the view already sees it cleared.
        IMSDKInithelp.getInstance().setLoginIng(true);
        TIMManager.getInstance().login(info.userid, info.userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                IMSDKInithelp.getInstance().setLoginIng(false);
                KLog.e(TAG, "login failed: " + code + " " + desc);
                if (mLoginView != null) mLoginView.loginFail();
            }

            @Override
            public void onSuccess() {
                IMSDKInithelp.getInstance().setLoginIng(false);
                KLog.d(TAG, "login succ");
                if (mLoginView != null) mLoginView.loginSucc();
            }
        });
    }

    /**
     * 退出IM
     */
    public void imLogout() {
        // Logout leaves the in-progress flag alone; only the logout view hears the result.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                KLog.e(TAG, "logout failed: " + code + " " + desc);
                if (mLogoutView != null) mLogoutView.logoutFail();
            }

            @Override
            public void onSuccess() {
                if (mLogoutView != null) mLogoutView.logoutSucc();
            }
        });
    }
}
