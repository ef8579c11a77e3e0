package com.daltalix.base.presenter;

/**
 * @Description: base interface of presenter
 */
public interface IPresenter {

    /**
     * Pair with detachView so the presenter stops referring to the view.
     */
    void attachView(Object view);

    void detachView();
}
