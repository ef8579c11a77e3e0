/*
 * Base activity that shows and hides one lazily created LoadingDialog in response to bus events,
 * and turns network, server and timeout error events into a toast plus an onError call. Subclasses
 * opt into bus registration and keyboard hiding through isNeedEventBus and isNeedInPut, and they
 * receive successful payloads through onResult. The activity registers in onCreate and registers
 * again in onResume if it was dropped. It unregisters in onPause when getIsUnresgist returns true,
 * and in onDestroy if it is still registered.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.EventNetWorkError;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.EventSeverError;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.EventTimeOutError;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.LoadingDialog;

import com.android.volley.bean.Result;

public abstract class ActivityFragmentBase extends TransparentStateBarActivityFragment {

    /**
     * Created by the first showLoading call, reused by later calls, and dismissed in onDestroy.
     */
    public LoadingDialog dialog;
    /**
     * Set only when isNeedInPut is true in onCreate, and onPause reads it only under that same
     * condition.
     */
    InputMethodManager imm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.isNeedEventBus()) {
            MyApp.getInstance().BUS.register(this);
        }

        if (this.isNeedInPut()) {
            imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }

    }

    public void showLoading(String text) {
        // The dialog is built once, so repeated calls only show it again with new text.
        if (!isFinishing() && dialog == null) {

            dialog = new LoadingDialog(ActivityFragmentBase.this);
        }
        if (!isFinishing()) {
            dialog.show();
            dialog.showText(text);
        }

    }

    public void showLoading() {
        showLoading("");

    }

    public void cancelLoading() {
        if (!isFinishing() && dialog != null) {

            dialog.cancel();
        }

    }

    public void onEvent(ShowLoading loading) {
        // A null loadText falls back to the empty-text overload.
        if (loading.loadText != null) {
            showLoading(loading.loadText);
        } else {
            showLoading();
        }

    }

    public void onEvent(CancelLoading loading) {
        cancelLoading();
    }

    public void onEvent(EventNetWorkError erro) {
        cancelLoading();
        onError();
        MyApp.getInstance().showToast(R.string.network_error_string);
    }

    public void onEvent(EventSeverError erro) {
        cancelLoading();
        onError();
        // Prefers the server's own message; a null ErrorMsg falls back to the generic server error
        // string.
        if (erro.ErrorMsg != null) {
            MyApp.getInstance().showToast(erro.ErrorMsg);
        } else {
            MyApp.getInstance().showToast(R.string.server_error_string);
        }

    }

    public void onEvent(EventTimeOutError erro) {
        cancelLoading();
        onError();
        MyApp.getInstance().showToast(R.string.timeout_error_string);
    }

    public void onEvent(Result<?> result) {
        // The dialog is closed before onResult runs, so a subclass handling data never has to
        // cancel it itself.
        cancelLoading();
        onResult(result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unregisters by default, so this subscribes again each time the screen returns to
        // the foreground; the isRegistered check avoids a second registration right after
        // onCreate.
        if (this.isNeedEventBus()
                && !MyApp.getInstance().BUS.isRegistered(this)) {
            MyApp.getInstance().BUS.register(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (this.isNeedEventBus()) {
            // If getIsUnresgist returns false, the activity stays subscribed while paused.
            if (this.getIsUnresgist()) {
                MyApp.getInstance().BUS.unregister(this);
            }

        }
        // getCurrentFocus can return null when no view has focus; the resulting exception is
        // caught and printed so that onPause still completes.
        try {
            if (this.isNeedInPut()) {
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because onPause may already have unregistered the activity, or it may never have
        // registered.
        if (MyApp.getInstance().BUS.isRegistered(this)) {
            MyApp.getInstance().BUS.unregister(this);
        }
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public boolean getIsUnresgist() {
        return true;
    }

    /**
     * Called after the dialog is cancelled on each of the three error events; empty by default.
     */
    public void onError() {
    }

    public abstract boolean isNeedEventBus();

    public abstract boolean isNeedInPut();

    public abstract void onResult(Result<?> result);

}
