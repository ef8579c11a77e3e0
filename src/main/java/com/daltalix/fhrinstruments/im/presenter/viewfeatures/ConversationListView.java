/*
 * Declares one view callback that receives a conversation's id and type as strings.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

public interface ConversationListView {
  void getConversation(String convId, String convType);
}
