/*
 * Sets up an X5 WebView for a subclass screen and tracks state for each load. loadUrl records the
 * page's host and clears the failure flag. The WebViewClient then keeps same-host links in this
 * view, hands other links to ACTION_VIEW, adds the error overlay on onReceivedError, and removes
 * it on onPageFinished unless that load failed. The WebChromeClient drives the progress bar and
 * the title, and stores file-chooser callbacks in public fields for the subclass to complete.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.com.daltalix.angeldoctor.hosptial.widget.view.PageLoadErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.PageLoadErrorView_;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Base of the X5 web page screens. initWebView() sets up the subclass's WebView: JavaScript and DOM
 * storage on, the activity itself as the "java" and "android" JavaScript bridge, links to the
 * host of the page this screen loaded opened in the same view (others in the browser, away from
 * the bridge), the progress bar (when isNeedProgressbar()), the page title passed to
 * onReceviedTitle, and a PageLoadErrorView over getContainer() when a page fails (tapping it
 * reloads). A page's file input opens a picker for request code FILE_CHOOSER_REQUEST; the
 * subclass's onActivityResult hands the pick to uploadFile or uploadFiles.
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    /**
     * Subclasses match this request code in onActivityResult before passing the result to
     * uploadFile or uploadFiles.
     */
    public static final int FILE_CHOOSER_REQUEST = 1999;

    /**
     * Public so the subclass can answer and clear them. The single-Uri openFileChooser path fills
     * uploadFile, and onShowFileChooser fills uploadFiles.
     */
    public ValueCallback<Uri> uploadFile;
    public ValueCallback<Uri[]> uploadFiles;
    private PageLoadErrorView errorView;
    /**
     * Set by an error and cleared only by loadUrl or a tap on the error view. Because of this,
     * onPageFinished after a failed load leaves the overlay in place.
     */
    private boolean loadFailed;
    /**
     * Host of the last URL passed to loadUrl, and null until the first call.
     */
    private String host;

    protected abstract WebView getWebView();

    protected abstract FrameLayout getContainer();

    protected abstract ProgressBar getProgressBra();

    protected abstract boolean isNeedProgressbar();

    /**
     * Called for every finished page, including failed ones.
     */
    protected abstract void onLoadFinish(WebView view, String url);

    /** Shows the page title; called from onReceviedTitle. */
    protected void setWebViewTitle(String title) {
    }

    public void onReceviedTitle(String title) {
        setWebViewTitle(title);
    }

    protected void initWebView() {
        WebView webView = getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(this, "java");
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only hosts are compared, so scheme and path are ignored and any page on the same
                // host stays here. TextUtils.equals treats two nulls as equal.
                if (TextUtils.equals(host, Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true in both branches means the WebView never loads the link by
                // itself. Same-host pages are loaded explicitly above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadFailed) {
                    hideError();
                }
                onLoadFinish(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                // The overlay is built lazily once and added only while detached, so repeated
                // errors do not stack views.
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
                    // For example, at 40 the bar is visible when isNeedProgressbar() is true, and
                    // at 100 it is hidden, so it disappears once loading completes.
                    bar.setVisibility(isNeedProgressbar() && newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onReceviedTitle(title);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                uploadFile = callback;
                openFilePicker();
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                uploadFiles = callback;
                openFilePicker();
                // Returning true tells the WebView the callback will be answered later, from the
                // subclass's onActivityResult.
                return true;
            }
        });
    }

    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
    }

    public void loadUrl(String url) {
        loadFailed = false;
        // Recorded before loading so shouldOverrideUrlLoading compares links against this page's
        // host.
        host = Uri.parse(url).getHost();
        getWebView().loadUrl(url);
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and then the height is
        // 0.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    private void showError() {
        if (errorView == null) {
            errorView = PageLoadErrorView_.build(this);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before reloading so that, if the reload succeeds, the next
                    // onPageFinished removes the overlay.
                    loadFailed = false;
                    getWebView().reload();
                }
            });
        }
        if (errorView.getParent() == null) {
            // MATCH_PARENT in a FrameLayout covers the whole container, drawn on top of its
            // existing children.
            getContainer().addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void hideError() {
        if (errorView != null && errorView.getParent() != null) {
            getContainer().removeView(errorView);
        }
    }
}
