package com.daltalix.fhrinstruments.im.presenter;

import com.daltalix.fhrinstruments.im.model.ChatSel;

/**
 * 单对象回调
 * <p>
 */

public interface FriendInfoBack {

    /**
     * 获取成功返回
     */
    void getSuc(ChatSel result);

    /**
     * 获取失败返回
     */
    void getFail();
}
