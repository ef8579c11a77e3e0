package cn.com.daltalix.angeldoctor.hosptial.base;

/**
 * 页面异常监听类
 */
public interface ErrorPageListener {

    /**
     * 数据请求出现异常调用该方法
     */
    void onRequestError(String method);

    /**
     * 数据请求成功调用该方法
     *
     * @param isEmpty 根据这个数据判断内容页面是否是空的
     */

    void onRequestSuccess(boolean isEmpty);

}
