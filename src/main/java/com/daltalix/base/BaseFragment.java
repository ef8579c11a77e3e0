/*
 * A base fragment that inflates a layout chosen by the subclass and then calls the subclass hooks
 * in a fixed order: initView with the inflated root, then initData. It keeps the activity as the
 * context for toasts and for finishing.
 */
package com.daltalix.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    protected Context context;
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        contentView = inflater.inflate(getLayoutId(), container, false);
        initView(contentView);
        initData();
        return contentView;
    }

    public View getContentView(){
        return contentView;
    }

    @UiThread
    protected void showToast(String msg) {
        // context is null until onCreateView runs, so earlier calls show nothing.
        if (context != null)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected void finish() {
        // Does nothing while the fragment is detached and getActivity returns null.
        if (context != null && getActivity() != null) getActivity().finish();
    }
}
