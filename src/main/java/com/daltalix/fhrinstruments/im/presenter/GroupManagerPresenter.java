/*
 * Static-only helper that asks the IM group manager for one group's details. The result or the
 * error comes back through the caller's callback.
 */
package com.daltalix.fhrinstruments.im.presenter;

import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

/**
 * 群管理
 */
public class GroupManagerPresenter {

    private GroupManagerPresenter() {
    }

    /**
     * 获取群组资料（群名等）
     */
    public static void getGroupDetailInfo(String groupId, TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        // The IM call takes a list of ids, so the single id is wrapped in an immutable one-element
        // list.
        TIMGroupManager.getInstance().getGroupDetailInfo(Collections.singletonList(groupId), callBack);
    }
}
