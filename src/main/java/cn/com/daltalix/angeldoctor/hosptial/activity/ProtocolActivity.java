package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The user agreement, opened from the registration screen's agreement link. It shows the same
 * agreement page the login screen links to.
 */
@EActivity(R.layout.ui_activity_protocol)
public class ProtocolActivity extends TopBaseActivity {
    private static final String AGREEMENT_URL = "http://docs.example/doctor/agreement.html";

    @ViewById
    WebView ui_protocol_webview;

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(R.string.register_rule);
        // Links inside the agreement stay in this view instead of opening a browser.
        ui_protocol_webview.setWebViewClient(new WebViewClient());
        ui_protocol_webview.loadUrl(AGREEMENT_URL);
    }

    @Override
    public void onResult(Result<?> result) {
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }
}
