package com.daltalix.fhrinstruments.im.presenter;

/**
 * 语音转文字回调
 * <p>
 */

public interface VoiceToTextCallBack {

    /**
     * 转换成功返回文字
     */
    void sendSuc(String text);

    /**
     * 转换失败返回错误信息
     */
    void sendFail(String error);
}
