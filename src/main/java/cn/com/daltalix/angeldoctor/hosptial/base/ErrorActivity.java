/*
 * Shows one shared error or empty-state view inside the activity's content container as requests
 * fail, succeed or return no data. In onCreate it passes itself to setErrorPagerListener and
 * builds the single ErrorView that every later call reuses. The isErrorShow flag records whether
 * that view is attached. Each add is preceded by removeErrorView, which detaches it only while
 * attached. Tapping the view detaches it, shows the loading view and calls ErrorClick so the
 * subclass can retry.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

/**
 * 统一的错误管理页面的基类
 * <p/>
 * 当页面异常的时候事件定向，需要继承该类实现onRequestSuccess和onRequestError事件
 */
public abstract class ErrorActivity extends TopBaseActivity implements ErrorPageListener {

    /**
     * 错误异常页面对应的view
     */
    private ErrorView errorView;
    /**
     * 是否显示异常页面
     */
    boolean isErrorShow = false;
    private boolean isAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //异常页面监听
        setErrorPagerListener(this);

        // Built only here, so requestOnError and requestNoData must run after onCreate.
        errorView = ErrorView_.build(this);

        errorView.setOnClickListener(new View.OnClickListener() {
            //点击异常页面后重新加载
            @Override
            public void onClick(View v) {
                // Detaches the error view and shows loading before ErrorClick, so the retry starts
                // from the loading state.
                removeErrorView();
                getLoadingView().setVisibility(View.VISIBLE);
                ErrorClick();
            }
        });

    }

    /**
     * 当请求出现错误时候显示对应ErrorView上的NetWork类型错误信息
     */
    protected void requestOnError() {
        getLoadingView().setVisibility(View.GONE);
        // A view that already has a parent cannot be added again, so any attached error view is
        // removed first.
        removeErrorView();
        errorView.setView(ErrorView.ErrorType.NetWork);
        getContentView().addView(errorView);
        isErrorShow = true;
    }

    /**
     * 移除异常页面
     * <p/>
     * 只显示需要展示的页面
     * <p/>
     * 如果有一个异常页面显示，先把原来的页面移除
     */
    private void removeErrorView() {
        if (isErrorShow) {
            getContentView().removeView(errorView);
            isErrorShow = false;
        }
    }

    //当出现没有数据的情况的时候
    protected void requestNoData() {
        removeErrorView();
        errorView.setView(ErrorView.ErrorType.NoData);
        getContentView().addView(errorView);
        isErrorShow = true;
    }

    @Override
    public void onRequestError(String method) {
        // Only errors for the method named by getErrorMethod show the page. If it returns "a", an
        // error for "b" is ignored; TextUtils.equals also matches two nulls.
        if (TextUtils.equals(getErrorMethod(), method)) {
            requestOnError();
        }
    }

    @Override
    public void onRequestSuccess(boolean isDataEmpty) {
        //移除该页面
        removeErrorView();
        //隐藏loading页面
        getLoadingView().setVisibility(View.GONE);
        // Loading is already hidden here, and requestNoData's own removal is then a no-op.
        if (isDataEmpty) {
            requestNoData();
        }
    }

    /**
     * 异常页面出现后点击的监听事件处理的接口
     * 比如在里面请求相关的接口资料
     */
    public abstract void ErrorClick();

    /**
     * 自定义异常网络需要提供loading界面，loading界面获取
     */
    public abstract LoadingView getLoadingView();

    /**
     * 异常界面统一显示管理，在其子类中进行异常数据管理
     * 获得异常的信息
     *
     * @return 需要显示异常页面的请求方法名
     */
    public abstract String getErrorMethod();
}
