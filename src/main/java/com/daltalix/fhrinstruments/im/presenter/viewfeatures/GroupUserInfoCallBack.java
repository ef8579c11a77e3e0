/*
 * Callback for a group member lookup: getSuc receives the GroupUserProfile, and getFail carries no
 * detail.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

import com.daltalix.fhrinstruments.im.bean.GroupUserProfile;

public interface GroupUserInfoCallBack {

    public void getSuc(GroupUserProfile userProfile);

    public  void getFail();
}
