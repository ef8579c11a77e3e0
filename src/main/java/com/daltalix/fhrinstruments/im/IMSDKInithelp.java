/*
 * Lazily created singleton that sets up the Tencent IM SDK and holds the context, IMService and
 * current user info that the IM layer reads back. initApp must run first: it stores that state,
 * initialises TIMManager, creates the message, push and group singletons, registers user-status,
 * refresh and offline-push listeners, then starts login through LoginHelper. ImLoginOut clears the
 * held state and event singletons via destory before logging out. Static helpers read unread
 * counts and attach or detach observers on MessageEvent.
 */
package com.daltalix.fhrinstruments.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.model.CurImInfo;
import com.daltalix.fhrinstruments.im.model.GroupInfo;
import com.daltalix.fhrinstruments.im.presenter.LoginHelper;
import com.daltalix.fhrinstruments.im.presenter.event.GroupEvent;
import com.daltalix.fhrinstruments.im.presenter.event.MessageEvent;
import com.daltalix.fhrinstruments.im.presenter.event.RefreshEvent;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.LoginView;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.LogoutView;
import com.daltalix.fhrinstruments.im.utils.PushUtil;
import com.socks.library.KLog;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMRefreshListener;
import com.tencent.TIMUserStatusListener;

import java.util.List;
import java.util.Observer;

public class IMSDKInithelp {
    /**
     * Kept for the process lifetime; its fields stay set until destory or the next initApp.
     */
    private static IMSDKInithelp mInstance;
    private Context mContext;
    private IMService mImService;
    private CurImInfo curImInfo;
    /**
     * Only changed through setLoginIng; nothing in this class sets it itself.
     */
    private boolean isLoginIng = false;//IM是否在登录中

    public IMService getIMService() {
        return mImService;
    }

    public CurImInfo getCurImInfo() {
        return curImInfo;
    }

    private IMSDKInithelp() {

    }

    public static IMSDKInithelp getInstance() {
        if (null == mInstance) {
            mInstance = new IMSDKInithelp();
        }
        return mInstance;
    }

    /**
     * Returns the same field as getIMService; both return null after destory.
     */
    public IMService getImService() {
        return mImService;
    }

    public Context getContext() {
        return mContext;
    }

    public void setLoginIng(boolean loginIng) {
        isLoginIng = loginIng;
    }

    public boolean isLoginIng() {
        return isLoginIng;
    }

    public void initApp(Context context, CurImInfo curImInfo, LoginView loginView, IMService IMService, String build_type) {
        KLog.d("Alex", "initApp-----------------------------");
        this.mContext = context;
        this.mImService = IMService;
        this.curImInfo = curImInfo;

        // The SDK is initialised before any listener is set or login starts on the same TIMManager
        // instance.
        TIMManager.getInstance().init(context);

        TIMManager.getInstance().disableAutoReport();
        TIMManager.getInstance().disableCrashReport();


        // These calls only force the singletons to exist before messages or pushes arrive; the
        // returned instances are discarded.
        MessageEvent.getInstance();
        PushUtil.getInstance();

        GroupInfo.getInstance();

        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                //被其他终端踢下线
                mContext.sendBroadcast(new Intent(BD_EXIT_APP));
            }

            @Override
            public void onUserSigExpired() {
                //票据过期
                KLog.d("Alex_IM", "sign过期");
            }

        });


        TIMManager.getInstance().setRefreshListener(new TIMRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.d("Alex_IM", "刷新成功...........");
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> list) {
                KLog.d("Alex_IM", "刷新会话列表...........");
            }
        });


        TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
            @Override
            public void handleNotification(TIMOfflinePushNotification timOfflinePushNotification) {
                KLog.e("离线推送来啦：" + new Gson().toJson(timOfflinePushNotification));
                // Shows the notification through the stored context with the app launcher icon.
                timOfflinePushNotification.doNotify(mContext, R.mipmap.ic_launcher);
            }
        });

        KLog.e("Alex_IM", "IM_Version..........." + TIMManager.getInstance().getVersion());

        // LoginHelper gets the login view only, with a null logout view, the reverse of what
        // ImLoginOut passes.
        LoginHelper loginHelper = new LoginHelper(context, loginView, null);
        loginHelper.imLogin(build_type);


    }

    public static TIMManager getTIManager() {
        return TIMManager.getInstance();
    }

    public boolean isLogin(String currLogin) {
        // A null or empty id counts as not logged in; otherwise the id is compared with the SDK's
        // current login user, so a null SDK user also gives false.
        if (TextUtils.isEmpty(currLogin))
            return false;
        String curId = TIMManager.getInstance().getLoginUser();
        return currLogin.equals(curId);
    }

    public static final String BD_EXIT_APP = "bd_sxb_exit";

    /****
     * IM退出登录
     */
    public void ImLoginOut(Context context, LogoutView logoutView) {
        // Local state is cleared before logout starts, so getIMService and getCurImInfo return
        // null from here on, while mContext stays set.
        destory();
        LoginHelper loginHelper = new LoginHelper(context, null, logoutView);
        loginHelper.imLogout();
    }

    //获取未读消息
    public static int getUnReadMsg(TIMConversationType type, String tagerUser) {
        // A null type defaults to a one-to-one C2C conversation.
        if (null == type) {
            type = TIMConversationType.C2C;
        }
        TIMConversation conversation = TIMManager.getInstance().getConversation(type, tagerUser);
        // The SDK's unread count is narrowed to int.
        return (int) conversation.getUnreadMessageNum();
    }

    public static void addMessObserver(Observer observer) {
        MessageEvent.getInstance().addObserver(observer);
    }

    /**
     * Removes an observer added with addMessObserver.
     */
    public static void remoteMessObserver(Observer observer) {
        MessageEvent.getInstance().deleteObserver(observer);
    }


    /**
     * Clears the push, message, group and refresh event singletons; the TIM listeners and mContext
     * are left in place.
     */
    public void destory() {
        curImInfo = null;
        mImService = null;
        PushUtil.getInstance().clear();
        MessageEvent.getInstance().clear();
        GroupEvent.getInstance().clear();
        RefreshEvent.getInstance().clear();
    }


}
