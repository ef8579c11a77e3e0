package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

/**
 * Unread counts come per type through separate methods; the last message comes as its summary
 * text and its timestamp.
 */
public interface UnReadNumTypeView {
  void getUnreadNum_CF(long num);

  void getUnreadNum_HR(long num);

  void getLastMessage(String summary,long timestamp);
}
