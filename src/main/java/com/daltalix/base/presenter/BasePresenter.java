/*
 * Holds the attached view through a SoftReference. Subclasses check isAttachView before calling
 * getView, because getView reads the reference without a null check and needs attachView to have
 * run first.
 */
package com.daltalix.base.presenter;

import com.daltalix.base.view.IView;

import java.lang.ref.SoftReference;

/**
 * @Description: base presenter
 */
public abstract class BasePresenter<V extends IView> implements IPresenter {

    protected String TAG;

    {
        TAG = getClass().getSimpleName();
    }

    private SoftReference<V> vSoftReference;

    @Override
    public void attachView(Object view) {
        // The cast is unchecked because of erasure, so a view that is not a V is not rejected
        // here.
        vSoftReference = new SoftReference<V>((V) view);
    }

    protected boolean isAttachView() {
        // This is also false once the garbage collector has cleared the soft referent.
        return vSoftReference != null && vSoftReference.get() != null;
    }

    protected V getView() {
        return vSoftReference.get();
    }

    @Override
    public void detachView() {
        if (vSoftReference != null) {
            vSoftReference.clear();
            vSoftReference = null;
        }
    }

}
