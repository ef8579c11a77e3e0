/*
 * Shows a web page in an embedded WebView under a native top bar, and exposes JavascriptInterface
 * methods that let the page open chats, dial, share, close the page or take over the back and
 * close buttons. The intent decides what loads: a push launch asks DataService for an address,
 * which onResult then loads with signed params; otherwise the url extra is loaded directly. Back
 * presses run through goback and myBack, which return to MainActivity_ after a push launch, hand
 * the click to the page's onAppClick script, step back in history or finish. The page title
 * decides what the extra top-right button does. A static instance lets close() finish the live
 * page from elsewhere.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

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
public class WebViewPageActivity extends BaseWebViewActivity implements View.OnClickListener, ShareDailog.MyOnClic {
    //返回上层的点击事件标识
    private static final String EVENT_BACK = "EVENT_BACK";
    //关闭点击事件标识
    private static final String EVENT_CLOSE = "EVENT_CLOSE";
    @ViewById
    WebView webView;
    @ViewById
    ProgressBar myProgressbar;
    @ViewById
    RelativeLayout rlTop;
    @ViewById
    TextView tvBack;
    @ViewById
    TextView tvClose;
    @ViewById
    TextView tvClose1;
    @ViewById
    TextView tvTitle;
    @ViewById
    FrameLayout flContainer;
    @Bean
    DataService dataService;
    /**
     * Set in onCreate and cleared in onDestroy, so it holds only the most recently created page.
     */
    public static WebViewPageActivity instance;
    private String url;
    /**
     * pushId and pushType default to -1 when the extra is missing; pushType reads the same "type"
     * extra as type.
     */
    private int pushId;
    private int pushType;
    private boolean isFromPush;
    //是否手动处理返回按钮
    private boolean backHandleByServer;
    //是否手动处理关闭按钮
    private boolean closeHandleByServer;
    private ArrayList<String> clickEvents = new ArrayList<>();
    private int type = 0;
    /**
     * Filled only by shareServeDetail from the page's JSON, so it stays null until the page calls
     * that method; the share and poster dialogs both read it.
     */
    ShareBean shareBean;
    ShareInfo info = new ShareInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_webview);
    }

    /**
     * Extras must be read before initViews decides what to load, and super.initWebView must
     * configure the WebView before any loadUrl call.
     */
    @AfterViews
    void afterView() {
        getintents();
        initTopView();
        super.initWebView();
        //注意顺序
        initViews();
    }

    private void getintents() {
        // A missing "from" extra gives false, so such launches are treated as normal ones.
        isFromPush = "push".equals(getIntent().getStringExtra("from"));
        pushType = getIntent().getIntExtra("type", -1);
        pushId = getIntent().getIntExtra("id", -1);
        // 类型
        type = getIntent().getIntExtra("type", -1);
        // Type 99 carries a path relative to a fixed base address, which is prepended to it. Any
        // other type, including the -1 default, uses the extra as given.
        if (type != 99) {
            url = getIntent().getStringExtra("url");
        } else {
            url = "https://mobile.clinic.example" + getIntent().getStringExtra("url");
        }

    }

    private void initViews() {
        if (isFromPush) {
            // Only push type 18 asks for an address, and the reply arrives in onResult; any other
            // push type loads nothing.
            if (pushType == 18) {
                dataService.getPushUrl(pushType, pushId + "");
            }
        } else {
            // A null url leaves the WebView empty.
            if (url != null) {
                loadURL();
            }
        }
    }

    /**
     * Called from page script; its four strings go straight to PatientChatActivity.
     */
    @JavascriptInterface
    public void ToGroupChat(String userId, String groupId, String userName, String coverUrl) {
        PatientChatActivity.startPatientChatActivity(WebViewPageActivity.this, userId, groupId, userName, coverUrl);
    }

    private void initTopView() {
        tvBack.setOnClickListener(this);

        tvClose1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The label set in setWebViewTitle decides the role. The withdrawal-details label
                // opens another page for the current doctor's id; any other label opens the share
                // dialog with shareBean.
                if (tvClose1.getText().toString().equals("提现明细")) {
                    startActivity(new Intent(WebViewPageActivity.this, WebViewPageActivity_.class)
                            .putExtra("url", "https://mobile.clinic.example/clinic/doctor_page/index.html#/withDrawDetails?doctorId=" + MyApp.getInstance().getUserInfo().doctorId));
                } else {

                    shareDialog = new ShareDailog(WebViewPageActivity.this);
                    shareDialog.setShareBean(shareBean);
                    shareDialog.setMyOnClic(WebViewPageActivity.this);
                    shareDialog.show();
                }
            }
        });
    }

    /**
     * Kept as a field so OnClic can dismiss it before opening the poster dialog.
     */
    ShareDailog shareDialog = null;

    /**
     * Callback from ShareDailog that replaces the share dialog with a HaiBaoDialog built from the
     * same shareBean.
     */
    @Override
    public void OnClic(View view) {
        shareDialog.dismiss();
        HaiBaoDialog dialog = new HaiBaoDialog(this, shareBean);
        dialog.show();
    }

    @Override
    protected void setWebViewTitle(String title) {
        // The trimmed title is compared exactly. Only these two titles show tvClose1, and every
        // other title hides it, so a label from an earlier page does not linger.
        if (title.trim().equals("套餐详情")) {
            //分享
            tvClose1.setText("分享");
            tvClose1.setVisibility(View.VISIBLE);
        } else if (title.trim().equals("提现")) {
            tvClose1.setText("提现明细");
            tvClose1.setVisibility(View.VISIBLE);
        } else {
            tvClose1.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    void goback() {
        // A push launch has no in-app screen behind it. Back therefore starts MainActivity_ in a
        // new task with CLEAR_TOP and finishes this page instead of walking web history.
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

    private void myBack() {
        // Once the page has claimed EVENT_BACK through bindAppClick, the press goes to script
        // instead. Otherwise history is walked, and the page finishes only when no earlier entry
        // exists.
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
    public void onResult(Result<?> rst) {
        // msg 1 marks success; any other reply is ignored.
        if (rst.msg != 1) {
            return;
        }
        if ("getPushUrl".equals(rst.method)) {
            List<SingleItem> datalist = (List<SingleItem>) rst.data;
            if (datalist != null) {
                if (datalist.size() > 0) {
                    // Only the first item's url is used. Both the params and the sign values come
                    // from pushId through H5RequestTools and are appended as a query.
                    String urlTemp = datalist.get(0).url + "?params=" + H5RequestTools.getParams(pushId) + "&sign=" + H5RequestTools.getSign(pushId);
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

    /**
     * 监听返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it always runs goback; other keys go to the default handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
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

    /**
     * h5处理返回事件
     */
    private void passClickToServer(String clickEvent) {
        if (getWebView() != null) {
            // Calls the page's global onAppClick with the event name, for example
            // onAppClick('EVENT_BACK').
            getWebView().loadUrl("javascript:onAppClick('" + clickEvent + "')");
        }
    }

    @JavascriptInterface
    public void bindAppClick(String clickEvent) {
        // An empty or unknown name changes nothing. The flags are cleared again by
        // releaseAppClick, callAppClose and callAppBack.
        if (!TextUtils.isEmpty(clickEvent)) {
            switch (clickEvent) {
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
    public void shareServeDetail(String value) {
        Gson gson = new Gson();
        // Replaces any earlier share data, and the share button reads it only when pressed.
        shareBean = gson.fromJson(value, ShareBean.class);
    }

    /**
     * 取消账号
     */
    @JavascriptInterface
    public void Cancellation() {
        // Broadcasts the exit action for any registered receivers, then closes this page.
        sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hosptial.exit"));
        finish();
    }

    /**
     * 电话
     */
    @JavascriptInterface
    public void NativeCallPhone(String phone) {
        {
            TelephonyManager tm =
                (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // A device without a phone radio gets a toast. Otherwise ACTION_DIAL opens the dialer
            // prefilled with the number, without placing the call.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                MyApp.getInstance().showToast("设备不支持打电话");
            } else {
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(dial);
            }
        }

    }


    @JavascriptInterface
    public void releaseAppClick(String clickEvent) {
        L.d("----releaseAppClick----" + clickEvent);
        // Mirrors bindAppClick and hands the matching button back to native handling.
        if (!TextUtils.isEmpty(clickEvent)) {
            switch (clickEvent) {
                case EVENT_BACK:
                    backHandleByServer = false;
                    break;
                case EVENT_CLOSE:
                    closeHandleByServer = false;
                    break;
            }
        }
    }

    /**
     * js 点击开启群组聊天
     */
    @JavascriptInterface
    public void groupChat(String ghId, String ghName) {
        GoToChatAtyUtil.getInstance().GoToChatAty_Group(this, ghId, ghName);
    }

    @JavascriptInterface
    public void callAppClose() {
        L.e("------------->callAppClose");
        // Clears both flags first, so later presses are handled natively.
        relaseHandlerByServerTag();
        finish();
    }

    @JavascriptInterface
    @UiThread
    public void goBack() {
        // Follows the full goback path, including the push-launch branch and forwarding to script
        // if the page still holds EVENT_BACK.
        onBackPressed();
    }

    @Override
    public void onReceviedTitle(String title) {
        super.onReceviedTitle(title);
    }

    @JavascriptInterface
    @UiThread
    public void callAppBack() {
        L.e("------------->callAppBack");
        // Clears the flags before myBack, so this call cannot loop back into onAppClick; it skips
        // goback's push-launch branch.
        relaseHandlerByServerTag();
        myBack();
    }

    private void relaseHandlerByServerTag() {
        backHandleByServer = false;
        closeHandleByServer = false;
    }

    @JavascriptInterface
    public String callJava(String jsonStr) {
        // onJsCall returns the string unchanged after logging it.
        return onJsCall(jsonStr);
    }

    /**
     * tag 0 - 打开咨询聊天, data 为转换成 int 的咨询 id
     */
    private void onJsGoto(int tag, String data) {
        L.d("tag---->" + tag);
        L.d("data---->" + data);
        switch (tag) {
            case 0:// 咨询聊天
                try {
                    // A data string that is not a number throws here, the error is only printed,
                    // and nothing opens.
                    int dt = Integer.parseInt(data);
                    GoToChatAtyUtil.getInstance().GoToChatAty_Advisory(this, dt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Any tag other than 0 is only logged.
            default:
                L.e("发现网页攻击代码");
                break;
        }
    }

    protected String onJsCall(String jsonStr) {
        L.d("jsonStr---->" + jsonStr);
        return jsonStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == FILE_CHOOSER_REQUEST) {
            // A cancelled or empty pick sends null, which releases the page's chooser. The
            // callback is then cleared, so it is answered only once.
            if (null != uploadFile) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                uploadFile.onReceiveValue(result);
                uploadFile = null;
            }
            if (null != uploadFiles) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                // The multi-file callback expects an array, so one Uri is wrapped in one, and null
                // stays null.
                uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                uploadFiles = null;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only tvBack uses this listener; tvClose1 has its own anonymous one.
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
        // After this, close() no longer reaches this page.
        instance = null;
        webView.destroy();
    }

    /**
     * Does nothing when no page is alive.
     */
    public static void close() {
        if (instance != null) {
            instance.finish();
        }
    }
}
