/*
 * Shows a service menu as a web page in an embedded WebView. initData passes the captainId and
 * userId arguments straight to the presenter, with no network request first. The URL comes back
 * through onLoadUrl, which loads it via the base class. initView stores the view and progress bar
 * that the getters hand to the base class.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.BaseWebViewFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.presenter.ServiceMenuPresenter;

import com.tencent.smtt.sdk.WebView;

public class ServiceMenuFragment extends BaseWebViewFragment<ServiceMenuPresenter> implements ServiceMenuPresenter.IServiceMenuView {

    private WebView webView;
    private ProgressBar loadingBar;

    @Override
    protected ServiceMenuPresenter onCreatePresenter() {
        return new ServiceMenuPresenter();
    }

    @Override
    protected void initData() {
        // Both ids are read by key from the fragment arguments and passed unchanged to the
        // presenter, which builds the page URL from them.
        String userId = getArguments().getString("userId");
        String captainId = getArguments().getString("captainId");
        presenter.getWebViewUrl(captainId, userId);
    }

    @Override
    protected void initView(View view) {
        webView = (WebView) view.findViewById(R.id.webView);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);
        initWebView();
    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    protected FrameLayout getContainer() {
        // The cast requires the root view of fragment_service_menu to be a FrameLayout, otherwise
        // a ClassCastException is thrown.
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
        return R.layout.fragment_service_menu;
    }

    @Override
    public void onLoadUrl(String url) {
        loadUrl(url);
    }

    @Override
    protected boolean isLoadCurrentFragment() {
        return false;
    }
}
