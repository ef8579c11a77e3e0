/*
 * Declares view callbacks that receive the full TIMConversation list and then single incoming
 * message updates.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

import com.tencent.TIMConversation;
import com.tencent.TIMMessage;

import java.util.List;

public interface ConversationView {
  void initView(List<TIMConversation> convList);
  void updateMessage(TIMMessage message);
}
