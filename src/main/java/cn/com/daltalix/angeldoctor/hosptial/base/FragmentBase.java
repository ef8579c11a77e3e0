/*
 * Subscribes the fragment to the application bus (MyApp BUS) and reacts to events posted there. It
 * shows or cancels a lazily created LoadingDialog. For network, server and timeout errors it shows
 * a toast and ends the pull-to-refresh. Result objects go to the subclass's onResult. Registration
 * happens in onCreate, is repeated in onResume when missing, and is undone in onPause. The
 * MobclickAgent calls are paired in onResume and onPause.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.os.Bundle;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.EventNetWorkError;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.EventSeverError;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.EventTimeOutError;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.LoadingDialog;

import com.android.volley.bean.Result;
import com.android.volley.eventtype.ErrorEvent;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment的基类
 * <p/>
 * 提供了一些事件捕获
 */

public abstract class FragmentBase extends TransparentStateBarFragment {

    /**
     * loading的加载框
     */
    private LoadingDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, so events can arrive before the first onResume.
        MyApp.getInstance().BUS.register(this);
    }

    public abstract PullToRefreshListView getPullView();

    /**
     * @param text loading上的文字
     */
    public void showLoading(String text) {
        // The dialog is created once and reused; this must be called while attached, since
        // getActivity() is dereferenced.
        if (!getActivity().isFinishing() && dialog == null) {
            dialog = new LoadingDialog(getActivity());
        }
        if (!getActivity().isFinishing()) {
            // Shows the dialog only if hidden, so repeated calls just replace the text.
            if (!dialog.isShowing()) {
                dialog.show();
            }
            dialog.showText(text);
        }
    }

    /**
     * 显示默认loading页面
     */
    public void showLoading() {
        showLoading("");
    }

    /**
     * 关闭loading框
     */
    public void cancelLoading() {
        if (!getActivity().isFinishing()) {
            // Before the first showLoading no dialog exists, so cancelling does nothing.
            if (dialog != null) {
                dialog.cancel();
            }
        }
    }

    /**
     * 捕获取消loading框事件
     *
     * @param event
     */
    public void onEvent(CancelLoading event) {
        cancelLoading();
    }

    /**
     * 捕获显示loading
     *
     * @param event
     */
    public void onEvent(ShowLoading event) {
        // A null loadText falls back to the default, which is empty text.
        if (event.loadText == null) {
            showLoading();
        } else {
            showLoading(event.loadText);
        }
    }

    /**
     * 捕获网络异常事件
     *
     * @param event
     */
    public void onEvent(EventNetWorkError event) {
        cancelLoading();
        MyApp.getInstance().showToast(R.string.network_error_string);
        // getPullView may return null for fragments without a refreshable list.
        if (getPullView() != null) {
            getPullView().onRefreshComplete();
        }
    }

    /**
     * 捕获服务器异常事件
     *
     * @param event
     */
    public void onEvent(EventSeverError event) {
        cancelLoading();
        // The server's own message is preferred; otherwise the generic server error string is
        // shown.
        if (event.ErrorMsg != null) {
            MyApp.getInstance().showToast(event.ErrorMsg);
        } else {
            MyApp.getInstance().showToast(R.string.server_error_string);
        }
        if (getPullView() != null) {
            getPullView().onRefreshComplete();
        }
    }

    /**
     * 捕获请求超时事件
     *
     * @param event
     */
    public void onEvent(EventTimeOutError event) {
        cancelLoading();
        MyApp.getInstance().showToast(R.string.timeout_error_string);
        if (getPullView() != null) {
            getPullView().onRefreshComplete();
        }
    }

    public void onEvent(ErrorEvent event) {
        cancelLoading();
        // Loading is cancelled first; the default onError(String) calls the empty onError(), so a
        // subclass may override either one.
        onError(event.method);
    }

    public void onError(String method) {
        onError();
    }

    public void onError() {

    }

    public void onEvent(Result<?> result) {
        // Any loading dialog is closed before each result is handed on.
        cancelLoading();
        onResult(result);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // onCreate has already registered before the first resume, so the check avoids registering
        // twice.
        if (!MyApp.getInstance().BUS.isRegistered(this)) {
            MyApp.getInstance().BUS.register(this);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // After this, bus events are not delivered until the next onResume.
        MyApp.getInstance().BUS.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // Dismissed so the dialog's window does not outlive the fragment.
            dialog.dismiss();
        }
    }

    /**
     * 界面返回结果
     *
     * @param result 返回的结果信息 在这里做页面的相关操作
     */
    public abstract void onResult(Result<?> result);

}
