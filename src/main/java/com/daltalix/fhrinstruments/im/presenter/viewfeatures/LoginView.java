/*
 * View callbacks for login success or failure, extending the empty MvpView marker.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

public interface LoginView extends MvpView{
  void loginSucc();
  void loginFail();
}
