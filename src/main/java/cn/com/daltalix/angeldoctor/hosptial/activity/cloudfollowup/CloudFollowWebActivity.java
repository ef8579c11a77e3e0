/*
 * Shows a server-provided web page inside an embedded WebView, with a title that depends on which
 * page was asked for. One of the two toLoadCloudUrl launchers starts the screen. afterViews then
 * reads the extras, sets up the web view and sends one of two requests: the medical-record request
 * when a consult-time object was passed, otherwise the document-URL request. onResult tells the
 * two replies apart by their method path, then sets the title and loads the URL they carry. The
 * static instance lets close() finish the open screen from elsewhere, and onDestroy clears it
 * again.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity.cloudfollowup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.BaseWebViewActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.PsCloudUrl;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.UserInfoAndConsultTime;
import cn.com.daltalix.angeldoctor.hosptial.unit.PsNetInterface;

import com.android.volley.bean.Result;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cloud_follow_web)
public class CloudFollowWebActivity extends BaseWebViewActivity {

    public static final String ACTION_TYPE = "cloudType";      //0为宣教，1为问卷
    public static final String ACTION_ID = "imid";
    @ViewById
    FrameLayout flContainer;
    @ViewById
    ProgressBar myProgressbar;
    @ViewById
    WebView webView;
    @ViewById
    TextView tvBack, tvTitle, tvClose;

    private int cloudType;      //0为宣教，1为问卷
    private String chatId;
    /**
     * Holds the live screen between afterViews and onDestroy; null at any other time, which
     * close() relies on.
     */
    public static CloudFollowWebActivity instance;
    private UserInfoAndConsultTime mConsultTime;    //病历传过来的数据

    @AfterViews
    void afterViews() {
        instance = this;
        // Defaults to 0 when the extra is absent, which is the case for the consult-time launcher;
        // that path never reads cloudType.
        cloudType = getIntent().getIntExtra(ACTION_TYPE, 0);
        chatId = getIntent().getStringExtra(ACTION_ID);
        // The key must match the one the second launcher puts into its bundle.
        mConsultTime = (UserInfoAndConsultTime) getIntent().getSerializableExtra("consultTime");
        initWebView();
        // A consult-time object means the screen was opened from a medical record, so the record
        // URL is fetched instead of the document URLs.
        if (mConsultTime != null) {
            getMedicalRecordUrl();
        } else {
            getData();
        }

    }

    /**
     * cloudType：0 为宣教，1 为问卷
     */
    public static void toLoadCloudUrl(Context context, String chatId, int cloudType) {
        // CloudFollowWebActivity_ is the AndroidAnnotations-generated subclass that performs the
        // view injection and calls afterViews.
        Intent intent = new Intent(context, CloudFollowWebActivity_.class);
        intent.putExtra(ACTION_ID, chatId);
        intent.putExtra(ACTION_TYPE, cloudType);
        context.startActivity(intent);
    }

    public static void toLoadCloudUrl(Context context, String chatId, UserInfoAndConsultTime consultTime) {
        Intent intent = new Intent(context, CloudFollowWebActivity_.class);
        intent.putExtra(ACTION_ID, chatId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("consultTime", consultTime);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void getData() {
        PsNetInterface.getDocUrl(chatId);
    }

    /**
     * 病历卡获取病历记录
     */
    private void getMedicalRecordUrl() {
        PsNetInterface.getMedicalRecordUrl(chatId, mConsultTime);
    }


    @Override
    public void onResult(Result<?> result) {
        // Only the first entry of the reply is used; cloudType 0 loads xjurl, 1 loads wjurl, and
        // any other value sets no title and loads nothing.
        if ("/doctor/getDocListUrl.do".equals(result.method)) {
            if (!result.data.isEmpty()) {
                PsCloudUrl url = (PsCloudUrl) result.data.get(0);
                if (cloudType == 0) {
                    setWebTitle("宣教");
                    loadUrl(url.xjurl);
                } else  if (cloudType == 1) {
                    setWebTitle("问卷");
                    loadUrl(url.wjurl);
                }
            }
        } else if ("/doctor/getMedicalRecordUrl.do".equals(result.method)) {
            // The title is set before the status check, so it also shows when the request fails.
            setWebTitle("医疗记录");
            // Only msg 1 leads to loading the page; any other value shows the server's msgbox text
            // as a toast.
            if (result.msg == 1) {
                if (!result.data.isEmpty()) {
                    PsCloudUrl url = (PsCloudUrl) result.data.get(0);
                    loadUrl(url.url);
                }
            } else {
                MyApp.getInstance().showToast(result.msgbox);
            }

        }
    }

    @Override
    public void onError() {
        // Hides the loading indicator for any failure without a method name.
        super.onError();
        Log.d("Terry","-----onError----");
        cancelLoading();
    }

    @Override
    public void onError(String method) {
        super.onError(method);
        // Only a failed medical-record request gets a toast, "failed to load web page"; other
        // failed methods are left to the base class.
        if ("/doctor/getMedicalRecordUrl.do".equals(method)) {
            cancelLoading();
            MyApp.getInstance().showToast("加载网页失败");
        }
    }


    @Click
    void tvBack() {
        finish();
    }

    private void setWebTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /***
     * 是否需要顶部输入框
     */
    @Override
    public boolean isNeedInPut() {
        return false;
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
    protected void onLoadFinish(WebView webView, String url) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that close() does not act on a destroyed activity.
        instance = null;
    }

    public static void close() {
        // Does nothing when no screen is open or the open one is already finishing.
        if (instance!=null && !instance.isFinishing()) {
            instance.finish();
        }
    }

}
