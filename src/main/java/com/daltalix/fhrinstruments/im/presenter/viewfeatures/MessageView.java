/*
 * Declares a three-state send status and one callback that reports each status change.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

public interface MessageView {
  public static enum Status {
    NORMAL,    //正常
    SENDING,   //发送中
    ERROR      //发送错误
  }

  void onStatusChange(Status status);
}
