package com.daltalix.fhrinstruments.im.presenter;

import com.daltalix.fhrinstruments.im.bean.LoadMsgListInfo;

/**
 * 发送消息回调
 * <p>
 */

public interface SendMsgCallBack {

    /**
     * 发送成功返回（服务器返回的消息记录）
     */
    void sendSuc(LoadMsgListInfo info);

    /**
     * 发送失败返回
     */
    void sendFail(String error);
}
