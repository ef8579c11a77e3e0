/*
 * Declares one view callback that receives a list of TIMGroupDetailInfo entries to show.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

import com.tencent.TIMGroupDetailInfo;

import java.util.List;

public interface GroupInfoView {


  void showGroupInfo(List<TIMGroupDetailInfo> groupList);
}
