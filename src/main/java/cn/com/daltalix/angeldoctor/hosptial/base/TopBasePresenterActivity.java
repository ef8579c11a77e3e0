/*
 * Fixes the start-up order for presenter-based screens: onCreate sets the layout from getLayoutId,
 * creates and attaches the presenter, then runs initView and then initData. Because of that order,
 * both hooks can already use presenter and the inflated views. onDestroy detaches the presenter
 * again.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.bean.Result;
import com.daltalix.base.presenter.IPresenter;

public abstract class TopBasePresenterActivity<P extends IPresenter> extends TopBaseActivity {


    protected P presenter;
    protected String TAG = getClass().getSimpleName();

    @LayoutRes
    protected abstract int getLayoutId();


    protected abstract void initView();


    protected abstract void initData();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView so that view lookups there find their targets.
        setContentView(getLayoutId());
        initPresenter();
        initView();
        initData();
    }

    protected void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        presenter = onCreatePresenter();
        // onCreatePresenter may return null; presenter then stays null and both attach and detach
        // are skipped.
        if (presenter != null) {
            try {
                // The activity itself is passed as the view; if attachView throws, the error is
                // only logged and start-up continues with the presenter unattached.
                presenter.attachView(this);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "you must implements IView when you use presenter!");
            }
        }
    }

    protected abstract P onCreatePresenter();


    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }


    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public void onResult(Result<?> result) {

    }
}
