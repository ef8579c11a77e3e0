/*
 * Shows a web page in a WebView and gives the page JavaScript-callable methods for native actions:
 * opening chats, dialing, sharing, signing out, and taking over back navigation. Intent extras
 * pick the start URL; when the page is opened from a push notification of type 18, the URL is
 * instead requested through DataService and loaded in onResult. After the page calls bindAppClick
 * with EVENT_BACK, the back key and the tvBack button send an event to the page's onAppClick
 * function instead of navigating, until releaseAppClick, callAppBack or callAppClose clears the
 * flag. A static instance field lets other code finish the open page through close().
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.BaseWebViewActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.ShareBean;
import cn.com.daltalix.angeldoctor.hosptial.bean.ShareInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.SingleItem;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.PatientChatActivity;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.H5RequestTools;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.ShareDailog;

import com.android.volley.bean.Result;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import eu.inmite.android.lib.dialogs.HaiBaoDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public class WebViewPageInfoActivity extends BaseWebViewActivity implements View.OnClickListener, ShareDailog.MyOnClic {

    @ViewById
    WebView webView;
    @ViewById
    ProgressBar myProgressbar;
    
    @ViewById
    FrameLayout flContainer;
    @ViewById
    RelativeLayout rlTop;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvBack;
    @ViewById
    TextView tvClose;
    @ViewById
    TextView tvClose1;
    @Bean
    DataService dataService;

    /**
     * True when the "from" extra is "push"; back then returns to MainActivity, and initViews
     * requests the URL instead of reading it from the intent.
     */
    private boolean isFromPush;
    private int pushType;
    private int pushId;

    private ArrayList<String> clickEvents = new ArrayList<String>();
    /**
     * Event names shared with the page: bindAppClick and releaseAppClick compare against them, and
     * passClickToServer sends them as the argument of onAppClick.
     */
    private static final String EVENT_BACK = "EVENT_BACK";
    private static final String EVENT_CLOSE = "EVENT_CLOSE";

    /**
     * While true, back actions are handed to the page instead of running natively; set by
     * bindAppClick(EVENT_BACK), cleared by releaseAppClick or relaseHandlerByServerTag.
     */
    private boolean backHandleByServer;
    private boolean closeHandleByServer;
    /**
     * Read from the same "type" extra as pushType; the value 99 makes the "url" extra a path
     * appended to a fixed host.
     */
    private int type = 0;
    private String url;
    ShareDailog shareDialog = null;
    ShareInfo info = new ShareInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded so the static close() can finish this page; onDestroy clears it again.
        instance = this;
        setContentView(R.layout.activity_webview);
    }

    @AfterViews
    void afterView() {
        // Extras must be read first because initViews relies on url and isFromPush, and the base
        // WebView setup has to run before initViews loads anything.
        getintents();
        initTopView();
        super.initWebView();
        initViews();
    }

    private void getintents() {
        // Missing extras give -1, so a push without a type never matches 18 and nothing is loaded.
        isFromPush = "push".equals(getIntent().getStringExtra("from"));
        pushType = getIntent().getIntExtra("type", -1);
        pushId = getIntent().getIntExtra("id", -1);

        type = getIntent().getIntExtra("type", -1);
        // For type 99 with a "url" extra of "/a.html", url becomes the fixed host followed by
        // "/a.html"; any other type takes the extra as the full URL, or null when absent.
        if (type != 99) {
            url = getIntent().getStringExtra("url");
        } else {
            url = "https://mobile.example" + getIntent().getStringExtra("url");
        }
    }

    private void initViews() {
        // 如果是从推送点开，请求接口获取消息URL
        if (isFromPush) {
            // Only push type 18 starts a request; its answer is handled in onResult. Other push
            // types leave the page empty.
            if (pushType == 18) {

                dataService.getPushUrl(pushType, "" + pushId);
            }
        } else {
            // 正常状态
            if (url != null)
                loadURL();
        }
    }

    /**
     * Opens the patient chat screen with the group values and url passed from the page, always
     * with mode 1.
     */
    @JavascriptInterface
    public void ToGroupChat(String GroupUserid,String GroupId,String GroupName,String url){
        PatientChatActivity.startPatientChatActivity(this, GroupUserid, GroupId, GroupName, url, 1);
    }

    private void initTopView() {
        tvBack.setOnClickListener(this);
        tvClose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label written by setWebViewTitle picks the action: "提现明细" opens the
                // withdrawal detail page for the logged-in doctor's id; any other label opens the
                // share dialog with whatever shareBean the page last sent through
                // shareServeDetail.
                if(tvClose1.getText().toString().equals("提现明细")){
                    startActivity(new Intent(WebViewPageInfoActivity.this,WebViewPageActivity_.class)
                            .putExtra("url","https://mobile.example/clinic/doctor_page/index.html#/withDrawDetails?doctorId=" +
                                    MyApp.getInstance().getUserInfo().doctorId));
                }else {
                    shareDialog = new ShareDailog(WebViewPageInfoActivity.this);
                    shareDialog.setShareBean(shareBean);
                    shareDialog.setMyOnClic(WebViewPageInfoActivity.this);
                    shareDialog.show();
                }
            }
        });
    }

    @Override
    public void OnClic(View view) {
        shareDialog.dismiss();
        HaiBaoDialog haiBaoDialog = new HaiBaoDialog(this, shareBean);
        haiBaoDialog.show();
    }

    @Override
    protected void setWebViewTitle(String title) {
        // The trimmed title decides the right-hand button: "套餐详情" shows "分享", "提现" shows "提现明细",
        // anything else hides it. The title itself is shown untrimmed.
        if (title.trim().equals("套餐详情")){
            tvClose1.setText("分享");
            tvClose1.setVisibility(View.VISIBLE);
        }else if(title.trim().equals("提现")){
            tvClose1.setText("提现明细");
            tvClose1.setVisibility(View.VISIBLE);
        }
        else
            tvClose1.setVisibility(View.GONE);
        tvTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    /**
     * From a push, back starts MainActivity with NEW_TASK and CLEAR_TOP, so the main screen is
     * reached with activities above it cleared, then finishes this page.
     */
    void goback() {
        if (isFromPush) {
            Intent in = new Intent();
            in.addCategory(Intent.CATEGORY_LAUNCHER);
            in.setClass(getApplicationContext(), MainActivity_.class);
            in.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            finish();
        } else {
            myBack();
        }
    }

    /**
     * Priority order: a page that bound EVENT_BACK gets the event; otherwise WebView history is
     * walked; only when no history is left does the activity finish.
     */
    private void myBack() {
        if (backHandleByServer) {
            passClickToServer(EVENT_BACK);
        } else {
            if (webView.canGoBack()) {
                L.e("canGoBack = true");
                webView.goBack();// 返回前一个页面
            } else {
                L.e("canGoBack = false");
                finish();
            }
        }
    }

    @Override
    public void onResult(Result<?> result) {
        // Only successful (msg == 1) getPushUrl answers are handled. The first item's url gets
        // query parameters computed from pushId, e.g. "u" becomes "u?params=P&sign=S"; an empty
        // list loads nothing.
        if (result.msg == 1) {
            if ("getPushUrl".equals(result.method)) {
                List<SingleItem> responses = (List<SingleItem>) result.data;

                if (responses != null && responses.size() > 0) {
                    String url = responses.get(0).url + "?params=" + H5RequestTools.getParams(pushId) + "&sign=" + H5RequestTools.getSign(pushId);
                    loadUrl(url);
                }
            }
        }
    }

    protected void loadURL() {
        loadUrl(url);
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
    protected WebView getWebView() {
        return webView;
    }

    @Override
    protected FrameLayout getContainer() {
        return flContainer;
    }

    @Override
    protected ProgressBar getProgressBra() {
        return myProgressbar;
    }

    @Override
    protected boolean isNeedProgressbar() {
        return true;
    }

    @Override
    protected void onLoadFinish(WebView view, String url) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling from also finishing the activity; the key
        // follows the same path as onBackPressed.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {// 重写返回键
            //判断是否有上一个页面
            goback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 和js互动
     */
    @JavascriptInterface
    @UiThread
    public void goTo(int tag, String data) {
        // AndroidAnnotations' @UiThread runs this body on the main thread, which WebView and
        // activity calls need.
        onJsGoto(tag, data);
    }

    private void passClickToServer(String clickEvent) {
        // Injects a javascript: URL that calls onAppClick with the event name in single quotes, so
        // the page must define onAppClick.
        if (getWebView() != null)
            getWebView().loadUrl("javascript:onAppClick('" + clickEvent + "')");
    }

    @JavascriptInterface
    public void bindAppClick(String clickEvent) {
        // Empty or unknown names are ignored; binding the same event twice leaves the flag set.
        if (!TextUtils.isEmpty(clickEvent)) {
            switch (clickEvent) {
                case EVENT_CLOSE:
                    closeHandleByServer = true;
                    break;
                case EVENT_BACK:
                    backHandleByServer = true;
                    break;
            }
        }
    }

    ShareBean shareBean;
    @JavascriptInterface
    public void shareServeDetail( String json){
        Gson gson = new Gson();
        // Each call replaces the previous shareBean with the parsed JSON.
        shareBean = gson.fromJson(json,ShareBean.class);
    }


    @JavascriptInterface
    public void Cancellation(){
        // Sends the exit broadcast so receivers registered for that action can react, then
        // finishes this page.
        sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hosptial.exit"));
        finish();
    }


    @JavascriptInterface
    public void NativeCallPhone(String phone){
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Devices without a phone radio only get a toast; otherwise ACTION_DIAL opens the dialer
        // with the number filled in, without placing the call.
        if(tm.getPhoneType() == (TelephonyManager.PHONE_TYPE_NONE)) {
            MyApp.getInstance().showToast("设备不支持打电话");
        }else{
            Intent intent = new Intent(Intent.ACTION_DIAL , Uri.parse("tel:"+phone));
            startActivity(intent);
        }
    }
    @JavascriptInterface
    public void releaseAppClick(String clickEvent) {
        L.d("----releaseAppClick----"+clickEvent);
        // Mirrors bindAppClick: clears the flag for the named event; empty or unknown names are
        // ignored.
        if (!TextUtils.isEmpty(clickEvent)) {
            switch (clickEvent) {
                case EVENT_CLOSE:
                    closeHandleByServer = false;
                    break;
                case EVENT_BACK:
                    backHandleByServer = false;
                    break;
            }
        }
    }
    @JavascriptInterface
    public void groupChat(String groupChatId,String groupName){
        GoToChatAtyUtil.getInstance().GoToChatAty_Group(this,groupChatId,groupName);
    }

    /**
     * 供服务器端调用退出
     */
    @JavascriptInterface
    public void callAppClose() {
        L.e("------------->callAppClose");
        // Both flags are cleared before finishing so no later back action is forwarded to a
        // closing page.
        relaseHandlerByServerTag();
        finish();
    }

    @JavascriptInterface
    @UiThread
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onReceviedTitle(String celltitle) {
        super.onReceviedTitle(celltitle);
    }

    /**
     * 供服务器端调用
     */
    @JavascriptInterface
    @UiThread
    public void callAppBack() {
        L.e("------------->callAppBack");
        // Flags are cleared first so myBack navigates natively instead of sending EVENT_BACK back
        // to the page that asked for the back.
        relaseHandlerByServerTag();
        myBack();
    }

    private void relaseHandlerByServerTag() {
        backHandleByServer = false;
        closeHandleByServer = false;
    }

    @JavascriptInterface
    public String callJava(String jsonStr) {
        // Returns whatever onJsCall returns; here that is the input string unchanged, and
        // subclasses may override onJsCall.
        return onJsCall(jsonStr);
    }

    private void onJsGoto(int tag, String data) {
        L.d("tag---->" + tag);
        L.d("data---->" + data);

        // Tag 0 parses data as a numeric id and opens the advisory chat; a parse failure is
        // printed and ignored. Any other tag is only logged.
        switch (tag) {
            case 0:
                try {
                    int id = Integer.parseInt(data);
                    GoToChatAtyUtil.getInstance().GoToChatAty_Advisory(this,id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                L.e("发现网页攻击代码");
        }
    }

    protected String onJsCall(String jsonStr) {
        L.d("jsonStr---->" + jsonStr);
        return jsonStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For the file chooser, the single-file callback gets the picked Uri and the multi-file
        // callback a one-element array, each receiving null on cancel or missing data; each is
        // cleared after delivery so it is answered only once.
        if (requestCode == FILE_CHOOSER_REQUEST) {
            if (uploadFile != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                uploadFile.onReceiveValue(result);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                uploadFiles = null;
            }

        } else if (resultCode == RESULT_CANCELED) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // When the page has bound back handling, tapping tvBack sends EVENT_CLOSE to it; otherwise
        // the activity finishes directly without walking WebView history.
        switch (view.getId()) {
            case R.id.tvBack:
                if (backHandleByServer) {
                    passClickToServer(EVENT_CLOSE);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so close() no longer reaches a destroyed page.
        instance = null;
        webView.destroy();
    }

    public static WebViewPageInfoActivity instance;

    /**
     * Finishes the page recorded in instance, if one is open; does nothing otherwise.
     */
    public static void close() {
        if (null != instance) {
            instance.finish();
        }
    }
}
