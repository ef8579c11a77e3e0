/*
 * Declares one view callback that receives an unread count as a long.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

public interface UnReadNumView {
  void getUnreadNum(long num);
}
