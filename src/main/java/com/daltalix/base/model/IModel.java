package com.daltalix.base.model;

/**
 * 在modle层或presenter定义一个返回数据更新view的listener
 */
public interface IModel {

    /**
     * 定义回调的监听器
     * @param <T> 表示需要回调的 类型
     */
    interface IModelListener<T> {
        // 操作成功回调数据
        void onSuccess(T t);
        // 操作失败回调错误信息
        void onError(Exception e);
    }

}
