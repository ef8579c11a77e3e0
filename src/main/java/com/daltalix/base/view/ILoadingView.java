/*
 * View contract that adds calls to show and cancel a loading indicator.
 */
package com.daltalix.base.view;

public interface ILoadingView extends IView {

    void onShowLoading();

    void onCancelLoading();
}
