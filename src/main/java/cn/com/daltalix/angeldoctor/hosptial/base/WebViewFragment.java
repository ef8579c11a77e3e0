/*
 * Loads the URL from its url argument into a WebView with a progress bar. It registers
 * REFRESH_WEB_VIEW_ACTIVITY with FunctionManager so other code can load a new URL into it. When a
 * load finishes it reports the page title through WEB_VIEW_LOAD_FINISH, and it removes its own
 * function in onDestroy.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.com.daltalix.angeldoctor.hosptial.R;

import com.daltalix.base.function.FunctionManager;
import com.daltalix.base.function.NoResultParamsOnlyFunction;
import com.daltalix.base.presenter.IPresenter;
import com.tencent.smtt.sdk.WebView;

public class WebViewFragment extends BaseWebViewFragment {
    private WebView webView;
    private ProgressBar loadingBar;

    @Override
    protected IPresenter onCreatePresenter() {
        // This fragment uses no presenter.
        return null;
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Without arguments nothing is loaded.
        if (arguments != null) {
            String url = arguments.getString("url");
            loadUrl(url);
        }
    }

    @Override
    protected void initView(View view) {
        webView = (WebView) view.findViewById(R.id.webView);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);
        initWebView();
        initFunction();
    }

    private void initFunction() {
        FunctionManager.getInstance().addFunction(new NoResultParamsOnlyFunction<String>("REFRESH_WEB_VIEW_ACTIVITY") {
            @Override
            public void invoke(String data) {
                loadUrl(data);
            }
        });
    }

    @Override
    protected void onLoadFinish(WebView view, String url) {
        // Sends the WebView's current title to whatever handles WEB_VIEW_LOAD_FINISH; in
        // WebViewActivity that sets the top-bar title.
        FunctionManager.getInstance().invokeNoResultParamsOnlyFunction("WEB_VIEW_LOAD_FINISH", webView.getTitle());
    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    protected FrameLayout getContainer() {
        // The fragment's root view must be a FrameLayout for this cast to succeed.
        return (FrameLayout) getContentView();
    }

    @Override
    protected ProgressBar getProgressBra() {
        return loadingBar;
    }

    @Override
    protected boolean isNeedProgressbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering by name keeps later refresh calls from reaching this destroyed fragment's
        // WebView.
        FunctionManager.getInstance().removeFunction("REFRESH_WEB_VIEW_ACTIVITY");

    }
}
