/*
 * Acts as the process-wide application delegate that Tinker loads, holding login state, shared
 * lists and helpers that screens reach through the static getInstance(). onCreate sets up
 * patching, records the singleton and then builds the event bus, push client and data services, so
 * getInstance() returns null until onCreate has run. The logged-in user lives in memory and is
 * mirrored in preferences under MyAppInfo.UID and MyAppInfo.USERINFO: LoginUpData writes both,
 * getUserInfo lazily restores them, and LogOut blanks them and resets the JPush alias. Toasts,
 * Volley requests, notifications, the activity list and a few storage paths are thin wrappers over
 * the real Application's context.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.CheckNullUserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.HomePagePo;
import cn.com.daltalix.angeldoctor.hosptial.bean.NotificationInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.request.RegistDoctorInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.service.IMServiceimp;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.encrypt.DES;
import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.socks.library.KLog;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.tinkerpatch.sdk.TinkerPatch;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyApp extends DefaultApplicationLike {

    /**
     * Cached current user; null means not yet restored, and getUserInfo fills it from preferences
     * on first access.
     */
    private UserInfo userInfo;
    public EventBus BUS;
    /**
     * Set by setUser and by the restore in getUserInfo, cleared by LogOut; IsLogin reads it
     * without triggering a restore, so it can read false before the first getUserInfo call even
     * when a session is stored.
     */
    private boolean isLogin = false;

    public List<AdvisoryInfo> answeringInfos;

    public List<AdvisoryInfo> questionLibInfos;

    /**
     * Assigned in onCreate; getInstance returns null before then.
     */
    public static MyApp mMyapp;

    public HomePagePo pagePo;

    public MyApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initTinker();
        // Set before _init so anything _init triggers can already call getInstance().
        mMyapp = this;
        KLog.init(false,"Alder");
        _init();
    }

    public static MyApp getInstance() {
        return mMyapp;
    }

    private void initTinker() {
        TinkerPatch.init(this)
                .reflectPatchLibrary()
                .setPatchRollbackOnScreenOff(true)
                .setPatchRestartOnSrceenOff(true);
        // Starts periodic patch fetching; the value 3 is handed to FetchPatchHandler, which
        // decides how it is interpreted.
        new FetchPatchHandler().fetchPatchWithInterval(3);
    }

    @TargetApi(14)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Forwards to the real Application, since this delegate is not itself an Application.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex has to be installed while the base context attaches, before any class from a
        // secondary dex is loaded.
        MultiDex.install(base);
    }

    void _init() {
        BUS = EventBus.getDefault();
        JPushInterface.init(getApplication());
        dataService = new DataService();
        dataServiceBase = new DataServiceBase();

        dataService.setContext(getApplication());
        dataServiceBase.setContext(getApplication());

        // With the shown BuildConfig this flag is false, so L and Volley result logging stay off
        // in this build.
        if (BuildConfig.LOG_DEBUG_ABLE) {
            L.isDebug = true;
            VolleyLog.RESULT_DEBUG = true;
        }
    }

    /**
     * Created when MyApp is constructed, so it posts to the looper of the constructing thread;
     * showToast posts through it so callers on any thread get the toast shown on that thread.
     */
    private Handler handler = new Handler();

    DataService dataService;
    DataServiceBase dataServiceBase;
    private List<Activity> activitys = new LinkedList<Activity>();
    public List<NotificationInfo> notificationInfo = null;

    public List<Map<Integer, Integer>> problemNotifactionMapList = new ArrayList<Map<Integer, Integer>>();
    private Toast toast;

    public void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                toast(msg);
            }
        });
    }

    public void showToast(final int res) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                toast(getApplication().getString(res));
            }
        });
    }

    /**
     * Reuses one Toast instance, so a new message replaces the text on screen rather than queuing
     * another toast.
     */
    private void toast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT);
        } else toast.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The three request helpers all delegate to the VolleyReqest singleton built on the
     * application context.
     */
    public void addRequest(Request request) {
        VolleyReqest.getInstance(getApplication()).addReqesut(request);
    }

    public void removeReqesut() {
        VolleyReqest.getInstance(getApplication()).removeReqesut();
    }

    public void cancelReqesut(Object o) {
        VolleyReqest.getInstance(getApplication()).cancelReqesut(o);
    }


    public String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String DeviceId = tm.getDeviceId();
        // Falls back to a synthetic id when the telephony id is null or blank; each of the 13
        // build properties adds its length mod 10, so the result is always 15 characters, e.g. a
        // BRAND of length 12 adds the digit 2.
        if (DeviceId == null || DeviceId.trim().length() == 0) {
            // "35" followed by one digit per build property
            return "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10);
        } else {
            return DeviceId;
        }
    }

    public int getVersion() {
        // Stays 0 if the package lookup throws for any reason.
        int versionCode = 0;
        try {
            PackageManager manager = getApplication().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getApplication().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName() {
        // Kept only when the package is not found.
        String version = "1.0";
        PackageManager manager = getApplication().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getApplication().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Marks the session as logged in and points JPush and the IM profile at this doctor;
     * preferences are not touched here, LoginUpData does that.
     */
    public void setUser(UserInfo info) {
        this.userInfo = info;
        isLogin = true;

        // Picks the alias by server URL: with the shown SERVER_URL_MOBILE the first branch runs,
        // so doctorId 42 gives the alias "ys42", while another server would give "ys42test".
        if (BuildConfig.SERVER_URL_MOBILE.contains("medco-care")) {
            setJPushAlias("" + info.doctorId);
        } else {
            setJPushAlias(info.doctorId + "test");
        }

        editIMAccounts();
    }

    /**
     * 修改im的账号
     */
    public void editIMAccounts() {
        // Only acts when the IM SDK already has a current account; it reads the user through
        // getUserInfo, so after setUser it sees the new info.
        if (IMSDKInithelp.getInstance().getCurImInfo() != null) {
            IMSDKInithelp.getInstance().getCurImInfo().icon_uri = getInstance().getUserInfo().imgUrl;
            IMSDKInithelp.getInstance().getCurImInfo().nickName = getInstance().getUserInfo().doctorName;
            IMServiceimp.accounts_edit(getInstance().getUserInfo().getImNickName(), getInstance().getUserInfo().imgUrl);
        }
    }

    private void setJPushAlias(String aliasName) {
        // Every alias gets the "ys" prefix and is sent with an empty tag set; the callback ignores
        // the result code and only logs the doctor id.
        JPushInterface.setAliasAndTags(getApplication(), "ys" + aliasName, new HashSet<String>(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if (userInfo != null) {
                    L.d("-------------------------设置JPush成功：" + userInfo.doctorId);
                }
            }
        });
    }

    public void LogOut() {
        // Clears both the in-memory user and its stored copy; with UID reset to 0, the next
        // getUserInfo takes the logged-out branch and returns a CheckNullUserInfo.
        userInfo = null;
        isLogin = false;
        PreferencesUtils.putString(getApplication(), MyAppInfo.USERINFO, "");
        PreferencesUtils.putInt(getApplication(), MyAppInfo.UID, 0);
        // Registration data starts over after logout rather than carrying into the next session.
        registDoctorInfo = new RegistDoctorInfo();

        // Replaces the doctor's alias with "ys0".
        setJPushAlias("0");

        cancelAllNotifacations();

        if (notificationInfo != null)
            notificationInfo.clear();
        IMSDKInithelp.getInstance().ImLoginOut(getApplication(), null);
    }

    public boolean IsLogin() {
        return isLogin;
    }

    public UserInfo getUserInfo() {
        // Restores lazily: with a stored UID above 0 it decrypts the saved USERINFO string and
        // parses it with Gson; if either step throws, a UserInfo holding only doctorId is built
        // instead.
        if (userInfo == null) {
            int uid = PreferencesUtils.getInt(getApplication(), MyAppInfo.UID, 0);
            if (uid > 0) {
                try {
                    String userinfoJson = PreferencesUtils.getString(getApplication(), MyAppInfo.USERINFO);
                    if (!TextUtils.isEmpty(userinfoJson)) {
                        String userJson = DES.Decrypt(userinfoJson, "DES_KEY_");
                        userInfo = new Gson().fromJson(userJson, UserInfo.class);
                    }
                } catch (Exception e) {
                    userInfo = new UserInfo();
                    userInfo.doctorId = PreferencesUtils.getInt(getApplication(), MyAppInfo.UID, 0);
                }
                // If UID is above 0 but the stored string is empty, userInfo stays null while
                // isLogin still becomes true, and null is returned; the next call repeats the
                // restore.
                isLogin = true;
            } else {
                isLogin = false;
                // A UID of 0 or less yields a CheckNullUserInfo, so callers get a non-null object
                // while logged out.
                userInfo = new CheckNullUserInfo();
            }
        }
        return userInfo;
    }

    public int getUserId() {
        // The first getUserInfo call caches the user, so the second returns the same object; a
        // null result maps to 0.
        return getUserInfo() == null ? 0 : getUserInfo().doctorId;
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or the
     * network list is missing.
     */
    public boolean checkNetwork() {
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }


    /**
     * 系统默认地址
     *
     * @return
     */
    public String getFilePath() {
        return Environment.getExternalStorageDirectory() + File.separator + "jumper" + File.separator;
    }

    /**
     * 图片保存目录
     *
     * @return
     */
    public String getImageFilePath() {
        return Environment.getExternalStorageDirectory() + File.separator + "天使医生" + File.separator;
    }

    /**
     * 适配小米机型 路径不同
     *
     * @return
     */
    public String getImageFilePath_new() {
        String cropImagePath = "";
        // Only the one brand string matched here gets the Camera subfolder; every other device
        // uses the JUMPER folder itself.
        if (Build.BRAND.equals("Xiaomi")) {
            cropImagePath = Environment.getExternalStorageDirectory().getPath() + "/JUMPER/Camera" + File.separator;//小米的路径
        } else {

            cropImagePath = Environment.getExternalStorageDirectory().getPath() + "/JUMPER" + File.separator;
        }
        return cropImagePath;
    }

    public void addActivity(Activity activity) {
        // Prunes finishing activities first so the list drops dead references, then adds the
        // activity only if it is not already tracked.
        for (Iterator<Activity> it = activitys.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) it.remove();
        }
        if (activitys != null && activitys.size() > 0) {
            if (!activitys.contains(activity))
                activitys.add(activity);
        } else {
            activitys.add(activity);
        }
    }

    public void LoginUpData(UserInfo info) {
        // setUser must run first: getUserInfo then returns info itself instead of restoring from
        // preferences, and its getJSON result is what gets stored alongside the UID.
        getInstance().setUser(info);
        PreferencesUtils.putString(getApplication(), MyAppInfo.USERINFO, getInstance().getUserInfo().getJSON());
        PreferencesUtils.putInt(getApplication(), MyAppInfo.UID, info.doctorId);
    }

    /**
     * 退出程序
     */
    public void exit() {
        // Finishes every tracked activity but leaves them in the list; addActivity prunes them
        // later once they report finishing.
        if (activitys != null && activitys.size() > 0) {
            for (Activity activity : activitys) {
                activity.finish();
            }
        }
    }

    /**
     * 在模拟环境中程序终止的时候会被调用
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        // Repeats the push cleanup of LogOut (alias "ys0", all notifications cancelled) and stops
        // ShareSDK, without clearing the stored login.
        setJPushAlias("0");
        cancelAllNotifacations();
        ShareSDK.stopSDK(getApplication());
    }


    String flag;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    String editText;

    public void setText(String text) {
        this.editText = text;
    }

    public String getText() {
        return editText;
    }

    public RegistDoctorInfo registDoctorInfo;

    public RegistDoctorInfo getRegistDoctorInfo() {
        // Created lazily on first access, so callers never get null.
        if (registDoctorInfo == null)
            registDoctorInfo = new RegistDoctorInfo();
        return registDoctorInfo;
    }

    public void setRegistDoctorInfo(RegistDoctorInfo registDoctorInfo) {
        this.registDoctorInfo = registDoctorInfo;
    }

    public void setStatus(int status) {
        // Goes through getUserInfo, so it may trigger a restore first and then writes to the
        // restored or placeholder user.
        getUserInfo().status = status;
    }

    public List<NotificationInfo> getNotificationInfo() {
        // Created lazily; LogOut clears this list in place rather than replacing it.
        if (notificationInfo == null)
            notificationInfo = new ArrayList<NotificationInfo>();
        return notificationInfo;
    }

    public void setNotificationInfo(List<NotificationInfo> notificationInfo) {
        this.notificationInfo = notificationInfo;
    }


    /**
     * 取消所有通知
     */
    private void cancelAllNotifacations() {
        NotificationManager manager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * 清除当前id的通知
     *
     * @param notificationId
     */
    public void cancelNotifacationById(int notificationId) {
        NotificationManager manager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    private int refundId;
    private String refundUrl;
    public final String PREFERENCE_REFUNDURL = "preference_refundurl";

    public String getRefundUrl() {

        // Prefers the in-memory URL and falls back to the stored preference, so the value survives
        // a process restart.
        return refundUrl == null ? PreferencesUtils.getString(getApplication(), PREFERENCE_REFUNDURL) : refundUrl;
    }

    public void setRefundUrl(String refundUrl) {
        // Writes the preference and the field together so both sources that getRefundUrl reads
        // stay in step.
        PreferencesUtils.putString(getApplication(), PREFERENCE_REFUNDURL, refundUrl);
        this.refundUrl = refundUrl;

    }

    public int getRefundId() {
        return refundId;
    }

    public void setRefundId(int refundId) {
        this.refundId = refundId;
    }

    /**
     * 判断Application是否在前台
     *
     * @param context
     * @return
     */
    public boolean isApplicationBrought(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top task: true when its top activity belongs to the given context's
        // package, false when another app is on top or no task comes back.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (!list.isEmpty()) {
            ComponentName topActivity = list.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                Log.e("前台==============", "====================");
                return true;
            }
            Log.e("后台==============", "====================");
        }
        return false;
    }

    public String getChatIdsKey() {
        // Per-user key, e.g. doctorId 42 gives "42chatIds", so each doctor's chat ids are stored
        // apart.
        return getUserId() + "chatIds";
    }
}
