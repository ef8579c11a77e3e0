/*
 * Hosts the clinic home page as an H5 page inside a WebView and exposes this fragment to that
 * page's JavaScript, so the page can open native screens, share to ShareSDK platforms and show
 * dialogs. On resume, freshHospitalUrl puts the login token into a cookie and loads the page built
 * from the doctor and hospital ids. The page's service buttons are checked against the user's
 * status and against settingsInfo, which is fetched asynchronously in onCreate and again in
 * onStart. Other public methods are entry points for the host MainActivity: reloading the page,
 * preparing IM login through a chain of network calls, and clearing stored notification ids.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.CertificationActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.CertificationSuccessActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.ClinicSettingsActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MyInfoActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.ServiceProjectActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.bean.ClinicSettingsInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.HomePagePo;
import cn.com.daltalix.angeldoctor.hosptial.bean.ShareBean;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.BindInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.requestheader.RequestHeader;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.activity.FhrReadReportNotActivity_;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.ChatInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.im.service.IMServiceimp;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;
import cn.com.daltalix.angeldoctor.hosptial.unit.PsNetInterface;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.RemindDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.android.volley.tool.VolleyErrorListener;
import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.model.ChatSel;
import com.daltalix.fhrinstruments.im.model.CurImInfo;
import com.daltalix.fhrinstruments.im.utils.PushUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import eu.inmite.android.lib.dialogs.AttestationDialog;
import eu.inmite.android.lib.dialogs.HaiBaoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home_new)
public class HomeFragment extends Fragment {

    /**
     * Local asset page that onReceivedError loads in place of any page that fails to load.
     */
    public static final String ERROR_URL = "file:///android_asset/404-error-wap/error.htm";
    MainActivity mActivity;
    AttestationDialog mDialog;
    ShareBean shareBean;
    @ViewById
    WebView webView;
    private ClinicSettingsInfo settingsInfo;
    private RemindDialog remindDialog;
    private HomePagePo pagePo;

    /**
     * One shared listener for every share started from ShareWeiXin. It only shows a toast with the
     * outcome.
     */
    PlatformActionListener platCallback = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The install hint is shown only when the failing platform is not SinaWeibo and no
            // package named com.tencent.mm is installed. Every other failure gets the generic
            // message.
            if (!platform.getName().equals(SinaWeibo.NAME) && !isWXAppInstalledAndSupported()) {
                MyApp.getInstance().showToast("确定手机安装了微信客户端");
            } else
                MyApp.getInstance().showToast("分享失败");
            L.e(i + "分享失败" + platform + "分享失败" + throwable);
            throwable.printStackTrace();
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            MyApp.getInstance().showToast("分享成功");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            MyApp.getInstance().showToast("分享取消");
        }
    };


    /**
     * The host must be a MainActivity, or the cast throws ClassCastException. ShareSDK is
     * initialised here, before ShareWeiXin can ask it for a platform.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(getContext());
        // Starts the first settingsInfo fetch. It is asynchronous, so fhrClickCheck may still see
        // null and do nothing until the response arrives.
        getClinicSettingsInfo();
        mActivity = (MainActivity) getActivity();
        // Created once and shown by each JavaScript entry point that needs a verified user (status
        // 1) when the user is not verified.
        mDialog = new AttestationDialog(getActivity(), R.style.myDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns super's result; the layout named in @EFragment is inflated by the
        // AndroidAnnotations-generated subclass.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        L.e("@@@@@onStart");
        // Fetched again on each start, so a verification change made on another screen reaches
        // fhrClickCheck when the user comes back.
        getClinicSettingsInfo();
    }


    @UiThread
    public void updata() {
        if (webView != null) {
            webView.reload();
        }
    }

    @AfterViews
    void afterView() {
        initTopView();
        initView();
        initWebView();
    }

    public void initView() {
        // setOnScrollChangeListener exists only from API 23, hence the version guard; the listener
        // body is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
        }

    }


    /**
     * Called from page JavaScript. Returns the status bar height in pixels from the platform dimen
     * resource, or 0 when that resource id is not found.
     */
    @JavascriptInterface
    public float getStatusBarHeight() {
        float statusBarHeight = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimension(resourceId);
        }
        return statusBarHeight;
    }

    @JavascriptInterface
    public void groupChat(String chatId, String chatName) {
        // The chat id and name are passed through unchanged; the helper opens the group chat
        // screen.
        GoToChatAtyUtil.getInstance().GoToChatAty_Group(getActivity(), chatId, chatName, null);
    }

    @JavascriptInterface
    public void GoH5(String url) {
        // Opens the given URL in a separate WebView activity through the "url" extra.
        startActivity(new Intent(getActivity(), WebViewPageActivity_.class).putExtra("url", url));
    }

    @JavascriptInterface
    public void GoMyInfo() {
        Intent intent = new Intent(getActivity(), ClinicSettingsActivity_.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing ClinicSettingsActivity_ in the back stack
        // instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @JavascriptInterface
    @UiThread
    public void GoFhrReadReportNot() {
        // JavaScript interface calls arrive on a WebView thread; @UiThread reposts this to the
        // main thread before the dialog or activity is touched. Only status 1 opens the report
        // list.
        if (MyApp.getInstance().getUserInfo().status == 1)
            startActivity(new Intent(getActivity(), FhrReadReportNotActivity_.class).putExtra("hospitalFhr", false));
        else
            mDialog.show();
    }

    @JavascriptInterface
    @UiThread
    public void GoSetting(int type) {
        // Unverified users get the attestation dialog. Verified users go on to the per-service
        // check against the clinic's verify status.
        if (MyApp.getInstance().getUserInfo().status == 1)
            fhrClickCheck(type);
        else
            mDialog.show();

    }

    //认证
    @JavascriptInterface
    public void GoCertification() {
        // Status 1 shows the success screen; any other status, -2 included, opens the
        // certification form. The click handler rl_no_certification handles -2 differently.
        if (MyApp.getInstance().getUserInfo().status == 1) {
            startActivity(new Intent(getActivity(), CertificationSuccessActivity_.class));
        } else
            startActivity(new Intent(getActivity(), CertificationActivity_.class));
    }

    @JavascriptInterface
    public void ShareHaibao(String homeCode) {
        // Hands the code to ShowHaibao, whose @UiThread moves the dialog creation off the
        // JavaScript thread.
        ShowHaibao(homeCode);
    }

    @UiThread
    void ShowHaibao(String homeCode) {
        new HaiBaoDialog(mActivity, homeCode).show();
    }

    /**
     * Picks the action from the clinic's verifyStatus. For example, with status 0 a type of 5
     * still opens ServiceProjectActivity_, while type 3 only shows a toast. A status outside 0, 1,
     * -1 and 2, or a null settingsInfo, does nothing.
     */
    void fhrClickCheck(int type) {
        if (settingsInfo != null) {
            //检查当前状态
            switch (settingsInfo.verifyStatus) {
                case 0://审核中
                    if (type == 5)
                        startActivity(new Intent(getActivity(), ServiceProjectActivity_.class).putExtra("type", type));
                    else
                        Toast.makeText(getActivity(), "正在审核中", Toast.LENGTH_SHORT).show();
                    break;
                case 1://已通过
                    startActivity(new Intent(getActivity(), ServiceProjectActivity_.class).putExtra("type", type));

                    break;
                case -1://未通过
                    // The refusal reason is put into the string_tip_failed template. Confirming
                    // the dialog resubmits through openDocStatus.
                    createDialog(String.format(getString(R.string.string_tip_failed), settingsInfo.refuseReason), getString(R.string.string_tip_cancel), getString(R.string.string_tip_commit_aging));
                    break;
                case 2://未开通
                    createDialog(getString(R.string.string_tip_not_open_des), getString(R.string.string_tip_cancel), getString(R.string.string_tip_commit));
                    break;
            }
        }
    }

    /**
     * Only a response with msg == 1 replaces settingsInfo. Failures leave the previous value,
     * which may still be null.
     */
    private void getClinicSettingsInfo() {
        DataService_new.find_doctor_clinic(new Response.Listener<SingleResult<ClinicSettingsInfo>>() {
            @Override
            public void onResponse(SingleResult<ClinicSettingsInfo> clinicSettingsInfoSingleResult) {
                if (clinicSettingsInfoSingleResult.msg == 1)
                    settingsInfo = clinicSettingsInfoSingleResult.data;
            }
        }, new VolleyErrorListener());
    }

    /**
     * Builds the remind dialog once and reuses it. On reuse, the content changes only when title
     * is non-empty, so an empty title keeps the previous text.
     */
    void createDialog(String title, String remind, String confirm) {
        if (remindDialog != null) {
            remindDialog.show();
            if (!TextUtils.isEmpty(title))
                remindDialog.setContent(title);
            remindDialog.setBtnText(remind, confirm);
        } else {
            remindDialog = new RemindDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btnRight:
                            // The right button sends the verification request before dismissing;
                            // the left button only dismisses.
                            openDocStatus();
                            remindDialog.cancel();
                            break;
                        case R.id.btnLeft:
                            remindDialog.cancel();
                            break;
                    }
                }
            }, RemindDialog.DialogType.Fhr);
            remindDialog.setContent(title);
            remindDialog.setBtnText(remind, confirm);
            remindDialog.setCanceledOnTouchOutside(true);
            remindDialog.setCancelable(false);
            remindDialog.show();
        }

    }


    /**
     * 1 朋友
     * 其他 朋友圈
     *
     * @param weixinInfo
     * @param type
     */
    @JavascriptInterface
    public void ShareWeiXin(String weixinInfo, int type) {
        // weixinInfo is JSON mapped onto ShareBean (title, content, url). Type 1 shares to the
        // "Wechat" platform; any other value shares to "WechatMoments".
        Gson gson = new Gson();
        ShareBean shareBean = gson.fromJson(weixinInfo, ShareBean.class);
        Platform plat;
        if (type == 1) {
            plat = ShareSDK.getPlatform("Wechat");
            plat.setPlatformActionListener(platCallback);
            plat.share(shareWeixinUrl(shareBean));
        } else {
            plat = ShareSDK.getPlatform("WechatMoments");
            plat.setPlatformActionListener(platCallback);
            plat.share(shareWeixinUrl(shareBean));
        }
    }

    /**
     * Builds a webpage share: the bean's url serves as both link and site URL, and the app name is
     * the site label.
     */
    public Platform.ShareParams shareWeixinUrl(ShareBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(bean.title);
        sp.setText(bean.content);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(bean.url);
        sp.setSite(getContext().getString(R.string.app_name));
        sp.setSiteUrl(bean.url);
        return sp;
    }

    /**
     * Same effect as updata but runs on the calling thread, so it must be called from the main
     * thread.
     */
    public void update() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Sends the verification request. On msg == 1 it sets verifyStatus to 0 locally, so until the
     * next fetch fhrClickCheck treats the clinic as under review.
     */
    private void openDocStatus() {
        DataService_new.find_doctor_verify(new Response.Listener<SingleResult<Object>>() {
            @Override
            public void onResponse(SingleResult<Object> objectSingleResult) {
                if (objectSingleResult.msg == 1) {
                    Toast.makeText(getActivity(), "您的申请已成功提交", Toast.LENGTH_SHORT).show();
                    settingsInfo.verifyStatus = 0;
                }
            }
        }, new VolleyErrorListener());
    }

    /**
     * Scans every installed package for the name com.tencent.mm and stops at the first match. An
     * empty package list gives false.
     */
    private boolean isWXAppInstalledAndSupported() {
        boolean isWXAvailabled = false;

        PackageManager pm = getContext().getPackageManager();

        List<PackageInfo> mAllPackages = new ArrayList();

        mAllPackages = pm.getInstalledPackages(0);

        for (int i = 0; i < mAllPackages.size(); i++) {
            PackageInfo packageInfo = mAllPackages.get(i);
            if (packageInfo.packageName.equals("com.tencent.mm")) {
                isWXAvailabled = true;
                break;
            }
        }
        return isWXAvailabled;
    }


    //==================================== 医院H5

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Every link the page navigates to is only logged: returning true means the WebView loads
        // nothing itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.e("医院页跳转：" + url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                L.e("网页加载失败 description=" + description + "  failingUrl=" + failingUrl + "  errorCode" + errorCode);
                // The token cookie is set for the error page too, then the asset page replaces the
                // failed one.
                setCookie(ERROR_URL);
                webView.loadUrl(ERROR_URL);
            }

        });
        // The check is strictly greater than LOLLIPOP, so API 21 keeps the WebView default. From
        // API 22 compatibility mode lets the page load some http content on https.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setBlockNetworkImage(false);
        // The same object is registered under two names, so page script can call either java.X()
        // or android.X() for any @JavascriptInterface method here.
        webView.addJavascriptInterface(this, "java");
        webView.addJavascriptInterface(this, "android");
        WebSettings ws = webView.getSettings();
        /**
         * 不保存表单数据
         */
        ws.setSaveFormData(false);
        // With LOAD_NO_CACHE every load goes to the network, so a reload after a status change
        // always fetches fresh content.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);    //设置不使用缓存
        /**
         * 设置 支持缩放
         */
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        //隐藏缩放按钮
        ws.setDisplayZoomControls(false);
        ws.setUseWideViewPort(true);    //支持viewport
        ws.setLoadWithOverviewMode(true);    //缩放至屏幕的大小
        // Wide viewport and overview mode fit the page to the screen; setZoom then adjusts the
        // default zoom to the screen density.
        setZoom(ws);
    }

    /**
     * Maps the screen's densityDpi to a default zoom. For example, 240 (DENSITY_HIGH) and 213
     * (DENSITY_TV) both give FAR, 160 gives MEDIUM, and 120 gives CLOSE.
     */
    protected void setZoom(WebSettings ws) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        Log.d("maomao", "densityDpi = " + mDensity);
        // DENSITY_XHIGH keeps the default zoom. Any unlisted value, such as 480, falls back to
        // MEDIUM.
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            // 保持默认缩放
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Called from onResume, so the page is rebuilt with the current user's ids each time the
     * fragment becomes visible. Clearing history first stops back navigation into the previous
     * user's page.
     */
    @UiThread
    public void freshHospitalUrl() {
        // clear history
        webView.clearHistory();

        String H5Url = "https://mobile.doctor-portal.example/clinic/doctor_page/index.html#/index?doctorId=" + MyApp.getInstance().getUserInfo().doctorId + "&hospitalId=" + MyApp.getInstance().getUserInfo().hospitalId;
        // The cookie must be set before loadUrl so the first request for the page already carries
        // the token.
        setCookie(H5Url);
        L.e("hospitalH5URL:" + H5Url);
        if (webView != null) {
            webView.loadUrl(H5Url);
        }
    }


    /**
     * Drops all session cookies, then sets one cookie holding the current header token for the
     * given URL. path=/ makes it apply to every path on that host.
     */
    void setCookie(String CookieUrl) {
        String StringCookie = "jumper_cookie_token_DOCTOR=" + RequestHeader.getHeaderToken() + ";path=/";
        CookieManager cookieManager = CookieManager.getInstance();
        // From LOLLIPOP the removal and flush go through CookieManager itself. Older versions need
        // CookieSyncManager to write the change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        }
        else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(CookieUrl, StringCookie);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d("------------------------------onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initTopView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the H5 page with a fresh token cookie and clears the WebView
        // history.
        freshHospitalUrl();
    }

    @Click
    void rl_no_certification() {
        // Status 1 opens the success screen. Status -2 does nothing, and every other status opens
        // the certification form.
        if (MyApp.getInstance().getUserInfo().status == 1) {
            //已审核
            startActivity(new Intent(getActivity(), CertificationSuccessActivity_.class));
        } else if (MyApp.getInstance().getUserInfo().status != -2) {
            //登录成功才可点击
            startActivity(new Intent(getActivity(), CertificationActivity_.class));
        }

    }

    @Click
    void cimg_head() {
        startActivity(new Intent(getActivity(), MyInfoActivity_.class));
    }

    /**
     * Asks whether the account is bound to cloud follow-up. Only a bound result stores
     * docVisitorAccount into the shared user info; a null result and network errors change
     * nothing.
     */
    private void getIsBind() {
        PsNetInterface.IsBindCloudFollowUp(new Response.Listener<SingleResult<BindInfo>>() {
            @Override
            public void onResponse(SingleResult<BindInfo> bindInfoSingleResult) {
                if (bindInfoSingleResult == null || bindInfoSingleResult.data == null) {
                    return;
                }
                BindInfo bindInfo = bindInfoSingleResult.data;
                if (bindInfo.isBind) {
                    MyApp.getInstance().getUserInfo().setVisitorAccount(bindInfo.docVisitorAccount);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * Keeps only the first HomePagePo of a non-empty list; an empty or null list leaves pagePo as
     * it was.
     */
    public void getHomePageData() {
        NewDataService.getClinicHomePage(new Response.Listener<Result<HomePagePo>>() {
            @Override
            public void onResponse(Result<HomePagePo> stringResult) {
                if (stringResult.data != null && stringResult.data.size() > 0)
                    pagePo = stringResult.data.get(0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * Runs only when there is no IM user id or that id is not logged in. A found chat id goes
     * straight to im_getiminfo; a msg other than 1 or a network error falls back to add_chat_user.
     */
    public void imPrepare() {
        if (TextUtils.isEmpty(IMServiceimp.getUserImId()) || !IMSDKInithelp.getInstance().isLogin(IMServiceimp.getUserImId())) {
            IMServiceimp.getImChatId(new Response.Listener<SingleResult<ChatSel>>() {

                @Override
                public void onResponse(SingleResult<ChatSel> chatSelSingleResult) {
                    if (chatSelSingleResult.msg == 1) {
                        ChatSel info = chatSelSingleResult.data;
                        im_getiminfo(info.chatId);
                    } else
                        add_chat_user();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    add_chat_user();
                }
            });
        }

    }

    /**
     * Registers the user with the IM backend, then goes on to im_getiminfo with the returned
     * chatId. A missing or empty chatId ends the chain without a message.
     */
    public void add_chat_user() {
        IMServiceimp.add_chat_user(new Response.Listener<SingleResult<ChatInfo>>() {

            @Override
            public void onResponse(SingleResult<ChatInfo> chatInfoSingleResult) {
                if (chatInfoSingleResult.msg == 1) {

                    ChatInfo chatInfo = chatInfoSingleResult.data;
                    if (chatInfo != null && !TextUtils.isEmpty(chatInfo.chatId)) {
                        im_getiminfo(chatInfo.chatId);
                    }
                } else {
                    MyApp.getInstance().showToast("IM" + chatInfoSingleResult.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("导入信息到im失败");
            }
        });
    }

    /**
     * Fetches the IM login info for the account and initialises the IM SDK with it, using
     * MainActivity as the host. A failed request tears the SDK helper down, so a later imPrepare
     * starts again.
     */
    public void im_getiminfo(String imAccount) {
        IMServiceimp.im_getiminfo(imAccount, new Response.Listener<SingleResult<CurImInfo>>() {

            @Override
            public void onResponse(SingleResult<CurImInfo> curImInfoResult) {
                CurImInfo imInfo = curImInfoResult.data;
                if (imInfo != null) {
                    IMSDKInithelp.getInstance().initApp(getActivity().getApplicationContext(), imInfo, (MainActivity) getActivity(), IMServiceimp.initialize(getActivity()), "release");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                IMSDKInithelp.getInstance().destory();
                Toast.makeText(getActivity(), "Im信息获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed when the fragment is destroyed, so any later reload or load
        // must first check it for null.
        if (webView != null)
            webView.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void addHospitalFhr() {


    }

    /**
     * The preference holds comma-separated notification ids. For example, "12,,34" splits into
     * "12", "" and "34"; the empty entry is skipped and notifications 12 and 34 are cleared. A
     * non-numeric entry makes parseInt throw before the preference is emptied.
     */
    public void resetFhrReadNotifyId() {
        String[] id_s = PreferencesUtils.getString(getActivity(), "resetFhrReadNotifyId", "").split(",");
        for (String id : id_s) {
            if (TextUtils.isEmpty(id)) continue;
            PushUtil.getInstance().cleanNotify(Integer.parseInt(id));
        }
        // Emptying the list afterwards means each stored id is cleared once; an empty stored
        // string splits to one empty entry and clears nothing.
        PreferencesUtils.putString(getActivity(), "resetFhrReadNotifyId", "");
    }

    /**
     * Same routine as resetFhrReadNotifyId, applied to the ids stored under the hospital FHR
     * preference key.
     */
    public void resetHospitalFhrNotifyId() {
        String[] id_s = PreferencesUtils.getString(getActivity(), "resetHospitalfhrNotifyid", "").split(",");
        for (String id : id_s) {
            if (TextUtils.isEmpty(id)) continue;
            PushUtil.getInstance().cleanNotify(Integer.parseInt(id));
        }
        PreferencesUtils.putString(getActivity(), "resetHospitalfhrNotifyid", "");
    }
}
