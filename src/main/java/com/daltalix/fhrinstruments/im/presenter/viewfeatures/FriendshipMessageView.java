/*
 * Declares view callbacks that deliver a list of TIMFriendFutureItem entries, or only the latest
 * entry together with an unread count.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

import com.tencent.TIMFriendFutureItem;

import java.util.List;

public interface FriendshipMessageView {
  void onGetFriendshipMessage(List<TIMFriendFutureItem> message);
  void onGetFriendshipLastMessage(TIMFriendFutureItem timFriendFutureItem,long unreadCount);
}
