package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

/**
 * Unread counts come per type through separate methods; the date is a plain string.
 */
public interface UnReadNumTypeView {
  void getUnreadNum_CF(long num);

  void getUnreadNum_HR(long num);

  void getLastMessage(String summary,long timestamp);
}
