package com.daltalix.base.threadpool;

/**
 * 异步任务实现类
 * IThreadResultCallback ,
 */
public interface IThreadResultCallback<P, T> {

    // 加载状态
    int LOADING = 1000;
    // 线程结束
    int COMPLETE = 1001;
    // 数据展示
    int SHOW_RESULT = 1002;
    // 返回错误
    int SHOW_RESULT_ERROR = -1002;

    /** 执行 */
    T onSubmit(P params);

    /** 加载状态 */
    void onLoading();

    /** 下一步 */
    void onNext(T t);

    /** 线程完成 */
    void onComplete();

    /** 错误 */
    void onError(Exception e);
}
