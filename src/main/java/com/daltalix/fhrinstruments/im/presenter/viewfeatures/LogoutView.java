/*
 * View callbacks for logout success or failure, extending the empty MvpView marker.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

public interface LogoutView extends MvpView{
  void logoutSucc();
  void logoutFail();
}
