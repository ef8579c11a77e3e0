package com.daltalix.fhrinstruments.im.presenter;

import com.daltalix.fhrinstruments.im.bean.LoadMsgListInfo;

import java.util.List;

/**
 * IM 聊天回调
 * <p>
 */

public interface ChatListCallBack {

    /**
     * 获取聊天消息列表 成功返回
     */
    void requestSuc(List<LoadMsgListInfo> result);

    /**
     * 获取聊天消息列表 失败返回
     */
    void requestFail();
}
