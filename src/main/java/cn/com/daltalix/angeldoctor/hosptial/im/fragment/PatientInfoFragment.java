/*
 * Shows a patient's profile as a web page inside an embedded WebView. initData reads the problem
 * and user ids from the fragment arguments and calls getDataUsers, which fetches the group's users
 * from NewDataService. The response decides whether the presenter builds the page URL with an
 * extra group-button flag. The URL comes back through onLoadUrl, which hands it to the base
 * class's loadUrl. initView stores the view and progress bar that the getters hand to the base
 * class.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.BaseWebViewFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.GroupUsers;
import cn.com.daltalix.angeldoctor.hosptial.im.presenter.PatientInfoPresenter;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.android.volley.tool.VolleyErrorListener;
import com.tencent.smtt.sdk.WebView;

/**
 * 患者资料页面
 */

public class PatientInfoFragment extends BaseWebViewFragment<PatientInfoPresenter> implements PatientInfoPresenter.IPatientInfoView {

    private WebView webView;
    private ProgressBar loadingBar;
    private boolean isTurnWebView;

    @Override
    protected PatientInfoPresenter onCreatePresenter() {
        return new PatientInfoPresenter();
    }

    @Override
    protected void initData() {
        // Both values are read by key from the arguments: problem_id selects which group to query,
        // and userId is passed through unchanged to the presenter.
        Bundle bundle = getArguments();
        String userId = bundle.getString("userId");
        String problem_id = bundle.getString("problem_id");
        getDataUsers(problem_id, userId);
    }

    @Override
    protected void initView(View view) {
        webView = (WebView) view.findViewById(R.id.webView);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);
        initWebView();
    }

    public void getDataUsers(String problem_id, final String userId) {
        NewDataService.GetGroupUsers(problem_id, new Response.Listener<Result<GroupUsers>>() {
            @Override
            public void onResponse(Result<GroupUsers> groupUsersResult) {
                // Only the first entry of the returned list is checked. When its doctorId matches
                // the logged-in user's id, the presenter gets the query string isShowGroupBtn=1;
                // for any other doctor it gets null instead.
                if (groupUsersResult.data.get(0).doctorId == MyApp.getInstance().getUserId()) {
                    presenter.getWebViewUrl("isShowGroupBtn=1", userId);
                } else {
                    presenter.getWebViewUrl(null, userId);
                }
            }
        }, new VolleyErrorListener());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onLoadUrl(String url) {
        loadUrl(url);

    }

    @Override
    protected boolean isLoadCurrentFragment() {
        return false;
    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    protected FrameLayout getContainer() {
        // The cast requires the root view of fragment_web to be a FrameLayout, otherwise a
        // ClassCastException is thrown.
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


}
