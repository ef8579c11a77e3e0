/*
 * Declares view callbacks that receive the list of TIMFriendGroup entries, and the member profiles
 * of one named group.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

import com.tencent.TIMFriendGroup;
import com.tencent.TIMUserProfile;

import java.util.List;

public interface MyFriendGroupInfo {

  void showMyGroupList(List<TIMFriendGroup> myFriendList);

  void showGroupMember(String groupName, List<TIMUserProfile> groupMember);
}
