/*
 * Empty base interface that LoginView and LogoutView extend; it declares no methods.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

public interface MvpView {
}
