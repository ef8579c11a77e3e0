/*
 * Base activity that subscribes to the app bus, shows one lazily built LoadingDialog, and routes
 * request outcomes. An ErrorEvent goes to onError with its method, to the optional
 * ErrorPageListener, and to a toast; a Result sends the listener an empty-or-not flag and is then
 * passed to onResult. Each instance is added to AppManager in onCreate and passed to its
 * finishActivity in onDestroy. Bus registration follows onCreate, onResume, onPause and onDestroy,
 * with getIsUnresgist deciding whether a pause drops the subscription. The analytics agent's
 * resume and pause calls are made in the matching lifecycle methods.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.EventRequestOk;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;
import cn.com.daltalix.angeldoctor.hosptial.tools.AppManager;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.LoadingDialog;

import com.android.volley.bean.Result;
import com.android.volley.eventtype.ErrorEvent;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends TransparentStateBarActivity {

    private LoadingDialog dialog;
    /**
     * Optional; set through setErrorPagerListener and used only when non-null.
     */
    ErrorPageListener errorPageLisener;
    InputMethodManager imm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.isNeedEventBus()) {
            MyApp.getInstance().BUS.register(this);
        }

        if (this.isNeedInPut()) {
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        AppManager.getInstance().addActivity(this);

    }

    public void showLoading(String text) {
        if (!isFinishing() && dialog == null) {
            // getisNeedSmall is read only here, when the dialog is first built, so its value at
            // that moment is the one passed to the constructor.
            dialog = new LoadingDialog(this, getisNeedSmall());
        }
        if (!isFinishing()) {
            dialog.show();
            dialog.showText(text);
        }

    }

    public void cancelLoading() {
        // The isShowing check skips cancel when the dialog was never shown or is already closed.
        if (!isFinishing() && dialog != null && dialog.isShowing()) {

            dialog.cancel();
        }

    }

    public void showLoading() {
        showLoading("");

    }

    public void onEvent(ShowLoading loading) {
        if (loading.loadText != null) {
            showLoading(loading.loadText);
        } else {
            showLoading();
        }

    }

    public void onEvent(CancelLoading loading) {
        cancelLoading();
    }

    public void onEvent(ErrorEvent error) {
        // onError runs before cancelLoading, so an override still sees the dialog open; the
        // request's method string goes both to onError and to the listener.
        onError(error.method);
        cancelLoading();
        if (errorPageLisener != null) {
            errorPageLisener.onRequestError(error.method);
        }
        L.d("Terry", error.method + ":" + error.msg);
        // A null msg gives no toast, but the failure has already reached onError and the listener.
        if (error.msg != null) {
            MyApp.getInstance().showToast(error.msg);
        }

    }

    public void onEvent(EventRequestOk request) {
        // Success notices close the dialog and toast their message; onResult is not called for
        // them.
        cancelLoading();
        MyApp.getInstance().showToast(request.message);

    }

    public void onEvent(Result<?> result) {
        if (errorPageLisener != null) {
            // Passes whether result.data is empty; this happens before the dialog is cancelled and
            // before onResult.
            errorPageLisener.onRequestSuccess(result.data.isEmpty());
        }
        cancelLoading();
        onResult(result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (this.isNeedEventBus() && !MyApp.getInstance().BUS.isRegistered(this)) {
            MyApp.getInstance().BUS.register(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (this.isNeedEventBus()) {
            if (this.getIsUnresgist()) {
                MyApp.getInstance().BUS.unregister(this);
            }

        }
        if (this.isNeedInPut()) {
            // Each link is tested so that a pause with no focused view or no window token skips
            // hiding instead of throwing.
            if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MyApp.getInstance().BUS.isRegistered(this)) {
            MyApp.getInstance().BUS.unregister(this);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Paired with the addActivity call in onCreate.
        AppManager.getInstance().finishActivity(this);
    }

    public void setErrorPagerListener(ErrorPageListener errorPageLisener) {
        this.errorPageLisener = errorPageLisener;
    }

    public boolean getIsUnresgist() {
        return true;
    }

    /**
     * By default forwards to the no-argument hook, so a subclass can override either form.
     */
    public void onError(String method) {
        onError();
    }

    public void onError() {
    }

    public abstract boolean isNeedEventBus();

    public abstract boolean isNeedInPut();

    public abstract void onResult(Result<?> result);

    /**
     * Default false; its value goes to the LoadingDialog constructor.
     */
    public boolean getisNeedSmall() {
        return false;
    }

}
