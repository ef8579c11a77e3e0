package com.daltalix.fhrinstruments.im.presenter;

/**
 * 语音消息发送回调
 * <p>
 */

public interface SendVoiceCallBack {

    /**
     * 发送语音成功返回
     */
    void sendSuc();

    /**
     * 发送语音失败返回
     */
    void sendFail(boolean noPermission);
}
