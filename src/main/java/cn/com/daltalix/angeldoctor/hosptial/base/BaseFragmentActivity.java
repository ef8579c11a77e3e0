/*
 * Fragment-activity base with the same bus-driven loading and error routing as the other bases,
 * plus helpers that hide the keyboard. A ShowLoading event without text falls back to a fixed
 * uploading label, and the dialog window is flagged for input-method handling. An ErrorEvent calls
 * onError before cancelling the dialog, notifies the optional ErrorPageListener and toasts any
 * non-null message. The activity registers with the bus and AppManager in onCreate, registers
 * again in onResume, may unregister and hides the keyboard in onPause, and releases the bus,
 * dialog and AppManager entry in onDestroy.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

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

public abstract class BaseFragmentActivity extends TransparentStateBarFragmentActivity {

    private LoadingDialog dialog;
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
            dialog = new LoadingDialog(this);
            // Set once, when the dialog is built; on a focusable window, FLAG_ALT_FOCUSABLE_IM
            // stops it from interacting with the input method, so the dialog can sit above an open
            // keyboard.
            dialog.getWindow().setFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM, LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        if (!isFinishing()) {
            dialog.show();
            dialog.showText(text);
        }
    }

    public void showLoading() {
        // Unlike the other bases, the no-text overload shows an uploading label rather than an
        // empty string.
        showLoading("上传中...");
    }

    public void cancelLoading() {
        // Does nothing before the first showLoading call, because the dialog is created there.
        if (!isFinishing() && dialog != null) {
            dialog.cancel();
        }

    }

    public void onEvent(ShowLoading loading) {
        L.e("loading.loadText:" + loading.loadText);
        // A null loadText leads to the uploading label from showLoading().
        if (loading.loadText != null) {
            showLoading(loading.loadText);
        } else {
            showLoading();
        }

    }

    public void onEvent(CancelLoading loading) {
        cancelLoading();
    }

    public void setErrorPagerListener(ErrorPageListener errorPageLisener) {
        this.errorPageLisener = errorPageLisener;
    }


    public void onEvent(EventRequestOk request) {
        cancelLoading();
        MyApp.getInstance().showToast(request.message);
    }

    public void onEvent(ErrorEvent error) {
        // Runs before cancelLoading, so the hook sees the dialog still open.
        onError();
        cancelLoading();
        if (errorPageLisener != null) {
            errorPageLisener.onRequestError(error.method);
        }
        if (error.msg != null) {
            MyApp.getInstance().showToast(error.msg);
        }
    }

    public void onEvent(Result<?> result) {
        // Here the dialog is cancelled before the listener is told whether result.data is empty,
        // and onResult comes last.
        cancelLoading();
        if (errorPageLisener != null) {
            errorPageLisener.onRequestSuccess(result.data.isEmpty());
        }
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
            // If getIsUnresgist returns false, the subscription survives the pause.
            if (this.getIsUnresgist()) {
                MyApp.getInstance().BUS.unregister(this);
            }
        }
        if (this.isNeedInPut()) {
            // hideKeyBoard checks isNeedInPut again and handles a null focus or token itself.
            hideKeyBoard();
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
        AppManager.getInstance().finishActivity(this);
    }

    public boolean getIsUnresgist() {
        return true;
    }

    public abstract boolean isNeedEventBus();

    public abstract boolean isNeedInPut();

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        // imm exists only if isNeedInPut was true in onCreate, so this check plus the null tests
        // make the call a no-op for activities that opted out.
        if (this.isNeedInPut()) {
            if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard(EditText view) {
        // Uses the given field's window token and does not check isNeedInPut, so the caller must
        // be an activity whose isNeedInPut created imm in onCreate.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Empty hook called first on each ErrorEvent.
     */
    public void onError() {
    }

    /**
     * Receives each Result after the dialog is cancelled and the listener has been told.
     */
    public abstract void onResult(Result<?> result);



}
