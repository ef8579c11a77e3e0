/*
 * Declares one view callback that receives a list of TIMUserProfile entries to show.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

import com.tencent.TIMUserProfile;

import java.util.List;

public interface FriendInfoView {
  void showUserInfo(List<TIMUserProfile> friend);
}
