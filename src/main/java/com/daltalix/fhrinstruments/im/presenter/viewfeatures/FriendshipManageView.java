/*
 * Declares view callbacks that report the TIMFriendStatus result of adding, deleting or regrouping
 * a friend; the last one also receives the group name.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

import com.tencent.TIMFriendStatus;

public interface FriendshipManageView {
  void onAddFriend(TIMFriendStatus status);
  void onDelFriend(TIMFriendStatus status);
  void onChangeGroup(TIMFriendStatus status, String groupName);
}
