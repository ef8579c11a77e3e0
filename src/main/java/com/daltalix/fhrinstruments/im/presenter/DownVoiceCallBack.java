package com.daltalix.fhrinstruments.im.presenter;

/**
 * 语音消息下载回调
 * <p>
 */

public interface DownVoiceCallBack {

    /**
     * 下载语音成功返回
     */
    void downSuc(String result);

    /**
     * 下载语音失败返回
     */
    void downFail();
}
