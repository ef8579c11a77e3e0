package com.daltalix.fhrinstruments.im.presenter;

/**
 * 文件上传回调
 * <p>
 */

public interface UploadFileCallBack {

    /**
     * 上传成功返回文件地址
     */
    void SuccessResultCallBack(String url);

    /**
     * 上传失败返回错误信息
     */
    void FailureResultCallBack(String msg);
}
