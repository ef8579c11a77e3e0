/*
 * Shows a web page in a WebView and links it to native screens through methods the page's scripts
 * can call. onCreate sets up the status bar. The after-views step wires the title bar and reads
 * the intent extras. It then loads the given URL or, for a push of type 18, asks dataService for a
 * URL, which onResult signs with pushId and loads. Scripts can call bindAppClick and
 * releaseAppClick to set flags that decide whether a back press navigates natively or is sent into
 * the page as onAppClick. The static instance lets close() finish the page from elsewhere.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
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
import cn.com.daltalix.angeldoctor.hosptial.bean.SingleItem;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.PatientChatActivity;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.H5RequestTools;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;
import cn.com.daltalix.angeldoctor.hosptial.tools.StatusBarCompat;
import cn.com.daltalix.angeldoctor.hosptial.tools.StatusBarUtil;

import com.android.volley.bean.Result;
import com.daltalix.fhrinstruments.im.umeng.UmengStatisticsConst;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_web_view_page_new)
public class WebViewPageActivity_new extends BaseWebViewActivity implements View.OnClickListener {

    /**
     * Event names that bindAppClick and releaseAppClick accept, and that passClickToServer sends
     * back into the page.
     */
    private final static String EVENT_BACK = "EVENT_BACK";
    private final static String EVENT_CLOSE = "EVENT_CLOSE";

    @ViewById
    WebView webView;
    private String url;

    private boolean isFromPush;

    @ViewById
    ProgressBar myProgressbar;

    @ViewById
    TextView tvTitle, tvClose, tvBack, tvClose1;

    @ViewById
    FrameLayout flContainer;
    /**
     * Set in onCreate and cleared in onDestroy, so it points only at the most recently created
     * page that still exists.
     */
    public static WebViewPageActivity_new instance;
    @ViewById
    RelativeLayout rlTop;


    /**
     * Used both to request the push URL and to build the params and sign query values in onResult.
     */
    private int pushId;
    private int pushType;
    private ArrayList<String> clickEvents = new ArrayList<>();
    @Bean
    DataService dataService;

    /**
     * While true, the back key and goBack() from the page are sent to the page as EVENT_BACK
     * instead of walking history or finishing.
     */
    private boolean backHandleByServer;
    /**
     * Set by bindAppClick and cleared by releaseAppClick, callAppClose and callAppBack.
     */
    private boolean closeHandleByServer;
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        StatusBarUtil.setTranslucentStatus(this);
        setInitStatus();
    }

    @ViewById
    TextView tv_ti;

    @AfterViews
    void afterView() {
        //申明沉浸式
        rlTop.setBackground(null);
        tv_ti.setVisibility(View.VISIBLE);
        // Sizes the spacer to the status bar height, so the top bar sits below the status bar that
        // onCreate made translucent.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_ti.getLayoutParams();
        lp.height = getStatusBarHeight();
        tv_ti.setLayoutParams(lp);
        tvClose1.setVisibility(View.VISIBLE);
        tvClose1.setText("规则");
        // The rules button logs a Umeng event, then opens a fixed rules page in a separate web
        // activity.
        tvClose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatisticsConst.putUmeng(WebViewPageActivity_new.this, "Gengduo_qianbao_guize");
                String url = "https://mobile.hospital-app.example/hospital/url_setting/h5/2";
                Intent intent = new Intent(WebViewPageActivity_new.this, WebViewPageActivity_.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        // The order matters: the extras must be read before initViews chooses what to load, and
        // initWebView must run before any URL is loaded.
        getintents();
        initTopView();
        super.initWebView();
        initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the current page each time the activity comes back from the stopped state.
        updata();
    }

    @UiThread
    public void updata() {
        if (webView != null) {
            webView.reload();
        }
    }

    private void getintents() {
        url = getIntent().getStringExtra("url");
        // True only when the "from" extra is exactly "push". Calling equals on the literal also
        // copes with a missing extra.
        isFromPush = "push".equals(getIntent().getStringExtra("from"));
        // Missing int extras default to -1.
        pushType = getIntent().getIntExtra("type", -1);
        pushId = getIntent().getIntExtra("id", -1);
        type = getIntent().getIntExtra("type", -1);
    }


    private void initViews() {
        // A push open never loads url directly. Only push type 18 requests a URL, and other push
        // types load nothing here.
        if (isFromPush) {
            if (pushType == 18) {
                dataService.getPushUrl(pushType, pushId + "");
            }
        } else {
            if (url != null) loadURL();
        }

    }

    private void initTopView() {
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void setWebViewTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    /**
     * Coming from a push, back relaunches the main screen with CLEAR_TOP and finishes this page,
     * whatever the page history or server flags.
     */
    void goback() {
        if (isFromPush) {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClass(getApplicationContext(), MainActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            myBack();
        }
    }

    public void setInitStatus() {

        // A cached 0 means the light-mode type is not known yet, so StatusBarLightMode detects it.
        // For example, if detection returns 2, then 2 is stored and the next launch applies mode 2
        // directly. A result of 0 gives a black status bar.
        int type = PreferencesUtils.getInt(this, "photoSysType", 0);
        int result = 0;
        if (type == 0) {//类型为0
            result = StatusBarCompat.StatusBarLightMode(this);
        } else {
            StatusBarCompat.StatusBarLightMode(this, type);
            result = type;
        }

        if (result == 0) {
            //不支持更改statuss bar字体颜色
            setStatusColor(Color.BLACK);
        } else {
            //支持更改statuss bar字体颜色
            PreferencesUtils.putInt(this, "photoSysType", result);
            TypedValue value = new TypedValue();
            // Resolves colorPrimaryDark from the current theme; value.data holds the resolved
            // color int.
            this.getTheme().resolveAttribute(R.attr.colorPrimaryDark, value, true);
            setStatusColor(value.data);
        }
    }

    public void setStatusColor(@ColorInt int color) {
        StatusBarCompat.setStatusBarColor(this, color);
    }

    private void myBack() {
        // If the page has bound EVENT_BACK, the press is forwarded to it. Otherwise the WebView
        // steps back through history, and the page finishes once there is no history left.
        if (backHandleByServer) {
            passClickToServer(EVENT_BACK);
        } else {
            if (webView.canGoBack()) {
                L.e("canGoBack = true");
                webView.goBack();
            } else {
                L.e("canGoBack = false");
                finish();
            }
        }
    }

    @Override
    public void onResult(Result<?> result) {
        // Acts only on a successful (msg == 1) getPushUrl result and uses the first item. With
        // pushId 7, the URL becomes item url + "?params=" + getParams(7) + "&sign=" + getSign(7).
        // The item URL must therefore carry no query string of its own.
        if (result.msg == 1) {
            if ("getPushUrl".equals(result.method)) {
                List<SingleItem> items = (List<SingleItem>) result.data;
                if (items != null && items.size() > 0) {
                    String urlTemp = items.get(0).url;
                    urlTemp = urlTemp + "?params=" + H5RequestTools.getParams(pushId) + "&sign=" + H5RequestTools.getSign(pushId);
                    loadUrl(urlTemp);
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
        // Consumes the back key so it goes through goback just as onBackPressed does.
        if ((KeyEvent.KEYCODE_BACK == event.getKeyCode())) {
            goback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    @UiThread
    public void goTo(int tag, String data) {
        onJsGoto(tag, data);
    }

    private void passClickToServer(String clickEvent) {
        if (getWebView() != null) {
            // Runs the page's onAppClick function with the event name as a single-quoted string.
            // Nothing happens if there is no WebView.
            getWebView().loadUrl("javascript:onAppClick('" + clickEvent + "')");
        }
    }

    @JavascriptInterface
    public void bindAppClick(String event) {
        // Null, empty and unknown event names are ignored.
        if (!TextUtils.isEmpty(event)) {
            switch (event) {
                case EVENT_BACK:
                    backHandleByServer = true;
                    break;
                case EVENT_CLOSE:
                    closeHandleByServer = true;
                    break;
            }
        }
    }

    @JavascriptInterface
    public void GoH5(String url){
        // Opens the URL in another web activity and leaves this page on the back stack.
        Intent intent = new Intent(this, WebViewPageActivity_.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @JavascriptInterface
    @UiThread
    public void goBack(){
        // Goes through onBackPressed, so the push rule applies. If EVENT_BACK is bound, the press
        // returns to the page as onAppClick.
        onBackPressed();
    }

    @JavascriptInterface
    public void ToGroupChat(String userId, String groupId, String userName ,String coverUrl){
        PatientChatActivity.startPatientChatActivity(this, userId, groupId, userName, coverUrl);
    }

    @JavascriptInterface
    public void Cancellation(){
        // Broadcasts the exit action to any registered receivers, then finishes this page.
        sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hosptial.exit"));
        finish();
    }

    @JavascriptInterface
    public void NativeCallPhone(String number){
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means the device has no telephony radio. ACTION_DIAL only opens the
        // dialer with the number filled in and places no call.
        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            MyApp.getInstance().showToast("设备不支持打电话");
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            startActivity(intent);
        }
    }


    @JavascriptInterface
    public void releaseAppClick(String event) {
        L.d("----releaseAppClick----" + event);
        if (!TextUtils.isEmpty(event)) {
            switch (event) {
                case EVENT_BACK:
                    backHandleByServer = false;
                    break;
                case EVENT_CLOSE:
                    closeHandleByServer = false;
                    break;
            }
        }
    }

    @JavascriptInterface
    public void callAppClose() {
        L.e("------------->callAppClose");
        // Clears both server flags before finishing.
        relaseHandlerByServerTag();
        finish();
    }

    @Override
    public void onReceviedTitle(String title) {
        super.onReceviedTitle(title);
    }

    @JavascriptInterface
    public void BingBankCard(){
        startActivity(new Intent(this, BingBankCardActivity_.class));
    }

    @JavascriptInterface
    @UiThread
    public void callAppBack() {
        L.e("------------->callAppBack");
        // Clears the flags first so that myBack navigates natively instead of sending the press
        // back to the page that asked for it.
        relaseHandlerByServerTag();
        myBack();
    }

    private void relaseHandlerByServerTag() {
        backHandleByServer = false;
        closeHandleByServer = false;
    }

    @JavascriptInterface
    public String callJava(String jsonStr) {
        // Returns onJsCall's string to the calling script synchronously.
        return onJsCall(jsonStr);
    }


    /**
     * 根据网页传来的tag跳转，tag为0时data为咨询id
     */
    private void onJsGoto(int tag, String data) {
        L.d("tag---->" + tag);
        L.d("data---->" + data);
        // For tag 0, data must parse as an integer advisory id that opens the advisory chat. A
        // parse failure is caught and only printed. Every other tag is only logged.
        switch (tag) {
            case 0:
                try {
                    int id = Integer.parseInt(data);
                    GoToChatAtyUtil.getInstance().GoToChatAty_Advisory(this, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                L.e("发现网页攻击代码");
                break;
        }
    }

    /**
     * js和java交互方法，原样返回传入的json
     */
    protected String onJsCall(String jsonStr) {
        L.d("jsonStr---->" + jsonStr);
        return jsonStr;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers the pending file-chooser callbacks. The single-file callback gets the picked
        // Uri, and the multi-file callback gets it wrapped in a one-element array. Both get null
        // on cancel or missing data. Each callback is nulled after use so it is answered only
        // once.
        if (requestCode == FILE_CHOOSER_REQUEST) {
            if (null != uploadFile) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                uploadFile.onReceiveValue(result);
                uploadFile = null;
            }
            if (null != uploadFiles) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                uploadFiles = null;
            }
        } else {
            // For any other request code, only a cancel is handled, and only the single-file
            // callback receives null.
            if (resultCode == RESULT_CANCELED) {
                if (null != uploadFile) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tvBack button finishes at once, without going back through history, unless
            // EVENT_BACK is bound. In that case it sends EVENT_CLOSE into the page.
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
        // Clears instance so close() cannot finish a destroyed page, then releases the WebView.
        instance = null;
        webView.destroy();
    }

    public static void close() {
        // Does nothing when no page is registered.
        if (instance != null) instance.finish();
    }
}
