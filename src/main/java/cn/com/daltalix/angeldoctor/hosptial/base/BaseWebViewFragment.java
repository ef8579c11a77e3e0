/*
 * Gives fragments an X5 WebView plus a presenter tied to the fragment's lifetime. The
 * WebViewClient and the error overlay share one failure flag. An error sets it and attaches the
 * overlay, a finished page removes the overlay only if no error was seen, and loadUrl or a tap on
 * the overlay clears the flag. Unlike the activity version it has no JavaScript bridge, host
 * check, title callback or file chooser.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.com.daltalix.angeldoctor.hosptial.widget.view.PageLoadErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.PageLoadErrorView_;

import com.daltalix.base.BaseFragment;
import com.daltalix.base.presenter.IPresenter;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Base of the fragments that show an X5 web page. The presenter from onCreatePresenter() is
 * attached to this fragment in onCreate, before the view and its data are set up, and detached in
 * onDestroy. initWebView() sets up the subclass's WebView like BaseWebViewActivity does; a tapped
 * link opens in this view when isLoadCurrentFragment(), otherwise in a WebViewActivity.
 */
public abstract class BaseWebViewFragment<P extends IPresenter> extends BaseFragment {
    /**
     * Null when onCreatePresenter returns null, and both lifecycle methods check for that.
     */
    protected P presenter;
    private PageLoadErrorView errorView;
    private boolean loadFailed;

    protected abstract P onCreatePresenter();

    protected abstract WebView getWebView();

    protected abstract FrameLayout getContainer();

    protected abstract ProgressBar getProgressBra();

    protected abstract boolean isNeedProgressbar();

    protected void onLoadFinish(WebView view, String url) {
    }

    /**
     * By default every tapped link stays in this fragment's view.
     */
    protected boolean isLoadCurrentFragment() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before onCreateView and before the subclass's first
        // data requests.
        presenter = onCreatePresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        // Detaching stops the presenter from calling back into a destroyed fragment.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected void initWebView() {
        WebView webView = getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isLoadCurrentFragment()) {
                    view.loadUrl(url);
                } else {
                    // The link opens in a new screen, and this fragment's page stays as it is.
                    WebViewActivity.startWebViewActivity(getActivity(), url);
                }
                // Returning true in both branches means the WebView never loads the link by
                // itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadFailed) {
                    hideError();
                }
                // Runs for failed loads too, after the overlay logic.
                onLoadFinish(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                showError();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                ProgressBar bar = getProgressBra();
                if (bar != null) {
                    bar.setProgress(newProgress);
                    // The bar is shown only below 100 and only when isNeedProgressbar() is true.
                    bar.setVisibility(isNeedProgressbar() && newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    protected void loadUrl(String url) {
        loadFailed = false;
        // Unlike the activity version, no host is recorded, because links are not checked by host
        // here.
        getWebView().loadUrl(url);
    }

    private void showError() {
        if (getActivity() == null) {
            // A detached fragment has no context to build the overlay with, so the error shows
            // nothing while loadFailed stays set.
            return;
        }
        if (errorView == null) {
            errorView = PageLoadErrorView_.build(getActivity());
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before reloading so a successful reload's onPageFinished removes the
                    // overlay.
                    loadFailed = false;
                    getWebView().reload();
                }
            });
        }
        if (errorView.getParent() == null) {
            getContainer().addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void hideError() {
        // Does nothing when no error was ever shown or the overlay is already detached.
        if (errorView != null && errorView.getParent() != null) {
            getContainer().removeView(errorView);
        }
    }
}
