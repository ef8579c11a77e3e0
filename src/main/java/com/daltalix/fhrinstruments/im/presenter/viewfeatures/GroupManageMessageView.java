/*
 * Declares view callbacks that deliver a list of TIMGroupPendencyItem entries, or only the latest
 * entry together with an unread count.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

import com.tencent.TIMGroupPendencyItem;

import java.util.List;

public interface GroupManageMessageView {
  void onGetGroupManageMessage(List<TIMGroupPendencyItem> message);

  void onGetGroupManageLastMessage(TIMGroupPendencyItem timGroupPendencyItem,long unreadCount);
}
